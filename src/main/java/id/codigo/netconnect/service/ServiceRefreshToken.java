/*
 * Exchanges the stored refresh token and user email for new tokens once, when the service is
 * created. The POST goes to the refresh-token URL on the thread pool, and a response whose status
 * is "success" updates both the access and refresh tokens in TonUser. The pending request is kept
 * so that destroying the service cancels it.
 */
package id.codigo.netconnect.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.IBinder;
import android.util.Log;

import id.codigo.netconnect.config.ConfigUrl;
import id.codigo.netconnect.helper.http.RzHttp;
import id.codigo.netconnect.model.singelton.TonUser;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceRefreshToken extends Service {
    /**
     * Holds the in-flight refresh request so onDestroy can cancel it; it stays null until onCreate
     * runs.
     */
    AsyncTask refresh=null;
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        Log.e("Jalanin service","ERROR");
        refreshToken();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Later start requests do not trigger another refresh; only a new creation of the service
        // does.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if(refresh!=null){
            refresh.cancel(true);
        }
    }

    public void refreshToken(){
        Uri.Builder dataRefres = new Uri.Builder().appendQueryParameter("refresh_token", TonUser.getInstance(getApplicationContext()).getRefreshToken())
                .appendQueryParameter("user_email", TonUser.getInstance(getApplicationContext()).getUserEmail());
       refresh = new RzHttp(getApplicationContext()){
            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);

                JSONObject objData = null;
                try {
                    Log.d("service", " --> response received");
                    objData = new JSONObject(result);
                    // Only an exact "success" status stores tokens; "failed" or any other value
                    // leaves TonUser unchanged, and a missing status key throws into the catch.
                    if ( !objData.getString("status").equals("failed")) {
                        if (objData.getString("status").equals("success")){
                            Log.e("refreshToken",objData.getString("status"));

                            TonUser.getInstance(getApplicationContext()).setAccessToken(objData.getString("net_account_token"));
                            TonUser.getInstance(getApplicationContext()).setRefreshToken(objData.getString("refresh_token"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }.setMethod(RzHttp.REFRESH).setParams(dataRefres.build().getEncodedQuery()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{ ConfigUrl.REFRESHTOKEN});


    }
}
