/*
 * Tests taps on grid rows. An installed app is launched, a missing one opens its store page, and
 * each tap is reported to savestatistics. Without a market handler the https store page is used,
 * and the row's checkbox opens it too.
 */
package com.obdenix.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

public class GridTapTest extends AppTestBase {

	@Test
	public void tapLaunchesInstalledAppOrOpensStorePageAndIsReported() {
		installPackage("com.ornek.habermerkezi");
		GridView grid = startMainAndWaitForList();
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

		grid.performItemClick(null, 2, 2);
		assertEquals("com.ornek.habermerkezi", app.getNextStartedActivity().getComponent().getPackageName());
		grid.performItemClick(null, 0, 0);
		assertEquals("market://details?id=com.ornek.havadurumu", app.getNextStartedActivity().getDataString());

		// Three reports: index 0 is the start's list-opened report, then one per tap in tap order,
		// with ids 103 and 101.
		waitFor(() -> requests("savestatistics").size() == 3);
		assertEquals("savestatistics?modelno=SM-G960F&operatorid=01&applicationid=103&viewed=true&clicked=true&installed=false",
				requests("savestatistics").get(1));
		assertEquals("savestatistics?modelno=SM-G960F&operatorid=01&applicationid=101&viewed=true&clicked=true&installed=false",
				requests("savestatistics").get(2));
	}

	@Test
	public void withoutStoreAppTheHttpsStorePageOpensAndTheCheckboxOpensStoreToo() {
		GridView grid = startMainAndWaitForList();
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		// checkActivities makes a start fail unless an activity resolves the intent, so with only
		// an https viewer installed the market link can't open.
		app.checkActivities(true);
		installViewer("com.ornek.tarayici", "https");

		grid.performItemClick(null, 1, 1);
		assertEquals("https://play.google.com/store/apps/details?id=com.ornek.kolayfatura",
				app.getNextStartedActivity().getDataString());
		waitFor(() -> requests("savestatistics").size() == 2);

		// The checkbox of a missing app opens the same store page as a tap on its row.
		row(grid, 3).findViewById(R.id.cbDownload).performClick();
		assertEquals("https://play.google.com/store/apps/details?id=com.ornek.yoltarifi",
				app.getNextStartedActivity().getDataString());
	}
}
