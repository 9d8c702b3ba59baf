package id.codigo.netconnect.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import id.codigo.netconnect.R;
import id.codigo.netconnect.model.Interface.OnLoadMore;
import id.codigo.netconnect.view.holder.QuestPointDetailHolder;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Point activities of one program, loaded a page at a time. getItemCount is the number of rows
 * loaded, which the caller sends as the next offset; binding the last row asks for the next page.
 */
public class AdapterQuestPointDetail extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private JSONArray arrayDetail = new JSONArray();
    private OnLoadMore loadMoreListener;
    public boolean isLoading = false;
    public boolean isMoreDataAvailable = true;

    public AdapterQuestPointDetail(Context context) {
        this.context = context;
    }

    public void setLoadMoreListener(OnLoadMore loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    @Override
    public int getItemViewType(int position) {
        return (position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cell_quest_point_detail, parent, false);
        RecyclerView.ViewHolder vh = new QuestPointDetailHolder(v);
        v.setTag(vh);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof QuestPointDetailHolder) {
            QuestPointDetailHolder holderView = (QuestPointDetailHolder) holder;
            try {
                holderView.setData(arrayDetail.getJSONObject(position));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (position == getItemCount() - 1 && isMoreDataAvailable && !isLoading && loadMoreListener != null) {
            isLoading = true;
            loadMoreListener.onLoadMore();
        }
    }

    @Override
    public int getItemCount() {
        return arrayDetail.length();
    }

    /**
     * Appends one page: data is the JSON array of rows from the server's "data".
     */
    public void setData(String data) {
        try {
            JSONArray jsonData = new JSONArray(data);
            int start = arrayDetail.length();
            for (int i = 0; i < jsonData.length(); i++) {
                arrayDetail.put(jsonData.getJSONObject(i));
            }
            notifyItemRangeInserted(start, jsonData.length());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
