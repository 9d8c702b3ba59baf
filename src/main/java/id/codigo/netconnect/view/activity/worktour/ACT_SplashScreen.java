/*
 * Launch screen that decides where the app goes first. onCreate sets up a fullscreen layout, makes
 * a folder named after the package in external storage if it is missing, reads the device's
 * ANDROID_ID and builds a connectivity receiver. onResume registers that receiver and, when a
 * Firebase token already exists, asks the server for the app version. Each connected broadcast
 * registers for push, starts ServiceTime and asks again, and the push receiver asks once more when
 * registration completes. The first version answer that parses routes to maintenance, update, the
 * work tour, or a login status check that clears a stale session before the tour.
 */
package id.codigo.netconnect.view.activity.worktour;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import id.codigo.netconnect.R;
import id.codigo.netconnect.config.ConfigParams;
import id.codigo.netconnect.config.ConfigShared;
import id.codigo.netconnect.controller.CTR_Users;
import id.codigo.netconnect.helper.Help_Network;
import id.codigo.netconnect.helper.SharedPreferenceService;
import id.codigo.netconnect.model.callback.HttpCallBack;
import id.codigo.netconnect.model.object.ObjDataRequest;
import id.codigo.netconnect.model.singelton.TonUser;
import id.codigo.netconnect.reciver.RCV_Network;
import id.codigo.netconnect.service.ServiceFavorite;
import id.codigo.netconnect.service.ServiceRefreshToken;
import id.codigo.netconnect.service.ServiceTime;
import id.codigo.netconnect.view.activity.update.ACT_Maintance;
import id.codigo.netconnect.view.activity.update.ACT_Update;
import id.codigo.netconnect.view.custome.NetToast;
import id.codigo.qnocklib.controller.Qnock;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * getAppVersion and getStatusLogin are not defined here; they come from CTR_Users, which this
 * screen extends.
 */
public class ACT_SplashScreen extends CTR_Users {
    /**
     * Built in onCreate, registered in onResume and unregistered in onStop, so it only listens
     * while the screen is started.
     */
    private RCV_Network netwrok;
    /**
     * Holds the ANDROID_ID for logging; checkStatusLogin reads the same setting again instead of
     * using this field.
     */
    private String user_imei = "";
    /**
     * Replaced on every registerQnock call and unregistered in onPause; it is null until the first
     * connected broadcast arrives.
     */
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    /**
     * Set once a version check has routed the launch: the resume, each connectivity broadcast and
     * the push registration each start a check, and only the first answer routes.
     */
    private boolean isRouted = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, so the title bar is removed
        // here, ahead of the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Creates the package-named folder in external storage; mkdir makes only that last level,
        // and its result is ignored.
        getTempFile(getApplicationContext());


