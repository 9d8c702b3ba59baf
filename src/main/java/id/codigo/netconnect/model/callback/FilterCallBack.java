/*
 * Declares one callback that receives a single Integer, which may be null.
 */
package id.codigo.netconnect.model.callback;

public interface FilterCallBack {
    void onSendCallBack(Integer data);
}
