/*
 * Concrete Room database for the device list. It supplies Room with the table DDL, the schema
 * expected in an opened file, the invalidation tracker and a lazily created DAO. When a file is
 * opened, Room drives the hooks of createOpenDelegate: createAllTables on a fresh file,
 * onPreMigrate before migrations, onValidateSchema to compare the result, and onOpen to start
 * change tracking. The DDL in createAllTables and the column map in onValidateSchema describe the
 * same 13 columns, so they must change together with the entity, or opening fails validation.
 */
package com.aldazo.contutor.newproject.database.devicelist.database;

import androidx.room.InvalidationTracker;

import com.aldazo.contutor.newproject.database.devicelist.dao.DeviceListDao;
import com.aldazo.contutor.newproject.database.devicelist.dao.DeviceListDao_Impl;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.RoomOpenDelegate;
import androidx.room.util.TableInfo;
import androidx.room.util.DBUtil;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;
import androidx.sqlite.SQLiteConnection;
import kotlin.Lazy;
import androidx.room.migration.Migration;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import androidx.room.migration.AutoMigrationSpec;
import androidx.sqlite.SQLite;
import kotlin.LazyKt;

public final class DeviceListDatabase_Impl extends DeviceListDatabase {
  @NotNull
  private final Lazy<DeviceListDao> _deviceListDao;

  @Override
  public void clearAllTables() {
    // Empties only beifa_device_list_info. The table itself and room_master_table remain.
    super.performClear(false, "beifa_device_list_info");
  }

  @Override
  public List<Migration> createAutoMigrations(Map<KClass<? extends AutoMigrationSpec>, ? extends AutoMigrationSpec> autoMigrationSpecs) {
    // No auto-migrations are declared, so upgrades rely only on the manual MIGRATION_1_2
    // registered in DeviceListDatabase.getDatabase.
    return new ArrayList<>();
  }

  @Override
  public Set<KClass<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecClasses() {
    return new LinkedHashSet<>();
  }

  @Override
  public Map<KClass<?>, List<KClass<?>>> getRequiredTypeConverterClasses() {
    Map<KClass<?>, List<KClass<?>>> _typeConvertersMap = new LinkedHashMap<KClass<?>, List<KClass<?>>>();
    // Keys the DAO class to the converter classes its implementation reports, so Room can check
    // that any converter it needs has been supplied.
    _typeConvertersMap.put(Reflection.getOrCreateKotlinClass(DeviceListDao.class), DeviceListDao_Impl.Companion.getRequiredConverters());
    return _typeConvertersMap;
  }

