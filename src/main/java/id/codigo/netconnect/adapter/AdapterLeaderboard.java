/*
 * Shows a leaderboard from a JSON response, either the global point ranking or the top users of
 * one quest. The isGlobal flag picks which array setData reads. Binding passes each entry and its
 * row position to a LeaderboardHolder, and for quest boards only, the campaign id as well.
 */
package id.codigo.netconnect.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import id.codigo.netconnect.R;
import id.codigo.netconnect.view.holder.LeaderboardHolder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdapterLeaderboard extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private final Context context;
    private String campaign_id;
    /**
     * Read when setData parses and again on every bind, so it has to be set before setData for the
     * right array to load.
     */
    private Boolean isGlobal = false;
    private JSONArray arrayLeaderboard = new JSONArray();


    public AdapterLeaderboard(Context context) {
        this.context = context;
    }


    public void setGlobal(Boolean global) {
        isGlobal = global;
    }




    @Override
    public int getItemViewType(int position) {
        return (position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cell_leaderboard, parent, false);

        RecyclerView.ViewHolder vh = new LeaderboardHolder(v);
        v.setTag(vh);
        return vh;
    }

    public void setData(String data) {

        // Global boards read "total_point_user" and others read "top_user_ques". If the key is
        // missing, the previous array stays, because getJSONArray throws before the assignment.
        if (isGlobal) {
            try {
                JSONObject jsonData = new JSONObject(data);
                arrayLeaderboard = jsonData.getJSONArray("total_point_user");

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            try {
                JSONObject jsonData = new JSONObject(data);
                arrayLeaderboard = jsonData.getJSONArray("top_user_ques");

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LeaderboardHolder) {
            LeaderboardHolder holderView = (LeaderboardHolder) holder;
            try {

                holderView.setData(arrayLeaderboard.getJSONObject(position));

                if(!isGlobal){

                    // setCampaign_id does not trigger a rebind, so a campaign id set after rows
                    // are shown reaches them only on their next bind.
                    holderView.setCampaign_id(campaign_id);
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Called even when the entry failed to parse, so the holder still receives its row
            // position.
            holderView.setPosition(position);
        }
    }


    @Override
    public int getItemCount() {
        return arrayLeaderboard.length();
    }

    public void setCampaign_id(String campaign_id) {
        this.campaign_id = campaign_id;
    }
}
