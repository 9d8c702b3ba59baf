/*
 * Runs a clap-or-boo voting screen for the current program: pressing a button swaps the large icon
 * and plays a sound, and releasing it fires particle bursts, logs an analytics event and adds one
 * to a pending tap counter. A repeating Timer checks the two counters on the UI thread every five
 * seconds and posts them through sendClapBoo. On a successful reply it subtracts what was sent and
 * opens a badge dialog for each entry in the response. The counters are the state shared between
 * the click listeners, the timer tick and the reply callback, and onCreate must call startClap
 * before onDestroy can cancel the timer.
 */
package id.codigo.netconnect.view.activity.card.clapboo;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.plattysoft.leonids.ParticleSystem;

import id.codigo.netconnect.R;
import id.codigo.netconnect.application.NetConnectApp;
import id.codigo.netconnect.config.ConfigParams;
import id.codigo.netconnect.controller.CTR_Activity;
import id.codigo.netconnect.model.callback.HttpCallBack;
import id.codigo.netconnect.model.object.ObjDataRequest;
import id.codigo.netconnect.model.singelton.TonCurrentProgram;
import id.codigo.netconnect.model.singelton.TonTime;
import id.codigo.netconnect.model.singelton.TonUser;
import id.codigo.netconnect.view.custome.DialogBadgeEarned;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ACT_Clap_or_Boo extends CTR_Activity {
    /**
     * Loaded once in onCreate and reused on every click for both the pressed button and imgLove.
     */
    private Animation anime;
    private Timer Ttimer;
    private TextView tvPolingDec, tvInfoPoling;
    private Button btnPollingClap, btnPollingBoo;
    private MediaPlayer soundClap, soundBoo;
    private ImageView imgLove;

    private JSONObject dataQuiz;
    private String dataProgName;
    private Tracker t;

    /**
     * Taps not yet confirmed by the server: the click listeners raise them, the timer tick reads
     * them, and a successful reply lowers them by the amounts sent.
     */
    private int tabsBoo = 0, tabsClap = 0;
    private String message = "";

    /**
     * Filled from intent extras in onCreate, but the request built in sendDataToServer takes its
     * program ids from TonCurrentProgram instead.
     */
    private String program_id = "0";
    private String program_list_id = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_clap_or_boo);
        this.t = ((NetConnectApp) getApplication()).getDefaultTracker();

        // getIntExtra falls back to 0 when the extra is absent, so a missing id becomes the string
        // "0".
        program_id = String.valueOf(getIntent().getIntExtra(ConfigParams.PROGRAM_ID, 0));
        program_list_id = String.valueOf(getIntent().getIntExtra(ConfigParams.PROGRAM_LIST_ID, 0));

        this.anime = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.onclick);

        tvInfoPoling  = (TextView) findViewById(R.id.tvInfoPoling);
        tvPolingDec  = (TextView) findViewById(R.id.tvPolingDec);
        btnPollingClap = (Button) findViewById(R.id.btnPollingClap);
        btnPollingBoo = (Button) findViewById(R.id.btnPollingBoo);
        imgLove = (ImageView) findViewById(R.id.imgLove);

        // Both players are created once and reused: each press resets them and loads the sound
        // again rather than creating a new player.
        soundClap=new MediaPlayer();
        soundBoo =new MediaPlayer();

        btnPollingClap.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // The content description records which big icon is currently shown, so the
                    // fade-in runs only when switching between clap and boo, not on repeated
                    // presses of the same button.
                    if (!imgLove.getContentDescription().equals("clap")) {
                        imgLove.setAlpha(0f);
                        imgLove.setImageResource(R.drawable.ico_big_love_clap);
                        imgLove.animate().alpha(1f).setInterpolator(new DecelerateInterpolator()).start();
                        imgLove.setContentDescription("clap");
                    }

                    // Shrinks the button to 80% while it is held; the ACTION_UP branch restores
                    // full size.
                    v.setScaleX(0.8f);
                    v.setScaleY(0.8f);

                    if (soundClap.isPlaying()) {
                        soundClap.stop();
                    }

                    try {
                        // reset returns the player to its idle state, which setDataSource
                        // requires; calling setDataSource on a player that was already prepared
                        // throws IllegalStateException.
                        soundClap.reset();
                        // An asset descriptor points into a file shared with other assets, so the
                        // start offset and length are passed to play only this sound.
                        AssetFileDescriptor afd = getAssets().openFd("sound/clap.mp3");
                        soundClap.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                        soundClap.prepare();
                        soundClap.start();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.setScaleX(1f);
                    v.setScaleY(1f);
                }
                // Returning false leaves the event unconsumed, so the button's own click handling
                // still runs and the OnClickListener below fires on release.
                return false;
            }
        });

        btnPollingBoo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (!imgLove.getContentDescription().equals("boo")) {
                        imgLove.setAlpha(0f);
                        imgLove.setImageResource(R.drawable.ico_big_love_boo);
                        imgLove.animate().alpha(1f).setInterpolator(new DecelerateInterpolator()).start();
                        imgLove.setContentDescription("boo");
                    }

                    v.setScaleX(0.8f);
                    v.setScaleY(0.8f);

                    if (soundBoo.isPlaying()) {
                        soundBoo.stop();
                    }

                    try {
                        soundBoo.reset();
                        AssetFileDescriptor afd = getAssets().openFd("sound/boo.mp3");
                        soundBoo.setDataSource(afd.getFileDescriptor(),afd.getStartOffset(),afd.getLength());
                        soundBoo.prepare();
                        soundBoo.start();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.setScaleX(1f);
                    v.setScaleY(1f);

                }
                return false;
            }
        });

        btnPollingClap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Three separate particle systems with different scale ranges (0.1 to 0.3, 0.2 to
                // 0.5 and 0.3 to 0.4) make the burst show mixed sizes.
                StartParticel(imgLove, 0.1f, 0.3f, R.drawable.ico_small_love_clap);
                StartParticel(imgLove, 0.2f, 0.5f, R.drawable.ico_small_love_clap);
                StartParticel(imgLove, 0.3f, 0.4f, R.drawable.ico_small_love_clap);

                // The event label is the program name and program list id followed by
                // "/Clap&Boo/Clap", matching the screen-name pattern used below.
                t.send(new HitBuilders.EventBuilder()
                        .setCategory("Clap&Boo")
                        .setAction("Clap")
                        .setLabel(TonCurrentProgram.getInstance(getApplicationContext()).getName()
                                + "/"
                                + TonCurrentProgram.getInstance(getApplicationContext()).getProgram_list_id()
                                + "/Clap&Boo/Clap")
                        .build()
                );

                tvInfoPoling.setText("Clap");
                v.startAnimation(anime);
                imgLove.startAnimation(anime);
                message = "I vote CLAP  for program " + dataProgName;
                // A tap is counted here, on click, and not in the touch listener; the timer sends
                // the total in batches.
                tabsClap++;

            }
        });

        btnPollingBoo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                StartParticel(imgLove, 0.1f, 0.3f,R.drawable.ic_small_love_boo);
                StartParticel(imgLove, 0.2f, 0.5f,R.drawable.ic_small_love_boo);
                StartParticel(imgLove, 0.3f, 0.4f,R.drawable.ic_small_love_boo);

                t.send(new HitBuilders.EventBuilder()
                        .setCategory("Clap&Boo")
                        .setAction("Boo")
                        .setLabel(TonCurrentProgram.getInstance(getApplicationContext()).getName()
                                + "/"
                                + TonCurrentProgram.getInstance(getApplicationContext()).getProgram_list_id()
                                + "/Clap&Boo/Boo")
                        .build()
                );

                tvInfoPoling.setText("Boo");
                v.startAnimation(anime);
                imgLove.startAnimation(anime);
                message = "i vote BOO for program " + dataProgName;
                tabsBoo++;
                }
        });

        this.findViewById(R.id.llDemo).setVisibility(View.GONE);

        // Starting the timer here (onDestroy cancels it) means counts are posted while the
        // activity is alive.
        startClap();

        // Google Analytics screen view
        try {
            // Wrapped in try/catch so that an analytics failure cannot abort onCreate after the
            // views and timer are set up.
            String GA = "NetConnnect/"
                    + TonCurrentProgram.getInstance(getApplicationContext()).getName()
                    + "/"
                    + TonCurrentProgram.getInstance(getApplicationContext()).getProgram_list_id()
                    + "/Clap&Boo/";

            t.setScreenName(GA);
            t.send(new HitBuilders.ScreenViewBuilder().build());

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Layout click handler; restarts the periodic timer in place of the one from onCreate.
     */
    public void onStatClap (View v) {
        startClap();
        findViewById(R.id.llDemo).setVisibility(View.GONE);
    }

    public void startClap(){
        // Each call creates a new Timer with its own periodic task, after cancelling the previous
        // Timer so that only one posts the counts.
        if (Ttimer != null) {
            Ttimer.cancel();
        }
        Ttimer = new Timer();
        // With a delay and period of 5000 ms, the first tick comes 5 s after startClap and then
        // every 5 s until the timer is cancelled.
        Ttimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's background thread; runOnUiThread moves the check
                // and the send to the main thread, where the click listeners also change the
                // counters.
                runOnUiThread(new Runnable() {
                    public void run() {

                        // The non-short-circuit | evaluates both sides but gives the same result
                        // as ||: a request goes out only when at least one clap or boo is pending.
                        if (tabsBoo > 0 | tabsClap > 0) {

                            sendDataToServer(
                                    TonUser.getInstance(getApplicationContext()).getUserId(),
                                    TonTime.getInstance().getDateMiliSecond()
                            );

                        }

                    }
                });
            }
        }, 5000, 5000);//Updated in every 5000ms
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ttimer is already set here because onCreate calls startClap; cancelling it stops any
        // further tick from sending after the activity is gone.
        Ttimer.cancel();
    }

    private void sendDataToServer(String idUser, long dateMiliSecond){
        // Snapshot of the counts in this request: if tabsClap is 4 when sent and 2 more taps come
        // in before the reply, a success leaves 6 - 4 = 2 for the next batch.
        final int sentClap = tabsClap, sentBoo = tabsBoo;

        // Builds a URL-encoded query string such as "user_imei=...&user_id=..." with no leading
        // "?"; the user_imei value is the device's ANDROID_ID, and clap_id is always "0".
        String params = new Uri.Builder()
                .appendQueryParameter("user_imei", Settings.Secure.getString(
                        getApplicationContext().getContentResolver(),
                        Settings.Secure.ANDROID_ID)
                )
                .appendQueryParameter("user_id", idUser)
                .appendQueryParameter("program_id", String.valueOf(TonCurrentProgram.getInstance(getApplicationContext()).getProgram_id()))
                .appendQueryParameter("program_list_id", String.valueOf(TonCurrentProgram.getInstance(getApplicationContext()).getProgram_list_id()))
                .appendQueryParameter("clap_count", sentClap+"")
                .appendQueryParameter("boo_count", sentBoo+"")
                .appendQueryParameter("clap_id", "0")
                .build().getEncodedQuery();

        sendClapBoo(params, new HttpCallBack() {

            @Override
            public void onReceiveResults(ObjDataRequest CallBack) {
                // When the status is false nothing is changed, so the same taps plus any new ones
                // are sent again on the next tick.
                if (CallBack.getStatus()){

                    // The sent counts are taken off only when the server reports success, so taps
                    // made while the request was out stay for the next batch; on failure they
                    // keep growing and the next 5 s tick resends the accumulated totals, so counts
                    // are cumulative per batch rather than deltas per tick.
                    tabsBoo -= sentBoo;
                    tabsClap -= sentClap;

                    // Google Analytics screen view
                    t.setScreenName("NetConnnect/"
                            + TonCurrentProgram.getInstance(getApplicationContext()).getName()
                            + "/"
                            + TonCurrentProgram.getInstance(getApplicationContext()).getProgram_list_id()
                            + "/Clap&Boo/Succes");
                    t.send(new HitBuilders.ScreenViewBuilder().build());

                    // The raw response body is handed to dataBadge, which looks for earned badges
                    // in it.
                    dataBadge(CallBack.getData());
                }

            }
        });

    }

    public void dataBadge(String returnValue){

        try {
            // Expects a JSON object holding a user_badges array; a malformed body or a missing key
            // throws JSONException, which is caught and logged, so no dialog appears.
            JSONObject jsonRootObject = new JSONObject(returnValue);
            JSONArray jsonArray = jsonRootObject.getJSONArray("user_badges");
            for (int i = 0; i < jsonArray.length(); i++) {

                Log.d("badge_result", jsonArray.getJSONObject(i).toString());

                // Each array entry opens its own dialog, so a reply with two badges stacks two
                // dialogs, and neither closes on an outside touch.
                DialogBadgeEarned dialogAlert = new DialogBadgeEarned(ACT_Clap_or_Boo.this);
                dialogAlert.setData(jsonArray.getJSONObject(i));
                dialogAlert.setCanceledOnTouchOutside(false);
                dialogAlert.show();


            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBack(View v) {
        // The back control in the layout and the system back key both just close the screen.
        finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    private void attemptSend() {

        //temporary sample data
        String message = "{\"programlistid\": 2, \"notification_id\": 3, \"response_clap\": 50, \"response_boo\": 100}";

        //check if message is empty or not
        if (TextUtils.isEmpty(message.trim()))
            return;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context before any view is inflated lets the Calligraphy library apply
        // its custom fonts to this activity's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    public void StartParticel(View view, Float from, Float to, int drawableId){
        // The library arguments give a pool of 3 particles, each living 800 ms, drawn into the
        // view with id background_hook rather than into the button itself.
        ParticleSystem ps = new ParticleSystem(this, 3, drawableId, 800, R.id.background_hook);

        ps.setScaleRange(from,to);
        ps.setSpeedRange(0.1f, 0.15f);
        // Particles fade out over their last 500 ms, so within the 800 ms lifetime they stay fully
        // visible for about the first 300 ms.
        ps.setFadeOut(500, new AccelerateInterpolator());
        // Emits the burst from the position of the given view, which all the callers here pass as
        // imgLove.
        ps.oneShot(view , 70);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
