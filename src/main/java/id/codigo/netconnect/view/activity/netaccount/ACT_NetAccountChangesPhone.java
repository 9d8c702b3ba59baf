/*
 * Lets a signed-in user replace the phone number on the account, in two server round trips. The
 * user picks a country code from a spinner and types a number, and a one-second timer keeps the
 * submit button enabled only while the number field has text. Submitting joins the code and the
 * number, then sendSmsCode posts the result with the user id and, on success, opens a dialog for
 * the received code. checkPhoneChanges posts that code, and on success the activity finishes with
 * result code 9 and the server data attached.
 */
package id.codigo.netconnect.view.activity.netaccount;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import id.codigo.netconnect.R;
import id.codigo.netconnect.adapter.CountriesListAdapter;
import id.codigo.netconnect.config.ConfigParams;
import id.codigo.netconnect.controller.CTR_UserAccount;
import id.codigo.netconnect.model.callback.HttpCallBack;
import id.codigo.netconnect.model.object.ObjDataRequest;
import id.codigo.netconnect.model.singelton.TonUser;

/**
 * The sendPhoneSms and sendVerifySms request helpers are inherited rather than defined here, and
 * each reports back through an HttpCallBack.
 */
public class ACT_NetAccountChangesPhone extends CTR_UserAccount {

    private TextView tvPhone,tvAlert;
    private EditText etEditPhone,etSmsCode;
    private Button btnSumbit;
    /**
     * contryCode holds the text of the spinner item last reported by the selection listener. phone
     * is the full number built by onSendPhone and read by sendSmsCode, so a resend from the dialog
     * posts the same number again.
     */
    private String contryCode,phone;
    private Spinner spCountryCode;
    /**
     * dialogSmsCode, trSmsCode and etSmsCode are replaced together each time showPopSmsCode builds
     * a new dialog. trSmsCode stays null until the first successful send.
     */
    private Dialog dialogSmsCode;
    private TableRow trSmsCode;
    /**
     * Holds the most recently started input-polling timer, which onDestroy cancels.
     */
    private CountDownTimer checkInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net_account_changes_phone);

        Toolbar
                appBar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(appBar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tvAlert = (TextView) findViewById(R.id.tvAlert);
        tvAlert.setVisibility(View.GONE);


        spCountryCode   = (Spinner) findViewById(R.id.spCountryCode);
        btnSumbit       = (Button) findViewById(R.id.btnChangesPass);
        etEditPhone     = (EditText) findViewById(R.id.etEditPhone);
        tvPhone         = (TextView) findViewById(R.id.tvPhone);


        String[] recourseList = getResources().getStringArray(R.array.CountryCodes);
        spCountryCode.setAdapter(new CountriesListAdapter(this,recourseList));

        // Preselects a fixed position in the CountryCodes array. contryCode is assigned only
        // through the listener below.
        spCountryCode.setSelection(80);
        spCountryCode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.d("Kode NEgara "," --> "+parent.getItemAtPosition(position));
                // The item's toString() becomes the prefix that onSendPhone puts in front of the
                // typed number.
                contryCode = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // When a phone number is already stored, it is appended to the field's hint text so the
        // user sees which number is being replaced.
        if(!TonUser.getInstance(this.getApplication()).getUserPhone().equals("")){
            tvPhone.setText(tvPhone.getHint() +
                    " Your old mobile phone number is "+
                    TonUser.getInstance(getApplicationContext()).getUserPhone());

        }
        startCheckInput();
    }

    /**
     * Click handler for the submit button. A leading zero is dropped before the country code is
     * prefixed. With the item "+44" and input "07123", regionMatches finds '0' at index 0,
     * replaceFirst removes that zero, and phone becomes "+447123". Input "7123" skips the strip
     * and also gives "+447123".
     */
    public void onSendPhone(View v){
        if (etEditPhone.getText().toString().regionMatches(0, "0", 0, 1)) {
            Log.d("Phone", " "+etEditPhone.getText().toString().regionMatches(0, "0", 0, 1));
            Log.d("Number",etEditPhone.getText().toString().replaceFirst("0", ""));
            phone   = contryCode+etEditPhone.getText().toString().replaceFirst("0", "");

        } else {
            phone   = contryCode+etEditPhone.getText().toString();
        }
        sendSmsCode();
    }

    private void startCheckInput() {
        // Runs for 100 s with a tick every second. Each tick gives the button the active style and
        // enables it when the field has text, or grays and disables it when the field is empty.
        // onFinish starts a fresh timer and stores it in checkInput, so polling continues for the
        // activity's lifetime and onDestroy cancels the current one.
        checkInput = new CountDownTimer(100000, 1000){

            @Override
            public void onTick(long millisUntilFinished) {
                if(etEditPhone.getText().length()>0){
                    btnSumbit.setBackground(getResources().getDrawable(R.drawable.rounded_sign_in));
                    btnSumbit.setTextColor(getResources().getColor(R.color.white));
                    btnSumbit.setEnabled(true);
                }else{
                    btnSumbit.setBackground(getResources().getDrawable(R.drawable.rounded_sign_in_disable));
                    btnSumbit.setTextColor(getResources().getColor(R.color.pastel_gray));
                    btnSumbit.setEnabled(false);
                }
            }

            @Override
            public void onFinish() {
                startCheckInput();
            }

        }.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the self-restarting timer so its ticks no longer reach the button after the
        // activity is destroyed.
        checkInput.cancel();
    }

    /**
     * Builds a fresh full-screen code dialog on each call, dismissing any previous one first so a
     * resend does not stack dialogs. The views are looked up after setContentView so the fields
     * point at this dialog's row and input. Submit verifies the code, and Resend repeats
     * sendSmsCode with the same phone.
     */
    private void showPopSmsCode(){

        if(dialogSmsCode != null){
            dialogSmsCode.dismiss();
        }
        dialogSmsCode = new Dialog(this, R.style.etNetAccount);
        dialogSmsCode.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialogSmsCode.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogSmsCode.setContentView(R.layout.dialog_sms_code);
        dialogSmsCode.setCancelable(true);
        dialogSmsCode.setCanceledOnTouchOutside(true);
        dialogSmsCode.show();


        trSmsCode       = (TableRow) dialogSmsCode.findViewById(R.id.trSmsCode);
        etSmsCode       = (EditText) dialogSmsCode.findViewById(R.id.etSmsCode);


        dialogSmsCode.findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPhoneChanges();

            }
        });

        dialogSmsCode.findViewById(R.id.btnResend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSmsCode();
            }
        });

    }




