/*
 * Declares the single callback through which an ObjDataRequest result reaches its receiver.
 */
package id.codigo.netconnect.model.callback;

import id.codigo.netconnect.model.object.ObjDataRequest;

public interface HttpCallBack {
    void onReceiveResults(ObjDataRequest result);
}
