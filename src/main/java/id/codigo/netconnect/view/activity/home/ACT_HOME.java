/*
 * Runs the home screen: the current program's artwork, a sideways list of activity cards read from
 * the local Realm store, a looping loading video, and a menu with a quest count and a profile
 * avatar. Each resume fetches the current activity through ongetCurrent, which stores the program
 * data in TonCurrentProgram, rewrites the stored notifications and then redraws the cards and
 * artwork. A Timer made in checkUpdate repeats that fetch once the program's end time has passed,
 * and onPause cancels it. Shared preferences record whether home is in front and which card filter
 * is chosen, and a full-screen ad dialog is prepared on creation and on each tap of the program
 * image.
 */
package id.codigo.netconnect.view.activity.home;

import android.animation.Animator;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.TransitionDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.adclient.android.sdk.nativeads.AdClientNativeAdsManager;
import com.adclient.android.sdk.view.AdClientInterstitial;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import id.codigo.netconnect.Ads.ImageBannerTask;
import id.codigo.netconnect.R;
import id.codigo.netconnect.adapter.AdapterCard;
import id.codigo.netconnect.config.ConfigParams;
import id.codigo.netconnect.config.ConfigShared;
import id.codigo.netconnect.controller.CTR_Home;
import id.codigo.netconnect.helper.SharedPreferenceService;
import id.codigo.netconnect.helper.realmdb.Help_RealmDB;
import id.codigo.netconnect.model.callback.FilterCallBack;
import id.codigo.netconnect.model.callback.HttpCallBack;
import id.codigo.netconnect.model.object.ObjDataRequest;
import id.codigo.netconnect.model.object.Obj_Notification;
import id.codigo.netconnect.model.singelton.TonCurrentProgram;
import id.codigo.netconnect.model.singelton.TonTime;
import id.codigo.netconnect.model.singelton.TonUser;
import id.codigo.netconnect.nativeads.AdClientNativeAdRecyclerViewAdapter;
import id.codigo.netconnect.service.ServiceCampaign;
import id.codigo.netconnect.view.activity.card.clapboo.ACT_Clap_or_Boo;
import id.codigo.netconnect.view.activity.profile.ACT_Profile;
import id.codigo.netconnect.view.activity.quest.ACT_QuestList;
import id.codigo.netconnect.view.custome.DialogBadgeEarned;
import id.codigo.netconnect.view.custome.DialogFilterHome;
import id.codigo.netconnect.view.custome.HorizontalSwipeToRefresh;

