/*
 * Callback that delivers a push token string once it is available.
 */
package id.codigo.qnocklib.interfaces;

public interface TokenCallback {
    void onTokenReceived(String token);
}
