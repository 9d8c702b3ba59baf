/*
 * Shows the criteria of one badge as a list of task rows. setData reads the "listCriteriaBadges"
 * array from a JSON response and appends each entry. onBindViewHolder hands the entry at the row's
 * position to a QuestBadgeDetailHolder.
 */
package id.codigo.netconnect.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import id.codigo.netconnect.R;
import id.codigo.netconnect.view.holder.QuestBadgeDetailHolder;

import io.realm.Realm;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdapterBadgeDetail extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private Realm realm;

    /**
     * Accumulated criteria. The array only grows, since nothing here removes entries.
     */
    private JSONArray arrayTaks = new JSONArray();


    public AdapterBadgeDetail(Context context) {
        this.context = context;
        realm = Realm.getDefaultInstance();

    }

    public int getItemViewType(int position) {
        // Each position is its own view type, so holders are not reused between rows.
        return (position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;

        // create a new view

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cell_badge_task, parent, false);
        vh = new QuestBadgeDetailHolder(v);
        v.setTag(vh);


        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof QuestBadgeDetailHolder) {
            QuestBadgeDetailHolder holderView = (QuestBadgeDetailHolder) holder;
            try {
                holderView.setData(arrayTaks.getJSONObject(position));
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }


    @Override
    public int getItemCount() {
        return arrayTaks.length();
    }

    public void setData(String data) {


        try {
            // Each entry is added after any already held, and its insert is announced at its new
            // last index. If a later entry fails to parse, the ones already added stay.
            JSONArray jsonData = new JSONObject(data).getJSONArray("listCriteriaBadges");
            for (int i = 0; i < jsonData.length(); i++) {
                arrayTaks.put(jsonData.getJSONObject(i));
                notifyItemInserted(arrayTaks.length() - 1);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }
}
