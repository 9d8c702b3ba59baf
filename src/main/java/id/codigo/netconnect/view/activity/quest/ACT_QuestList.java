/*
 * Shows the user's quests in a vertical list. The list starts from an empty JSON array, so it is
 * blank until the inherited quest request returns. On success the array is replaced with the
 * response data and the adapter is told to redraw. On failure the server message is shown as a
 * long toast. Each row is a QuestHolder bound to one quest object.
 */
package id.codigo.netconnect.view.activity.quest;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.Toast;

import id.codigo.netconnect.R;
import id.codigo.netconnect.config.ConfigParams;
import id.codigo.netconnect.controller.CTR_Quest;
import id.codigo.netconnect.model.callback.HttpCallBack;
import id.codigo.netconnect.model.object.ObjDataRequest;
import id.codigo.netconnect.model.singelton.TonUser;
import id.codigo.netconnect.view.holder.QuestHolder;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Quest list opened from the home menu; each row binds itself through QuestHolder, which opens
 * ACT_QuestDetail.
 */
public class ACT_QuestList extends CTR_Quest {
    /**
     * Starts empty rather than null so getItemCount returns 0 before the response arrives. The
     * array is only ever replaced as a whole, never appended to.
     */
    private JSONArray arrayQuest = new JSONArray();
    private RecyclerView.Adapter<QuestHolder> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quest_list);
        Toolbar appBar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(appBar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Quest");

        // One view type per position, as the other adapters do: QuestHolder only ever hides the
        // "new" label and only ever sets the ring, so a holder is never reused for another quest.
        adapter = new RecyclerView.Adapter<QuestHolder>() {
            @Override
            public int getItemViewType(int position) {
                // With ten quests this gives view types 0 to 9, so RecyclerView keeps ten separate
                // holders.
                return position;
            }

            @Override
            public QuestHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // attachToRoot is false because RecyclerView adds the cell itself; the parent is
                // still passed so the cell's layout params apply.
                return new QuestHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.cell_quest, parent, false));
            }

            @Override
            public void onBindViewHolder(QuestHolder holder, int position) {
                try {
                    // An entry that is not a JSON object is logged, and its row stays as inflated.
                    holder.setData(arrayQuest.getJSONObject(position));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public int getItemCount() {
                return arrayQuest.length();
            }
        };
        RecyclerView recView = (RecyclerView) findViewById(R.id.rvQuest);
        recView.setLayoutManager(new LinearLayoutManager(ACT_QuestList.this, LinearLayoutManager.VERTICAL, false));
        recView.setAdapter(adapter);

        // Campaign id 0 is sent along with the user id, and getEncodedQuery turns the pair into
        // one percent-encoded string for the controller.
        Uri.Builder builder = new Uri.Builder()
                .appendQueryParameter(ConfigParams.USER_ID, TonUser.getInstance(getApplicationContext()).getUserId())
                .appendQueryParameter(ConfigParams.CAMPAIGN_ID, "0");
        getListQuset(builder.build().getEncodedQuery(), new HttpCallBack() {
            @Override
            public void onReceiveResults(ObjDataRequest CallBack) {
                if (CallBack.getStatus()) {
                    try {
                        // If the data is not an array, the old list stays, but
                        // notifyDataSetChanged below still runs.
                        arrayQuest = new JSONArray(CallBack.getData());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(getApplicationContext(), CallBack.getMesagge(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
