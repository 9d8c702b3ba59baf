/*
 * Shows the user's point history as a vertical list loaded ten entries at a time. getData asks for
 * the next page, using the adapter's current item count as the offset, and the adapter's load-more
 * listener calls it again when more rows are wanted. A successful reply is added through setData
 * after the adapter's loading flag is cleared; a failed one marks that no more data is available,
 * which stops paging.
 */
package id.codigo.netconnect.view.activity.profile;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;

import id.codigo.netconnect.R;
import id.codigo.netconnect.adapter.AdapterQuestPoint;
import id.codigo.netconnect.config.ConfigParams;
import id.codigo.netconnect.controller.CTR_Users;
import id.codigo.netconnect.model.Interface.OnLoadMore;
import id.codigo.netconnect.model.callback.HttpCallBack;
import id.codigo.netconnect.model.object.ObjDataRequest;
import id.codigo.netconnect.model.singelton.TonUser;

public class ACT_Point extends CTR_Users{
    private Toolbar appBar;
    /**
     * Rebuilt on every getData call, so it only holds the most recent query.
     */
    private Uri.Builder builder;

    // Main
    private AdapterQuestPoint adapter;
    private RecyclerView recView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point);

        appBar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(appBar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Recycle Point History
        recView = (RecyclerView) findViewById(R.id.rvPoint);
        adapter = new AdapterQuestPoint(getApplicationContext());
        adapter.setHasStableIds(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recView.setAdapter(adapter);
        recView.setLayoutManager(layoutManager);

        adapter.setLoadMoreListener(new OnLoadMore() {
            @Override
            public void onLoadMore() {
                Log.d("LoadMore","loadmore");
                getData();
            }
        });

        // First page: nothing has been loaded yet, so the offset sent is the adapter's starting
        // item count.
        getData();

    }

    private void getData (){

        // The offset follows the rows already shown: with 10 rows loaded the next request asks for
        // offset 10, limit 10. The campaign id is always sent as 0.
        builder = new Uri.Builder()
                .appendQueryParameter(ConfigParams.CAMPAIGN_ID, String.valueOf(0))
                .appendQueryParameter("limit", "10")
                .appendQueryParameter("offset", String.valueOf(adapter.getItemCount()))
                .appendQueryParameter(ConfigParams.USER_ID, TonUser.getInstance(getApplicationContext()).getUserId()) ;
        getPoint(builder.build().getEncodedQuery(), new HttpCallBack() {
            @Override
            public void onReceiveResults(ObjDataRequest CallBack) {
                if (CallBack.getStatus()){
                    // isLoading is cleared before the new rows are added.
                    adapter.isLoading = false;
                    adapter.setData(CallBack.getData());
                }else{
                    // On a failed reply isMoreDataAvailable is set to false and the list is
                    // redrawn, so no further page is requested.
                    adapter.isMoreDataAvailable = false;
                    adapter.notifyDataSetChanged();
                }

            }
        });

    }



}
