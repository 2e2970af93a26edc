/*
 * Posts one fixed appointment reminder notification each time its broadcast arrives, without
 * reading the intent.
 */
package com.eltedex.manali.common;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.eltedex.manali.R;

/**
 * Fires at the time SynchAppointmentAlarmProcess sets and posts the appointment reminder.
 */
public class AlarmReceiver extends BroadcastReceiver {
	private static final String CHANNEL_ID = "appointments";

	@Override
	public void onReceive(Context context, Intent intent) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder = new Notification.Builder(context);
		// From Android O a notification needs a channel, so the builder is rebuilt with the
		// channel id. Creating a channel again with the same id does not duplicate it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Appointments", NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		}
		builder.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText("Reminder: you have an appointment today.")
				.setAutoCancel(true);
		// The fixed id 1 makes a new reminder replace one that is still showing rather than add a
		// second.
		manager.notify(1, builder.build());
	}
}
