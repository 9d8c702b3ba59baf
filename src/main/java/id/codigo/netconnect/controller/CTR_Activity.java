/*
 * Card screens extend this class and call setQuizDetail after setting their layout and
 * notification_id, because it looks up views and the stored notification. The realm and
 * obj_notification it sets are then shared by the countdown (update), lockActivity and
 * getVoteData. Each send* and get* request goes through send, which posts on the thread pool and
 * wraps a non-empty reply in ObjDataRequest for the caller's callback.
 */
package id.codigo.netconnect.controller;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import id.codigo.netconnect.R;
import id.codigo.netconnect.config.ConfigParams;
import id.codigo.netconnect.config.ConfigUrl;
import id.codigo.netconnect.helper.HelpDate;
import id.codigo.netconnect.helper.http.RzHttp;
import id.codigo.netconnect.model.Interface.OnActivity;
import id.codigo.netconnect.model.callback.HttpCallBack;
import id.codigo.netconnect.model.object.ObjDataRequest;
import id.codigo.netconnect.model.object.Obj_Notification;
import id.codigo.netconnect.model.singelton.TonTime;
import id.codigo.netconnect.model.singelton.TonUser;

import io.realm.Realm;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Base of the activity card screens: the stored notification of the card, the shared card header
 * (include_head_quiz) with its countdown, and the requests that answer a card. Requests show no
 * dialog; the screens show their own.
 */
public class CTR_Activity extends CTR_BASE implements OnActivity {

    /**
     * Stays 0 until a subclass sets it. getDataQuiz looks the notification up by this id, and the
     * countdown's end transaction does too.
     */
    public int notification_id = 0;
    /**
     * setQuizDetail, lockActivity and getVoteData each check this for null before using it.
     */
    public Obj_Notification obj_notification;
    /**
     * Opened by setQuizDetail or lazily by getDataQuiz, and used on the UI thread that opened it.
     */
    public Realm realm;
    /** Shown after a successful answer: data_detail's "thanks_message" when the card has one. */
    public String msgThanks = "Thank you for your answer";
    /**
     * Both views are looked up before the null check, so subclasses get them even when no
     * notification is stored.
     */
    public LinearLayout llHeadQuiz;
    public Button btnShare;

    /**
     * Looks up the notification of notification_id (null when none is stored) and fills the
     * header: image, type label, title, points and the countdown to the card's end time.
     */
    public void setQuizDetail() {
        realm = Realm.getDefaultInstance();
        obj_notification = getDataQuiz(notification_id);
        llHeadQuiz = (LinearLayout) findViewById(R.id.llHeadQuiz);
        btnShare = (Button) findViewById(R.id.btnShare);
        // With no notification, the header keeps its layout defaults and no countdown starts.
        if (obj_notification == null) {
            return;
        }
        ImageView imgHeadQuiz = (ImageView) findViewById(R.id.imgHeadQuiz);
        TextView tvHeadType = (TextView) findViewById(R.id.tvHeadType);
        TextView tvHeadTime = (TextView) findViewById(R.id.tvHeadTime);
        // Type ids that have no case keep the layout's own text.
        switch (obj_notification.getType_id()) {
            case ConfigParams.TYPEIDQNA:
                tvHeadType.setText("QnA");
                break;
            case ConfigParams.TYPEIDQUIZ:
                tvHeadType.setText("QUIZ");
                break;
            case ConfigParams.TYPEIDVOTE:
                tvHeadType.setText("VOTE");
                break;
            case ConfigParams.TYPEIDFYI:
                tvHeadType.setText("FYI");
                break;
            case ConfigParams.TYPEIDRATE:
                tvHeadType.setText("RATE");
                break;
            case ConfigParams.TYPEIDGAME:
                tvHeadType.setText("GAME");
                break;
        }
        try {
            // If data_detail fails to parse, the title, points and image stay unset, but the
            // countdown below still starts because it lies outside the try.
            JSONObject data = new JSONObject(obj_notification.getData_detail());
            ((TextView) findViewById(R.id.tvHeadTitle)).setText(data.optString("title"));
            ((TextView) findViewById(R.id.tvHeadPoint)).setText("+" + data.optString("point"));
            // optString returns "" for a missing key, so the default message is kept unless the
            // card has its own. For the same reason, a missing "point" shows just "+".
            if (!data.optString("thanks_message").isEmpty()) {
                msgThanks = data.optString("thanks_message");
            }
            // A card without an image hides the view instead of showing the placeholder.
            if (data.optString("image").isEmpty()) {
                imgHeadQuiz.setVisibility(View.GONE);
            } else {
                Picasso.with(getApplicationContext()).load(data.optString("image"))
                        .placeholder(R.drawable.placeholder_image).error(R.drawable.placeholder_image)
                        .into(imgHeadQuiz);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The tag holds the end moment as text. update and checktTimer parse it again on every
        // tick, so the schedule fields must combine into "yyyy-MM-dd HH:mm:ss".
        tvHeadTime.setTag(obj_notification.getSchedule_date() + " " + obj_notification.getSchedule_end_time());
        update(tvHeadTime);
    }

    /**
     * Shows the time left to the "yyyy-MM-dd HH:mm:ss" in tv's tag, against TonTime, every
     * second. Once it has passed: "00:00", the stored notification is marked ended, and it stops.
     */
    public void update(final TextView tv) {
        // post runs the first tick on the UI thread, and later ticks repost the same Runnable.
        tv.post(new Runnable() {
            @Override
            public void run() {
                tv.setText(checktTimer(tv));
                Date end = HelpDate.konversiStringkeDate(tv.getTag().toString(), "yyyy-MM-dd HH:mm:ss");
                // A tag that cannot be parsed gives null and is treated as already passed, so the
                // loop stops at once.
                if (end == null || end.getTime() < TonTime.getInstance().getDateMiliSecond()) {
                    // The async transaction runs on a background Realm, and Realm objects belong
                    // to the thread that read them. So the notification is queried again by id
                    // instead of using obj_notification.
                    realm.executeTransactionAsync(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            Obj_Notification ended = realm.where(Obj_Notification.class)
                                    .equalTo("notification_id", notification_id).findFirst();
                            if (ended != null) {
                                ended.setIs_end(true);
                            }
                        }
                    });
                } else if (!isFinishing()) {
                    // Stops rescheduling once the screen is finishing; otherwise it ticks again
                    // after 1000 ms.
                    tv.postDelayed(this, 1000);
                }
            }
        });
    }

