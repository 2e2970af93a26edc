/*
 * Opens notifications from home's bell, follows an offer notification through home to its offer
 * screen, and checks that a customer with no notifications gets a message. Each hop waits for the
 * started intent and builds the next activity from it, because Robolectric does not run started
 * activities.
 */
package com.eltedex.manali.Notification.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.eltedex.manali.AppTest;
import com.eltedex.manali.Offer.ui.OfferScreen;
import com.eltedex.manali.R;
import com.eltedex.manali.common.AppConstant;
import com.eltedex.manali.dashboard.ui.Dashboard;
import com.eltedex.manali.dashboard.ui.DashboardAppointmentsTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class NotificationActivityTest extends AppTest {

	@Test
	public void anOfferNotificationEndsOnItsOfferScreen() {
		Dashboard home = DashboardAppointmentsTest.openHome();
		((Toolbar) home.findViewById(R.id.toolbar_main)).getMenu().findItem(R.id.bell).getActionView().performClick();
		Intent intent = awaitStarted(NotificationActivity.class);
		NotificationActivity notifications = Robolectric.buildActivity(NotificationActivity.class, intent).setup().get();
		ListView list = notifications.findViewById(R.id.notificationList);
		// The adapter is only set once notifications have loaded, so the count is read after that.
		await(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("2026-12-01", ((TextView) list.getAdapter().getView(0, null, list).findViewById(android.R.id.text2)).getText().toString());

		// An offer notification returns to home with a type extra, and home then starts the offer
		// screen.
		list.performItemClick(null, 0, 0);
		Intent toHome = awaitStarted(Dashboard.class);
		assertEquals("offer", toHome.getStringExtra("type"));
		// Home has to be set up with this intent for it to act on the type extra and start the
		// offer screen.
		Robolectric.buildActivity(Dashboard.class, toHome).setup();
		OfferScreen offer = Robolectric.buildActivity(OfferScreen.class, awaitStarted(OfferScreen.class)).setup().get();
		assertEquals("Hair week", ((TextView) offer.findViewById(R.id.offerHeading)).getText().toString());
	}

	@Test
	public void noNotificationsSaySo() {
		// Customer 102 has no notifications on the server.
		prefs().edit().putInt("custId", 102).commit();
		// Built with the default intent, since no extras are needed to list notifications.
		Robolectric.buildActivity(NotificationActivity.class).setup();
		assertEquals(AppConstant.INSTANCE.noNotificationAvailable, awaitDialog());
	}
}
