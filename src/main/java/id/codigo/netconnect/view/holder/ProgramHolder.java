/*
 * Shows a program tile with its image, name and a selected marker, and toggles selection when the
 * image is tapped. The new state is written onto the held Obj_Program inside a transaction on the
 * default Realm, which each holder opens in its constructor. setData must run before any tap,
 * because the toggle reads the stored program. Deselecting also unsubscribes the device from that
 * program's push channel through Qnock, using the current Firebase token.
 */
package id.codigo.netconnect.view.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import id.codigo.netconnect.R;
import id.codigo.netconnect.model.object.Obj_Program;
import id.codigo.qnocklib.controller.Qnock;

import io.realm.Realm;

public class ProgramHolder extends RecyclerView.ViewHolder {
    private Obj_Program data;
    public Realm realm;
    private ImageView imgProgram;
    private TextView tvProgramName;
    private TableRow trSelected;
    private final ProgressBar pbLoading;

    public ProgramHolder(View v) {
        super(v);
        imgProgram = (ImageView)v.findViewById(R.id.imgProgram);
        tvProgramName = (TextView)v.findViewById(R.id.tvProgramName);
        trSelected = (TableRow)v.findViewById(R.id.trSelected);
        pbLoading = (ProgressBar) v.findViewById(R.id.pbLoading);
        realm = Realm.getDefaultInstance();

        imgProgram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The status change runs between beginTransaction and commitTransaction on this
                // holder's Realm instance.
                realm.beginTransaction();
                setSelected(!data.getStatus());
                realm.commitTransaction();
            }
        });

    }

    public void setData(Obj_Program data) {
        this.data = data;

        Picasso.with(imgProgram.getContext())
                .load(data.getImg())
                .placeholder(R.drawable.ic_default_blank)
                .error(R.drawable.ic_default_blank)
                .into(imgProgram, new Callback() {
                    @Override
                    public void onSuccess() {
                        // The spinner is hidden only on success; after an error it stays visible
                        // next to the blank placeholder.
                        pbLoading.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError() {

                    }
                });

        tvProgramName.setText(data.getName());

        if (data.getStatus()) {
            trSelected.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the marker's space, so the layout does not shift between the two
            // states.
            trSelected.setVisibility(View.INVISIBLE);
        }
    }

    public void setSelected(Boolean selected) {
        data.setStatus(selected);

        if (selected) {
            trSelected.setVisibility(View.VISIBLE);
        } else {
            // The channel name is "PROGRAM_" plus the program id, for example "PROGRAM_5";
            // selecting does not subscribe here.
            Qnock.instance.unsubscribeChannel("PROGRAM_" + this.data.getId(), FirebaseInstanceId.getInstance().getToken());
            trSelected.setVisibility(View.INVISIBLE);
        }
    }
}