        // Secure.ANDROID_ID is the per-device id; checkStatusLogin sends the same value as the
        // USER_IMEI parameter.
        user_imei = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        Log.d("Porduct ID", user_imei);
        netwrok = new RCV_Network() {

            @Override
            public void onReceive(Context context, Intent intent) {
                super.onReceive(context, intent);
                String status = Help_Network.getConnectivityStatusString(context);
                Log.d("Porduct ID", status);
                // The helper returns text, and any status containing "Please" is treated as no
                // connection: it only shows a toast and starts no checks.
                if (status.contains("Please")) {
                    new NetToast(context, status);
                } else {
                    // Each connectivity broadcast repeats registration, timer start and version
                    // check, so the version call can run several times; only the first answer
                    // routes.
                    registerQnock();
                    /* Start Global Timer */
                    getTimerNow();
                    /* Call Method Check Version Rest Api  */
                    getAppsVersion();


                }
            }



        };

    }

    /**
     * Replaces the push registration receiver, listens for "registrationComplete" on the local
     * broadcast manager, then hands this class to Qnock's registration.
     */
    private void registerQnock() {

        // The receiver of an earlier broadcast is replaced below, so it is unregistered first.
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mRegistrationBroadcastReceiver);
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.d("registerQnock", "Done");

                // checking for type intent filter
                if (intent.getAction().equals("registrationComplete")) {
                    // On completion the device joins the "global" topic and asks for the version
                    // again, since the earlier check may have run without a token.
                    FirebaseMessaging.getInstance().subscribeToTopic("global");
                    Log.d("registration FCM", "Push notification: ");
                    getAppsVersion();
                } else {
                    Log.d("ELSE FCM", "Push notification: " + intent.getAction());
                }

            }
        };


        // The no-argument overload below registers the new receiver with the local broadcast
        // manager, not with the system.
        registerReceiver();
        Qnock.instance.registerReceiver(getApplicationContext(), ACT_SplashScreen.class);

    }

    /**
     * Starts ServiceTime; when it is already running, each further call is delivered to that
     * running instance instead of creating a new one.
     */
    public void getTimerNow() {

        Intent intent = new Intent(getApplicationContext(), ServiceTime.class);
        startService(intent);
    }



    @Override
    protected void onPause() {
        super.onPause();
        // Stores true for shared_notif_conenction when the splash leaves the screen; onResume
        // stores false.
        new SharedPreferenceService(getApplicationContext()).saveBoolean(ConfigShared.shared_notif_conenction , true);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        // Ends the splash whenever it is paused, whether or not a route has been taken yet.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears shared_notif_conenction while the splash is in front, the reverse of onPause.
        new SharedPreferenceService(getApplicationContext()).saveBoolean(ConfigShared.shared_notif_conenction , false);
        // CONNECTIVITY_ACTION is a sticky broadcast, so the current network state reaches the
        // receiver right after registration and starts the checks without waiting for a change.
        registerReceiver(netwrok, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        // Without a token the version check is left to the connectivity and push receivers.
        if(FirebaseInstanceId.getInstance().getToken() != null){
            Log.d("FIREBASE", FirebaseInstanceId.getInstance().getToken());
        getAppsVersion();
        }
    }



    @Override
    protected void onStop() {
        // Matches the registration in onResume.
        unregisterReceiver(netwrok);
        super.onStop();
    }


    private void getTempFile(Context context) {

        File path = new File(Environment.getExternalStorageDirectory(), context.getPackageName());
        if (!path.exists()) {
            path.mkdir();
        }
    }



    private void registerReceiver() {
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(mRegistrationBroadcastReceiver, new IntentFilter("registrationComplete"));
    }







    /**
     * Asks for the app version and routes on the first successful answer. Routing requires
     * getStatus() to be true and isRouted to be false. A JSONException, such as a missing
     * "version" or "maintenance" key, skips setting isRouted, so a later answer can still route.
     */
    private void getAppsVersion() {
        getAppVersion(new HttpCallBack() {
            @Override
            public void onReceiveResults(ObjDataRequest CallBack) {
                if (CallBack.getStatus() && !isRouted) {
                    try {
                        JSONObject dataJson = new JSONObject(CallBack.getRawData());

                        // A server version at or below 1000149 carries on: 1000149 passes, while
                        // 1000150 goes to the update screen.
                        if (1000149 >= (dataJson.getInt("version"))) {
                            getTimerNow();
                            // In maintenance mode, CLEAR_TASK with NEW_TASK leaves only the
                            // maintenance screen.
                            if(dataJson.getInt("maintenance") == 1)
                                startActivity(new Intent(getApplicationContext() , ACT_Maintance.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
                            else
                            if (!TonUser.getInstance(getApplicationContext()).getAccessToken().equals("")) {
                                // Logged-in path: the favourites service is started before the
                                // server is asked whether the session is still valid.
                                startService(new Intent(getApplicationContext(), ServiceFavorite.class)) ;
                                checkStatusLogin();
                            }else
                                startActivity(new Intent(getApplicationContext() , ACT_WorkTour.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
                        } else {
                            // Clearing the task leaves only the update screen, so back cannot
                            // return here.
                            startActivity(new Intent(getApplicationContext() , ACT_Update.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
                        }
                        // Set after any of the three branches, including the branch that only
                        // calls checkStatusLogin and has not opened a screen yet.
                        isRouted = true;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }



                }
            }
        });
    }

    /**
     * Sends the stored user id and the device's ANDROID_ID as an encoded query string to
     * getStatusLogin, then routes on the message that comes back.
     */
    private void checkStatusLogin() {
        Uri.Builder builder = new Uri.Builder();
        builder.appendQueryParameter(ConfigParams.USER_ID, TonUser.getInstance(getApplicationContext()).getUserId())
                .appendQueryParameter(ConfigParams.USER_IMEI, Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID));

        Log.d("checkStatusLogin", "checkStatusLogin: " + builder.build().getEncodedQuery());

        getStatusLogin(builder.build().getEncodedQuery(), new HttpCallBack() {
            @Override
            public void onReceiveResults(ObjDataRequest CallBack) {
                // A failed request leaves the user on the splash screen until the next
                // connectivity broadcast checks again.
                if (CallBack.getStatus()) {
                    // A message containing "login" in any case keeps the session: the token
                    // refresh service starts and the work tour opens, which moves a logged-in user
                    // on once permissions allow.
                    if (CallBack.getMesagge().toLowerCase().contains("login")) {
                        startService(new Intent(getApplicationContext(), ServiceRefreshToken.class));
                        startActivity(new Intent(getApplicationContext() , ACT_WorkTour.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
                    } else {
                        Log.d("SAVE ID", "--> Logout ");
                        // Any other message logs the user out: stored user data and access token
                        // are emptied and session cookies removed, so the tour opens as a
                        // logged-out user.
                        TonUser.getInstance(getApplicationContext()).setDataUser("");
                        TonUser.getInstance(getApplicationContext()).setAccessToken("");
                        Log.d("SAVE ID", "--> Loutout");
                        CookieManager cookieManager = CookieManager.getInstance();
                        cookieManager.removeSessionCookie();
                        startActivity(new Intent(getApplicationContext() , ACT_WorkTour.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                } else {
                    // Opens routing again, so a later version answer can go through
                    // checkStatusLogin once more.
                    isRouted = false;
                }
            }
        });

    }


}
