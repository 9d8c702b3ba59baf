package id.codigo.netconnect.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import id.codigo.netconnect.R;
import id.codigo.netconnect.model.object.Obj_Notification;
import id.codigo.netconnect.view.holder.VoteHolder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one vote's options, parsed from the notification's data_detail ("vote_list"), each with
 * its share of the counts once they arrive.
 */
public class AdapterVote extends RecyclerView.Adapter<VoteHolder> {

    private JSONArray jsonArray = new JSONArray();
    private String dataVoteCount = "";
    private boolean isAswer = false;

    public AdapterVote(Context context) {
        // Views are inflated from the parent's context; nothing else needs this one.
    }

    @Override
    public int getItemViewType(int position) {
        // One view type per position: a holder keeps its own option (and its local tap count).
        return position;
    }

    @Override
    public VoteHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_vote, parent, false);
        VoteHolder vh = new VoteHolder(v);
        v.setTag(vh);
        return vh;
    }

    @Override
    public void onBindViewHolder(VoteHolder holder, int position) {
        try {
            // setData comes right before setDataCount, so the counts are matched to this option.
            holder.setData(jsonArray.getJSONObject(position));
            holder.setPosition(position);
            holder.setIsAswer(isAswer);
            holder.setDataCount(dataVoteCount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return jsonArray.length();
    }

    /** The options are data_detail's "vote_list": [{"vote_list_id","title","files"}]. */
    public void setData(Obj_Notification data) {
        try {
            jsonArray = new JSONObject(data.getData_detail()).getJSONArray("vote_list");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }

    /** true locks the options: no new tap listeners are set. */
    public void setIsAswer(boolean isAswer) {
        this.isAswer = isAswer;
    }

    /** The counts, a JSON array [{"vote_list_id","count"}], handed to every option. */
    public void setDataVoteCount(String dataVoteCount) {
        this.dataVoteCount = dataVoteCount;
        notifyDataSetChanged();
    }
}
