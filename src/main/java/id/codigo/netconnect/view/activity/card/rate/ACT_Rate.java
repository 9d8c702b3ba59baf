/*
 * Lets the user give a one-to-five star rating for the current notification and submits it by
 * press-and-hold. rateCount is always one more than the number of lit stars: a tap on the submit
 * star flies a new star to the next slot with RunStart, and when the animation ends
 * rateCount(rate) lights that slot and moves the counter on, while tapping trRate steps back one
 * star. A long press sets isPress, and a one-second CountDownTimer raises longPress and shows it
 * on pvRate. Once longPress passes 0.9, the timer opens a realm transaction, marks the
 * notification answered and calls onSubmit, whose callback commits that transaction. Notifications
 * already answered or ended get no controls; a stored response is replayed to light its stars.
 */
package id.codigo.netconnect.view.activity.card.rate;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rey.material.widget.LinearLayout;
import com.rey.material.widget.ProgressView;

import id.codigo.netconnect.R;
import id.codigo.netconnect.config.ConfigParams;
import id.codigo.netconnect.controller.CTR_Activity;
import id.codigo.netconnect.model.callback.HttpCallBack;
import id.codigo.netconnect.model.object.ObjDataRequest;
import id.codigo.netconnect.model.singelton.TonUser;
import id.codigo.netconnect.view.custome.NetDialog;
import id.codigo.netconnect.view.custome.NetToast;
import id.codigo.netconnect.view.custome.RateStart;

import org.json.JSONException;
import org.json.JSONObject;

public class ACT_Rate extends CTR_Activity {


    private ImageView imgRate1, imgRate2, imgRate3, imgRate4, imgRate5;
    private RateStart imgRateSubmit;
    private LinearLayout llIndicatorRate;
    private TextView tvRateCount, tvRateInfo, info;
    private NetDialog dialogAlert;
    /**
     * Hold progress shown on pvRate: it rises by 0.3 per second while held, so from 0 it goes 0.3,
     * 0.6, about 0.9, then about 1.2, and it stops growing at 1 or more.
     */
    private double longPress = 0;
    /**
     * Next star slot to fill: 1 means no star is lit and 6 means all five are lit, so the rating
     * is rateCount - 1.
     */
    private int rateCount = 1;
    /**
     * isPress is true between a long click and the finger lifting; canRemove is false while a star
     * is in flight, which blocks undo.
     */
    private Boolean isPress = false, canRemove = true;

