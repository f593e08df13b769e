package com.obdenix.widget;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;

/**
 * The start (not part of the default test run): Robolectric launches MainActivity from the manifest,
 * with the WidgetServer stand-in on 127.0.0.1 and the phone's model and operator set by the host's part,
 * and prints what the main screen shows. Run it with: mvn -q test -Dtest=MainScreenLauncher
 */
public class MainScreenLauncher extends AppTestBase {

	@Test
	public void launch() {
		GridView grid = startMainAndWaitForList();
		System.out.println("Ana ekran (" + grid.getAdapter().getCount() + " uygulama):");
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View row = row(grid, i);
			System.out.println("  " + ((TextView) row.findViewById(R.id.tvAppname)).getText()
					+ (row.findViewById(R.id.cbDownload).isEnabled() ? " [etkin]" : " [MEVCUT, devre dışı]"));
		}
	}
}
