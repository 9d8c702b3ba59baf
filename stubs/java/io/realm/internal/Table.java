// Stand-in for the Realm object store (io.realm): declared only so that the checked-in generated
// Obj_NotificationRealmProxy compiles; nothing calls that proxy here (Realm's bytecode enhancer,
// which would join it to the model, is not part of this build). Not Realm's code.
package io.realm.internal;

import io.realm.RealmFieldType;

public class Table {
    public static final long NO_MATCH = -1;

    public long getNativePtr() { return 0; }
    public String getName() { return null; }
    public long getColumnCount() { return 0; }
    public String getColumnName(long columnIndex) { return null; }
    public long getColumnIndex(String columnName) { return NO_MATCH; }
    public RealmFieldType getColumnType(long columnIndex) { return null; }
    public boolean isColumnNullable(long columnIndex) { return false; }
    public boolean hasSearchIndex(long columnIndex) { return false; }
    public boolean hasPrimaryKey() { return false; }
    public long getPrimaryKey() { return NO_MATCH; }
    public long findFirstLong(long columnIndex, long value) { return NO_MATCH; }
    public Row getUncheckedRow(long index) { return null; }
    public void setLong(long columnIndex, long rowIndex, long value, boolean isDefault) { }
    public void setBoolean(long columnIndex, long rowIndex, boolean value, boolean isDefault) { }
    public void setString(long columnIndex, long rowIndex, String value, boolean isDefault) { }
    public void setNull(long columnIndex, long rowIndex, boolean isDefault) { }

    public static long nativeFindFirstInt(long nativeTablePtr, long columnIndex, long value) { return NO_MATCH; }
    public static void nativeSetLong(long nativeTablePtr, long columnIndex, long rowIndex, long value, boolean isDefault) { }
    public static void nativeSetBoolean(long nativeTablePtr, long columnIndex, long rowIndex, boolean value, boolean isDefault) { }
    public static void nativeSetString(long nativeTablePtr, long columnIndex, long rowIndex, String value, boolean isDefault) { }
    public static void nativeSetNull(long nativeTablePtr, long columnIndex, long rowIndex, boolean isDefault) { }
    public static void throwDuplicatePrimaryKeyException(Object value) { }
}
