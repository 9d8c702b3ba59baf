// Stand-in for the Realm object store (io.realm): an in-memory store, not Realm's code.
package io.realm;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Live results: every read re-runs the query, so they follow later changes to the store, as
 * Realm's results update themselves. Read-only; reading through a closed handle throws.
 */
public class RealmResults<E extends RealmModel> extends AbstractList<E> {
    private static final List<WeakReference<RealmResults<?>>> WATCHED = new ArrayList<WeakReference<RealmResults<?>>>();
    private final RealmQuery<E> query;
    private final String[] sortFields;
    private final List<RealmChangeListener<RealmResults<E>>> listeners = new ArrayList<RealmChangeListener<RealmResults<E>>>();
    private Handler handler;
    private List<Object> seen;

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

    /** The listener hears on this thread's looper of each commit after which these results read otherwise. */
    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        query.realm.checkIfValid();
        handler = new Handler(Looper.myLooper());
        seen = contents();
        listeners.add(listener);
        synchronized (WATCHED) {
            WATCHED.add(new WeakReference<RealmResults<?>>(this));
        }
    }

    /** Called after each commit, on any thread. */
    static void committed() {
        synchronized (WATCHED) {
            for (Iterator<WeakReference<RealmResults<?>>> it = WATCHED.iterator(); it.hasNext(); ) {
                final RealmResults<?> results = it.next().get();
                if (results == null || !results.isValid()) {
                    it.remove();
                } else {
                    results.handler.post(new Runnable() {
                        public void run() {
                            results.tell();
                        }
                    });
                }
            }
        }
    }

    private void tell() {
        List<Object> now = isValid() ? contents() : seen;
        if (!now.equals(seen)) {
            seen = now;
            for (RealmChangeListener<RealmResults<E>> listener : new ArrayList<RealmChangeListener<RealmResults<E>>>(listeners)) {
                listener.onChange(this);
            }
        }
    }

    /** Each object in order with the values of its fields. */
    private List<Object> contents() {
        List<Object> values = new ArrayList<Object>();
        for (E object : snapshot()) {
            values.add(object);
            for (Class<?> c = object.getClass(); c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (java.lang.reflect.Field f : c.getDeclaredFields()) {
                    if (!java.lang.reflect.Modifier.isStatic(f.getModifiers())) {
                        values.add(Realm.read(object, f));
                    }
                }
            }
        }
        return values;
    }

    /** A query over these results only. */
    public RealmQuery<E> where() {
        query.realm.checkIfValid();
        return new RealmQuery<E>(query.realm, query.clazz, this);
    }
}
