/*
 * Onboarding and permission gate shown before the app's main screens. A six-page pager shows five
 * tour pages and a login page; Next and Skip are hidden on the last page, and the tour jumps
 * straight there when shared_frist_apps is set. From Android M on, cekPermision,
 * onRequestPermissionsResult and checkPremissionHidden keep asking until storage, camera and
 * accounts are all granted, and send permissions the system will no longer prompt for to the app's
 * settings page. Once everything is granted, a logged-in user moves on to program registration or
 * home. The PP and TOS handlers open a dialog that loads HTML text from their URL with RzHttp.
 */
package id.codigo.netconnect.view.activity.worktour;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.viewpagerindicator.CirclePageIndicator;

import id.codigo.netconnect.R;
import id.codigo.netconnect.config.ConfigShared;
import id.codigo.netconnect.config.ConfigUrl;
import id.codigo.netconnect.helper.SharedPreferenceService;
import id.codigo.netconnect.helper.http.RzHttp;
import id.codigo.netconnect.model.singelton.TonUser;
import id.codigo.netconnect.view.activity.home.ACT_HOME;
import id.codigo.netconnect.view.activity.netaccount.ACT_UserAccountLogin;
import id.codigo.netconnect.view.activity.netaccount.ACT_UserForgot;
import id.codigo.netconnect.view.activity.register.ACT_RegisterProgram;
import id.codigo.netconnect.view.fragment.worktour.FragmentLogin;
import id.codigo.netconnect.view.fragment.worktour.FragmentWorkTour;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Routing depends on two stored values: the TonUser access token, where an empty string means
 * logged out, and shared_frist_apps, which chooses program registration over home.
 */
