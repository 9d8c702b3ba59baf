/*
 * Base activity for account screens. It wraps login, registration, profile, email, password,
 * phone, favourite, leaderboard, device-login and logout requests, each in a one-shot RzHttp task
 * run on AsyncTask's thread pool. Most request methods follow one path: the parameters are posted,
 * onPostExecute runs on the main thread, and a non-empty reply becomes an ObjDataRequest handed to
 * the caller's HttpCallBack. Some requests keep the loading dialog up for their whole run, while
 * the ones built on the application context never show it. sendLogout also clears the stored
 * session and restarts at the login screen when the server reports success.
 */
package id.codigo.netconnect.controller;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.webkit.CookieManager;

import id.codigo.netconnect.config.ConfigParams;
import id.codigo.netconnect.config.ConfigShared;
import id.codigo.netconnect.config.ConfigUrl;
import id.codigo.netconnect.helper.SharedPreferenceService;
import id.codigo.netconnect.helper.http.RzHttp;
import id.codigo.netconnect.model.callback.HttpCallBack;
import id.codigo.netconnect.model.object.ObjDataRequest;
import id.codigo.netconnect.model.singelton.TonUser;
import id.codigo.netconnect.service.ServiceFavorite;
import id.codigo.netconnect.view.activity.netaccount.ACT_UserAccountLogin;

