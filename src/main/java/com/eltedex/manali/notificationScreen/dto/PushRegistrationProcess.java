/*
 * Sends the saved push registration id to the server on a background thread that the constructor
 * starts. run reads the id and the customer id from the app's preferences and calls
 * gcmServerRegistration only when the id is present and not blank. Any exception from this step is
 * caught and logged, so it never reaches the caller.
 */
package com.eltedex.manali.notificationScreen.dto;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.eltedex.manali.common.AppConstant;
import com.eltedex.manali.common.UtilMethods;

public class PushRegistrationProcess implements Runnable {
	Thread registrationThread;
	private Context context;

	public PushRegistrationProcess(Context context) {
		this.context = context;
		registrationThread = new Thread(this);
		registrationThread.start();
	}

	@Override
	public void run() {
		Log.e("Internet", "Started");

		SharedPreferences preferenceFile = context.getSharedPreferences("EltedexConsumerAppPrefs", Activity.MODE_PRIVATE);
		try {
			String registrationKey = preferenceFile.getString("registrationID", null);
			// Logs only whether the key exists, never its value.
			Log.e("Regid", "KEY = " + (registrationKey != null ? "present" : "null"));
			// An id that is null or only whitespace, such as "   ", is skipped; custId is 0 when
			// it was never saved.
			if (registrationKey != null && registrationKey.trim().length() > 0) {
				UtilMethods.INSTANCE.gcmServerRegistration(context, registrationKey, AppConstant.INSTANCE.BUSINESS_ID, preferenceFile.getInt("custId", 0));
			}
		} catch (Exception exception) {
			Log.e("Push Service Exception", "Exception = " + exception.toString());
		}

	}

	private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String newMessage = intent.getExtras().getString("message");
		}
	};

}
