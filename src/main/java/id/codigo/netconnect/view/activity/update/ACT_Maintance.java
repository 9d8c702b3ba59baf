/*
 * Shows the maintenance layout; the back button calls finishAffinity, which closes every activity
 * in the task that shares this one's affinity.
 */
package id.codigo.netconnect.view.activity.update;

import android.app.Activity;
import android.os.Bundle;

import id.codigo.netconnect.R;

public class ACT_Maintance extends Activity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintance);
    }

    @Override
    public void onBackPressed() {
        finishAffinity();
    }
}
