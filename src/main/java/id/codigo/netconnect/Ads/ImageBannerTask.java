/*
 * Fetches a banner on a worker thread and shows it on the UI thread. doInBackground returns the
 * raw response body, or "" on any failure. onPostExecute parses that body, loads the image into
 * the dialog's imgAds, sets the tap listener and shows the dialog, in that order. Any failed check
 * or parse leaves the dialog hidden; a parse error is only logged.
 */
package id.codigo.netconnect.Ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import id.codigo.netconnect.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the image banner of one ad zone and shows it in the given dialog (layout dialog_ads);
 * a tap on the image opens the ad's link. The ad server is the system property
 * "adclient.server". Nothing is shown when there is no banner.
 */
public class ImageBannerTask extends AsyncTask<String, Void, String> {
    /**
     * Read once, when the class loads. The value must end in "/", because "banner?zone=" is
     * appended to it with no separator.
     */
    private static final String SERVER = System.getProperty("adclient.server", "http://localhost:8080/ads/");

    private final Activity activity;
    private final Dialog dialog;
    private final String zone;

    public ImageBannerTask(Activity activity, Dialog dialog, String zone) {
        this.activity = activity;
        this.dialog = dialog;
        this.zone = zone;
    }

    /** The response body of GET banner?zone=..., or "" when the request fails. */
    @Override
    protected String doInBackground(String... params) {
        HttpURLConnection connection = null;
        try {
            // The zone is form-encoded, so spaces and '&' cannot break the query; for example,
            // "home top" is sent as "home+top".
            connection = (HttpURLConnection) new URL(SERVER + "banner?zone=" + URLEncoder.encode(zone, "UTF-8")).openConnection();
            // A connect that takes over 15 s, or a read that takes over 30 s, throws. The catch
            // below then turns it into "".
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            // Any status other than 200 returns "" without reading the body; onPostExecute then
            // fails to parse "" and logs it.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "";
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at the end of the stream, which ends the loop. Each chunk holds at
            // most 4096 bytes.
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            return body.toString("UTF-8");
        } catch (Exception e) {
            Log.e("ImageBannerTask", zone + " " + e);
            return "";
        } finally {
            // Runs on every path, including the early "" returns and the exceptions.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** Expects {"status":"success","data":{"image":url,"link":url}}. */
    @Override
    protected void onPostExecute(String result) {
        try {
            JSONObject json = new JSONObject(result);
            // getJSONObject throws when "data" is missing. This happens before the status check,
            // so a failure reply without "data" is logged rather than silently ignored.
            JSONObject data = json.getJSONObject("data");
            // Showing a dialog on a finishing activity fails, so the banner is dropped in that
            // case.
            if (!json.optString("status").equals("success") || data.optString("image").isEmpty() || activity.isFinishing()) {
                return;
            }
            // A missing "link" throws here. Nothing is then shown, even when an image is present.
            final String link = data.getString("link");
            ImageView imgAds = (ImageView) dialog.findViewById(R.id.imgAds);
            Picasso.with(activity).load(data.getString("image"))
                    .placeholder(R.drawable.placeholder_image).error(R.drawable.placeholder_image)
                    .into(imgAds);
            imgAds.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                }
            });
            // Called last, so the dialog appears only after the image request and the tap listener
            // are in place.
            dialog.show();
        } catch (JSONException e) {
            Log.e("ImageBannerTask", zone + " " + e);
        }
    }
}
