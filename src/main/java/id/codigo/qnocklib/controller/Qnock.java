/*
 * Talks to the push service through form-encoded HTTP POSTs. registerReceiver fetches the Firebase
 * token on a background pool thread, posts it to "register" and, on success, goes back to the main
 * thread to send a local broadcast. The channel methods reuse the same post helper through send,
 * which only queues the work and ignores the result. The activity class passed at registration is
 * kept in the enum's single instance, and QnockMessagingService reads it later to decide which
 * activity a push opens.
 */
package id.codigo.qnocklib.controller;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Client of the push service: registers this device's Firebase token and subscribes it to
 * channels. The service address is the system property "qnock.server".
 */
public enum Qnock {
    instance;

    /**
     * Read once when the enum is loaded. Each request appends its path to this value, so it needs
     * a trailing slash.
     */
    private static final String BASE = System.getProperty("qnock.server", "http://localhost:8080/qnock/");

    private Class<?> activityToOpen;

    /**
     * Registers the device token with the push service, then sends the local broadcast
     * "registrationComplete" on the main thread. Pushes will open activityToOpen.
     */
    public void registerReceiver(Context context, Class<?> activityToOpen) {
        this.activityToOpen = activityToOpen;
        // The application context is kept for the later broadcast, so the background task does not
        // hold the caller's activity.
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // When Firebase has no token yet, this is null and nothing is posted or broadcast.
                String token = FirebaseInstanceId.getInstance().getToken();
                if (token != null && post("register", "token", token, "device", "android")) {
                    // The broadcast is posted to the main looper, so receivers run on the main
                    // thread.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            LocalBroadcastManager.getInstance(appContext).sendBroadcast(new Intent("registrationComplete"));
                        }
                    });
                }
            }
        });
    }

    public Class<?> getActivityToOpen() {
        return activityToOpen;
    }

    public void subscribeChannel(String channel, String fcmToken, String userId) {
        send("subscribe", "token", fcmToken, "user_id", userId, "channel", channel);
    }

    public void unsubscribeChannel(String channel, String fcmToken) {
        send("unsubscribe", "token", fcmToken, "channel", channel);
    }

    public void subscribeMultipleChannel(ArrayList<String> channels, String fcmToken, String userId) {
        // Several channels go in one request as a comma-joined list: [news, sport] becomes
        // "news,sport".
        send("subscribe", "token", fcmToken, "user_id", userId, "channel", TextUtils.join(",", channels));
    }

    public void unsubscribeMultipleChannel(ArrayList<String> channels, String fcmToken, String userId) {
        send("unsubscribe", "token", fcmToken, "channel", TextUtils.join(",", channels));
    }

    private void send(final String path, final String... params) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                post(path, params);
            }
        });
    }

    /**
     * Form-encoded POST of key, value pairs (null sent as ""); true on a 2xx answer.
     */
    private static boolean post(String path, String... params) {
        Uri.Builder form = new Uri.Builder();
        // params alternate key and value, so their count must be even.
        for (int i = 0; i < params.length; i += 2) {
            form.appendQueryParameter(params[i], params[i + 1] == null ? "" : params[i + 1]);
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(BASE + path).openConnection();
            // With both timeouts set, a stalled server cannot hold a pool thread without limit.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(form.build().getEncodedQuery().getBytes("UTF-8"));
            out.close();
            int code = connection.getResponseCode();
            Log.d("Qnock", path + " --> " + code);
            // Any 2xx status counts as success. Other codes and every exception give false, and
            // the finally block closes the connection either way.
            return code >= 200 && code < 300;
        } catch (Exception e) {
            Log.e("Qnock", path + " " + e);
            return false;
        } finally {
            if (connection != null)
                connection.disconnect();
        }
    }
}
