/*
 * Shows the activity_web layout and nothing more; onCreate loads nothing and wires nothing.
 */
package id.codigo.netconnect.view.activity.web;

import android.app.Activity;
import android.os.Bundle;

import id.codigo.netconnect.R;

/**
 * Plain web screen that LinkMove opens.
 */
public class ACT_Web extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
    }
}
