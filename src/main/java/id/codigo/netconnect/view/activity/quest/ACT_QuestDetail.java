/*
 * Builds a quest screen from the JSON string passed in the intent. It sets up a four-column badge
 * grid whose first cell is a full-width header fed by that JSON, and a two-page pager of points
 * and leaderboard fragments that each receive the same JSON. Only after the views are wired does
 * it parse the JSON for the toolbar title and campaign id. It then asks the inherited badge
 * request for this user's badges in that quest and hands the result data to the adapter.
 */
package id.codigo.netconnect.view.activity.quest;

import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import id.codigo.netconnect.R;
import id.codigo.netconnect.adapter.AdapterBadge;
import id.codigo.netconnect.controller.CTR_Badges;
import id.codigo.netconnect.model.Interface.OnFragmentInteractionListener;
import id.codigo.netconnect.model.callback.HttpCallBack;
import id.codigo.netconnect.model.object.ObjDataRequest;
import id.codigo.netconnect.model.singelton.TonUser;
import id.codigo.netconnect.view.fragment.quest.FGT_QuestLeaderBoard;
import id.codigo.netconnect.view.fragment.quest.FGT_QuestPoint;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One quest (extra "campaign_data", the quest JSON): the header (description, video, notification
 * switch) above the quest's badges, then the user's points and the leaderboard as two pages.
 */
public class ACT_QuestDetail extends CTR_Badges implements OnFragmentInteractionListener {
    /**
     * The raw quest JSON is kept as a field because the pager's getItem runs later and builds each
     * page from it.
     */
    private String campaignData;
    private AdapterBadge adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quest_detail);
        Toolbar appBar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(appBar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        campaignData = getIntent().getStringExtra("campaign_data");

        // The headline must be set before the first layout: the header cell reads it when created.
        adapter = new AdapterBadge(ACT_QuestDetail.this);
        adapter.setHasStableIds(false);
        adapter.setHaveHeadline(true);
        adapter.setDataHeadline(campaignData);
        GridLayoutManager layoutManager = new GridLayoutManager(ACT_QuestDetail.this, 4);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Position 0 is the headline cell and spans all four columns; every badge after it
                // takes one column. Badges therefore sit four to a row, with positions 1 to 4
                // forming the first row under the header.
                return position == 0 ? 4 : 1;
            }
        });
        RecyclerView recView = (RecyclerView) findViewById(R.id.rvQuestBadge);
        recView.setLayoutManager(layoutManager);
        recView.setAdapter(adapter);

        ViewPager vpQuest = (ViewPager) findViewById(R.id.vpQuest);
        vpQuest.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                if (position == 0) {
                    // FragmentPagerAdapter calls getItem only when it has no fragment for that
                    // page yet, so each page receives the JSON once, when it is created.
                    return FGT_QuestPoint.newInstance(campaignData);
                }
                return FGT_QuestLeaderBoard.newInstance(campaignData);
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return position == 0 ? "My Points" : "Leaderboard";
            }
        });
        ((TabLayout) findViewById(R.id.tlQuest)).setupWithViewPager(vpQuest);

        try {
            JSONObject jsonObject = new JSONObject(campaignData);
            getSupportActionBar().setTitle(jsonObject.getString("title"));
            // The campaign id is sent with a QUEST- prefix, so an id of 12 goes out as QUEST-12.
            // getEncodedQuery joins it with the user id into one percent-encoded string, such as
            // user_id=5&campaign_id=QUEST-12.
            Uri.Builder builder = new Uri.Builder()
                    .appendQueryParameter("user_id", TonUser.getInstance(getApplicationContext()).getUserId())
                    .appendQueryParameter("campaign_id", "QUEST-" + jsonObject.getString("campaign_id"));
            getListBadgesCampaignUser(builder.build().getEncodedQuery(), new HttpCallBack() {
                @Override
                public void onReceiveResults(ObjDataRequest CallBack) {
                    if (CallBack.getStatus()) {
                        // Only a successful status reaches the adapter; on a failed one the grid
                        // shows the header alone.
                        adapter.setData(CallBack.getData());
                    }
                }
            });
        } catch (JSONException e) {
            // If the quest JSON lacks title or campaign_id, processing stops here: the title stays
            // unset and no badges are requested, though the header and pages are already built.
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // finish only schedules the close, so passing the event on to super afterwards still
        // works.
        return super.onOptionsItemSelected(item);
    }

    /** The quest pages send nothing back; the host only has to accept them. */
    @Override
    public void onFragmentInteraction(Uri uri) {
    }
}
