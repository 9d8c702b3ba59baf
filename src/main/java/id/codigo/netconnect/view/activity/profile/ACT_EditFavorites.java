/*
 * Lets the user pick favorite programs from the locally stored list and save that choice to the
 * server. onCreate reads programs from Help_RealmDB, lays them out in a grid of three columns (two
 * on narrow screens), wires the search box to filter the adapter, and starts a repeating timer
 * that keeps the favorite count in the toolbar title current. Saving sends a remove request for
 * the unselected programs and, only after it succeeds, an add request for the selected ones.
 * Success returns the earned badges to the caller and closes the screen after three seconds,
 * reloading favorites on the way out.
 */
package id.codigo.netconnect.view.activity.profile;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.SearchView;

import id.codigo.netconnect.R;
import id.codigo.netconnect.adapter.AdapterProgram;
import id.codigo.netconnect.config.ConfigParams;
import id.codigo.netconnect.controller.CTR_UserAccount;
import id.codigo.netconnect.helper.realmdb.Help_RealmDB;
import id.codigo.netconnect.model.callback.HttpCallBack;
import id.codigo.netconnect.model.object.ObjDataRequest;
import id.codigo.netconnect.model.object.Obj_Program;
import id.codigo.netconnect.model.singelton.TonUser;
import id.codigo.netconnect.view.custome.NetDialog;

import java.util.ArrayList;

import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

import org.json.JSONException;
import org.json.JSONObject;

public class ACT_EditFavorites extends CTR_UserAccount{
    private ArrayList<Obj_Program> data;
    private Obj_Program[] dataOld;
    private Toolbar appBar;
    private RecyclerView recView;

    // Adapter
    private AdapterProgram adapter;
    private SearchView searchView;

    private Button btnSelect;
    /**
     * True while the button offers "Unselect All"; it flips on every press of the select-all
     * button.
     */
    private Boolean flagAll = false;

    private NetDialog dialogAlert;

