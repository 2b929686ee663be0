/*
 * Concrete database class that Room instantiates for HistoryDeviceDatabase, supplying the hooks
 * Room calls while opening the file. createOpenDelegate creates the table on a fresh install.
 * After an open or migration, it checks that history_devices matches the expected column set, and
 * onOpen then attaches the invalidation tracker to the live connection. No automatic migrations
 * are declared, so upgrades rely entirely on the manual migrations registered by the builder. The
 * DAO is created lazily once and reused.
 */
package com.galvanor.btutil.database.historydevice;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.reflect.KClass;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import org.jetbrains.annotations.NotNull;

import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

@SuppressWarnings({"unchecked", "deprecation"})
public final class HistoryDeviceDatabase_Impl extends HistoryDeviceDatabase {
    // The first historyDeviceDao call constructs one HistoryDeviceDao_Impl bound to this database,
    // and later calls return that same object. Kotlin's default lazy is synchronized, so
    // concurrent first calls still yield a single DAO.
    @NotNull
    private final Lazy<HistoryDeviceDao> _historyDeviceDao = LazyKt.lazy(() -> _historyDeviceDao$lambda$0(this));

    @Override
    public void clearAllTables() {
        // false is the foreign-key flag: the schema declares no foreign keys (the set in
        // onValidateSchema is empty), so rows in history_devices are deleted without foreign-key
        // handling.
        super.performClear(false, "history_devices");
    }

    @Override
    @NotNull
    public List<Migration> createAutoMigrations(@NotNull Map<KClass<? extends AutoMigrationSpec>, ? extends AutoMigrationSpec> autoMigrationSpecs) {
        Intrinsics.checkNotNullParameter(autoMigrationSpecs, "autoMigrationSpecs");
        // Empty because every version step is covered by the addMigrations call in buildDatabase.
        return new ArrayList<>();
    }

    @Override
    @NotNull
    public RoomOpenDelegate createOpenDelegate() {
        // The version 4 here must equal the @Database version. The first hash is the same identity
        // value that createAllTables writes into room_master_table, which Room compares against on
        // later opens.
        return new RoomOpenDelegate(4, "43c3beb13f27fdaf6807995b91d8c0ff", "91880d6fb1c94b01acbf057ac85fa7b6") {
            @Override
            public void createAllTables(@NotNull SQLiteConnection connection) {
                Intrinsics.checkNotNullParameter(connection, "connection");
                // Same columns and constraints as the table MIGRATION_3_4 builds, so fresh and
                // upgraded databases pass the same validation.
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `history_devices` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `mac_address` TEXT NOT NULL, `pid` INTEGER NOT NULL, `vid` INTEGER NOT NULL, `hid` INTEGER NOT NULL, `manufacturer_id` INTEGER NOT NULL, `manufacturer_id_hex` TEXT NOT NULL, `classic_bt_address` TEXT NOT NULL, `device_name_from_device` TEXT, `device_name_from_advertise` TEXT, `device_type` INTEGER NOT NULL)");
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // A single row with id 42 holds the identity hash; INSERT OR REPLACE keeps it to
                // one row even if this runs again.
                SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '43c3beb13f27fdaf6807995b91d8c0ff')");
            }

            @Override
            public void dropAllTables(@NotNull SQLiteConnection connection) {
                Intrinsics.checkNotNullParameter(connection, "connection");
                // Only the entity table is dropped; room_master_table is left in place.
                SQLite.execSQL(connection, "DROP TABLE IF EXISTS `history_devices`");
            }

            @Override
            public void onCreate(@NotNull SQLiteConnection connection) {
                Intrinsics.checkNotNullParameter(connection, "connection");
            }

            @Override
            public void onOpen(@NotNull SQLiteConnection connection) {
                Intrinsics.checkNotNullParameter(connection, "connection");
                // Runs on every open so the tracker has its bookkeeping on this connection before
                // anything observes history_devices.
                HistoryDeviceDatabase_Impl.this.internalInitInvalidationTracker(connection);
            }

            @Override
            public void onPostMigrate(@NotNull SQLiteConnection connection) {
                Intrinsics.checkNotNullParameter(connection, "connection");
            }

            @Override
            public void onPreMigrate(@NotNull SQLiteConnection connection) {
                Intrinsics.checkNotNullParameter(connection, "connection");
                // Removes Room's full-text-search sync triggers before migrations run; this schema
                // declares no FTS tables.
                DBUtil.dropFtsSyncTriggers(connection);
            }

