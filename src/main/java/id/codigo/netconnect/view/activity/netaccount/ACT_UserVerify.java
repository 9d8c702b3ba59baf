/*
 * Shows the post-registration notice for one email address taken from the launching intent and
 * lets the user resend the activation email or go to login. The address is held in userEmail,
 * which both the notice text and resendEmail use. resendEmail sends it through the inherited
 * sendResendEmail and shows the reply's message in the alert, with a success or failure background
 * color, hiding it after 2000 ms.
 */
package id.codigo.netconnect.view.activity.netaccount;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import id.codigo.netconnect.R;
import id.codigo.netconnect.config.ConfigParams;
import id.codigo.netconnect.controller.CTR_UserAccount;
import id.codigo.netconnect.model.callback.HttpCallBack;
import id.codigo.netconnect.model.object.ObjDataRequest;

public class ACT_UserVerify extends CTR_UserAccount {
    private TextView tvVeriryMessage,tvAlert;
    /**
     * Kept when the intent carries no email extra; in that case the notice and any resend use this
     * text.
     */
    private String userEmail = " kosong ";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net_account_verify);

        tvVeriryMessage = (TextView) findViewById(R.id.tvVerifyMessage);
        tvAlert = (TextView) findViewById(R.id.tvAlert);

        tvAlert.setVisibility(View.GONE);

        if (getIntent().getStringExtra(ConfigParams.USER_EMAIL) != null) {
            userEmail = getIntent().getStringExtra(ConfigParams.USER_EMAIL);
            // The login extra makes the screen resend the email at once; the register screen does
            // not set it.
            if (getIntent().getBooleanExtra("login", false))
                resendEmail();
        }

        // Sign-in and the close icon both lead to startLogin.
        findViewById(R.id.btnSingIn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLogin();
            }
        });

        findViewById(R.id.btnResendEmail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resendEmail();
            }
        });

        findViewById(R.id.imgClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLogin();
            }
        });


        String strMessage = "We've sent an email to ";
        strMessage += userEmail+", click the link in the email to complete the registration process.";
        tvVeriryMessage.setText(strMessage);

    }

    private void startLogin(){
        finish();
        // Finishes first, then opens login with flags that clear the task.
        startActivity(new Intent(getApplication(), ACT_UserAccountLogin.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    private void resendEmail(){
        // The key here is the literal email, not a ConfigParams constant; the value is
        // percent-encoded into a single key=value query.
        Uri.Builder builder = new Uri.Builder().appendQueryParameter("email", userEmail);
        sendResendEmail(builder.build().getEncodedQuery(), new HttpCallBack() {
            @Override
            public void onReceiveResults(ObjDataRequest CallBack) {

                if (CallBack.getStatus())
                    tvAlert.setBackgroundColor(getResources().getColor(R.color.mediumaquamarine));
                else
                    tvAlert.setBackgroundColor(getResources().getColor(R.color.usercardinal));

                tvAlert.setText(CallBack.getMesagge());
                tvAlert.setVisibility(View.VISIBLE);
                // The animator sets no property and only times the 2000 ms before the end listener
                // hides the alert.
                tvAlert.animate().setDuration(2000).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        tvAlert.setVisibility(View.GONE);
                    }
                }).start();
            }
        });
    }
}
