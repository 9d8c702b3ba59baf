/*
 * Runs general user requests: points, timer and app-version lookups and a login-status check. Each
 * method starts a one-shot RzHttp task on the application context and AsyncTask's thread pool,
 * with no loading dialog. The reply is handed to the caller's HttpCallBack as an ObjDataRequest on
 * the main thread. Pausing the activity clears the shared_in_home preference flag, as
 * CTR_UserAccount does.
 */
package id.codigo.netconnect.controller;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import id.codigo.netconnect.config.ConfigShared;
import id.codigo.netconnect.config.ConfigUrl;
import id.codigo.netconnect.helper.SharedPreferenceService;
import id.codigo.netconnect.helper.http.RzHttp;
import id.codigo.netconnect.model.callback.HttpCallBack;
import id.codigo.netconnect.model.object.ObjDataRequest;

import io.realm.Realm;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class CTR_Users extends CTR_BASE{

    public Realm realm;

    public CTR_Users() {
        super();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }




    /**
     * Sets shared_in_home to false on every pause, so any screen relying on it sees false once
     * this activity is no longer in front.
     */
    @Override
    protected void onPause() {
        super.onPause();
        new SharedPreferenceService(getApplicationContext())
                .saveBoolean(ConfigShared.shared_in_home, false);
    }


    /**
     * Logs the raw reply under the getAppVersion tag before the empty check, then forwards only a
     * non-empty reply from ConfigUrl.QUEST_POINT.
     */
    protected void getPoint(String params, final HttpCallBack callback){
        RzHttp http = new RzHttp(this.getApplicationContext()) {
            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                Log.d("getAppVersion", result);
                if (!result.isEmpty()) {
                    callback.onReceiveResults(new ObjDataRequest(result));
                }
            }
        };
        http.setMethod(RzHttp.POST).setParams(params)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, ConfigUrl.QUEST_POINT);
    }

    /**
     * Uses GET with no parameters. Unlike the other methods here, it forwards every reply, so the
     * callback also receives an ObjDataRequest built from an empty string.
     */
    protected void getTimer(final HttpCallBack callback){
        RzHttp http = new RzHttp(this.getApplicationContext()) {
            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                callback.onReceiveResults(new ObjDataRequest(result));
            }
        };
        http.setMethod(RzHttp.GET)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, ConfigUrl.TIMER);
    }

    /**
     * GET with no parameters. A non-empty reply from ConfigUrl.APPSVERSION is logged and then
     * forwarded.
     */
    protected void getAppVersion(final HttpCallBack callback){
        RzHttp http = new RzHttp(this.getApplicationContext()) {
            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                if (!result.isEmpty()) {
                    Log.d("getAppVersion", result);
                    callback.onReceiveResults(new ObjDataRequest(result));
                }
            }
        };
        http.setMethod(RzHttp.GET)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, ConfigUrl.APPSVERSION);
    }

    /**
     * POSTs the caller's params to ConfigUrl.STATUSLOGIN without a dialog, logging every reply
     * before forwarding only a non-empty one.
     */
    protected void getStatusLogin(String params, final HttpCallBack callback){
        RzHttp http = new RzHttp(this.getApplicationContext()) {
            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                Log.d("getStatusLogin", result);
                if (!result.isEmpty()) {
                    callback.onReceiveResults(new ObjDataRequest(result));
                }
            }
        };
        http.setParams(params).setMethod(RzHttp.POST)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, ConfigUrl.STATUSLOGIN);
    }

    /**
     * Wraps the base context with Calligraphy before attaching it, as the other controllers do.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

}