import io.realm.Realm;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class CTR_UserAccount extends CTR_BASE{

    public Realm realm;

    public CTR_UserAccount() {
        super();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Hits the same ConfigUrl.BADGE_USER endpoint as CTR_Badges.getListBadgesUser, but logs under
     * the sendLogin tag and shows no dialog.
     */
    protected void getLeaderboardBadge(String params, final HttpCallBack callback){
        RzHttp http = new RzHttp(this) {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                if(!result.isEmpty()){
                    Log.d("sendLogin", result);
                    callback.onReceiveResults(new ObjDataRequest(result));
                }
            }
        };
        http.setParams(params).setMethod(RzHttp.POST)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, ConfigUrl.BADGE_USER);
    }

    /**
     * Reads from ConfigUrl.GLOBAL_POINT without a dialog. A caller running it beside
     * getLeaderboard therefore sees only that method's dialog.
     */
    protected void getLeaderboardPoint(String params, final HttpCallBack callback){
        RzHttp http = new RzHttp(this) {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                if(!result.isEmpty()){
                    Log.d("sendLogin", result);
                    callback.onReceiveResults(new ObjDataRequest(result));
                }
            }
        };
        http.setParams(params).setMethod(RzHttp.POST)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, ConfigUrl.GLOBAL_POINT);
    }

    /**
     * The dialog is shown before the request and dismissed after the callback returns. An empty
     * reply skips the callback but still closes the dialog.
     */
    protected void getLeaderboard(String params, final HttpCallBack callback){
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
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, ConfigUrl.LEADERBOARD);
    }

    /**
     * Posts the caller's params to ConfigUrl.USERINFO with no dialog and forwards any non-empty
     * reply unchanged.
     */
    protected void getUserInfo(String params, final HttpCallBack callback){
        RzHttp http = new RzHttp(this) {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                if(!result.isEmpty()){
                    Log.d("sendLogin", result);
                    callback.onReceiveResults(new ObjDataRequest(result));
                }
            }
        };
        http.setParams(params).setMethod(RzHttp.POST)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, ConfigUrl.USERINFO);
    }

    /**
     * The login reply is only logged and forwarded. Nothing here writes TonUser or a token, so the
     * callback must store whatever the session needs from the ObjDataRequest.
     */
    protected void sendLogin(String params, final HttpCallBack callback){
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
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, ConfigUrl.NETLOGIN);
    }

    /**
     * Same dialog-wrapped flow as sendLogin but aimed at ConfigUrl.USERFORGOT, and the reply is
     * not logged.
     */
    protected void sendForgot(String params, final HttpCallBack callback){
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
                    callback.onReceiveResults(new ObjDataRequest(result));
                }
                dialogLoadingConnect.dismiss();
            }
        };
        http.setParams(params).setMethod(RzHttp.POST)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, ConfigUrl.USERFORGOT);
    }

    /**
     * Posts to ConfigUrl.USEREMIALVERIFY while the dialog is up. An empty reply closes the dialog
     * without calling back.
     */
    protected void sendResendEmail(String params, final HttpCallBack callback){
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
                    callback.onReceiveResults(new ObjDataRequest(result));
                }
                dialogLoadingConnect.dismiss();
            }
        };
        http.setParams(params).setMethod(RzHttp.POST)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, ConfigUrl.USEREMIALVERIFY);
    }

    /**
     * Posts the new email parameters to ConfigUrl.USERUPDATEEMAIL. The dialog is shown on the main
     * thread before the background work starts.
     */
    protected void sendEditEmail(String params, final HttpCallBack callback){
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
                    callback.onReceiveResults(new ObjDataRequest(result));
                }
                dialogLoadingConnect.dismiss();
            }
        };
        http.setParams(params).setMethod(RzHttp.POST)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, ConfigUrl.USERUPDATEEMAIL);
    }

    /**
     * Registration follows the same show, post, forward-if-non-empty, dismiss order as sendLogin,
     * using ConfigUrl.NETREGISTER.
     */
    protected void sendRegister(String params, final HttpCallBack callback){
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
                    callback.onReceiveResults(new ObjDataRequest(result));
                }
                dialogLoadingConnect.dismiss();
            }
        };
        http.setParams(params).setMethod(RzHttp.POST)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, ConfigUrl.NETREGISTER);
    }

    /**
     * Built on the application context with no onPreExecute override, so no dialog appears while
     * the profile update runs.
     */
    protected void sendEditProfile(String params, final HttpCallBack callback){
        RzHttp http = new RzHttp(getApplicationContext()) {
            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                if(!result.isEmpty()) {
                    callback.onReceiveResults(new ObjDataRequest(result));
                }
            }
        };
        http.setParams(params).setMethod(RzHttp.POST)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, ConfigUrl.USERUPDATEINFO);
    }

    /**
     * Same silent application-context request as sendEditProfile, sent to
     * ConfigUrl.USERUPDATEINFOMORE.
     */
    protected void sendEditAdditionalProfile(String params, final HttpCallBack callback){
        RzHttp http = new RzHttp(getApplicationContext()) {
            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                if(!result.isEmpty()) {
                    callback.onReceiveResults(new ObjDataRequest(result));
                }
            }
        };
        http.setParams(params).setMethod(RzHttp.POST)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, ConfigUrl.USERUPDATEINFOMORE);
    }

    /**
     * Password change posts to ConfigUrl.USERUPDATEPASS with the dialog shown for the whole
     * request.
     */
    protected void sendEditPass(String params, final HttpCallBack callback){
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
                    callback.onReceiveResults(new ObjDataRequest(result));
                }
                dialogLoadingConnect.dismiss();
            }
        };
        http.setParams(params).setMethod(RzHttp.POST)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, ConfigUrl.USERUPDATEPASS);
    }

    protected void getStatusLogin(String params, final HttpCallBack callback){


    }




    /**
     * Posts the phone parameters to ConfigUrl.USERCHNAGEPHONE with the dialog up, then forwards a
     * non-empty reply.
     */
    protected void sendPhoneSms(String params, final HttpCallBack callback){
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
                    callback.onReceiveResults(new ObjDataRequest(result));
                }
                dialogLoadingConnect.dismiss();
            }
        };
        http.setParams(params).setMethod(RzHttp.POST)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, ConfigUrl.USERCHNAGEPHONE);
    }

    /**
     * Posts to ConfigUrl.USERSMSCONFIRM in the same dialog-wrapped way as sendPhoneSms.
     */
    protected void sendVerifySms(String params, final HttpCallBack callback){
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
                    callback.onReceiveResults(new ObjDataRequest(result));
                }
                dialogLoadingConnect.dismiss();
            }
        };
        http.setParams(params).setMethod(RzHttp.POST)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, ConfigUrl.USERSMSCONFIRM);
    }

    /**
     * Unlike the other requests, the reply is not parsed. A new ObjDataRequest is marked with
     * status true and message "success", and the raw body is stored as its data, so the callback
     * must parse that body itself. It uses RzHttp.CJ, sets no parameters and shows no dialog.
     */
    protected void getCity(final HttpCallBack callback){
        RzHttp http = new RzHttp(getApplicationContext()) {

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                if(!result.isEmpty()) {
                    ObjDataRequest objData = new ObjDataRequest();
                    objData.setStatus(true);
                    objData.setMesagge("success");
                    objData.setData(result);
                    callback.onReceiveResults(objData);
                }
            }
        };
            http.setMethod(RzHttp.CJ).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, ConfigUrl.GETCITY);
    }

    /**
     * Clears the shared_in_home flag each time this activity pauses, whether it is being covered
     * or finished.
     */
    @Override
    protected void onPause() {
        super.onPause();
        new SharedPreferenceService(getApplicationContext())
                .saveBoolean(ConfigShared.shared_in_home, false);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Starts ServiceFavorite with an explicit intent and no extras. Nothing is returned here, so
     * any result arrives outside this method.
     */
    protected void loadDataFavorite(){
        Intent start = new Intent(getApplicationContext(), ServiceFavorite.class);
        startService(start);
    }

    /**
     * Favourite edits post silently to ConfigUrl.USERUPDATEFAVORITE; there is no dialog, unlike
     * sendFavorite.
     */
    protected void sendEditFavorite(String params, final HttpCallBack callback){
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
        http.setParams(params).setMethod(RzHttp.POST)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, ConfigUrl.USERUPDATEFAVORITE);
    }

    /**
     * Posts to ConfigUrl.USERFAVORITE with the dialog shown until after the callback.
     */
    protected void sendFavorite(String params, final HttpCallBack callback){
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
                    callback.onReceiveResults(new ObjDataRequest(result));
                }
                dialogLoadingConnect.dismiss();
            }
        };
        http.setParams(params).setMethod(RzHttp.POST)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, ConfigUrl.USERFAVORITE);
    }


    /**
     * Builds its own parameters: the device's Settings.Secure.ANDROID_ID under
     * ConfigParams.USER_IMEI and the stored user id under ConfigParams.USER_ID, encoded as two
     * key=value pairs joined by &. Message becomes the dialog text before the dialog is shown.
     */
    protected void sendLoginDevice(final String Message, final HttpCallBack callback){

        Uri.Builder builder = new Uri.Builder()
                .appendQueryParameter(ConfigParams.USER_IMEI, Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID))
                .appendQueryParameter(ConfigParams.USER_ID,TonUser.getInstance(this.getApplicationContext()).getUserId());
        RzHttp http = new RzHttp(this) {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                dialogLoadingConnect.setMessage(Message);
                dialogLoadingConnect.show();
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                if(!result.isEmpty()) {
                    callback.onReceiveResults(new ObjDataRequest(result));
                }
                dialogLoadingConnect.dismiss();
            }
        };
        http.setMethod(RzHttp.POST).setParams(builder.build().getEncodedQuery())
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, ConfigUrl.USERSETLOGIN);
    }

    /**
     * Sends the same ANDROID_ID and user id pair as sendLoginDevice, but to ConfigUrl.USERLOGOUT,
     * showing Message in the dialog while it runs.
     */
    protected void sendLogout(final String Message, final HttpCallBack callback){
        Uri.Builder builder = new Uri.Builder()
                .appendQueryParameter(ConfigParams.USER_IMEI, Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID))
                .appendQueryParameter(ConfigParams.USER_ID,TonUser.getInstance(this.getApplicationContext()).getUserId());
        RzHttp http = new RzHttp(this) {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                dialogLoadingConnect.setMessage(Message);
                dialogLoadingConnect.show();
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                Log.d("SAVE ID", "--> ayam "+result );
                if(!result.isEmpty()) {
                    Log.d("SAVE ID", "--> ayam " );
                    ObjDataRequest objData = new ObjDataRequest(result);
                    callback.onReceiveResults(objData);
                    // The status check comes after the callback, so the callback sees the reply
                    // both when logout succeeds and when it fails, and before any session data is
                    // cleared.
                    if(objData.getStatus()) {
                        Log.d("SAVE ID", "--> ayam " );
                        try {
                            Log.d("SAVE ID", "--> ayam " );
                            // Sleeps 1500 ms inside onPostExecute before the stored session is
                            // cleared. An interruption is only printed and the logout carries on.
                            Thread.sleep(1500);
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                        Log.d("SAVE ID", "--> ayam " );
                        // The user data and the access token are both overwritten with empty
                        // strings rather than removed.
                        TonUser.getInstance(getApplicationContext()).setDataUser("");
                        TonUser.getInstance(getApplicationContext()).setAccessToken("");
                        Log.d("SAVE ID", "--> kambing" );
                        CookieManager cookieManager = CookieManager.getInstance();
                        // removeSessionCookie drops only the WebView store's session cookies;
                        // persistent cookies remain.
                        cookieManager.removeSessionCookie();
                        Intent logout = new Intent(getApplicationContext(), ACT_UserAccountLogin.class);
                        // NEW_TASK with CLEAR_TASK empties the existing back stack, so Back cannot
                        // return to the old screens. NO_HISTORY keeps the login screen out of the
                        // stack once the user leaves it.
                        logout.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY|Intent.FLAG_ACTIVITY_NEW_TASK
                                |Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(logout);
                        // finish() also closes this instance, which would otherwise survive
                        // underneath the new task.
                        finish();
                    }
                }
                // The dialog is dismissed last on every path, including after finish() on a
                // successful logout.
                dialogLoadingConnect.dismiss();
            }
        };
        http.setMethod(RzHttp.POST).setParams(builder.build().getEncodedQuery())
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, ConfigUrl.USERLOGOUT);
    }
    /**
     * Calligraphy's wrapper is applied before the context is attached, so it covers every view
     * this activity inflates.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

}
