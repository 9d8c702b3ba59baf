/*
 * Routes incoming push payloads either to the notification tray or to the running app.
 * handleNotificationPayload acts only while the app is in the foreground: it sends a local
 * "pushNotification" broadcast and plays a sound. handleDataPayload parses the "data" entry as
 * JSON. In the background it builds a tray notification whose intent opens objClass. In the
 * foreground it plays a sound and hands the message, unix id and data to the PushCallback. Parse
 * and callback failures inside that try are printed, not rethrown.
 */
package id.codigo.qnocklib.controller;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import id.codigo.qnocklib.config.QNOCKPUSH;
import id.codigo.qnocklib.interfaces.PushCallback;
import id.codigo.qnocklib.utils.NotificationUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class QnockReceivedMessages {
    private static final String TAG="";
    Context ctx;
    Class objClass;
    private NotificationUtils notificationUtils;
    String username="", password="", appSecret="", messages="", packageName="", iconName="", bgColor="";

    /**
     * bgColor is later passed to NotificationUtils as the tray notification colour; the
     * credentials are only stored.
     */
    public QnockReceivedMessages(Context ctx, String appSecret, String password, String username, Class objClass, String bgColor)
    {
        this.ctx = ctx;
        this.appSecret = appSecret;
        this.password = password;
        this.username = username;
        this.objClass = objClass;
        this.bgColor = bgColor;
    }

    public void handleNotificationPayload(String body)
    {
        handleNotification(body);
    }

    public void handleDataPayload(Map data, PushCallback callback)
    {
        Map<String, String> dataPayload = new HashMap<>();
        // The cast runs before the try, so a non-String "data" value throws ClassCastException to
        // the caller; a missing or malformed JSON string fails inside the try and is only printed.
        String notif = (String) data.get("data");
        String unixId = (String) data.get("unix_id");
        try{
            JSONObject jsonNotif = new JSONObject(notif);
            if (NotificationUtils.isAppIsInBackground(ctx)) {
                // app is in background, show the notification in notification tray
                handleNotif(jsonNotif, unixId);
            }
            else{
                // The foreground path needs notification.body and a top-level "data" key; if
                // either is missing, the JSONException skips the callback entirely.
                String message = jsonNotif.getJSONObject("notification").getString("body");
                String dataNotif = jsonNotif.getString("data");
                dataPayload.put(QNOCKPUSH.UNIX_ID.toString(), unixId);
                dataPayload.put(QNOCKPUSH.MESSAGE.toString(), message);
                dataPayload.put(QNOCKPUSH.DATA.toString(), dataNotif);

                Intent resultIntent = new Intent(ctx, objClass);
                resultIntent.putExtra(QNOCKPUSH.MESSAGE.toString(), message);
                resultIntent.putExtra(QNOCKPUSH.UNIX_ID.toString(),unixId);
                resultIntent.putExtra(QNOCKPUSH.DATA.toString(), dataNotif);
                NotificationUtils notificationUtils = new NotificationUtils(ctx,"");
                notificationUtils.playNotificationSound();
                // Keys come from QNOCKPUSH, so receivers should read the map with the same enum
                // strings; a null callback throws here and is caught below.
                callback.onNotificationReceiveForeground(dataPayload);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Needs notification.body, title and icon plus top-level "data"; any missing key throws to
     * handleDataPayload's catch and no notification is shown.
     */
    private void handleNotif(JSONObject json, String unixId) throws Exception{
        JSONObject obj = json.getJSONObject("notification");
        String message = obj.getString("body");
        String title = obj.getString("title");
        String icon = obj.getString("icon");
        // Integer division truncates to whole seconds, e.g. 1234567 ms gives "1234".
        Long tsLong = System.currentTimeMillis()/1000;
        String ts = tsLong.toString();
        Intent resultIntent = new Intent(ctx, objClass);
        resultIntent.putExtra(QNOCKPUSH.UNIX_ID.toString(), unixId);
        resultIntent.putExtra(QNOCKPUSH.MESSAGE.toString(), message);
        resultIntent.putExtra(QNOCKPUSH.DATA.toString(), json.getString("data"));
        // The payload's icon is looked up among the host app's drawables.
        showNotificationMessage(ctx, title, message, ts, resultIntent, ctx.getPackageName(), icon, bgColor);
    }

    /**
     * In the background this does nothing, so the body is dropped rather than shown in the tray.
     */
    private void handleNotification(String message) {
        if (!NotificationUtils.isAppIsInBackground(ctx)) {
            // app is in foreground, broadcast the push message
            Intent pushNotification = new Intent("pushNotification");
            pushNotification.putExtra("message", message);
            LocalBroadcastManager.getInstance(ctx).sendBroadcast(pushNotification);
            // play notification sound
            NotificationUtils notificationUtils = new NotificationUtils(ctx,"");
            notificationUtils.playNotificationSound();

        }
    }

    /**
     * Showing notification with text only
     * */
    private void showNotificationMessage(Context context, String title, String message, String timeStamp, Intent intent, String packageName, String iconName, String color)
    {
        // Each call replaces the shared notificationUtils field with a new instance built with the
        // given colour.
        notificationUtils = new NotificationUtils(context, color);
        notificationUtils.showNotificationMessage(title, message, timeStamp, intent, packageName, iconName);
    }

    /**
     * Showing notification with text and image
     * */
    private void showNotificationMessageWithBigImage(Context context, String title, String message, String timeStamp, Intent intent, String imageUrl) {
        notificationUtils = new NotificationUtils(context,"");
        notificationUtils.showNotificationMessage(title, message, timeStamp, intent, null, imageUrl);
    }
}
