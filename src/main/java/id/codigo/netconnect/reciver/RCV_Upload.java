/*
 * Inherits all upload-event handling from UploadServiceBroadcastReceiver and adds nothing of its
 * own.
 */
package id.codigo.netconnect.reciver;

import com.alexbbb.uploadservice.UploadServiceBroadcastReceiver;

public class RCV_Upload extends UploadServiceBroadcastReceiver {
}
