/*
 * Receives the foreground push map built by QnockReceivedMessages.handleDataPayload.
 */
package id.codigo.qnocklib.interfaces;

import java.util.Map;

public interface PushCallback {
    void onNotificationReceiveForeground(Map<String, String> dataPayload);
}
