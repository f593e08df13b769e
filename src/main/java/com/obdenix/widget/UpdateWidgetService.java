/*
 * Redraws every widget with one application from the cached list: its name, and the PNG icon saved
 * in the files directory under its package name. Each start loads App.model from widget.xml if
 * needed, moves the shared static index by the direction extra, and builds the RemoteViews. It
 * then wires both arrows to broadcasts back to WidgetProvider that carry the same widget ids,
 * pushes the views and stops itself.
 */
package com.obdenix.widget;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.IBinder;
import android.widget.RemoteViews;

import java.util.List;

/**
 * Widget'ta listedeki bir uygulamayı (adı ve ikonu) gösteriyor; "right" sonrakine, "left" öncekine geçiyor.
 */
public class UpdateWidgetService extends Service {

	/**
	 * Static, so the position survives between starts while the process lives; it is pulled back
	 * into range only when a non-empty list is present.
	 */
	private static int current = 0; // Widget'ta gösterilen uygulamanın sırası

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		final int[] allWidgetIds = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS);
		final String direction = intent.getStringExtra("direction");

		// If widget.xml is missing or can't be parsed, App.model stays null and the app's own name
		// and icon are shown.
		if (App.model == null) {
			Utils.getXmlFile(getApplicationContext());
		}
		final List<Application> applications = App.model == null ? null : App.model.getApplications();
		final boolean hasList = applications != null && !applications.isEmpty();
		if (hasList) {
			if ("right".equals(direction)) {
				current++;
			} else if ("left".equals(direction)) {
				current--;
			}
			// floorMod wraps both ways and never goes negative: with 4 apps, -1 becomes 3 and 4
			// becomes 0. It also brings an old index back into range after the list shrinks.
			current = Math.floorMod(current, applications.size());
		}

		final RemoteViews views = new RemoteViews(getPackageName(), R.layout.widget);
		Bitmap icon = null;
		if (hasList) {
			final Application application = applications.get(current);
			views.setTextViewText(R.id.widgetAppName, application.getAppName());
			// decodeFile gives null when the icon file is missing or can't be decoded, and the
			// bundled drawable is used below instead.
			icon = BitmapFactory.decodeFile(getFilesDir() + "/" + application.getPackageName() + ".png");
		} else {
			views.setTextViewText(R.id.widgetAppName, getString(R.string.app_name));
		}
		if (icon != null) {
			views.setImageViewBitmap(R.id.widgetIcon, icon);
		} else {
			views.setImageViewResource(R.id.widgetIcon, R.drawable.app);
		}
		views.setOnClickPendingIntent(R.id.widgetLeft, clickIntent(WidgetProvider.LEFT_CLICK, allWidgetIds));
		views.setOnClickPendingIntent(R.id.widgetRight, clickIntent(WidgetProvider.RIGHT_CLICK, allWidgetIds));

		AppWidgetManager.getInstance(getApplicationContext()).updateAppWidget(allWidgetIds, views);
		// All the work is done inside onStartCommand, so the service stops at once;
		// START_NOT_STICKY keeps the system from restarting it after it is killed.
		stopSelf();
		return START_NOT_STICKY;
	}

	private PendingIntent clickIntent(String action, int[] widgetIds) {
		final Intent intent = new Intent(getApplicationContext(), WidgetProvider.class);
		intent.setAction(action);
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds);
		// Both arrows use request code 0, but their actions differ, so they are separate
		// PendingIntents. FLAG_UPDATE_CURRENT refreshes the widget-id extra on each redraw.
		return PendingIntent.getBroadcast(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
