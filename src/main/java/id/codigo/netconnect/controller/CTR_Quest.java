/*
 * Quest list loading: getListQuset posts the caller's parameters to the quest list endpoint on
 * AsyncTask's thread pool. The loading dialog stays up for the whole request, and a non-empty
 * reply reaches the caller's HttpCallBack as an ObjDataRequest.
 */
package id.codigo.netconnect.controller;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import id.codigo.netconnect.config.ConfigUrl;
import id.codigo.netconnect.helper.http.RzHttp;
import id.codigo.netconnect.model.callback.HttpCallBack;
import id.codigo.netconnect.model.object.ObjDataRequest;

import io.realm.Realm;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class CTR_Quest extends CTR_BASE{

    public Realm realm;

    public CTR_Quest() {
        super();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

  /**
   * onPreExecute and onPostExecute both run on the main thread. The dialog is dismissed after the
   * empty check, so it closes even when the reply is empty and the callback is skipped.
   */
  protected void getListQuset(String params, final HttpCallBack callback){
      RzHttp http = new RzHttp(this) {
          @Override
          protected void onPreExecute() {
              super.onPreExecute();
              dialogLoadingConnect.show();
          }

          @Override
          protected void onPostExecute(String result) {
              super.onPostExecute(result);
              if(!result.isEmpty()){
                  Log.d("sendLogin", result);
                  callback.onReceiveResults(new ObjDataRequest(result));
              }
              dialogLoadingConnect.dismiss();
          }
      };
      http.setParams(params).setMethod(RzHttp.POST)
              .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, ConfigUrl.QUEST_LIST);
  }


    /**
     * Calligraphy wraps the context before it is attached, so its fonts reach this activity's
     * views.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

}
