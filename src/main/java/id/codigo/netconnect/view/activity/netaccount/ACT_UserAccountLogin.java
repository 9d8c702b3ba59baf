/*
 * Signs a user in with email and password, then routes to the next screen. onLoginCheck posts the
 * credentials together with the device's ANDROID_ID and a device type. On success it writes the
 * response's user info, access and refresh tokens and two SHA-1 hashes into the TonUser singleton
 * before loading favorites. When the server reports the account as still signed in elsewhere, a
 * dialog asks whether to take over. Confirming, or the path without the prompt, calls
 * sendLoginDevice and then goToHome, which waits for the local program list before opening program
 * registration or home. On failure the server message is shown briefly, matching fields are
 * outlined in red, and an unverified account is sent to ACT_UserVerify.
 */
package id.codigo.netconnect.view.activity.netaccount;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import id.codigo.netconnect.R;
import id.codigo.netconnect.config.ConfigParams;
import id.codigo.netconnect.config.ConfigShared;
import id.codigo.netconnect.controller.CTR_UserAccount;
import id.codigo.netconnect.helper.SharedPreferenceService;
import id.codigo.netconnect.helper.realmdb.Help_RealmDB;
import id.codigo.netconnect.helper.security.Hash;
import id.codigo.netconnect.model.callback.HttpCallBack;
import id.codigo.netconnect.model.object.ObjDataRequest;
import id.codigo.netconnect.model.object.Obj_Program;
import id.codigo.netconnect.model.singelton.TonUser;
import id.codigo.netconnect.view.activity.home.ACT_HOME;
import id.codigo.netconnect.view.activity.register.ACT_RegisterProgram;

import io.realm.RealmResults;

import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity yang digunakan user untuk melakukan login akun.
 * hanya dapat login dengan akun yang sudah terverifikasi.
 */

public class ACT_UserAccountLogin extends CTR_UserAccount {

