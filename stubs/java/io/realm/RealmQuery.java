// Stand-in for the Realm object store (io.realm): an in-memory store, not Realm's code.
package io.realm;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** Conditions on fields (public or private, read by reflection), run over a class or over earlier results. */
public class RealmQuery<E extends RealmModel> {
    final Realm realm;
    final Class<E> clazz;
    private final RealmResults<E> source;
    private final List<Object[]> conditions = new ArrayList<Object[]>();

    RealmQuery(Realm realm, Class<E> clazz, RealmResults<E> source) {
        this.realm = realm;
        this.clazz = clazz;
        this.source = source;
    }

    public RealmQuery<E> equalTo(String fieldName, Object value) {
        return add(fieldName, value, false);
    }

    /** Case-sensitive substring match on a String field. */
    public RealmQuery<E> contains(String fieldName, String value) {
        return add(fieldName, value, true);
    }

    public RealmResults<E> findAll() {
        return new RealmResults<E>(copy(), null);
    }

    /** Ascending, the only order there is here. */
    public RealmResults<E> findAllSorted(String fieldName1, Sort sortOrder1, String fieldName2, Sort sortOrder2) {
        Realm.field(clazz, fieldName1);
        Realm.field(clazz, fieldName2);
        // sortOrder1 and sortOrder2 are never read here, whereas Realm sorts each field by the
        // order it is given.
        return new RealmResults<E>(copy(), new String[]{fieldName1, fieldName2});
    }

    public E findFirst() {
        List<E> found = run(null);
        return found.isEmpty() ? null : found.get(0);
    }

    public long count() {
        return run(null).size();
    }

    private RealmQuery<E> add(String fieldName, Object value, boolean contains) {
        // Only a closed handle is refused; unlike Realm, which throws IllegalStateException when a
        // query is used from a thread other than the one that opened the handle, this stub checks
        // no thread.
        realm.checkIfValid();
        conditions.add(new Object[]{Realm.field(clazz, fieldName), value, contains});
        return this;
    }

    /** Results keep their own copy, so conditions added to this query later do not change them. */
    private RealmQuery<E> copy() {
        RealmQuery<E> copy = new RealmQuery<E>(realm, clazz, source);
        copy.conditions.addAll(conditions);
        return copy;
    }

    /** Runs the query now over the current contents of the store. */
    List<E> run(final String[] sortFields) {
        realm.checkIfValid();
        List<E> found = new ArrayList<E>();
        for (E object : source != null ? source.snapshot() : realm.all(clazz)) {
            if (matches(object)) found.add(object);
        }
        if (sortFields != null) {
            Collections.sort(found, new Comparator<E>() {
                @Override
                @SuppressWarnings("unchecked")
                public int compare(E a, E b) {
                    for (int i = 0; i < sortFields.length; i++) {
                        Comparable<Object> x = (Comparable<Object>) Realm.read(a, Realm.field(clazz, sortFields[i]));
                        Object y = Realm.read(b, Realm.field(clazz, sortFields[i]));
                        int c = x == null ? (y == null ? 0 : -1) : (y == null ? 1 : x.compareTo(y));
                        if (c != 0) return c;
                    }
                    return 0;
                }
            });
        }
        return found;
    }

    private boolean matches(E object) {
        for (Object[] condition : conditions) {
            Object actual = Realm.read(object, (java.lang.reflect.Field) condition[0]);
            Object wanted = condition[1];
            boolean ok;
            if ((Boolean) condition[2]) {
                ok = actual != null && wanted != null && actual.toString().contains(wanted.toString());
            } else if (actual instanceof Number && wanted instanceof Number) {
                ok = new BigDecimal(actual.toString()).compareTo(new BigDecimal(wanted.toString())) == 0;
            } else {
                ok = actual == null ? wanted == null : actual.equals(wanted);
            }
            if (!ok) return false;
        }
        return true;
    }
}
