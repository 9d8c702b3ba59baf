// Stand-in for com.alexbbb:uploadservice (com.alexbbb.uploadservice): a small working replacement, not its code.
package com.alexbbb.uploadservice;

/**
 * Uploads run one at a time on a background thread (not in an Android service, so nothing needs
 * declaring in the manifest).
 */
public class UploadService {
    static volatile MultipartUploadRequest current;

    /** Cancels the running upload; its receivers get onError. */
    public static void stopCurrentUpload() {
        MultipartUploadRequest running = current;
        if (running != null) {
            running.cancel();
        }
    }
}
