/*
 * Builds and posts tray notifications for pushes. showNotificationMessage resolves an icon, wraps
 * the given intent in a PendingIntent, creates the "qnock" channel on Android O and later, and
 * applies the optional timestamp and colour. playNotificationSound and isAppIsInBackground are
 * independent helpers; an instance carries only a context and an accent colour.
 */
package id.codigo.qnocklib.utils;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import java.util.List;

/**
 * Tray notifications and the notification sound for pushes.
 */
public class NotificationUtils {
    /**
     * The same channel id is used to create the channel and for every builder; the platform allows
     * creating an existing channel again on each call.
     */
    private static final String CHANNEL_ID = "qnock";

    private final Context mContext;
    private final String bgColor;

    public NotificationUtils(Context mContext, String bgColor) {
        this.mContext = mContext;
        this.bgColor = bgColor;
    }

    /**
     * Posts a notification that opens intent. The small icon is iconName looked up in
     * packageName; when none is found, the app's own launcher icon.
     */
    public void showNotificationMessage(String title, String message, String timeStamp, Intent intent, String packageName, String iconName) {
        int icon = 0;
        if (packageName != null && iconName != null)
            icon = mContext.getResources().getIdentifier(iconName, "drawable", packageName);
        // getIdentifier returns 0 when the name is not found, and that 0 triggers the
        // launcher-icon fallback.
        if (icon == 0)
            icon = mContext.getApplicationInfo().icon;

        // The clock cast to int serves as both the notification id and the PendingIntent request
        // code, so notifications posted in different milliseconds each get their own id and
        // intent.
        int id = (int) System.currentTimeMillis();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_UPDATE_CURRENT refreshes the extras when a PendingIntent with the same request code
        // already exists.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Notifications", NotificationManager.IMPORTANCE_DEFAULT));

        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, CHANNEL_ID)
                .setSmallIcon(icon)
                .setContentTitle(title)
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        // A null or non-numeric timestamp throws NumberFormatException, which is an
        // IllegalArgumentException, and an unknown colour string throws the same type. Both calls
        // sit in one try, so a bad timestamp also skips the colour; the notification is still
        // posted.
        try {
            // timeStamp is in seconds
            builder.setWhen(Long.parseLong(timeStamp) * 1000);
            if (!TextUtils.isEmpty(bgColor))
                builder.setColor(Color.parseColor(bgColor));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        manager.notify(id, builder.build());
    }

    public void playNotificationSound() {
        // null when the device has no default notification sound
        Ringtone ringtone = RingtoneManager.getRingtone(mContext, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        if (ringtone != null)
            ringtone.play();
    }

    /**
     * True unless one of this app's processes is in the foreground.
     */
    public static boolean isAppIsInBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // getRunningAppProcesses can return null, and then the app counts as in the background.
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // Only processes with exactly IMPORTANCE_FOREGROUND count; a process that is
                // visible but not foreground does not.
                if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && process.pkgList != null) {
                    for (String pkg : process.pkgList) {
                        if (pkg.equals(context.getPackageName()))
                            return false;
                    }
                }
            }
        }
        return true;
    }
}