    private EditText etLoginEmail,etLoginPass;
    private TextView tvAlert;
    private ImageView imgShowPass;
    private RelativeLayout rlLogin;
    /**
     * The row around the password field. The password's focus and error borders are drawn on this
     * row rather than on the EditText.
     */
    private TableRow trPass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net_account_login);

        etLoginEmail    = (EditText) findViewById(R.id.etLoginEmail);
        etLoginPass     = (EditText) findViewById(R.id.etLoginPass);
        tvAlert         = (TextView) findViewById(R.id.tvAlert);
        trPass          = (TableRow) findViewById(R.id.trPass);
        imgShowPass     = (ImageView) findViewById(R.id.imgShowPass);
        rlLogin         = (RelativeLayout) findViewById(R.id.rlLogin);
        tvAlert.setVisibility(View.GONE);

        WindowManager
                wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        int height = wm.getDefaultDisplay().getHeight();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);

        setViewListener();
    }

    //set listener didalam activity
    private void setViewListener(){
        etLoginEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    v.setBackground(getResources().getDrawable(R.drawable.rounded_edittext_netaccount_blue));
                }else{
                    v.setBackground(getResources().getDrawable(R.drawable.rounded_edittext_netaccount));
                }
            }
        });

        etLoginPass.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    trPass.setBackground(getResources().getDrawable(R.drawable.rounded_edittext_netaccount_blue));
                }else{
                    trPass.setBackground(getResources().getDrawable(R.drawable.rounded_edittext_netaccount));
                }
            }
        });
    }

    /*Method ini untuk menggirim data email dan pasword pengguna ke server
    * untuk di check.*/


    public void onLoginCheck(View v){

        Uri.Builder builder = new Uri.Builder()
                .appendQueryParameter(ConfigParams.USER_EMAIL, etLoginEmail.getText().toString())
                        .appendQueryParameter(ConfigParams.USER_IMEI, android.provider.Settings.Secure.getString(getApplicationContext().getContentResolver(),
                                android.provider.Settings.Secure.ANDROID_ID))
                        .appendQueryParameter(ConfigParams.DEVICE, ConfigParams.ANDROID)
                .appendQueryParameter(ConfigParams.USER_PASSWORD, etLoginPass.getText().toString());

        sendLogin(builder.build().getEncodedQuery(), new HttpCallBack() {
            @Override
            public void onReceiveResults(ObjDataRequest CallBack) {
                if(CallBack.getStatus()){

                    try{

                        //Setelah user memasukkan user dan pasword yang benar maka akan mendapatkan data user
                        //dan token, untuk disimpan secara lokal pada shared sereferens.

                        JSONObject jsonObject =  new JSONObject(CallBack.getData());
                        // BASIC_INFO is stored whole as a JSON string. Its NET_USER_ID field is
                        // hashed with Hash.SHA1 below, together with the typed password.
                        JSONObject jsonUser   =  jsonObject.getJSONObject(ConfigParams.BASIC_INFO);
                        TonUser.getInstance(getApplicationContext()).setDataUser(jsonUser.toString());
                        TonUser.getInstance(getApplicationContext()).setAccessToken(jsonObject.getString(ConfigParams.NET_ACCOUNT_TOKEN));
                        TonUser.getInstance(getApplicationContext()).setRefreshToken(jsonObject.getString(ConfigParams.REFRESH_TOKEN));
                        TonUser.getInstance(getApplicationContext()).setUrlUsername(Hash.SHA1(jsonUser.getString(ConfigParams.NET_USER_ID)));
                        TonUser.getInstance(getApplicationContext()).setUrlPassword(Hash.SHA1(etLoginPass.getText().toString()));
                        loadDataFavorite();

                        // Data ini untuk mengetahui status login user, apakah diizinkan dilakukan
                        // login pada device lain atau tidak. 0 maka diizinkan, 1 maka user tidak melakukan sign out pada device lain.

                        if(jsonObject.getInt(ConfigParams.STATUS_LOGIN)== 1){
                            // Any other STATUS_LOGIN value skips this prompt and goes straight to
                            // the device sign-in in the else branch.
                            AlertDialog alertDialog = new AlertDialog.Builder(ACT_UserAccountLogin.this).create();

                            alertDialog.setTitle("Alert");
                            alertDialog.setMessage("Do you really want to Sign in in this device and Sign out in other device?");

                            alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            // Confirming makes the device sign-in call, and home
                                            // is opened only when that call reports success.
                                            // Otherwise the user stays on this screen.
                                            sendLoginDevice("Sign in please wait", new HttpCallBack() {
                                                @Override
                                                public void onReceiveResults(ObjDataRequest CallBack) {
                                                    if(CallBack.getStatus()){
                                                        goToHome();
                                                    }
                                                }
                                            });
                                        }
                                    });

                            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            Log.d("SAVE ID","--> ayam ");
                                            // Cancelling clears the stored user data and access
                                            // token and the session cookies, then closes this
                                            // task's activities with finishAffinity.
                                            TonUser.getInstance(getApplicationContext()).setDataUser("");
                                            TonUser.getInstance(getApplicationContext()).setAccessToken("");
                                            Log.d("SAVE ID","--> kambing");

                                            CookieManager cookieManager = CookieManager.getInstance();
                                            cookieManager.removeSessionCookie();

                                            dialog.dismiss();

                                            finishAffinity();

                                        }
                                    });
                            alertDialog.show();
                        }else {
                            // No other session is flagged, so the device sign-in happens without
                            // asking.
                            sendLoginDevice("Sign in please wait", new HttpCallBack() {
                                @Override
                                public void onReceiveResults(ObjDataRequest CallBack) {
                                    if(CallBack.getStatus()){
                                        goToHome();
                                    }
                                }
                            });
                        }
                    }catch (JSONException e) {
                        // A parse or hashing failure only logs the trace. Values already written
                        // to TonUser before the failing step stay in place, and no device sign-in
                        // or navigation happens.
                        e.printStackTrace();
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    }

                }else {
                    // On failure the server message decides which fields turn red, using
                    // case-insensitive keywords. A message such as "Wrong user or password"
                    // contains both "password" and "user", so both the password row and the email
                    // field are marked.
                    tvAlert.setVisibility(View.VISIBLE);
                    tvAlert.setText(CallBack.getMesagge());
                    if(CallBack.getMesagge().toLowerCase().contains("password")){
                        trPass.setBackground(getResources().getDrawable(R.drawable.rounded_edittext_netaccount_red));
                    }
                    if(CallBack.getMesagge().toLowerCase().contains("user") || CallBack.getMesagge().toLowerCase().contains("email")){
                        etLoginEmail.setBackground(getResources().getDrawable(R.drawable.rounded_edittext_netaccount_red));
                    }
                    // The animation changes no property, so it acts as a 3-second timer. After it,
                    // a message containing "not verified" opens ACT_UserVerify with login=true and
                    // the typed email. FLAG_ACTIVITY_CLEAR_TOP removes any activities above that
                    // screen if it is already on the stack.
                    tvAlert.animate().setDuration(3 * 1000).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            tvAlert.setVisibility(View.GONE);

                            if(CallBack.getMesagge().toLowerCase().contains("not verified")){
                                startActivity(new Intent(getApplicationContext(),ACT_UserVerify.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                        .putExtra("login",true)
                                        .putExtra(ConfigParams.USER_EMAIL, etLoginEmail.getText().toString()));
                            }
                        }
                    }).start();

                }
            }
        });
    }


    /**
     * Checks the local Realm program list 1.5 s after the call, and onTick does nothing. If the
     * list is empty the method calls itself again, so checking repeats every 1.5 s until programs
     * exist. This screen then finishes, and the shared_frist_apps flag, read with a default of
     * true, chooses ACT_RegisterProgram over ACT_HOME.
     */
    private void goToHome(){
        new CountDownTimer(1500 ,1000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                RealmResults<Obj_Program> result = new Help_RealmDB(getApplicationContext()).getListProgram();
                if(result.size()>0){
                    finish();

                    if(new SharedPreferenceService(getApplicationContext()).getBoolean(ConfigShared.shared_frist_apps,true)){
                        startActivity(new Intent(getApplicationContext(),ACT_RegisterProgram.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    }else{
                        startActivity(new Intent(getApplicationContext(),ACT_HOME.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    }
                }else {
                    goToHome();
                }
            }
        }.start();

    }




    /**
     * Toggles masking by comparing the whole input type with visible-password text. A match
     * switches to masked, and any other value switches to visible. When masking, the cursor is
     * moved to the end of the text and the plain eye icon is restored.
     */
    public void onShowPass(View v){
        if(etLoginPass.getInputType()==InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD+InputType.TYPE_CLASS_TEXT){
            etLoginPass.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD+InputType.TYPE_CLASS_TEXT);
            etLoginPass.setSelection(etLoginPass.getText().length());
            imgShowPass.setImageResource(R.drawable.ic_eye);
        } else {
            etLoginPass.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD+InputType.TYPE_CLASS_TEXT);
            imgShowPass.setImageResource(R.drawable.ic_eye_active);
        }
    }

    /**
     * The register and forgot screens open on top of this one without finishing it, so pressing
     * back returns here.
     */
    public void onGoRegister(View v) {
        startActivity(new Intent(getApplicationContext(),ACT_UserRegister.class));
    }

    public void onGoForgot(View v) {
        startActivity(new Intent(getApplicationContext(),ACT_UserForgot.class));
    }


    public void onClose(View v){finish();};
}
