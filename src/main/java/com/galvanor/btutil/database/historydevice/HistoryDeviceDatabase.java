/*
 * Declares the Room database for scanned-device history: one history_devices table at schema
 * version 4, with one shared instance per process. Callers reach it through getInstance, which
 * builds the database on first use with the three hand-written migrations attached. A file stored
 * at version 1, 2 or 3 is therefore upgraded step by step to 4 before any DAO query runs.
 * historyDeviceDao is the only data entry point, and its implementation comes from the concrete
 * subclass Room instantiates.
 */
package com.galvanor.btutil.database.historydevice;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.SourceDebugExtension;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Database(entities = HhScanDevice.class, version = 4, exportSchema = false)
public abstract class HistoryDeviceDatabase extends RoomDatabase {
    @NotNull
    public static final Companion Companion = new Companion(null);

    /**
     * Volatile so that a thread taking the unlocked fast path in getInstance sees a fully built
     * database that another thread published.
     */
    @Nullable
    private static volatile HistoryDeviceDatabase instance;

    /**
     * SQLite only accepts a NOT NULL column added by ALTER TABLE if it has a non-null default, so
     * every existing row receives an empty string here.
     */
    @NotNull
    private static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(@NotNull SupportSQLiteDatabase db) {
            Intrinsics.checkNotNullParameter(db, "db");
            db.execSQL("ALTER TABLE history_devices ADD COLUMN manufacturer_id_hex TEXT NOT NULL DEFAULT ''");
        }
    };

    /**
     * Existing rows receive hid 0 through the required default.
     */
    @NotNull
    private static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(@NotNull SupportSQLiteDatabase db) {
            Intrinsics.checkNotNullParameter(db, "db");
            db.execSQL("ALTER TABLE history_devices ADD COLUMN hid INTEGER NOT NULL DEFAULT 0");
        }
    };

    /**
     * Rebuilds history_devices with classic_bt_address as NOT NULL, turning stored nulls into empty strings.
     */
    @NotNull
    private static final Migration MIGRATION_3_4 = new Migration(3, 4) {
        // SQLite's ALTER TABLE cannot change a column's nullability, so the table is rebuilt in
        // four steps: create a copy, copy the rows, drop the old table, rename the copy.
        @Override
        public void migrate(@NotNull SupportSQLiteDatabase db) {
            Intrinsics.checkNotNullParameter(db, "db");
            // The new table declares no DEFAULT clauses, so its column list and constraints match
            // the table createAllTables builds for a fresh install, and schema validation on open
            // sees the same shape for both.
            db.execSQL("CREATE TABLE IF NOT EXISTS history_devices_new (\n    id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n    mac_address TEXT NOT NULL,\n    pid INTEGER NOT NULL,\n    vid INTEGER NOT NULL,\n    hid INTEGER NOT NULL,\n    manufacturer_id INTEGER NOT NULL,\n    manufacturer_id_hex TEXT NOT NULL,\n    classic_bt_address TEXT NOT NULL,\n    device_name_from_device TEXT,\n    device_name_from_advertise TEXT,\n    device_type INTEGER NOT NULL\n)");
            // id is copied explicitly so existing row ids survive the rebuild. IFNULL turns a
            // stored null address into '', so the insert does not break the new NOT NULL
            // constraint.
            db.execSQL("INSERT INTO history_devices_new (\n    id,\n    mac_address,\n    pid,\n    vid,\n    hid,\n    manufacturer_id,\n    manufacturer_id_hex,\n    classic_bt_address,\n    device_name_from_device,\n    device_name_from_advertise,\n    device_type\n)\nSELECT\n    id,\n    mac_address,\n    pid,\n    vid,\n    hid,\n    manufacturer_id,\n    manufacturer_id_hex,\n    IFNULL(classic_bt_address, ''),\n    device_name_from_device,\n    device_name_from_advertise,\n    device_type\nFROM history_devices");
            // The drop must come before the rename because the name history_devices is still taken
            // until then.
            db.execSQL("DROP TABLE history_devices");
            db.execSQL("ALTER TABLE history_devices_new RENAME TO history_devices");
        }
    };

    @NotNull
    public abstract HistoryDeviceDao historyDeviceDao();

    /**
     * Static form of {@link Companion#getInstance(Context)}, so Kotlin callers can write
     * HistoryDeviceDatabase.getInstance(context).
     */
    @NotNull
    public static HistoryDeviceDatabase getInstance(@NotNull Context context) {
        return Companion.getInstance(context);
    }

    @SourceDebugExtension({"SMAP\nHistoryDeviceDatabase.kt\nKotlin\n*S Kotlin\n*F\n+ 1 HistoryDeviceDatabase.kt\ncom/galvanor/btutil/database/historydevice/HistoryDeviceDatabase$Companion\n+ 2 fake.kt\nkotlin/jvm/internal/FakeKt\n*L\n1#1,120:1\n1#2:121\n*E\n"})
    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }

        // Uses the application context so that the process-wide singleton never holds on to an
        // Activity or Service. Room applies whichever registered migrations form a chain from the
        // stored version up to 4.
        private final HistoryDeviceDatabase buildDatabase(Context context) {
            Context applicationContext = context.getApplicationContext();
            Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
            return (HistoryDeviceDatabase) Room.databaseBuilder(applicationContext, HistoryDeviceDatabase.class, "history_device.db").addMigrations(
                    HistoryDeviceDatabase.Companion.getMIGRATION_1_2(),
                    HistoryDeviceDatabase.Companion.getMIGRATION_2_3(),
                    HistoryDeviceDatabase.Companion.getMIGRATION_3_4()
            ).build();
        }

        // Double-checked locking. The first read skips the lock once an instance exists. The
        // second read, inside the lock, catches a database that another thread built while this
        // one waited, so buildDatabase runs at most once. The context is only used by the call
        // that builds the database; later calls ignore it.
        @NotNull
        public final HistoryDeviceDatabase getInstance(@NotNull Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            HistoryDeviceDatabase database = HistoryDeviceDatabase.instance;
            if (database == null) {
                synchronized (this) {
                    HistoryDeviceDatabase existing = HistoryDeviceDatabase.instance;
                    if (existing == null) {
                        HistoryDeviceDatabase created = buildDatabase(context);
                        HistoryDeviceDatabase.instance = created;
                        existing = created;
                    }
                    database = existing;
                }
            }
            return database;
        }

        // Accessors that buildDatabase uses to pass the three migrations to the builder; each
        // returns the same object every time.
        @NotNull
        public final Migration getMIGRATION_1_2() {
            return HistoryDeviceDatabase.MIGRATION_1_2;
        }

        @NotNull
        public final Migration getMIGRATION_2_3() {
            return HistoryDeviceDatabase.MIGRATION_2_3;
        }

        @NotNull
        public final Migration getMIGRATION_3_4() {
            return HistoryDeviceDatabase.MIGRATION_3_4;
        }
    }
}
