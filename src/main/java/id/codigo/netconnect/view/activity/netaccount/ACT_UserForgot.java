/*
 * Lets a user ask for a password-reset email. The email field is checked for being non-empty, then
 * its text is URL-encoded into a single query parameter and handed to the inherited sendForgot
 * with a callback. Both the empty check and the callback report through one alert text view, which
 * is shown, kept up by a 3000 ms animator that moves nothing, and then hidden. A successful reply
 * also closes the screen once the alert hides, while a failed one outlines the email field in red.
 */
package id.codigo.netconnect.view.activity.netaccount;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import id.codigo.netconnect.R;
import id.codigo.netconnect.config.ConfigParams;
import id.codigo.netconnect.controller.CTR_UserAccount;
import id.codigo.netconnect.model.callback.HttpCallBack;
import id.codigo.netconnect.model.object.ObjDataRequest;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ACT_UserForgot extends CTR_UserAccount {
    private EditText etForgetEmail;
    private TextView tvAlert;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net_account_forgot);

        final Toolbar appBar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(appBar);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        etForgetEmail = (EditText) findViewById(R.id.etForgetEmail);
        tvAlert = (TextView) findViewById(R.id.tvAlert);

        // The alert starts hidden; every message path below makes it visible and hides it again
        // when its timer animation ends.
        tvAlert.setVisibility(View.GONE);

        // Swaps the field's background between blue on focus and the plain one off focus; the next
        // focus change also clears the red outline that a failed request puts on the field.
        etForgetEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    v.setBackground(getResources().getDrawable(R.drawable.rounded_edittext_netaccount_blue));
                else
                    v.setBackground(getResources().getDrawable(R.drawable.rounded_edittext_netaccount));
            }
        });
    }

    public void onGotoSignIn(View v){
        // Opens the login screen and finishes this one, so back does not return here.
        startActivity(new Intent(getApplication(), ACT_UserAccountLogin.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        finish();
    }

    public void onSendForgot(View v){
        // Only an empty string is rejected here; whitespace-only input passes and is sent as
        // typed.
        if (etForgetEmail.getText().toString().length()==0){
            tvAlert.setVisibility(View.VISIBLE);
            tvAlert.setText("Please input your email");
            // The animator changes no property, so it only serves as a 3000 ms timer whose end
            // listener hides the alert again; setListener replaces any listener left on the same
            // view by an earlier message.
            tvAlert.animate().setDuration(3000).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    tvAlert.setVisibility(View.GONE);
                }
            }).start();
        } else {
            Uri.Builder builder = new Uri.Builder().appendQueryParameter(ConfigParams.NET_USER_EMAIL, etForgetEmail.getText().toString() );
            sendForgot(builder.build().getEncodedQuery(), new HttpCallBack() {
                @Override
                public void onReceiveResults(ObjDataRequest CallBack) {

                    tvAlert.setVisibility(View.VISIBLE);
                    // On success the alert turns azure and the activity finishes only when the
                    // 3000 ms timer ends, so the message is readable before the screen closes.
                    if (CallBack.getStatus()){
                        tvAlert.setText("Done! Please check your email for a link to reset your password.");
                        tvAlert.setBackgroundColor(getResources().getColor(R.color.azure));
                        tvAlert.animate().setDuration(3000).setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                tvAlert.setVisibility(View.GONE);
                                finish();
                            }
                        }).start();
                    } else {
                        etForgetEmail.setBackground(getResources().getDrawable(R.drawable.rounded_edittext_netaccount_red));
                        // Shows the message text carried in the reply object.
                        tvAlert.setText(CallBack.getMesagge());
                        tvAlert.animate().setDuration(3000).setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                tvAlert.setVisibility(View.GONE);
                            }
                        }).start();
                    }

                }
            });
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.d("BACK MENU", "--> "+item.getItemId());
        // android.R.id.home is the toolbar up arrow enabled in onCreate; it closes this screen,
        // and the call still falls through to super, whose result is returned.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
