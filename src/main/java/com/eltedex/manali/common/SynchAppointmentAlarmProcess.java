/*
 * Schedules a repeating wake-up alarm that broadcasts to AlarmReceiver for an appointment, doing
 * the work on a thread that the constructor starts. run parses the date and time strings together.
 * Only when that moment is after now does it set an alarm at the appointment's clock time,
 * repeating every 40 minutes.
 */
package com.eltedex.manali.common;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SynchAppointmentAlarmProcess implements Runnable {

    private Context context;
    private PendingIntent pendingIntent;
    String date;
    String time;
    String services;

    Thread requestThread;

    public SynchAppointmentAlarmProcess(Context context, String date, String time, String services) {
        this.context = context;
        this.date = date;
        this.time = time;
        this.services = services;
        requestThread = new Thread(this);
        requestThread.start();
    }
    @Override
    public void run() {
	    Intent alarmIntent = new Intent(context, AlarmReceiver.class);
        // Request code 0 and no extra flags reuse the same PendingIntent each time, so a new alarm
        // replaces the one set earlier.
        pendingIntent = PendingIntent.getBroadcast(context, 0, alarmIntent, 0);

        AlarmManager am=(AlarmManager)context.getSystemService(Context.ALARM_SERVICE);



        // 8000 × 60 × 5 = 2,400,000 ms, which is 40 minutes between repeats.
        int interval = 8000 * 60 * 5;

        String timeAtAlarm = date + " " +time;
        // Expects the date part as yyyy-MM-dd and the time part as HH:mm:ss, joined by a space.
        // Any mismatch raises a ParseException, which is printed, and no alarm is set.
        SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        try {
            Date dateAtAlarmSet = simpleDate.parse(timeAtAlarm);

            Calendar calendarAtAlarmSet = Calendar.getInstance();
            calendarAtAlarmSet.setTime(dateAtAlarmSet);


            Calendar currentCal = Calendar.getInstance();
            Log.e("Loge", "current : " + currentCal.getTime());

            Log.e("Value", "Caompared = " + calendarAtAlarmSet.compareTo(currentCal));

            // Calendar.compareTo returns 1 only when the appointment lies after the current
            // instant; past or equal times schedule nothing.
            if (calendarAtAlarmSet.compareTo(currentCal) == 1) {
                // alarm fires today at the appointment's time of day
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());

                // Only hours, minutes and seconds are copied, so an appointment on a later day
                // still first fires today at that clock time; milliseconds keep their current
                // value.
                calendar.set(Calendar.HOUR_OF_DAY, calendarAtAlarmSet.getTime().getHours());
                calendar.set(Calendar.MINUTE, calendarAtAlarmSet.getTime().getMinutes());
                calendar.set(Calendar.SECOND, calendarAtAlarmSet.getTime().getSeconds());
                Log.e("time of alarm", "is: " + calendar.getTime());

                am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), interval, pendingIntent);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}
