/*
 * Runs the FYI card screen, where opening the card is the whole answer. The notification id comes
 * from the launching intent. When the notification is neither answered nor ended, the screen sends
 * one request carrying the user, notification, quest, program and program-list ids. The reply's
 * status is then written back onto the notification inside a Realm transaction.
 */
package id.codigo.netconnect.view.activity.card.fyi;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import id.codigo.netconnect.R;
import id.codigo.netconnect.config.ConfigParams;
import id.codigo.netconnect.controller.CTR_Activity;
import id.codigo.netconnect.model.callback.HttpCallBack;
import id.codigo.netconnect.model.object.ObjDataRequest;
import id.codigo.netconnect.model.singelton.TonUser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for an FYI card; opening it counts as the answer, so the submit runs once per
 * notification unless it is already answered or ended.
 */
public class ACT_FYI extends CTR_Activity {
   

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fyi);

        // The id falls back to 0 when the intent carries no extra under
        // ConfigParams.NOTIFICATION_ID.
        notification_id=getIntent().getIntExtra(ConfigParams.NOTIFICATION_ID,0);
        setQuizDetail();

        // obj_notification is read only after setQuizDetail has run, and nothing below touches it
        // when it is null.
        if(obj_notification!=null){
            // An answered or ended card is not submitted again, as on the other cards.
            if(obj_notification.getIs_answer()==true||obj_notification.getIs_end()==true){

            }else{
                onSubmit();
            }

        }
        // The share button is shown in every case, including when obj_notification is null or no
        // submit was sent.
        btnShare.setVisibility(View.VISIBLE);

    }


    /**
     * Dereferences obj_notification without a check, so callers must make sure it is non-null, as
     * onCreate does.
     */
    public  void  onSubmit(){

        // Uri.Builder URL-encodes each value, and getEncodedQuery joins them as key=value pairs
        // separated by &, with no leading "?".
        Uri.Builder builder=new Uri.Builder()
                .appendQueryParameter(ConfigParams.USER_ID,
                        TonUser.getInstance(getApplicationContext()).getUserId())
                .appendQueryParameter(ConfigParams.NOTIFICATION_ID,
                        String.valueOf(obj_notification.getNotification_id()))
                .appendQueryParameter(ConfigParams.QUEST_ID,
                        String.valueOf(obj_notification.getCampaign_id()))
                .appendQueryParameter(ConfigParams.PROGRAM_ID,
                        String.valueOf(obj_notification.getProgram_id()))
                .appendQueryParameter("programlist_id",
                        String.valueOf(obj_notification.getProgram_list_id()));

        sendFyi(builder.build().getEncodedQuery(), new HttpCallBack() {
            @Override
            public void onReceiveResults(ObjDataRequest CallBack) {
                // Both branches write to the notification between beginTransaction and
                // commitTransaction; a JSONException is caught inside, so the commit still runs.
                realm.beginTransaction();
                if(CallBack.getStatus()==true){
                    Log.d("QNa Respone", CallBack.getMesagge());
                    try {
                        JSONObject answerdata = new JSONObject();
                        answerdata.put("response", "udah");
                        obj_notification.setIs_answer(true);
                        obj_notification.setData_answer(answerdata.toString());
                        Intent RESULT_DATA = new Intent();
                        RESULT_DATA.putExtra("RESULT_BADGE", CallBack.getData());
                        // Only a successful reply hands result code 9 and the returned data, under
                        // RESULT_BADGE, back to the screen that started this one.
                        setResult(9, RESULT_DATA);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }else{
                    // A failed reply leaves is_answer false, so the card is submitted again the
                    // next time it is opened.
                    obj_notification.setIs_answer(false);
                }
                realm.commitTransaction();

            }
        });


    }

}
