package com.obdenix.widget;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class App extends Application {
	public static String operatorName = null; // Uygulamamızın içerisinde operatory string halinde tutuyoruz.
	public static Model model = null;

	/**
	 * Bu fonksiyon, herhangi bir network var mı yok mu diye bakıyor.
	 * Dönüş değeri boolean
	 * @param context (Context)
	 */
	public static boolean isConnectionAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean connectionAvaibility = false;

		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			connectionAvaibility = true;
		} else {
			Log.e(Constants.TAG, "checkConnection - no connection found");
		}
		return connectionAvaibility;
	}
}
