/*
 * Fetches a static text page with a GET to the URL passed in the intent. It then hides the spinner
 * and renders the response's data field as HTML in a single TextView. The toolbar's back arrow
 * just finishes the activity.
 */
package id.codigo.netconnect.view.activity.about;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import id.codigo.netconnect.R;
import id.codigo.netconnect.config.ConfigParams;
import id.codigo.netconnect.helper.http.RzHttp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static page (privacy policy, terms, FAQ, about): gets the URL from EXTRA_ABOUT and shows the
 * JSON "data" as HTML under the "Title" extra.
 */
public class ACT_About extends AppCompatActivity {
    private TextView tvAbout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        Toolbar appBar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(appBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getIntent().getStringExtra("Title"));
        tvAbout = (TextView) findViewById(R.id.tvAbout);

        // When the connection fails, RzHttp hands back "false", which is not a JSON object. The
        // catch below then leaves the text empty, while the spinner has already been hidden.
        new RzHttp(getApplicationContext()) {
            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                findViewById(R.id.progressBar).setVisibility(View.GONE);
                try {
                    tvAbout.setText(Html.fromHtml(new JSONObject(s).getString(ConfigParams.CON_DATA)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }.setMethod(RzHttp.GET).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getIntent().getStringExtra(ConfigParams.EXTRA_ABOUT));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            // Returning true consumes the up press, so the base class does not handle it as well.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
