/*
 * Opens the slot screen with store timings, a 30-minute slot length, the cart and the customer
 * details in prefs, then moves to the next week. It checks how many slots a day lists and that
 * booking without a slot is refused. It also checks the booking request passed to the summary
 * screen as JSON in the slotRequest extra.
 */
package com.eltedex.manali.selectTiming.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.eltedex.manali.AppTest;
import com.eltedex.manali.AppointmentSummery.OrderSummary;
import com.eltedex.manali.R;
import com.eltedex.manali.common.AppConstant;
import com.eltedex.manali.selectTiming.dto.BookAppointmentRequest;
import com.eltedex.manali.yourorder.ui.YourOrderScreenTest;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;

public class TimeSlotActivityTest extends AppTest {

	@Test
	public void aPickedSlotOpensTheSummaryWithTheRequest() {
		prefs().edit().putString("store_timings", AppConstant.INSTANCE.DEFAULTDAYS).putInt("timeSlot", 30)
				.putString("products_selected", YourOrderScreenTest.TWO_SERVICES)
				.putString("location", "{\"businessId\":3333863,\"location_name\":\"Mall Road\"}")
				.putString("custName", "Asha ").putString("email", "asha@example.com").putString("number", "9876543210")
				.putInt("opecart_id", 5).commit();
		Intent intent = new Intent(context(), TimeSlotActivity.class).putExtra("type", (String) null).putExtra("notification", 0);
		TimeSlotActivity screen = Robolectric.buildActivity(TimeSlotActivity.class, intent).setup().get();

		// Next week starts on Sunday, open 10:00 am to 09:00 pm in 30-minute slots.
		screen.findViewById(R.id.right).performClick();
		screen.findViewById(R.id.bookBtn).performClick();
		assertEquals("Please select time slot first", awaitDialog());

		ListView slots = screen.findViewById(R.id.timingsList);
		// Both ends are listed: 10:00 to 21:00 is 660 minutes, 660 / 30 = 22 steps, plus the first
		// slot gives 23.
		assertEquals(23, slots.getAdapter().getCount());
		// Position 1 is the second slot, 10:00 plus 30 minutes, which is why the request carries
		// 10:30.
		slots.performItemClick(slots.getAdapter().getView(1, null, slots), 1, 1);
		screen.findViewById(R.id.bookBtn).performClick();

		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(OrderSummary.class.getName(), next.getComponent().getClassName());
		BookAppointmentRequest request = new Gson().fromJson(next.getStringExtra("slotRequest"), BookAppointmentRequest.class);
		assertEquals("10:30", request.getBooking_data().getTime());
		// The date goes out as day, English month abbreviation and year, for example 5-Jan-2030;
		// the pattern does not require a zero-padded day.
		assertTrue(request.getBooking_data().getDate().matches("\\d+-[A-Z][a-z]{2}-\\d{4}"));
		assertEquals(2, request.getProducts().size());
		assertEquals("9876543210", request.getCustomer().getTelephone());
	}

	@Test
	public void noonOpeningAndClosingHoursBoundTheSlots() {
		// Noon is written 12:00 pm here; Sunday uses it as an opening hour and Monday as a closing
		// hour.
		prefs().edit().putString("store_timings", "{\"days\":[{\"day\":\"Sun\",\"timeStart\":\"12:00 pm\",\"timeEnd\":\"09:00 pm\"},"
				+ "{\"day\":\"Mon\",\"timeStart\":\"10:00 am\",\"timeEnd\":\"12:00 pm\"}]}").putInt("timeSlot", 30).commit();
		Intent intent = new Intent(context(), TimeSlotActivity.class).putExtra("type", (String) null).putExtra("notification", 0);
		TimeSlotActivity screen = Robolectric.buildActivity(TimeSlotActivity.class, intent).setup().get();
		screen.findViewById(R.id.right).performClick();

		// 12:00 to 21:00 is 540 minutes, 18 steps and so 19 slots; Monday's 10:00 to 12:00 is 4
		// steps and 5 slots.
		ListView slots = screen.findViewById(R.id.timingsList);
		// Sunday 12:00 pm, 12:30 pm ... 09:00 pm
		assertEquals(19, slots.getAdapter().getCount());
		GridView days = screen.findViewById(R.id.dateGrid);
		// Position 1 picks the second day in the grid, Monday, and the list is looked up again
		// after the click.
		days.performItemClick(null, 1, 1);
		// Monday 10:00 am ... 12:00 pm
		slots = screen.findViewById(R.id.timingsList);
		assertEquals(5, slots.getAdapter().getCount());
	}
}
