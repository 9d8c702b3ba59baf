/*
 * Shows a quiz from the current notification as a list of answers and sends the user's choice to
 * the server. onCreate reads quiz_id and type from the notification's data_detail JSON and sets up
 * the adapter as a text list or an image grid. If the quiz is already answered or has ended, it
 * locks the adapter, marks the stored answer and, for ended quizzes, fetches the correct one. A
 * choice arrives as an EventBus MessageEvent only while the activity is between onStart and
 * onStop. onMessageEvent posts it and, on success, saves the answer to obj_notification in a realm
 * transaction, then finishes with result code 9 once the dialog is dismissed.
 */
package id.codigo.netconnect.view.activity.card.quiz;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import id.codigo.netconnect.R;
import id.codigo.netconnect.adapter.AdapterAnswer;
import id.codigo.netconnect.config.ConfigParams;
import id.codigo.netconnect.controller.CTR_Activity;
import id.codigo.netconnect.model.callback.HttpCallBack;
import id.codigo.netconnect.model.object.ObjDataRequest;
import id.codigo.netconnect.model.singelton.TonUser;
import id.codigo.netconnect.view.activity.MessageEvent;
import id.codigo.netconnect.view.custome.NetDialog;
import id.codigo.netconnect.view.custome.NetToast;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class ACT_Quiz extends CTR_Activity {
    private String quiz_id;
    private RecyclerView recView;
    private AdapterAnswer adapter;
    private NestedScrollView nsvAnswer;
    private NetDialog dialogAlert;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz);
        // notification_id is assigned before setQuizDetail runs, and obj_notification is checked
        // right after it; a missing extra gives 0.
        notification_id = getIntent().getIntExtra(ConfigParams.NOTIFICATION_ID, 0);
        setQuizDetail();
        recView = (RecyclerView) findViewById(R.id.rvAnswer);
        adapter = new AdapterAnswer(getApplicationContext());
        adapter.setHasStableIds(false);
        if (obj_notification != null) {
            try {
                // data_detail must be JSON with "quiz_id" and "type"; a missing key throws
                // JSONException, caught below, which leaves the RecyclerView without an adapter or
                // layout manager, and leaves quiz_id null if that key was the one missing.
                JSONObject jsonData = new JSONObject(obj_notification.getData_detail());
                quiz_id = jsonData.getString("quiz_id");
                // Only the exact type "text" gets a one-column vertical list of text answers; any
                // other type gets image answers in a two-column grid.
                if (jsonData.getString("type").equals("text")) {
                    adapter.setImage(false);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                    recView.setAdapter(adapter);
                    adapter.setData(obj_notification);
                    recView.setLayoutManager(layoutManager);
                } else {
                    adapter.setImage(true);
                    GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
                    recView.setAdapter(adapter);
                    adapter.setData(obj_notification);
                    recView.setLayoutManager(layoutManager);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // An open, unanswered quiz skips this block and stays selectable.
            if (obj_notification.getIs_answer() || obj_notification.getIs_end()) {
                boolean is_answer = obj_notification.getIs_answer();
                // Answered but still open: lock the adapter and mark the stored answer. An
                // answered quiz that has also ended falls to the next branch, so "ended" takes
                // precedence.
                if (!obj_notification.getIs_end() & is_answer) {
                    adapter.setIsEnd(true);
                    new NetToast(getApplicationContext(), "You already participate");
                    adapter.setAnswerPosition(obj_notification.getData_answer());
                } else if (obj_notification.getIs_end()) {
                    adapter.setIsEnd(true);
                    // The correct answer is fetched only for ended quizzes; the request is
                    // asynchronous, so the adapter is updated later.
                    getCorrectAnswer();
                    new NetToast(getApplicationContext(), "Sorry time is over");
                    // A user who never answered has an empty data_answer, so an object with
                    // quiz_list_id 0 is passed instead of an empty string.
                    if (obj_notification.getData_answer().isEmpty()) {
                        adapter.setAnswerPosition("{quiz_list_id:0}");
                    } else {
                        adapter.setAnswerPosition(obj_notification.getData_answer());
                    }
                }
                Log.d("Answer", " --> " + obj_notification.getData_answer());
            }

        }
    }

    // The event message has the form "<respond_id>@<initial>"
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final MessageEvent event) {
        // A new dialog is created per event and shows a wait state until the server replies.
        dialogAlert = new NetDialog(ACT_Quiz.this);
        dialogAlert.show();
        dialogAlert.pleaseWaitData();
        // For a message "12@B", respond_id is "12" and initial is "B"; a message without "@" makes
        // index 1 throw ArrayIndexOutOfBoundsException before any request is sent.
        Uri.Builder builder = new Uri.Builder()
                .appendQueryParameter(ConfigParams.USER_ID, TonUser.getInstance(getApplicationContext()).getUserId())
                .appendQueryParameter(ConfigParams.NOTIFICATION_ID, String.valueOf(obj_notification.getNotification_id()))
                .appendQueryParameter(ConfigParams.QUEST_ID, String.valueOf(obj_notification.getCampaign_id()))
                .appendQueryParameter(ConfigParams.PROGRAM_ID, String.valueOf(obj_notification.getProgram_id()))
                .appendQueryParameter(ConfigParams.PROGRAM_LIST_ID, String.valueOf(obj_notification.getProgram_list_id()))
                .appendQueryParameter("respond_id", event.getMessage().split("@")[0])
                .appendQueryParameter("initial", event.getMessage().split("@")[1]);
        Log.d("Quiz Respose", event.getMessage());
        sendQuiz(builder.build().getEncodedQuery(), new HttpCallBack() {
            @Override
            public void onReceiveResults(final ObjDataRequest CallBack) {
                Log.d("Quiz Respose",event.toString());
                if (CallBack.getStatus()) {
                    adapter.setIsAswer(true);
                    // The answered flag and stored answer are changed between beginTransaction and
                    // commitTransaction below, so both are saved together.
                    realm.beginTransaction();
                    dialogAlert.sendDataSuccessMessage(msgThanks);
                    // With respond_id "12" this stores {"quiz_list_id":"12"}, the form onCreate
                    // passes to setAnswerPosition when the quiz is reopened.
                    JSONObject answer = new JSONObject();
                    try {
                        answer.put("quiz_list_id",event.getMessage().split("@")[0]);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    obj_notification.setIs_answer(true);
                    obj_notification.setData_answer(String.valueOf(answer.toString()));
                    // The result reaches the caller only after the user dismisses the success
                    // dialog: code 9 with the server data as RESULT_BADGE.
                    dialogAlert.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            Intent intent = new Intent();
                            intent.putExtra("RESULT_BADGE", CallBack.getData());
                            setResult(9, intent);
                            finish();
                        }
                    });
                    realm.commitTransaction();
                } else {
                    // On failure nothing is saved, so the quiz can be answered again.
                    dialogAlert.sendDataFailed(CallBack.getMesagge());
                }

            }
        });
    }

    /**
     * Requests the correct answer using the quiz_id parsed in onCreate; a failed response is
     * ignored and the adapter keeps its state.
     */
    private void getCorrectAnswer() {
        Uri.Builder builder = new Uri.Builder()
                .appendQueryParameter(ConfigParams.USER_ID, TonUser.getInstance(getApplicationContext()).getUserId())
                .appendQueryParameter(ConfigParams.NOTIFICATION_ID, String.valueOf(obj_notification.getNotification_id()))
                .appendQueryParameter(ConfigParams.PROGRAM_ID, String.valueOf(obj_notification.getProgram_id()))
                .appendQueryParameter(ConfigParams.PROGRAM_LIST_ID, String.valueOf(obj_notification.getProgram_list_id()))
                .appendQueryParameter("quiz_id", quiz_id);
        getCorrectQuiz(builder.build().getEncodedQuery(), new HttpCallBack() {
            @Override
            public void onReceiveResults(ObjDataRequest CallBack) {
                if (CallBack.getStatus()) {
                        adapter.setDataQuizCorrect(CallBack.getData());
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration here and removal in onStop mean answer events are delivered only while the
        // activity is visible.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume so the answer list always starts scrolled to the top.
        nsvAnswer = (NestedScrollView) findViewById(R.id.nsvAnswer);
        nsvAnswer.requestFocus();
        nsvAnswer.scrollTo(0, 0);
        nsvAnswer.fullScroll(View.FOCUS_UP);
        nsvAnswer.getParent().requestChildFocus(nsvAnswer, nsvAnswer);
    }
}
