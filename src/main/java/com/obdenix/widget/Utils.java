/*
 * Shared helpers for the cached list and the web service. getXmlFile parses widget.xml into a new
 * Model and the static operatorName, and publishes the model to App.model only after a full parse.
 * prepareResponse wraps a service answer in an ApplicationListResponse, and getVersionFromResponse
 * reads the version from it. The two request builders send statistics and notification reports as
 * POST tasks only when a connection is available; otherwise the report is dropped.
 */
package com.obdenix.widget;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import com.obdenix.widget.utilities.ApplicationListResponse;
import com.obdenix.widget.webservice.ResponseHandler;
import com.obdenix.widget.webservice.WebServiceTasks;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class Utils {

	/**
	 * Set while parsing, so it can change even when a later parse error leaves App.model
	 * untouched.
	 */
	public static String operatorName = null; // widget.xml'de kayıtlı operatörün adı

	/**
	 * MainActivity'nin yazdığı widget.xml'i okuyor: Utils.operatorName ve App.model'i dolduruyor.
	 * @return widgetVersion; dosya yoksa null
	 */
	public static String getXmlFile(Context context) {
		final File file = new File(context.getFilesDir(), "widget.xml");
		// Returning here leaves App.model and operatorName as they were.
		if (!file.exists()) {
			return null;
		}
		String version = null;
		final Model model = new Model();
		// The model name is the phone's own and is not read from the file.
		model.setModelName(PhoneValues.getModelName());
		try (FileInputStream in = new FileInputStream(file)) {
			final XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			// Only start tags are acted on, so widgetVersion, Operator and App may sit at any
			// depth and in any order; a later Operator tag overwrites an earlier one.
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event != XmlPullParser.START_TAG) {
					continue;
				}
				if (parser.getName().equals("widgetVersion")) {
					version = parser.nextText();
				} else if (parser.getName().equals("Operator")) {
					operatorName = parser.getAttributeValue(null, "name");
				} else if (parser.getName().equals("App")) {
					final Application application = new Application();
					application.setAppName(parser.getAttributeValue(null, "name"));
					application.setPackageName(parser.getAttributeValue(null, "packagename"));
					// Boolean.valueOf gives false for a missing attribute or any text other than
					// true, case ignored.
					application.setIsInstalled(Boolean.valueOf(parser.getAttributeValue(null, "installed")));
					application.setAppInfo(parser.getAttributeValue(null, "info1"));
					application.setAppInfo2(parser.getAttributeValue(null, "info2"));
					application.setAppId(parser.getAttributeValue(null, "id"));
					model.addApplication(application);
				}
			}
		} catch (IOException | XmlPullParserException e) {
			Log.w(Constants.TAG, "widget.xml okunamadı", e);
			// The partly built model is dropped, and App.model keeps its previous value.
			return null;
		}
		App.model = model;
		return version;
	}

	/**
	 * Servisin cevabını ({"result", "tag", "message", "data"}) ApplicationListResponse'a çeviriyor.
	 */
	public static ApplicationListResponse prepareResponse(String response) {
		final ApplicationListResponse rsp = new ApplicationListResponse();
		// These defaults are what a caller gets when the answer isn't JSON: result false, no
		// array, and the other fields unset.
		rsp.setResult(false);
		rsp.setHasArray(false);
		try {
			final JSONObject json = new JSONObject(response);
			rsp.setResultJsonObj(json);
			// The opt getters give false or an empty string for a missing key instead of throwing.
			rsp.setResult(json.optBoolean("result"));
			rsp.setResponseTag(json.optString("tag"));
			rsp.setResponseMessage(json.optString("message"));
			// optJSONArray is null when data is missing or isn't an array; hasArray records
			// whether the array was set.
			final JSONArray data = json.optJSONArray("data");
			if (data != null) {
				rsp.setHasArray(true);
				rsp.setResultJsonArray(data);
			}
		} catch (JSONException e) {
			Log.w(Constants.TAG, "prepareResponse - cevap JSON değil", e);
		}
		return rsp;
	}

	/**
	 * Cevabın ilk data elemanındaki version; yoksa null.
	 */
	public static String getVersionFromResponse(String response) {
		final JSONArray data = prepareResponse(response).getResultJsonArray();
		final JSONObject first = data.optJSONObject(0);
		// An empty data array or a first element without version gives null. A numeric version
		// comes back as text, so {"version":3} gives "3".
		return first == null ? null : first.optString("version", null);
	}

	/**
	 * İstatistik kaydını (görüntülendi, tıklandı, yüklendi) servise gönderiyor.
	 */
	public static void createWebServiceRequest(Context context, ResponseHandler responseHandler, boolean viewed,
	                                           boolean clicked, boolean installed, String appId) {
		// With model SM-G960F, operator 01 and app 101 this sends
		// savestatistics?modelno=SM-G960F&operatorid=01&applicationid=101&viewed=true&clicked=true&installed=false.
		if (App.isConnectionAvailable(context)) {
			new WebServiceTasks(responseHandler, WebServiceTasks.POST_TASK).execute(Constants.SERVICE_URL
					+ "statistics/savestatistics?modelno=" + PhoneValues.getModelName()
					+ "&operatorid=" + PhoneValues.getOperatorId(context) + "&applicationid=" + appId
					+ "&viewed=" + viewed + "&clicked=" + clicked + "&installed=" + installed);
		}
	}

	/**
	 * Bildirimin gösterildiğini ya da tıklandığını servise bildiriyor.
	 */
	public static void createPushNotificationWebServiceRequest(Context context, ResponseHandler responseHandler,
	                                                           String pnId, boolean clicked, boolean shown) {
		// Offline, the report is neither sent nor kept for later.
		if (App.isConnectionAvailable(context)) {
			new WebServiceTasks(responseHandler, WebServiceTasks.POST_TASK).execute(Constants.SERVICE_URL
					+ "pushnotification/savepushnotification?pnid=" + pnId + "&clicked=" + clicked + "&shown=" + shown);
		}
	}
}
