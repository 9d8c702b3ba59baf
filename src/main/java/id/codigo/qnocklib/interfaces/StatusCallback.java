/*
 * Callback that delivers a status string to the caller asynchronously.
 */
package id.codigo.qnocklib.interfaces;

public interface StatusCallback {
    void onStatusReceived(String status);
}
