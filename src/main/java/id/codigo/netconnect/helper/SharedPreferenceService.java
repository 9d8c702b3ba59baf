/*
 * Wraps one private preferences file named netconnect in typed save and read pairs for strings,
 * ints and booleans. Each save goes through apply, and each read returns the caller's default when
 * the key is absent.
 */
package id.codigo.netconnect.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in one shared preferences file.
 */
public class SharedPreferenceService {

    private final SharedPreferences preferences;

    public SharedPreferenceService(Context context) {
        preferences = context.getSharedPreferences("netconnect", Context.MODE_PRIVATE);
    }

    public void saveString(String key, String value) {
        // apply updates the in-memory copy at once and writes to disk later, so a getString right
        // after this already sees the new value.
        preferences.edit().putString(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void saveInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void saveBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }
}
