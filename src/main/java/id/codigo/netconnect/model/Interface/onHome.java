/*
 * Declares two operations: one takes a string and an HttpCallBack, and the other takes nothing.
 */
package id.codigo.netconnect.model.Interface;

import id.codigo.netconnect.model.callback.HttpCallBack;

public interface onHome {
    void getActivityList(String data, HttpCallBack callBack);
    void getActivityByFilter();


}
