/*
 * Callbacks that receive either a finished text response or a downloaded bitmap.
 */
package com.obdenix.widget.webservice;

import android.graphics.Bitmap;

public interface ResponseHandler {
	void handleResponse(String response);
	void handleDownload(Bitmap response);
}
