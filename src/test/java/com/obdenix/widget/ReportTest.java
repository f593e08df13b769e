/*
 * Tests the statistics reports: each start of the list sends one opened report with application id
 * 0, and an install is reported as viewed, clicked and installed only for a package on the list.
 */
package com.obdenix.widget;

import static org.junit.Assert.assertEquals;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.Test;

public class ReportTest extends AppTestBase {

	@Test
	public void eachStartReportsThatTheListWasOpened() {
		startMainAndWaitForList();
		waitFor(() -> requests("savestatistics").size() == 1);
		assertEquals("savestatistics?modelno=SM-G960F&operatorid=01&applicationid=0&viewed=true&clicked=false&installed=false",
				requests("savestatistics").get(0));
	}

	@Test
	public void installOfListedAppIsReportedAndOfOtherAppsNot() throws ReflectiveOperationException {
		startMainAndWaitForList();
		// Waiting for the start report first makes the install report the second one.
		waitFor(() -> requests("savestatistics").size() == 1);

		// The unlisted package goes first; the final count of 2 shows that it sent nothing.
		deliverAsSystem(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.ornek.baska")));
		deliverAsSystem(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.ornek.kolayfatura")));
		waitFor(() -> requests("savestatistics").size() > 1);
		assertEquals("savestatistics?modelno=SM-G960F&operatorid=01&applicationid=102&viewed=true&clicked=true&installed=true",
				requests("savestatistics").get(1));
		assertEquals(2, requests("savestatistics").size());
	}

	/** Robolectric leaves out the manifest's data filters: the test hands the broadcast to the receivers that the manifest names for it. */
	private void deliverAsSystem(Intent intent) throws ReflectiveOperationException {
		// Each receiver named for the intent is built from its class name with the no-argument
		// constructor, then called directly with the test's context.
		for (ResolveInfo receiver : context.getPackageManager().queryBroadcastReceivers(intent, 0)) {
			((BroadcastReceiver) Class.forName(receiver.activityInfo.name).getDeclaredConstructor().newInstance())
					.onReceive(context, intent);
		}
	}
}
