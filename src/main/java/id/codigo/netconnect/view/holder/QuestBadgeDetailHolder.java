/*
 * Shows the description of one badge task in a single text view.
 */
package id.codigo.netconnect.view.holder;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import id.codigo.netconnect.R;

import org.json.JSONException;
import org.json.JSONObject;

public class QuestBadgeDetailHolder extends RecyclerView.ViewHolder {
    private final TextView tvTaks;

    public QuestBadgeDetailHolder(View v) {
        super(v);
        tvTaks = (TextView) v.findViewById(R.id.tvTaks);
    }

    public void setData(JSONObject jsonObject) {
        Log.d("Postion", "-->+" + jsonObject);

        try {
            // _note_object is first parsed as a JSON string and its description shown. If that
            // fails, the raw _note_object text is shown instead. If even that key is missing, the
            // view keeps its old text.
            JSONObject data_badge = new JSONObject(jsonObject.getString("_note_object"));
            tvTaks.setText(data_badge.getString("description"));
        } catch (JSONException e) {
            e.printStackTrace();

            try {
                tvTaks.setText(jsonObject.getString("_note_object"));
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }
}
