// Stand-in for com.alexbbb:uploadservice (com.alexbbb.uploadservice): a small working replacement, not its code.
package com.alexbbb.uploadservice;

/** Settings of the progress notification; this replacement posts no notification. */
public class UploadNotificationConfig {
    public UploadNotificationConfig setAutoClearOnSuccess(boolean autoClearOnSuccess) {
        return this;
    }
}
