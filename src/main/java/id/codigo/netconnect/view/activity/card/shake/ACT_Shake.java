/*
 * Inflates the shake card layout when the activity is created; no other behavior, state or calls
 * are defined here.
 */
package id.codigo.netconnect.view.activity.card.shake;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import id.codigo.netconnect.R;

public class ACT_Shake extends AppCompatActivity {
    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_shake );
    }
}
