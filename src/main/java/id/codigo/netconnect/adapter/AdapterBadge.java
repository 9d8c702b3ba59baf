/*
 * Lists badges, optionally topped by a headline row. setDataHeadline parses the header JSON and
 * adds one extra row to the count. The haveHeadline flag, set through setHaveHeadline, decides
 * whether row 0 is drawn as the header and whether badge indexes shift by one, so both must be set
 * for the count and the binding to agree. setData appends the "list" entries of a response and
 * announces each insert separately.
 */
package id.codigo.netconnect.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import id.codigo.netconnect.R;
import id.codigo.netconnect.view.holder.QuestBadgeHolder;
import id.codigo.netconnect.view.holder.QuestDetailHeaderHolder;

import io.realm.Realm;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdapterBadge extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Negative so it cannot clash with regular types, which getItemViewType keeps at 1 or more.
     */
    private static final int TYPE_HEADER = -1;
    private static final int TYPE_REGULAR = 1;
    private final Context context;
    private Realm realm;

    private Boolean haveHeadline = false;
    private JSONArray arrayBadges = new JSONArray();
    private JSONObject jsonHeadline;


    /**
     * Number of rows before the first badge: 0, or 1 after setDataHeadline.
     */
    private int dataHeader = 0;


    public AdapterBadge(Context context) {
        this.context = context;
        realm = Realm.getDefaultInstance();

    }

    public Boolean getHaveHeadline() {
        return haveHeadline;

    }

    public void setHaveHeadline(Boolean haveHeadline) {
        this.haveHeadline = haveHeadline;
    }

    @Override
    public int getItemViewType(int position) {
        // Regular rows get position + 1, so row 3 becomes type 4. No regular row maps to -1, even
        // row 0 without a headline.
        return (position == 0 && getHaveHeadline()) ? TYPE_HEADER : (position + 1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;

        // create a new view
        if (viewType == TYPE_HEADER) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.cell_quest_detail_header, parent, false);

            vh = new QuestDetailHeaderHolder(v);
            ((QuestDetailHeaderHolder) vh).setData(jsonHeadline);
            v.setTag(vh);


        } else {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.cell_badge, parent, false);
            vh = new QuestBadgeHolder(v);
            v.setTag(vh);
        }


        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof QuestBadgeHolder) {
            QuestBadgeHolder holderView = (QuestBadgeHolder) holder;
            try {
                if (haveHeadline) {
                    // With a headline row, row 1 shows badge 0 through setData. Without one,
                    // badges bind through setDataUser instead.
                    holderView.setData(arrayBadges.getJSONObject(position - 1));
                } else {
                    holderView.setDataUser(arrayBadges.getJSONObject(position));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }


    @Override
    public int getItemCount() {
        return arrayBadges.length()+dataHeader;
    }

    public void setDataHeadline(String data) {


        try {
            jsonHeadline = new JSONObject(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dataHeader = 1;
        notifyDataSetChanged();
    }

    public void setData(String data) {
        Log.d("databage", data);

        try {
            // New entries go after existing ones. Earlier badges are never cleared here, and
            // entries parsed before a failing one stay.
            JSONArray jsonData = new JSONObject(data).getJSONArray("list");
            for (int i = 0; i < jsonData.length(); i++) {
                arrayBadges.put(jsonData.getJSONObject(i));
                // The badge just added at length - 1 sits one row lower when the header is shown.
                notifyItemInserted(arrayBadges.length() - 1 + dataHeader);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }
}
