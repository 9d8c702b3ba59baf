/*
 * Binds the Obj_Notification model to a Realm table named class_Obj_Notification, whose twelve
 * columns are keyed by the integer notification_id. A proxy instance is a managed object.
 * Injection copies the realm, the row and the column indexes from the current thread's object
 * context, and every accessor then reads or writes that row through the cached indexes. Static
 * helpers check the stored schema against this class, build managed objects from JSON, and copy
 * unmanaged objects in, either through proxies or through direct native table writes. They also
 * copy managed rows back out as plain objects. Callers that construct a proxy must fill the
 * thread's object context first and clear it afterwards.
 */
package io.realm;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.JsonReader;
import android.util.JsonToken;

import id.codigo.netconnect.model.object.Obj_Notification;

import io.realm.exceptions.RealmException;
import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.SharedRealm;
import io.realm.internal.Table;
import io.realm.log.RealmLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Managed view of one Obj_Notification row. The instance keeps no field values of its own: every
 * getter and setter goes to the row held in proxyState. Equality and hashing depend on realm path,
 * table name and row index, not on field content.
 */
@SuppressWarnings("all")
public class Obj_NotificationRealmProxy extends Obj_Notification
    implements RealmObjectProxy, Obj_NotificationRealmProxyInterface {

    /**
     * Holds the column index of each of the twelve persisted fields, resolved by column name
     * against the actual table, so the accessors never depend on the physical column order in the
     * file. An instance is handed to each proxy through the object context and also used directly
     * by the native insert paths.
     */
    static final class Obj_NotificationColumnInfo extends ColumnInfo {
        /**
         * Each index is set once, by a constructor or by copy, and then only read; a wrong value
         * here would make the accessors and native writes use another column's data.
         */
        long notification_idIndex;
        long type_idIndex;
        long program_idIndex;
        long program_list_idIndex;
        long campaign_idIndex;
        long schedule_dateIndex;
        long schedule_start_timeIndex;
        long schedule_end_timeIndex;
        long data_detailIndex;
        long is_answerIndex;
        long data_answerIndex;
        long is_endIndex;

        /**
         * Resolves every field's index by its stored column name and registers the expected type
         * with the base class; addColumnDetails returns the index kept in each field.
         */
        Obj_NotificationColumnInfo(SharedRealm realm, Table table) {
            // Twelve matches the number of addColumnDetails calls below and the exact column count
            // validateTable requires.
            super(12);
            this.notification_idIndex = addColumnDetails(table, "notification_id", RealmFieldType.INTEGER);
            this.type_idIndex = addColumnDetails(table, "type_id", RealmFieldType.INTEGER);
            this.program_idIndex = addColumnDetails(table, "program_id", RealmFieldType.INTEGER);
            this.program_list_idIndex = addColumnDetails(table, "program_list_id", RealmFieldType.INTEGER);
            this.campaign_idIndex = addColumnDetails(table, "campaign_id", RealmFieldType.INTEGER);
            this.schedule_dateIndex = addColumnDetails(table, "schedule_date", RealmFieldType.STRING);
            this.schedule_start_timeIndex = addColumnDetails(table, "schedule_start_time", RealmFieldType.STRING);
            this.schedule_end_timeIndex = addColumnDetails(table, "schedule_end_time", RealmFieldType.STRING);
            this.data_detailIndex = addColumnDetails(table, "data_detail", RealmFieldType.STRING);
            this.is_answerIndex = addColumnDetails(table, "is_answer", RealmFieldType.BOOLEAN);
            this.data_answerIndex = addColumnDetails(table, "data_answer", RealmFieldType.STRING);
            this.is_endIndex = addColumnDetails(table, "is_end", RealmFieldType.BOOLEAN);
        }

        /**
         * Copy constructor: the base class takes the mutability flag, and copy(src, this) then
         * fills in the twelve index fields.
         */
        Obj_NotificationColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        /**
         * Lets the base class produce a copy of the right subclass with the requested mutability
         * by going through the copy constructor.
         */
        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new Obj_NotificationColumnInfo(this, mutable);
        }

        /**
         * Copies every index field from one column info to another. Both arguments are cast to
         * this subclass, so any other ColumnInfo type throws ClassCastException. A field added to
         * the class must also be added here, or copies would keep the default zero index for it.
         */
        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final Obj_NotificationColumnInfo src = (Obj_NotificationColumnInfo) rawSrc;
            final Obj_NotificationColumnInfo dst = (Obj_NotificationColumnInfo) rawDst;
            dst.notification_idIndex = src.notification_idIndex;
            dst.type_idIndex = src.type_idIndex;
            dst.program_idIndex = src.program_idIndex;
            dst.program_list_idIndex = src.program_list_idIndex;
            dst.campaign_idIndex = src.campaign_idIndex;
            dst.schedule_dateIndex = src.schedule_dateIndex;
            dst.schedule_start_timeIndex = src.schedule_start_timeIndex;
            dst.schedule_end_timeIndex = src.schedule_end_timeIndex;
            dst.data_detailIndex = src.data_detailIndex;
            dst.is_answerIndex = src.is_answerIndex;
            dst.data_answerIndex = src.data_answerIndex;
            dst.is_endIndex = src.is_endIndex;
        }
    }

    /**
     * Set only in realm$injectObjectContext; every accessor dereferences it, so it must be filled
     * before any getter or setter runs.
     */
    private Obj_NotificationColumnInfo columnInfo;
    /**
     * Binds this proxy to its realm and row. It stays null until injection, and
     * realm$injectObjectContext treats that null as the sign that injection has not happened yet.
     */
    private ProxyState<Obj_Notification> proxyState;
    /**
     * Names of the persisted fields in column order, handed out by getFieldNames.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("notification_id");
        fieldNames.add("type_id");
        fieldNames.add("program_id");
        fieldNames.add("program_list_id");
        fieldNames.add("campaign_id");
        fieldNames.add("schedule_date");
        fieldNames.add("schedule_start_time");
        fieldNames.add("schedule_end_time");
        fieldNames.add("data_detail");
        fieldNames.add("is_answer");
        fieldNames.add("data_answer");
        fieldNames.add("is_end");
        // Wrapped read-only so callers of getFieldNames cannot change the shared static list.
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Package-private; the callers shown here create it only after filling the thread's object
     * context. The body dereferences proxyState, so injection must already have run when it
     * executes. Ending construction here turns off the construction-time branch of every setter,
     * and from then on the notification_id setter throws.
     */
    Obj_NotificationRealmProxy() {
        proxyState.setConstructionFinished();
    }

    /**
     * Copies the realm, row, column info and construction options out of the current thread's
     * object context into this proxy. Callers set that context just before creating the proxy and
     * clear it in a finally block, so this must run during construction, while the context still
     * holds their values.
     */
    @Override
    public void realm$injectObjectContext() {
        // Makes repeated calls harmless: once proxyState exists, the realm and row from the first
        // injection are kept.
        if (this.proxyState != null) {
            return;
        }
        // The context is held per thread, so a proxy must be created on the same thread that
        // filled it.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (Obj_NotificationColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<Obj_Notification>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // Decides whether setter calls made while the proxy is under construction may write into
        // the row; see the construction branch of the setters.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * Checks that the realm is still usable before reading. The column holds a long that is
     * narrowed to int, so a stored value outside the int range would wrap.
     */
    @SuppressWarnings("cast")
    public int realmGet$notification_id() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.notification_idIndex);
    }

    /**
     * The primary key can only be "set" while under construction, and even then the call does
     * nothing, because the row received its key when it was created. After construction every call
     * throws, once the realm validity check has passed.
     */
    public void realmSet$notification_id(int value) {
        if (proxyState.isUnderConstruction()) {
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        throw new io.realm.exceptions.RealmException("Primary key field 'notification_id' cannot be changed after object was created.");
    }

    /**
     * Reads type_id like the key getter: validity check, long read, narrowing to int.
     */
    @SuppressWarnings("cast")
    public int realmGet$type_id() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.type_idIndex);
    }

    /**
     * Pattern shared by all setters except the key's. During construction the value is written
     * only if the object context allowed default values, and then through the table with the
     * default flag set. After construction the realm is checked and the row is written directly.
     * Example: a call with 3 made during construction while acceptDefaultValue is false leaves the
     * row untouched.
     */
    public void realmSet$type_id(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            // The trailing true marks this as a default-value write, unlike the plain Row.setLong
            // used once construction has finished.
            row.getTable().setLong(columnInfo.type_idIndex, row.getIndex(), value, true);
            return;
        }
        // Outside construction the realm must be valid, and since the write goes straight to the
        // row the caller needs an open write transaction.
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.type_idIndex, value);
    }

    /**
     * Reads program_id the same way as type_id: validity check, long read, narrowing to int.
     */
    @SuppressWarnings("cast")
    public int realmGet$program_id() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.program_idIndex);
    }

    /**
     * Same construction-aware write as realmSet$type_id, applied to the program_id column.
     */
    public void realmSet$program_id(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.program_idIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.program_idIndex, value);
    }

    /**
     * Reads program_list_id with the same check and int narrowing as the other integer getters.
     */
    @SuppressWarnings("cast")
    public int realmGet$program_list_id() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.program_list_idIndex);
    }

    /**
     * Same construction-aware write as realmSet$type_id, applied to the program_list_id column.
     */
    public void realmSet$program_list_id(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.program_list_idIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.program_list_idIndex, value);
    }

    /**
     * Reads campaign_id with the same check and int narrowing as the other integer getters.
     */
    @SuppressWarnings("cast")
    public int realmGet$campaign_id() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.campaign_idIndex);
    }

    /**
     * Same construction-aware write as realmSet$type_id, applied to the campaign_id column.
     */
    public void realmSet$campaign_id(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.campaign_idIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.campaign_idIndex, value);
    }

    /**
     * Returns the stored string or null; the column is nullable, which both the expected schema
     * and validateTable require.
     */
    public String realmGet$schedule_date() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.schedule_dateIndex);
    }

    /**
     * String setters add a null branch to the usual pattern. Null clears the cell with setNull
     * instead of being passed to a string write, both during and after construction.
     */
    public void realmSet$schedule_date(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            // Null is routed to setNull so the string write only ever receives a non-null value.
            if (value == null) {
                row.getTable().setNull(columnInfo.schedule_dateIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.schedule_dateIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.schedule_dateIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.schedule_dateIndex, value);
        }
    }

    /**
     * Same nullable string read as schedule_date, on the schedule_start_time column.
     */
    public String realmGet$schedule_start_time() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.schedule_start_timeIndex);
    }

    /**
     * Same null-aware, construction-aware write as realmSet$schedule_date, on schedule_start_time.
     */
    public void realmSet$schedule_start_time(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.schedule_start_timeIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.schedule_start_timeIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.schedule_start_timeIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.schedule_start_timeIndex, value);
        }
    }

    /**
     * Same nullable string read as schedule_date, on the schedule_end_time column.
     */
    public String realmGet$schedule_end_time() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.schedule_end_timeIndex);
    }

    /**
     * Same null-aware, construction-aware write as realmSet$schedule_date, on schedule_end_time.
     */
    public void realmSet$schedule_end_time(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.schedule_end_timeIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.schedule_end_timeIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.schedule_end_timeIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.schedule_end_timeIndex, value);
        }
    }

    /**
     * Same nullable string read as schedule_date, on the data_detail column.
     */
    public String realmGet$data_detail() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.data_detailIndex);
    }

    /**
     * Same null-aware, construction-aware write as realmSet$schedule_date, on data_detail.
     */
    public void realmSet$data_detail(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.data_detailIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.data_detailIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.data_detailIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.data_detailIndex, value);
        }
    }

    /**
     * The column is a nullable boolean, so the null state is tested first. An unset cell then maps
     * to a null Boolean rather than to whatever getBoolean gives for it.
     */
    public Boolean realmGet$is_answer() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.is_answerIndex)) {
            return null;
        }
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.is_answerIndex);
    }

    /**
     * Boxed Boolean setter: null clears the cell, and any other value is unboxed into a boolean
     * write. The construction rules are the same as for the other setters.
     */
    public void realmSet$is_answer(Boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.is_answerIndex, row.getIndex(), true);
            } else {
                row.getTable().setBoolean(columnInfo.is_answerIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.is_answerIndex);
        } else {
            proxyState.getRow$realm().setBoolean(columnInfo.is_answerIndex, value);
        }
    }

    /**
     * Same nullable string read as schedule_date, on the data_answer column.
     */
    public String realmGet$data_answer() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.data_answerIndex);
    }

    /**
     * Same null-aware, construction-aware write as realmSet$schedule_date, on data_answer.
     */
    public void realmSet$data_answer(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.data_answerIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.data_answerIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.data_answerIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.data_answerIndex, value);
        }
    }

    /**
     * Same null-first Boolean read as is_answer, on the is_end column.
     */
    public Boolean realmGet$is_end() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.is_endIndex)) {
            return null;
        }
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.is_endIndex);
    }

    /**
     * Same null-aware Boolean write as realmSet$is_answer, on the is_end column.
     */
    public void realmSet$is_end(Boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.is_endIndex, row.getIndex(), true);
            } else {
                row.getTable().setBoolean(columnInfo.is_endIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.is_endIndex);
        } else {
            proxyState.getRow$realm().setBoolean(columnInfo.is_endIndex, value);
        }
    }

    /**
     * Returns the schema this class expects, built once when the class is initialised.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Initialised at class load through createExpectedObjectSchemaInfo, so every getter call
     * returns the same instance.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Describes the Obj_Notification class in field order. The boolean arguments mark
     * notification_id as primary key, indexed and required. The four other integers are required
     * only, and the strings and Booleans are optional. This matches the nullability and index
     * checks in validateTable.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        final OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("Obj_Notification");
        builder.addProperty("notification_id", RealmFieldType.INTEGER, true, true, true);
        builder.addProperty("type_id", RealmFieldType.INTEGER, false, false, true);
        builder.addProperty("program_id", RealmFieldType.INTEGER, false, false, true);
        builder.addProperty("program_list_id", RealmFieldType.INTEGER, false, false, true);
        builder.addProperty("campaign_id", RealmFieldType.INTEGER, false, false, true);
        builder.addProperty("schedule_date", RealmFieldType.STRING, false, false, false);
        builder.addProperty("schedule_start_time", RealmFieldType.STRING, false, false, false);
        builder.addProperty("schedule_end_time", RealmFieldType.STRING, false, false, false);
        builder.addProperty("data_detail", RealmFieldType.STRING, false, false, false);
        builder.addProperty("is_answer", RealmFieldType.BOOLEAN, false, false, false);
        builder.addProperty("data_answer", RealmFieldType.STRING, false, false, false);
        builder.addProperty("is_end", RealmFieldType.BOOLEAN, false, false, false);
        return builder.build();
    }

    /**
     * Checks an existing file's table against this class and returns the resolved column indexes.
     * Each mismatch throws RealmMigrationNeededException carrying the file path. The cases are: a
     * missing table, too few columns, too many columns unless allowed, or a missing or moved
     * primary key. Per field, the cases are a missing column, a wrong type or wrong nullability,
     * and for notification_id also a missing search index.
     */
    public static Obj_NotificationColumnInfo validateTable(SharedRealm sharedRealm, boolean allowExtraColumns) {
        if (!sharedRealm.hasTable("class_Obj_Notification")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "The 'Obj_Notification' class is missing from the schema for this Realm.");
        }
        Table table = sharedRealm.getTable("class_Obj_Notification");
        // Example: 12 columns passes. 11 throws. 13 throws when allowExtraColumns is false; when
        // it is true, the method only logs at debug level and goes on, because the extra column is
        // never looked up.
        final long columnCount = table.getColumnCount();
        if (columnCount != 12) {
            if (columnCount < 12) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is less than expected - expected 12 but was " + columnCount);
            }
            if (allowExtraColumns) {
                RealmLog.debug("Field count is more than expected - expected 12 but was %1$d", columnCount);
            } else {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is more than expected - expected 12 but was " + columnCount);
            }
        }
        // Maps each existing column name to its type, so the per-field checks can tell a missing
        // column from one of the wrong type.
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        for (long i = 0; i < columnCount; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Built before the field checks because the primary key and nullability checks compare
        // against its resolved indexes.
        final Obj_NotificationColumnInfo columnInfo = new Obj_NotificationColumnInfo(sharedRealm, table);

        // The table must have a primary key, and it must be the notification_id column; a key on
        // any other column is reported by that column's name.
        if (!table.hasPrimaryKey()) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Primary key not defined for field 'notification_id' in existing Realm file. @PrimaryKey was added.");
        } else {
            if (table.getPrimaryKey() != columnInfo.notification_idIndex) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Primary Key annotation definition was changed, from field " + table.getColumnName(table.getPrimaryKey()) + " to field notification_id");
            }
        }

        // notification_id must exist, be an INTEGER column, be non-nullable to fit the Java int,
        // and carry a search index.
        if (!columnTypes.containsKey("notification_id")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'notification_id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("notification_id") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'int' for field 'notification_id' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.notification_idIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'notification_id' does support null values in the existing Realm file. Use corresponding boxed type for field 'notification_id' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!table.hasSearchIndex(table.getColumnIndex("notification_id"))) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Index not defined for field 'notification_id' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }

        // type_id, program_id, program_list_id and campaign_id are checked alike: present,
        // INTEGER, and not nullable, since each Java field is a primitive int that cannot hold
        // null.
        if (!columnTypes.containsKey("type_id")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'type_id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("type_id") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'int' for field 'type_id' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.type_idIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'type_id' does support null values in the existing Realm file. Use corresponding boxed type for field 'type_id' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("program_id")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'program_id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("program_id") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'int' for field 'program_id' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.program_idIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'program_id' does support null values in the existing Realm file. Use corresponding boxed type for field 'program_id' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("program_list_id")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'program_list_id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("program_list_id") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'int' for field 'program_list_id' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.program_list_idIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'program_list_id' does support null values in the existing Realm file. Use corresponding boxed type for field 'program_list_id' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("campaign_id")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'campaign_id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("campaign_id") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'int' for field 'campaign_id' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.campaign_idIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'campaign_id' does support null values in the existing Realm file. Use corresponding boxed type for field 'campaign_id' or migrate using RealmObjectSchema.setNullable().");
        }

        // The five string fields, this one through data_detail plus data_answer, must be STRING
        // columns that accept null, because the Java fields are String references that may be
        // null.
        if (!columnTypes.containsKey("schedule_date")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'schedule_date' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("schedule_date") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'schedule_date' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.schedule_dateIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'schedule_date' is required. Either set @Required to field 'schedule_date' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("schedule_start_time")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'schedule_start_time' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("schedule_start_time") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'schedule_start_time' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.schedule_start_timeIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'schedule_start_time' is required. Either set @Required to field 'schedule_start_time' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("schedule_end_time")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'schedule_end_time' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("schedule_end_time") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'schedule_end_time' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.schedule_end_timeIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'schedule_end_time' is required. Either set @Required to field 'schedule_end_time' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("data_detail")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'data_detail' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("data_detail") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'data_detail' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.data_detailIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'data_detail' is required. Either set @Required to field 'data_detail' or migrate using RealmObjectSchema.setNullable().");
        }

        // is_answer and is_end are boxed Booleans, so their BOOLEAN columns must be nullable as
        // well.
        if (!columnTypes.containsKey("is_answer")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'is_answer' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("is_answer") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'Boolean' for field 'is_answer' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.is_answerIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'is_answer' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'is_answer' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("data_answer")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'data_answer' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("data_answer") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'data_answer' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.data_answerIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'data_answer' is required. Either set @Required to field 'data_answer' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("is_end")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'is_end' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("is_end") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'Boolean' for field 'is_end' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.is_endIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'is_end' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'is_end' or migrate using RealmObjectSchema.setNullable().");
        }

        // Reached only when every check above passed, so the returned indexes match the validated
        // columns.
        return columnInfo;
    }

    /**
     * Stored table names carry a class_ prefix before the model name; validateTable uses the same
     * literal.
     */
    public static String getTableName() {
        return "class_Obj_Notification";
    }

    /**
     * Same read-only list built in the static initialiser, in column order.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Builds or updates a managed object from an in-memory JSON object. With update true, an
     * existing row whose key equals notification_id is reused; otherwise a new row is created with
     * that key. Each field present in the JSON is then written through the setters, and absent
     * fields keep their current or initial values. Example: with update true and row 7 present,
     * {"notification_id":7,"data_detail":null} clears that row's data_detail and leaves everything
     * else.
     */
    public static Obj_Notification createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // No field is excluded when a new row is created here.
        final List<String> excludeFields = Collections.<String> emptyList();
        Obj_Notification obj = null;
        if (update) {
            Table table = realm.getTable(Obj_Notification.class);
            long pkColumnIndex = table.getPrimaryKey();
            long rowIndex = -1;
            // JSONObject.isNull is true for both an absent key and an explicit null, so either
            // case skips the key lookup.
            if (!json.isNull("notification_id")) {
                rowIndex = table.findFirstLong(pkColumnIndex, json.getLong("notification_id"));
            }
            if (rowIndex != Table.NO_MATCH) {
                // The object context is filled only for the proxy constructor and cleared in
                // finally, so a failure cannot leave a stale row in this thread's context. Its
                // acceptDefaultValue is false, so setter calls made during construction do not
                // overwrite the found row.
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.schema.getColumnInfo(Obj_Notification.class), false, Collections.<String>emptyList());
                    obj = new io.realm.Obj_NotificationRealmProxy();
                } finally {
                    objectContext.clear();
                }
            }
        }
        // Reached when update is false or no existing row matched the key.
        if (obj == null) {
            // has is false only for an absent key. An explicit null key passes this check, and the
            // next branch then requests a row with a null key.
            if (!json.has("notification_id")) {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'notification_id'.");
            }
            if (json.isNull("notification_id")) {
                obj = (io.realm.Obj_NotificationRealmProxy) realm.createObjectInternal(Obj_Notification.class, null, true, excludeFields);
            } else {
                obj = (io.realm.Obj_NotificationRealmProxy) realm.createObjectInternal(Obj_Notification.class, json.getInt("notification_id"), true, excludeFields);
            }
        }
        // Integer fields reject an explicit JSON null because their columns are non-nullable. The
        // exception comes after the row was created or found, and this method does not undo that.
        if (json.has("type_id")) {
            if (json.isNull("type_id")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'type_id' to null.");
            } else {
                ((Obj_NotificationRealmProxyInterface) obj).realmSet$type_id((int) json.getInt("type_id"));
            }
        }
        if (json.has("program_id")) {
            if (json.isNull("program_id")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'program_id' to null.");
            } else {
                ((Obj_NotificationRealmProxyInterface) obj).realmSet$program_id((int) json.getInt("program_id"));
            }
        }
        if (json.has("program_list_id")) {
            if (json.isNull("program_list_id")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'program_list_id' to null.");
            } else {
                ((Obj_NotificationRealmProxyInterface) obj).realmSet$program_list_id((int) json.getInt("program_list_id"));
            }
        }
        if (json.has("campaign_id")) {
            if (json.isNull("campaign_id")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'campaign_id' to null.");
            } else {
                ((Obj_NotificationRealmProxyInterface) obj).realmSet$campaign_id((int) json.getInt("campaign_id"));
            }
        }
        // Nullable string fields turn an explicit JSON null into a cleared cell instead of
        // rejecting it.
        if (json.has("schedule_date")) {
            if (json.isNull("schedule_date")) {
                ((Obj_NotificationRealmProxyInterface) obj).realmSet$schedule_date(null);
            } else {
                ((Obj_NotificationRealmProxyInterface) obj).realmSet$schedule_date((String) json.getString("schedule_date"));
            }
        }
        if (json.has("schedule_start_time")) {
            if (json.isNull("schedule_start_time")) {
                ((Obj_NotificationRealmProxyInterface) obj).realmSet$schedule_start_time(null);
            } else {
                ((Obj_NotificationRealmProxyInterface) obj).realmSet$schedule_start_time((String) json.getString("schedule_start_time"));
            }
        }
        if (json.has("schedule_end_time")) {
            if (json.isNull("schedule_end_time")) {
                ((Obj_NotificationRealmProxyInterface) obj).realmSet$schedule_end_time(null);
            } else {
                ((Obj_NotificationRealmProxyInterface) obj).realmSet$schedule_end_time((String) json.getString("schedule_end_time"));
            }
        }
        if (json.has("data_detail")) {
            if (json.isNull("data_detail")) {
                ((Obj_NotificationRealmProxyInterface) obj).realmSet$data_detail(null);
            } else {
                ((Obj_NotificationRealmProxyInterface) obj).realmSet$data_detail((String) json.getString("data_detail"));
            }
        }
        // Booleans accept an explicit null the same way and clear the cell.
        if (json.has("is_answer")) {
            if (json.isNull("is_answer")) {
                ((Obj_NotificationRealmProxyInterface) obj).realmSet$is_answer(null);
            } else {
                ((Obj_NotificationRealmProxyInterface) obj).realmSet$is_answer((boolean) json.getBoolean("is_answer"));
            }
        }
        if (json.has("data_answer")) {
            if (json.isNull("data_answer")) {
                ((Obj_NotificationRealmProxyInterface) obj).realmSet$data_answer(null);
            } else {
                ((Obj_NotificationRealmProxyInterface) obj).realmSet$data_answer((String) json.getString("data_answer"));
            }
        }
        if (json.has("is_end")) {
            if (json.isNull("is_end")) {
                ((Obj_NotificationRealmProxyInterface) obj).realmSet$is_end(null);
            } else {
                ((Obj_NotificationRealmProxyInterface) obj).realmSet$is_end((boolean) json.getBoolean("is_end"));
            }
        }
        // Returns the managed proxy, never an unmanaged instance.
        return obj;
    }

    /**
     * Streams one JSON object into a new unmanaged Obj_Notification and then hands it to
     * copyToRealm. Unlike the JSONObject path, there is no update mode and no lookup of an
     * existing row, and the key must be present and non-null. The HONEYCOMB target matches the API
     * level of android.util.JsonReader.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static Obj_Notification createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        boolean jsonHasPrimaryKey = false;
        // Fields are collected on a plain instance first; nothing reaches the realm until
        // copyToRealm at the end.
        Obj_Notification obj = new Obj_Notification();
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("notification_id")) {
                // The null is consumed with skipValue before throwing, so the reader sits past the
                // offending value when the exception leaves.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'notification_id' to null.");
                } else {
                    ((Obj_NotificationRealmProxyInterface) obj).realmSet$notification_id((int) reader.nextInt());
                    // Records that a key was read. It is checked only after the whole object, so
                    // the key may appear at any position among the fields.
                    jsonHasPrimaryKey = true;
                }
            } else if (name.equals("type_id")) {
                // Integer fields reject an explicit null here too, because their columns are
                // non-nullable.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'type_id' to null.");
                } else {
                    ((Obj_NotificationRealmProxyInterface) obj).realmSet$type_id((int) reader.nextInt());
                }
            } else if (name.equals("program_id")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'program_id' to null.");
                } else {
                    ((Obj_NotificationRealmProxyInterface) obj).realmSet$program_id((int) reader.nextInt());
                }
            } else if (name.equals("program_list_id")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'program_list_id' to null.");
                } else {
                    ((Obj_NotificationRealmProxyInterface) obj).realmSet$program_list_id((int) reader.nextInt());
                }
            } else if (name.equals("campaign_id")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'campaign_id' to null.");
                } else {
                    ((Obj_NotificationRealmProxyInterface) obj).realmSet$campaign_id((int) reader.nextInt());
                }
            } else if (name.equals("schedule_date")) {
                // Nullable fields consume the JSON null and store null on the plain object.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((Obj_NotificationRealmProxyInterface) obj).realmSet$schedule_date(null);
                } else {
                    ((Obj_NotificationRealmProxyInterface) obj).realmSet$schedule_date((String) reader.nextString());
                }
            } else if (name.equals("schedule_start_time")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((Obj_NotificationRealmProxyInterface) obj).realmSet$schedule_start_time(null);
                } else {
                    ((Obj_NotificationRealmProxyInterface) obj).realmSet$schedule_start_time((String) reader.nextString());
                }
            } else if (name.equals("schedule_end_time")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((Obj_NotificationRealmProxyInterface) obj).realmSet$schedule_end_time(null);
                } else {
                    ((Obj_NotificationRealmProxyInterface) obj).realmSet$schedule_end_time((String) reader.nextString());
                }
            } else if (name.equals("data_detail")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((Obj_NotificationRealmProxyInterface) obj).realmSet$data_detail(null);
                } else {
                    ((Obj_NotificationRealmProxyInterface) obj).realmSet$data_detail((String) reader.nextString());
                }
            } else if (name.equals("is_answer")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((Obj_NotificationRealmProxyInterface) obj).realmSet$is_answer(null);
                } else {
                    ((Obj_NotificationRealmProxyInterface) obj).realmSet$is_answer((boolean) reader.nextBoolean());
                }
            } else if (name.equals("data_answer")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((Obj_NotificationRealmProxyInterface) obj).realmSet$data_answer(null);
                } else {
                    ((Obj_NotificationRealmProxyInterface) obj).realmSet$data_answer((String) reader.nextString());
                }
            } else if (name.equals("is_end")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((Obj_NotificationRealmProxyInterface) obj).realmSet$is_end(null);
                } else {
                    ((Obj_NotificationRealmProxyInterface) obj).realmSet$is_end((boolean) reader.nextBoolean());
                }
            } else {
                // Names that match no field are skipped together with their value, so extra JSON
                // keys are ignored.
                reader.skipValue();
            }
        }
        reader.endObject();
        // An object without a notification_id key fails here, after all other fields were parsed
        // and before anything is written to the realm.
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'notification_id'.");
        }
        // The returned object is the managed copy, not the plain instance filled above.
        obj = realm.copyToRealm(obj);
        return obj;
    }

    /**
     * Brings an object into this realm, reusing whatever is already managed. An object managed by
     * a realm on another thread is rejected. One managed by a realm at this same path is returned
     * as is, and one already handled in this operation comes from the cache. Otherwise, with
     * update true and an existing row for its key, that row is overwritten through update; in
     * every other case copy creates a new row.
     */
    public static Obj_Notification copyOrUpdate(Realm realm, Obj_Notification object, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        // Compares the thread ids of the two realm instances, because a managed object is bound to
        // its own thread's instance.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().threadId != realm.threadId) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return object;
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // Maps source objects to the proxies made for them in the current copy operation, so each
        // source is copied once.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (Obj_Notification) cachedRealmObject;
        } else {
            Obj_Notification realmObject = null;
            boolean canUpdate = update;
            // Looks up the key only on update. When no row matches, canUpdate falls back to false
            // and a new row is created instead.
            if (canUpdate) {
                Table table = realm.getTable(Obj_Notification.class);
                long pkColumnIndex = table.getPrimaryKey();
                long rowIndex = table.findFirstLong(pkColumnIndex, ((Obj_NotificationRealmProxyInterface) object).realmGet$notification_id());
                if (rowIndex != Table.NO_MATCH) {
                    try {
                        objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.schema.getColumnInfo(Obj_Notification.class), false, Collections.<String> emptyList());
                        realmObject = new io.realm.Obj_NotificationRealmProxy();
                        // Cached before the fields are written, so a later lookup of the same
                        // source in this operation returns this proxy.
                        cache.put(object, (RealmObjectProxy) realmObject);
                    } finally {
                        objectContext.clear();
                    }
                } else {
                    canUpdate = false;
                }
            }

            if (canUpdate) {
                return update(realm, realmObject, object, cache);
            } else {
                return copy(realm, object, update, cache);
            }
        }
    }

    /**
     * Creates a new row keyed by the source's notification_id and copies the other eleven fields
     * through the proxy setters. The cache entry is made before the field copy, as in
     * copyOrUpdate, so a repeated source yields the row already made.
     */
    public static Obj_Notification copy(Realm realm, Obj_Notification newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (Obj_Notification) cachedRealmObject;
        } else {
            // The key is supplied at creation time, because the notification_id setter throws once
            // a proxy is constructed.
            Obj_Notification realmObject = realm.createObjectInternal(Obj_Notification.class, ((Obj_NotificationRealmProxyInterface) newObject).realmGet$notification_id(), false, Collections.<String>emptyList());
            cache.put(newObject, (RealmObjectProxy) realmObject);
            Obj_NotificationRealmProxyInterface realmObjectSource = (Obj_NotificationRealmProxyInterface) newObject;
            Obj_NotificationRealmProxyInterface realmObjectCopy = (Obj_NotificationRealmProxyInterface) realmObject;

            realmObjectCopy.realmSet$type_id(realmObjectSource.realmGet$type_id());
            realmObjectCopy.realmSet$program_id(realmObjectSource.realmGet$program_id());
            realmObjectCopy.realmSet$program_list_id(realmObjectSource.realmGet$program_list_id());
            realmObjectCopy.realmSet$campaign_id(realmObjectSource.realmGet$campaign_id());
            realmObjectCopy.realmSet$schedule_date(realmObjectSource.realmGet$schedule_date());
            realmObjectCopy.realmSet$schedule_start_time(realmObjectSource.realmGet$schedule_start_time());
            realmObjectCopy.realmSet$schedule_end_time(realmObjectSource.realmGet$schedule_end_time());
            realmObjectCopy.realmSet$data_detail(realmObjectSource.realmGet$data_detail());
            realmObjectCopy.realmSet$is_answer(realmObjectSource.realmGet$is_answer());
            realmObjectCopy.realmSet$data_answer(realmObjectSource.realmGet$data_answer());
            realmObjectCopy.realmSet$is_end(realmObjectSource.realmGet$is_end());
            return realmObject;
        }
    }

    /**
     * Writes one object straight into the table with native calls, without creating a proxy, and
     * returns its row index. A source already managed at this realm's path is not copied; its own
     * row index is returned instead. An existing key raises a duplicate key exception, so this
     * path only ever adds rows.
     */
    public static long insert(Realm realm, Obj_Notification object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(Obj_Notification.class);
        long tableNativePtr = table.getNativePtr();
        Obj_NotificationColumnInfo columnInfo = (Obj_NotificationColumnInfo) realm.schema.getColumnInfo(Obj_Notification.class);
        long pkColumnIndex = table.getPrimaryKey();
        long rowIndex = Table.NO_MATCH;
        // The int key is boxed into an Object here. A boxed int is never null, so the lookup below
        // always runs.
        Object primaryKeyValue = ((Obj_NotificationRealmProxyInterface) object).realmGet$notification_id();
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((Obj_NotificationRealmProxyInterface)object).realmGet$notification_id());
        }
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, ((Obj_NotificationRealmProxyInterface)object).realmGet$notification_id());
        } else {
            // Example: inserting two objects keyed 7 into one realm fails on the second call, with
            // the key value passed to the exception.
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // Cached before the fields are written, so callers can map each source to its row.
        cache.put(object, rowIndex);
        // The trailing false marks these as ordinary writes rather than default-value writes.
        Table.nativeSetLong(tableNativePtr, columnInfo.type_idIndex, rowIndex, ((Obj_NotificationRealmProxyInterface)object).realmGet$type_id(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.program_idIndex, rowIndex, ((Obj_NotificationRealmProxyInterface)object).realmGet$program_id(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.program_list_idIndex, rowIndex, ((Obj_NotificationRealmProxyInterface)object).realmGet$program_list_id(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.campaign_idIndex, rowIndex, ((Obj_NotificationRealmProxyInterface)object).realmGet$campaign_id(), false);
        // Null strings and Booleans are skipped rather than written as null. The row was just
        // created, so those cells keep the values they were created with.
        String realmGet$schedule_date = ((Obj_NotificationRealmProxyInterface)object).realmGet$schedule_date();
        if (realmGet$schedule_date != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.schedule_dateIndex, rowIndex, realmGet$schedule_date, false);
        }
        String realmGet$schedule_start_time = ((Obj_NotificationRealmProxyInterface)object).realmGet$schedule_start_time();
        if (realmGet$schedule_start_time != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.schedule_start_timeIndex, rowIndex, realmGet$schedule_start_time, false);
        }
        String realmGet$schedule_end_time = ((Obj_NotificationRealmProxyInterface)object).realmGet$schedule_end_time();
        if (realmGet$schedule_end_time != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.schedule_end_timeIndex, rowIndex, realmGet$schedule_end_time, false);
        }
        String realmGet$data_detail = ((Obj_NotificationRealmProxyInterface)object).realmGet$data_detail();
        if (realmGet$data_detail != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.data_detailIndex, rowIndex, realmGet$data_detail, false);
        }
        Boolean realmGet$is_answer = ((Obj_NotificationRealmProxyInterface)object).realmGet$is_answer();
        if (realmGet$is_answer != null) {
            Table.nativeSetBoolean(tableNativePtr, columnInfo.is_answerIndex, rowIndex, realmGet$is_answer, false);
        }
        String realmGet$data_answer = ((Obj_NotificationRealmProxyInterface)object).realmGet$data_answer();
        if (realmGet$data_answer != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.data_answerIndex, rowIndex, realmGet$data_answer, false);
        }
        Boolean realmGet$is_end = ((Obj_NotificationRealmProxyInterface)object).realmGet$is_end();
        if (realmGet$is_end != null) {
            Table.nativeSetBoolean(tableNativePtr, columnInfo.is_endIndex, rowIndex, realmGet$is_end, false);
        }
        return rowIndex;
    }

    /**
     * Batch form of insert. It resolves the table, column info and key column once, then treats
     * each object as the single-object insert does. Objects already in the cache are skipped, so a
     * source that appears twice is written once. A duplicate key in the table stops the loop with
     * an exception, and the objects before it stay written.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(Obj_Notification.class);
        long tableNativePtr = table.getNativePtr();
        Obj_NotificationColumnInfo columnInfo = (Obj_NotificationColumnInfo) realm.schema.getColumnInfo(Obj_Notification.class);
        long pkColumnIndex = table.getPrimaryKey();
        Obj_Notification object = null;
        while (objects.hasNext()) {
            object = (Obj_Notification) objects.next();
            if(!cache.containsKey(object)) {
                // Already managed at this path: only its row index is recorded, and nothing is
                // written.
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long rowIndex = Table.NO_MATCH;
                Object primaryKeyValue = ((Obj_NotificationRealmProxyInterface) object).realmGet$notification_id();
                if (primaryKeyValue != null) {
                    rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((Obj_NotificationRealmProxyInterface)object).realmGet$notification_id());
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, ((Obj_NotificationRealmProxyInterface)object).realmGet$notification_id());
                } else {
                    Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
                }
                cache.put(object, rowIndex);
                Table.nativeSetLong(tableNativePtr, columnInfo.type_idIndex, rowIndex, ((Obj_NotificationRealmProxyInterface)object).realmGet$type_id(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.program_idIndex, rowIndex, ((Obj_NotificationRealmProxyInterface)object).realmGet$program_id(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.program_list_idIndex, rowIndex, ((Obj_NotificationRealmProxyInterface)object).realmGet$program_list_id(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.campaign_idIndex, rowIndex, ((Obj_NotificationRealmProxyInterface)object).realmGet$campaign_id(), false);
                String realmGet$schedule_date = ((Obj_NotificationRealmProxyInterface)object).realmGet$schedule_date();
                if (realmGet$schedule_date != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.schedule_dateIndex, rowIndex, realmGet$schedule_date, false);
                }
                String realmGet$schedule_start_time = ((Obj_NotificationRealmProxyInterface)object).realmGet$schedule_start_time();
                if (realmGet$schedule_start_time != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.schedule_start_timeIndex, rowIndex, realmGet$schedule_start_time, false);
                }
                String realmGet$schedule_end_time = ((Obj_NotificationRealmProxyInterface)object).realmGet$schedule_end_time();
                if (realmGet$schedule_end_time != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.schedule_end_timeIndex, rowIndex, realmGet$schedule_end_time, false);
                }
                String realmGet$data_detail = ((Obj_NotificationRealmProxyInterface)object).realmGet$data_detail();
                if (realmGet$data_detail != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.data_detailIndex, rowIndex, realmGet$data_detail, false);
                }
                Boolean realmGet$is_answer = ((Obj_NotificationRealmProxyInterface)object).realmGet$is_answer();
                if (realmGet$is_answer != null) {
                    Table.nativeSetBoolean(tableNativePtr, columnInfo.is_answerIndex, rowIndex, realmGet$is_answer, false);
                }
                String realmGet$data_answer = ((Obj_NotificationRealmProxyInterface)object).realmGet$data_answer();
                if (realmGet$data_answer != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.data_answerIndex, rowIndex, realmGet$data_answer, false);
                }
                Boolean realmGet$is_end = ((Obj_NotificationRealmProxyInterface)object).realmGet$is_end();
                if (realmGet$is_end != null) {
                    Table.nativeSetBoolean(tableNativePtr, columnInfo.is_endIndex, rowIndex, realmGet$is_end, false);
                }
            }
        }
    }

    /**
     * Like insert, but an existing row with the same key is overwritten instead of raising an
     * exception, so repeated calls with one key keep updating one row. Every field is written,
     * including explicit nulls, because the target row may hold older values.
     */
    public static long insertOrUpdate(Realm realm, Obj_Notification object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(Obj_Notification.class);
        long tableNativePtr = table.getNativePtr();
        Obj_NotificationColumnInfo columnInfo = (Obj_NotificationColumnInfo) realm.schema.getColumnInfo(Obj_Notification.class);
        long pkColumnIndex = table.getPrimaryKey();
        long rowIndex = Table.NO_MATCH;
        Object primaryKeyValue = ((Obj_NotificationRealmProxyInterface) object).realmGet$notification_id();
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((Obj_NotificationRealmProxyInterface)object).realmGet$notification_id());
        }
        // No duplicate check: a found row simply becomes the write target.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, ((Obj_NotificationRealmProxyInterface)object).realmGet$notification_id());
        }
        cache.put(object, rowIndex);
        Table.nativeSetLong(tableNativePtr, columnInfo.type_idIndex, rowIndex, ((Obj_NotificationRealmProxyInterface)object).realmGet$type_id(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.program_idIndex, rowIndex, ((Obj_NotificationRealmProxyInterface)object).realmGet$program_id(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.program_list_idIndex, rowIndex, ((Obj_NotificationRealmProxyInterface)object).realmGet$program_list_id(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.campaign_idIndex, rowIndex, ((Obj_NotificationRealmProxyInterface)object).realmGet$campaign_id(), false);
        String realmGet$schedule_date = ((Obj_NotificationRealmProxyInterface)object).realmGet$schedule_date();
        if (realmGet$schedule_date != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.schedule_dateIndex, rowIndex, realmGet$schedule_date, false);
        } else {
            // The null write matters here, because skipping it on an existing row would keep the
            // old string.
            Table.nativeSetNull(tableNativePtr, columnInfo.schedule_dateIndex, rowIndex, false);
        }
        String realmGet$schedule_start_time = ((Obj_NotificationRealmProxyInterface)object).realmGet$schedule_start_time();
        if (realmGet$schedule_start_time != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.schedule_start_timeIndex, rowIndex, realmGet$schedule_start_time, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.schedule_start_timeIndex, rowIndex, false);
        }
        String realmGet$schedule_end_time = ((Obj_NotificationRealmProxyInterface)object).realmGet$schedule_end_time();
        if (realmGet$schedule_end_time != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.schedule_end_timeIndex, rowIndex, realmGet$schedule_end_time, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.schedule_end_timeIndex, rowIndex, false);
        }
        String realmGet$data_detail = ((Obj_NotificationRealmProxyInterface)object).realmGet$data_detail();
        if (realmGet$data_detail != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.data_detailIndex, rowIndex, realmGet$data_detail, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.data_detailIndex, rowIndex, false);
        }
        Boolean realmGet$is_answer = ((Obj_NotificationRealmProxyInterface)object).realmGet$is_answer();
        if (realmGet$is_answer != null) {
            Table.nativeSetBoolean(tableNativePtr, columnInfo.is_answerIndex, rowIndex, realmGet$is_answer, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.is_answerIndex, rowIndex, false);
        }
        String realmGet$data_answer = ((Obj_NotificationRealmProxyInterface)object).realmGet$data_answer();
        if (realmGet$data_answer != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.data_answerIndex, rowIndex, realmGet$data_answer, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.data_answerIndex, rowIndex, false);
        }
        Boolean realmGet$is_end = ((Obj_NotificationRealmProxyInterface)object).realmGet$is_end();
        if (realmGet$is_end != null) {
            Table.nativeSetBoolean(tableNativePtr, columnInfo.is_endIndex, rowIndex, realmGet$is_end, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.is_endIndex, rowIndex, false);
        }
        return rowIndex;
    }

    /**
     * Batch form of insertOrUpdate with the same per-object steps. Cached objects are skipped, and
     * a later object whose key already exists overwrites that row. Example: two different sources
     * both keyed 5 end as one row holding the second source's values.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(Obj_Notification.class);
        long tableNativePtr = table.getNativePtr();
        Obj_NotificationColumnInfo columnInfo = (Obj_NotificationColumnInfo) realm.schema.getColumnInfo(Obj_Notification.class);
        long pkColumnIndex = table.getPrimaryKey();
        Obj_Notification object = null;
        while (objects.hasNext()) {
            object = (Obj_Notification) objects.next();
            if(!cache.containsKey(object)) {
                // Already managed at this path: only its row index is recorded, and nothing is
                // written.
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long rowIndex = Table.NO_MATCH;
                Object primaryKeyValue = ((Obj_NotificationRealmProxyInterface) object).realmGet$notification_id();
                if (primaryKeyValue != null) {
                    rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((Obj_NotificationRealmProxyInterface)object).realmGet$notification_id());
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, ((Obj_NotificationRealmProxyInterface)object).realmGet$notification_id());
                }
                cache.put(object, rowIndex);
                Table.nativeSetLong(tableNativePtr, columnInfo.type_idIndex, rowIndex, ((Obj_NotificationRealmProxyInterface)object).realmGet$type_id(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.program_idIndex, rowIndex, ((Obj_NotificationRealmProxyInterface)object).realmGet$program_id(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.program_list_idIndex, rowIndex, ((Obj_NotificationRealmProxyInterface)object).realmGet$program_list_id(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.campaign_idIndex, rowIndex, ((Obj_NotificationRealmProxyInterface)object).realmGet$campaign_id(), false);
                String realmGet$schedule_date = ((Obj_NotificationRealmProxyInterface)object).realmGet$schedule_date();
                if (realmGet$schedule_date != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.schedule_dateIndex, rowIndex, realmGet$schedule_date, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.schedule_dateIndex, rowIndex, false);
                }
                String realmGet$schedule_start_time = ((Obj_NotificationRealmProxyInterface)object).realmGet$schedule_start_time();
                if (realmGet$schedule_start_time != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.schedule_start_timeIndex, rowIndex, realmGet$schedule_start_time, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.schedule_start_timeIndex, rowIndex, false);
                }
                String realmGet$schedule_end_time = ((Obj_NotificationRealmProxyInterface)object).realmGet$schedule_end_time();
                if (realmGet$schedule_end_time != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.schedule_end_timeIndex, rowIndex, realmGet$schedule_end_time, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.schedule_end_timeIndex, rowIndex, false);
                }
                String realmGet$data_detail = ((Obj_NotificationRealmProxyInterface)object).realmGet$data_detail();
                if (realmGet$data_detail != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.data_detailIndex, rowIndex, realmGet$data_detail, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.data_detailIndex, rowIndex, false);
                }
                Boolean realmGet$is_answer = ((Obj_NotificationRealmProxyInterface)object).realmGet$is_answer();
                if (realmGet$is_answer != null) {
                    Table.nativeSetBoolean(tableNativePtr, columnInfo.is_answerIndex, rowIndex, realmGet$is_answer, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.is_answerIndex, rowIndex, false);
                }
                String realmGet$data_answer = ((Obj_NotificationRealmProxyInterface)object).realmGet$data_answer();
                if (realmGet$data_answer != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.data_answerIndex, rowIndex, realmGet$data_answer, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.data_answerIndex, rowIndex, false);
                }
                Boolean realmGet$is_end = ((Obj_NotificationRealmProxyInterface)object).realmGet$is_end();
                if (realmGet$is_end != null) {
                    Table.nativeSetBoolean(tableNativePtr, columnInfo.is_endIndex, rowIndex, realmGet$is_end, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.is_endIndex, rowIndex, false);
                }
            }
        }
    }

    /**
     * Makes an unmanaged copy of a managed object. Depth counts nesting levels, and a call deeper
     * than maxDepth, or with a null object, returns null. The cache keeps one copy per source
     * together with the smallest depth at which it was filled.
     */
    public static Obj_Notification createDetachedCopy(Obj_Notification realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        Obj_Notification unmanagedObject;
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        if (cachedObject == null) {
            unmanagedObject = new Obj_Notification();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // A copy made at the same or a shallower depth is reused as it is. Example: a copy
            // filled at depth 2 and met again at depth 3 is returned unchanged. Met at depth 1,
            // its fields are copied again and minDepth becomes 1.
            if (currentDepth >= cachedObject.minDepth){
                return (Obj_Notification)cachedObject.object;
            }
            unmanagedObject = (Obj_Notification)cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        Obj_NotificationRealmProxyInterface unmanagedCopy = (Obj_NotificationRealmProxyInterface) unmanagedObject;
        Obj_NotificationRealmProxyInterface realmSource = (Obj_NotificationRealmProxyInterface) realmObject;
        // The key is copied too; this is allowed because the target is a plain unmanaged object,
        // not a constructed proxy.
        unmanagedCopy.realmSet$notification_id(realmSource.realmGet$notification_id());
        unmanagedCopy.realmSet$type_id(realmSource.realmGet$type_id());
        unmanagedCopy.realmSet$program_id(realmSource.realmGet$program_id());
        unmanagedCopy.realmSet$program_list_id(realmSource.realmGet$program_list_id());
        unmanagedCopy.realmSet$campaign_id(realmSource.realmGet$campaign_id());
        unmanagedCopy.realmSet$schedule_date(realmSource.realmGet$schedule_date());
        unmanagedCopy.realmSet$schedule_start_time(realmSource.realmGet$schedule_start_time());
        unmanagedCopy.realmSet$schedule_end_time(realmSource.realmGet$schedule_end_time());
        unmanagedCopy.realmSet$data_detail(realmSource.realmGet$data_detail());
        unmanagedCopy.realmSet$is_answer(realmSource.realmGet$is_answer());
        unmanagedCopy.realmSet$data_answer(realmSource.realmGet$data_answer());
        unmanagedCopy.realmSet$is_end(realmSource.realmGet$is_end());

        return unmanagedObject;
    }

    /**
     * Overwrites every field except the key on an existing managed row with the source's values,
     * nulls included. The key is left alone because the row was found by it and its setter would
     * throw after construction.
     */
    static Obj_Notification update(Realm realm, Obj_Notification realmObject, Obj_Notification newObject, Map<RealmModel, RealmObjectProxy> cache) {
        Obj_NotificationRealmProxyInterface realmObjectTarget = (Obj_NotificationRealmProxyInterface) realmObject;
        Obj_NotificationRealmProxyInterface realmObjectSource = (Obj_NotificationRealmProxyInterface) newObject;
        realmObjectTarget.realmSet$type_id(realmObjectSource.realmGet$type_id());
        realmObjectTarget.realmSet$program_id(realmObjectSource.realmGet$program_id());
        realmObjectTarget.realmSet$program_list_id(realmObjectSource.realmGet$program_list_id());
        realmObjectTarget.realmSet$campaign_id(realmObjectSource.realmGet$campaign_id());
        realmObjectTarget.realmSet$schedule_date(realmObjectSource.realmGet$schedule_date());
        realmObjectTarget.realmSet$schedule_start_time(realmObjectSource.realmGet$schedule_start_time());
        realmObjectTarget.realmSet$schedule_end_time(realmObjectSource.realmGet$schedule_end_time());
        realmObjectTarget.realmSet$data_detail(realmObjectSource.realmGet$data_detail());
        realmObjectTarget.realmSet$is_answer(realmObjectSource.realmGet$is_answer());
        realmObjectTarget.realmSet$data_answer(realmObjectSource.realmGet$data_answer());
        realmObjectTarget.realmSet$is_end(realmObjectSource.realmGet$is_end());
        return realmObject;
    }

    /**
     * Renders all twelve fields in column order, with null strings and Booleans written as null.
     */
    @Override
    public String toString() {
        // Checked first because every getter checks realm validity, and an invalid object should
        // print rather than throw.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("Obj_Notification = proxy[");
        stringBuilder.append("{notification_id:");
        stringBuilder.append(realmGet$notification_id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{type_id:");
        stringBuilder.append(realmGet$type_id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{program_id:");
        stringBuilder.append(realmGet$program_id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{program_list_id:");
        stringBuilder.append(realmGet$program_list_id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{campaign_id:");
        stringBuilder.append(realmGet$campaign_id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{schedule_date:");
        stringBuilder.append(realmGet$schedule_date() != null ? realmGet$schedule_date() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{schedule_start_time:");
        stringBuilder.append(realmGet$schedule_start_time() != null ? realmGet$schedule_start_time() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{schedule_end_time:");
        stringBuilder.append(realmGet$schedule_end_time() != null ? realmGet$schedule_end_time() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{data_detail:");
        stringBuilder.append(realmGet$data_detail() != null ? realmGet$data_detail() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{is_answer:");
        stringBuilder.append(realmGet$is_answer() != null ? realmGet$is_answer() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{data_answer:");
        stringBuilder.append(realmGet$data_answer() != null ? realmGet$data_answer() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{is_end:");
        stringBuilder.append(realmGet$is_end() != null ? realmGet$is_end() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Exposes the proxy state so the static helpers can tell which realm and row a managed object
     * belongs to.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Hash built from the same three things that equals compares: realm path, table name and row
     * index. It changes if the row index changes.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        // Combines with the usual multiplier of 31 starting at 17: result = 31 * (31 * (31 * 17 +
        // pathHash) + tableHash) + rowPart, where a null name contributes 0.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into an int by xoring its high and low halves. For row 5 the
        // high half is 0, which gives 5.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they point at the same row index in the same table of the same
     * realm file, whatever their field values. A plain Obj_Notification never equals a proxy,
     * because the classes differ.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Obj_NotificationRealmProxy aObj_Notification = (Obj_NotificationRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aObj_Notification.proxyState.getRealm$realm().getPath();
        // Null-safe path comparison: two null paths count as equal.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aObj_Notification.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Same file and table; the row index decides.
        if (proxyState.getRow$realm().getIndex() != aObj_Notification.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }
}
