/*
 * Keeps the signed-in user's state in a private preferences file: the raw user JSON, the access
 * and refresh tokens, and two values stored under url_username and url_password. One lazily
 * created instance serves the whole process. Each profile getter parses the stored JSON again and
 * returns an empty string when the field is missing, null or unreadable, so these getters never
 * return null.
 */
package id.codigo.netconnect.model.singelton;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import id.codigo.netconnect.config.ConfigParams;

/**
 * The signed-in user: the user record from the server and the tokens, kept in shared
 * preferences so that they survive a restart. An empty access token means logged out.
 */
public class TonUser {

    /**
     * Created on the first getInstance call and then kept; later calls ignore the context they
     * pass.
     */
    private static TonUser instance;
    private final SharedPreferences preferences;

    private TonUser(Context context) {
        // Taking the application context keeps the static instance from holding on to whichever
        // activity first asked for it.
        preferences = context.getApplicationContext().getSharedPreferences("netconnect_user", Context.MODE_PRIVATE);
    }

    /**
     * synchronized so that first use from two threads, such as RzHttp's background thread and the
     * UI thread, still builds only one instance.
     */
    public static synchronized TonUser getInstance(Context context) {
        if (instance == null) {
            instance = new TonUser(context);
        }
        return instance;
    }

    public void setDataUser(String json) {
        preferences.edit().putString("data_user", json).apply();
    }

    public String getAccessToken() {
        // The empty default makes a missing token read as logged out, and RzHttp then sends an
        // empty Netaccount header.
        return preferences.getString("access_token", "");
    }

    public void setAccessToken(String token) {
        preferences.edit().putString("access_token", token).apply();
    }

    public String getRefreshToken() {
        return preferences.getString("refresh_token", "");
    }

    public void setRefreshToken(String token) {
        preferences.edit().putString("refresh_token", token).apply();
    }

    public void setUrlUsername(String sha1) {
        preferences.edit().putString("url_username", sha1).apply();
    }

    public void setUrlPassword(String sha1) {
        preferences.edit().putString("url_password", sha1).apply();
    }

    public String getUserId() {
        return get(ConfigParams.NET_USER_ID);
    }

    public String getUserEmail() {
        return get(ConfigParams.USER_EMAIL);
    }

    public String getUserFullname() {
        return get(ConfigParams.USER_FULLNAME);
    }

    public String getUserPhone() {
        return get(ConfigParams.USER_PHONE);
    }

    public String getUserPhoto() {
        return get(ConfigParams.USER_PICTURE);
    }

    public String getUserBirthDate() {
        return get(ConfigParams.USER_BIRD_DATE);
    }

    public String getUserAddress() {
        return get(ConfigParams.USER_ADDRESS);
    }

    public String getUserLocation() {
        return get(ConfigParams.USER_LOCATION);
    }

    public String getUserGender() {
        return get(ConfigParams.USER_GENDER);
    }

    /** A field of the stored user record, "" when there is none. */
    private String get(String key) {
        try {
            // With no record saved, the empty default string fails to parse here and the catch
            // returns "".
            JSONObject user = new JSONObject(preferences.getString("data_user", ""));
            return user.isNull(key) ? "" : user.getString(key);
        } catch (JSONException e) {
            return "";
        }
    }
}
