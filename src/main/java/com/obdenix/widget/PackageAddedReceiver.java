/*
 * Listens for package installs. It takes the name from the data URI's scheme-specific part, such
 * as "package:com.example.app" giving "com.example.app". For each case-insensitive match in
 * App.model it sends a web request with that application's id. Nothing is sent while App.model is
 * null. Responses are ignored.
 */
package com.obdenix.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.obdenix.widget.webservice.ResponseHandler;

public class PackageAddedReceiver extends BroadcastReceiver implements ResponseHandler {

	@Override public void onReceive(final Context context,
	                                final Intent intent) {
		if (intent.getAction().equalsIgnoreCase(Intent.ACTION_PACKAGE_ADDED)) {
			final Uri data = intent.getData();
			final String packageName = data.getEncodedSchemeSpecificPart();
			if (App.model != null) {

				for (int i = 0; i < App.model.getApplications().size(); i++) {
					if (packageName.equalsIgnoreCase(App.model.getApplications().get(i).getPackageName())) {
						Utils.createWebServiceRequest(WidgetApp.getContext(), this, true, true, true,
						                              App.model.getApplications().get(i).getAppId());
					}
				}
			}
		}
	}

	@Override public void handleResponse(String sResponse) {

	}

	@Override public void handleDownload(final Bitmap myBitmap) {

	}

}
