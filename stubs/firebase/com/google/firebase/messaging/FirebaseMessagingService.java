/*
 * Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (the push service can't be had here):
 * a plain android.app.Service. Delivering a message, the push host's part, is calling onMessageReceived.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

	public void onMessageReceived(RemoteMessage remoteMessage) {
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
