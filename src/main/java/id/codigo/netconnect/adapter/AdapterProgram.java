/*
 * Lists programs stored in Realm so the user can mark favourites. result holds whichever query ran
 * last (the full list, a search, or the favourites), and binding and the item count read from it.
 * selectAll flips every program's status in one transaction. getAllSelected joins the ids of
 * programs with a given status and, for selected ones, subscribes the device to their push
 * channels.
 */
package id.codigo.netconnect.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.firebase.iid.FirebaseInstanceId;

import id.codigo.netconnect.R;
import id.codigo.netconnect.helper.realmdb.Help_RealmDB;
import id.codigo.netconnect.model.object.Obj_Program;
import id.codigo.netconnect.model.singelton.TonUser;
import id.codigo.netconnect.view.holder.ProgramHolder;
import id.codigo.qnocklib.controller.Qnock;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;

public class AdapterProgram extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Context context;
    private Realm realm;
    /**
     * Replaced by getListData, selectAll, search, getCheckSelected and getAllSelected. Calling the
     * last two also changes what the list shows on its next layout.
     */
    RealmResults<Obj_Program> result;
    private Boolean selectAll = false;

    public AdapterProgram(Context context) {
        this.context = context;
        realm = Realm.getDefaultInstance();
        getListData(context);
    }


    public void getListData(Context context) {
        try {
            result = new Help_RealmDB(context).getListProgram();
            Log.d("Get Data List ", "-->" + result.size());
            for (int i = 0; i < result.size(); i++) {
                Log.d("Obj_Notification", " --> " + result.get(i).toString());
            }
        } catch (Error e) {
            e.printStackTrace();
        }
        this.notifyDataSetChanged();
    }

    public void selectAll() {
        // Reloads the full list first, so any search filter is dropped and every stored program is
        // toggled.
        result = new Help_RealmDB(context).getListProgram();
        Log.d("Get Data List ", "-->" + result.size());
        realm.beginTransaction();

        for (int i = 0; i < result.size(); i++) {
            // All programs get the same value. The first call sets them true and the next sets
            // them false, since selectAll flips only after the loop.
            result.get(i).setStatus(!selectAll);
            Log.d("Obj_Notification", " --> " + result.get(i).toString());
            notifyDataSetChanged();
        }


        selectAll = !selectAll;
        realm.commitTransaction();
    }

    public void search(String key) {

        result = new Help_RealmDB(context).getListProgramSearch(key);

        Log.d("Get Data List ", "-->" + result.size());
        this.notifyDataSetChanged();
    }

    public int getItemViewType(int position) {
        return (position);
    }


    public Obj_Program getDataItem(int position) {

        return result.get(position);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cell_favorite_program, parent, false);

        RecyclerView.ViewHolder vh = new ProgramHolder(v);
        v.setTag(vh);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ProgramHolder) {
            ProgramHolder holderView = (ProgramHolder) holder;
            holderView.setData(getDataItem(position));
        }
    }

    @Override
    public int getItemCount() {

        return result.size();
    }

    public Boolean getCheckSelected() {
        // Replaces result with the favourites, which the list shows on its next rebind. Returns
        // true once there are three or more favourites.
        result = new Help_RealmDB(context).getListProgramFavorite(true);

        return result.size() >= 3;
    }

    public int getCountSelected() {
        // A local variable, so the displayed list stays as it is.
        RealmResults<Obj_Program> result = new Help_RealmDB(context).getListProgramFavorite(true);

        return result.size();
    }

    public String getAllSelected(Boolean status) {
        ArrayList<String> arrayList = new ArrayList<String>();
        ArrayList<String> arrayQnock = new ArrayList<String>();
        result = new Help_RealmDB(context).getListProgramFavorite(status);
        for (int i = 0; i < result.size(); i++) {
            arrayList.add(result.get(i).getId());
            // For ids 4 and 7, the channels are PROGRAM_4 and PROGRAM_7 and the return value is
            // "4,7". An empty result gives an empty string.
            arrayQnock.add("PROGRAM_" + result.get(i).getId());
        }

        if (status) {
            if (arrayList.size() > 0) {
                // Subscribes only when asked for selected programs and at least one exists, using
                // the device's Firebase token and the current user id.
                Qnock.instance.subscribeMultipleChannel(arrayQnock, FirebaseInstanceId.getInstance().getToken(), TonUser.getInstance(context).getUserId());
            }
        } else {
            if (arrayList.size() > 0) {
            }
        }
        return TextUtils.join(",", arrayList);
    }
}
