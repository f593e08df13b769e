/*
 * Schedules and cancels a repeating broadcast of WidgetProvider's auto-update action every
 * INTERVAL_MILLIS. Both methods build the PendingIntent with the same action and request code, and
 * AlarmManager matches on these when cancelling, so stopAlarm cancels the alarm set by startAlarm.
 * Extras do not take part in that match.
 */
package com.obdenix.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Calendar;

public class AppWidgetAlarm {

	private final int ALARM_ID = 0;
	private final int INTERVAL_MILLIS = 60000; // Servis update zamanını bu süre belirliyor.
	private Context context;

	public AppWidgetAlarm(Context context) {
		this.context = context;
	}

	/**
	 * Bu fonksiyon, alarmı startlıyor.
	 */
	public void startAlarm() {

		Log.w("AppWidgetAlarm-1", "startalarm");
		Calendar calendar = Calendar.getInstance();
        // The first delivery comes one interval after the call, and later ones follow every
        // INTERVAL_MILLIS.
        calendar.add(Calendar.MILLISECOND, INTERVAL_MILLIS);

		Intent alarmIntent = new Intent(WidgetProvider.ACTION_AUTO_UPDATE);
		alarmIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[0]); // WidgetProvider.commonUpdate yalnızca extra taşıyan intent'i işliyor.
		// Without a context, nothing is scheduled and no error is raised.
		if (context != null) {
			Log.w("AppWidgetAlarm-1", "startalarm-2");
			// FLAG_CANCEL_CURRENT drops any earlier PendingIntent with this request code, so
			// repeated starts leave a single schedule.
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, ALARM_ID, alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT);

			AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

			// RTC uses wall-clock time and does not wake a sleeping device, so a due broadcast
			// waits until the device is awake.
			alarmManager.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(), INTERVAL_MILLIS, pendingIntent);

		}
	}

	/**
	 * Bu fonksiyon, alarmı durduruyor.
	 */
	public void stopAlarm() {

		Log.w("AppWidgetAlarm-2", "stopalarm");
		Intent alarmIntent = new Intent(WidgetProvider.ACTION_AUTO_UPDATE);

		if (context != null) {

			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, ALARM_ID, alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT);

			AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			alarmManager.cancel(pendingIntent);
		}
	}
}
