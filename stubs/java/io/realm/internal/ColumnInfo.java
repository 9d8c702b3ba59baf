// Stand-in for the Realm object store (io.realm): declared only so that the checked-in generated
// Obj_NotificationRealmProxy compiles; nothing calls that proxy here (Realm's bytecode enhancer,
// which would join it to the model, is not part of this build). Not Realm's code.
package io.realm.internal;

import io.realm.RealmFieldType;

public abstract class ColumnInfo {
    protected ColumnInfo(int columnCount) {
    }

    protected ColumnInfo(ColumnInfo src, boolean mutable) {
    }

    protected final long addColumnDetails(Table table, String columnName, RealmFieldType columnType) {
        return table.getColumnIndex(columnName);
    }

    protected abstract ColumnInfo copy(boolean mutable);

    protected abstract void copy(ColumnInfo src, ColumnInfo dst);
}
