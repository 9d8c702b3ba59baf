package id.codigo.netconnect.helper.http;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import id.codigo.netconnect.model.singelton.TonUser;

/**
 * Sends one request to the backend; the URL is the first execute argument and the result is
 * the response body, or "false" when the connection fails.
 * POST sends the params form-encoded, GET sends none, CJ gets a third-party JSON without the
 * account header, REFRESH posts the params without the access token (it is being renewed).
 */
public class RzHttp extends AsyncTask<String, Void, String> {

    public static final int POST = 1;
    public static final int GET = 2;
    public static final int CJ = 3;
    public static final int REFRESH = 4;

    private final Context context;
    private String params = "";
    private int method = POST;

    public RzHttp(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public RzHttp setParams(String params) {
        this.params = params == null ? "" : params;
        return this;
    }

    public RzHttp setMethod(int method) {
        this.method = method;
        return this;
    }

    @Override
    protected String doInBackground(String... url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url[0]).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if (method == POST || method == GET) {
                connection.setRequestProperty("Netaccount", TonUser.getInstance(context).getAccessToken());
            }
            if (method == POST || method == REFRESH) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                out.write(params.getBytes("UTF-8"));
                out.close();
            }
            InputStream in = connection.getResponseCode() >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            return body.toString("UTF-8");
        } catch (Exception e) {
            Log.e("RzHttp", url[0] + " " + e);
            return "false";
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
