/*
 * Shows the signed-in user's earned badges in a four-column grid and puts their count in the
 * toolbar title. onCreate sets up the toolbar and the grid adapter, shows a placeholder title,
 * then calls onGetListBadge, which asks the inherited getListBadgesUser request for the badges of
 * the user id held by TonUser. Its callback hands the raw response text to the adapter and then
 * reads summaryInfoBadge.earned from the same text to fill in the count.
 */
package id.codigo.netconnect.view.activity.profile;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import id.codigo.netconnect.R;
import id.codigo.netconnect.adapter.AdapterBadge;
import id.codigo.netconnect.controller.CTR_Badges;
import id.codigo.netconnect.model.callback.HttpCallBack;
import id.codigo.netconnect.model.object.ObjDataRequest;
import id.codigo.netconnect.model.singelton.TonUser;

import org.json.JSONException;
import org.json.JSONObject;

public class ACT_Badge extends CTR_Badges{
    private Toolbar appBar;
    private RecyclerView recView;
    private ProgressBar pbLoading;
    private AdapterBadge adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_badge);
        appBar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(appBar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        recView     = (RecyclerView) findViewById(R.id.rvBadge);
        pbLoading   = (ProgressBar) findViewById(R.id.pbLoading);

        adapter = new AdapterBadge(getApplicationContext());
        adapter.setHasStableIds(false);
        adapter.setHaveHeadline(false);
        GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(),4);
        recView.setLayoutManager(layoutManager);
        recView.setAdapter(adapter);

        // PROSES
        getSupportActionBar().setTitle("My Badges ()");
        // The empty parentheses in the title stay until the badge response arrives and its earned
        // count has been parsed.
        onGetListBadge();

    }

    /** ###########################################################
     *
     * onGetListBadge
     *
     * Panggil badges yang sudah dimiliki oleh user
     *
     *  */
    private void onGetListBadge (){
        // The spinner is made visible here and is hidden only inside the callback, so it stays on
        // screen until a result is delivered.
        pbLoading.setVisibility(View.VISIBLE);
        Uri.Builder builder = new Uri.Builder()
                .appendQueryParameter("user_id", TonUser.getInstance(getApplicationContext()).getUserId());
        getListBadgesUser(builder.build().getEncodedQuery(), new HttpCallBack() {
            @Override
            public void onReceiveResults(ObjDataRequest CallBack) {
                // The adapter gets the whole response string before any parsing, so the grid is
                // filled even when the summary block cannot be read.
                adapter.setData(CallBack.getData());
                pbLoading.setVisibility(View.INVISIBLE);
                // Any JSON error, such as a missing summaryInfoBadge object or earned field, is
                // only printed, which leaves the title as "My Badges ()".
                try {
                    JSONObject jsonObject = new JSONObject(CallBack.getData());
                    Log.d("earned Badge",jsonObject.getJSONObject("summaryInfoBadge").getString("earned"));
                    getSupportActionBar().setTitle("My Badges ("+jsonObject.getJSONObject("summaryInfoBadge").getString("earned")+")");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
