// Stand-in for the Realm object store (io.realm): declared only so that the checked-in generated
// Obj_NotificationRealmProxy compiles; nothing calls that proxy here (Realm's bytecode enhancer,
// which would join it to the model, is not part of this build). Not Realm's code.
package io.realm.internal;

public final class OsObject {
    public static long createRowWithPrimaryKey(Table table, Object primaryKeyValue) {
        return Table.NO_MATCH;
    }
}
