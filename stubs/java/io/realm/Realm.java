// Stand-in for the Realm object store (io.realm): an in-memory store, not Realm's code.
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;
import io.realm.internal.Table;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A handle on the one shared in-memory store. Objects are kept by reference, keyed by their
 * {@link PrimaryKey} field, in insertion order. A closed handle refuses further calls.
 */
public class Realm extends BaseRealm {
    private static final Map<Class<?>, LinkedHashMap<Object, RealmModel>> STORE = new HashMap<Class<?>, LinkedHashMap<Object, RealmModel>>();
    private static final Map<Class<?>, Field> KEYS = new HashMap<Class<?>, Field>();
    private static boolean initialized;

    public interface Transaction {
        void execute(Realm realm);
    }

    Realm() {
    }

    public static synchronized void init(Context context) {
        initialized = true;
    }

    public static synchronized Realm getDefaultInstance() {
        if (!initialized) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return new Realm();
    }


    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkIfValid();
        return new RealmQuery<E>(this, clazz, null);
    }

    public <E extends RealmModel> E copyToRealm(E object) {
        return put(object, false);
    }

    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        return put(object, true);
    }

    public <E extends RealmModel> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        List<E> stored = new ArrayList<E>();
        for (E object : objects) {
            stored.add(put(object, true));
        }
        return stored;
    }

    public void delete(Class<? extends RealmModel> clazz) {
        checkInTransaction();
        synchronized (STORE) {
            LinkedHashMap<Object, RealmModel> table = STORE.remove(clazz);
            if (table != null) {
                for (RealmModel object : table.values()) {
                    if (object instanceof RealmObject) ((RealmObject) object).removed = true;
                }
            }
        }
    }

    /** Runs the transaction and commits it; an exception cancels it and is rethrown. */
    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } finally {
            if (isInTransaction()) cancelTransaction();
        }
    }

    /** Runs at once on a handle of its own, not on a background thread, so the result is immediate. */
    public void executeTransactionAsync(Transaction transaction) {
        checkIfValid();
        Realm realm = new Realm();
        try {
            realm.executeTransaction(transaction);
        } finally {
            realm.close();
        }
    }

    /** Inserts the object, or with update copies its fields into the stored object with the same key. */
    private <E extends RealmModel> E put(E object, boolean update) {
        checkInTransaction();
        Field keyField = keyField(object.getClass());
        if (update && keyField == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + object.getClass());
        }
        synchronized (STORE) {
            LinkedHashMap<Object, RealmModel> table = STORE.get(object.getClass());
            if (table == null) {
                table = new LinkedHashMap<Object, RealmModel>();
                STORE.put(object.getClass(), table);
            }
            Object key = keyField == null ? new Object() : read(object, keyField);
            RealmModel existing = table.get(key);
            if (existing != null && existing != object) {
                if (!update) throw new IllegalArgumentException("Primary key value already exists: " + key);
                for (Class<?> c = object.getClass(); c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                    for (Field f : c.getDeclaredFields()) {
                        if ((f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0) {
                            f.setAccessible(true);
                            try {
                                f.set(existing, f.get(object));
                            } catch (IllegalAccessException e) {
                                throw new RuntimeException(e);
                            }
                        }
                    }
                }
                @SuppressWarnings("unchecked") E stored = (E) existing;
                return stored;
            }
            table.put(key, object);
            if (object instanceof RealmObject) ((RealmObject) object).removed = false;
            return object;
        }
    }

    /** A copy of the stored objects of one class, in insertion order. */
    @SuppressWarnings("unchecked")
    <E extends RealmModel> List<E> all(Class<E> clazz) {
        synchronized (STORE) {
            LinkedHashMap<Object, RealmModel> table = STORE.get(clazz);
            return table == null ? new ArrayList<E>() : new ArrayList<E>((java.util.Collection<E>) table.values());
        }
    }

    private static Field keyField(Class<?> clazz) {
        synchronized (KEYS) {
            if (!KEYS.containsKey(clazz)) {
                Field key = null;
                for (Class<?> c = clazz; c != null && key == null; c = c.getSuperclass()) {
                    for (Field f : c.getDeclaredFields()) {
                        if (f.isAnnotationPresent(PrimaryKey.class)) key = f;
                    }
                }
                KEYS.put(clazz, key);
            }
            return KEYS.get(clazz);
        }
    }

    /** The named field of the class or its superclasses; an unknown name is an IllegalArgumentException. */
    static Field field(Class<?> clazz, String name) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + name + "' in " + clazz.getSimpleName());
    }

    static Object read(Object object, Field f) {
        try {
            f.setAccessible(true);
            return f.get(object);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    // Below: only the checked-in generated proxy refers to these; nothing calls that proxy here.

    Table getTable(Class<? extends RealmModel> clazz) {
        return null;
    }

    <E extends RealmModel> E createObjectInternal(Class<E> clazz, Object primaryKeyValue, boolean acceptDefaultValue, List<String> excludeFields) {
        return null;
    }
}
