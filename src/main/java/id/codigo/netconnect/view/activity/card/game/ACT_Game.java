/*
 * Runs a game card as a web page. The notification's data_detail JSON supplies a token, a link, a
 * game id and an end schedule. The link is loaded in a WebView with a query of user, notification,
 * quest, program, program-list and game ids plus the token. The first time the page reports full
 * progress, the answer is submitted once unless already answered or ended. Navigating to the exit
 * address closes the screen. The same query builder, made once in onCreate, serves both the page
 * load and the submit.
 */
package id.codigo.netconnect.view.activity.card.game;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import id.codigo.netconnect.R;
import id.codigo.netconnect.config.ConfigParams;
import id.codigo.netconnect.controller.CTR_Activity;
import id.codigo.netconnect.model.callback.HttpCallBack;
import id.codigo.netconnect.model.object.ObjDataRequest;
import id.codigo.netconnect.model.object.Obj_Notification;
import id.codigo.netconnect.model.singelton.TonUser;
import id.codigo.netconnect.view.custome.NetToast;

import io.realm.Realm;

import org.json.JSONException;
import org.json.JSONObject;

public class ACT_Game extends CTR_Activity {

    private WebView web;
    /**
     * Kept after parsing so game_id can be read later, when the query is built.
     */
    private JSONObject data;
    private String webUrl = "";
    private ProgressBar pbLoading;
    private TextView tv;
    private String token;
    /**
     * Set only in onCreate and reused by onSubmit; onSubmit is triggered only after the page load
     * that follows its creation.
     */
    Uri.Builder builder;
    public int notification_id = 0;
    public Obj_Notification obj_notification;
    /**
     * Guards against a second submit while a request is in flight; the reply callback clears it.
     */
    private boolean isSending = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
        // The inherited realm field gets the default instance here, before any notification
        // lookup.
        realm = Realm.getDefaultInstance();
        notification_id = getIntent().getIntExtra(ConfigParams.NOTIFICATION_ID, 0);
        // All later setup runs only when getDataQuiz returns a non-null notification.
        obj_notification = getDataQuiz(notification_id);

        web = findViewById(R.id.web);
        pbLoading = findViewById(R.id.pbLoading);
        tv = findViewById(R.id.tvTimer);

        if (obj_notification != null) {
            try {
                // data_detail must be JSON with token, link, schedule_date and schedule_end_time;
                // if it is not, or one is missing, the screen stops here and loads no page.
                data = new JSONObject(obj_notification.getData_detail());
                token = data.getString("token");
                webUrl = data.getString("link");
                // Date and end time are joined with one space and stored as the timer view's tag,
                // not shown as its text.
                tv.setTag(data.getString("schedule_date") + " " + data.getString("schedule_end_time"));
                Log.d("GAME", tv.getTag().toString());
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
            Log.d("Web", webUrl);

            web.setWebViewClient(new WebViewClient() {

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    return super.shouldOverrideUrlLoading(view, request);
                }

                @Override
                public void onLoadResource(WebView view, String url) {
                    super.onLoadResource(view, url);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // the game page navigates here when the player leaves it
                    if (url.contains("http://v1.api.service.example/partner/exit")) {
                        finish();
                    } else {
                        view.loadUrl(url);
                    }
                    return true;
                }


                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }

                @Override
                public void onPageCommitVisible(WebView view, String url) {
                    super.onPageCommitVisible(view, url);
                }


            });

