/*
 * Drives the appointment confirmation screen, built from the slot request shared with
 * OrderSummaryTest. The tests check what the screen shows, that its offer picker receives the
 * reward list, that a booking reaches the server with or without a coupon, and that the change
 * control answers with a result code. Each test starts a fresh activity through open, and each
 * booking is read back from the server as order 3.
 */
package com.eltedex.manali.AppointmentSummery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.eltedex.manali.AppTest;
import com.eltedex.manali.R;
import com.eltedex.manali.Reward.dto.RewardResponse;
import com.eltedex.manali.common.AppConstant;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class AppointmentConfirmSummaryTest extends AppTest {

	/**
	 * Passes the slot request and a notification count of 0, then runs setup so the activity is
	 * created, started and resumed and its views can be tapped.
	 */
	private AppointmentConfirmSummary open() {
		Intent intent = new Intent(context(), AppointmentConfirmSummary.class)
				.putExtra("slotRequest", OrderSummaryTest.SLOT_REQUEST).putExtra("notification", 0);
		return Robolectric.buildActivity(AppointmentConfirmSummary.class, intent).setup().get();
	}

	@Test
	public void showsTheRequestListsOffersAndBooks() {
		AppointmentConfirmSummary confirm = open();
		// Both products of the request, each with quantity 1, are joined into this one line.
		assertEquals("1 Haircut, 1 Hair wash", OrderSummaryTest.text(confirm, R.id.servicename));
		assertEquals("10:30", OrderSummaryTest.text(confirm, R.id.time));

		confirm.findViewById(R.id.coupons_dropdown).performClick();
		// The picker is only seen as a started intent and is never run, so its rewards extra is
		// read straight from that intent.
		Intent picker = awaitStarted(SelectOffer.class);
		// the reached loyalty stage, three offers and the membership
		assertEquals(5, new Gson().fromJson(picker.getStringExtra("rewards"), RewardResponse.class).getRewardArray().size());

		// On this screen cancel_layout places the booking. The success dialog shows the order was
		// posted, and the server's order 3 is checked for its first product.
		confirm.findViewById(R.id.cancel_layout).performClick();
		assertEquals(AppConstant.INSTANCE.appointmentSuccess, awaitDialog());
		assertEquals("Haircut", server.order(3).getAsJsonArray("products").get(0).getAsJsonObject().get("servicename").getAsString());
	}

	@Test
	public void anAcceptedCouponGoesWithTheBooking() {
		AppointmentConfirmSummary confirm = open();
		confirm.findViewById(R.id.coupon_check).performClick();
		((EditText) confirm.findViewById(R.id.edittext_copons)).setText("WELCOME50");
		confirm.findViewById(R.id.apply_coupons).performClick();
		// Waits for the coupon check's dialog to close before booking, so the accepted coupon is
		// already on the bill when the order is sent.
		await(() -> !ShadowDialog.getLatestDialog().isShowing());
		confirm.findViewById(R.id.cancel_layout).performClick();
		assertEquals(AppConstant.INSTANCE.appointmentSuccess, awaitDialog());
		// The coupon shows up as the second entry of the order's totals.
		assertEquals("Coupon (WELCOME50)", server.order(3).getAsJsonArray("totals").get(1).getAsJsonObject().get("title").getAsString());
	}

	@Test
	public void changeAnswersFour() {
		AppointmentConfirmSummary confirm = open();
		confirm.findViewById(R.id.change_layout).performClick();
		// Tapping change finishes with result code 4 rather than opening anything.
		assertEquals(4, shadowOf(confirm).getResultCode());
	}
}
