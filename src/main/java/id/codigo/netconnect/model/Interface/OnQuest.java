/*
 * Declares seven queries that each report through an HttpCallBack rather than a return value;
 * getQuestList takes no input, while each of the others takes one string argument.
 */
package id.codigo.netconnect.model.Interface;

import id.codigo.netconnect.model.callback.HttpCallBack;

public interface OnQuest {
    void getQuestList(HttpCallBack callBack);
    void getBadgeList(String data, HttpCallBack callBack);
    void getBadgeDetail(String data, HttpCallBack callBack);
    void getQuestPoint(String data, HttpCallBack callBack);
    void getQuestPointDetail(String data, HttpCallBack callBack);
    void getQuestDetail(String type_id,HttpCallBack callBack);
    void getQuestLeaderBoard(String type_id,HttpCallBack callBack);
}
