package com.obdenix.widget;

import com.obdenix.widget.webservice.WebServiceTasks;

/**
 * Servisten uygulamanın güncel sürümünü soruyor; servise ulaşılamazsa sonuç null.
 */
public class VersionChecker extends WebServiceTasks {

	public VersionChecker() {
		super(null, WebServiceTasks.GET_TASK);
	}

	@Override
	protected String doInBackground(String... urls) {
		return Utils.getVersionFromResponse(super.doInBackground(
				Constants.SERVICE_URL + "application/getversion?packagename=" + Constants.PACKAGE_NAME));
	}

	@Override
	protected void onPostExecute(String result) {
		// Sonuç get() ile alınıyor.
	}
}
