/*
 * Handles a notification tap: it reads packagename, url and pnid extras, and picks a target. A
 * package name wins over a URL. An installed package is launched, and a missing one opens its
 * store page. It then reports the pnid back through a web request and finishes.
 */
package com.obdenix.widget;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

public class NotificationOnClickActivity extends Activity {

	@Override
	protected void onStart() {
		super.onStart();
		Intent intent = getIntent();
		onClickEvent(intent);
		finish();
	}

	private Intent decidePNActivity(String package_name, String url){
		Intent intent = null;
		if(package_name != null){
			Log.w("PNActivity","package_name defined state");
			// getPackageInfo throws NameNotFoundException for packages that are not installed,
			// which checkAppInstalled turns into false.
			if (checkAppInstalled(package_name)) {
				intent = openApplicationIntent(package_name);
			} else {
				intent =directUserToAppURLLinkIntent(package_name);
			}
		} else if (url != null){
			Log.w("PNActivity","url to browse state");
			intent =directUserToURLLink(url);
		} else{
			Log.w("PNActivity","unknown state");
		}
		return intent;
	}

	private Intent openApplicationIntent(String package_name) {

		PackageManager pm = getApplicationContext().getPackageManager();
		return pm.getLaunchIntentForPackage(package_name);
	}

	private boolean checkAppInstalled(String aName) {
		PackageManager pm = getPackageManager();
		boolean app_installed = false;
		try {
			pm.getPackageInfo(aName, PackageManager.GET_ACTIVITIES);
			app_installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			app_installed = false;
		}
		return app_installed;
	}

	public static Intent directUserToAppURLLinkIntent(String packageName) {
		Intent intent = null;
		try{
			intent = directUserToURLLink("market://details?id=" + packageName);
			// If nothing on the device resolves the market scheme, it throws on purpose so the
			// catch below switches to the web store URL.
			if (intent.resolveActivity(WidgetApp.getContext().getPackageManager()) == null) {
				throw new ActivityNotFoundException();
			}
		}
		catch(ActivityNotFoundException anfe){
			try{
				intent = directUserToURLLink("https://play.google.com/store/apps/details?id=" + packageName);
			}
			catch (Exception ex){
				Log.w("URL","Directing user to given packagename failed");
			}
		}
		return intent;
	}

	public static Intent directUserToURLLink(String url){

		Intent intent = null;
			try {
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			} catch (ActivityNotFoundException anfe) {
				Log.w("URL", "Directing user to '" + url + "' failed");
			}
		return intent;
	}

	public void onClickEvent(Intent intent){
		String package_name = getStringFromIntent(intent, "packagename");
		String url = getStringFromIntent(intent, "url");
		String pn_id = getStringFromIntent(intent, "pnid");
		Intent clickintent = decidePNActivity(package_name,url);
		// A null intent means neither extra was present. The pnid report below is sent in either
		// case.
		if (clickintent != null){
			try{
				startActivity(clickintent);
			}
			catch (Exception e){
				Log.w("notiClickExp",e.getMessage());
			}

		}
		else {
			Log.w("notificationActivity","Activity cannot defined");
		}
		Utils.createPushNotificationWebServiceRequest(getApplicationContext(),
		                                              new FirebasePushNotificationService(), pn_id, true, false);
	}
	private String getStringFromIntent(Intent intent ,String key){
		String value = null;
		// Returns null when the extra is absent.
		if(intent.getStringExtra(key)!=null){
			value = intent.getStringExtra(key);
		}
		return value;
	}

}
