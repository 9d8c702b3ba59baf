// Stand-in for the Realm object store (io.realm): an in-memory store, not Realm's code.
package io.realm;

/** Base class of the stored models. */
public abstract class RealmObject implements RealmModel {
    /** Set when the object is deleted from the store; transient so it is never serialized. */
    transient boolean removed;

    /** False once the object was deleted from the store; an object never stored is valid. */
    public final boolean isValid() {
        return !removed;
    }

    public static <E extends RealmModel> boolean isValid(E object) {
        return !(object instanceof RealmObject) || ((RealmObject) object).isValid();
    }
}
