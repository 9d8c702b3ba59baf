// Stand-in for the Realm object store (io.realm): an in-memory store, not Realm's code.
package io.realm;

import io.realm.internal.ColumnInfo;
import io.realm.internal.Row;

import java.io.Closeable;
import java.util.List;

/** State of one handle: closed or not, in a write transaction or not. */
public abstract class BaseRealm implements Closeable {
    /** Used only by the checked-in generated proxy, which nothing calls here. */
    static final ThreadLocal<RealmObjectContext> objectContext = new ThreadLocal<RealmObjectContext>();

    final long threadId = Thread.currentThread().getId();
    final RealmSchema schema = new RealmSchema();
    private volatile boolean closed;
    private volatile boolean inTransaction;

    void checkIfValid() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    void checkInTransaction() {
        checkIfValid();
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    public void beginTransaction() {
        checkIfValid();
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        inTransaction = true;
    }

    public void commitTransaction() {
        checkInTransaction();
        inTransaction = false;
        RealmResults.committed();
    }

    /** Ends the transaction. Changes already made in it stay: this in-memory store has no rollback. */
    public void cancelTransaction() {
        checkInTransaction();
        inTransaction = false;
    }

    public boolean isInTransaction() {
        checkIfValid();
        return inTransaction;
    }

    /** Every handle uses the one shared in-memory store. */
    public String getPath() {
        return "default.realm";
    }

    public void close() {
        inTransaction = false;
        closed = true;
    }

    public boolean isClosed() {
        return closed;
    }

    /** Used only by the checked-in generated proxy. */
    static final class RealmObjectContext {
        private BaseRealm realm;
        private Row row;
        private ColumnInfo columnInfo;
        private boolean acceptDefaultValue;
        private List<String> excludeFields;

        public void set(BaseRealm realm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
            this.realm = realm;
            this.row = row;
            this.columnInfo = columnInfo;
            this.acceptDefaultValue = acceptDefaultValue;
            this.excludeFields = excludeFields;
        }

        BaseRealm getRealm() { return realm; }
        Row getRow() { return row; }
        ColumnInfo getColumnInfo() { return columnInfo; }
        boolean getAcceptDefaultValue() { return acceptDefaultValue; }
        List<String> getExcludeFields() { return excludeFields; }

        public void clear() {
            set(null, null, null, false, null);
        }
    }
}
