/*
 * Runs one authenticated HTTP GET or POST on a background thread and passes the response body, as
 * a single string, to a ResponseHandler on the main thread. doInBackground calls doResponse, which
 * sends the stored token in an X-AUTH-TOKEN header and returns the body stream only for a 200
 * reply; inputStreamToString then joins its lines. The nested IconDownloader fetches an image,
 * saves it as a PNG in a given directory and passes the bitmap to handleDownload.
 */
package com.obdenix.widget.webservice;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import com.obdenix.widget.Constants;
import com.obdenix.widget.WidgetApp;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class WebServiceTasks extends AsyncTask<String, Integer, String> {
	
	private static final String TAG = "WebServiceTask";
	
	public final static int GET_TASK = 2;
	
	private ResponseHandler responseHandler = null;
	
	/**
	 * Chooses the request branch in doResponse. Any value other than POST_TASK or GET_TASK sends
	 * nothing, and the handler then receives an empty string.
	 */
	private int taskType = -1;
	public static final int POST_TASK = 1;

	/**
	 * Connect and read timeouts in milliseconds. If either expires, the exception is logged and
	 * the result is empty.
	 */
	private static final int CONN_TIMEOUT = 3000;
	private static final int SOCKET_TIMEOUT = 5000;


	public WebServiceTasks(ResponseHandler pResponseHandler, int pTask) {
		responseHandler = pResponseHandler;
		taskType = pTask;
	}
	
	@Override
	protected void onPostExecute(String result) {
		// Runs on the main thread after doInBackground. result is empty, never null, when the
		// request failed or the server did not answer 200.
		responseHandler.handleResponse(result);
	}
	
	@Override
	protected String doInBackground(String... urls) {
		String url = urls[0];
		String result = "";
		InputStream in = doResponse(url);

		if (in != null) {
			try {
				result = inputStreamToString(in);
			} catch (IllegalStateException e) {
				Log.e(TAG, e.getLocalizedMessage(), e);
			}
		}
		
		return result;
	}
	
	private String inputStreamToString(InputStream is) {
		String line = "";
		StringBuilder total = new StringBuilder();

		// Wrap a BufferedReader around the InputStream
		BufferedReader rd = new BufferedReader(new InputStreamReader(is));

		// Read response until the end
		try {
			// readLine drops line terminators, so a body of "a\nb" becomes "ab". On an
			// IOException, the text read so far is returned.
			while ((line = rd.readLine()) != null) {
				total.append(line);
			}
			rd.close();
		} catch (IOException e) {
			Log.e(TAG, e.getLocalizedMessage(), e);
		}

		return total.toString();
	}
	
	private InputStream doResponse(String url) {
		URL serviceUrl = null;
		InputStream responseStream = null;
		HttpURLConnection httpURLConnection = null;
		
		SharedPreferences sharedPref = WidgetApp.getContext().getSharedPreferences("com.obdenix.widget", Context.MODE_PRIVATE);
		// Null when no token has been stored under this key.
		String token = sharedPref.getString("token", null);
		
		try {
			switch (taskType) {
			case POST_TASK:
				serviceUrl = new URL(url);
				httpURLConnection = (HttpURLConnection) serviceUrl.openConnection();
				httpURLConnection.setRequestMethod("POST");
				httpURLConnection.setConnectTimeout(CONN_TIMEOUT);
				httpURLConnection.setReadTimeout(SOCKET_TIMEOUT);
				httpURLConnection.setRequestProperty("X-AUTH-TOKEN", token);
				httpURLConnection.setDoOutput(true);
				// The output stream is opened and closed without anything being written, so the
				// POST carries an empty body.
				OutputStream os = httpURLConnection.getOutputStream();
				os.flush();
				os.close();
				int responseCode = httpURLConnection.getResponseCode();
				System.out.println("POST ApplicationListResponse Code :: " + responseCode);
				// Only 200 yields a stream. Codes such as 201 or 204 leave it null, and
				// doInBackground turns that into an empty string.
				if (responseCode == HttpURLConnection.HTTP_OK) { //success
					responseStream = httpURLConnection.getInputStream();
				} else {
					System.out.println("POST request not worked");
				}
				break;
			case GET_TASK:
				serviceUrl = new URL(url);
				httpURLConnection = (HttpURLConnection) serviceUrl.openConnection();
				httpURLConnection.setRequestMethod("GET");
				httpURLConnection.setConnectTimeout(CONN_TIMEOUT);
				httpURLConnection.setReadTimeout(SOCKET_TIMEOUT);
				httpURLConnection.setRequestProperty("X-AUTH-TOKEN", token);
				// responseCode was declared in the POST case; all cases share one switch scope, so
				// it is assigned here before it is read.
				responseCode = httpURLConnection.getResponseCode();
				System.out.println("GET ApplicationListResponse Code :: " + responseCode);
				if (responseCode == HttpURLConnection.HTTP_OK) { //success
					responseStream = httpURLConnection.getInputStream();
				} else {
					System.out.println("GET request not worked");
				}
				break;
			}
		} catch (Exception e) {
			Log.e(TAG, e.getLocalizedMessage(), e);
		}
		return responseStream;
	}

	
	//Class downloading image from server
	public static class IconDownloader extends AsyncTask<Object, Void, Bitmap> {
		//download an image in the background
		
		public ResponseHandler responseHandler = null;
		
		/**
		 * Directory the PNG is written into; saveImage refuses any name that resolves outside it.
		 */
		private File fileDirToSave;

		public IconDownloader(File pDirectory, ResponseHandler pResponseHandler) {
			fileDirToSave = pDirectory;
			responseHandler = pResponseHandler;
		}

		@Override
		protected Bitmap doInBackground(Object... arg) {
			
			// arg[0] is the image URL and arg[1] the file name without extension; any objects work
			// because toString is called on both.
			String url = arg[0].toString();
			String imageFileName = arg[1].toString();
		
			Bitmap bitMap = downloadFile(url);
			if(bitMap != null){
				saveImage(bitMap, imageFileName);
			}
			
			return bitMap;
		}

		@Override
		protected void onPostExecute(Bitmap response) {
			responseHandler.handleDownload(response);
		}


		private Bitmap downloadFile(String urlStr) {
			Bitmap bitMap = null;
			try {
				URL urlObj = new URL(urlStr);
				HttpURLConnection conn = (HttpURLConnection) urlObj
						.openConnection();
				conn.setDoInput(true);
				conn.connect();

				InputStream is = conn.getInputStream();
				bitMap = BitmapFactory.decodeStream(is);
				// If decodeStream returns null for data it cannot decode, this call throws, the
				// catch below logs it, and null is returned. DENSITY_NONE keeps the bitmap from
				// being scaled for screen density when drawn.
				bitMap.setDensity(Bitmap.DENSITY_NONE);

			} catch (Exception e) {
				Log.w("Exception", "Exception occured.", e);
			}
			return bitMap;
		}

		public void saveImage(Bitmap bitMapImage, String imageFileName) {

			File imageFile = new File(fileDirToSave + "/", imageFileName + ".png");
			try {
				String basePath = new File(fileDirToSave + "/").getCanonicalPath() + File.separator;
				// Compares canonical paths, so a name like "../x" resolves above fileDirToSave and
				// the method returns without writing.
				if (!imageFile.getCanonicalPath().startsWith(basePath)) {
					Log.w("saveImage", "Image file name resolves outside the target directory: " + imageFileName);
					return;
				}
			} catch (IOException ioe) {
				Log.w("IOException", "Could not resolve image file path.", ioe);
				return;
			}
			if(imageFile.exists())
			{
				imageFile.delete();
			}
			FileOutputStream myFileOutputStream = null;
			StringBuilder fileOutputOStreamPath = new StringBuilder();
			fileOutputOStreamPath.append(fileDirToSave).append("/")
					.append(imageFileName).append(".png");
			try {
				myFileOutputStream = new FileOutputStream(
						fileOutputOStreamPath.toString());
				ByteArrayOutputStream myByteArrayOutputStream = new ByteArrayOutputStream();
				// The whole image is compressed in memory first and then written in one call. PNG
				// is lossless, so the quality value of 85 has no effect.
				bitMapImage.compress(Bitmap.CompressFormat.PNG, 85,
						myByteArrayOutputStream);
				byte[] byteArray = myByteArrayOutputStream.toByteArray();
				myFileOutputStream.write(byteArray);
				myFileOutputStream.close();

			} catch (FileNotFoundException fnfe) {
				Log.w("FileNotFoundEx", "FileNotFoundException occured.", fnfe);
			} catch (IOException ioe) {
				Log.w("IOException", "IOException occured.", ioe);
			} finally {
				// Closes the stream in case an exception skipped the close inside the try.
				if (myFileOutputStream != null) {
					try {
						myFileOutputStream.close();
					} catch (IOException ioe) {
						Log.w("IOException",
								"Error in closing FileOutputStream.", ioe);
					}
				}
			}
		}

	};

	public static void downloadAndSaveApplicationImage(String image_url, ResponseHandler pResponseHandler) {
		
		IconDownloader downloadTask = new IconDownloader(WidgetApp.getContext().getFilesDir(), pResponseHandler);
		// For image_url "abc" this fetches SERVICE_URL_IMG + "abc.png" and saves it as abc.png in
		// the app's files directory.
		String fullURL = Constants.SERVICE_URL_IMG + image_url + ".png";
		downloadTask.execute(fullURL, image_url);
	}
	
	public static void downloadAndSaveNotificationImage(String image_url, String packageName, ResponseHandler pResponseHandler) {
		IconDownloader downloadTask = new IconDownloader(WidgetApp.getContext().getFilesDir(), pResponseHandler);
		// Here the URL is used as given, and the saved file is named after packageName with ".png"
		// appended.
		downloadTask.execute(image_url, packageName);
	}
}