import io.realm.RealmList;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ACT_HOME extends CTR_Home implements TextureView.SurfaceTextureListener {

    /**
     * Horizontal card list; refreshCard notifies the inner AdapterCard, not the scale-in wrapper
     * that is set on this view.
     */
    private RecyclerView recView;
    /**
     * imgProgram shows the current program image and opens the demo and an ad on tap; imgCardHome
     * shows the next program image inside a container that is visible only when there are no
     * cards.
     */
    private ImageView imgProgram, imgCardHome;
    private Toolbar appBar;
    private HorizontalSwipeToRefresh mSwipeRefreshLayout;
    private String program_id = "0", program_list_id = "0";
    private TransitionDrawable transition;
    /**
     * Three loads of the same show animation, chained by their listeners in startHold so the three
     * demo images appear one after another.
     */
    private Animation anime1, anime2, anime3;
    /**
     * Plays the loading video; replaced once the texture surface exists and released in onDestroy.
     */
    private MediaPlayer mMediaPlayer;
    /**
     * Counts finished passes of the demo chain; once it passes 1 the demo layout is set to GONE,
     * and a tap on the program image sets it back to 0.
     */
    private int animeRepet = 0;
    private AdapterCard adapter;
    private TextView tvFilterHome;
    private Timer tCurrent;
    private LinearLayout adsContainerLayout;

    /**
     * Gates the setHomeView call after a successful fetch; nothing in this class sets it to false.
     */
    private Boolean refreshHome = true;

    /**
     * Stays null until onCreateOptionsMenu inflates the quest action view, which is why onResume
     * checks it before asking for the count.
     */
    private TextView tvQuestCount;

    private AdClientNativeAdsManager nativeAdsManager;
    private AdClientNativeAdRecyclerViewAdapter clientNativeAdRecyclerViewAdapter;

    private AdClientInterstitial interstitial;

    /**
     * Wires views and listeners, draws artwork from whatever TonCurrentProgram already holds,
     * starts the demo chain while fading its layout out, and prepares an ad dialog; fresh data is
     * fetched by onResume, which runs right after.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        appBar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(appBar);
        getSupportActionBar().setTitle("");

        // If the texture never becomes available, this first instance is the one onDestroy stops
        // and releases.
        mMediaPlayer = new MediaPlayer();
        TextureView textureView = (TextureView) findViewById(R.id.vvLoadingHome);
        textureView.setSurfaceTextureListener(this);

        adsContainerLayout = (LinearLayout) findViewById(R.id.ads);

        recView = (RecyclerView) findViewById(R.id.recCard);
        adapter = new AdapterCard(this);
        recView.setHasFixedSize(true);
        // The cards scroll sideways, matching the horizontal swipe-to-refresh container.
        LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        adapter.setHasStableIds(false);
        // Each card scales in from size 0 over 1500 ms with a decelerating curve.
        ScaleInAnimationAdapter scaleInAnimationAdapter = new ScaleInAnimationAdapter(adapter, 0f);
        scaleInAnimationAdapter.setDuration(1500);
        scaleInAnimationAdapter.setInterpolator(new DecelerateInterpolator());
        recView.setAdapter(scaleInAnimationAdapter);
        recView.setLayoutManager(llm);

        imgProgram = (ImageView) findViewById(R.id.imgProgram);
        tvFilterHome = (TextView) findViewById(R.id.tvFilterHome);
        imgCardHome = (ImageView) findViewById(R.id.imgCardHome);

        mSwipeRefreshLayout = (HorizontalSwipeToRefresh) findViewById(R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A sideways pull reloads the current activity; the spinner is cleared when
                // ongetCurrent's response arrives.
                ongetCurrent();
            }
        });

        tvFilterHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogFilterHome dialogFilterHome = new DialogFilterHome(ACT_HOME.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                dialogFilterHome.show();
                dialogFilterHome.setOnCallBack(new FilterCallBack() {
                    @Override
                    public void onSendCallBack(Integer message) {
                        // The chosen filter is applied to the cards at once and saved, but
                        // onResume writes 0 back to the same key, so the saved value lasts only
                        // until the next resume.
                        adapter.setDataFilter(message);
                        new SharedPreferenceService(getApplicationContext()).saveInt(ConfigShared.shared_filter_home, message);

                    }
                });
            }
        });

        imgProgram.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The ids come from TonCurrentProgram, as last filled by ongetCurrent, not from
                // this class's program_id fields.
                Intent intent = new Intent(getApplicationContext(), ACT_Clap_or_Boo.class)
                        .putExtra(ConfigParams.PROGRAM_ID, TonCurrentProgram.getInstance(getApplicationContext()).getProgram_id())
                        .putExtra(ConfigParams.PROGRAM_LIST_ID, TonCurrentProgram.getInstance(getApplicationContext()).getProgram_list_id());
                startActivity(intent);
                // Returning false leaves the long press unconsumed, so the tap listener below can
                // also run when the finger lifts.
                return false;
            }
        });
        imgProgram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the demo again and prepares another ad dialog; with the counter reset, the
                // layout goes away only after the demo chain ends twice more.
                showDemo();
                makeAds();
                animeRepet = 0;
            }
        });

        // Order matters: artwork is drawn first, then the demo chain starts on a layout that
        // hidenDemo fades to transparent, so the demo runs unseen until a tap shows it.
        setHomeView();
        startHold();
        hidenDemo();

        makeAds();
    }

    @Override
    protected void onResume() {
        // The fetch is asynchronous, so refreshCard below draws the cards already stored, and
        // ongetCurrent redraws them when the response lands.
        super.onResume();
        ongetCurrent();
        // Resets the card filter to none, marks the app as past its first run, and records that
        // home is in front.
        new SharedPreferenceService(getApplicationContext()).saveInt(ConfigShared.shared_filter_home, 0);
        new SharedPreferenceService(getApplicationContext()).saveBoolean(ConfigShared.shared_frist_apps, false);
        new SharedPreferenceService(getApplicationContext()).saveBoolean(ConfigShared.shared_in_home, true);
        refreshCard();
        // Each resume needs a new Timer because onPause cancels the old one, and a cancelled
        // java.util.Timer cannot schedule again.
        checkUpdate();
        // On the first resume the menu is not built yet; onCreateOptionsMenu makes that first
        // count request itself.
        if (tvQuestCount != null) {
            onGetCountCampaign();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Records that home is no longer in front and stops the polling timer while the screen is
        // hidden.
        new SharedPreferenceService(getApplicationContext()).saveBoolean(ConfigShared.shared_in_home, false);
        tCurrent.cancel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling the field after release keeps this check from releasing the same player twice.
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * Loads the current and next program images with Picasso and skips each one whose URL string
     * is empty; the loading overlay is faded out at the end right away, without waiting for either
     * image.
     */
    private void setHomeView() {
        if (!TonCurrentProgram.getInstance(getApplicationContext()).getImages().isEmpty()) {
            // Side of the square box: sqrt(800 * 600) = sqrt(480000) ≈ 692.8, rounded up to 693,
            // so the image is scaled to fit 693 by 693 with its aspect ratio kept by centerInside.
            int miniSize = (int) Math.ceil(Math.sqrt(800 * 600));
            Picasso.with(getApplicationContext())
                    .load(TonCurrentProgram.getInstance(getApplicationContext()).getImages())
                    .resize(miniSize, miniSize)
                    .centerInside()
                    .placeholder(R.color.medium_jungle_green)
                    .error(R.color.medium_jungle_green)
                    .into(imgProgram, new Callback() {
                        @Override
                        public void onSuccess() {
                            // Fades in over 2 s only after a successful load; on error the green
                            // colour stays in place.
                            AlphaAnimation anime = new AlphaAnimation(0f, 1f);
                            anime.setDuration(2000);
                            anime.setInterpolator(new DecelerateInterpolator());
                            imgProgram.startAnimation(anime);
                        }

                        @Override
                        public void onError() {

                        }
                    });
        }

        if (!TonCurrentProgram.getInstance(getApplicationContext()).getNextProgramImage().isEmpty()) {
            Picasso.with(getApplicationContext())
                    .load(TonCurrentProgram.getInstance(getApplicationContext()).getNextProgramImage())
                    .placeholder(android.R.color.transparent)
                    .error(android.R.color.transparent)
                    .into(imgCardHome, new Callback() {
                        @Override
                        public void onSuccess() {
                            // The next-program image is made visible only once it has loaded; a
                            // failed load leaves its visibility unchanged.
                            imgCardHome.setVisibility(View.VISIBLE);
                            AlphaAnimation anime = new AlphaAnimation(0f, 1f);
                            anime.setDuration(2000);
                            anime.setInterpolator(new DecelerateInterpolator());

                            // Grows from 1x to 1.2x about the view's centre.
                            ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 1.2f, 1f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

                            imgCardHome.startAnimation(anime);
                            imgCardHome.startAnimation(scaleAnimation);
                        }

                        @Override
                        public void onError() {

                        }
                    });
        }
        // Hides the loading overlay that ongetCurrent shows.
        trLoading(false);
    }

    private void checkUpdate() {
        // A new Timer is created on every resume and cancelled on pause. It first fires after 1000
        // ms and then every 5000 ms. Its task hops to the UI thread, because ongetCurrent touches
        // views.
        tCurrent = new Timer();
        tCurrent.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("Timer", TonTime.getInstance().getDateMiliSecond() + "-->" + TonCurrentProgram.getInstance(getApplicationContext()).getTo_schedule_time_date());
                        // reload once the current program's schedule has ended
                        if (TonTime.getInstance().getDateMiliSecond() > TonCurrentProgram.getInstance(getApplicationContext()).getTo_schedule_time_date()) {
                            ongetCurrent();
                        }
                    }
                });
            }
        }, 1000, 5000);
    }

    /**
     * Asks the server for the quest count and writes it into the menu badge; the query holds the
     * user id and the last saved quest id, which defaults to 0, giving for example
     * user_id=42&campaign_id=0.
     */
    private void onGetCountCampaign() {
        Uri.Builder builder = new Uri.Builder()
                .appendQueryParameter("user_id", TonUser.getInstance(getApplicationContext()).getUserId())
                .appendQueryParameter("campaign_id", String.valueOf(new SharedPreferenceService(getApplicationContext()).getInt(ConfigShared.shared_last_quest, 0)));

        getCountCampaign(builder.build().getEncodedQuery(), new HttpCallBack() {
            @Override
            public void onReceiveResults(ObjDataRequest callBack) {
                // Only a successful response is read; the data must be a JSON array whose first
                // object has total_quest_on, and an empty array throws at index 0, is caught, and
                // leaves the badge text unchanged.
                if (callBack.getStatus()) {
                    try {
                        JSONArray jsonArray = new JSONArray(callBack.getData());
                        JSONObject item = jsonArray.getJSONObject(0);
                        tvQuestCount.setText(item.getString("total_quest_on"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Shows the loading overlay, requests the current activity, and on success rebuilds the stored
     * notifications from the response before redrawing cards and artwork. The spinner and overlay
     * are cleared whether or not the request succeeds.
     */
    private void ongetCurrent() {
        trLoading(true);
        getCurentActivity(new HttpCallBack() {
            @Override
            public void onReceiveResults(ObjDataRequest callBack) {
                mSwipeRefreshLayout.setRefreshing(false);
                if (callBack.getStatus()) {

                    // clearNotification runs before parsing, so if parsing throws below,
                    // saveDataAll is skipped and refreshCard shows only what clearNotification
                    // left behind.
                    new Help_RealmDB(getApplicationContext()).clearNotification();
                    try {
                        JSONObject dataContainer = new JSONObject(callBack.getData());

                        // The whole response object goes into TonCurrentProgram, which
                        // setHomeView, the timer and the long-press intent read from.
                        TonCurrentProgram.getInstance(getApplicationContext()).setData(dataContainer.toString());

                        JSONArray jsonArray = dataContainer.getJSONArray("activity");
                        RealmList<Obj_Notification> objs = new RealmList<>();
                        // Each entry of the activity array becomes one Obj_Notification; a missing
                        // key throws JSONException and drops the whole batch, not just that entry.
                        for (int i = 0; jsonArray.length() > i; i++) {
                            JSONObject items = jsonArray.getJSONObject(i);
                            Obj_Notification obj = new Obj_Notification();
                            obj.setNotification_id(items.getInt(ConfigParams.NOTIFICATION_ID));
                            obj.setType_id(items.getInt(ConfigParams.NOTIFICATION_TYPE_ID));
                            obj.setProgram_id(items.getInt(ConfigParams.PROGRAM_ID));
                            obj.setProgram_list_id(items.getInt(ConfigParams.PROGRAM_LIST_ID));
                            obj.setCampaign_id(items.getInt(ConfigParams.CAMPAIGN_ID));
                            obj.setSchedule_date(items.getString(ConfigParams.SCHEDULE_DATE));
                            obj.setSchedule_start_time(items.getString(ConfigParams.SCHEDULE_START_TIME));
                            obj.setSchedule_end_time(items.getString(ConfigParams.SCHEDULE_END_TIME));
                            obj.setIs_answer(items.getJSONObject("detail").getBoolean(ConfigParams.IS_ANSWER));
                            obj.setData_detail(items.getJSONObject("detail").getJSONObject("quest").toString());
                            // An answered entry stores its answer object as a string; an
                            // unanswered one stores an empty string.
                            if (items.getJSONObject("detail").getBoolean(ConfigParams.IS_ANSWER)) {
                                obj.setData_answer(items.getJSONObject("detail").getJSONObject("answer").toString());
                            } else {
                                obj.setData_answer("");
                            }
                            objs.add(obj);
                        }
                        // With, say, 3 entries the filter label shows and the next-program
                        // container is hidden; with 0 entries the opposite happens. refreshCard
                        // repeats this check against the store.
                        if (jsonArray.length() > 0) {
                            tvFilterHome.setVisibility(View.VISIBLE);
                            ((View) imgCardHome.getParent().getParent().getParent()).setVisibility(View.INVISIBLE);
                        } else {
                            tvFilterHome.setVisibility(View.INVISIBLE);
                            ((View) imgCardHome.getParent().getParent().getParent()).setVisibility(View.VISIBLE);

                        }
                        new Help_RealmDB(getApplicationContext()).saveDataAll(objs);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Runs after parsing even when it threw; it then starts ServiceCampaign and
                    // redraws the artwork from the data just stored.
                    refreshCard();
                    Intent i = new Intent(getApplicationContext(), ServiceCampaign.class);
                    startService(i);
                    if (refreshHome) {
                        setHomeView();
                    }
                }
                mSwipeRefreshLayout.setRefreshing(false);
                trLoading(false);
            }
        });
    }

    private void refreshCard() {
        // Sizes the cards from the Realm store rather than from the last response, so it also
        // works before any fetch has finished.
        int data_size = new Help_RealmDB(getApplicationContext()).getListNotification().size();
        Log.d("data Activituy", " --> " + data_size);
        // with cards present, hide the next-program container that holds imgCardHome
        if (data_size > 0) {
            // The container toggled next is found by walking three parents up from imgCardHome, so
            // changing the layout nesting around that image changes which view gets hidden.
            tvFilterHome.setVisibility(View.VISIBLE);
            ((View) imgCardHome.getParent().getParent().getParent()).setVisibility(View.INVISIBLE);
        } else {
            tvFilterHome.setVisibility(View.INVISIBLE);
            ((View) imgCardHome.getParent().getParent().getParent()).setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_home, menu);

        MenuItem gamification = menu.findItem(R.id.menugamification);
        MenuItemCompat.setActionView(gamification, R.layout.menu_gamefication);

        MenuItem profile = menu.findItem(R.id.menuProfile);
        MenuItemCompat.setActionView(profile, R.layout.menu_profile);

        RelativeLayout relgamefiction = (RelativeLayout) MenuItemCompat.getActionView(gamification);

        tvQuestCount = (TextView) relgamefiction.findViewById(R.id.tvQuestCount);

        relgamefiction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    startActivity(new Intent(getApplicationContext(), ACT_QuestList.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        RelativeLayout relprofile = (RelativeLayout) MenuItemCompat.getActionView(profile);
        ImageView avatar = (ImageView) relprofile.findViewById(R.id.imgProfile);

        // The avatar is loaded and cropped to a circle only when the photo URL is not empty;
        // otherwise the layout's own image stays.
        if (!TonUser.getInstance(getApplicationContext()).getUserPhoto().isEmpty()) {
            Picasso.with(getApplicationContext())
                    .load(TonUser.getInstance(getApplicationContext())
                            .getUserPhoto())
                    .transform(new CropCircleTransformation())
                    .placeholder(R.drawable.ic_default_image_user)
                    .error(R.drawable.ic_default_image_user)
                    .into(avatar);
        }
        relprofile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The profile screen is started with FLAG_ACTIVITY_NEW_TASK because the intent
                    // is built against the application context.
                    startActivity(new Intent(getApplicationContext(), ACT_Profile.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        onGetCountCampaign();


        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 9 is handled; its RESULT_BADGE extra must be a JSON string, which
        // dataBadge parses.
        if (resultCode == 9) {
            String result = data.getStringExtra("RESULT_BADGE");
            Log.d("game result", result);
            dataBadge(result);
        }
    }

    /**
     * Opens one DialogBadgeEarned per entry of user_badges, in array order, so two badges give two
     * dialogs at once. A parse error is logged and stops the loop at that point.
     */
    public void dataBadge(String result) {
        try {
            JSONObject data = new JSONObject(result);
            JSONArray userbadge = data.getJSONArray("user_badges");

            for (int i = 0; userbadge.length() > i; i++) {
                Log.d("badge_result", userbadge.getJSONObject(i).toString());
                DialogBadgeEarned dialogBadge = new DialogBadgeEarned(this);
                dialogBadge.setData(userbadge.getJSONObject(i));
                dialogBadge.show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    private void showDemo() {
        // Made visible before the fade, because the chain in startHold may have set it to GONE.
        findViewById(R.id.rlDemo).setVisibility(View.VISIBLE);
        findViewById(R.id.rlDemo).animate().alpha(1).setInterpolator(new DecelerateInterpolator()).start();
    }

    private void hidenDemo() {
        // Only fades alpha to 0; the layout stays VISIBLE but transparent, and GONE is set only at
        // the end of the demo chain.
        findViewById(R.id.rlDemo).animate().alpha(0).setInterpolator(new DecelerateInterpolator()).start();
    }

    /**
     * Chains three show animations: the end of anime1 on imgDemo starts anime2 on imgDemo2, and
     * the end of that starts anime3 on imgDemo3. The end of anime3 hides all three and starts
     * anime1 again, so the chain loops for the activity's lifetime.
     */
    private void startHold() {
        anime1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.show);
        findViewById(R.id.imgDemo).startAnimation(anime1);
        anime1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                findViewById(R.id.imgDemo).setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // anime2 is assigned later in this method, but the end callback can only fire
                // after the method has returned, so it is set by then.
                findViewById(R.id.imgDemo2).startAnimation(anime2);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        anime2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.show);
        anime2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                findViewById(R.id.imgDemo2).setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                findViewById(R.id.imgDemo3).startAnimation(anime3);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        anime3 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.show);
        anime3.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                findViewById(R.id.imgDemo3).setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                findViewById(R.id.imgDemo).setVisibility(View.INVISIBLE);
                findViewById(R.id.imgDemo2).setVisibility(View.INVISIBLE);
                findViewById(R.id.imgDemo3).setVisibility(View.INVISIBLE);
                findViewById(R.id.imgDemo).startAnimation(anime1);
                // The first pass ends with the count at 1 and the demo still shown; the second
                // raises it to 2, so the layout goes GONE while the chain keeps running unseen.
                animeRepet++;
                if (animeRepet > 1) {
                    findViewById(R.id.rlDemo).setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                Log.d("ANIM REPET", " --> " + animation.getRepeatCount());
            }
        });
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        Surface videoSurface = new Surface(surface);

        try {
            AssetFileDescriptor afd = getAssets().openFd("video/loading_net.mp4");

            // This releases and replaces the MediaPlayer made in onCreate, so only this instance is
            // later stopped and released in onDestroy.
            mMediaPlayer.release();
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            // setDataSource has already taken the descriptor, so the asset descriptor is closed
            // right after it.
            afd.close();
            mMediaPlayer.setSurface(videoSurface);
            mMediaPlayer.setLooping(true);
            // Preparation runs asynchronously, and playback starts only in the prepared callback.
            mMediaPlayer.prepareAsync();
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
        } catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException e) {
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning false tells TextureView not to release the SurfaceTexture itself when it is
        // destroyed.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    /**
     * true fades the loading overlay in and false fades it out and then removes it from the
     * layout.
     */
    private void trLoading(boolean status) {
        if (status) {
            findViewById(R.id.trLoading).animate().alpha(1f).setInterpolator(new DecelerateInterpolator()).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // Starting from alpha 0 and then making it visible lets the overlay fade in
                    // even when it was GONE at alpha 0 or 1.
                    findViewById(R.id.trLoading).setAlpha(0f);
                    findViewById(R.id.trLoading).setVisibility(View.VISIBLE);

                }

                @Override
                public void onAnimationEnd(Animator animation) {

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            }).start();
        } else {
            findViewById(R.id.trLoading).animate().alpha(0f).setInterpolator(new DecelerateInterpolator()).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {


                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // GONE is applied only after the fade-out finishes, so the overlay stays
                    // visible while it fades.
                    findViewById(R.id.trLoading).setVisibility(View.GONE);

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            }).start();
        }
    }


    /**
     * Builds a full-screen ad dialog with a close button and hands it to ImageBannerTask; this
     * method never calls show on the dialog.
     */
    private void makeAds() {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        // The ad dialog fills the window.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_ads);
        dialog.setCancelable(true);
        // Back dismisses the dialog, but a touch outside it does not.
        dialog.setCanceledOnTouchOutside(false);
        dialog.findViewById(R.id.imgDialogClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Runs on the thread-pool executor, so this task does not wait behind other AsyncTasks on
        // the default serial executor.
        new ImageBannerTask(this, dialog, "38").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{""});

    }
}
