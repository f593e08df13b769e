/*
 * Tests the screens around the list: the options menu, and the popup menu leading to the about and
 * notification settings screens. It also tests the bell in settingsActivity that switches
 * notifications and shows a toast, its back arrow, and the about screen's title. MainActivity is
 * started offline, so the menus are tested without loading a list.
 */
package com.obdenix.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

public class ScreensTest extends AppTestBase {

	@Test
	public void menusOpenSettingsItemAboutAndNotificationSettings() {
		setOnline(false);
		MainActivity activity = startMain();
		RoboMenu options = new RoboMenu(activity);
		assertTrue(activity.onCreateOptionsMenu(options));
		assertTrue(activity.onOptionsItemSelected(options.findItem(R.id.action_settings)));

		// The popup opens from the view tagged menuIcon, found through the decor view.
		activity.getWindow().getDecorView().findViewWithTag("menuIcon").performClick();
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		assertTrue(shadowOf(popup).isShowing());
		popup.getMenu().performIdentifierAction(R.id.aboutItem, 0);
		assertEquals(aboutMenuActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		popup.getMenu().performIdentifierAction(R.id.notificationSettingsItem, 0);
		assertEquals(settingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void bellTurnsNotificationsOffAndOnAndTheChoiceHolds() {
		// Fresh preferences start with notifications on, so the first tap turns them off.
		settingsActivity settings = Robolectric.buildActivity(settingsActivity.class).setup().get();
		View bell = settings.findViewById(R.id.notiIcon);
		bell.performClick();
		assertEquals("Bildirimler kapatıldı", ShadowToast.getTextOfLatestToast());
		assertFalse(PhoneValues.getNotificationFlag(context));

		// A new activity reads the stored flag and shows the no_bell drawable, which shows the
		// choice was saved.
		settings = Robolectric.buildActivity(settingsActivity.class).setup().get();
		bell = settings.findViewById(R.id.notiIcon);
		assertEquals(R.drawable.no_bell, shadowOf(bell.getBackground()).getCreatedFromResId());
		bell.performClick();
		assertEquals("Bildirimler açıldı", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.bell, shadowOf(bell.getBackground()).getCreatedFromResId());
		assertTrue(PhoneValues.getNotificationFlag(context));
	}

	@Test
	public void backArrowLeavesSettings() {
		settingsActivity settings = Robolectric.buildActivity(settingsActivity.class).setup().get();
		settings.findViewById(R.id.backArrow).performClick();
		assertTrue(settings.isFinishing());
	}

	@Test
	public void aboutScreenShowsAppName() {
		Activity about = Robolectric.buildActivity(aboutMenuActivity.class).setup().get();
		// The first child of the content root is the layout, and the layout's first child holds
		// the app name.
		ViewGroup layout = (ViewGroup) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(context.getString(R.string.app_name), ((TextView) layout.getChildAt(0)).getText().toString());
	}
}
