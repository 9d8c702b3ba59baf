// Stand-in for the Realm object store (io.realm): an in-memory store, not Realm's code.
package io.realm;

import io.realm.internal.ColumnInfo;

/** Declared for the checked-in generated proxy only; nothing calls that proxy here. */
public class RealmSchema {
    ColumnInfo getColumnInfo(Class<? extends RealmModel> clazz) {
        return null;
    }
}
