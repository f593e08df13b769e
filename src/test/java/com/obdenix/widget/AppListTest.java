/*
 * Robolectric tests of MainActivity's application grid against the local WidgetServer. They cover
 * the first start's list, icons and install marks, and reuse of widget.xml when the version is
 * unchanged or the phone is offline. They also cover the offline panel's buttons and the boot
 * receiver deleting the cache after an operator change.
 */
package com.obdenix.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;

public class AppListTest extends AppTestBase {

	@Test
	public void firstStartShowsOfferedAppsWithIconsAndMarksInstalledOnes() {
		// Installing Haber Merkezi makes row 2 show as already on the phone.
		installPackage("com.ornek.habermerkezi");
		GridView grid = startMainAndWaitForList();

		assertEquals(OFFERED, names(grid));
		View first = row(grid, 0);
		assertEquals("Günlük hava tahmini", ((TextView) first.findViewById(R.id.tvDescription1)).getText().toString());
		assertEquals("Ücretsiz", ((TextView) first.findViewById(R.id.tvDescription2)).getText().toString());
		assertNotNull(((ImageView) first.findViewById(R.id.rowImageView)).getDrawable());
		// Each icon is saved in the files directory under its package name.
		assertTrue(new File(context.getFilesDir(), "com.ornek.havadurumu.png").exists());
		CheckBox offered = first.findViewById(R.id.cbDownload);
		// Apps not on the phone are offered enabled and checked; the installed one is neither.
		assertTrue(offered.isEnabled() && offered.isChecked());
		CheckBox installed = row(grid, 2).findViewById(R.id.cbDownload);
		assertFalse(installed.isEnabled() || installed.isChecked());
		assertTrue(new File(context.getFilesDir(), "widget.xml").exists());

		// Deleting the second app's icon and reusing row 0's view for position 1 checks that the
		// adapter clears the old image rather than keeping the recycled one.
		assertTrue(new File(context.getFilesDir(), "com.ornek.kolayfatura.png").delete());
		View recycled = grid.getAdapter().getView(1, first, grid);
		assertNull(((ImageView) recycled.findViewById(R.id.rowImageView)).getDrawable());
	}

	@Test
	public void sameVersionOrOfflineShowsListFromWidgetXml() {
		startMainAndWaitForList();
		// Clearing App.model makes the second start rebuild the list; with the server's version
		// unchanged the list comes from widget.xml, so getapplicationlist is requested only once.
		App.model = null;
		assertEquals(OFFERED,
				names(startMainAndWaitForList()));
		assertEquals(1, requests("getapplicationlist").size());

		App.model = null;
		// Offline, the list still comes from widget.xml without a wait, each app's id included.
		setOnline(false);
		GridView grid = startMain().findViewById(R.id.lvApps);
		assertEquals(4, grid.getAdapter().getCount());
		assertEquals("102", App.model.getApplications().get(1).getAppId());
	}

	@Test
	public void offlineWithoutCacheShowsPanelWhoseButtonsRetryAndOpenNetworkSettings() {
		setOnline(false);
		MainActivity activity = startMain();
		View popup = activity.findViewById(R.id.popupfull);
		assertEquals(View.VISIBLE, popup.getVisibility());

		// The network button opens the Wi-Fi settings screen.
		popup.findViewWithTag("network").performClick();
		assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

		// Retrying while still offline keeps the panel up; once online, it hides and the list
		// loads.
		popup.findViewWithTag("no").performClick();
		assertEquals(View.VISIBLE, popup.getVisibility());
		setOnline(true);
		popup.findViewWithTag("no").performClick();
		assertEquals(View.INVISIBLE, popup.getVisibility());
		GridView grid = activity.findViewById(R.id.lvApps);
		waitFor(() -> grid.getAdapter() != null);
		assertEquals(4, grid.getAdapter().getCount());
	}

	@Test
	public void bootDeletesCachedListWhenSimOperatorChanged() {
		startMainAndWaitForList();
		File cache = new File(context.getFilesDir(), "widget.xml");

		// With the SIM unchanged the cache survives a boot; after the switch to MNC 02, the boot
		// receiver deletes widget.xml.
		context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(cache.exists());

		setOperator("28602");
		context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(cache.exists());
	}
}
