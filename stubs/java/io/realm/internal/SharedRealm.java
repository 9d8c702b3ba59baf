// Stand-in for the Realm object store (io.realm): declared only so that the checked-in generated
// Obj_NotificationRealmProxy compiles; nothing calls that proxy here (Realm's bytecode enhancer,
// which would join it to the model, is not part of this build). Not Realm's code.
package io.realm.internal;

public final class SharedRealm {
    public boolean hasTable(String name) {
        return false;
    }

    public Table getTable(String name) {
        return null;
    }

    public String getPath() {
        return null;
    }
}
