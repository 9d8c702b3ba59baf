// Stand-in for the Realm object store (io.realm): an in-memory store, not Realm's code.
package io.realm;

public enum Sort {
    ASCENDING
}
