package com.obdenix.widget;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import java.io.IOException;
import java.net.URI;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNetworkInfo;

import widgetserver.WidgetServer;

/** The host's part for the tests: the WidgetServer stand-in on 127.0.0.1, the phone's model, operator and network. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	/** The apps that the stand-in offers to this phone (SM-G960F, operator 01), in its order. */
	static final List<String> OFFERED = Arrays.asList("Hava Durumu", "Kolay Fatura", "Haber Merkezi", "Yol Tarifi");

	static WidgetServer server;

	Context context;

	@Before
	public void setUpHost() throws IOException {
		if (server == null) {
			server = new WidgetServer(Paths.get("stubs/server/widgetserver/data.tsv"),
					URI.create(Constants.SERVICE_ADDRESS).getPort());
		}
		server.requests.clear();
		server.appVersion = "1.0";
		App.model = null;
		Utils.operatorName = null;
		context = RuntimeEnvironment.getApplication();
		ShadowBuild.setModel("SM-G960F");
		setOperator("28601");
	}

	void setOperator(String networkOperator) {
		shadowOf(context.getSystemService(TelephonyManager.class)).setNetworkOperator(networkOperator);
	}

	void setOnline(boolean online) {
		shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(online
				? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
						true, NetworkInfo.State.CONNECTED)
				: null);
	}

	/** Puts a package with a launcher activity on the phone. */
	void installPackage(String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		shadowOf(context.getPackageManager()).installPackage(info);
		ComponentName launcher = new ComponentName(packageName, packageName + ".Main");
		shadowOf(context.getPackageManager()).addActivityIfNotPresent(launcher);
		IntentFilter filter = new IntentFilter("android.intent.action.MAIN");
		filter.addCategory("android.intent.category.LAUNCHER");
		shadowOf(context.getPackageManager()).addIntentFilterForActivity(launcher, filter);
	}

	/** Puts an app on the phone that opens VIEW links of that scheme: a store for "market", a browser for "https". */
	void installViewer(String packageName, String scheme) {
		ComponentName viewer = new ComponentName(packageName, packageName + ".View");
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme(scheme);
		shadowOf(context.getPackageManager()).addActivityIfNotPresent(viewer);
		shadowOf(context.getPackageManager()).addIntentFilterForActivity(viewer, filter);
	}

	MainActivity startMain() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Starts MainActivity and waits until its grid shows the list. */
	GridView startMainAndWaitForList() {
		GridView grid = startMain().findViewById(R.id.lvApps);
		waitFor(() -> grid.getAdapter() != null);
		return grid;
	}

	/** The stand-in's requests of that name (the path's last word), with their queries. */
	List<String> requests(String name) {
		List<String> found = new ArrayList<>();
		synchronized (server.requests) {
			for (String request : server.requests) {
				if (request.startsWith(name)) {
					found.add(request);
				}
			}
		}
		return found;
	}

	/** Lets the background tasks and the main looper run until the condition holds. */
	static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	static View row(GridView grid, int position) {
		return grid.getAdapter().getView(position, null, grid);
	}

	static List<String> names(GridView grid) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			names.add(((TextView) row(grid, i).findViewById(R.id.tvAppname)).getText().toString());
		}
		return names;
	}
}
