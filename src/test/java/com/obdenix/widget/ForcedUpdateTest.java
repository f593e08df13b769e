/*
 * Tests the forced-update dialog that MainActivity shows when the service reports a different app
 * version, and checks that no dialog appears when the versions match.
 */
package com.obdenix.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.GridView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class ForcedUpdateTest extends AppTestBase {

	@Test
	public void newerVersionOnServiceForcesUpdateThroughStorePage() {
		server.appVersion = "1.0.1";
		installViewer("com.ornek.magaza", "market");
		MainActivity activity = startMain();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// Not cancelable: the only way out is the update button, which opens the store's market
		// link for this package and finishes the activity.
		assertFalse(shadowOf(dialog).isCancelable());

		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("market://details?id=com.obdenix.widget", shadowOf(activity).getNextStartedActivity().getDataString());
		assertTrue(activity.isFinishing());
		// The list still loads behind the finishing activity.
		waitFor(() -> ((GridView) activity.findViewById(R.id.lvApps)).getAdapter() != null);
	}

	@Test
	public void sameVersionShowsNoDialog() {
		startMainAndWaitForList();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
