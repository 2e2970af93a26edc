/*
 * Opens the profile from home's user menu and checks the loaded name and number. It then tries
 * saves that fail on a blank name, a malformed email and an email already in use, before one that
 * succeeds. The successful save updates the stored name and the customer's record on the server.
 */
package com.eltedex.manali.Profile.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.eltedex.manali.AppTest;
import com.eltedex.manali.R;
import com.eltedex.manali.common.AppConstant;
import com.eltedex.manali.dashboard.ui.Dashboard;
import com.eltedex.manali.dashboard.ui.DashboardAppointmentsTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

public class ProfileTest extends AppTest {

	/**
	 * Fills both fields, saves, and returns the resulting dialog's message, dismissing the dialog
	 * first so the next save can raise its own.
	 */
	private static String save(Profile profile, String name, String email) {
		((EditText) profile.findViewById(R.id.name)).setText(name);
		((EditText) profile.findViewById(R.id.email)).setText(email);
		profile.findViewById(R.id.save).performClick();
		String message = awaitDialog();
		ShadowDialog.getLatestDialog().dismiss();
		return message;
	}

	@Test
	public void theProfileIsShownCheckedAndSaved() {
		Dashboard home = DashboardAppointmentsTest.openHome();
		// Calls the options handler directly with a menu item of id user, without inflating any
		// menu.
		home.onOptionsItemSelected(new RoboMenuItem(R.id.user));
		Profile profile = Robolectric.buildActivity(Profile.class, awaitStarted(Profile.class)).setup().get();
		assertEquals("Asha", ((EditText) profile.findViewById(R.id.name)).getText().toString());
		assertEquals("9876543210", ((TextView) profile.findViewById(R.id.number)).getText().toString());

		// A name of a single space counts as empty.
		assertEquals(AppConstant.INSTANCE.userNameError, save(profile, " ", "asha@example.com"));
		assertEquals(AppConstant.INSTANCE.userEmailError, save(profile, "Asha K", "asha@"));
		// This email belongs to another customer on the server.
		assertEquals(AppConstant.INSTANCE.conflictEmailId, save(profile, "Asha K", "ravi@example.com"));
		assertEquals(AppConstant.INSTANCE.profileUpdate, save(profile, "Asha K", "asha.k@example.com"));
		assertEquals("Asha K", prefs().getString("custName", null));
		assertEquals("asha.k@example.com", server.customer("custId", "101").get("email").getAsString());
	}
}
