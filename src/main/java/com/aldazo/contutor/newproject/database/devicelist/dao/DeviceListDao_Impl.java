/*
 * Stores and reads device records in the SQLite table `beifa_device_list_info` through Room's
 * connection API. Each public method hands a private static worker to DBUtil.performBlocking
 * (writes inside a transaction, reads on a read-only connection), or to an invalidation-tracker
 * LiveData that reruns its query whenever that table changes. Whole-row writes go through two
 * adapters built in the constructor; each binds the entity's thirteen columns in the same fixed
 * order as its SQL. Single-column updates and the delete match rows by btAddress. Reads look up
 * column indexes by name, build an entity with its constructor and fill the remaining columns
 * through the id field and setters.
 */
package com.aldazo.contutor.newproject.database.devicelist.dao;

import androidx.lifecycle.LiveData;

import com.aldazo.contutor.newproject.database.devicelist.bean.DeviceListInfo;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KClass;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import androidx.room.util.SQLiteStatementUtil;
import kotlin.Unit;

/**
 * The class holds no mutable state; every call runs its SQL on the connection that DBUtil or the
 * invalidation tracker passes to the worker block.
 */
public final class DeviceListDao_Impl implements DeviceListDao {
   /**
    * Exposes getRequiredConverters, which reports that this DAO needs no type converters.
    */
   @NotNull
   public static final Companion Companion = new Companion(null);
   /**
    * Database that every query and LiveData runs against; checked non-null in the constructor.
    */
   @NotNull
   private final RoomDatabase __db;
   /**
    * Adapter for whole-row inserts. Its bind order must stay in step with the column list in its
    * createQuery.
    */
   @NotNull
   private final EntityInsertAdapter<DeviceListInfo> __insertAdapterOfDeviceListInfo;
   /**
    * Adapter for whole-row updates by id. It binds the same thirteen columns, then the id again as
    * the fourteenth value for the WHERE clause.
    */
   @NotNull
   private final EntityDeleteOrUpdateAdapter<DeviceListInfo> __updateAdapterOfDeviceListInfo;

