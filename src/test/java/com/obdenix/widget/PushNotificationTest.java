/*
 * Tests FirebasePushNotificationService and NotificationOnClickActivity. A message is shown only
 * when its operator id and model code match this phone and notifications are on, and an image_url
 * adds a big picture. Showing and tapping are each reported to savepushnotification. A tap opens
 * the installed package, else its store page, else the message's url.
 */
package com.obdenix.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PushNotificationTest extends AppTestBase {

	@Test
	public void messageForThisPhonePostsNotificationAndReportsIt() {
		// Operator 01 and model SM-G960F match the base setup, so this message is shown.
		deliver(message("01", "SM-G960F"));
		Notification notification = notifications().get(0);
		assertEquals("Yeni uygulama", notification.extras.getString(Notification.EXTRA_TITLE));
		assertNull(notification.extras.get(Notification.EXTRA_PICTURE));
		waitFor(() -> requests("savepushnotification").contains("savepushnotification?pnid=7&clicked=false&shown=true"));
	}

	@Test
	public void messageWithImageUrlPostsThePicture() {
		Map<String, String> data = message("01", "SM-G960F");
		// The image is fetched from the service's image path, so the notification may be posted
		// only after a wait.
		data.put("image_url", Constants.SERVICE_URL_IMG + "com.ornek.havadurumu.png");
		deliver(data);
		waitFor(() -> !notifications().isEmpty());
		assertNotNull(notifications().get(0).extras.get(Notification.EXTRA_PICTURE));
		waitFor(() -> !requests("savepushnotification").isEmpty());
	}

	@Test
	public void otherPhonesMessagesOrNotificationsOffPostNothing() {
		// Wrong operator, then wrong model, then the right phone with notifications off: none of
		// the three is posted.
		deliver(message("02", "SM-G960F"));
		deliver(message("01", "SM-A505F"));
		PhoneValues.setNotificationFlag(context, false);
		deliver(message("01", "SM-G960F"));
		assertTrue(notifications().isEmpty());
	}

	@Test
	public void tapOpensInstalledAppElseStorePageElseUrlAndIsReported() {
		installPackage("com.ornek.kolayfatura");
		installViewer("com.ornek.magaza", "market");
		deliver(message("01", "SM-G960F"));
		// The intent saved behind the notification is replayed into NotificationOnClickActivity to
		// see what it starts.
		Intent tap = shadowOf(notifications().get(0).contentIntent).getSavedIntent();
		assertEquals("com.ornek.kolayfatura", tapResult(tap).getComponent().getPackageName());
		waitFor(() -> requests("savepushnotification").contains("savepushnotification?pnid=7&clicked=true&shown=false"));

		// An uninstalled package falls back to its market link, and with no package the url opens;
		// the four reports are the shown one plus three taps.
		tap.putExtra("packagename", "com.ornek.yoltarifi");
		assertEquals("market://details?id=com.ornek.yoltarifi", tapResult(tap).getDataString());
		tap.removeExtra("packagename");
		assertEquals("https://ornek.com/kampanya", tapResult(tap).getDataString());
		waitFor(() -> requests("savepushnotification").size() == 4);
	}

	private Intent tapResult(Intent tap) {
		// setup runs the activity through create, start and resume, so it has already started its
		// target when returned.
		Activity activity = Robolectric.buildActivity(NotificationOnClickActivity.class, tap).setup().get();
		return shadowOf(activity).getNextStartedActivity();
	}

	private Map<String, String> message(String operatorId, String modelCode) {
		Map<String, String> data = new HashMap<>();
		data.put("operatorid", operatorId);
		data.put("modelcode", modelCode);
		data.put("title", "Yeni uygulama");
		data.put("pnid", "7");
		data.put("packagename", "com.ornek.kolayfatura");
		data.put("url", "https://ornek.com/kampanya");
		return data;
	}

	/** The push host's part: hands the message to the app's messaging service. */
	private void deliver(Map<String, String> data) {
		// The service is built through Robolectric and called directly with the data map as the
		// message.
		Robolectric.setupService(FirebasePushNotificationService.class).onMessageReceived(new RemoteMessage(data));
	}

	private List<Notification> notifications() {
		return shadowOf(context.getSystemService(NotificationManager.class)).getAllNotifications();
	}
}
