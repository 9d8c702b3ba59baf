package id.codigo.netconnect.view.activity.register;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import id.codigo.netconnect.R;
import id.codigo.netconnect.adapter.AdapterProgramEdit;
import id.codigo.netconnect.config.ConfigParams;
import id.codigo.netconnect.controller.CTR_UserAccount;
import id.codigo.netconnect.helper.realmdb.Help_RealmDB;
import id.codigo.netconnect.model.callback.HttpCallBack;
import id.codigo.netconnect.model.object.ObjDataRequest;
import id.codigo.netconnect.model.singelton.TonUser;
import id.codigo.netconnect.view.activity.home.ACT_HOME;
import id.codigo.netconnect.view.custome.NetDialog;

/**
 * First-run favourite picker, opened while shared_frist_apps is true. The user picks at least
 * three programs; they are saved as ACT_EditFavorites saves them, then home opens.
 */
public class ACT_RegisterProgram extends CTR_UserAccount {
    private AdapterProgramEdit adapter;
    private NetDialog dialogAlert;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_program);
        Toolbar appBar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(appBar);
        getSupportActionBar().setTitle("Pick 3 or more programs");

        RecyclerView recView = (RecyclerView) findViewById(R.id.recProgram);
        adapter = new AdapterProgramEdit(ACT_RegisterProgram.this);
        adapter.setData(new Help_RealmDB(getApplicationContext()).getListProgram());
        recView.setLayoutManager(new GridLayoutManager(ACT_RegisterProgram.this, 3));
        recView.setAdapter(adapter);
    }

    public void onSaveProgram(View v) {
        dialogAlert = new NetDialog(ACT_RegisterProgram.this);
        dialogAlert.show();
        if (!adapter.getCheckSelected()) {
            dialogAlert.saveFavoriteFailed();
            return;
        }
        dialogAlert.pleaseWait();

        // Same two requests as ACT_EditFavorites: remove the programs not picked, then add the
        // picked ones.
        Uri.Builder builder = new Uri.Builder()
                .appendQueryParameter(ConfigParams.USER_ID, TonUser.getInstance(getApplicationContext()).getUserId())
                .appendQueryParameter(ConfigParams.USER_FAVORITE_LIST, adapter.getAllSelected(false))
                .appendQueryParameter(ConfigParams.USER_FAVORITE_ACTION, ConfigParams.USER_FAVORITE_REMOVE);
        final Uri.Builder builderadd = new Uri.Builder()
                .appendQueryParameter(ConfigParams.USER_ID, TonUser.getInstance(getApplicationContext()).getUserId())
                .appendQueryParameter(ConfigParams.USER_FAVORITE_LIST, adapter.getAllSelected(true))
                .appendQueryParameter(ConfigParams.USER_FAVORITE_ACTION, ConfigParams.USER_FAVORITE_ADD);
        // getAllSelected narrowed the shown list; show every program again
        adapter.search("");

        sendEditFavorite(builder.build().getEncodedQuery(), new HttpCallBack() {
            @Override
            public void onReceiveResults(ObjDataRequest CallBack) {
                if (!CallBack.getStatus()) {
                    dialogAlert.saveFavoriteFailedConnection();
                    return;
                }
                sendEditFavorite(builderadd.build().getEncodedQuery(), new HttpCallBack() {
                    @Override
                    public void onReceiveResults(ObjDataRequest CallBack) {
                        if (CallBack.getStatus()) {
                            dialogAlert.dismiss();
                            // Reloads the programs and their push channels from the server
                            loadDataFavorite();
                            startActivity(new Intent(getApplicationContext(), ACT_HOME.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            finish();
                        } else {
                            dialogAlert.saveFavoriteFailedConnection();
                        }
                    }
                });
            }
        });
    }
}
