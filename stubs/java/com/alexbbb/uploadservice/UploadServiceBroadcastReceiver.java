// Stand-in for com.alexbbb:uploadservice (com.alexbbb.uploadservice): a small working replacement, not its code.
package com.alexbbb.uploadservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Receives the progress and result of every upload while registered. The events are delivered to
 * the registered receivers on the main thread, without going through the system's broadcasts.
 */
public class UploadServiceBroadcastReceiver extends BroadcastReceiver {
    private static final List<UploadServiceBroadcastReceiver> REGISTERED = new CopyOnWriteArrayList<UploadServiceBroadcastReceiver>();

    public void register(Context context) {
        if (!REGISTERED.contains(this)) {
            REGISTERED.add(this);
        }
    }

    public void unregister(Context context) {
        REGISTERED.remove(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public void onProgress(String uploadId, int progress) {
    }

    public void onProgress(String uploadId, long uploadedBytes, long totalBytes) {
    }

    public void onError(String uploadId, Exception exception) {
    }

    /** serverResponseMessage is the body of the server's response. */
    public void onCompleted(String uploadId, int serverResponseCode, String serverResponseMessage) {
    }

    /** Progress when body and error are null, else the result: an error, or a completion with its body. */
    static void send(final String uploadId, final long uploaded, final long total, final int code, final String body, final Exception error) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (UploadServiceBroadcastReceiver receiver : REGISTERED) {
                    if (error != null) {
                        receiver.onError(uploadId, error);
                    } else if (body != null) {
                        receiver.onCompleted(uploadId, code, body);
                    } else {
                        receiver.onProgress(uploadId, total == 0 ? 100 : (int) (uploaded * 100 / total));
                        receiver.onProgress(uploadId, uploaded, total);
                    }
                }
            }
        });
    }
}