    /** The countdown text for tv's tag: "mm:ss" left, or "00:00" once the time has passed. */
    @Override
    public String checktTimer(TextView tv) {
        // Uses the same test as update, so "00:00" shows on the same tick that ends the loop.
        Date end = HelpDate.konversiStringkeDate(tv.getTag().toString(), "yyyy-MM-dd HH:mm:ss");
        if (end == null || end.getTime() < TonTime.getInstance().getDateMiliSecond()) {
            return "00:00";
        }
        return HelpDate.selisihDateTime(end);
    }

    public void onBack(View v) {
        finish();
    }

    @Override
    public Obj_Notification getDataQuiz(int ID) {
        // Opens the Realm lazily, so this can be called before setQuizDetail.
        if (realm == null) {
            realm = Realm.getDefaultInstance();
        }
        return realm.where(Obj_Notification.class).equalTo("notification_id", Integer.valueOf(ID)).findFirst();
    }

    /** Stores the answer {key: data} on the current notification and marks it answered. */
    @Override
    public void lockActivity(final String data, final String key) {
        // Without a notification nothing is stored, and the call returns quietly.
        if (obj_notification == null) {
            return;
        }
        // A synchronous transaction on the same Realm that returned obj_notification, which allows
        // that object to be changed here. For example, key "answer" with data "B" stores
        // {"answer":"B"}.
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                JSONObject answer = new JSONObject();
                try {
                    // If key is null, put throws; the error is printed and "{}" is stored, while
                    // the notification is still marked answered.
                    answer.put(key, data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                obj_notification.setIs_answer(true);
                obj_notification.setData_answer(answer.toString());
            }
        });
    }

    /** The vote counts of the current notification's vote (its data_detail "vote_id"). */
    @Override
    public void getVoteData(HttpCallBack callBack) {
        // Stays "" when there is no notification or no "vote_id". The request is sent anyway.
        String vote_id = "";
        if (obj_notification != null) {
            try {
                vote_id = new JSONObject(obj_notification.getData_detail()).getString("vote_id");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The result is a form-encoded query such as user_id=12&vote_id=7, posted as the request
        // body rather than appended to the URL.
        Uri.Builder builder = new Uri.Builder()
                .appendQueryParameter(ConfigParams.USER_ID, TonUser.getInstance(getApplicationContext()).getUserId())
                .appendQueryParameter("vote_id", vote_id);
        getVoteCount(builder.build().getEncodedQuery(), callBack);
    }

    @Override
    public void getCorrectQuiz(String data, HttpCallBack callBack) {
        // data is expected to be already form-encoded, like the query built in getVoteData; send
        // passes it unchanged.
        send(ConfigUrl.QUIZ_CORRECT, data, callBack);
    }

    @Override
    public void sendShake(String data, HttpCallBack callBack) {
        send(ConfigUrl.SHAKE, data, callBack);
    }

    @Override
    public void sendQuiz(String data, HttpCallBack callBack) {
        send(ConfigUrl.QUIZ, data, callBack);
    }

    @Override
    public void sendVote(String data, HttpCallBack callBack) {
        send(ConfigUrl.VOTE, data, callBack);
    }

    @Override
    public void sendRate(String data, HttpCallBack callBack) {
        send(ConfigUrl.RATE, data, callBack);
    }

    @Override
    public void sendGame(String data, HttpCallBack callBack) {
        send(ConfigUrl.GAME, data, callBack);
    }

    @Override
    public void sendQNA(String data, HttpCallBack callBack) {
        send(ConfigUrl.QUIZ_QNA, data, callBack);
    }

    @Override
    public void sendFyi(String data, HttpCallBack callBack) {
        send(ConfigUrl.FYI, data, callBack);
    }

    @Override
    public void sendClapBoo(String data, HttpCallBack callBack) {
        send(ConfigUrl.CLAPBOO, data, callBack);
    }

    @Override
    public void getVoteCount(String data, HttpCallBack callBack) {
        send(ConfigUrl.VOTE_COUNT, data, callBack);
    }

    /** Posts the form-encoded data to url; a non-empty body goes to the callback. */
    private void send(String url, String data, final HttpCallBack callBack) {
        // An anonymous subclass, so each request has its own callback. super.onPostExecute runs
        // first.
        RzHttp http = new RzHttp(this) {
            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // An empty body means the callback is never called, so callers get no call on
                // failure.
                if (!result.isEmpty()) {
                    callBack.onReceiveResults(new ObjDataRequest(result));
                }
            }
        };
        // THREAD_POOL_EXECUTOR lets several card requests run at once instead of waiting in
        // AsyncTask's default serial queue.
        http.setParams(data).setMethod(RzHttp.POST)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets the Calligraphy library apply its custom fonts to every
        // view this screen inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
