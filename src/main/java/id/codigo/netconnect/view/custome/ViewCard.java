/*
 * Shows one notification card filled from a JSON string: type label, countdown, points, title,
 * card or game image and an optional quest row. setData reads the fields and hands them to the
 * setters, and setTvCardType picks the label and the activity a click opens, passing
 * notification_id. The end time is stored as the tag of tvCardTime, and update runs a thread that
 * posts a tick to the UI thread each second. Each tick shows the remaining time or, once it has
 * passed, marks the matching Obj_Notification as ended through the card's Realm. Attach and detach
 * restart or stop that thread and reopen or close the Realm.
 */
package id.codigo.netconnect.view.custome;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubeThumbnailView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import id.codigo.netconnect.R;
import id.codigo.netconnect.config.ConfigParams;
import id.codigo.netconnect.helper.HelpDate;
import id.codigo.netconnect.model.object.Obj_Notification;
import id.codigo.netconnect.model.singelton.TonTime;
import id.codigo.netconnect.view.activity.card.fyi.ACT_FYI;
import id.codigo.netconnect.view.activity.card.game.ACT_Game;
import id.codigo.netconnect.view.activity.card.qna.ACT_QNA;
import id.codigo.netconnect.view.activity.card.quiz.ACT_Quiz;
import id.codigo.netconnect.view.activity.card.rate.ACT_Rate;
import id.codigo.netconnect.view.activity.card.vote.ACT_Vote;

import io.realm.Realm;

import java.util.Date;

