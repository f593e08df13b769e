/*
 * Turns incoming FCM data messages into a big-picture system notification, but only when
 * notifications are enabled and the message's operator and model match this device. One
 * notification is built at a time. A fair single-permit semaphore is taken first. The builder,
 * title, body and pn_id fields then carry state from sendNotification, through an optional image
 * download, to popNotification. popNotification shows the notification, reports it through Utils,
 * clears the fields and releases the permit. For the download, the service passes itself as the
 * ResponseHandler, and its handleDownload callback shows the notification with the bitmap.
 */
package com.obdenix.widget;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.obdenix.widget.webservice.ResponseHandler;
import com.obdenix.widget.webservice.WebServiceTasks;

import java.io.File;
import java.util.Map;
import java.util.concurrent.Semaphore;

public class FirebasePushNotificationService extends FirebaseMessagingService implements ResponseHandler {

    private Notification.Builder notificationBuilder = null;
    private String pn_id = "";
    private String title = "";
    private String body = "";

    /**
     * Fair and single-permit, so waiting messages are handled one at a time in arrival order. The
     * permit is released only in resetNotificationState.
     */
    private final Semaphore available = new Semaphore(1, true);

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
		if (PhoneValues.getNotificationFlag(this)) {
			Map<String, String> data = remoteMessage.getData();

			String operatorId_notification = data.get("operatorid");
			String modelId_notification = data.get("modelcode");

			// Messages for another operator or model are dropped without taking the permit.
			if (PhoneValues.isOperatorSame(getApplicationContext(), operatorId_notification) && PhoneValues.isModelSame(modelId_notification)) {
				try {
					available.acquire();
				} catch (InterruptedException e) {
					Log.e("Semaphore", "acquire exception");
					// Restores the interrupt flag. The message is still processed, even though no
					// permit was taken.
					Thread.currentThread().interrupt(); // kesme durumunu yeniden ayarlıyor
				}
				sendNotification(remoteMessage);
			}
        }
    }

    /**
     * Uygulamadan bildirime tıkladıktan sonra açılacak activity'i belirler ve bildirim objesini üretir
     * FCM payload data alanları: title, packagename, url, image_url, pnid
     *
     * @param remoteMessage : FCM'den gelen bildirimin içeriği
     */
    private void sendNotification(RemoteMessage remoteMessage) {
        Intent intent = new Intent(getApplicationContext(), NotificationOnClickActivity.class);

        // Null payload values are skipped, so the opened activity sees absent keys rather than
        // null extras.
        putExtraStringToIntent("packagename", remoteMessage.getData().get("packagename"), intent);
        putExtraStringToIntent("url", remoteMessage.getData().get("url"), intent);
        putExtraStringToIntent("pnid", remoteMessage.getData().get("pnid"), intent);

        // Kept in fields because popNotification may run later, from the download callback.
        pn_id = remoteMessage.getData().get("pnid");
        title = remoteMessage.getData().get("title");

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets the pending intent be sent only once, so tapping launches the
        // activity a single time.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // body is still empty here; popNotification later replaces the text with the swipe-down
        // string.
        notificationBuilder = new Notification.Builder(this)
                .setSmallIcon(R.drawable.app)
                .setContentTitle(title)
                .setContentText(body)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        setNotificationIcon(remoteMessage);
    }

    private void putExtraStringToIntent(String key, String value, Intent intent) {
        if (value != null) {
            intent.putExtra(key, value);
        }
    }

    /**
     * Eğer bildirim üzerinde bir resim adresi var ise indirsin
     * Yoksa resim olmadan logo ile bildirimi göstersin
     * Resim indirme fonksiyonu da bildirimi etkinleştirsin
     */
    private void setNotificationIcon(RemoteMessage remoteMessage) {

        String image_url = remoteMessage.getData().get("image_url");
        if (image_url != null) {
            // The service passes itself as the handler, so a finished download comes back through
            // handleDownload.
            WebServiceTasks.downloadAndSaveNotificationImage(image_url, pn_id, FirebasePushNotificationService.this);
        } else {
            // With no image URL, the notification is shown right away with a null picture.
            popNotification(null);
        }
    }

    /**
     * Bildirimi uygun state'e getirdikten sonra artık bildirimi popluyor kullanıcıya
     *
     * @param image : Mesajla birlikte gelen resim
     */
    private void popNotification(Bitmap image) {
        Bitmap largeIcon = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.app);

        // Overrides the title, text and small icon set in sendNotification. When there is no
        // image, bigPicture receives null.
        Notification notif = notificationBuilder
                .setContentTitle(title)
                .setContentText(getResources().getString(R.string.swipeDownNotification))
                .setSmallIcon(R.drawable.app_notif_silhoulette)
                .setLargeIcon(largeIcon)
                .setAutoCancel(true)
                .setStyle(new Notification.BigPictureStyle().bigPicture(image).setBigContentTitle(title))
                .build();

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed ID 0 means each new notification replaces the one shown before.
        notificationManager.notify(0 /* ID of notification */, notif);
        // Reported before the reset, because resetNotificationState clears pn_id.
        Utils.createPushNotificationWebServiceRequest(getApplicationContext(), FirebasePushNotificationService.this, pn_id, false, true);
        resetNotificationState();
    }

    /**
     * Bildirim gösterildi, bir sonraki bildirimi handle edebilir
     * title, body ve pn_id stringlerini temizliyor
     * available semaphore'unu bosaltiyor yeni bir mesaj geldiginde basmaya hazir halde bekletiyor
     */
    private void resetNotificationState() {
        title = "";
        body = "";
        pn_id = "";
        // Releasing here lets the next waiting onMessageReceived call continue.
        available.release();
    }

    @Override
    public void handleDownload(Bitmap image) {
        // Download callback: shows the pending notification with the fetched bitmap.
        popNotification(image);
    }

    @SuppressWarnings("EmptyMethod")
    @Override
    public void handleResponse(String response) {
    }

    /**
     * Decodes an image from a fixed path in the app's files directory. Returns null when the file
     * is absent or cannot be decoded.
     */
    private Bitmap readBitmap() {
        String filename = "/data/data/com.obdenix.widget/files/com.dsmart.blu.android.png";
        Bitmap bitmap = null;
        File imageFile = new File(filename);
        if (imageFile.exists()) {
            bitmap = BitmapFactory.decodeFile(filename);
        }
        return bitmap;
    }
}
