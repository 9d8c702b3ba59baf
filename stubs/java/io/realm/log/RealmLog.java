// Stand-in for the Realm object store (io.realm): an in-memory store, not Realm's code.
package io.realm.log;

import android.util.Log;

public final class RealmLog {
    public static void debug(String message, Object... args) {
        Log.d("REALM", String.format(message, args));
    }
}
