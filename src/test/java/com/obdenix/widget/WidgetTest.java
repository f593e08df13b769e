/*
 * Tests the home-screen widget under Robolectric. Enable and disable broadcasts to WidgetProvider
 * should start and stop a repeating alarm. The alarm and the widget's arrow buttons should lead to
 * UpdateWidgetService runs that change the app name the widget shows. Robolectric only records
 * service starts, so each step calls runStartedServices before the widget text is read.
 */
package com.obdenix.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;

public class WidgetTest extends AppTestBase {

	@Test
	public void enablingStartsTheMinuteAlarmAndDisablingStopsIt() {
		WidgetProvider provider = new WidgetProvider();
		provider.onReceive(context, new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
		// 60000 ms is one minute between repeats.
		assertEquals(60000, alarm.getIntervalMs());
		assertEquals(WidgetProvider.ACTION_AUTO_UPDATE, shadowOf(alarm.operation).getSavedIntent().getAction());

		provider.onReceive(context, new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED));
		assertTrue(alarms().getScheduledAlarms().isEmpty());
	}

	@Test
	public void alarmAndArrowsShowNextAndPreviousAppRoundTheList() {
		startMainAndWaitForList();
		App.model = null;
		int id = widgets().createWidget(WidgetProvider.class, R.layout.widget);
		runStartedServices();
		// The starting index is read from the widget rather than assumed, so later steps only
		// check moves relative to it.
		int shown = OFFERED.indexOf(shownName(id));

		new AppWidgetAlarm(context).startAlarm();
		alarms().fireAlarm(alarms().peekNextScheduledAlarm());
		runStartedServices();
		// The alarm steps forward with wrap-around: with three offered apps, index 2 goes to 0.
		shown = (shown + 1) % OFFERED.size();
		assertEquals(OFFERED.get(shown), shownName(id));

		widgets().getViewFor(id).findViewById(R.id.widgetRight).performClick();
		runStartedServices();
		shown = (shown + 1) % OFFERED.size();
		assertEquals(OFFERED.get(shown), shownName(id));

		// One left click per offered app goes full circle, so the wrap from the first entry back
		// to the last is covered.
		for (int i = 0; i < OFFERED.size(); i++) {
			widgets().getViewFor(id).findViewById(R.id.widgetLeft).performClick();
			runStartedServices();
			// floorMod keeps the index in range where % would not: floorMod(-1, 3) is 2, while -1
			// % 3 is -1.
			shown = Math.floorMod(shown - 1, OFFERED.size());
			assertEquals(OFFERED.get(shown), shownName(id));
		}
	}

	@Test
	public void withoutListTheWidgetShowsTheAppName() {
		int id = widgets().createWidget(WidgetProvider.class, R.layout.widget);
		runStartedServices();
		assertEquals(context.getString(R.string.app_name), shownName(id));
	}

	/** The system's part: starts each service that the app asked for. */
	private void runStartedServices() {
		// Idling the main looper first runs any posted work, so services it asks for are recorded
		// before collection.
		shadowOf(Looper.getMainLooper()).idle();
		Intent started;
		// Each call takes the next recorded start, so the loop ends only when none are left,
		// including starts made by services run here.
		while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			Robolectric.buildService(UpdateWidgetService.class, started).create().startCommand(0, 1);
		}
	}

	private String shownName(int id) {
		return ((TextView) widgets().getViewFor(id).findViewById(R.id.widgetAppName)).getText().toString();
	}

	private ShadowAppWidgetManager widgets() {
		return shadowOf(AppWidgetManager.getInstance(context));
	}

	private ShadowAlarmManager alarms() {
		return shadowOf(context.getSystemService(AlarmManager.class));
	}
}
