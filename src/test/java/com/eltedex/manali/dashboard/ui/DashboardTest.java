/*
 * Builds the home screen from the login.json fixture, with store timings in prefs. It checks
 * today's opening hours, loyalty progress, the offer list, and the location label and picker. It
 * also covers a login with no location list and one with several locations, none of them
 * preselected, where nothing gets saved.
 */
package com.eltedex.manali.dashboard.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.eltedex.manali.AppTest;
import com.eltedex.manali.R;
import com.eltedex.manali.common.AppConstant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class DashboardTest extends AppTest {

	@Test
	public void homeShowsTimingRewardsOffersAndLocationPicker() {
		prefs().edit().putString("store_timings", AppConstant.INSTANCE.DEFAULTDAYS).commit();
		Intent intent = new Intent(context(), Dashboard.class).putExtra("response", fixture("login.json"));
		Dashboard home = Robolectric.buildActivity(Dashboard.class, intent).setup().get();

		assertEquals("Open Today - 10:00 am to 09:00 pm", ((TextView) home.findViewById(R.id.timing)).getText().toString());
		assertEquals("2 out of 5 visits completed", ((TextView) home.findViewById(R.id.rewardDescription)).getText().toString());
		LinearLayout offers = home.findViewById(R.id.offerList);
		assertEquals(2, offers.getChildCount());
		assertEquals("Monsoon offer", ((TextView) offers.getChildAt(0).findViewById(R.id.offerHeading)).getText().toString());
		// Two locations: the role 501 one is preselected and the picker lists both.
		assertEquals("Mall Road", ((TextView) home.findViewById(R.id.selectlocation)).getText().toString());
		AlertDialog picker = null;
		// The latest dialog need not be the picker, so every shown dialog is scanned and the last
		// AlertDialog among them is kept.
		for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog instanceof AlertDialog) {
				picker = (AlertDialog) dialog;
			}
		}
		assertTrue(picker != null && picker.isShowing());
		assertEquals(2, ((ListView) picker.findViewById(R.id.location_list)).getAdapter().getCount());
	}

	@Test
	public void withoutPerDayTimingsTheDefaultHoursAreShown() {
		// An empty days array still yields the same text as the default timings, so the screen
		// shows fixed hours when no entry for today exists.
		prefs().edit().putString("store_timings", "{\"days\":[]}").commit();
		Intent intent = new Intent(context(), Dashboard.class).putExtra("response", fixture("login.json"));
		Dashboard home = Robolectric.buildActivity(Dashboard.class, intent).setup().get();
		assertEquals("Open Today - 10:00 am to 09:00 pm", ((TextView) home.findViewById(R.id.timing)).getText().toString());
	}

	@Test
	public void homeOpensWithoutALocationToAskFor() {
		prefs().edit().putString("store_timings", AppConstant.INSTANCE.DEFAULTDAYS).commit();
		String login = fixture("login.json");
		// No location list at all: nothing is saved and there is no switcher.
		Intent intent = new Intent(context(), Dashboard.class).putExtra("response", login.replaceAll("(?s)\"location\":\\[.*?\\],", ""));
		Dashboard home = Robolectric.buildActivity(Dashboard.class, intent).setup().get();
		assertEquals(View.GONE, home.findViewById(R.id.selectlocation).getVisibility());
		assertNull(prefs().getString("location", null));

		// Several locations, none preselected, and the picker closed: no appointments are asked for.
		intent = new Intent(context(), Dashboard.class).putExtra("response", login.replace("\"role_id\":501", "\"role_id\":503"));
		Robolectric.buildActivity(Dashboard.class, intent).setup();
		ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick();
		// Waiting until the picker has closed lets any work started by the close button run before
		// the prefs check.
		await(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertNull(prefs().getString("location", null));
	}
}
