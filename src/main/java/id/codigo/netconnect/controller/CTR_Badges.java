/*
 * Sends badge and current-activity requests to the server and passes each non-empty reply to the
 * caller's HttpCallBack as an ObjDataRequest. Each method builds a one-shot RzHttp task bound to
 * this object, sets POST with a parameter string and starts it on AsyncTask's shared thread pool,
 * so several requests can run in parallel. The reply comes back on the main thread in
 * onPostExecute. None of these calls shows a loading dialog.
 */
package id.codigo.netconnect.controller;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import id.codigo.netconnect.config.ConfigUrl;
import id.codigo.netconnect.helper.http.RzHttp;
import id.codigo.netconnect.model.callback.HttpCallBack;
import id.codigo.netconnect.model.object.ObjDataRequest;
import id.codigo.netconnect.model.singelton.TonUser;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Activity yang menyimpan dan mengelola Badges user
 */
public class CTR_Badges extends CTR_BASE{


    public CTR_Badges() {
        super();
    }

    /**
     * params goes to setParams unchanged. If the reply is empty, the callback is never called, so
     * callers get no signal for an empty response.
     */
    public void getListBadgesUser(String params, final HttpCallBack callback){
        RzHttp http = new RzHttp(this) {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                if(!result.isEmpty()){
                    Log.d("send Badge", result);
                    callback.onReceiveResults(new ObjDataRequest(result));
                }
            }
        };
        http.setParams(params).setMethod(RzHttp.POST)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, ConfigUrl.BADGE_USER);
    }

    /**
     * Same flow as getListBadgesUser but aimed at ConfigUrl.QUEST_BADGE_USER, which is why both
     * log under the "send Badge" tag.
     */
    public void getListBadgesCampaignUser(String params, final HttpCallBack callback){
        RzHttp http = new RzHttp(this) {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                if(!result.isEmpty()){
                    Log.d("send Badge", result);
                    callback.onReceiveResults(new ObjDataRequest(result));
                }
            }
        };
        http.setParams(params).setMethod(RzHttp.POST)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, ConfigUrl.QUEST_BADGE_USER);
    }

    /**
     * Takes no params and builds its own. The Uri.Builder holds only a query, so getEncodedQuery
     * yields just user_id=<id> with the id percent-encoded; a stored id of 7 gives user_id=7.
     */
    public void getCurentActivity(final HttpCallBack callback){
        Uri.Builder builder = new Uri.Builder()
                .appendQueryParameter("user_id",TonUser.getInstance(getApplicationContext()).getUserId());
        RzHttp http = new RzHttp(this) {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                if(!result.isEmpty()){
                    callback.onReceiveResults(new ObjDataRequest(result));
                }
            }
        };
        http.setParams(builder.build().getEncodedQuery()).setMethod(RzHttp.POST)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, ConfigUrl.CURRENT_ACTIVITY);
    }

    /**
     * Wrapping the base context here, before anything inflates views, lets Calligraphy apply its
     * fonts to this class's layouts.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

}
