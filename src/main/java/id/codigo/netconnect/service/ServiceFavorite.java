/*
 * Syncs the user's favourite programs: posts the user id to the favourite URL, reads the
 * net_account_token array from the response object, and builds one Obj_Program per entry. Programs
 * with status 1 go into the subscribe list and all others into the unsubscribe list, each as
 * "PROGRAM_" plus the program id, and each non-empty list goes to Qnock in one batch call. The
 * same programs then replace what Realm held, and the service stops itself for this start.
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
import id.codigo.netconnect.helper.http.RzHttp;
import id.codigo.netconnect.helper.realmdb.Help_RealmDB;
import id.codigo.netconnect.model.object.ObjDataRequest;
import id.codigo.netconnect.model.object.Obj_Program;
import id.codigo.netconnect.model.singelton.TonUser;
import id.codigo.qnocklib.controller.Qnock;

import io.realm.RealmList;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceFavorite extends Service {

    /**
     * Channels to subscribe, rebuilt for every response.
     */
    private ArrayList<String> arrChannel;
    /**
     * Channels to unsubscribe, rebuilt alongside arrChannel.
     */
    private ArrayList<String> arrChannelun;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        Uri.Builder data = new Uri.Builder()
                .appendQueryParameter(ConfigParams.USER_ID, TonUser.getInstance(getApplicationContext()).getUserId());

        new RzHttp(getApplicationContext()){
            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);

                final ObjDataRequest objData = new ObjDataRequest(result);
                if (objData.getStatus()) {

                    Log.d("FAVOREITE", objData.getData().toString());
                    arrChannel = new ArrayList<>();
                    arrChannelun = new ArrayList<>();

                    RealmList<Obj_Program> arrCat = new RealmList<>();
                    JSONArray jData;
                    try {
                        // The data must re-parse as a JSON object holding net_account_token; any
                        // JSONException here or within the loop skips the Qnock calls and the
                        // Realm replace, so one bad entry leaves stored programs and subscriptions
                        // as they were.
                        JSONObject jObject = new JSONObject(objData.getData().toString());

                        jData = jObject.getJSONArray("net_account_token");

                        for (int i = 0; i <jData.length() ; i++) {
                            Obj_Program objCat = new Obj_Program();
                            objCat.setId(jData.getJSONObject(i).getString(ConfigParams.PROGRAM_ID));
                            objCat.setName(jData.getJSONObject(i).getString(ConfigParams.PROGRAM_NAME));
                            objCat.setImg(jData.getJSONObject(i).getString(ConfigParams.PROGRAM_IMG));
                            objCat.setStatus((1==jData.getJSONObject(i).getInt(ConfigParams.PROGRAM_STATUS)));
                            arrCat.add(objCat);

                            // Example: an entry with program id 5 and status 1 adds PROGRAM_5 to
                            // arrChannel, while status 0 or 2 puts it in arrChannelun.
                            if (jData.getJSONObject(i).getInt(ConfigParams.PROGRAM_STATUS) == 1) {
                                arrChannel.add("PROGRAM_" + objCat.getId());
                            } else {
                                arrChannelun.add("PROGRAM_"+objCat.getId());
                            }
                        }

                        // Unsubscribes are sent before subscribes, and an empty list skips its
                        // call.
                        if (arrChannelun.size() > 0)
                            Qnock.instance.unsubscribeMultipleChannel(arrChannelun, FirebaseInstanceId.getInstance().getToken(), TonUser.getInstance(getApplicationContext()).getUserId());
                        if (arrChannel.size() > 0)
                            Qnock.instance.subscribeMultipleChannel(arrChannel, FirebaseInstanceId.getInstance().getToken(), TonUser.getInstance(getApplicationContext()).getUserId());

                        // Replace the locally stored programs with the fresh list
                        new Help_RealmDB(getApplicationContext()).clearProgram();
                        new Help_RealmDB(getApplicationContext()).saveDataAll(arrCat);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }
                stopSelf(startId);
            }
        }.setParams(data.build().getEncodedQuery()).setMethod( RzHttp.POST).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{ ConfigUrl.USERFAVORITE});
        // Sticky: after a kill the system may restart the service with a null intent, which is not
        // read here, so the fetch simply reruns.
        return START_STICKY;

    }
}
