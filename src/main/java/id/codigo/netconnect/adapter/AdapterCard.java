/*
 * Shows notification cards read from Realm, either all of them or those matching a filter. setData
 * and setDataFilter swap in a new RealmResults and register a listener that rebinds the whole list
 * whenever Realm reports a change. The item count comes straight from those results. Binding
 * passes each notification's data_detail to a CardHolder and sizes the card: it fills the parent
 * when it is the only card, and takes 90 percent of the screen width otherwise.
 */
package id.codigo.netconnect.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import id.codigo.netconnect.R;
import id.codigo.netconnect.helper.realmdb.Help_RealmDB;
import id.codigo.netconnect.model.object.Obj_Notification;
import id.codigo.netconnect.view.holder.AdsHolder;
import id.codigo.netconnect.view.holder.CardHolder;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

@SuppressWarnings("ALL")
public class AdapterCard extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private final Realm realm;
    private final Context context;
    private ActionMode actionMode;
    private RealmResults<Obj_Notification> result;
    /**
     * Shared by every query result this adapter registers on, so any change to the current results
     * triggers a full rebind.
     */
    private final RealmChangeListener<RealmResults<Obj_Notification>> changeListener = new RealmChangeListener<RealmResults<Obj_Notification>>() {
        @Override
        public void onChange(RealmResults<Obj_Notification> element) {
            notifyDataSetChanged();
        }
    };

    public AdapterCard(Context context) {
        this.context = context;
        realm = Realm.getDefaultInstance();
        setData();
    }

    public void setActionMode(ActionMode actionMode) {
        this.actionMode = actionMode;
        this.notifyDataSetChanged();
    }


    /**
     * Returns the position, which is zero or more, so each row is its own view type.
     */
    public int getItemViewType(int position) {

        Log.d("position", "-->" + position);

        return (position);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;

        // create a new view
        if (viewType < 0) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.cell_ads, parent, false);
            vh = new AdsHolder(v);
            v.setTag(vh);
        } else {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.cell_card, parent, false);
            vh = new CardHolder(v);
            v.setTag(vh);
        }


        return vh;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (!(holder instanceof AdsHolder) && holder instanceof CardHolder) {
            CardHolder holderView = (CardHolder) holder;
            // Binding is skipped when the results are no longer valid, so the holder keeps its
            // previous content.
            if (result.isValid()) {
                holderView.setData(result.get(position).getData_detail());
                Log.d("refresh", "-->" + result.get(position).getData_detail());
                if (result.size() > 1) {
                    WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                    int width = windowManager.getDefaultDisplay().getWidth();
                    int percentage = 90;
                    // Integer division runs first: a 1080-pixel width gives 1080 / 100 = 10, times
                    // 90 = 900 pixels. A width of 1099 also gives 900.
                    RecyclerView.LayoutParams params = new RecyclerView.LayoutParams((width / 100) * percentage, RecyclerView.LayoutParams.MATCH_PARENT);
                    // LayoutParams margins are in pixels, so these 20s do not scale with screen
                    // density.
                    params.leftMargin = 20;
                    params.rightMargin = 20;
                    holderView.itemView.setLayoutParams(params);
                } else {
                    // A single card fills the parent in both directions.
                    RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT);
                    params.leftMargin = 20;
                    params.rightMargin = 20;
                    holderView.itemView.setLayoutParams(params);
                }
            }
        }
    }


    public void setData() {
        try {
            result = new Help_RealmDB(context).getListNotification();
            // Registering on the new results lets Realm updates refresh the list without further
            // calls.
            result.addChangeListener(changeListener);
            Log.d("Get Data List ", "-->" + result.size());
            for (int i = 0; i < result.size(); i++) {
                Log.d("Obj_Notification", " --> " + result.get(i).toString());
            }
        } catch (Error e) {
            e.printStackTrace();
        }
        this.notifyDataSetChanged();
    }

    public void setDataFilter(Integer message) {
        Log.d("Get Data List ", "-->" + message);
        // A filter of 0 means no filter, and the full list is reloaded.
        if (message.toString().equals("0")) {
            setData();
        } else {
            try {
                result = new Help_RealmDB(context).getListNotificationByFilter(message);
                result.addChangeListener(changeListener);
                Log.d("Get Data List ", "-->" + result.size());
                for (int i = 0; i < result.size(); i++) {
                    Log.d("Obj_Notification", " --> " + result.get(i).toString());
                }
            } catch (Error e) {
                e.printStackTrace();
            }
            this.notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // Requires result to be set. The constructor loads it through setData.
        int size = result.size();
        Log.d("getItemCount", "-->" + size);
        return size;
    }
}
