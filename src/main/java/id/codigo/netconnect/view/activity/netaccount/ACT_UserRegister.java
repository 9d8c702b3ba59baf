/*
 * Collects a new account's name, email, password, birthday and gender, validates them in a fixed
 * order and, once all pass, posts them as a URL-encoded query through the inherited sendRegister.
 * Validation stops at the first failing field, outlines that field or row in red and shows one
 * message through setAlert, which hides it after 3000 ms. The gender choice lives only in
 * flagGender, set by the two gender tap handlers, and is required before sending. On a successful
 * reply the screen waits for the alert timer, then opens the verify screen with the email, records
 * a shared-preference flag and finishes.
 */
package id.codigo.netconnect.view.activity.netaccount;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.InputType;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import id.codigo.netconnect.R;
import id.codigo.netconnect.config.ConfigParams;
import id.codigo.netconnect.config.ConfigShared;
import id.codigo.netconnect.controller.CTR_UserAccount;
import id.codigo.netconnect.helper.DateTextWatcher;
import id.codigo.netconnect.helper.SharedPreferenceService;
import id.codigo.netconnect.model.callback.HttpCallBack;
import id.codigo.netconnect.model.object.ObjDataRequest;
import id.codigo.netconnect.view.custome.NetToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ACT_UserRegister extends CTR_UserAccount {
    private ImageView imgShowPass;
    private TextView tvMale,tvFemale,tvAlert;
    private EditText etRegisterUsername,etRegisterEmail,etRegisterPass,etRegisterBirthDay;
    private TableRow trPass,trGender;
    /**
     * -1 means no gender chosen and blocks sending; onMaleSelected sets 0 and onFemaleSelected
     * sets 1, and that digit is sent as the gender parameter.
     */
    private int flagGender = -1;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net_account_register);

        etRegisterUsername = (EditText) findViewById(R.id.etRegisterUsername);
        etRegisterEmail = (EditText) findViewById(R.id.etRegisterEmail);
        etRegisterPass = (EditText) findViewById(R.id.etRegisterPass);
        trPass = (TableRow) findViewById(R.id.trPass);
        trGender = (TableRow) findViewById(R.id.trGender);
        imgShowPass = (ImageView) findViewById(R.id.imgShowPass);
        etRegisterBirthDay = (EditText) findViewById(R.id.etRegisterBirthDay);
        tvAlert = (TextView) findViewById(R.id.tvAlert);
        tvMale = (TextView) findViewById(R.id.tvMale);
        tvFemale= (TextView) findViewById(R.id.tvFemale);

        // HIDE
        tvAlert.setVisibility(View.GONE);

        // HIGHLIGHT THE PASSWORD ROW ON FOCUS
        etRegisterPass.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The row trPass takes the highlight rather than the field, matching validation,
                // which also marks trPass red; the next focus change clears that red outline.
                if (hasFocus)
                    trPass.setBackground(getResources().getDrawable(R.drawable.rounded_edittext_netaccount_blue));
                else
                    trPass.setBackground(getResources().getDrawable(R.drawable.rounded_edittext_netaccount));
            }
        });

        // Each text field below restores its own plain background on focus change, which also
        // removes any red error outline left by validation.
        etRegisterUsername.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    v.setBackground(getResources().getDrawable(R.drawable.rounded_edittext_netaccount_blue));
                else
                    v.setBackground(getResources().getDrawable(R.drawable.rounded_edittext_netaccount));
            }
        });

        etRegisterEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    v.setBackground(getResources().getDrawable(R.drawable.rounded_edittext_netaccount_blue));
                else
                    v.setBackground(getResources().getDrawable(R.drawable.rounded_edittext_netaccount));
            }
        });

        etRegisterBirthDay.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    v.setBackground(getResources().getDrawable(R.drawable.rounded_edittext_netaccount_blue));
                else
                    v.setBackground(getResources().getDrawable(R.drawable.rounded_edittext_netaccount));
            }
        });

        // CONFIG DATE WATCHER
        DateTextWatcher dateWatcher = new DateTextWatcher(etRegisterBirthDay);
        // The watcher is built with the birthday field itself; whatever text it leaves there is
        // what checkRegister sends after swapping slashes.
        etRegisterBirthDay.addTextChangedListener(dateWatcher);
    }

    /**
     * Matches the whole text against Android's built-in email pattern; an empty field fails, so
     * this also serves as the empty check for email.
     */
    boolean isEmailValid(CharSequence email) {
        return android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    private void cekInputRegister(){
        /**
         * Password must contain at least one digit [0-9].
         Password must contain at least one lower case characters [a-z].
         Password must contain at least one upper case characters [A-Z].
         Password must contain at least 8 characters.
         * */

        Pattern pattern = Pattern.compile("(?=.*\\d)(?=.*[a-z])(?=.*[A-Z]).{8,}");
        // matches() requires the whole password to fit: the three lookaheads demand a digit, a
        // lowercase and an uppercase letter, and .{8,} demands at least eight characters. Example:
        // Abcdefg1 passes, while abcdefg1 fails for lack of an uppercase letter.
        Matcher matcher = pattern.matcher(etRegisterPass.getText().toString());

        boolean isWeakPassword = !matcher.matches();

        // Checks run in a fixed order and only the first failure is reported and outlined, so a
        // form with several bad fields needs several taps to reveal them all.
        if (etRegisterUsername.getText().length()==0){
            etRegisterUsername.setBackground(getResources().getDrawable(R.drawable.rounded_edittext_netaccount_red));
            setAlert("Your name is empty");
        } else if (!isEmailValid(etRegisterEmail.getText())) {
            etRegisterEmail.setBackground(getResources().getDrawable(R.drawable.rounded_edittext_netaccount_red));
            setAlert("Email is not valid");
        }else if (etRegisterPass.getText().length()<8){
            trPass.setBackground(getResources().getDrawable(R.drawable.rounded_edittext_netaccount_red));
            setAlert("Password must be contains 8 Character, one lowercase, one uppercase and one number");
        }else if(isWeakPassword){
            trPass.setBackground(getResources().getDrawable(R.drawable.rounded_edittext_netaccount_red));
            setAlert("Password must be contains 8 Character, one lowercase, one uppercase and one number");
        }else if (etRegisterBirthDay.getText().length()==0){
            etRegisterBirthDay.setBackground(getResources().getDrawable(R.drawable.rounded_edittext_netaccount_red));
            setAlert("birthday is empty");
        }else if(flagGender < 0) {
            trGender.setBackground(getResources().getDrawable(R.drawable.rounded_edittext_netaccount_red));
            setAlert("gender not selected");
        }
        else
            checkRegister();
    }

    private void checkRegister(){
        // getEncodedQuery joins the parameters as key=value pairs separated by &, percent-encoding
        // the values. The device ID comes from Settings.Secure.ANDROID_ID, and each slash in the
        // birthday becomes a dash, e.g. 01/02/1990 is sent as 01-02-1990.
        Uri.Builder builder = new Uri.Builder()
                .appendQueryParameter(ConfigParams.USER_FULLNAME, etRegisterUsername.getText().toString() )
        .appendQueryParameter(ConfigParams.USER_EMAIL, etRegisterEmail.getText().toString())
        .appendQueryParameter(ConfigParams.USER_PASSWORD,etRegisterPass.getText().toString())
        .appendQueryParameter(ConfigParams.USER_GENDER, ""+flagGender)
        .appendQueryParameter(ConfigParams.USER_IMEI, Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID))
        .appendQueryParameter(ConfigParams.DEVICE, ConfigParams.ANDROID)
        .appendQueryParameter(ConfigParams.USER_BIRD_DATE, etRegisterBirthDay.getText().toString().replaceAll("/", "-"));

        sendRegister(builder.build().getEncodedQuery(), new HttpCallBack() {
            @Override
            public void onReceiveResults(ObjDataRequest CallBack) {

                if (CallBack.getStatus()) {
                    new NetToast(getApplicationContext(), "Please check your email to activated account");
                    tvAlert.setText("Please check your email to activated account");
                    tvAlert.setBackgroundColor(getResources().getColor(R.color.azure));
                } else {
                    // The failure message is searched case-insensitively for keywords to choose a
                    // field to outline; age is tested first, so a message containing both words
                    // marks only the birthday field.
                    if (CallBack.getMesagge().toLowerCase().contains("age")) {
                        etRegisterBirthDay.setBackground(getResources().getDrawable(R.drawable.rounded_edittext_netaccount_red));
                    } else if (CallBack.getMesagge().toLowerCase().contains("email")) {
                        etRegisterEmail.setBackground(getResources().getDrawable(R.drawable.rounded_edittext_netaccount_red));
                    }
                    tvAlert.setText(CallBack.getMesagge());
                }
                tvAlert.setVisibility(View.VISIBLE);

                // This timer runs for both outcomes, but only on success does its end move on, so
                // the message stays up for 3000 ms before the verify screen opens.
                tvAlert.animate().setDuration(3000).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);

                        tvAlert.setVisibility(View.GONE);

                        if (CallBack.getStatus()) {
                            // Passes the email under the extra that ACT_UserVerify reads; no login
                            // extra is set, so that screen shows its message without resending the
                            // email.
                            startActivity(new Intent(getApplicationContext(), ACT_UserVerify.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    .putExtra(ConfigParams.USER_EMAIL, etRegisterEmail.getText().toString()));
                            new SharedPreferenceService(getApplicationContext()).saveBoolean(ConfigShared.shared_frist_apps, true);
                            finish();
                        }

                    }
                }).start();

            }
        });

    }

    /**
     * Shows a message for 3000 ms: the animator sets no property and only times the end listener
     * that hides the alert; each call replaces the previous listener.
     */
    public void setAlert(String message){
        tvAlert.setVisibility(View.VISIBLE);
        tvAlert.setText(message);
        tvAlert.animate().setDuration(3000).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                tvAlert.setVisibility(View.GONE);
            }
        }).start();
    }

    /**
     * Click entry point taking the tapped view; all checking and sending happen in
     * cekInputRegister.
     */
    public void onSendRegister(View v){
        cekInputRegister();
    }

    public void onMaleSelected(View v){
        tvMale.setBackgroundColor(getResources().getColor(R.color.azure));
        tvMale.setTextColor(getResources().getColor(android.R.color.white));

        tvFemale.setTextColor(getResources().getColor(R.color.Grey500));
        tvFemale.setBackgroundColor(getResources().getColor(android.R.color.transparent));

        trGender.setBackground(getResources().getDrawable(R.drawable.rounded_edittext_netaccount));

        flagGender = 0;
    }

    public void onFemaleSelected(View v){
        tvFemale.setBackgroundColor(getResources().getColor(R.color.azure));
        tvFemale.setTextColor(getResources().getColor(android.R.color.white));

        tvMale.setTextColor(getResources().getColor(R.color.Grey500));
        tvMale.setBackgroundColor(getResources().getColor(android.R.color.transparent));

        trGender.setBackground(getResources().getDrawable(R.drawable.rounded_edittext_netaccount));

        flagGender = 1;
    }

    public void onShowPass(View v){
        // The current input type picks the direction: visible switches back to masked with the
        // closed-eye icon, and anything else switches to visible with the active-eye icon.
        if (etRegisterPass.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)){
            etRegisterPass.setInputType(InputType.TYPE_CLASS_TEXT |
                    InputType.TYPE_TEXT_VARIATION_PASSWORD);
            // Moves the cursor back to the end of the text after the type change so typing
            // continues after the last character.
            etRegisterPass.setSelection(etRegisterPass.getText().length());
            imgShowPass.setImageResource(R.drawable.ic_eye);
        }else{
            etRegisterPass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            imgShowPass.setImageResource(R.drawable.ic_eye_active);
        }
    }

    public void onClose(View v){
        // Finishes this screen and opens login with flags that clear the existing task.
        finish();
        startActivity(new Intent(getApplication(), ACT_UserAccountLogin.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its fonts to views this activity
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
