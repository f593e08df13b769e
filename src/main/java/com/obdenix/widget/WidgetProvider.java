/*
 * Home-screen widget provider that forwards each update, and each broadcast it receives, to
 * UpdateWidgetService along with the widget IDs and a left/right direction. onReceive stores the
 * direction in a static field, then commonUpdate looks up all IDs and calls onUpdate, which starts
 * the service with those IDs and the stored direction. onEnabled starts an AppWidgetAlarm and
 * onDisabled stops it.
 */
package com.obdenix.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class WidgetProvider extends AppWidgetProvider {

	/**
	 * Static so the value set in onReceive is still there when onUpdate runs, even on another
	 * provider instance. It is null until the first broadcast arrives.
	 */
	private static String direction;
	
	public final static String ACTION_AUTO_UPDATE = "AUTO_UPDATE";
	public final static String LEFT_CLICK = "LEFT_CLICK";
	public final static String RIGHT_CLICK = "RIGHT_CLICK";
	
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		
		Log.w("WidgetProvider","onupdate");
		
		ComponentName thisWidget = new ComponentName(context,
				WidgetProvider.class);

		// Sends every instance of this widget rather than just appWidgetIds, so the service
		// refreshes all of them.
		int[] allWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);

		Intent intent = new Intent(context.getApplicationContext(),
				UpdateWidgetService.class);

		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, allWidgetIds);
		intent.putExtra("direction", direction);
		context.startService(intent);
	}
	
	@Override
	public void onDisabled(Context context) {
		Log.w("WidgetProvider","onDisabled");
		AppWidgetAlarm alarm = new AppWidgetAlarm(context);
		alarm.stopAlarm();
		super.onDisabled(context);
	}

	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
		Log.w("WidgetProvider","onEnabled-1");
		
		AppWidgetAlarm alarm = new AppWidgetAlarm(context);
		alarm.startAlarm();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		Log.w("WidgetProvider","onReceive");
		// Every action other than LEFT_CLICK counts as right, including AUTO_UPDATE and the system
		// widget broadcasts that super.onReceive has already handled.
		direction = "right";
		if (intent.getAction().equals(LEFT_CLICK))
			direction = "left";
		commonUpdate(context, intent);
	}
	
	private void commonUpdate(Context context, Intent intent) {
		Bundle extras = intent.getExtras();
		// With no extras the broadcast only sets direction and triggers no update here.
		if (extras != null) {
			Log.w("WidgetProvider","commonUpdate");
			AppWidgetManager mgr = AppWidgetManager.getInstance(context);
			ComponentName cn = new ComponentName(context.getPackageName(),
					WidgetProvider.class.getName());
			int[] ids = mgr.getAppWidgetIds(cn);
			intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
			onUpdate(context, mgr, ids);
		}
	}
}