            @Override
            @NotNull
            public RoomOpenDelegate.ValidationResult onValidateSchema(@NotNull SQLiteConnection connection) {
                Intrinsics.checkNotNullParameter(connection, "connection");
                // Expected schema, built column by column. The arguments are name, type affinity,
                // not-null flag, primary key position (1 for id, 0 for the others), default value
                // (none) and origin marker. Only the two device_name columns are nullable.
                Map<String, TableInfo.Column> _columnsHistoryDevices = new LinkedHashMap<>();
                _columnsHistoryDevices.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsHistoryDevices.put("mac_address", new TableInfo.Column("mac_address", "TEXT", true, 0, null, 1));
                _columnsHistoryDevices.put("pid", new TableInfo.Column("pid", "INTEGER", true, 0, null, 1));
                _columnsHistoryDevices.put("vid", new TableInfo.Column("vid", "INTEGER", true, 0, null, 1));
                _columnsHistoryDevices.put("hid", new TableInfo.Column("hid", "INTEGER", true, 0, null, 1));
                _columnsHistoryDevices.put("manufacturer_id", new TableInfo.Column("manufacturer_id", "INTEGER", true, 0, null, 1));
                _columnsHistoryDevices.put("manufacturer_id_hex", new TableInfo.Column("manufacturer_id_hex", "TEXT", true, 0, null, 1));
                _columnsHistoryDevices.put("classic_bt_address", new TableInfo.Column("classic_bt_address", "TEXT", true, 0, null, 1));
                _columnsHistoryDevices.put("device_name_from_device", new TableInfo.Column("device_name_from_device", "TEXT", false, 0, null, 1));
                _columnsHistoryDevices.put("device_name_from_advertise", new TableInfo.Column("device_name_from_advertise", "TEXT", false, 0, null, 1));
                _columnsHistoryDevices.put("device_type", new TableInfo.Column("device_type", "INTEGER", true, 0, null, 1));
                Set<TableInfo.ForeignKey> _foreignKeysHistoryDevices = new LinkedHashSet<>();
                Set<TableInfo.Index> _indicesHistoryDevices = new LinkedHashSet<>();
                TableInfo _infoHistoryDevices = new TableInfo("history_devices", _columnsHistoryDevices, _foreignKeysHistoryDevices, _indicesHistoryDevices);
                // Reads the schema actually on disk. Any difference in a column, its type, its
                // nullability or the key yields an invalid result carrying both descriptions, and
                // that result stops the database from opening. For example, a table left with a
                // nullable classic_bt_address would have notNull false against the expected true.
                TableInfo _existingHistoryDevices = TableInfo.read(connection, "history_devices");
                return !_infoHistoryDevices.equals(_existingHistoryDevices) ? new RoomOpenDelegate.ValidationResult(false, "history_devices(com.galvanor.btutil.database.historydevice.HhScanDevice).\n Expected:\n" + _infoHistoryDevices + "\n Found:\n" + _existingHistoryDevices) : new RoomOpenDelegate.ValidationResult(true, null);
            }
        };
    }

    @Override
    @NotNull
    public InvalidationTracker createInvalidationTracker() {
        Map<String, String> shadowTablesMap = new LinkedHashMap<>();
        Map<String, Set<String>> viewTables = new LinkedHashMap<>();
        // There are no shadow tables or views, so the tracker observes history_devices alone.
        return new InvalidationTracker(this, shadowTablesMap, viewTables, "history_devices");
    }

    @Override
    @NotNull
    public Set<KClass<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecClasses() {
        return new LinkedHashSet<>();
    }

    @Override
    @NotNull
    public Map<KClass<?>, List<KClass<?>>> getRequiredTypeConverterClasses() {
        Map map = new LinkedHashMap();
        // Keyed by the DAO class; Room uses the listed converters to check that every converter
        // the DAO needs has been provided.
        map.put(Reflection.getOrCreateKotlinClass(HistoryDeviceDao.class), HistoryDeviceDao_Impl.Companion.getRequiredConverters());
        return map;
    }

    @Override
    @NotNull
    public HistoryDeviceDao historyDeviceDao() {
        return this._historyDeviceDao.getValue();
    }

    private static final HistoryDeviceDao_Impl _historyDeviceDao$lambda$0(HistoryDeviceDatabase_Impl this$0) {
        // Passes this database so the DAO runs its queries against it.
        return new HistoryDeviceDao_Impl(this$0);
    }
}
