// Stand-in for the Realm object store (io.realm): an in-memory store, not Realm's code.
package io.realm;

/** Column types named by the checked-in generated proxy. */
public enum RealmFieldType {
    INTEGER,
    BOOLEAN,
    STRING
}
