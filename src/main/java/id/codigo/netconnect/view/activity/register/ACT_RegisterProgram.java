package id.codigo.netconnect.view.activity.register;

import android.content.Intent;

import id.codigo.netconnect.view.activity.home.ACT_HOME;
import id.codigo.netconnect.view.activity.profile.ACT_EditFavorites;

/**
 * First-run favourite picker, opened while shared_frist_apps is true: the favourite programs
 * screen, whose save (at least three programs) goes on to home.
 */
public class ACT_RegisterProgram extends ACT_EditFavorites {

    @Override
    protected void onSavedClose() {
        super.onSavedClose();
        startActivity(new Intent(getApplicationContext(), ACT_HOME.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }
}