    private RelativeLayout rlAnswer;
    private ProgressView pvRate;
    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rate);
        notification_id = getIntent().getIntExtra(ConfigParams.NOTIFICATION_ID, 0);
        setQuizDetail();

        tvRateCount = (TextView) findViewById(R.id.tvRateCount);
        tvRateInfo = (TextView) findViewById(R.id.tvRateInfo);
        imgRate1 = (ImageView) findViewById(R.id.imgRate1);
        imgRate2 = (ImageView) findViewById(R.id.imgRate2);
        imgRate3 = (ImageView) findViewById(R.id.imgRate3);
        imgRate4 = (ImageView) findViewById(R.id.imgRate4);
        imgRate5 = (ImageView) findViewById(R.id.imgRate5);
        imgRateSubmit = (RateStart) findViewById(R.id.imgRateSubmit);
        rlAnswer = (RelativeLayout) findViewById(R.id.rlAnswer);
        pvRate = (ProgressView) findViewById(R.id.pvRate);
        llIndicatorRate = (LinearLayout) findViewById(R.id.llIndicatorRate);
        tvRateCount.setVisibility(View.INVISIBLE);
        if (obj_notification != null) {
            if (obj_notification.getIs_answer() || obj_notification.getIs_end()) {
                // Answered takes precedence over ended here; both cases then lose the submit
                // controls below.
                if (obj_notification.getIs_answer()) {
                    new NetToast(getApplicationContext(), "You already participate");
                    try {
                        JSONObject jsonData = new JSONObject(obj_notification.getData_answer());
                        // Replays the stored response: {"response":3} calls rateCount(1), (2) and
                        // (3), lighting three stars and leaving rateCount at 4.
                        for (int i = 1; i <= jsonData.getInt("response"); i++) {
                            rateCount(i);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (obj_notification.getIs_end()) {

                    new NetToast(getApplicationContext(), "Sorry time is over");
                }
                // Hiding the submit star removes every way to rate again, since the listeners and
                // timer are only set up in setStartButton.
                imgRateSubmit.setVisibility(View.GONE);
                tvRateInfo.setVisibility(View.GONE);
                RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                rl.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

            } else {
                // Only an open, unanswered notification gets listeners and the timer; with a null
                // obj_notification nothing is wired.
                setStartButton();
            }
        }

    }


    /**
     * Wires tap-to-add, tap-to-undo and hold-to-submit on the rating views and starts the hold
     * timer; called once from onCreate.
     */
    public void setStartButton() {
        imgRateSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // rateCount names the slot to fill next, so a tap flies a star there; at 6 all
                // five are lit and taps are ignored.
                if (rateCount <= 5) {
                    RunStart(rateCount);
                }

            }
        });
        findViewById(R.id.trRate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Undo steps back two and relights: with three stars lit rateCount is 4, becomes
                // 2, and rateCount(2) keeps star 2, dims star 3 and sets rateCount to 3. With one
                // star lit, rateCount(0) dims star 1 and resets to 1.
                if (rateCount > 1 && canRemove) {
                    rateCount = rateCount - 2;
                    rateCount(rateCount);
                }
            }
        });

        imgRateSubmit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                Log.d("LongPress", motionEvent.getAction() + "--> false" + 6);
                // Only lifting or cancelling clears the hold; isPress is set by the long-click
                // listener below.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    isPress = false;
                    Log.d("LongPress", motionEvent.getAction() + "--> false" + 6);
                }
                // Returning false lets the long-click listener still receive the gesture.
                // ACTION_UP or ACTION_CANCEL only clears the hold flag.
                return false;
            }
        });
        imgRateSubmit.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                isPress = true;
                Log.d("LongPress", "--> true");
                return true;
            }
        });

        // Fills the progress while the submit star is held and submits once it is nearly full;
        // cancelled in onDestroy
        timer = new CountDownTimer(1000000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The timer ticks every second for up to 1000 seconds whether or not the star is
                // pressed, and this flag decides whether progress grows or decays.
                if (isPress) {
                    if (longPress < 1) {
                        longPress = longPress + 0.3;
                    }
                    // The is_answer check stops later ticks from submitting again while a request
                    // is pending. The transaction begun here stays open until the onSubmit
                    // callback commits it, so is_answer is written inside it.
                    if (longPress > 0.9 && !obj_notification.getIs_answer()) {
                        realm.beginTransaction();
                        obj_notification.setIs_answer(true);
                        onSubmit();
                    }
                } else {
                    if (longPress > 0) {
                        // After release, progress falls 0.2 per second until it is no longer above
                        // zero.
                        longPress = longPress - 0.2;
                    }

                }
                Log.d("Proggrtes", "-->" + longPress);
                pvRate.setProgress((float) longPress);
            }

            @Override
            public void onFinish() {
            }
        }.start();
    }


    /**
     * Adds a temporary star at the bottom centre of rlAnswer and animates it toward slot rate; the
     * rating changes only when the animation ends.
     */
    private void RunStart(final int rate) {

        final ImageView star = new ImageView(getApplicationContext());
        star.setImageResource(R.drawable.star_yellow);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rlAnswer.addView(star, layoutParams);
        Animation animate = new TranslateAnimation(0, 0, 0, 0);
        int[] img_coordinates = new int[2];
        int[] img_coordinates2 = new int[2];
        star.getLocationOnScreen(img_coordinates2);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Horizontal targets are fractions of half the screen width: with width 1080 the half is
        // 540, and slots 1 to 5 move by -360, -180, 0, +180 and +360 pixels.
        int width = wm.getDefaultDisplay().getWidth();
        Log.d("dadar", "-->" + width);
        switch (rate) {
            case 1:
                imgRate1.getLocationInWindow(img_coordinates);
                Log.d("Postion Stare", img_coordinates[0] + " --> " + img_coordinates2[1]);
                // Each star moves up by a star's pivotY plus rlAnswer's pivotY; the getLocation
                // calls only feed the logs.
                animate = new TranslateAnimation(0, (float) (-(width / 2) / 1.5), 0,
                        -(imgRate4.getPivotY() + rlAnswer.getPivotY()));
                break;
            case 2:
                imgRate2.getLocationInWindow(img_coordinates);
                Log.d("Postion Stare", img_coordinates[0] + " --> " + img_coordinates2[1]);
                animate = new TranslateAnimation(0, -(width / 2) / 3, 0,
                        -(imgRate4.getPivotY() + rlAnswer.getPivotY()));
                break;
            case 3:
                imgRate3.getLocationOnScreen(img_coordinates);
                Log.d("Postion Stare", img_coordinates[0] + " --> " + img_coordinates[1]);
                animate = new TranslateAnimation(0, 0, 0,
                        -(imgRate3.getPivotY() + rlAnswer.getPivotY()));
                break;
            case 4:
                imgRate4.getLocationOnScreen(img_coordinates);
                Log.d("Postion Stare", img_coordinates[0] + " --> " + img_coordinates[1]);
                animate = new TranslateAnimation(0, (width / 2 / 3), 0,
                        -(imgRate4.getPivotY() + rlAnswer.getPivotY()));
                break;
            case 5:
                imgRate5.getLocationOnScreen(img_coordinates);
                Log.d("Postion Stare", img_coordinates[0] + " --> " + img_coordinates[1]);
                animate = new TranslateAnimation(0, (float) (width / 2 / 1.5), 0,
                        -(imgRate5.getPivotY() + rlAnswer.getPivotY()));
                break;
        }


        // A rate outside 1 to 5 keeps the zero TranslateAnimation from above, so the star stays
        // where it was added for the 1.5 seconds.
        animate.setDuration(1500);

        animate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Undo stays blocked until rateCount(rate) sets canRemove back to true at the end
                // of the flight.
                canRemove = false;

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The flown star goes; the lit slot shows the rating
                rlAnswer.post(new Runnable() {
                    @Override
                    public void run() {
                        rlAnswer.removeView(star);
                    }
                });
                tvRateCount.setVisibility(View.VISIBLE);
                // This call lights the slot and moves rateCount to rate + 1.
                rateCount(rate);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        star.startAnimation(animate);
    }

    /**
     * Lights star rate, dims star rate + 1, sets its label and sets rateCount to rate + 1; 0 dims
     * star 1 and resets to 1, and any other value sets rateCount to 0.
     */
    private void rateCount(int rate) {

        switch (rate) {
            case 0:
                imgRate1.setImageResource(R.drawable.star_disabled);
                // The info text changes only here and in case 1, so it shows the tap hint with no
                // stars and the hold hint with one or more.
                tvRateInfo.setText("Tap this star to rate");
                rateCount = 1;
                break;
            case 1:
                imgRate1.setImageResource(R.drawable.star_yellow);
                imgRate2.setImageResource(R.drawable.star_disabled);
                tvRateCount.setText("Hated it");
                tvRateInfo.setText("Tap and hold to submit your rating");
                rateCount = 2;
                break;
            case 2:
                imgRate2.setImageResource(R.drawable.star_yellow);
                imgRate3.setImageResource(R.drawable.star_disabled);
                tvRateCount.setText("Disliked it");
                rateCount = 3;
                break;
            case 3:
                imgRate3.setImageResource(R.drawable.star_yellow);
                imgRate4.setImageResource(R.drawable.star_disabled);
                tvRateCount.setText("It's OK");
                rateCount = 4;
                break;
            case 4:
                imgRate4.setImageResource(R.drawable.star_yellow);
                imgRate5.setImageResource(R.drawable.star_disabled);
                tvRateCount.setText("Liked it");
                rateCount = 5;
                break;
            case 5:
                imgRate5.setImageResource(R.drawable.star_yellow);
                tvRateCount.setText("Loved it");
                rateCount = 6;
                break;
            default:
                rateCount = 0;
                break;
        }
        // Runs for every value, so undo is allowed again after each change.
        canRemove = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the ticks so they no longer touch the views, realm or the network after the
        // activity is destroyed.
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Posts the rating and ends the transaction opened in the timer's onTick, its only caller
     * here; a call without an open transaction would reach commitTransaction with none begun.
     */
    public void onSubmit() {
        dialogAlert = new NetDialog(ACT_Rate.this);
        dialogAlert.show();
        dialogAlert.pleaseWaitData();
        // rate_count is the number of lit stars: with four lit, rateCount is 5 and 4 is sent.
        Uri.Builder builder = new Uri.Builder()
                .appendQueryParameter(ConfigParams.USER_ID, TonUser.getInstance(getApplicationContext()).getUserId())
                .appendQueryParameter(ConfigParams.NOTIFICATION_ID, String.valueOf(obj_notification.getNotification_id()))
                .appendQueryParameter(ConfigParams.QUEST_ID, String.valueOf(obj_notification.getCampaign_id()))
                .appendQueryParameter(ConfigParams.PROGRAM_ID, String.valueOf(obj_notification.getProgram_id()))
                .appendQueryParameter(ConfigParams.PROGRAM_LIST_ID, String.valueOf(obj_notification.getProgram_list_id()))
                .appendQueryParameter("rate_count", String.valueOf(rateCount - 1));
        sendRate(builder.build().getEncodedQuery(), new HttpCallBack() {
            @Override
            public void onReceiveResults(final ObjDataRequest CallBack) {

                if (CallBack.getStatus()) {
                    dialogAlert.sendDataSuccessMessage(msgThanks);
                    Log.d("QNa Respone", CallBack.getMesagge());
                    try {
                        JSONObject answer = new JSONObject();
                        // Stores the rating as {"response":n}, the form onCreate replays when the
                        // card is reopened.
                        answer.put("response", rateCount - 1);
                        obj_notification.setIs_answer(true);
                        obj_notification.setData_answer(String.valueOf(answer.toString()));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The caller gets result code 9 with the server data as RESULT_BADGE only
                    // after the success dialog is dismissed.
                    dialogAlert.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            Intent intent = new Intent();
                            intent.putExtra("RESULT_BADGE", CallBack.getData());
                            setResult(9, intent);
                            finish();
                        }
                    });
                } else {
                    dialogAlert.sendDataFailed(CallBack.getMesagge());
                    // On failure the answered flag is reset and progress returns to 0, so the next
                    // hold must build up again before it resubmits.
                    obj_notification.setIs_answer(false);
                    longPress = 0;
                }
                // Commits in both branches, closing the transaction opened in onTick, so success
                // saves the answer and failure saves the reset flag.
                realm.commitTransaction();
            }
        });

    }
}