   public DeviceListDao_Impl(@NotNull RoomDatabase __db) {
      // Fails at construction rather than at the first query if no database is given.
      Intrinsics.checkNotNullParameter(__db, "__db");
      this.__db = __db;
      this.__insertAdapterOfDeviceListInfo = new EntityInsertAdapter<DeviceListInfo>() {
         @Override
         public void bind(SQLiteStatement statement, DeviceListInfo entity) {
            Intrinsics.checkNotNullParameter(statement, "statement");
            Intrinsics.checkNotNullParameter(entity, "entity");
            // Placeholder 1 is the id. The SQL wraps it in nullif(?, 0), so an entity whose id is
            // 0 is written with a NULL id rather than 0.
            statement.bindLong(1, entity.id);
            // Nullable text columns bind an explicit SQL NULL, because bindText takes a non-null
            // string.
            if (entity.btAddress == null) {
               statement.bindNull(2);
            } else {
               statement.bindText(2, entity.btAddress);
            }

            if (entity.getBleMac() == null) {
               statement.bindNull(3);
            } else {
               statement.bindText(3, entity.getBleMac());
            }

            if (entity.getDeviceName() == null) {
               statement.bindNull(4);
            } else {
               statement.bindText(4, entity.getDeviceName());
            }

            // Numeric fields go through bindLong in placeholders 5 to 8, and then 11 to 13 below.
            // Each position follows the column list in createQuery.
            statement.bindLong(5, entity.getPid());
            statement.bindLong(6, entity.getVid());
            statement.bindLong(7, entity.getChipType());
            statement.bindLong(8, entity.getDeviceType());
            if (entity.getImageUrl() == null) {
               statement.bindNull(9);
            } else {
               statement.bindText(9, entity.getImageUrl());
            }

            if (entity.getEq() == null) {
               statement.bindNull(10);
            } else {
               statement.bindText(10, entity.getEq());
            }

            statement.bindLong(11, entity.getConnectState());
            statement.bindLong(12, entity.getCreateTime());
            statement.bindLong(13, entity.getUpdateTime());
         }

         @Override
         public String createQuery() {
            // With OR REPLACE, if the new row clashes with an existing row on a unique or
            // primary-key constraint, SQLite deletes the old row and inserts this one. Inserting a
            // record with an id already in the table therefore overwrites that row instead of
            // failing.
            return "INSERT OR REPLACE INTO `beifa_device_list_info` (`id`,`btAddress`,`bleMac`,`deviceName`,`pid`,`vid`,`chipType`,`deviceType`,`imageUrl`,`eq`,`connectState`,`createTime`,`updateTime`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
         }
      };
      this.__updateAdapterOfDeviceListInfo = new EntityDeleteOrUpdateAdapter<DeviceListInfo>() {
         @Override
         public void bind(SQLiteStatement statement, DeviceListInfo entity) {
            Intrinsics.checkNotNullParameter(statement, "statement");
            Intrinsics.checkNotNullParameter(entity, "entity");
            // Positions 1 to 13 mirror the insert adapter's binding exactly, so any change to the
            // column order must be made in both adapters.
            statement.bindLong(1, entity.id);
            if (entity.btAddress == null) {
               statement.bindNull(2);
            } else {
               statement.bindText(2, entity.btAddress);
            }

            if (entity.getBleMac() == null) {
               statement.bindNull(3);
            } else {
               statement.bindText(3, entity.getBleMac());
            }

            if (entity.getDeviceName() == null) {
               statement.bindNull(4);
            } else {
               statement.bindText(4, entity.getDeviceName());
            }

            statement.bindLong(5, entity.getPid());
            statement.bindLong(6, entity.getVid());
            statement.bindLong(7, entity.getChipType());
            statement.bindLong(8, entity.getDeviceType());
            if (entity.getImageUrl() == null) {
               statement.bindNull(9);
            } else {
               statement.bindText(9, entity.getImageUrl());
            }

            if (entity.getEq() == null) {
               statement.bindNull(10);
            } else {
               statement.bindText(10, entity.getEq());
            }

            statement.bindLong(11, entity.getConnectState());
            statement.bindLong(12, entity.getCreateTime());
            statement.bindLong(13, entity.getUpdateTime());
            // Placeholder 14 feeds WHERE `id` = ?. The row is found by the entity's current id,
            // and SET `id` writes the same value back.
            statement.bindLong(14, entity.id);
         }

         @Override
         public String createQuery() {
            // OR ABORT makes a constraint violation undo this statement and raise an error. An id
            // that matches no row changes nothing and raises nothing.
            return "UPDATE OR ABORT `beifa_device_list_info` SET `id` = ?,`btAddress` = ?,`bleMac` = ?,`deviceName` = ?,`pid` = ?,`vid` = ?,`chipType` = ?,`deviceType` = ?,`imageUrl` = ?,`eq` = ?,`connectState` = ?,`createTime` = ?,`updateTime` = ? WHERE `id` = ?";
         }
      };
   }

   @Override
   public void deleteByBtAddress(@Nullable String btAddress) {
      // The flags ask for a writable connection inside a transaction. The worker's Unit result is
      // discarded.
      DBUtil.performBlocking(this.__db, false, true, (_connection) -> {
         return deleteByBtAddress$lambda$0(btAddress, _connection);
      });
   }

   @Override
   @Nullable
   public List<String> getAllBleMacs() {
      // Runs read-only and outside a transaction; returns the list the worker builds while
      // stepping the statement.
      return DBUtil.performBlocking(this.__db, true, false, (_connection) -> {
         return getAllBleMacs$lambda$1(_connection);
      });
   }

   @Override
   @Nullable
   public List<String> getAllBtAddresses() {
      return DBUtil.performBlocking(this.__db, true, false, (_connection) -> {
         return getAllBtAddresses$lambda$2(_connection);
      });
   }

   @Override
   @Nullable
   public List<DeviceListInfo> getAllDeviceInfo() {
      return DBUtil.performBlocking(this.__db, true, false, (_connection) -> {
         return getAllDeviceInfo$lambda$3(_connection);
      });
   }