import jp.wasabeef.picasso.transformations.MaskTransformation;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewCard extends LinearLayout {
    private TextView tvCardType;
    private TextView tvCardTime;
    private TextView tvCardPoint;
    private TextView tvCardTitle;
    private TextView tvCardQuestTitle;
    private Button btnPlayGame;
    private ImageView imgCard;
    private ImageView imgGame;
    private ImageView imgCardQuest;
    private YouTubeThumbnailView ytbImg;
    private String gameLink;
    private TableRow trQuest;
    /**
     * Read by the click listeners when they fire and by the end-of-time query, so it holds
     * whatever setData last assigned; it is 0 until then.
     */
    int notification_id = 0;
    /**
     * Decides in setImgCard whether the picture goes into imgGame or imgCard, so it must be set
     * before that call.
     */
    private int notification_type = 0;
    /**
     * The one countdown thread: update interrupts and replaces it, detach interrupts it, and a
     * non-null value tells onAttachedToWindow that setData has already started a countdown.
     */
    Thread cardThread;

    public Realm realm;

    public ViewCard(Context context) {
        super(context);
        makeView(context);
    }

    public ViewCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        makeView(context);
    }

    public ViewCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        makeView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ViewCard(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        makeView(context);
    }

    private void makeView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.card, this);

        // The Realm instance is opened for the card and used by the countdown to mark the
        // notification as ended; it is closed while the card is off the screen.
        realm = Realm.getDefaultInstance();

        tvCardType = findViewById(R.id.tvCardType);
        tvCardTime = findViewById(R.id.tvCardTime);
        tvCardPoint = findViewById(R.id.tvCardPoint);
        tvCardTitle = findViewById(R.id.tvCardTitle);
        tvCardQuestTitle = findViewById(R.id.tvCardQuestTitle);
        btnPlayGame = findViewById(R.id.btnPlayGame);
        imgCard = findViewById(R.id.imgCard);
        imgGame = findViewById(R.id.imgGame);
        imgCardQuest = findViewById(R.id.imgCardQuest);
        trQuest = findViewById(R.id.trQuest);

    }

    /**
     * Each getInt or getString throws JSONException when its key is missing or cannot be
     * converted. The catch only logs, so the setters that already ran stay applied and the rest
     * are skipped; for example, a missing "campaign_id" leaves the title and images set but
     * trQuest's visibility unchanged.
     */
    public void setData(String dt) {
        try {
            JSONObject data = new JSONObject(dt);
            // This runs before notification_id is assigned, which works because the listeners it
            // installs read the field only when clicked.
            setTvCardType(data.getInt(ConfigParams.NOTIFICATION_TYPE_ID));
            notification_id = data.getInt(ConfigParams.NOTIFICATION_ID);
            notification_type = data.getInt(ConfigParams.NOTIFICATION_TYPE_ID);
            // The joined string must match the pattern "yyyy-MM-dd HH:mm:ss" that update parses,
            // so schedule_date supplies the date half and schedule_end_time the time half,
            // separated by the space added here.
            setTvCardTime(data.getString("schedule_date")+" "+data.getString("schedule_end_time"));
            setTvCardPoint(data.getString("point"));
            setTvCardTitle(data.getString("title"));

            // Only type 8 shows the play button and game image and reads "link"; other types never
            // read that key, so it may be absent for them.
            if (notification_type != 8) {
                btnPlayGame.setVisibility(GONE);
                imgGame.setVisibility(GONE);
            } else {
                btnPlayGame.setVisibility(VISIBLE);
                imgGame.setVisibility(VISIBLE);
                gameLink = data.getString("link");
            }
            setImgCard(data.getString("image"));
            setTvCardQuestTitle(data.getString("campaign_title"));
            setImgCardQuest(data.getString("campaign_image"));

            // A campaign_id of 0 hides the quest row, though its title and image were still loaded
            // just above.
            if (data.getInt("campaign_id") == 0) {
                trQuest.setVisibility(GONE);
            } else {
                trQuest.setVisibility(VISIBLE);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty video id hides imgCard. Otherwise the thumbnail URL is built from the id, the
     * background drawable serves as placeholder, and imgCard is shown only once the load succeeds
     * or hidden if it fails.
     */
    private void setImgYoutube(String dt) {
        if (dt.isEmpty()) {
            imgCard.setVisibility(GONE);
        } else {
            String ytbLink = "http://img.youtube.com/vi/" + dt + "/0.jpg";
            Log.d("ytbImg", ytbLink);
            Picasso.with(imgCard.getContext())
                    .load(ytbLink)
                    .placeholder(R.drawable.ic_background)
                    .error(R.drawable.ic_background)
                    .into(imgCard, new Callback() {
                        @Override
                        public void onSuccess() {
                            imgCard.setVisibility(VISIBLE);
                        }
                        @Override
                        public void onError() {
                            imgCard.setVisibility(GONE);
                        }
                    });
        }
    }


    /**
     * Each known type id sets the label text, its border drawable and a click listener on
     * tvCardType's root view. That listener starts the matching activity with request code 9 and
     * the card's notification_id as extra. An id matching no case changes nothing and leaves any
     * earlier label and listener in place.
     */
    public void setTvCardType(Integer dt) {
        switch (dt) {
            case ConfigParams.TYPEIDQUIZ:
                tvCardType.setBackground(getResources().getDrawable(R.drawable.ic_quiz_border));
                tvCardType.setText("QUIZ");
                // The cast requires the card to sit in an Activity context, or the click throws
                // ClassCastException; since a view holds a single click listener, this replaces
                // any listener set before on that root view.
                tvCardType.getRootView().setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((Activity)v.getContext()).startActivityForResult(new Intent(tvCardType.getContext(), ACT_Quiz.class)
                                .putExtra(ConfigParams.NOTIFICATION_ID, notification_id),9);
                        ((Activity)v.getContext()).overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
                    }
                });
                break;
            case ConfigParams.TYPEIDGAME:
                tvCardType.setBackground(getResources().getDrawable(R.drawable.quiz_label_border));
                tvCardType.setText("GAME");
                tvCardType.getRootView().setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((Activity)v.getContext()).startActivityForResult(new Intent(tvCardType.getContext(), ACT_Game.class)
                                .putExtra(ConfigParams.NOTIFICATION_ID, notification_id),9);
                        ((Activity)v.getContext()).overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
                    }
                });
                break;
            case ConfigParams.TYPEIDFYI:
                tvCardType.setBackground(getResources().getDrawable(R.drawable.ic_fyi_border));
                tvCardType.setText("FYI");
                tvCardType.getRootView().setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((Activity)v.getContext()).startActivityForResult(new Intent(tvCardType.getContext(), ACT_FYI.class)
                                .putExtra(ConfigParams.NOTIFICATION_ID, notification_id),9);
                        ((Activity)v.getContext()).overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
                    }
                });
                break;
            case ConfigParams.TYPEIDQNA:
                tvCardType.setBackground(getResources().getDrawable(R.drawable.ic_qa_border));
                tvCardType.setText("QnA");
                tvCardType.getRootView().setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((Activity)v.getContext()).startActivityForResult(new Intent(tvCardType.getContext(), ACT_QNA.class)
                                .putExtra(ConfigParams.NOTIFICATION_ID, notification_id),9);
                        ((Activity)v.getContext()).overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
                    }
                });
                break;
            case ConfigParams.TYPEIDVOTE:
                tvCardType.setBackground(getResources().getDrawable(R.drawable.ic_vote_border));
                tvCardType.setText("VOTE");
                tvCardType.getRootView().setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((Activity)v.getContext()).startActivityForResult(new Intent(tvCardType.getContext(), ACT_Vote.class)
                                .putExtra(ConfigParams.NOTIFICATION_ID, notification_id),9);
                        ((Activity)v.getContext()).overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
                    }
                });
                break;
            case ConfigParams.TYPEIDRATE:
                tvCardType.setBackground(getResources().getDrawable(R.drawable.ic_rate_border));
                tvCardType.setText("RATE");
                tvCardType.getRootView().setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((Activity)v.getContext()).startActivityForResult(new Intent(tvCardType.getContext(), ACT_Rate.class)
                                .putExtra(ConfigParams.NOTIFICATION_ID, notification_id),9);
                        ((Activity)v.getContext()).overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
                    }
                });
                break;
        }
    }

    /**
     * Keeping the end time in the tag lets each tick re-read it, and calling this again, as when
     * the card gets new data, restarts the countdown through update.
     */
    private void setTvCardTime(String dt) {
        tvCardTime.setTag(dt);
        update(tvCardTime);

    }

    private void setTvCardPoint(String dt) {
        // A value of "15" is shown as "+15".
        tvCardPoint.setText("+" + dt);
    }

    private void setTvCardTitle(String dt) {
        tvCardTitle.setText(dt);
    }

    private void setTvCardQuestTitle(String dt) {
        tvCardQuestTitle.setText(dt);
    }

    /**
     * An empty URL hides imgCard for every type. For the game type the picture goes into imgGame,
     * and a failure hides imgGame and leaves imgCard untouched. For other types imgCard is made
     * visible before loading so the placeholder shows, and a failed load hides it again.
     */
    private void setImgCard(String dt) {
        if (dt.isEmpty()) {
            imgCard.setVisibility(GONE);
        } else {
            if (notification_type == ConfigParams.TYPEIDGAME) {
                Picasso.with(imgCard.getContext())
                        .load(dt)
                        .placeholder(R.drawable.placeholder_image)
                        .error(R.drawable.placeholder_image)
                        .into(imgGame, new Callback() {
                            @Override
                            public void onSuccess() {
                            }

                            @Override
                            public void onError() {
                                imgGame.setVisibility(GONE);
                            }
                        });
            } else {
                imgCard.setVisibility(VISIBLE);
                Picasso.with(imgCard.getContext())
                        .load(dt)
                        .placeholder(R.drawable.placeholder_image)
                        .error(R.drawable.placeholder_image)
                        .into(imgCard, new Callback() {
                            @Override
                            public void onSuccess() {
                            }

                            @Override
                            public void onError() {
                                imgCard.setVisibility(GONE);
                            }
                        });
            }

        }
    }

    private void setImgCardQuest(String dt) {
        // An empty URL leaves imgCardQuest as it is; otherwise the picture is cut to the quest
        // badge shape, with the plain badge shown while loading and on failure.
        if (dt.isEmpty()) {

        } else {
            Picasso.with(imgCard.getContext())
                    .load(dt)
                    .transform(new MaskTransformation(imgCard.getContext(), R.drawable.ic_quest_badge))
                    .placeholder(R.drawable.ic_quest_badge)
                    .error(R.drawable.ic_quest_badge)
                    .into(imgCardQuest);
        }
    }

    // Back on the screen: a new Realm instance, and the countdown goes on.
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The Realm is closed only after a detach, so the first attach after construction finds
        // the one from makeView still open and does nothing.
        if (realm.isClosed()) {
            realm = Realm.getDefaultInstance();
            // Restarting only when a thread exists keeps a card without data from starting ticks
            // that would read a null tag.
            if (cardThread != null) {
                update(tvCardTime);
            }
        }
    }

    // Off the screen the countdown stops and the Realm instance is closed.
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (cardThread != null) {
            // The interrupt reaches the thread either at its loop check or inside its sleep;
            // either way at most one more tick is posted before run returns.
            cardThread.interrupt();
        }
        realm.close();
    }

    // Refreshes the countdown once per second and marks the notification as ended when the time has passed
    private void update(final TextView tv) {
        // Each call starts a new thread in place of the one from an earlier call, which stops.
        if (cardThread != null) {
            cardThread.interrupt();
        }
        cardThread = new Thread() {

            @Override
            public void run() {
                while (!isInterrupted()) {
                    try {
                        // Each tick is posted to tv rather than run here because the card's Realm
                        // was opened on the UI thread, and a Realm instance may only be used on
                        // the thread that opened it; the view updates need the UI thread too.
                        tv.post(new Runnable() {
                            @Override
                            public void run() {
                                // A tick still queued when the card left the screen does nothing.
                                if (realm.isClosed()) {
                                    return;
                                }
                                String pola = "yyyy-MM-dd HH:mm:ss";
                                String waktuDuaStr = tv.getTag().toString();
                                Date WaktuDua = HelpDate.konversiStringkeDate(waktuDuaStr, pola);
                                String hasilSelisih = HelpDate.selisihDateTime(WaktuDua);

                                // The end time is compared with the milliseconds from TonTime
                                // rather than the device clock; hasilSelisih is computed before
                                // this check but shown only in the branch where time remains.
                                if (WaktuDua.getTime() < TonTime.getInstance().getDateMiliSecond()) {
                                    // The async transaction runs on a background thread with its
                                    // own Realm passed in as realm, which shadows the card's
                                    // field. No match leaves nothing changed, and a second tick
                                    // arriving before the thread stops just sets is_end to true
                                    // again.
                                    realm.executeTransactionAsync(new Realm.Transaction() {
                                        @Override
                                        public void execute(Realm realm) {
                                            Obj_Notification obj_notification = realm.where(Obj_Notification.class)
                                                    .equalTo("notification_id", notification_id)
                                                    .findFirst();
                                            if (obj_notification != null) {
                                                obj_notification.setIs_end(true);
                                            }
                                        }
                                    });
                                    tv.setText("00:00");
                                    // Interrupts whatever thread cardThread holds when the tick
                                    // runs, which stops further ticks; the thread may be asleep,
                                    // so it leaves through the catch below.
                                    cardThread.interrupt();
                                } else {
                                    Log.d("Selsesih menit", hasilSelisih);
                                    tv.setText(hasilSelisih);
                                }
                            }
                        });
                        // Sleeping after posting gives about one tick per second, and because post
                        // only queues the work, a slow UI thread does not slow the loop.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        // An interrupt during sleep clears the flag as the exception is thrown;
                        // setting it again here is what lets the while check end the loop.
                        Thread.currentThread().interrupt();
                    }
                }
            }
        };

        cardThread.start();
    }
}