public class ACT_WorkTour extends AppCompatActivity {
    private SectionsPagerAdapter mSectionsPagerAdapter;
    private ViewPager mViewPager;
    private CirclePageIndicator circlePageIndicator;
    /**
     * Marks the batch request from cekPermision; the single-permission request from
     * checkPremissionHidden uses code 0 and takes the other branch of onRequestPermissionsResult.
     */
    private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;
    /**
     * cekPermision checks these by index 0, 1 and 2, so this array must keep exactly three
     * entries.
     */
    String [] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE , Manifest.permission.CAMERA , Manifest.permission.GET_ACCOUNTS};
    /**
     * The permissions still missing at the last cekPermision call; the result handler walks it to
     * find the first one that was denied.
     */
    ArrayList<String> alPermission ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, as window features cannot be requested after the
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_tour);

        // Create the adapter that will return a fragment for each page of the tour.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        mViewPager = (ViewPager) findViewById(R.id.container);
        mViewPager.setAdapter(mSectionsPagerAdapter);
        circlePageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        circlePageIndicator.setViewPager(mViewPager);

        /* Skip the work tour when the app has been opened before */
        if (new SharedPreferenceService(getApplicationContext())
                .getBoolean(ConfigShared.shared_frist_apps, false)) {
            // Valid indices are 0 to 5, and ViewPager clamps 6 to 5, so this lands on the login
            // page. The buttons are hidden by hand because the page listener is only added below.
            mViewPager.setCurrentItem(6);
            findViewById(R.id.btnWorkTourNext).setVisibility(View.GONE);
            findViewById(R.id.btnWorkTourSkip).setVisibility(View.GONE);
        }


        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Pages 0 to 4 are the tour and page 5 is login, so the buttons show only on tour
                // pages.
                if (position <5){
                    findViewById(R.id.btnWorkTourNext).setVisibility(View.VISIBLE);
                    findViewById(R.id.btnWorkTourSkip).setVisibility(View.VISIBLE);
                }else{
                    findViewById(R.id.btnWorkTourNext).setVisibility(View.GONE);
                    findViewById(R.id.btnWorkTourSkip).setVisibility(View.GONE);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        /* Runtime permissions are only requested from Android M on */
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // On older versions, a logged-in user leaves at once. Here an unset shared_frist_apps
            // counts as true and picks registration, while the skip check above reads an unset
            // value as false.
            if (!TonUser.getInstance(getApplicationContext()).getAccessToken().equals("")) {
                if (new SharedPreferenceService(getApplicationContext())
                        .getBoolean(ConfigShared.shared_frist_apps, true)) {
                    startActivity(new Intent(getApplicationContext(), ACT_RegisterProgram.class)
                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
                } else {
                    startActivity(new Intent(getApplicationContext(), ACT_HOME.class)
                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
                }
                finish();
            }
        }else {
            cekPermision();
        }
    }


    /**
     * A {@link FragmentStatePagerAdapter} that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    public class SectionsPagerAdapter extends FragmentStatePagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 5 gets FragmentLogin with argument 6; positions 0 to 4 pass their own index
            // to FragmentWorkTour.
            return (position < 5) ? FragmentWorkTour.newInstance(position) : FragmentLogin.newInstance(position + 1);
        }

        @Override
        public int getCount() {
            // Six pages, indices 0 to 5; the page listener and onNext depend on this count.
            return 6;
        }


        @Override
        public CharSequence getPageTitle(int position) {
            return null;
        }
    }

    /**
     * Item 6 is clamped to the last page, 5, the login page.
     */
    public void onSkip(View v) {
        mViewPager.setCurrentItem(6);
    }

    /**
     * From page 4 this moves to 5; on page 5 the target 6 is clamped back to 5, so the pager stays
     * put.
     */
    public void onNext(View v) {
        if (mViewPager.getCurrentItem() < 6)
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Stores true for shared_notif_conenction while the tour is in front; onPause stores
        // false, the reverse of the splash screen.
        new SharedPreferenceService(getApplicationContext()).saveBoolean(ConfigShared.shared_notif_conenction , true);

    }

    @Override
    protected void onPause() {
        super.onPause();
        new SharedPreferenceService(getApplicationContext()).saveBoolean(ConfigShared.shared_notif_conenction , false);

    }

    /**
     * Shows a full-screen dialog at once, fetches the URL with a GET on the thread pool executor,
     * and fills the dialog when the answer comes. Because of the pool executor it can run
     * alongside other AsyncTask work.
     */
    private void makeDialogAbout(String url) {
        new RzHttp(getApplicationContext()) {
            Dialog dialog = new Dialog(ACT_WorkTour.this, R.style.DialogAbout);
            TextView tvabout = null;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The dialog is built and shown before the request starts, so the user sees its
                // progress bar while the text loads.
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_about);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                // Kept for onPostExecute, which runs on the UI thread after the background GET
                // finishes.
                tvabout = (TextView) dialog.findViewById(R.id.tvAbout);
                dialog.findViewById(R.id.imgDialogClose).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();

            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                try {
                    // Expects a JSON object whose "data" field holds HTML. A parse failure only
                    // logs, leaving the dialog on its progress bar.
                    JSONObject jsonObject = new JSONObject(s);
                    if (tvabout != null) {

                        tvabout.setText(Html.fromHtml(jsonObject.getString("data")));
                        ((View) tvabout.getParent()).setVisibility(View.VISIBLE);
                        tvabout.getRootView().findViewById(R.id.progressBar2).setVisibility(View.GONE);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }.setMethod(RzHttp.GET).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);

    }

    public void onPP(View v) {
        // PP and TOS differ only in the URL passed to makeDialogAbout.
        makeDialogAbout(ConfigUrl.PP);
    }

    public void onTOS(View v) {
        makeDialogAbout(ConfigUrl.TOS);
    }

    public void onGoForgot(View v) {
        startActivity(new Intent(getApplicationContext(), ACT_UserForgot.class));
    }

    public void onGoLogin(View v) {
        finish();
        // The intent is started from the application context, which requires
        // FLAG_ACTIVITY_NEW_TASK.
        startActivity(new Intent(getApplicationContext(), ACT_UserAccountLogin.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Closes every activity in this task that shares the tour's affinity, not just the tour.
        finishAffinity();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Code 0 comes only from checkPremissionHidden; whatever the answer, the app's system
        // settings page opens so the user can grant the permission there.
        if(requestCode == 0){
            startActivity(new Intent( Settings.ACTION_APPLICATION_DETAILS_SETTINGS , Uri.fromParts("package", getPackageName(), null)));
        }else {
            // Fewer grants than requests means at least one was denied.
            int granted = 0;
            // An empty result, as on a cancelled request, leaves granted at 0 with a length of 0,
            // which counts as all granted and leads back to cekPermision.
            for (int i = 0; i < permissions.length; i++) {
                Log.d("Result Permission", requestCode + " --> " + permissions[i] + " --> " + grantResults[i]);
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    granted += 1;
                }

            }

            // Example: a request for CAMERA and GET_ACCOUNTS answered granted and denied gives
            // granted = 1, below 2, so the loop looks for the denied one.
            if (granted < permissions.length) {
                for (String manifest : alPermission) {
                    Log.d("Foreach", manifest);
                    if (ActivityCompat.checkSelfPermission(this, manifest) == PackageManager.PERMISSION_GRANTED)
                        continue;
                    // No rationale after a denial means the system will not ask again, so the
                    // settings dialog is shown. Otherwise cekPermision asks again. The break
                    // handles only the first missing permission.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(ACT_WorkTour.this, manifest))
                        checkPremissionHidden(manifest);
                    else {
                        cekPermision();
                    }
                    break;
                }
            } else {
                // Every permission asked for was granted: cekPermision routes a logged-in user on.
                cekPermision();
            }
        }
    }

    /**
     * Builds a readable name from the permission and, if the system will no longer prompt for it,
     * shows a dialog whose button leads to the settings page via request code 0. For example,
     * "android.permission.WRITE_EXTERNAL_STORAGE" becomes "WRITE EXTERNAL STORAGE".
     */
    private void checkPremissionHidden(final String manifest) {
        String title = manifest.replace("android.permission." , "").replaceAll("_", " ");
        if(!ActivityCompat.shouldShowRequestPermissionRationale(ACT_WorkTour.this, manifest))
        showMessageOKCancel("You need to allow access permission " +title+" in permission setting" ,new  DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A request for a permission the system will not prompt for returns denied at
                // once, and code 0 then opens the settings page.
                ActivityCompat.requestPermissions(ACT_WorkTour.this,  new String [] {manifest} , 0);
            }

        } );

    }

    /**
     * Dialog with a single "Goto Settings" button that runs okListener.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(ACT_WorkTour.this)
                .setMessage(message)
                .setPositiveButton("Goto Settings", okListener)
                .create()
                .show();
    }

    @Override
    protected void onRestart() {
        // Also runs when the user comes back from the settings page, so permissions are checked
        // again.
        super.onRestart();
        /* Runtime permissions are only requested from Android M on */
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // On older versions, a logged-in user goes straight home here, without the
            // shared_frist_apps check that onCreate makes.
            if (!TonUser.getInstance(getApplicationContext()).getAccessToken().equals("")) {
                startActivity(new Intent(getApplicationContext(), ACT_HOME.class)
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                finish();
            }
        }else {
            cekPermision();
        }
    }

    /**
     * Rebuilds alPermission with only the permissions not yet granted. When all three are granted,
     * a logged-in user is routed on while a logged-out user stays on the tour; otherwise a dialog
     * asks for the missing ones.
     */
    private void cekPermision() {
        // Example: with storage granted and camera and accounts not, the list ends as CAMERA and
        // GET_ACCOUNTS.
        alPermission = new ArrayList<>();
        Collections.addAll(alPermission, permissions);
        Log.d("Size awal ", alPermission.size() + "  --> " + permissions.length);
        if(ActivityCompat.checkSelfPermission(this, permissions[0]) == PackageManager.PERMISSION_GRANTED) {
            alPermission.remove(permissions[0]);
        }
        Log.d("Size permi", alPermission.size() + "  --> " + permissions.length);
        if(ActivityCompat.checkSelfPermission(this, permissions[1]) == PackageManager.PERMISSION_GRANTED) {
            alPermission.remove(permissions[1]);
        }
        Log.d("Size permi", alPermission.size() + "  --> " + permissions.length);
        if(ActivityCompat.checkSelfPermission(this, permissions[2]) == PackageManager.PERMISSION_GRANTED) {
            alPermission.remove(permissions[2]);
        }
        Log.d("Size permi", alPermission.size() + "  --> " + permissions.length);
        if (ActivityCompat.checkSelfPermission(this, permissions[0]) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, permissions[1]) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, permissions[2]) == PackageManager.PERMISSION_GRANTED) {
            // Same routing as in onCreate, where an unset shared_frist_apps selects program
            // registration.
            if (!TonUser.getInstance(getApplicationContext()).getAccessToken().equals("")) {
                if (new SharedPreferenceService(getApplicationContext())
                        .getBoolean(ConfigShared.shared_frist_apps, true)) {
                    startActivity(new Intent(getApplicationContext(), ACT_RegisterProgram.class)
                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
                } else {
                    startActivity(new Intent(getApplicationContext(), ACT_HOME.class)
                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
                }
                finish();
            }
        } else {
            // Closing this dialog without OK sends no request, so nothing is asked until the next
            // cekPermision call.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("In order to best experience, we need you to allow all this permissions");
            builder.setTitle("Premission Requests");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String [] newPermission = new String [alPermission.size()];
                    newPermission = alPermission.toArray(newPermission);
                    // Only the missing permissions are requested, under code 124, so
                    // onRequestPermissionsResult takes the counting branch.
                    ActivityCompat.requestPermissions(ACT_WorkTour.this, newPermission, REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
                }
            });

            builder.show();
        }
    }
}
