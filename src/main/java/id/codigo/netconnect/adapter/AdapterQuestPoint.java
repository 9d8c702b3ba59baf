package id.codigo.netconnect.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import id.codigo.netconnect.R;
import id.codigo.netconnect.model.Interface.OnLoadMore;
import id.codigo.netconnect.view.holder.QuestPointHolder;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Points per program, loaded a page at a time. getItemCount is the number of rows loaded, which
 * the callers send as the next offset; binding the last row asks the listener for the next page.
 */
public class AdapterQuestPoint extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    protected JSONArray arrayPoint = new JSONArray();
    private OnLoadMore loadMoreListener;
    /** Campaign of the rows; "0" (all quests) unless setID is called. */
    private String ID = "0";
    public boolean isLoading = false;
    public boolean isMoreDataAvailable = true;

    public AdapterQuestPoint(Context context) {
        this.context = context;
    }

    public void setLoadMoreListener(OnLoadMore loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setID(String campaignId) {
        this.ID = campaignId;
    }

    @Override
    public int getItemViewType(int position) {
        return (position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the list's context (the activity): a row tap opens a dialog on it.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cell_quest_point, parent, false);
        RecyclerView.ViewHolder vh = new QuestPointHolder(v);
        v.setTag(vh);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof QuestPointHolder) {
            QuestPointHolder holderView = (QuestPointHolder) holder;
            try {
                holderView.setData(arrayPoint.getJSONObject(position));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            holderView.setID(ID);
        }
        askMore(position);
    }

    /** Binding the last row asks the listener for the next page. */
    protected void askMore(int position) {
        if (position == getItemCount() - 1 && isMoreDataAvailable && !isLoading && loadMoreListener != null) {
            isLoading = true;
            loadMoreListener.onLoadMore();
        }
    }

    @Override
    public int getItemCount() {
        return arrayPoint.length();
    }

    /**
     * Appends one page: data is the JSON array of rows from the server's "data".
     */
    public void setData(String data) {
        try {
            JSONArray jsonData = new JSONArray(data);
            int start = arrayPoint.length();
            for (int i = 0; i < jsonData.length(); i++) {
                arrayPoint.put(jsonData.getJSONObject(i));
            }
            notifyItemRangeInserted(start, jsonData.length());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
