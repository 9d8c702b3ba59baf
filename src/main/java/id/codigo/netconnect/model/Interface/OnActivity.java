/*
 * Declares fourteen operations. Ten take a string payload plus an HttpCallBack that receives an
 * ObjDataRequest, and getVoteData takes only the callback. The other three use no callback: one
 * returns a string for a TextView, one takes two strings, and one returns an Obj_Notification for
 * an int ID.
 */
package id.codigo.netconnect.model.Interface;

import android.widget.TextView;

import id.codigo.netconnect.model.callback.HttpCallBack;
import id.codigo.netconnect.model.object.Obj_Notification;

public interface OnActivity {

    void getCorrectQuiz(String data, HttpCallBack callBack);
    void sendShake(String data, HttpCallBack callBack);
    void sendQuiz(String data, HttpCallBack callBack);
    String checktTimer(TextView tv);
    void sendVote(String data, HttpCallBack callBack);
    void sendRate(String data, HttpCallBack callBack);
    void sendGame(String data, HttpCallBack callBack);
    void sendQNA(String data, HttpCallBack callBack);
    void sendFyi(String data, HttpCallBack callBack);
    void sendClapBoo(String data, HttpCallBack callBack);
    void getVoteData(HttpCallBack callBack);
    void getVoteCount(String data, HttpCallBack callBack);
    void lockActivity(String data, String key);
    Obj_Notification getDataQuiz(int ID);
}
