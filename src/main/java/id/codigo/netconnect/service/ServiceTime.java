/*
 * Started, unbound service. onStartCommand fires a GET to the time endpoint and takes the quoted
 * date out of the response into TonTime. Only after that first successful sync does it start the
 * once-only ticker, which runs on the main looper. onDestroy removes the pending tick.
 */
package id.codigo.netconnect.service;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import id.codigo.netconnect.config.ConfigUrl;
import id.codigo.netconnect.helper.http.RzHttp;
import id.codigo.netconnect.model.object.ObjDataRequest;
import id.codigo.netconnect.model.singelton.TonTime;

import org.json.JSONException;
import org.json.JSONTokener;

/**
 * Global clock: takes the server time from TIMER into TonTime, then moves TonTime one second
 * forward every second. Each start syncs the time again; only one ticker ever runs.
 */
public class ServiceTime extends Service {

    private Handler handler;
    private Runnable ticker;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so a client calling bindService gets no binder.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        new RzHttp(getApplicationContext()) {
            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                ObjDataRequest objData = new ObjDataRequest(result);
                if (objData.getStatus()) {
                    try {
                        // "data" is a JSON string, e.g. "\"2017-05-01 10:00:00\"": drop its quotes.
                        TonTime.getInstance().setStrDate(new JSONTokener(objData.getData()).nextValue().toString());
                        startTicker();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.d("ServiceTime", objData.getMesagge());
                }
            }
        }.setMethod(RzHttp.GET).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, ConfigUrl.TIMER);
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onStartCommand again and syncs the time again.
        return START_STICKY;
    }

    private void startTicker() {
        // A later successful sync only replaces the date in TonTime, and the running ticker keeps
        // counting on from it.
        if (ticker != null)
            return;
        // This runs inside onPostExecute, so the Handler binds to the main thread's looper and
        // every tick runs there.
        handler = new Handler();
        ticker = new Runnable() {
            @Override
            public void run() {
                TonTime.getInstance().setDateMiliSecond(1000);
                handler.postDelayed(this, 1000);
            }
        };
        handler.postDelayed(ticker, 1000);
    }

    @Override
    public void onDestroy() {
        if (ticker != null)
            handler.removeCallbacks(ticker);
        super.onDestroy();
    }
}
