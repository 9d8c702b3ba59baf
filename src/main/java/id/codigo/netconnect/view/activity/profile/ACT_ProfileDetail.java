/*
 * Shows a leaderboard user's details: name, points, rank and picture arrive as intent extras,
 * while the badge grid and earned count are fetched through request methods inherited from
 * CTR_Badges. onCreate reads the extras, paints the header, attaches a four-column grid adapter,
 * and then calls onGetListBadge. That method picks the campaign badge request or the general badge
 * request depending on whether a campaign id extra was passed. Either callback hands the raw
 * response to the adapter and reads summaryInfoBadge.earned for the count.
 */
package id.codigo.netconnect.view.activity.profile;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import id.codigo.netconnect.R;
import id.codigo.netconnect.adapter.AdapterBadge;
import id.codigo.netconnect.config.ConfigParams;
import id.codigo.netconnect.controller.CTR_Badges;
import id.codigo.netconnect.model.callback.HttpCallBack;
import id.codigo.netconnect.model.object.ObjDataRequest;
import id.codigo.netconnect.view.custome.CircleImageView;

import org.json.JSONException;
import org.json.JSONObject;

public class ACT_ProfileDetail extends CTR_Badges {

    private RecyclerView recView;
    private ProgressBar pbLoading;
    private TextView tvLeaderboardRank;
    /**
     * Only campaignId starts as an empty string; the other fields stay null until onCreate reads
     * the extras. An empty campaignId selects the general badge request.
     */
    private String userName,userPoint,userImage,userRank,userID,campaignId = "";
    private CircleImageView imgUser;
    private TextView tvUsername,tvUserPoint,tvUserBadge;
    private AdapterBadge adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_detial);

        Toolbar appBar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(appBar);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        userName = getIntent().getStringExtra(ConfigParams.USER_FULLNAME);
        userImage = getIntent().getStringExtra(ConfigParams.USER_PICTURE);
        userPoint = getIntent().getStringExtra("user_point");
        userRank = getIntent().getStringExtra("user_rank");
        userID = getIntent().getStringExtra(ConfigParams.USER_ID);

        // Without this extra, campaignId stays empty.
        if (getIntent().hasExtra(ConfigParams.CAMPAIGN_ID)){
            campaignId = getIntent().getStringExtra(ConfigParams.CAMPAIGN_ID);
            Log.d("LeaderboardHolder","-->" + campaignId);
        }

        recView = (RecyclerView) findViewById(R.id.rvBadge);
        tvLeaderboardRank = (TextView) findViewById(R.id.tvLeaderboardRank);
        imgUser = (CircleImageView) findViewById(R.id.imgUser);
        tvUserBadge = (TextView)findViewById(R.id.tvUserBadge);
        tvUsername = (TextView) findViewById(R.id.tvUsername);
        tvUserPoint = (TextView) findViewById(R.id.tvUserPoint);

        pbLoading = (ProgressBar) findViewById(R.id.pbLoading);

        tvUsername.setText(userName);
        tvUserPoint.setText(userPoint);

        Log.d("Postion","-->+" + userRank);
        // user_rank must be a decimal integer string; a missing or non-numeric extra makes
        // parseInt throw here.
        setPosition(Integer.parseInt(userRank));

        // setImage calls isEmpty on the picture extra, so that extra must be present.
        setImage(userImage);

        /**
         * setting adapter
         */
        adapter = new AdapterBadge(getApplicationContext());
        adapter.setHasStableIds(false);
        adapter.setHaveHeadline(false);

        // Four badges per row.
        GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 4);
        recView.setLayoutManager(layoutManager);
        recView.setAdapter(adapter);

        onGetListBadge(userID);

    }

    /**
     * An empty URL loads the default avatar directly. Otherwise the URL is loaded, with that
     * avatar as placeholder and error image.
     */
    private void setImage(String userImage) {

        if (userImage.isEmpty()){
            Picasso.with(imgUser.getContext())
                    .load(R.drawable.ic_default_image_user)
                    .placeholder(R.drawable.ic_default_image_user)
                    .error(R.drawable.ic_default_image_user)
                    .into(imgUser);
        }else {
            Picasso.with(imgUser.getContext())
                    .load(userImage)
                    .placeholder(R.drawable.ic_default_image_user)
                    .error(R.drawable.ic_default_image_user)
                    .into(imgUser);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        Log.d("BACK MENU","--> " + item.getItemId());

        if (item.getItemId() == android.R.id.home){
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Ranks above 100 show as 100 with a superscript plus, so 150 shows 100+ and 7 shows 7. Ranks
     * 1, 2 and 3 also get yellow, purple and pink backgrounds; other ranks keep the layout's
     * background.
     */
    public void setPosition(int position) {

        Log.d("Postion","-->+" + position);

        if (position > 100){
            tvLeaderboardRank.setText(Html.fromHtml("<font size=\"1\">100</font><sup>+</sup>"));
        }else {
            tvLeaderboardRank.setText("" + position );
        }

        if (position == 1){
            tvLeaderboardRank.setBackground(tvLeaderboardRank.getContext()
                    .getResources().getDrawable(R.drawable.ic_rank_yellow));
        }else  if (position == 2){
            tvLeaderboardRank.setBackground(tvLeaderboardRank.getContext()
                    .getResources().getDrawable(R.drawable.ic_rank_purple));
        }else  if (position == 3){
            tvLeaderboardRank.setBackground(tvLeaderboardRank.getContext()
                    .getResources().getDrawable(R.drawable.ic_rank_pink));
        }

    }

    /**
     * Shows the spinner and sends user_id. When a campaign is set, it also sends campaign_id
     * prefixed with QUEST- to the campaign request, so campaign 12 gives campaign_id=QUEST-12.
     */
    private void onGetListBadge(String userID){

        pbLoading.setVisibility(View.VISIBLE);

        Uri.Builder builder = new Uri.Builder()
                .appendQueryParameter("user_id",userID);

        if (!campaignId.equals("")){
            builder.appendQueryParameter("campaign_id","QUEST-" + campaignId);
            Log.d("LeaderboardHolder","-->" + builder.build().getEncodedQuery());
            getListBadgesCampaignUser(builder.build().getEncodedQuery(), new HttpCallBack() {
                @Override
                public void onReceiveResults(ObjDataRequest CallBack) {

                    Log.d("dataBagers","-->" + CallBack.getData());

                    if (CallBack.getStatus()){
                        // The adapter receives the raw body, and the same body is parsed again for
                        // the earned count; a missing summaryInfoBadge leaves the count text
                        // unchanged.
                        adapter.setData(CallBack.getData());

                        try {
                            JSONObject jsonObject = new JSONObject(CallBack.getData());

                            tvUserBadge.setText(jsonObject.getJSONObject("summaryInfoBadge").getString
                                    ("earned"));

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // The spinner hides after every response, whether or not it succeeded.
                    pbLoading.setVisibility(View.INVISIBLE);
                }
            });
        }else {
            Log.d("LeaderboardHolder","-->" + builder.build().getEncodedQuery());
            // Without a campaign, the same user_id query goes to the general badge list, and the
            // response is handled as in the campaign branch.
            getListBadgesUser(builder.build().getEncodedQuery(), new HttpCallBack() {
                @Override
                public void onReceiveResults(ObjDataRequest CallBack) {

                    Log.d("dataBagers","-->" + CallBack.getData());

                    if (CallBack.getStatus()){
                        adapter.setData(CallBack.getData());

                        try {
                            JSONObject jsonObject = new JSONObject(CallBack.getData());

                            Log.d("earned Badge",jsonObject.getJSONObject("summaryInfoBadge").getString
                                    ("earned"));

                            tvUserBadge.setText(jsonObject.getJSONObject("summaryInfoBadge").getString
                                    ("earned"));

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    pbLoading.setVisibility(View.INVISIBLE);
                }
            });
        }

    }


}
