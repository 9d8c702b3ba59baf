/*
 * Shows one status message at a time (image, title and text) in a titleless dialog whose
 * transparent window fills the screen. Each public method switches the same views to a new state.
 * The two waiting states cancel any pending auto-close and make the dialog non-cancelable. The
 * success and failure states set their icon and text, hide the close icon, allow cancelling, and
 * start a three-second timer that dismisses the dialog. Only the latest timer is kept, and each
 * state cancels the previous one first, so a timer from an earlier state cannot close a later one.
 */
package id.codigo.netconnect.view.custome;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import id.codigo.netconnect.R;

public class NetDialog extends Dialog {

    private ImageView imgDialog;
    private TextView tvDialogTitle;
    private TextView tvDialogMessage;
    private ImageView imgDialogClose;
    /**
     * Null until the first closeDialog call; afterwards it holds the most recent timer, whether
     * running or finished.
     */
    private CountDownTimer closeTimer;

    public NetDialog(Context context) {
        super(context);
        // The layout is applied to the window after the content is set (setting the content gives
        // a floating window its wrap-content size), so the transparent window fills the screen.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_alert);
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imgDialog = (ImageView) findViewById(R.id.imgDialog);
        tvDialogTitle = (TextView) findViewById(R.id.tvDialogTitle);
        tvDialogMessage = (TextView) findViewById(R.id.tvDialogMessage);
        imgDialogClose = (ImageView) findViewById(R.id.imgDialogClose);
    }

    /**
     * Builds the same view as the first constructor; only the theme passed to super differs.
     */
    public NetDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_alert);
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imgDialog = (ImageView) findViewById(R.id.imgDialog);
        tvDialogTitle = (TextView) findViewById(R.id.tvDialogTitle);
        tvDialogMessage = (TextView) findViewById(R.id.tvDialogMessage);
        imgDialogClose = (ImageView) findViewById(R.id.imgDialogClose);
    }

    protected NetDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void saveFavoriteDone() {
        imgDialog.setImageResource(R.drawable.ic_alert_success);
        tvDialogTitle.setText("DONE !");
        tvDialogMessage.setText("Now you'll always be up to date");
        // GONE takes the close icon out of the layout while the listener below stays attached, so
        // the dialog closes by timer or back key unless a caller shows the icon again.
        imgDialogClose.setVisibility(View.GONE);
        imgDialogClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        closeDialog();
        // Being cancelable lets the back key close the dialog before the timer does.
        setCancelable(true);
    }

    public void pleaseWait(){
        // Cancelling first stops a timer started by an earlier success or failure state from
        // dismissing this waiting screen.
        cancelClose();
        imgDialog.setImageResource(R.drawable.ic_alert_waiting);
        tvDialogTitle.setText("PLEASE WAIT...");
        tvDialogMessage.setText("We're preparing your app");
        // INVISIBLE, unlike the GONE used by the other states, keeps the icon's space so the
        // layout does not shift.
        imgDialogClose.setVisibility(View.INVISIBLE);
        // The back key cannot close a waiting dialog; the caller has to switch it to another state
        // or dismiss it.
        setCancelable(false);
    }

    public void pleaseWaitData(){
        cancelClose();
        imgDialog.setImageResource(R.drawable.ic_alert_waiting);
        tvDialogTitle.setText("PLEASE WAIT...");
        // Same as pleaseWait, but with an empty message.
        tvDialogMessage.setText("");
        imgDialogClose.setVisibility(View.INVISIBLE);
        setCancelable(false);
    }

    public void sendDataSuccessMessage(String message){
        imgDialog.setImageResource(R.drawable.ic_alert_success);
        tvDialogTitle.setText("THANK YOU");
        // The title is hidden here and no method of this class shows it again, so later states on
        // the same dialog also appear without a title.
        tvDialogTitle.setVisibility(View.GONE);
        tvDialogMessage.setText(message);
        imgDialogClose.setVisibility(View.GONE);
        imgDialogClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        closeDialog();
        setCancelable(true);
    }
    public void sendDataSuccess(){
        imgDialog.setImageResource(R.drawable.ic_alert_success);
        tvDialogTitle.setText("THANK YOU");
        tvDialogMessage.setText("Your answer has been submitted");
        imgDialogClose.setVisibility(View.GONE);
        imgDialogClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        closeDialog();
        setCancelable(true);
    }
    /**
     * Failure state with the caller's message; the no-argument overload below uses a fixed text.
     */
    public void sendDataFailed(String message){
            imgDialog.setImageResource(R.drawable.icoalertfailed);
            tvDialogTitle.setText("OOOPS !");
        tvDialogMessage.setText(message);
        imgDialogClose.setVisibility(View.GONE);
        imgDialogClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            setCancelable(true);
            closeDialog();
    }
    public void sendDataFailed(){
        imgDialog.setImageResource(R.drawable.icoalertfailed);
        tvDialogTitle.setText("OOOPS !");
        tvDialogMessage.setText("Failed to send data");
        imgDialogClose.setVisibility(View.GONE);
        imgDialogClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setCancelable(true);
        closeDialog();
    }

    public void saveFavoriteFailedConnection() {
        imgDialog.setImageResource(R.drawable.icoalertfailed);
        tvDialogTitle.setText("OOOPS !");
        tvDialogMessage.setText("Failed to save Favorite");
        imgDialogClose.setVisibility(View.GONE);
        imgDialogClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setCancelable(true);
        closeDialog();
    }



    public void saveFavoriteFailed() {
        imgDialog.setImageResource(R.drawable.icoalertfailed);
        tvDialogTitle.setText("OOOPS !");
        tvDialogMessage.setText("Pick at least 3 favorite programs");
        imgDialogClose.setVisibility(View.GONE);
        imgDialogClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setCancelable(true);
        closeDialog();
    }
    // dismisses the dialog automatically after 3 seconds
    private void closeDialog(){
        // The timer is kept so that a later state cancels it. The 1000 ms tick interval is
        // unused because onTick is empty.
        cancelClose();
        // onFinish fires once, 3000 ms after start. CountDownTimer posts its callbacks to the
        // looper of the thread that creates it, so dismiss runs on the thread that called the
        // state method, and that thread needs a Looper.
        closeTimer = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millis) {
            }

            @Override
            public void onFinish() {
                dismiss();
            }
        }.start();
    }

    private void cancelClose(){
        // Null on first use; cancelling a timer that has already finished has no effect.
        if (closeTimer != null) {
            closeTimer.cancel();
        }
    }
}
