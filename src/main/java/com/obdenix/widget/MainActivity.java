/*
 * Shows a grid of applications that the server lists for this device model and operator, and keeps
 * that list and a local widget.xml copy up to date. On start it asks for the model version. A
 * version different from the stored one triggers a fetch of the application list, and a matching
 * one rebuilds the grid from the cached App.model. Both paths go through handleResponse, which
 * matches entries against installed packages so installed apps launch on tap and the rest open
 * their store page. Each onStart also compares the installed app version with the one
 * VersionChecker returns and can block the user with an update dialog.
 */
package com.obdenix.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.NetworkOnMainThreadException;
import android.provider.Settings;
import android.util.Log;
import android.util.Xml;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

import com.google.firebase.messaging.FirebaseMessaging;
import com.obdenix.widget.utilities.ApplicationListResponse;
import com.obdenix.widget.webservice.ResponseHandler;
import com.obdenix.widget.webservice.WebServiceTasks;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlSerializer;

public class MainActivity extends Activity implements View.OnClickListener,
	                                                                                                  ResponseHandler {

	/**
	 * Grid data. It is rebuilt in the same order as App.model.getApplications(), so index i refers
	 * to the same app in both lists and a grid position indexes straight into it.
	 */
	private final List<Application> appList = new ArrayList<>();
	private GridView appListview;
	AppListAdapter customAdapter;
	/**
	 * Row of the last tapped "download" button, from getPositionForView.
	 */
	private int listposition;
	LinearLayout popupfull;
	/**
	 * Starts as the value returned by Utils.getXmlFile. A differing server version replaces it
	 * before the list is fetched, and createXMLFile writes it out as widgetVersion.
	 */
	private String currentModelVersion;

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, not only on first creation, so returning to the activity repeats
		// the update check.
		forceUpdate();
	}

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final FirebaseMessaging firebaseMessagingInstance = FirebaseMessaging.getInstance();
		// Subscribes on every onCreate. The topic name is a field whose initializer has already
		// run by the time onCreate executes.
		firebaseMessagingInstance.subscribeToTopic(PNTOPICSTRING);

		setContentView(R.layout.activity_main);
		final String mncCode = PhoneValues.getMNC(MainActivity.this);
		// Stored globally and later written as the Operator name attribute in widget.xml.
		App.operatorName = PhoneValues.getOperatorName(mncCode);
		popupfull = findViewById(R.id.popupfull);

		currentModelVersion = Utils.getXmlFile(getApplicationContext());

		// With no connection and no cached model there is nothing to show, so the overlay covers
		// the grid until a TAG_NO click retries. Offline with a cached model builds the grid from
		// that model. Online always asks the server for the model version first.
		if (!App.isConnectionAvailable(MainActivity.this) && App.model == null) {
			popupfull.setVisibility(View.VISIBLE);
			popupfull.bringToFront();
		} else if (!App.isConnectionAvailable(MainActivity.this) && App.model != null) {
			setList();
		} else if (App.isConnectionAvailable(MainActivity.this)) {
			getModelVersion();
		}

		// Sent on every creation, whatever the connectivity, with "0" in the argument where item
		// taps pass an application id.
		Utils.createWebServiceRequest(getApplicationContext(),
		                              this,
		                              true,
		                              false,
		                              false,
		                              "0");

		appListview = this.findViewById(R.id.lvApps);

		appListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent launchIntent;
				// Installed entries are disabled by setList and handleResponse, so a disabled
				// entry is launched directly. Enabled entries are sent to the store instead.
				if (!appList.get(position).getEnabled()) {
					launchIntent = getApplicationContext().getPackageManager()
					                                      .getLaunchIntentForPackage(appList
							                                                                 .get(position)
							                                                                 .getPackageName());
					startActivity(launchIntent);
				} else {
					final String appPackageName = appList.get(position).getPackageName();
					try {
						// Tries the store app's market scheme first. If no activity handles it,
						// ActivityNotFoundException falls back to the web store URL.
						startActivity(new Intent(Intent.ACTION_VIEW,
						                         Uri.parse("market://details?id=" + appPackageName)));
					} catch (final ActivityNotFoundException anfe) {
						Log.w("ActivityEx",
						      "Cannot parse and load uri",
						      anfe);
						startActivity(new Intent(Intent.ACTION_VIEW,
						                         Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
					}
				}

				// Sent after either the launch or the store redirect, with the tapped entry's app
				// id.
				Utils.createWebServiceRequest(getApplicationContext(), MainActivity.this, true, true, false,
				                              appList.get(position).getAppId());
			}
		});
	}

	@Override public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	@Override public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		final int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	private void forceUpdate() {
		String currentVersion = null;
		if (App.isConnectionAvailable(getApplicationContext())) {
			final VersionChecker versionChecker = new VersionChecker();
			try {
				// get() blocks the calling thread until VersionChecker finishes. Any caught
				// exception leaves currentVersion null, so no dialog is shown.
				currentVersion = versionChecker.execute().get();
			} catch (final InterruptedException ie) {
				Log.w("Interrupted Exception",
				      ie);
				// Restores the interrupt flag that catching InterruptedException cleared.
				Thread.currentThread().interrupt();
			} catch (final ExecutionException ee) {
				Log.w("Execution Exception",
				      ee);
			} catch (final NetworkOnMainThreadException nome) {
				Log.w("Network Exception",
				      nome);

			}

			final String installedVersion = checkInstalledVersion();
			// The dialog appears only when both versions are known and the installed one compares
			// lower.
			if ((currentVersion != null) && (installedVersion != null)) {
				if (versionCompare(installedVersion,
				                   currentVersion) < 0) {
					final AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
					// Not cancelable, so the only way out is the update button. It opens the store
					// page for Constants.PACKAGE_NAME and finishes this activity.
					builder.setCancelable(false);
					builder.setTitle("Yeni Güncelleme!");
					builder.setMessage(getResources().getString(R.string.newUpdate));
					builder.setPositiveButton("Güncelle",
					                          new DialogInterface.OnClickListener() {
						                          @Override
						                          public void onClick(DialogInterface dialog,
						                                              int which) {
							                          dialog.cancel();
							                          final Intent updatePage = NotificationOnClickActivity.directUserToAppURLLinkIntent(
									                          Constants.PACKAGE_NAME);
							                          startActivity(updatePage);

							                          MainActivity.this.finish();
						                          }
					                          });

					final AlertDialog alertdialog = builder.create();
					alertdialog.show();
				}
			}
		}
	}

	/**
	 * Compares dot-separated numeric versions and returns -1, 0 or 1. For example, "1.2.10" vs
	 * "1.2.9" stops at index 2, and 10 vs 9 gives 1. "1.2" vs "1.2.0" runs out of segments and
	 * gives signum(2-3) = -1.
	 */
	private int versionCompare(final String str1,
	                           final String str2) {
		final String[] vals1 = str1.split("\\.");
		final String[] vals2 = str2.split("\\.");
		int i = 0;
		// set index to first non-equal ordinal or length of shortest version string
		while (i < vals1.length
		       && i < vals2.length
		       && vals1[i].equals(vals2[i])) {
			i++;
		}
		// compare first non-equal ordinal number
		if (i < vals1.length
		    && i < vals2.length) {
			// Segments are compared as integers, not as text, so "10" beats "9". A segment that is
			// not a decimal integer makes Integer.valueOf throw NumberFormatException.
			final int diff = Integer.valueOf(vals1[i]).compareTo(Integer.valueOf(vals2[i]));
			return Integer.signum(diff);
		} else {
			// the strings are equal or one string is a substring of the other
			// e.g. "1.2.3" = "1.2.3" or "1.2.3" < "1.2.3.4"
			return Integer.signum(vals1.length - vals2.length);
		}
	}

	public void aboutItemOnClick(MenuItem selectedMenuItem) {
		Intent intent = new Intent(this, aboutMenuActivity.class);
		startActivity(intent);
	}

	public void NotificationSettingsItemOnClick(MenuItem selectedMenuItem) {
		Intent intent = new Intent(this, settingsActivity.class);
		startActivity(intent);
	}

	@Override public void onClick(View v) {
		final String tag = (String) v.getTag();
		// TAG_NO hides the offline overlay and retries the version request, but only when a
		// connection is now available. Otherwise the overlay stays.
		if (tag.equals(Constants.TAG_NO)) {
			if (App.isConnectionAvailable(MainActivity.this)) {
				popupfull.setVisibility(View.INVISIBLE);
				popupfull.getBackground();
				getModelVersion();
			}
		} else if (tag.equals("download")) {
			// Finds which grid row holds the tapped button, so the package comes from the matching
			// appList entry.
			listposition = appListview.getPositionForView(v);
			final String appPackageName = appList.get(listposition).getPackageName();
			try {
				startActivity(new Intent(Intent.ACTION_VIEW,
				                         Uri.parse("market://details?id=" + appPackageName)));
			} catch (final ActivityNotFoundException anfe) {
				Log.w("ActivityEx",
				      "Cannot parse and load uri",
				      anfe);
				startActivity(new Intent(Intent.ACTION_VIEW,
				                         Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
			}
		} else if (tag.equalsIgnoreCase("network")) {
			// Only this tag is matched case-insensitively. The other tags need an exact match.
			final Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
			startActivity(intent);
		} else if (tag.equals("menuIcon")) {
			menuPopUp(v);
		}
	}

	private String checkInstalledVersion() {

		PackageInfo pInfo = null;

		try {

			pInfo = getPackageManager().getPackageInfo(getPackageName(),
			                                           0);

		} catch (final PackageManager.NameNotFoundException e) {
			Log.w("Can't find Package Name",
			      e);
		}
		// Returns the versionName of this app's own package. forceUpdate compares it with the
		// version from VersionChecker.
		return pInfo.versionName;

	}

	private void menuPopUp(View v) {

		final PopupMenu popup = new PopupMenu(MainActivity.this,
		                                      v);
		final MenuInflater inflater = popup.getMenuInflater();
		inflater.inflate(R.menu.action_overflow_primary_items,
		                 popup.getMenu());

		popup.show();

	}

	private List<ApplicationInfo> getApplicationList(final Context context) {
		// Flag 0 returns ApplicationInfo for every installed package, without extra metadata.
		return context.getPackageManager().getInstalledApplications(0);
	}

	public List<ApplicationInfo> getInstalledApplication() {

		final List<ApplicationInfo> infoListInstalled = new ArrayList<>();
		final List<ApplicationInfo> infoList = getApplicationList(this);

		// For each model entry, in model order, it scans all installed packages and compares names
		// case-insensitively. A package listed twice in the model is added twice.
		for (int j = 0; j < App.model.getApplications().size(); j++) {
			final Application application = App.model.getApplications().get(j);

			for (int i = 0; i < infoList.size(); i++) {
				if (application.getPackageName().equalsIgnoreCase(infoList.get(i).packageName)) {
					infoListInstalled.add(infoList.get(i));
				}
			}
		}

		return infoListInstalled;
	}

	private void exitApplication() {
		finish();
		// finish() closes the activity, and System.exit(0) then ends the whole process.
		System.exit(0);
	}

	private void createXMLFile() {

		// creates a new file in the internal storage
		final File file = new File(getApplicationContext().getFilesDir() + "/widget.xml");
		try {
			file.createNewFile();
		} catch (final IOException e) {
			Log.w("IOException",
			      "exception in createNewFile() method",
			      e);
		}
		// we have to bind the new file with a FileOutputStream
		FileOutputStream fileos = null;

		try {
			fileos = new FileOutputStream(file);
		} catch (final FileNotFoundException e) {
			Log.w("FileNotFoundException",
			      "can't create FileOutputStream",
			      e);
		}
		final XmlSerializer serializer = Xml.newSerializer();
		try {
			// we set the FileOutputStream as output for the serializer, using
			// UTF-8 encoding
			serializer.setOutput(fileos,
			                     "UTF-8");
			// Write <?xml declaration with encoding (if encoding not null) and
			// standalone flag (if standalone not null)
			serializer.startDocument(null,
			                         true);
			// set indentation option
			serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output",
			                      true);

			// Writes widgetXml, then widgetVersion, then Operators, then one Operator carrying one
			// App element per model application. The end tags close in reverse order, as the
			// serializer requires.
			serializer.startTag(null,
			                    "widgetXml");
			serializer.startTag(null,
			                    "widgetVersion");
			serializer.text(currentModelVersion);
			serializer.endTag(null,
			                  "widgetVersion");
			serializer.startTag(null,
			                    "Operators");
			serializer.startTag(null,
			                    "Operator");
			serializer.attribute(null,
			                     "name",
			                     App.operatorName);
			for (int i = 0; i < App.model.getApplications().size(); i++) {
				serializer.startTag(null,
				                    "App");
				serializer.attribute(null,
				                     "name",
				                     App.model.getApplications().get(i).getAppName());
				serializer.attribute(null,
				                     "packagename",
				                     App.model.getApplications().get(i).getPackageName());
				// Gives "true" or "false", as set when setList or handleResponse matched the
				// package against installed apps.
				serializer.attribute(null,
				                     "installed",
				                     App.model.getApplications().get(i).getIsInstalled().toString());
				serializer.attribute(null,
				                     "info1",
				                     App.model.getApplications().get(i).getAppInfo());
				serializer.attribute(null,
				                     "info2",
				                     App.model.getApplications().get(i).getAppInfo2());
				serializer.attribute(null,
				                     "id",
				                     App.model.getApplications().get(i).getAppId());
				serializer.endTag(null,
				                  "App");
			}

			serializer.endTag(null,
			                  "Operator");
			serializer.endTag(null,
			                  "Operators");
			serializer.endTag(null,
			                  "widgetXml");

			serializer.endDocument();

			// write xml data into the FileOutputStream
			serializer.flush();

		} catch (final IOException e) {
			Log.w("IOException",
			      "IOException occured.",
			      e);
		} finally {
			// Closed in finally, so the stream is released even after a serializer IOException.
			if (fileos != null) {
				try {
					fileos.close();
				} catch (final IOException e) {
					Log.w("FileOutputEx",
					      "Error occured closing in fileoutputstream.",
					      e);
				}
			}
		}
	}

	private void setList() {

		// Rebuilds the grid only from App.model. Every entry starts selected and enabled, and the
		// installed check below disables the entries that match.
		appList.clear();

		for (int i = 0; i < App.model.getApplications().size(); i++) {
			final Application application = new Application();
			application.setAppName(App.model.getApplications().get(i).getAppName());
			application.setPackageName(App.model.getApplications().get(i).getPackageName());
			application.setAppInfo(App.model.getApplications().get(i).getAppInfo());
			application.setAppInfo2(App.model.getApplications().get(i).getAppInfo2());
			application.setAppId(App.model.getApplications().get(i).getAppId());
			application.setSelected(true);
			application.setEnabled(true);
			appList.add(application);
		}
		// An empty model ends the whole process rather than showing an empty grid.
		if (App.model.getApplications().size() == 0) {
			exitApplication();
		}

		final List<ApplicationInfo> infoListInstalled = getInstalledApplication();
		// Indexes appList with the model index i. This depends on the loop above having built
		// appList from the same model in the same order.
		for (int i = 0; i < App.model.getApplications().size(); i++) {
			for (int j = 0; j < infoListInstalled.size(); j++) {
				if ((infoListInstalled.get(j).packageName != null)
				    && infoListInstalled.get(j).packageName.equalsIgnoreCase(appList.get(i).getPackageName())) {
					appList.get(i).setAppDownload(Constants.APP_EXISTING);
					appList.get(i).setEnabled(false);
					appList.get(i).setSelected(false);
					// Also marks the shared model, so a later createXMLFile writes
					// installed="true" for it.
					App.model.getApplications().get(i).setIsInstalled(true);
					appList.get(i).setAppInstalled(true);
				}
			}
		}

		// Local variable that hides the customAdapter field, so this adapter is never stored in
		// the field.
		final AppListAdapter customAdapter = new AppListAdapter(this,
		                                                        appList);
		appListview = this.findViewById(R.id.lvApps);
		appListview.setAdapter(customAdapter);

	}

	private void getAppInfo() {
		PhoneValues.getMNC(this);

		final WebServiceTasks myWebServiceTasksTemp = new WebServiceTasks(this,
		                                                                       WebServiceTasks.GET_TASK);
		final StringBuilder url = new StringBuilder();
		url.append(Constants.SERVICE_URL);
		url.append("applicationlist/getapplicationlist");
		url.append("?modelno=" + PhoneValues.getModelName());
		// When the MNC equals BootComplete.DEFAULT_MNC the fixed operator id 04 is sent. Otherwise
		// the MNC itself is the operator id.
		if (PhoneValues.getMNC(this).equalsIgnoreCase(BootComplete.DEFAULT_MNC)) {
			url.append("&operatorid=04");
		} else {
			url.append("&operatorid=" + PhoneValues.getMNC(this));
		}

		if (App.isConnectionAvailable(this)) {
			// Sent only with a connection. The reply reaches handleResponse under the tag
			// "getapplicationlist".
			myWebServiceTasksTemp.execute(url.toString());
		}
	}

	private void getModelVersion() {
		PhoneValues.getMNC(this);

		final WebServiceTasks myWebServiceTasksTemp = new WebServiceTasks(this,
		                                                                       WebServiceTasks.GET_TASK);
		final StringBuilder url = new StringBuilder();
		url.append(Constants.SERVICE_URL);
		// Its reply reaches handleResponse under the tag "getmodelbymodelno".
		url.append("model/getmodelbymodelno");
		url.append("?modelno=" + PhoneValues.getModelName());
		if (PhoneValues.getMNC(this).equalsIgnoreCase(BootComplete.DEFAULT_MNC)) {
			url.append("&operatorid=04");
		} else {
			url.append("&operatorid=" + PhoneValues.getMNC(this));
		}

		if (App.isConnectionAvailable(this)) {
			myWebServiceTasksTemp.execute(url.toString());
		}
	}

	private boolean isIconFileInFilesDir(final String fileName) {
		try {
			// Resolves both paths canonically. The name passes only if it resolves directly inside
			// the files directory. For example, "com.example.app" passes, while "../x" or "a/b"
			// fails.
			final File base = getFilesDir().getCanonicalFile();
			final File target = new File(base, fileName).getCanonicalFile();
			return base.equals(target.getParentFile());
		} catch (final IOException e) {
			Log.w("IOException",
			      "can't resolve icon file path",
			      e);
			return false;
		}
	}

	private Bitmap readIcon(final String appPackageName) {
		Bitmap bitmap = null;
		// Icons are read only from names that pass the files-directory check.
		if (!isIconFileInFilesDir(appPackageName)) {
			return null;
		}
		final File file = new File(getFilesDir() + "/",
		                           appPackageName);
		if (file.exists()) {
			// DENSITY_NONE keeps the bitmap from being scaled for screen density when drawn.
			bitmap = BitmapFactory.decodeFile(getFilesDir() + "/" + appPackageName);
			if (bitmap != null) {
				bitmap.setDensity(Bitmap.DENSITY_NONE);
			}
		}
		return bitmap;
	}

	@Override public void handleResponse(final String sResponse) {
		// An empty response is ignored. Otherwise the response must report success and carry an
		// array before either tag is handled.
		if (sResponse.length() != 0) {

			final ApplicationListResponse rsp = Utils.prepareResponse(sResponse);
			if (rsp.getResult()) {
				if (rsp.getHasArray()) {
					if (rsp.getResponseTag().equalsIgnoreCase("getapplicationlist")) {

						appList.clear();

						final Model model = new Model();
						model.setModelName(PhoneValues.getModelName());

						final JSONArray resultArray = rsp.getResultJsonArray();
						// optString returns an empty string for a missing key, so absent fields
						// become "" rather than null.
						for (int i = 0; i < resultArray.length(); i++) {
							JSONObject applicationDetail = null;
							try {
								applicationDetail = resultArray.getJSONObject(i);
							} catch (final JSONException e) {
								Log.w(getString(R.string.app_name),
								      e.getLocalizedMessage(),
								      e);
							}
							assert applicationDetail != null;
							final Application application = new Application();

							// The image download is requested only for package names that resolve
							// directly inside the files directory.
							if (isIconFileInFilesDir(applicationDetail.optString("package_name"))) {
								WebServiceTasks.downloadAndSaveApplicationImage(applicationDetail.optString(
										"package_name"),
										this);
							}

							application.setAppName(applicationDetail.optString(
									"application_name"));
							application.setPackageName(applicationDetail.optString(
									"package_name"));
							application.setIsInstalled(false);
							application.setAppId(applicationDetail.optString("application_id"));
							application.setAppInfo(applicationDetail.optString(
									"application_description"));
							application.setAppInfo2(applicationDetail.optString(
									"application_description2"));
							application.setSelected(true);
							application.setEnabled(true);

							// May return null, for example when the icon file does not exist yet,
							// and the application then keeps no image.
							final Bitmap icon = readIcon(applicationDetail.optString("package_name"));
							if (icon != null) {
								application.setAppImage(icon);
							}

							model.addApplication(application);
							appList.add(application);
						}
						// Replaces the global model that setList, createXMLFile and
						// PackageAddedReceiver read.
						App.model = model;
						if (App.model.getApplications().size() == 0) {
							exitApplication();
						}

						final List<ApplicationInfo> infoListInstalled = getInstalledApplication();
						// Same install matching as setList. appList and the new model were filled
						// together in the same order, so index i lines up in both.
						for (int i = 0; i < App.model.getApplications().size(); i++) {
							for (int j = 0; j < infoListInstalled.size(); j++) {
								if ((infoListInstalled.get(j).packageName != null)
								    && infoListInstalled.get(j).packageName.equalsIgnoreCase(appList
								                                                                         .get(i)
								                                                                         .getPackageName())) {
									appList.get(i).setAppDownload(Constants.APP_EXISTING);
									appList.get(i).setEnabled(false);
									appList.get(i).setSelected(false);
									App.model.getApplications().get(i).setIsInstalled(true);
									appList.get(i).setAppInstalled(true);
								}
							}
						}
						// Runs after the install marking, so widget.xml records the current
						// installed flags and the server version in currentModelVersion.
						createXMLFile();
						try {
							// Pauses the calling thread for three seconds before the grid adapter
							// is replaced.
							Thread.sleep(3000);
						} catch (final Exception e) {
							Log.w("thread",
							      e.getMessage(),
							      e);
						}

						customAdapter = new AppListAdapter(this,
						                                   appList);
						appListview.setAdapter(customAdapter);

					} else if (rsp.getResponseTag().equalsIgnoreCase("getmodelbymodelno")) {
						final String incomingVersion = Utils.getVersionFromResponse(sResponse);
						// A different server version updates the stored version and fetches the
						// full list. A matching version reuses the cached App.model through
						// setList.
						if (!incomingVersion.equals(currentModelVersion)) {
							currentModelVersion = incomingVersion;
							getAppInfo();
						} else {
							setList();
							customAdapter = new AppListAdapter(this,
							                                   appList);
							appListview.setAdapter(customAdapter);
						}
					}
				}
			}
		}
	}

	@Override public void handleDownload(final Bitmap input) {

	}

	/**
	 * Firebase Messaging topic that onCreate subscribes to.
	 */
	private final String PNTOPICSTRING = "SamsungWidgetServiceFirebasePN";
}
