// Stand-in for the Realm object store (io.realm): an in-memory store, not Realm's code.
package io.realm.exceptions;

public class RealmException extends RuntimeException {
    public RealmException(String detailMessage) {
        super(detailMessage);
    }
}
