/*
 * Claims an offer from home and follows the result. The offer screen finishes with code 3 and a
 * result intent, and once home takes that result a reopened offer hides its claim control. A
 * forced second claim is then refused by the server. openOffer keeps the started intent in an
 * array so later steps can reuse and rewrite it.
 */
package com.eltedex.manali.Offer.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltedex.manali.AppTest;
import com.eltedex.manali.R;
import com.eltedex.manali.dashboard.ui.Dashboard;
import com.eltedex.manali.dashboard.ui.DashboardAppointmentsTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class OfferScreenTest extends AppTest {

	/**
	 * Taps the first offer row, stores the intent home started in started[0] and builds the offer
	 * screen from it.
	 */
	private static OfferScreen openOffer(Dashboard home, Intent[] started) {
		((LinearLayout) home.findViewById(R.id.offerList)).getChildAt(0).performClick();
		started[0] = awaitStarted(OfferScreen.class);
		return Robolectric.buildActivity(OfferScreen.class, started[0]).setup().get();
	}

	@Test
	public void claimingAnOfferMarksItClaimedAtHomeAndOnlyOnce() {
		Dashboard home = DashboardAppointmentsTest.openHome();
		Intent[] started = {null};
		OfferScreen offer = openOffer(home, started);
		assertEquals("Hair week", ((TextView) offer.findViewById(R.id.offerHeading)).getText().toString());
		assertEquals("Valid till 2030-12-31", ((TextView) offer.findViewById(R.id.validTill)).getText().toString());

		offer.findViewById(R.id.claim).performClick();
		// Claiming finishes the screen, and waiting for isFinishing ensures the result code has
		// already been set.
		await(offer::isFinishing);
		assertEquals(3, shadowOf(offer).getResultCode());
		// The offer's own result intent is handed back so home can mark that offer as claimed.
		shadowOf(home).receiveResult(started[0], 3, shadowOf(offer).getResultIntent());
		// Home now passes the offer on as claimed: no second claim is offered.
		assertEquals(View.GONE, openOffer(home, started).findViewById(R.id.claim).getVisibility());

		// The service refuses a second claim of the same offer.
		OfferScreen again = Robolectric.buildActivity(OfferScreen.class, started[0].putExtra("offerDetail",
				started[0].getStringExtra("offerDetail").replace("\"isClaimed\":\"yes\"", "\"isClaimed\":\"no\""))).setup().get();
		// With isClaimed flipped back to "no" the claim control shows again, so the only check
		// left to refuse it is the server's.
		again.findViewById(R.id.claim).performClick();
		assertEquals("You have already claimed this offer", awaitDialog());
	}
}
