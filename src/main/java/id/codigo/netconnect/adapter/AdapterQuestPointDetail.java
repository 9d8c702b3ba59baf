/*
 * Reuses the parent's row store, page appends (setData), row count and next-page trigger
 * (askMore); only the row layout and holder type differ. Rows get no campaign ID, because setID is
 * never passed on to these holders.
 */
package id.codigo.netconnect.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import id.codigo.netconnect.R;
import id.codigo.netconnect.view.holder.QuestPointDetailHolder;

import org.json.JSONException;

/**
 * Point activities of one program, loaded a page at a time, as AdapterQuestPoint loads programs.
 */
public class AdapterQuestPointDetail extends AdapterQuestPoint {

    public AdapterQuestPointDetail(Context context) {
        super(context);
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
        // The cast holds because onCreateViewHolder creates nothing but QuestPointDetailHolder. A
        // row whose JSON fails to read is left with its previous content.
        try {
            ((QuestPointDetailHolder) holder).setData(arrayPoint.getJSONObject(position));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs even when the row failed to bind, so reaching the last row still asks for the next
        // page.
        askMore(position);
    }
}
