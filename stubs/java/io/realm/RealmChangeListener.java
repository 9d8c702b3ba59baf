// Stand-in for the Realm object store (io.realm): an in-memory store, not Realm's code.
package io.realm;

/** Told, on the thread that added it, when the results it watches have changed. */
public interface RealmChangeListener<T> {
    void onChange(T element);
}
