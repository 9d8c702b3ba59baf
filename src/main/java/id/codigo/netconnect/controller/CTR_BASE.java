/*
 * Sets up a non-cancelable loading dialog and the app's shared tracker in onCreate. Subclasses can
 * use either only after calling super.onCreate.
 */
package id.codigo.netconnect.controller;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;

import com.google.android.gms.analytics.Tracker;

import id.codigo.netconnect.application.NetConnectApp;

/**
 * Base of the controllers: the loading dialog their requests show and the analytics tracker.
 */
public class CTR_BASE extends AppCompatActivity {

    public ProgressDialog dialogLoadingConnect;
    public Tracker t;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, so dialogLoadingConnect is null before onCreate has run.
        dialogLoadingConnect = new ProgressDialog(this);
        dialogLoadingConnect.setMessage("Please Wait");
        dialogLoadingConnect.setCancelable(false);
        // The cast needs the manifest's application class to be NetConnectApp. Every screen
        // receives the same Tracker instance.
        t = ((NetConnectApp) getApplication()).getDefaultTracker();
    }

    @Override
    protected void onDestroy() {
        // Dismissed before the window goes away, so a dialog still showing when the screen is
        // destroyed does not leak it.
        dialogLoadingConnect.dismiss();
        super.onDestroy();
    }

    /** The action bar height of the theme, in pixels. */
    public int getActionBarHeight() {
        TypedValue value = new TypedValue();
        // A theme without actionBarSize returns 0. Otherwise the dimension is converted with the
        // display density; for example, 56dp at density 3.0 gives 168 px.
        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            return TypedValue.complexToDimensionPixelSize(value.data, getResources().getDisplayMetrics());
        }
        return 0;
    }
}