   @Override
   @Nullable
   public LiveData<List<DeviceListInfo>> getAllDeviceInfoLiveData() {
      // Room watches the named table. When a write invalidates it, the LiveData reruns the worker
      // and delivers a fresh list to active observers. The false flag runs the query outside a
      // transaction.
      return this.__db.getInvalidationTracker().createLiveData(new java.lang.String[]{"beifa_device_list_info"}, false, (_connection) -> {
         return getAllDeviceInfoLiveData$lambda$4(_connection);
      });
   }

   @Override
   @Nullable
   public LiveData<Integer> getDeviceCountLiveData() {
      // Watches the same table as the list above. Any write to it reruns the count query, even a
      // write that leaves the count unchanged.
      return this.__db.getInvalidationTracker().createLiveData(new java.lang.String[]{"beifa_device_list_info"}, false, (_connection) -> {
         return getDeviceCountLiveData$lambda$5(_connection);
      });
   }

   @Override
   @Nullable
   public DeviceListInfo getDeviceInfo(@Nullable String btAddress) {
      // Looks up a single record. The result is null when no row matches.
      return DBUtil.performBlocking(this.__db, true, false, (_connection) -> {
         return getDeviceInfo$lambda$6(btAddress, _connection);
      });
   }

   @Override
   public void insert(@Nullable DeviceListInfo deviceInfo) {
      // Runs the insert adapter inside a write transaction, so an entity with an existing id
      // replaces that row.
      DBUtil.performBlocking(this.__db, false, true, (_connection) -> {
         return insert$lambda$10(this, deviceInfo, _connection);
      });
   }

   @Override
   public void updateDevice(@Nullable DeviceListInfo deviceInfo) {
      DBUtil.performBlocking(this.__db, false, true, (_connection) -> {
         // Writes every column of the given entity over the row that has the same id.
         return updateDevice$lambda$11(this, deviceInfo, _connection);
      });
   }

   @Override
   public void updateDeviceEq(@Nullable String btAddress, @Nullable String eq) {
      DBUtil.performBlocking(this.__db, false, true, (_connection) -> {
         // The arguments reach the worker as (eq, btAddress), which is the order of its SQL
         // placeholders.
         return updateDeviceEq$lambda$12(eq, btAddress, _connection);
      });
   }

   @Override
   public void updateDeviceImageUrl(@Nullable String btAddress, @Nullable String imageUrl) {
      DBUtil.performBlocking(this.__db, false, true, (_connection) -> {
         return updateDeviceImageUrl$lambda$13(imageUrl, btAddress, _connection);
      });
   }

   @Override
   public void updateDeviceName(@Nullable String btAddress, @Nullable String deviceName) {
      DBUtil.performBlocking(this.__db, false, true, (_connection) -> {
         return updateDeviceName$lambda$14(deviceName, btAddress, _connection);
      });
   }

   private static final Unit deleteByBtAddress$lambda$0(String btAddress, SQLiteConnection _connection) {
      Intrinsics.checkNotNullParameter(_connection, "_connection");
      // Deletes every row whose btAddress equals the argument. A null argument binds NULL, and
      // `btAddress = NULL` is never true in SQL, so nothing is deleted.
      SQLiteStatement _stmt = _connection.prepare("DELETE FROM beifa_device_list_info WHERE btAddress = ? ");

      try {
         if (btAddress == null) {
            _stmt.bindNull(1);
         } else {
            _stmt.bindText(1, btAddress);
         }

         // For a DELETE, a single step runs the whole statement.
         _stmt.step();
      } finally {
         // The prepared statement is closed even when binding or stepping throws, and the error
         // still reaches the caller through performBlocking.
         _stmt.close();
      }

      return Unit.INSTANCE;
   }

   private static final List<String> getAllBleMacs$lambda$1(SQLiteConnection _connection) {
      Intrinsics.checkNotNullParameter(_connection, "_connection");
      // The query has no ORDER BY, so list order is whatever SQLite returns.
      SQLiteStatement _stmt = _connection.prepare("SELECT bleMac FROM beifa_device_list_info");

      List<String> _result;
      try {
         _result = new ArrayList<>();

         // Each step yields one row until step returns false. On an empty table the list stays
         // empty.
         while (_stmt.step()) {
            String item;
            // NULL columns become null entries rather than being skipped. The list length
            // therefore equals the row count, and duplicates are kept.
            if (_stmt.isNull(0)) {
               item = null;
            } else {
               item = _stmt.getText(0);
            }

            _result.add(item);
         }
      } finally {
         _stmt.close();
      }

      return _result;
   }

