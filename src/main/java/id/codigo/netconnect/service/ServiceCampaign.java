/*
 * Syncs campaign push-channel subscriptions: posts the user id with campaign_id 0 to the quest
 * list URL, then for each returned campaign subscribes or unsubscribes the Qnock channel "QUEST_"
 * plus its id with the current Firebase token. The service stops itself for this start once the
 * response is handled.
 */
package id.codigo.netconnect.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.IBinder;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;

import id.codigo.netconnect.config.ConfigParams;
import id.codigo.netconnect.config.ConfigUrl;
import id.codigo.netconnect.helper.SharedPreferenceService;
import id.codigo.netconnect.helper.http.RzHttp;
import id.codigo.netconnect.model.object.ObjDataRequest;
import id.codigo.netconnect.model.singelton.TonUser;
import id.codigo.qnocklib.controller.Qnock;

import org.json.JSONArray;
import org.json.JSONException;

public class ServiceCampaign extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        Uri.Builder data = new Uri.Builder()
                .appendQueryParameter(ConfigParams.USER_ID, TonUser.getInstance(getApplicationContext()).getUserId())
                .appendQueryParameter("campaign_id","0");
        // onPostExecute runs on the main thread after the POST finishes.
        new RzHttp(getApplicationContext()){
            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                Log.d("Data QUEST",result);
                final ObjDataRequest objData = new ObjDataRequest(result);
                if (objData.getStatus()) {
                    Log.d("SUB QUEST", objData.getData().toString());

                    try {
                        // The payload must parse as a JSON array; a parse error or an entry
                        // without campaign_id ends the loop there, and changes already made for
                        // earlier entries are kept.
                        JSONArray jData = new JSONArray(objData.getData());
                        for (int i = 0; i <jData.length() ; i++) {

                            SharedPreferenceService sharedpreferences = new SharedPreferenceService(getApplicationContext());
                            // Campaigns are subscribed unless the user has turned them off
                            if (sharedpreferences.getBoolean(jData.getJSONObject(i).getString("campaign_id"),true)){
                                // Example: campaign id 12 maps to channel QUEST_12.
                                Qnock.instance.subscribeChannel("QUEST_"+jData.getJSONObject(i).getString("campaign_id"), FirebaseInstanceId.getInstance().getToken(), TonUser.getInstance(getApplicationContext()).getUserId());
                            }else {
                                Qnock.instance.unsubscribeChannel("QUEST_"+jData.getJSONObject(i).getString("campaign_id"), FirebaseInstanceId.getInstance().getToken());
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                // Reached on success, on a failed status and after JSON errors alike;
                // stopSelf(startId) keeps the service alive if a newer start is pending.
                stopSelf(startId);
            }
        }.setParams(data.build().getEncodedQuery()).setMethod( RzHttp.POST).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{ ConfigUrl.QUEST_LIST});
        // Not sticky: a kill before the response arrives drops this sync until the next start.
        return START_NOT_STICKY;

    }
}
