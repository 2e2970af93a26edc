/*
 * Holds the slot request that the summary and booking tests share, plus a helper that reads a
 * TextView's text. Its own test checks how the order summary lists the services, the two taxes and
 * the total. The request names a business, a customer, a booking slot and two services with tax
 * class 9.
 */
package com.eltedex.manali.AppointmentSummery;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltedex.manali.AppTest;
import com.eltedex.manali.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class OrderSummaryTest extends AppTest {

	/**
	 * The other tests build variants of this string with String.replace, so the "]}" that closes
	 * products and the "\"products\":" key must each occur only once.
	 */
	public static final String SLOT_REQUEST = "{\"business_id\":3333863,\"store_id\":\"0\",\"order_status_id\":1,"
			+ "\"customer\":{\"customer_id\":\"5\",\"firstname\":\"Asha\",\"telephone\":\"9876543210\"},"
			+ "\"booking_data\":{\"date\":\"14-Dec-2026\",\"time\":\"10:30\",\"isBooked\":\"no\"},\"products\":["
			+ "{\"product_id\":\"41\",\"servicename\":\"Haircut\",\"price\":\"500\",\"quantity\":1,\"tax_class_id\":9,\"checked\":true},"
			+ "{\"product_id\":\"42\",\"servicename\":\"Hair wash\",\"price\":\"300\",\"quantity\":1,\"tax_class_id\":9,\"checked\":true}]}";

	/**
	 * Casts the view with the given id to a TextView; a missing id throws NullPointerException and
	 * any other view type throws ClassCastException.
	 */
	static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void summaryShowsLinesTaxesAndTotal() {
		// The tax table must be in preferences before the activity is built, because the tax lines
		// are taken from it.
		prefs().edit().putString("tax_pref", fixture("tax.json")).commit();
		Intent intent = new Intent(context(), OrderSummary.class).putExtra("slotRequest", SLOT_REQUEST).putExtra("notificationCount", 0);
		OrderSummary summary = Robolectric.buildActivity(OrderSummary.class, intent).setup().get();

		LinearLayout lines = summary.findViewById(R.id.listview);
		assertEquals(2, lines.getChildCount());
		assertEquals("1 Haircut", ((TextView) lines.getChildAt(0).findViewById(R.id.itemname)).getText().toString());
		// The second line's price is shown without decimals.
		assertEquals("₹300", ((TextView) lines.getChildAt(1).findViewById(R.id.item_price)).getText().toString());
		assertEquals("CGST 9.0%", text(summary, R.id.tax));
		// Each 9% tax on 800 is 72, and 800 + 72 + 72 = 944.
		assertEquals("72.00", text(summary, R.id.tax_amount));
		assertEquals("SGST 9.0%", text(summary, R.id.tax1));
		assertEquals("72.00", text(summary, R.id.tax_amount1));
		assertEquals("₹944.00", text(summary, R.id.total_amount));
		assertEquals("14-Dec-2026", text(summary, R.id.date));
	}
}
