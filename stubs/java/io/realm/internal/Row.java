// Stand-in for the Realm object store (io.realm): declared only so that the checked-in generated
// Obj_NotificationRealmProxy compiles; nothing calls that proxy here (Realm's bytecode enhancer,
// which would join it to the model, is not part of this build). Not Realm's code.
package io.realm.internal;

public interface Row {
    Table getTable();
    long getIndex();
    long getLong(long columnIndex);
    boolean getBoolean(long columnIndex);
    String getString(long columnIndex);
    boolean isNull(long columnIndex);
    void setLong(long columnIndex, long value);
    void setBoolean(long columnIndex, boolean value);
    void setString(long columnIndex, String value);
    void setNull(long columnIndex);
}
