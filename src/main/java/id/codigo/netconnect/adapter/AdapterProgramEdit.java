/*
 * Lists the same programs as the favourites screen, but works on a RealmResults passed in by
 * setData instead of querying on its own. data keeps the full set and result the currently shown
 * part, which search narrows. Counts and id lists come from data, while toggling applies to
 * result.
 */
package id.codigo.netconnect.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import id.codigo.netconnect.R;
import id.codigo.netconnect.model.object.Obj_Program;
import id.codigo.netconnect.view.holder.ProgramHolder;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;

public class AdapterProgramEdit extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Null until setData runs. getItemCount and binding read it, so setData must come before the
     * list is attached.
     */
    RealmResults<Obj_Program> result;
    private Boolean selectAll = false;
    private RealmResults<Obj_Program> data;

    public AdapterProgramEdit(Context context) {
        this.context = context;
    }

    /**
     * Every shown program is set to the same new state inside one Realm transaction, so a second
     * call undoes the first.
     */
    public void selectAll() {
        Log.d("Get Data List ", "-->" + result.size());
        // Opens its own Realm instance for the write and closes it afterwards. Only programs in
        // result, possibly a search subset, are toggled.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();

        for (int i = 0; i < result.size(); i++) {
            result.get(i).setStatus(!selectAll);
            Log.d("Obj_Notification", " --> " + result.get(i).toString());
            notifyDataSetChanged();
        }


        selectAll = !selectAll;
        realm.commitTransaction();
        realm.close();
    }

    public void search(String key) {

        // Each search starts from the full data set, so searches replace rather than narrow each
        // other.
        result = data.where().contains("name", key).findAll();

        Log.d("Get Data List ", "-->" + data.size());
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


        // Counts selected programs across all of data, regardless of the current search. Returns
        // true once there are three or more.
        long count = data.where().equalTo("status" , true).count();

        return count >=3;
    }

    public String getAllSelected(Boolean status) {
        ArrayList<String> arrayList = new ArrayList<String>();
        // A local query on all of data, so result and the shown list are unchanged. Ids 4 and 7
        // are joined as "4,7".
        RealmResults<Obj_Program> result = data.where().equalTo("status",status).findAll();

        for (int i = 0; i < result.size(); i++) {
            arrayList.add(result.get(i).getId());
        }



        return TextUtils.join(",", arrayList);
    }

    public void setData(RealmResults<Obj_Program> data) {
        this.data = data;
        // The full set is shown until the next search.
        result = this.data;

    }
}
