/*
 * Firebase calls this for each incoming message. A message with data goes to
 * QnockReceivedMessages.handleDataPayload, with a callback that rebroadcasts it locally; a
 * notification-only message hands just its body to handleNotificationPayload.
 */
package id.codigo.qnocklib.service;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import id.codigo.qnocklib.config.QNOCKPUSH;
import id.codigo.qnocklib.controller.Qnock;
import id.codigo.qnocklib.controller.QnockReceivedMessages;
import id.codigo.qnocklib.interfaces.PushCallback;

import java.util.Map;

/**
 * Receiving side of the library: hands each arriving push to QnockReceivedMessages. In the
 * foreground a data push is broadcast locally as "pushNotification" with its three values.
 */
public class QnockMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // A new QnockReceivedMessages is made for each message, and the activity to open is
        // resolved again on each call.
        QnockReceivedMessages receivedMessages = new QnockReceivedMessages(this, "", "", "", activityToOpen(), "");
        // A message that carries both data and a notification is handled only as data.
        if (remoteMessage.getData().size() > 0) {
            receivedMessages.handleDataPayload(remoteMessage.getData(), new PushCallback() {
                @Override
                public void onNotificationReceiveForeground(Map<String, String> dataPayload) {
                    Intent pushNotification = new Intent("pushNotification");
                    // Each QNOCKPUSH key is copied into the intent extras under the same name; a
                    // key missing from the payload becomes a null extra.
                    for (QNOCKPUSH key : QNOCKPUSH.values()) {
                        pushNotification.putExtra(key.toString(), dataPayload.get(key.toString()));
                    }
                    LocalBroadcastManager.getInstance(QnockMessagingService.this).sendBroadcast(pushNotification);
                }
            });
        } else if (remoteMessage.getNotification() != null) {
            receivedMessages.handleNotificationPayload(remoteMessage.getNotification().getBody());
        }
    }

    /**
     * The class registered with Qnock; in a process where nothing registered yet, the app's
     * launcher activity.
     */
    private Class<?> activityToOpen() {
        Class<?> registered = Qnock.instance.getActivityToOpen();
        if (registered == null) {
            // This fallback applies when Qnock.registerReceiver was not called in this process.
            // Any failure here, such as a missing launch intent, is printed and null is returned.
            try {
                registered = Class.forName(getPackageManager().getLaunchIntentForPackage(getPackageName()).getComponent().getClassName());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return registered;
    }
}
