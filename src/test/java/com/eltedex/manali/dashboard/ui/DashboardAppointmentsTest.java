/*
 * Drives the signed-in home screen until its appointment list fills. It checks how each row
 * renders date, time, service count and bill, tax and paid amounts. It then checks that exactly
 * one reminder alarm is set, at the approved appointment's 10:30, and that firing it posts one
 * notification. openHome and text are public and static, so other test classes can call them.
 */
package com.eltedex.manali.dashboard.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltedex.manali.AppTest;
import com.eltedex.manali.Login.ui.LoginScreenTest;
import com.eltedex.manali.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

public class DashboardAppointmentsTest extends AppTest {

	/** Signs in, opens home and closes the location picker, which loads the appointments. */
	public static Dashboard openHome() {
		// The rows appear only after the load completes, not when setup returns, so await polls
		// the list instead of reading it at once.
		Dashboard home = Robolectric.buildActivity(Dashboard.class, LoginScreenTest.signIn("9876543210")).setup().get();
		ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick();
		await(() -> ((LinearLayout) home.findViewById(R.id.listview)).getChildCount() > 0);
		return home;
	}

	public static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void appointmentRowsComeFromTheServicesOrdersAndTheApprovedOneSetsItsReminder() {
		LinearLayout rows = openHome().findViewById(R.id.listview);
		assertEquals(2, rows.getChildCount());
		View approved = rows.getChildAt(0);
		assertEquals("2030-01-15", text(approved, R.id.date));
		assertEquals("10:30 AM", text(approved, R.id.time));
		assertEquals("1 service selected.", text(approved, R.id.jobDetail));
		// Tax is 18% of the 500.00 bill, 90.00, and paid is their sum, 500.00 + 90.00 = 590.00.
		assertEquals("Bill : ₹ 500.00", text(approved, R.id.total));
		assertEquals("Tax : ₹ 90.00", text(approved, R.id.tax));
		assertEquals("Paid : ₹ 590.00", text(approved, R.id.paid));
		assertEquals("04:00 PM", text(rows.getChildAt(1), R.id.time));

		ShadowAlarmManager alarms = shadowOf((AlarmManager) context().getSystemService(Context.ALARM_SERVICE));
		await(() -> alarms.peekNextScheduledAlarm() != null);
		assertEquals(1, alarms.getScheduledAlarms().size());
		Calendar reminder = Calendar.getInstance();
		reminder.setTimeInMillis(alarms.peekNextScheduledAlarm().getTriggerAtMs());
		// The trigger time is read back in the default time zone and compared as HH:mm, so this
		// checks only the hour and minute of the reminder, not its date.
		assertEquals("10:30", String.format("%02d:%02d", reminder.get(Calendar.HOUR_OF_DAY), reminder.get(Calendar.MINUTE)));
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		await(() -> shadowOf((NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE)).size() == 1);
	}
}
