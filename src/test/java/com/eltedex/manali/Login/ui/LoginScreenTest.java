/*
 * Signs in through the launcher screen and checks both outcomes. A known ten-digit number leads to
 * the home screen, with customer details saved in preferences and the local database. A short or
 * unknown number shows an error dialog and starts nothing. signIn is also used by StartApp.
 */
package com.eltedex.manali.Login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.eltedex.manali.AppTest;
import com.eltedex.manali.R;
import com.eltedex.manali.common.AppConstant;
import com.eltedex.manali.common.SQLQueries;
import com.eltedex.manali.dashboard.ui.Dashboard;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginScreenTest extends AppTest {

	/** Signs in through the launcher and answers the intent it opens the home screen with. */
	public static Intent signIn(String number) {
		LoginScreen login = Robolectric.buildActivity(LoginScreen.class).setup().get();
		((EditText) login.findViewById(R.id.number)).setText(number);
		login.findViewById(R.id.signIn).performClick();
		// A sign-in either starts an activity or shows a dialog, so the wait ends on whichever
		// happens first.
		await(() -> shadowOf(login).peekNextStartedActivity() != null || dialogMessage() != null);
		// getNextStartedActivity returns null when nothing was started, which the refusal test and
		// StartApp rely on.
		return shadowOf(login).getNextStartedActivity();
	}

	@Test
	public void aCustomersNumberReachesHomeWithItsPrefsStored() {
		Intent home = signIn("9876543210");
		assertEquals(Dashboard.class.getName(), home.getComponent().getClassName());
		assertEquals(101, prefs().getInt("custId", 0));
		assertEquals("Asha", prefs().getString("custName", null));
		assertEquals(30, prefs().getInt("timeSlot", 0));
		assertEquals(5, prefs().getInt("opecart_id", 0));
		assertEquals(101, SQLQueries.getUserId());
	}

	@Test
	public void aShortOrUnknownNumberIsRefused() {
		// Nine digits give the number error, while a ten-digit number the server does not know
		// gives the invalid-login message.
		assertNull(signIn("987654321"));
		assertEquals(AppConstant.INSTANCE.userNumberError, dialogMessage());
		assertNull(signIn("9000000000"));
		assertEquals(AppConstant.INSTANCE.invalidLogin, dialogMessage());
	}
}