  @NotNull
  @Override
  public RoomOpenDelegate createOpenDelegate() {
    // The version 2 here must equal the @Database version. The first string is the same value that
    // createAllTables stores in room_master_table, and Room compares the two when the file is
    // opened.
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(2, "a47cf7067b2187ba6da420e81e9c6638", "f4f55174b3c933324c844b1ed02d51a1") {
      @Override
      public void createAllTables(@NotNull final SQLiteConnection connection) {
        Intrinsics.checkNotNullParameter(connection, "connection");
        // Declares createTime and updateTime directly, so a fresh install ends up with the same
        // columns as a version 1 file upgraded through MIGRATION_1_2.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `beifa_device_list_info` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `btAddress` TEXT, `bleMac` TEXT, `deviceName` TEXT, `pid` INTEGER NOT NULL, `vid` INTEGER NOT NULL, `chipType` INTEGER NOT NULL, `deviceType` INTEGER NOT NULL, `imageUrl` TEXT, `eq` TEXT, `connectState` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL)");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE overwrites the existing row with the same id instead of failing when
        // it already exists.
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a47cf7067b2187ba6da420e81e9c6638')");
      }

      @Override
      public void dropAllTables(@NotNull final SQLiteConnection connection) {
        Intrinsics.checkNotNullParameter(connection, "connection");
        // Drops only the entity table and leaves room_master_table in place.
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `beifa_device_list_info`");
      }

      @Override
      public void onCreate(@NotNull final SQLiteConnection connection) {
        Intrinsics.checkNotNullParameter(connection, "connection");
      }

      @Override
      public void onOpen(@NotNull final SQLiteConnection connection) {
        Intrinsics.checkNotNullParameter(connection, "connection");
        // Starts change tracking on this connection, which is what lets observable queries re-run
        // after writes to the table.
        internalInitInvalidationTracker(connection);
      }

      @Override
      public void onPreMigrate(@NotNull final SQLiteConnection connection) {
        Intrinsics.checkNotNullParameter(connection, "connection");
        // Removes any FTS sync triggers before migrations run. This schema declares no FTS table,
        // so there is nothing of its own to remove.
        DBUtil.dropFtsSyncTriggers(connection);
      }

      @Override
      public void onPostMigrate(@NotNull final SQLiteConnection connection) {
        Intrinsics.checkNotNullParameter(connection, "connection");
      }

      @Override
      public ValidationResult onValidateSchema(@NotNull final SQLiteConnection connection) {
        Intrinsics.checkNotNullParameter(connection, "connection");
        // Each Column gives the name, SQL type, NOT NULL flag, primary-key position (1 for id, 0
        // otherwise), default value and origin. The map must mirror the DDL in createAllTables
        // column by column.
        final Map<String, TableInfo.Column> _columnsBeifaDeviceListInfo = new LinkedHashMap<String, TableInfo.Column>();
        // notNull is true for id because the DDL declares it PRIMARY KEY AUTOINCREMENT NOT NULL.
        // Likewise, each TEXT column here is nullable and each INTEGER column is NOT NULL, exactly
        // as in the DDL.
        _columnsBeifaDeviceListInfo.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeifaDeviceListInfo.put("btAddress", new TableInfo.Column("btAddress", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeifaDeviceListInfo.put("bleMac", new TableInfo.Column("bleMac", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeifaDeviceListInfo.put("deviceName", new TableInfo.Column("deviceName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeifaDeviceListInfo.put("pid", new TableInfo.Column("pid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeifaDeviceListInfo.put("vid", new TableInfo.Column("vid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeifaDeviceListInfo.put("chipType", new TableInfo.Column("chipType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeifaDeviceListInfo.put("deviceType", new TableInfo.Column("deviceType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeifaDeviceListInfo.put("imageUrl", new TableInfo.Column("imageUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeifaDeviceListInfo.put("eq", new TableInfo.Column("eq", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeifaDeviceListInfo.put("connectState", new TableInfo.Column("connectState", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeifaDeviceListInfo.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBeifaDeviceListInfo.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysBeifaDeviceListInfo = new LinkedHashSet<TableInfo.ForeignKey>();
        final Set<TableInfo.Index> _indicesBeifaDeviceListInfo = new LinkedHashSet<TableInfo.Index>();
        final TableInfo _infoBeifaDeviceListInfo = new TableInfo("beifa_device_list_info", _columnsBeifaDeviceListInfo, _foreignKeysBeifaDeviceListInfo, _indicesBeifaDeviceListInfo);
        // Reads the columns, foreign keys and indices actually present in the opened file, so they
        // can be compared with the expected set.
        final TableInfo _existingBeifaDeviceListInfo = TableInfo.read(connection, "beifa_device_list_info");
        // Example: if a migration had added createTime without NOT NULL, its notNull flag would
        // differ. The tables would then be unequal, and the open would fail with the Expected and
        // Found descriptions below.
        if (!_infoBeifaDeviceListInfo.equals(_existingBeifaDeviceListInfo)) {
          return new ValidationResult(false, "beifa_device_list_info(com.aldazo.contutor.newproject.database.devicelist.bean.DeviceListInfo).\n"
                  + " Expected:\n" + _infoBeifaDeviceListInfo + "\n"
                  + " Found:\n" + _existingBeifaDeviceListInfo);
        }
        return new ValidationResult(true, null);
      }
    };
    return _openDelegate;
  }

  {
    // The lambda captures this, so the DAO runs its queries against this database instance.
    this._deviceListDao = LazyKt.lazy(() -> {
      return new DeviceListDao_Impl(this);
    });
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    final Map<String, String> shadowTablesMap = new LinkedHashMap<String, String>();
    final Map<String, Set<String>> viewTables = new LinkedHashMap<String, Set<String>>();
    // No shadow tables or views exist, so only beifa_device_list_info is tracked for changes.
    return new InvalidationTracker(this, shadowTablesMap, viewTables, "beifa_device_list_info");
  }

  @Nullable
  @Override
  public DeviceListDao deviceListDao() {
    // Forces the lazy value, so every call returns the same DAO object.
    return this._deviceListDao.getValue();
  }
}