    // Grid Layout
    private GridLayoutManager  mLayoutManager;
    /**
     * Column count of the program grid; onCreate lowers it to 2 when a third of the screen width
     * is under 180 pixels.
     */
    private int countGrind = 3;
    /**
     * Holds the current title-refresh timer; refreshViewTime replaces it each cycle, and onDestroy
     * cancels whichever one is running.
     */
    private CountDownTimer timerTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_favorites);
        appBar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(appBar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        data = new ArrayList<Obj_Program>(new Help_RealmDB(getApplicationContext()).getListProgram());
        dataOld = new Help_RealmDB(getApplicationContext()).getListProgram().toArray(new Obj_Program[data.size()]);
        // The first count comes from programs flagged favorite in the local database; the timer
        // keeps it up to date afterwards.
        appBar.setTitle("Favorite Programs ( "+new Help_RealmDB(getApplicationContext()).getListProgramFavorite(true).size()+" )");
        recView = (RecyclerView) findViewById(R.id.recProgram);
        adapter = new AdapterProgram(ACT_EditFavorites.this);
        adapter.setHasStableIds(false);
        recView.setHasFixedSize(true);

        int width;
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        width = wm.getDefaultDisplay().getWidth();
        // Example: a 1080-pixel-wide display gives 360 per column and keeps 3 columns; a 480-pixel
        // one gives 160, under 180, so 2 columns are used.
        if ((width/3) < 180){
            countGrind = 2;
        }

        mLayoutManager = new GridLayoutManager(ACT_EditFavorites.this, countGrind);
        mLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recView.setLayoutManager(mLayoutManager);
        // The RecyclerView holds the animation wrapper, but selection, search and counts are all
        // read from the inner adapter.
        recView.setAdapter(new ScaleInAnimationAdapter(adapter));

        searchView = (SearchView) findViewById(R.id.svProgram);
        searchView.requestFocus();
        btnSelect = (Button) findViewById(R.id.btnSelect);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Filtering runs on every keystroke; returning false leaves the SearchView's
                // default handling in place.
                adapter.search(newText);
                return false;
            }
        });

        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click anywhere on the search view expands it, not only a click on its icon.
                searchView.setIconified(false);
            }
        });

        refreshViewTime();

        // If every program is already selected, switch to "Unselect All"
        if (adapter.getCountSelected() == adapter.getItemCount()){
            btnSelect.setText("Unselect All");
            flagAll = true;
            adapter.selectAll();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.d("BACK MENU", "--> "+String.valueOf(item.getItemId()));
        switch (item.getItemId()){
            case android.R.id.home:
                // Here favorites are reloaded before finish() is called; the superclass result is
                // still returned.
                loadDataFavorite();
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Closes the screen after a save, with the stored programs and their push channels reloaded. */
    protected void onSavedClose() {
        loadDataFavorite();
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed finishes the activity first; the reload still runs because finishing
        // does not stop the current method.
        loadDataFavorite();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this cancel, each onFinish would keep starting a new timer that queries the
        // database after the screen is gone.
        timerTitle.cancel();
    }

    /**
     * Refreshes the title from the local database every 500 ms; each 10-second timer starts a new
     * one when it ends, so the refresh keeps running until onDestroy cancels the current one.
     */
    private void refreshViewTime() {
        // 10000 ms with 500 ms ticks gives about 20 title refreshes per timer before onFinish
        // chains the next one.
        timerTitle = new CountDownTimer(10000, 500) {
            public void onTick(long millisUntilFinished) {
                appBar.setTitle("Favorite Programs ("+ new Help_RealmDB(getApplicationContext()).getListProgramFavorite(true).size()+")");
            }

            public void onFinish() {
                refreshViewTime();
            }
        }.start();
    }

    /**
     * The label and flagAll flip together and adapter.selectAll is called on every press either
     * way, so the label only matches the selection while flagAll stays in step with the adapter.
     */
    public void onSelectAllProgram (View v){
        if (flagAll){
            btnSelect.setText("Select All");
        }else{
            btnSelect.setText("Unselect All");
        }
        flagAll = !flagAll;
        adapter.selectAll();
    }

    public void onSaveProgram (View v){

        // A new dialog is created on each save and then switched into the waiting, done or failed
        // state below.
        dialogAlert = new NetDialog(ACT_EditFavorites.this);
        dialogAlert.show();

        Log.d("Save","--> "+adapter.getAllSelected(true));
        Log.d("Save","--> "+adapter.getAllSelected(false));

        // Remove request: it carries the programs that are not selected, from
        // getAllSelected(false).
        final Uri.Builder builder = new Uri.Builder()
                .appendQueryParameter(ConfigParams.USER_ID, TonUser.getInstance(getApplicationContext()).getUserId())
                .appendQueryParameter(ConfigParams.USER_FAVORITE_LIST, adapter.getAllSelected(false))
                .appendQueryParameter(ConfigParams.USER_FAVORITE_ACTION, ConfigParams.USER_FAVORITE_REMOVE) ;

        // Add request: it carries the selected programs, from getAllSelected(true).
        final Uri.Builder builderadd = new Uri.Builder()
                .appendQueryParameter(ConfigParams.USER_ID, TonUser.getInstance(getApplicationContext()).getUserId())
                .appendQueryParameter(ConfigParams.USER_FAVORITE_LIST, adapter.getAllSelected(true))
                .appendQueryParameter(ConfigParams.USER_FAVORITE_ACTION, ConfigParams.USER_FAVORITE_ADD) ;

        // When getCheckSelected is false no request is sent and the failure dialog is shown at
        // once.
        if (adapter.getCheckSelected()){
            dialogAlert.pleaseWait();
            sendEditFavorite(builder.build().getEncodedQuery(), new HttpCallBack() {
                @Override
                public void onReceiveResults(ObjDataRequest CallBack) {
                    if (CallBack.getStatus()){

                        // The add is nested in the remove callback, so it is sent only after the
                        // remove succeeded; a failed remove ends the save with a
                        // connection-failure dialog.
                        sendEditFavorite(builderadd.build().getEncodedQuery(), new HttpCallBack() {
                            @Override
                            public void onReceiveResults(ObjDataRequest CallBack) {
                                if (CallBack.getStatus()){

                                    Intent resultIntent = new Intent();
                                    try {
                                        // The badges object from the add response goes back as a
                                        // JSON string; if parsing fails the result is still set,
                                        // just without this extra.
                                        resultIntent.putExtra("RESULT_BADGE", new JSONObject(CallBack.getData()).getJSONObject("badges").toString());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    // Result code 9 is set before the delay, so it is already in
                                    // place when onSavedClose finishes the activity.
                                    setResult(9, resultIntent);

                                    dialogAlert.saveFavoriteDone();
                                    // Only onFinish does anything: the done dialog stays up for
                                    // three seconds before the screen closes.
                                    new CountDownTimer(3000, 1000) {
                                        public void onTick(long millisUntilFinished) {
                                        }
                                        public void onFinish() {
                                            onSavedClose();
                                        }
                                    }.start();

                                }else{
                                    dialogAlert.saveFavoriteFailedConnection();
                                }
                            }
                        });

                    }else{
                        dialogAlert.saveFavoriteFailedConnection();
                    }
                }
            });
        }else{
            dialogAlert.saveFavoriteFailed();
        }

        // This runs right after the save is started, on every branch, including the one where no
        // request was sent.
        adapter.getListData(getApplicationContext());

    }
}
