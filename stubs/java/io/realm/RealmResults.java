// Stand-in for the Realm object store (io.realm): an in-memory store, not Realm's code.
package io.realm;

import java.util.AbstractList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Live results: every read re-runs the query, so they follow later changes to the store, as
 * Realm's results update themselves. Read-only; reading through a closed handle throws.
 */
public class RealmResults<E extends RealmModel> extends AbstractList<E> {
    private final RealmQuery<E> query;
    private final String[] sortFields;

    RealmResults(RealmQuery<E> query, String[] sortFields) {
        this.query = query;
        this.sortFields = sortFields;
    }

    List<E> snapshot() {
        return query.run(sortFields);
    }

    @Override
    public E get(int location) {
        return snapshot().get(location);
    }

    @Override
    public int size() {
        return snapshot().size();
    }

    @Override
    public Iterator<E> iterator() {
        return Collections.unmodifiableList(snapshot()).iterator();
    }

    public boolean isValid() {
        return !query.realm.isClosed();
    }

    /** A query over these results only. */
    public RealmQuery<E> where() {
        query.realm.checkIfValid();
        return new RealmQuery<E>(query.realm, query.clazz, this);
    }
}