   private static final List<String> getAllBtAddresses$lambda$2(SQLiteConnection _connection) {
      Intrinsics.checkNotNullParameter(_connection, "_connection");
      // Collects rows the same way as the bleMac worker, but from the btAddress column; null and
      // duplicate values are kept.
      SQLiteStatement _stmt = _connection.prepare("SELECT btAddress FROM beifa_device_list_info");

      List<String> _result;
      try {
         _result = new ArrayList<>();

         while (_stmt.step()) {
            String item;
            if (_stmt.isNull(0)) {
               item = null;
            } else {
               item = _stmt.getText(0);
            }

            _result.add(item);
         }
      } finally {
         _stmt.close();
      }

      return _result;
   }

   private static final List<DeviceListInfo> getAllDeviceInfo$lambda$3(SQLiteConnection _connection) {
      Intrinsics.checkNotNullParameter(_connection, "_connection");
      // Returns the newest updateTime first. Rows with equal updateTime come back in no defined
      // order.
      SQLiteStatement _stmt = _connection.prepare("SELECT * FROM beifa_device_list_info ORDER BY updateTime DESC");

      List<DeviceListInfo> _result;
      try {
         // Column positions are resolved by name once, before the loop, so the mapping does not
         // depend on the column order of SELECT *. A missing column throws here.
         int _cursorIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
         int _cursorIndexOfBtAddress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "btAddress");
         int _cursorIndexOfBleMac = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bleMac");
         int _cursorIndexOfDeviceName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "deviceName");
         int _cursorIndexOfPid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pid");
         int _cursorIndexOfVid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vid");
         int _cursorIndexOfChipType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "chipType");
         int _cursorIndexOfDeviceType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "deviceType");
         int _cursorIndexOfImageUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "imageUrl");
         // The variable name differs from the column it resolves, which is eq.
         int _cursorIndexOfMode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "eq");
         int _cursorIndexOfConnectState = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "connectState");
         int _cursorIndexOfCreateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createTime");
         int _cursorIndexOfUpdateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updateTime");
         // The list is created only after every index resolves, so a missing column ends the call
         // before any row is read.
         _result = new ArrayList<>();

         while (_stmt.step()) {
            String _tmpBtAddress;
            if (_stmt.isNull(_cursorIndexOfBtAddress)) {
               _tmpBtAddress = null;
            } else {
               _tmpBtAddress = _stmt.getText(_cursorIndexOfBtAddress);
            }

            String _tmpBleMac;
            if (_stmt.isNull(_cursorIndexOfBleMac)) {
               _tmpBleMac = null;
            } else {
               _tmpBleMac = _stmt.getText(_cursorIndexOfBleMac);
            }

            String _tmpDeviceName;
            if (_stmt.isNull(_cursorIndexOfDeviceName)) {
               _tmpDeviceName = null;
            } else {
               _tmpDeviceName = _stmt.getText(_cursorIndexOfDeviceName);
            }

            // The constructor takes btAddress, bleMac, deviceName, pid, vid, deviceType and
            // connectState, in that order. The other six columns are applied right after, through
            // the id field and setters. Each (int) cast keeps only the low 32 bits of the stored
            // long, so a stored 4294967297 arrives as 1.
            DeviceListInfo _item_3 = new DeviceListInfo(
               _tmpBtAddress,
               _tmpBleMac,
               _tmpDeviceName,
               (int)_stmt.getLong(_cursorIndexOfPid),
               (int)_stmt.getLong(_cursorIndexOfVid),
               (int)_stmt.getLong(_cursorIndexOfDeviceType),
               (int)_stmt.getLong(_cursorIndexOfConnectState)
            );
            // The id stays a long, unlike the int-cast columns above.
            _item_3.id = _stmt.getLong(_cursorIndexOfId);
            _item_3.setChipType((int)_stmt.getLong(_cursorIndexOfChipType));
            String _tmpImageUrl;
            if (_stmt.isNull(_cursorIndexOfImageUrl)) {
               _tmpImageUrl = null;
            } else {
               _tmpImageUrl = _stmt.getText(_cursorIndexOfImageUrl);
            }

            _item_3.setImageUrl(_tmpImageUrl);
            // Starts as null and is replaced only when the column holds a value. The result is the
            // same as the if/else form used for the other text columns.
            String _tmpEq = null;
            if (!_stmt.isNull(_cursorIndexOfMode)) {
               _tmpEq = _stmt.getText(_cursorIndexOfMode);
            }

            _item_3.setEq(_tmpEq);
            _item_3.setCreateTime(_stmt.getLong(_cursorIndexOfCreateTime));
            _item_3.setUpdateTime(_stmt.getLong(_cursorIndexOfUpdateTime));
            _result.add(_item_3);
         }
      } finally {
         _stmt.close();
      }

      return _result;
   }

   private static final List<DeviceListInfo> getAllDeviceInfoLiveData$lambda$4(SQLiteConnection _connection) {
      Intrinsics.checkNotNullParameter(_connection, "_connection");
      // Uses the same query and row mapping as the plain list worker. Keep both in step when
      // columns change.
      SQLiteStatement _stmt = _connection.prepare("SELECT * FROM beifa_device_list_info ORDER BY updateTime DESC");

      List<DeviceListInfo> _result;
      try {
         int _cursorIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
         int _cursorIndexOfBtAddress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "btAddress");
         int _cursorIndexOfBleMac = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bleMac");
         int _cursorIndexOfDeviceName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "deviceName");
         int _cursorIndexOfPid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pid");
         int _cursorIndexOfVid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vid");
         int _cursorIndexOfChipType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "chipType");
         int _cursorIndexOfDeviceType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "deviceType");
         int _cursorIndexOfImageUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "imageUrl");
         int _cursorIndexOfMode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "eq");
         int _cursorIndexOfConnectState = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "connectState");
         int _cursorIndexOfCreateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createTime");
         int _cursorIndexOfUpdateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updateTime");
         _result = new ArrayList<>();

         while (_stmt.step()) {
            String _tmpBtAddress;
            if (_stmt.isNull(_cursorIndexOfBtAddress)) {
               _tmpBtAddress = null;
            } else {
               _tmpBtAddress = _stmt.getText(_cursorIndexOfBtAddress);
            }

            String _tmpBleMac;
            if (_stmt.isNull(_cursorIndexOfBleMac)) {
               _tmpBleMac = null;
            } else {
               _tmpBleMac = _stmt.getText(_cursorIndexOfBleMac);
            }

            String _tmpDeviceName;
            if (_stmt.isNull(_cursorIndexOfDeviceName)) {
               _tmpDeviceName = null;
            } else {
               _tmpDeviceName = _stmt.getText(_cursorIndexOfDeviceName);
            }

            // Same constructor argument order and int narrowing as in the plain list worker.
            DeviceListInfo _item_3 = new DeviceListInfo(
               _tmpBtAddress,
               _tmpBleMac,
               _tmpDeviceName,
               (int)_stmt.getLong(_cursorIndexOfPid),
               (int)_stmt.getLong(_cursorIndexOfVid),
               (int)_stmt.getLong(_cursorIndexOfDeviceType),
               (int)_stmt.getLong(_cursorIndexOfConnectState)
            );
            _item_3.id = _stmt.getLong(_cursorIndexOfId);
            _item_3.setChipType((int)_stmt.getLong(_cursorIndexOfChipType));
            String _tmpImageUrl;
            if (_stmt.isNull(_cursorIndexOfImageUrl)) {
               _tmpImageUrl = null;
            } else {
               _tmpImageUrl = _stmt.getText(_cursorIndexOfImageUrl);
            }

            _item_3.setImageUrl(_tmpImageUrl);
            String _tmpEq = null;
            if (!_stmt.isNull(_cursorIndexOfMode)) {
               _tmpEq = _stmt.getText(_cursorIndexOfMode);
            }

            _item_3.setEq(_tmpEq);
            _item_3.setCreateTime(_stmt.getLong(_cursorIndexOfCreateTime));
            _item_3.setUpdateTime(_stmt.getLong(_cursorIndexOfUpdateTime));
            _result.add(_item_3);
         }
      } finally {
         _stmt.close();
      }

      return _result;
   }

   private static final Integer getDeviceCountLiveData$lambda$5(SQLiteConnection _connection) {
      Intrinsics.checkNotNullParameter(_connection, "_connection");
      // COUNT(*) always returns exactly one row, so an empty table gives 0 rather than null.
      SQLiteStatement _stmt = _connection.prepare("SELECT COUNT(*) FROM beifa_device_list_info");

      Integer _result;
      try {
         if (_stmt.step() && !_stmt.isNull(0)) {
            // The count is narrowed to int before boxing.
            _result = Integer.valueOf((int)_stmt.getLong(0));
         } else {
            _result = null;
         }
      } finally {
         _stmt.close();
      }

      return _result;
   }

   private static final DeviceListInfo getDeviceInfo$lambda$6(String btAddress, SQLiteConnection _connection) {
      Intrinsics.checkNotNullParameter(_connection, "_connection");
      // A null btAddress matches no row, so the result is null. If several rows share the address,
      // only the first one stepped is mapped, and with no ORDER BY which row that is has no
      // defined order.
      SQLiteStatement _stmt = _connection.prepare("SELECT * FROM beifa_device_list_info  WHERE btAddress = ? ");

      DeviceListInfo _result;
      try {
         if (btAddress == null) {
            _stmt.bindNull(1);
         } else {
            _stmt.bindText(1, btAddress);
         }

         // Indexes are resolved after binding and before the single step.
         int _cursorIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
         int _cursorIndexOfBtAddress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "btAddress");
         int _cursorIndexOfBleMac = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bleMac");
         int _cursorIndexOfDeviceName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "deviceName");
         int _cursorIndexOfPid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pid");
         int _cursorIndexOfVid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vid");
         int _cursorIndexOfChipType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "chipType");
         int _cursorIndexOfDeviceType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "deviceType");
         int _cursorIndexOfImageUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "imageUrl");
         int _cursorIndexOfMode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "eq");
         int _cursorIndexOfConnectState = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "connectState");
         int _cursorIndexOfCreateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createTime");
         int _cursorIndexOfUpdateTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updateTime");
         // One step only. True means a row matched and is mapped below; false leaves the result
         // null.
         if (_stmt.step()) {
            String _tmpBtAddress;
            if (_stmt.isNull(_cursorIndexOfBtAddress)) {
               _tmpBtAddress = null;
            } else {
               _tmpBtAddress = _stmt.getText(_cursorIndexOfBtAddress);
            }

            String _tmpBleMac;
            if (_stmt.isNull(_cursorIndexOfBleMac)) {
               _tmpBleMac = null;
            } else {
               _tmpBleMac = _stmt.getText(_cursorIndexOfBleMac);
            }

            String _tmpDeviceName;
            if (_stmt.isNull(_cursorIndexOfDeviceName)) {
               _tmpDeviceName = null;
            } else {
               _tmpDeviceName = _stmt.getText(_cursorIndexOfDeviceName);
            }

            _result = new DeviceListInfo(
               _tmpBtAddress,
               _tmpBleMac,
               _tmpDeviceName,
               (int)_stmt.getLong(_cursorIndexOfPid),
               (int)_stmt.getLong(_cursorIndexOfVid),
               (int)_stmt.getLong(_cursorIndexOfDeviceType),
               (int)_stmt.getLong(_cursorIndexOfConnectState)
            );
            // Fills id and the remaining columns exactly as the list workers do.
            _result.id = _stmt.getLong(_cursorIndexOfId);
            _result.setChipType((int)_stmt.getLong(_cursorIndexOfChipType));
            String _tmpImageUrl;
            if (_stmt.isNull(_cursorIndexOfImageUrl)) {
               _tmpImageUrl = null;
            } else {
               _tmpImageUrl = _stmt.getText(_cursorIndexOfImageUrl);
            }

            _result.setImageUrl(_tmpImageUrl);
            String _tmpEq;
            if (_stmt.isNull(_cursorIndexOfMode)) {
               _tmpEq = null;
            } else {
               _tmpEq = _stmt.getText(_cursorIndexOfMode);
            }

            _result.setEq(_tmpEq);
            _result.setCreateTime(_stmt.getLong(_cursorIndexOfCreateTime));
            _result.setUpdateTime(_stmt.getLong(_cursorIndexOfUpdateTime));
         } else {
            _result = null;
         }
      } finally {
         _stmt.close();
      }

      return _result;
   }

   private static final Unit insert$lambda$10(DeviceListDao_Impl __this, DeviceListInfo deviceInfo, SQLiteConnection _connection) {
      Intrinsics.checkNotNullParameter(_connection, "_connection");
      // The adapter prepares the statement from its createQuery, binds deviceInfo and executes it
      // on this connection.
      __this.__insertAdapterOfDeviceListInfo.insert(_connection, deviceInfo);
      return Unit.INSTANCE;
   }

   private static final Unit updateDevice$lambda$11(DeviceListDao_Impl __this, DeviceListInfo deviceInfo, SQLiteConnection _connection) {
      Intrinsics.checkNotNullParameter(_connection, "_connection");
      // handle prepares the UPDATE, binds all thirteen columns plus the id as the fourteenth
      // value, and executes it.
      __this.__updateAdapterOfDeviceListInfo.handle(_connection, deviceInfo);
      return Unit.INSTANCE;
   }

   private static final Unit updateDeviceEq$lambda$12(String eq, String btAddress, SQLiteConnection _connection) {
      Intrinsics.checkNotNullParameter(_connection, "_connection");
      // Changes only the eq column of rows matching btAddress. Other columns, updateTime included,
      // are left as they were. A null btAddress updates no row, and a null eq stores NULL.
      SQLiteStatement _stmt = _connection.prepare("UPDATE beifa_device_list_info SET eq = ? WHERE btAddress = ?");

      try {
         if (eq == null) {
            _stmt.bindNull(1);
         } else {
            _stmt.bindText(1, eq);
         }

         if (btAddress == null) {
            _stmt.bindNull(2);
         } else {
            _stmt.bindText(2, btAddress);
         }

         // One step executes the UPDATE. The number of rows changed is not read or returned.
         _stmt.step();
      } finally {
         _stmt.close();
      }

      return Unit.INSTANCE;
   }

   private static final Unit updateDeviceImageUrl$lambda$13(String imageUrl, String btAddress, SQLiteConnection _connection) {
      Intrinsics.checkNotNullParameter(_connection, "_connection");
      // Changes only imageUrl on rows matching btAddress, with the same null handling as the eq
      // update: a null address matches nothing, and a null URL stores NULL.
      SQLiteStatement _stmt = _connection.prepare("UPDATE beifa_device_list_info SET imageUrl = ? WHERE btAddress = ?");

      try {
         if (imageUrl == null) {
            _stmt.bindNull(1);
         } else {
            _stmt.bindText(1, imageUrl);
         }

         if (btAddress == null) {
            _stmt.bindNull(2);
         } else {
            _stmt.bindText(2, btAddress);
         }

         _stmt.step();
      } finally {
         _stmt.close();
      }

      return Unit.INSTANCE;
   }

   private static final Unit updateDeviceName$lambda$14(String deviceName, String btAddress, SQLiteConnection _connection) {
      Intrinsics.checkNotNullParameter(_connection, "_connection");
      // Changes only deviceName on rows matching btAddress. A null address updates nothing, and a
      // null name stores NULL.
      SQLiteStatement _stmt = _connection.prepare("UPDATE beifa_device_list_info SET deviceName = ? WHERE btAddress = ?");

      try {
         if (deviceName == null) {
            _stmt.bindNull(1);
         } else {
            _stmt.bindText(1, deviceName);
         }

         if (btAddress == null) {
            _stmt.bindNull(2);
         } else {
            _stmt.bindText(2, btAddress);
         }

         _stmt.step();
      } finally {
         // Closing in finally frees the statement even if binding fails partway.
         _stmt.close();
      }

      return Unit.INSTANCE;
   }

   public static final class Companion {
      public Companion(DefaultConstructorMarker marker) {
         this();
      }

      private Companion() {
      }

      @NotNull
      public final List<KClass<?>> getRequiredConverters() {
         // An empty list means this DAO's queries need no custom type converters registered on the
         // database.
         return CollectionsKt.emptyList();
      }
   }
}
