/*
 * Shows the order screen over two ticked services kept in prefs, and checks that unticking one
 * lowers the total and count and that ticking it again restores the total.
 */
package com.eltedex.manali.yourorder.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.eltedex.manali.AppTest;
import com.eltedex.manali.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class YourOrderScreenTest extends AppTest {

	/**
	 * Two services priced 500 and 300, both ticked and in tax class 9, in the JSON form read from
	 * products_selected. It is public so other tests can reuse it, as TimeSlotActivityTest does.
	 */
	public static final String TWO_SERVICES = "{\"products\":["
			+ "{\"product_id\":\"41\",\"servicename\":\"Haircut\",\"price\":\"500\",\"quantity\":1,\"tax_class_id\":9,\"checked\":true},"
			+ "{\"product_id\":\"42\",\"servicename\":\"Hair wash\",\"price\":\"300\",\"quantity\":1,\"tax_class_id\":9,\"checked\":true}]}";

	@Test
	public void untickingAndRetickingUpdatesTheTotal() {
		prefs().edit().putString("products_selected", TWO_SERVICES).commit();
		Intent intent = new Intent(context(), YourOrderScreen.class).putExtra("type", (String) null);
		YourOrderScreen screen = Robolectric.buildActivity(YourOrderScreen.class, intent).setup().get();
		TextView total = screen.findViewById(R.id.totalamount);
		assertEquals("Total: ₹800", total.getText().toString());

		ListView list = screen.findViewById(R.id.yourmenulist);
		// The row is rebuilt from the adapter for each click, so the second click starts from the
		// unticked state the first one left.
		list.getAdapter().getView(0, null, list).findViewById(R.id.checkBox).performClick();
		assertEquals("Total: ₹300", total.getText().toString());
		assertEquals("1", ((TextView) screen.findViewById(R.id.count)).getText().toString());

		list.getAdapter().getView(0, null, list).findViewById(R.id.checkBox).performClick();
		assertEquals("Total: ₹800", total.getText().toString());
	}
}
