/*
 * Walks an existing appointment through the whole change flow: summary, menu, order, time slot and
 * confirmation. It then checks that the old order gets a new status and that a new order refers
 * back to it. Robolectric does not run started activities, so each step waits for the started
 * intent and builds that activity by hand. The intents are kept in one-element arrays so results
 * can later be delivered back up the chain, innermost screen first. A second test checks that a
 * completed appointment hides the change control.
 */
package com.eltedex.manali.AppointmentSummery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.eltedex.manali.AppTest;
import com.eltedex.manali.R;
import com.eltedex.manali.dashboard.ui.Dashboard;
import com.eltedex.manali.dashboard.ui.DashboardAppointmentsTest;
import com.eltedex.manali.selectTiming.ui.TimeSlotActivity;
import com.eltedex.manali.selectmenu.ui.SelectMenu;
import com.eltedex.manali.yourorder.ui.YourOrderScreen;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ChangeAppointmentTest extends AppTest {

	/** Taps the home row and answers the summary screen it opens, with that screen's intent. */
	private static Intent openRow(Dashboard home, int row) {
		((LinearLayout) home.findViewById(R.id.listview)).getChildAt(row).performClick();
		return awaitStarted(AppointmentSummery.class);
	}

	/**
	 * Stores the started intent in started[0] so the caller can later pass it to receiveResult,
	 * then builds and sets up the activity of the given type.
	 */
	private static <T extends Activity> T next(Activity from, Class<T> type, Intent[] started) {
		started[0] = awaitStarted(type);
		return Robolectric.buildActivity(type, started[0]).setup().get();
	}

	@Test
	public void changingAnAppointmentReplacesItsOrderAndHomeShowsTheNewSlot() {
		Dashboard home = DashboardAppointmentsTest.openHome();
		// Each array serves as an out parameter with one slot: next writes the intent it waited
		// for into slot 0.
		Intent[] toSummary = {openRow(home, 0)}, toMenu = {null}, toOrder = {null}, toSlots = {null}, toConfirm = {null};
		AppointmentSummery appointment = Robolectric.buildActivity(AppointmentSummery.class, toSummary[0]).setup().get();
		assertEquals("1 Haircut", ((TextView) appointment.findViewById(R.id.servicename)).getText().toString());
		assertEquals("Approved", ((TextView) appointment.findViewById(R.id.status)).getText().toString());

		appointment.findViewById(R.id.change_layout).performClick();
		SelectMenu menu = next(appointment, SelectMenu.class, toMenu);
		// A type extra of "1" is what the summary passes when it opens the menu to change an
		// appointment.
		assertEquals("1", toMenu[0].getStringExtra("type"));
		// The menu loads its list asynchronously, so the order control is tapped only once that
		// list exists.
		await(() -> menu.findViewById(R.id.menulist) != null);
		menu.findViewById(R.id.order_layout).performClick();
		YourOrderScreen order = next(menu, YourOrderScreen.class, toOrder);
		order.findViewById(R.id.order_layout).performClick();
		TimeSlotActivity slots = next(order, TimeSlotActivity.class, toSlots);
		// Pages the day grid forward once before a day is picked.
		slots.findViewById(R.id.right).performClick();
		GridView days = slots.findViewById(R.id.dateGrid);
		days.performItemClick(null, 1, 1); // next week's Monday: Sunday is closed
		ListView list = slots.findViewById(R.id.timingsList);
		// getView builds a real row for position 2, so the item click listener gets a view instead
		// of null.
		list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2); // 11:00 am
		slots.findViewById(R.id.bookBtn).performClick();
		OrderSummary summary = next(slots, OrderSummary.class, toConfirm);
		summary.findViewById(R.id.confirm_layout).performClick();
		// Waits only until the success dialog appears; its message is not checked here.
		awaitDialog();

		// The replaced order 1 now carries status 8, and the new order 3 points back to it through
		// order_ref.
		assertEquals(8, server.order(1).get("order_status_id").getAsInt());
		assertEquals("1", server.order(3).get("order_ref").getAsString());
		assertEquals("11:00:00", server.order(3).get("booking_time").getAsString());
		// The booking's answer travels back up through each screen to home.
		shadowOf(slots).receiveResult(toConfirm[0], 2, null);
		// Each screen's own result code is passed on to its parent, so the assertion below shows
		// that every screen relays the booking's code 2 unchanged.
		shadowOf(order).receiveResult(toSlots[0], shadowOf(slots).getResultCode(), null);
		shadowOf(menu).receiveResult(toOrder[0], shadowOf(order).getResultCode(), null);
		shadowOf(appointment).receiveResult(toMenu[0], shadowOf(menu).getResultCode(), null);
		assertEquals(2, shadowOf(appointment).getResultCode());
		shadowOf(home).receiveResult(toSummary[0], 2, null);
		// Home still shows two rows because the new order takes the old one's place, and the first
		// row now shows the new time.
		await(() -> ((LinearLayout) home.findViewById(R.id.listview)).getChildCount() == 2
				&& DashboardAppointmentsTest.text(((LinearLayout) home.findViewById(R.id.listview)).getChildAt(0), R.id.time).equals("11:00 AM"));
	}

	@Test
	public void aCompletedAppointmentOffersNoChange() {
		Dashboard home = DashboardAppointmentsTest.openHome();
		// Home's second row, index 1, is the completed appointment.
		AppointmentSummery appointment = Robolectric.buildActivity(AppointmentSummery.class, openRow(home, 1)).setup().get();
		assertEquals("Completed", ((TextView) appointment.findViewById(R.id.status)).getText().toString());
		// The change control is removed from the layout (GONE) rather than only disabled.
		assertEquals(View.GONE, appointment.findViewById(R.id.change_layout).getVisibility());
	}
}
