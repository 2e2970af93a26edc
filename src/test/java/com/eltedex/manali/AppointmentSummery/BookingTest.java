/*
 * Follows a new booking from home to the server and back again. Home's add control starts the
 * menu, and the order summary is then opened directly with the shared slot request. Confirming it
 * posts an order, sends one SMS request and shows a success dialog. Closing that dialog sets
 * result code 2, which is handed to home as the menu's result so that home reloads its list.
 */
package com.eltedex.manali.AppointmentSummery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.LinearLayout;

import com.eltedex.manali.AppTest;
import com.eltedex.manali.R;
import com.eltedex.manali.common.AppConstant;
import com.eltedex.manali.dashboard.ui.Dashboard;
import com.eltedex.manali.dashboard.ui.DashboardAppointmentsTest;
import com.eltedex.manali.selectmenu.ui.SelectMenu;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class BookingTest extends AppTest {

	@Test
	public void confirmingPostsTheOrderTextsTheBusinessAndHomeShowsIt() {
		Dashboard home = DashboardAppointmentsTest.openHome();
		home.findViewById(R.id.addAppointmentLayout).performClick();
		Intent menu = awaitStarted(SelectMenu.class);

		// The menu screen is never run; the summary is built straight from the same request the
		// menu flow would lead to.
		Intent intent = new Intent(context(), OrderSummary.class).putExtra("slotRequest", OrderSummaryTest.SLOT_REQUEST);
		OrderSummary summary = Robolectric.buildActivity(OrderSummary.class, intent).setup().get();
		summary.findViewById(R.id.confirm_layout).performClick();
		assertEquals(AppConstant.INSTANCE.appointmentSuccess, awaitDialog());

		JsonObject order = server.order(3);
		// The request's day-month-year date and hh:mm time reach the order as an ISO date and an
		// hh:mm:ss time.
		assertEquals("2026-12-14", order.get("booking_date").getAsString());
		assertEquals("10:30:00", order.get("booking_time").getAsString());
		assertEquals(2, order.getAsJsonArray("products").size());
		assertEquals(1, order.get("order_status_id").getAsInt());
		// The SMS goes out off the main thread, so the test polls until the server has it.
		await(() -> server.sms().size() == 1);
		assertEquals("3", server.sms().get(0).get("order_id").getAsString());
		assertEquals("1", server.sms().get(0).get("status").getAsString());

		Dialog success = ShadowDialog.getLatestDialog();
		success.findViewById(R.id.submitlayout).performClick();
		assertEquals(2, shadowOf(summary).getResultCode());
		// The booking's result travels back up to home, which reloads its appointments.
		shadowOf(home).receiveResult(menu, 2, null);
		// Waits for three rows, which needs home to have fetched its appointments again after the
		// result.
		await(() -> ((LinearLayout) home.findViewById(R.id.listview)).getChildCount() == 3);
	}
}
