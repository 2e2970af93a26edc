/*
 * Opens the menu screen over the products.json fixture, once read-only ("view") and once for
 * choosing ("select"). In view mode it checks the category tabs, the hidden order bar and the
 * absent check boxes. In select mode it checks the running total and count as services are ticked
 * and unticked, and the refusal of an empty order.
 */
package com.eltedex.manali.selectmenu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.eltedex.manali.AppTest;
import com.eltedex.manali.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class SelectMenuTest extends AppTest {

	@Before
	public void storeProducts() {
		prefs().edit().putString("products_str", fixture("products.json")).commit();
	}

	private SelectMenu open(String view) {
		Intent intent = new Intent(context(), SelectMenu.class).putExtra("view", view).putExtra("notification", 0);
		SelectMenu menu = Robolectric.buildActivity(SelectMenu.class, intent).setup().get();
		// The pager adapter and the list may exist only after setup returns, so open polls until
		// both are present.
		await(() -> ((ViewPager) menu.findViewById(R.id.pager)).getAdapter() != null && menu.findViewById(R.id.menulist) != null);
		return menu;
	}

	private static View row(SelectMenu menu, int position) {
		ListView list = menu.findViewById(R.id.menulist);
		// getView with no recycled view builds a new row each call, so every row returned here is
		// bound to the current ticked state.
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(SelectMenu menu, int id) {
		return ((TextView) menu.findViewById(id)).getText().toString();
	}

	@Test
	public void viewAllIsReadOnlyWithOneTabPerCategory() {
		SelectMenu menu = open("view");
		assertEquals(View.GONE, menu.findViewById(R.id.place_order_layout).getVisibility());
		// The tab strip is the first child of the tabs view, holding one TextView per category in
		// fixture order.
		ViewGroup strip = (ViewGroup) ((ViewGroup) menu.findViewById(R.id.tabs)).getChildAt(0);
		assertEquals(2, strip.getChildCount());
		assertEquals("Hair", ((TextView) strip.getChildAt(0)).getText().toString());
		assertEquals("Skin", ((TextView) strip.getChildAt(1)).getText().toString());
		assertNotEquals(View.VISIBLE, row(menu, 0).findViewById(R.id.checkBox).getVisibility());
	}

	@Test
	public void tickingServicesKeepsTheRunningTotalAndAnEmptyCartIsRefused() {
		SelectMenu menu = open("select");
		menu.findViewById(R.id.order_layout).performClick();
		assertEquals("Please select an item first", awaitDialog());

		row(menu, 0).findViewById(R.id.checkBox).performClick();
		row(menu, 1).findViewById(R.id.checkBox).performClick();
		// The two ticked services cost 500 and 300, 800 in all; unticking the first leaves 300 and
		// a count of 1.
		assertEquals("Total: ₹800", text(menu, R.id.totalamount));
		assertEquals("2", text(menu, R.id.countPrice));

		row(menu, 0).findViewById(R.id.checkBox).performClick();
		assertEquals("Total: ₹300", text(menu, R.id.totalamount));
		assertEquals("1", text(menu, R.id.countPrice));
	}
}