// -----------------------------| SEND SMS CODE |----------------------------------/

    private void sendSmsCode(){

        // The query carries the user id and the full number as key=value pairs joined by &.
        Uri.Builder builder = new Uri.Builder()
                .appendQueryParameter(ConfigParams.USER_ID , TonUser.getInstance(this.getApplicationContext()).getUserId())
                .appendQueryParameter(ConfigParams.USER_PHONE, phone);
        String query = builder.build().getEncodedQuery();
        Log.d("data", query);

        sendPhoneSms(builder.build().getEncodedQuery(), new HttpCallBack() {
            @Override
            public void onReceiveResults(ObjDataRequest CallBack) {
                // On success the dialog is opened before trSmsCode is styled, because
                // showPopSmsCode is what assigns that row. On this path the banner is only
                // recolored, not made visible.
                if(CallBack.getStatus()){

                    showPopSmsCode();
                    tvAlert.setBackgroundColor(getResources().getColor(R.color.mediumaquamarine));
                    trSmsCode.setBackground(getResources().getDrawable(R.drawable.rounded_edittext_netaccount));

                }else {
                    tvAlert.setBackgroundColor(getResources().getColor(R.color.lust));
                    // the code row only exists once the dialog has been shown
                    if(trSmsCode != null){
                        trSmsCode.setBackground(getResources().getDrawable(R.drawable.rounded_edittext_netaccount_red));
                    }
                    tvAlert.setVisibility(View.VISIBLE);
                    tvAlert.setText(CallBack.getMesagge());
                    // The animation changes no property, so it acts as a 3-second delay after
                    // which the banner is hidden again.
                    tvAlert.animate().setDuration(3 * 1000).setListener(new AnimatorListenerAdapter() {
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

    /**
     * Sends the entered code with the user id for verification. It reads etSmsCode and trSmsCode,
     * which exist only once the dialog is built, and it is called from the dialog's Submit button.
     */
    private void checkPhoneChanges(){

        Uri.Builder builder = new Uri.Builder()
                .appendQueryParameter(ConfigParams.USER_ID , TonUser.getInstance(this.getApplicationContext()).getUserId())
                .appendQueryParameter(ConfigParams.USER_PHONE_VERIFICATION, etSmsCode.getText().toString());
        String query = builder.build().getEncodedQuery();
        Log.d("data", query);

        // Hides the keyboard from the code field so the result banner is visible.
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etSmsCode.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        sendVerifySms(builder.build().getEncodedQuery(), new HttpCallBack() {
            @Override
            public void onReceiveResults(ObjDataRequest CallBack) {

                // Success closes the code dialog. Failure keeps it open and puts a red border on
                // the code row so the user can retry or resend.
                if(CallBack.getStatus()){
                    tvAlert.setBackgroundColor(getResources().getColor(R.color.mediumaquamarine));
                    dialogSmsCode.dismiss();
                }else {
                    tvAlert.setBackgroundColor(getResources().getColor(R.color.lust));
                    trSmsCode.setBackground(getResources().getDrawable(R.drawable.rounded_edittext_netaccount_red));
                }
                tvAlert.setVisibility(View.VISIBLE);
                tvAlert.setText(CallBack.getMesagge());
                tvAlert.animate().setDuration(3 * 1000).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        tvAlert.setVisibility(View.GONE);

                        // Finishing waits until the 3-second banner ends so the success message is
                        // seen. The caller receives result code 9 with the response data under
                        // RESULT_BADGE.
                        if(CallBack.getStatus()){
                            Intent resultIntent = new Intent();
                            resultIntent.putExtra("RESULT_BADGE", CallBack.getData());
                            setResult(9, resultIntent);
                            finish();
                        }

                    }
                }).start();

            }
        });
    }
}
