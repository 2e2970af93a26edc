/*
 * Checks that an appointment reminder is scheduled on its own thread. An alarm is set only when
 * the appointment date lies in the future, and the dates are built relative to today.
 */
package com.eltedex.manali.common;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import com.eltedex.manali.AppTest;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class SynchAppointmentAlarmProcessTest extends AppTest {

	/**
	 * Shifts today by offset days and formats the result as yyyy-MM-dd, so -1 gives yesterday and
	 * 1 gives tomorrow on whatever day the test runs.
	 */
	private static String day(int offset) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DATE, offset);
		return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
	}

	@Test
	public void aReminderIsSetOnlyForAFutureAppointment() throws Exception {
		AlarmManager alarms = (AlarmManager) context().getSystemService(Context.ALARM_SERVICE);
		new SynchAppointmentAlarmProcess(context(), day(-1), "10:00:00", "Haircut").requestThread.join();
		assertNull(shadowOf(alarms).getNextScheduledAlarm());

		new SynchAppointmentAlarmProcess(context(), day(1), "10:00:00", "Haircut").requestThread.join();
		assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
	}
}
