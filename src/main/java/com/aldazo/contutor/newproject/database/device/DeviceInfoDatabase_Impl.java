/*
 * Implements DeviceInfoDatabase for Room. Its open delegate can create the version-6 deviceInfos
 * table, drop it, and check that an existing file's deviceInfos table has exactly the expected
 * columns. For a new file createAllTables runs; an upgraded file is first migrated and then passed
 * through onValidateSchema before use. The DAO is built lazily, once per database. The
 * invalidation tracker watches only deviceInfos, so observers are notified of writes to it.
 */
package com.aldazo.contutor.newproject.database.device;

import androidx.room.InvalidationTracker;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.migration.AutoMigrationSpec;
import androidx.room.util.DBUtil;
import kotlin.reflect.KClass;
import kotlin.LazyKt;
import kotlin.Lazy;
import androidx.room.migration.Migration;
import org.jetbrains.annotations.NotNull;
import androidx.room.RoomOpenDelegate;
import androidx.sqlite.SQLiteConnection;
import kotlin.jvm.internal.Reflection;
import androidx.sqlite.SQLite;
import androidx.room.util.TableInfo;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DeviceInfoDatabase_Impl extends DeviceInfoDatabase {
  // Kotlin lazy in its default synchronized mode builds one DeviceInfoDao_Impl on first use and
  // returns that same object afterwards, even under concurrent calls.
  private final Lazy<DeviceInfoDao> _deviceInfoDao = LazyKt.lazy(() -> _deviceInfoDao_delegate$lambda$0(this));

  @Override
  @NotNull
  public RoomOpenDelegate createOpenDelegate() {
    // The first argument is the schema version and must equal the @Database version 6. The second
    // string is the same one that createAllTables writes into room_master_table.
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(6, "37512a36fe082c8b245b5d741acf9263", "8bccddc8ff67add939f34a3967b08e52") {
      @Override
      public void createAllTables(@NotNull final SQLiteConnection connection) {
        // The column set, types and nullability here must match the columns listed in
        // onValidateSchema. deviceAddress, not id, is the primary key, so id may be NULL and there
        // is at most one row per deviceAddress.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `deviceInfos` (`id` INTEGER, `deviceAddress` TEXT NOT NULL, `deviceName` TEXT, `type` INTEGER NOT NULL, `pid` INTEGER NOT NULL, `uid` INTEGER NOT NULL, `addressName` TEXT, `deviceUrl` TEXT, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `eq` TEXT, `connectAddress` TEXT, `bleAddress` TEXT, PRIMARY KEY(`deviceAddress`))");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 stores the string so that later opens can compare it with the one given to this
        // delegate.
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '37512a36fe082c8b245b5d741acf9263')");
      }

      @Override
      public void dropAllTables(@NotNull final SQLiteConnection connection) {
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `deviceInfos`");
      }

      @Override
      public void onCreate(@NotNull final SQLiteConnection connection) {
      }

      @Override
      public void onOpen(@NotNull final SQLiteConnection connection) {
        // Runs on each open, so change tracking for deviceInfos is in place on every connection
        // before observers rely on it.
        internalInitInvalidationTracker(connection);
      }

      @Override
      public void onPreMigrate(@NotNull final SQLiteConnection connection) {
        DBUtil.dropFtsSyncTriggers(connection);
      }

      @Override
      public void onPostMigrate(@NotNull final SQLiteConnection connection) {
      }

      @Override
      @NotNull
      public ValidationResult onValidateSchema(@NotNull final SQLiteConnection connection) {
        final Map<String, TableInfo.Column> _columnsDeviceInfos = new LinkedHashMap<String, TableInfo.Column>();
        // The arguments are name, SQL type, NOT NULL flag, primary-key position (0 means not part
        // of the key) and default value; only deviceAddress has position 1.
        _columnsDeviceInfos.put("id", new TableInfo.Column("id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceInfos.put("deviceAddress", new TableInfo.Column("deviceAddress", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceInfos.put("deviceName", new TableInfo.Column("deviceName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceInfos.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceInfos.put("pid", new TableInfo.Column("pid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceInfos.put("uid", new TableInfo.Column("uid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceInfos.put("addressName", new TableInfo.Column("addressName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceInfos.put("deviceUrl", new TableInfo.Column("deviceUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceInfos.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceInfos.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceInfos.put("eq", new TableInfo.Column("eq", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // connectAddress and bleAddress are nullable with no default, matching the ALTER TABLE
        // statements in the 4→5 and 5→6 migrations; adding them any other way in a migration would
        // make this check fail.
        _columnsDeviceInfos.put("connectAddress", new TableInfo.Column("connectAddress", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceInfos.put("bleAddress", new TableInfo.Column("bleAddress", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysDeviceInfos = new LinkedHashSet<TableInfo.ForeignKey>();
        final Set<TableInfo.Index> _indicesDeviceInfos = new LinkedHashSet<TableInfo.Index>();
        final TableInfo _infoDeviceInfos = new TableInfo("deviceInfos", _columnsDeviceInfos, _foreignKeysDeviceInfos, _indicesDeviceInfos);
        // Reads the live table definition from SQLite. equals compares columns, foreign keys and
        // indices, so an extra, missing or differently typed column fails validation.
        final TableInfo _existingDeviceInfos = TableInfo.Companion.read(connection, "deviceInfos");
        if (!_infoDeviceInfos.equals(_existingDeviceInfos)) {
          // On a mismatch the open is rejected, and the message carries both definitions, which
          // shows which column differs.
          return new ValidationResult(false, "deviceInfos(com.aldazo.contutor.newproject.database.device.DeviceInfo).\n"
                  + " Expected:\n" + _infoDeviceInfos + "\n"
                  + " Found:\n" + _existingDeviceInfos);
        }
        return new ValidationResult(true, null);
      }
    };
    return _openDelegate;
  }

  @Override
  public void clearAllTables() {
    // Removes every row of deviceInfos but keeps the table itself.
    super.performClear(false, "deviceInfos");
  }

  @Override
  @NotNull
  public List<Migration> createAutoMigrations(
      @NotNull final Map<KClass<? extends AutoMigrationSpec>, ? extends AutoMigrationSpec> autoMigrationSpecs) {
    // No automatic migrations are declared, so upgrades depend only on the hand-written migrations
    // registered in DeviceInfoDatabase.
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  @NotNull
  public Set<KClass<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecClasses() {
    final Set<KClass<? extends AutoMigrationSpec>> _autoMigrationSpecs = new LinkedHashSet<KClass<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecs;
  }

  @Override
  @NotNull
  public Map<KClass<?>, List<KClass<?>>> getRequiredTypeConverterClasses() {
    final Map<KClass<?>, List<KClass<?>>> _typeConvertersMap = new LinkedHashMap<KClass<?>, List<KClass<?>>>();
    // Declares that DeviceInfoDao needs whatever converters DeviceInfoDao_Impl reports.
    _typeConvertersMap.put(Reflection.getOrCreateKotlinClass(DeviceInfoDao.class), DeviceInfoDao_Impl.Companion.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NotNull
  public DeviceInfoDao deviceInfoDao() {
    return _deviceInfoDao.getValue();
  }

  private static DeviceInfoDao_Impl _deviceInfoDao_delegate$lambda$0(
      final DeviceInfoDatabase_Impl this$0) {
    return new DeviceInfoDao_Impl(this$0);
  }

  @Override
  @NotNull
  public InvalidationTracker createInvalidationTracker() {
    final Map<String, String> shadowTablesMap = new LinkedHashMap<String, String>();
    final Map<String, Set<String>> viewTables = new LinkedHashMap<String, Set<String>>();
    // The shadow-table and view maps are empty, so only the real deviceInfos table is tracked.
    return new InvalidationTracker(this, shadowTablesMap, viewTables, "deviceInfos");
  }
}
