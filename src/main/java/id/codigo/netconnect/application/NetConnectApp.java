/*
 * Runs Realm.init at process start, so every later Realm.getDefaultInstance (as in CTR_Activity)
 * finds the library ready, and hands out a single lazily created analytics tracker.
 */
package id.codigo.netconnect.application;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import io.realm.Realm;

/**
 * Sets up the object store and the analytics tracker.
 */
public class NetConnectApp extends Application {

    private Tracker tracker;

    @Override
    public void onCreate() {
        super.onCreate();
        Realm.init(this);
    }

    /**
     * synchronized, so two callers at once cannot create two trackers; every later call returns
     * the same one.
     */
    public synchronized Tracker getDefaultTracker() {
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(this).newTracker("UA-NETCONNECT");
        }
        return tracker;
    }
}