            web.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                    if (!TextUtils.isEmpty(title)) {
                    }
                }

                // Progress can reach 100 more than once; the is_answer check stops a second submit
                // after a successful one, and isSending while the first request is still pending.
                @Override
                public void onProgressChanged(WebView view, int progress) {
                    super.onProgressChanged(view, progress);
                    Log.d("game", "-->" + progress);
                    // Only full progress triggers a submit and hides the spinner; intermediate
                    // values are just logged.
                    if (progress == 100) {

                        if (view != null) {
                            // isValid ensures the Realm object is still usable before its fields
                            // are read.
                            if (obj_notification.isValid() && !obj_notification.getIs_answer() && !obj_notification.getIs_end() && !isSending) {
                                isSending = true;
                                onSubmit();
                            }
                            if (pbLoading != null) {
                                pbLoading.setVisibility(View.INVISIBLE);
                            }
                        }
                    }


                }

            });

            //here set the webSettings
            WebSettings webSettings = web.getSettings();
            // The game page needs JavaScript and DOM storage, while local file access stays off.
            webSettings.setJavaScriptEnabled(true);
            webSettings.setAllowFileAccess(false);

            webSettings.setDomStorageEnabled(true);
            webSettings.setMediaPlaybackRequiresUserGesture(true);
            webSettings.setPluginState(WebSettings.PluginState.ON);
            // The close image finishes the activity at once, whatever the page is doing.
            findViewById(R.id.imgClose).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            try {

                builder = new Uri.Builder()
                        .appendQueryParameter(ConfigParams.USER_ID,
                                TonUser.getInstance(getApplicationContext()).getUserId())
                        .appendQueryParameter(ConfigParams.NOTIFICATION_ID,
                                String.valueOf(obj_notification.getNotification_id()))
                        .appendQueryParameter(ConfigParams.QUEST_ID,
                                String.valueOf(obj_notification.getCampaign_id()))
                        .appendQueryParameter(ConfigParams.PROGRAM_ID,
                                String.valueOf(obj_notification.getProgram_id()))
                        .appendQueryParameter("program_list_id",
                                String.valueOf(obj_notification.getProgram_list_id()))
                        .appendQueryParameter("game_id",
                                data.getString("game_id"))
                        .appendQueryParameter("token", token);
            } catch (JSONException e) {
                // without a game id there is no page to load
                e.printStackTrace();
                return;
            }

            Log.d("Game Url", webUrl);

            // The query is appended after "?", producing "link?user...&game_id=...&token=...".
            web.loadUrl(webUrl + "?" + builder.build().getEncodedQuery());

            // A running game hides the offer view and starts update on the timer view; an ended
            // one only shows a toast and leaves the offer view visible.
            if (obj_notification.getIs_end() == false) {
                findViewById(R.id.vGameOffer).setVisibility(View.GONE);
                update(tv);
            } else if (obj_notification.getIs_end() == true) {
                new NetToast(getApplicationContext(), "Sorry time is over");
            }
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void onClose(View v) {
        // Stops the current page load only; the activity stays open.
        web.stopLoading();
    }

    @Override
    protected void onStop() {
        super.onStop();
        web.stopLoading();
        // The WebView reference is dropped after stopping its load.
        web = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the options menu stays empty.
        return true;
    }

    public void onSubmit() {

        sendGame(builder.build().getEncodedQuery(), new HttpCallBack() {
            @Override
            public void onReceiveResults(ObjDataRequest CallBack) {
                // Cleared before the status is checked, so after a failed reply the next full
                // progress can submit again.
                isSending = false;
                // Both branches write to the notification inside one transaction; a caught
                // JSONException still reaches the commit.
                realm.beginTransaction();
                if (CallBack.getStatus() == true) {
                    Log.d("QNa Respone", CallBack.getMesagge());
                    try {
                        JSONObject answerdata = new JSONObject();
                        answerdata.put("response", "udah");
                        obj_notification.setIs_answer(true);
                        obj_notification.setData_answer(answerdata.toString());
                        Intent RESULT_DATA = new Intent();
                        RESULT_DATA.putExtra("RESULT_BADGE", CallBack.getData());
                        // Only on success does the caller receive result code 9 with the returned
                        // data under RESULT_BADGE.
                        setResult(9, RESULT_DATA);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    // A failed reply keeps is_answer false, which lets the progress check submit
                    // again.
                    obj_notification.setIs_answer(false);
                }
                realm.commitTransaction();

            }
        });


    }


}
