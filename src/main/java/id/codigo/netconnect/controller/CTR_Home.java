package id.codigo.netconnect.controller;

import android.os.AsyncTask;

import id.codigo.netconnect.config.ConfigUrl;
import id.codigo.netconnect.helper.http.RzHttp;
import id.codigo.netconnect.model.callback.HttpCallBack;
import id.codigo.netconnect.model.object.ObjDataRequest;

/**
 * Controller of the home screen: the current activities (from CTR_Badges) and the quest count
 * shown in the menu.
 */
public class CTR_Home extends CTR_Badges {

    /**
     * Posts user_id and campaign_id; the data is an array whose first item holds
     * "total_quest_on". No dialog, the count refreshes quietly on every resume.
     */
    public void getCountCampaign(String params, final HttpCallBack callback) {
        RzHttp http = new RzHttp(this) {
            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                if (!result.isEmpty()) {
                    callback.onReceiveResults(new ObjDataRequest(result));
                }
            }
        };
        http.setParams(params).setMethod(RzHttp.POST)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, ConfigUrl.QUEST_COUNT);
    }
}
