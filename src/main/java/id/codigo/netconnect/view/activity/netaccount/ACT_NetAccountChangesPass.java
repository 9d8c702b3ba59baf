/*
 * Runs the change-password screen, which has three password rows. Focus listeners outline the
 * focused row in blue, and the eye icons toggle masking on each field. A CountDownTimer polls the
 * fields once a second and enables the button only while all three are non-empty. A click checks
 * that the new and confirm fields match and that the new password meets the pattern. It then sends
 * the user id with the old and new passwords through the inherited sendEditPass. The callback
 * shows the server message, stores a SHA-1 of the new password on success, and closes the screen
 * once the alert hides.
 */
package id.codigo.netconnect.view.activity.netaccount;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import id.codigo.netconnect.R;
import id.codigo.netconnect.config.ConfigParams;
import id.codigo.netconnect.controller.CTR_UserAccount;
import id.codigo.netconnect.helper.security.Hash;
import id.codigo.netconnect.model.callback.HttpCallBack;
import id.codigo.netconnect.model.object.ObjDataRequest;
import id.codigo.netconnect.model.singelton.TonUser;

import java.security.NoSuchAlgorithmException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ACT_NetAccountChangesPass  extends CTR_UserAccount{
    private EditText etEditOldPass;
    private TableRow trOldPass;
    private ImageView imgOldPass;

    private EditText etEditNewPass;
    private TableRow trNewPass;
    private ImageView imgNewPass;

    private EditText etEditConfirmPass;
    private TableRow trConfirmPass;
    private ImageView imgConfirmPass;

    private Button btnChangesPass;
    private TextView tvAlert;
    /**
     * Polling timer started from onCreate and re-created by its own onFinish; onDestroy cancels
     * whichever instance is current so ticks stop touching views after the activity is gone.
     */
    private CountDownTimer checkInput;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net_account_changes_pass);
        Toolbar appBar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(appBar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        etEditOldPass = (EditText)findViewById(R.id.etEditOldPass);
        trOldPass = (TableRow)findViewById(R.id.trOldPass);
        imgOldPass = (ImageView)findViewById(R.id.imgOldPass);

        etEditNewPass = (EditText) findViewById(R.id.etEditNewPass);
        trNewPass = (TableRow)findViewById(R.id.trNewPass);
        imgNewPass = (ImageView)findViewById(R.id.imgNewPass);

        etEditConfirmPass = (EditText) findViewById(R.id.etEditConfirmPass);
        trConfirmPass = (TableRow)findViewById(R.id.trConfirmPass);
        imgConfirmPass = (ImageView)findViewById(R.id.imgConfirmPass);

        btnChangesPass = (Button)findViewById(R.id.btnChangesPass);

        tvAlert = (TextView)findViewById(R.id.tvAlert);
        // The alert starts hidden and is only shown for about three seconds by each validation or
        // server response.
        tvAlert.setVisibility(View.GONE);

        etEditOldPass.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    trOldPass.setBackground(getResources().getDrawable(R.drawable.rounded_edittext_netaccount_blue));
                }else {
                    trOldPass.setBackground(getResources().getDrawable(R.drawable.rounded_edittext_netaccount));
                }
            }
        });

        etEditNewPass.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    trNewPass.setBackground(getResources().getDrawable(R.drawable.rounded_edittext_netaccount_blue));
                }else {
                    trNewPass.setBackground(getResources().getDrawable(R.drawable.rounded_edittext_netaccount));
                }
            }
        });

        etEditConfirmPass.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    trConfirmPass.setBackground(getResources().getDrawable(R.drawable.rounded_edittext_netaccount_blue));
                }else {
                    trConfirmPass.setBackground(getResources().getDrawable(R.drawable.rounded_edittext_netaccount));
                }
            }
        });

        // Starts polling before any text is typed, so the button begins in the disabled style on
        // the first tick rather than keeping its layout defaults.
        startCheckInput();
    }
    /**
     * Toggles masking by comparing the whole input type against visible-password text (0x90 + 0x1
     * = 0x91); any other value, including the layout's initial type, falls to the else branch and
     * reveals the text.
     */
    public void onShowPassOld(View v){
        if (etEditOldPass.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD + InputType.TYPE_CLASS_TEXT){
            etEditOldPass.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD + InputType.TYPE_CLASS_TEXT);
            // Changing the input type can reset the cursor, so it is put back at the end of the
            // typed text when masking is restored.
            etEditOldPass.setSelection(etEditOldPass.getText().length());
            imgOldPass.setImageResource(R.drawable.ic_eye);
        }else {
            etEditOldPass.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD + InputType.TYPE_CLASS_TEXT);
            imgOldPass.setImageResource(R.drawable.ic_eye_active);
        }
    }
    /**
     * Same toggle as onShowPassOld, applied to the new-password field and its eye icon.
     */
    public void onShowPassNew(View v){
        if (etEditNewPass.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD + InputType.TYPE_CLASS_TEXT){
            etEditNewPass.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD + InputType.TYPE_CLASS_TEXT);
            etEditNewPass.setSelection(etEditNewPass.getText().length());
            imgNewPass.setImageResource(R.drawable.ic_eye);
        }else {
            etEditNewPass.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD + InputType.TYPE_CLASS_TEXT);
            imgNewPass.setImageResource(R.drawable.ic_eye_active);
        }
    }
    /**
     * Same toggle as onShowPassOld, applied to the confirm field and its eye icon.
     */
    public void onShowPassComfirm(View v){
        if (etEditConfirmPass.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD + InputType.TYPE_CLASS_TEXT){
            etEditConfirmPass.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD + InputType.TYPE_CLASS_TEXT);
            etEditConfirmPass.setSelection(etEditConfirmPass.getText().length());
            imgConfirmPass.setImageResource(R.drawable.ic_eye);
        }else {
            etEditConfirmPass.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD + InputType.TYPE_CLASS_TEXT);
            imgConfirmPass.setImageResource(R.drawable.ic_eye_active);
        }
    }
    // Checks the fields every second and restarts itself when the timer runs out
    private void startCheckInput(){
        // 100000 ms with 1000 ms ticks gives about 100 checks per run; because onFinish starts a
        // new timer, polling continues until onDestroy cancels it.
        checkInput = new CountDownTimer(100000,1000){
            @Override
            public void onTick(long millisUntilFinished) {
                // Only emptiness is checked here; matching and strength rules wait for the click,
                // so a button styled as active can still reject the input.
                if (etEditOldPass.getText().length()>0 && etEditNewPass.getText().length() > 0 && etEditConfirmPass.getText().length() > 0){
                    btnChangesPass.setBackground(getResources().getDrawable(R.drawable.rounded_sign_in));
                    btnChangesPass.setTextColor(getResources().getColor(R.color.white));
                    // A fresh listener replaces the previous one on every qualifying tick, so only
                    // one is ever attached.
                    btnChangesPass.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                           // Plain string equality, so case and trailing spaces count; on a
                           // mismatch both rows turn red and the server is not contacted.
                           if (etEditNewPass.getText().toString().equals(etEditConfirmPass.getText().toString())){
                               checkChangesPass();
                           }else {
                               trNewPass.setBackground(getResources().getDrawable(R.drawable.rounded_edittext_netaccount_red));
                               trConfirmPass.setBackground(getResources().getDrawable(R.drawable.rounded_edittext_netaccount_red));
                               tvAlert.setVisibility(View.VISIBLE);
                               tvAlert.setText("password didn't match");
                               // The listener hides the alert when this 3000 ms animator ends,
                               // which makes the message disappear roughly three seconds after it
                               // appears.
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
                }else {
                    btnChangesPass.setBackground(getResources().getDrawable(R.drawable.rounded_sign_in_disable));
                    btnChangesPass.setTextColor(getResources().getColor(R.color.pastel_gray));
                    // Removing the listener makes taps do nothing while any field is empty,
                    // matching the disabled look set above.
                    btnChangesPass.setOnClickListener(null);
                }
            }

            @Override
            public void onFinish() {
                // Restarts rather than stopping, and replaces checkInput with the new instance so
                // onDestroy cancels the live timer.
                startCheckInput();
            }
        }.start();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        checkInput.cancel();
    }
    private void checkChangesPass(){
        // Three lookaheads require at least one digit, one lowercase and one uppercase letter, and
        // matches() then needs the whole string to be 8 or more characters; for example "Abcdefg1"
        // passes, while "abcdefg1" fails for lacking an uppercase letter.
        Pattern p = Pattern.compile("(?=.*\\d)(?=.*[a-z])(?=.*[A-Z]).{8,}");
        Matcher m = p.matcher(etEditNewPass.getText().toString());
        boolean b = m.matches();
        // The click handler only calls this method after the confirm text equals the new text, so
        // this length test gives the same result as measuring the new password.
        if(etEditConfirmPass.getText().length()<8){
            tvAlert.setVisibility(View.VISIBLE);
            trNewPass.setBackground(getResources().getDrawable(R.drawable.rounded_edittext_netaccount_red));
            trConfirmPass.setBackground(getResources().getDrawable(R.drawable.rounded_edittext_netaccount_red));
            tvAlert.setText("Password must be contains 8 Character, one lowercase, one uppercase and one number");
            tvAlert.animate().setDuration(3000).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    tvAlert.setVisibility(View.GONE);
                }
            }).start();
        }else if (!b){
            tvAlert.setVisibility(View.VISIBLE);
            trNewPass.setBackground(getResources().getDrawable(R.drawable.rounded_edittext_netaccount_red));
            trConfirmPass.setBackground(getResources().getDrawable(R.drawable.rounded_edittext_netaccount_red));
            tvAlert.setText("Password must be contains 8 Character, one lowercase, one uppercase and one number");
            tvAlert.animate().setDuration(3000).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    tvAlert.setVisibility(View.GONE);
                }
            }).start();
        }else {
            // Uri.Builder is used only to build a percent-encoded form body, so getEncodedQuery
            // yields key=value pairs joined by '&' with special characters in the passwords
            // escaped.
            Uri.Builder builder = new Uri.Builder()
                    .appendQueryParameter(ConfigParams.USER_ID, TonUser.getInstance(getApplicationContext()).getUserId())
                    .appendQueryParameter(ConfigParams.USER_PASSWORD_OLD, etEditOldPass.getText().toString())
                    .appendQueryParameter(ConfigParams.USER_PASSWORD_NEW, etEditNewPass.getText().toString());
            sendEditPass(builder.build().getEncodedQuery(), new HttpCallBack() {
                @Override
                public void onReceiveResults(final ObjDataRequest CallBack) {
                        // On success, the inputs and the button are disabled so the request cannot
                        // be sent again while the alert counts down to finish().
                        if(CallBack.getStatus()){
                            tvAlert.setBackgroundColor(getResources().getColor(R.color.mediumaquamarine));
                            trOldPass.setBackground(getResources().getDrawable(R.drawable.rounded_edittext_netaccount));
                            trNewPass.setBackground(getResources().getDrawable(R.drawable.rounded_edittext_netaccount));
                            trConfirmPass.setBackground(getResources().getDrawable(R.drawable.rounded_edittext_netaccount));
                            etEditOldPass.setEnabled(false);
                            etEditNewPass.setEnabled(false);
                            etEditConfirmPass.setEnabled(false);
                            btnChangesPass.setEnabled(false);
                            try {
                                // Stores the SHA-1 of the confirm text, which equals the new
                                // password at this point; if the algorithm is unavailable the
                                // trace is printed and the stored value is left unchanged.
                                TonUser.getInstance(getApplicationContext()).setUrlPassword(Hash.SHA1(etEditConfirmPass.getText().toString()));
                            } catch (NoSuchAlgorithmException e) {
                                e.printStackTrace();
                            }
                        }else {
                            // On failure, only the old-password row is marked red, pointing the
                            // user at the current password.
                            tvAlert.setBackgroundColor(getResources().getColor(R.color.lust));
                            trOldPass.setBackground(getResources().getDrawable(R.drawable.rounded_edittext_netaccount_red));
                            trNewPass.setBackground(getResources().getDrawable(R.drawable.rounded_edittext_netaccount));
                            trConfirmPass.setBackground(getResources().getDrawable(R.drawable.rounded_edittext_netaccount));
                        }
                        tvAlert.setVisibility(View.VISIBLE);
                        tvAlert.setText(CallBack.getMesagge());
                        // These resets run for both outcomes, clearing any red left on the new and
                        // confirm rows by earlier validation.
                        trNewPass.setBackground(getResources().getDrawable(R.drawable.rounded_edittext_netaccount));
                        trConfirmPass.setBackground(getResources().getDrawable(R.drawable.rounded_edittext_netaccount));
                        tvAlert.animate().setDuration(3000).setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                tvAlert.setVisibility(View.GONE);
                                // Finishing waits until the alert's 3000 ms animator ends, so the
                                // server message stays visible before the screen closes; on
                                // failure the screen stays open for another attempt.
                                if (CallBack.getStatus()){
                                    finish();
                                }
                            }
                        }).start();

                }
            });
        }
    }
}
