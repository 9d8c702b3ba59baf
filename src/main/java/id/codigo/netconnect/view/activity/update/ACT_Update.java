package id.codigo.netconnect.view.activity.update;

import android.app.Activity;
import android.os.Bundle;

import id.codigo.netconnect.R;

/**
 * Shown when the server has a newer version: a dead end, back leaves the whole task.
 */
public class ACT_Update extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);
    }

    @Override
    public void onBackPressed() {
        finishAffinity();
    }
}
