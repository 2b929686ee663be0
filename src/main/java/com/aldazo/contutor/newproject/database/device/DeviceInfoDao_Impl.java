/*
 * Implements DeviceInfoDao against the deviceInfos table with Room's SQLiteStatement API. Every
 * method passes a lambda to DBUtil.performBlocking, which supplies a connection and blocks the
 * caller until the lambda returns. Writes pass isReadOnly false and inTransaction true; reads pass
 * true and false. Each lambda prepares one SQL string, binds its arguments by 1-based position,
 * steps the statement and closes it in a finally block. Only the insert uses the
 * EntityInsertAdapter built in the constructor; the row readers map columns back into the
 * 13-argument DeviceInfo constructor.
 */
package com.aldazo.contutor.newproject.database.device;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import androidx.room.util.DBUtil;
import kotlin.jvm.internal.DefaultConstructorMarker;
import androidx.room.EntityInsertAdapter;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KClass;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import androidx.room.RoomDatabase;
import androidx.sqlite.SQLiteStatement;
import androidx.room.util.SQLiteStatementUtil;
import kotlin.Unit;

public final class DeviceInfoDao_Impl implements DeviceInfoDao {
   /**
    * The database every method hands to DBUtil.performBlocking. It is set once in the constructor
    * and shared by all calls.
    */
   @NotNull
   private final RoomDatabase db;
   /**
    * Built once per DAO instance and reused by every insertDeviceDB call. It holds both the INSERT
    * SQL and the code that binds a DeviceInfo to it.
    */
   @NotNull
   private final EntityInsertAdapter<DeviceInfo> insertAdapter;
   /**
    * Created eagerly when the class loads. It only exposes getRequiredConverters.
    */
   @NotNull
   public static final DeviceInfoDao_Impl.Companion Companion = new DeviceInfoDao_Impl.Companion((DefaultConstructorMarker)null);

   /**
    * The database must be non-null; Intrinsics throws at once otherwise. The adapter is built
    * here, so the DAO is ready before its first call.
    */
   public DeviceInfoDao_Impl(@NotNull RoomDatabase __db) {
      Intrinsics.checkNotNullParameter(__db, "__db");
      this.db = __db;
      this.insertAdapter = new EntityInsertAdapter<DeviceInfo>() {
         @Override
         public String createQuery() {
            // The column list fixes the parameter positions that bind must use: id is 1,
            // deviceAddress is 2, and so on up to bleAddress at 13. Reordering columns here
            // without changing bind would write values into the wrong columns. OR REPLACE makes a
            // row that clashes on a unique key replace the stored row.
            return "INSERT OR REPLACE INTO `deviceInfos` (`id`,`deviceAddress`,`deviceName`,`type`,`pid`,`uid`,`addressName`,`deviceUrl`,`latitude`,`longitude`,`eq`,`connectAddress`,`bleAddress`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
         }

         // Nullable fields are checked one by one so that a null becomes SQL NULL instead of text.
         // For example, an entity with id null and eq "x" binds NULL at slot 1 and "x" at slot 11.
         @Override
         public void bind(SQLiteStatement statement, DeviceInfo entity) {
            Intrinsics.checkNotNullParameter(statement, "statement");
            Intrinsics.checkNotNullParameter(entity, "entity");
            Integer id = entity.getId();
            if (id == null) {
               statement.bindNull(1);
            } else {
               statement.bindLong(1, id.intValue());
            }

            // deviceAddress is bound with no null check, so its getter is relied on to return
            // non-null text.
            statement.bindText(2, entity.getDeviceAddress());
            String text = entity.getDeviceName();
            if (text == null) {
               statement.bindNull(3);
            } else {
               statement.bindText(3, text);
            }

            // The int fields type, pid and uid are widened to long for binding. Slots 9 and 10
            // then take latitude and longitude as doubles.
            statement.bindLong(4, entity.getType());
            statement.bindLong(5, entity.getPid());
            statement.bindLong(6, entity.getUid());
            text = entity.getAddressName();
            if (text == null) {
               statement.bindNull(7);
            } else {
               statement.bindText(7, text);
            }

            text = entity.getDeviceUrl();
            if (text == null) {
               statement.bindNull(8);
            } else {
               statement.bindText(8, text);
            }

            statement.bindDouble(9, entity.getLatitude());
            statement.bindDouble(10, entity.getLongitude());
            text = entity.getEq();
            if (text == null) {
               statement.bindNull(11);
            } else {
               statement.bindText(11, text);
            }

            text = entity.getConnectAddress();
            if (text == null) {
               statement.bindNull(12);
            } else {
               statement.bindText(12, text);
            }

            text = entity.getBleAddress();
            if (text == null) {
               statement.bindNull(13);
            } else {
               statement.bindText(13, text);
            }

         }
      };
   }

   @Override
   public void insertDeviceDB(@NotNull DeviceInfo device) {
      Intrinsics.checkNotNullParameter(device, "device");
      // The flags are isReadOnly false and inTransaction true, so the insert runs inside a write
      // transaction.
      DBUtil.performBlocking(this.db, false, true, _connection -> {
         Intrinsics.checkNotNullParameter(_connection, "_connection");
         // The adapter prepares createQuery's SQL, calls bind with this entity, and steps the
         // statement once.
         this.insertAdapter.insert(_connection, device);
         // The lambda must return a value, so the write methods return Unit.INSTANCE and the
         // result is discarded.
         return Unit.INSTANCE;
      });
   }

   @Override
   public void deleteAllDevice() {
      DBUtil.performBlocking(this.db, false, true, _connection -> {
         Intrinsics.checkNotNullParameter(_connection, "_connection");
         // Has no WHERE clause, so every row in the table is removed. An empty table is left
         // unchanged.
         String _sql = "DELETE FROM deviceInfos";
         SQLiteStatement _stmt = _connection.prepare(_sql);

         try {
            _stmt.step();
         } finally {
            // Closing in finally releases the prepared statement even when step throws.
            _stmt.close();
         }

         return Unit.INSTANCE;
      });
   }

   @Override
   public void deleteDeviceByAddress(@NotNull String deviceAddress) {
      Intrinsics.checkNotNullParameter(deviceAddress, "deviceAddress");
      DBUtil.performBlocking(this.db, false, true, _connection -> {
         Intrinsics.checkNotNullParameter(_connection, "_connection");
         String _sql = "DELETE FROM deviceInfos WHERE deviceAddress = ?";
         SQLiteStatement _stmt = _connection.prepare(_sql);

         try {
            int _argIndex = 1;
            // The single placeholder is slot 1. Rows whose deviceAddress differs are untouched,
            // and an unknown address deletes nothing.
            _stmt.bindText(_argIndex, deviceAddress);
            _stmt.step();
         } finally {
            _stmt.close();
         }

         return Unit.INSTANCE;
      });
   }

   @Override
   public void updateDeviceAddressNameIfNotNull(@Nullable String deviceName, @Nullable String address) {
      DBUtil.performBlocking(this.db, false, true, _connection -> {
         Intrinsics.checkNotNullParameter(_connection, "_connection");
         String _sql = "UPDATE deviceInfos SET addressName = ? WHERE deviceAddress = ?";
         SQLiteStatement _stmt = _connection.prepare(_sql);

         try {
            int _argIndex = 1;
            // A null name is bound as NULL, so this call can clear addressName.
            if (deviceName == null) {
               _stmt.bindNull(_argIndex);
            } else {
               _stmt.bindText(_argIndex, deviceName);
            }

            ++_argIndex;
            // A null address binds NULL. SQL "= NULL" never matches, so the update then changes no
            // rows.
            if (address == null) {
               _stmt.bindNull(_argIndex);
            } else {
               _stmt.bindText(_argIndex, address);
            }

            _stmt.step();
         } finally {
            _stmt.close();
         }

         return Unit.INSTANCE;
      });
   }

   @Override
   public void updateDeviceNameIfNotNull(@Nullable String deviceName, @Nullable String address) {
      DBUtil.performBlocking(this.db, false, true, _connection -> {
         Intrinsics.checkNotNullParameter(_connection, "_connection");
         String _sql = "UPDATE deviceInfos SET deviceName = ? WHERE deviceAddress = ?";
         SQLiteStatement _stmt = _connection.prepare(_sql);

         try {
            int _argIndex = 1;
            // Same pattern as the addressName update: a null deviceName stores NULL, and only rows
            // whose deviceAddress equals address change.
            if (deviceName == null) {
               _stmt.bindNull(_argIndex);
            } else {
               _stmt.bindText(_argIndex, deviceName);
            }

            ++_argIndex;
            if (address == null) {
               _stmt.bindNull(_argIndex);
            } else {
               _stmt.bindText(_argIndex, address);
            }

            _stmt.step();
         } finally {
            _stmt.close();
         }

         return Unit.INSTANCE;
      });
   }

   @Override
   public void updateDeviceUrlIfNotNull(@Nullable String deviceUrl, @Nullable String eq, @Nullable String address) {
      DBUtil.performBlocking(this.db, false, true, _connection -> {
         Intrinsics.checkNotNullParameter(_connection, "_connection");
         String _sql = "UPDATE deviceInfos SET deviceUrl = ? , eq = ? WHERE deviceAddress = ?";
         SQLiteStatement _stmt = _connection.prepare(_sql);

         try {
            // Slots run deviceUrl 1, eq 2, address 3, and _argIndex is advanced between them. The
            // order must follow the placeholders in _sql.
            int _argIndex = 1;
            if (deviceUrl == null) {
               _stmt.bindNull(_argIndex);
            } else {
               _stmt.bindText(_argIndex, deviceUrl);
            }

            ++_argIndex;
            if (eq == null) {
               _stmt.bindNull(_argIndex);
            } else {
               _stmt.bindText(_argIndex, eq);
            }

            ++_argIndex;
            if (address == null) {
               _stmt.bindNull(_argIndex);
            } else {
               _stmt.bindText(_argIndex, address);
            }

            _stmt.step();
         } finally {
            _stmt.close();
         }

         return Unit.INSTANCE;
      });
   }

   @Override
   @NotNull
   public List<DeviceInfo> getDeviceBeanList() {
      // Reads use isReadOnly true and no transaction.
      return DBUtil.performBlocking(this.db, true, false, _connection -> {
         Intrinsics.checkNotNullParameter(_connection, "_connection");
         String _sql = "SELECT * FROM deviceInfos";
         SQLiteStatement _stmt = _connection.prepare(_sql);

         List<DeviceInfo> _result;
         try {
            // Column positions are looked up by name once, before the loop, rather than assumed
            // from SELECT * order. getColumnIndexOrThrow throws if a column is missing from the
            // result.
            int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
            int _columnIndexOfDeviceAddress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "deviceAddress");
            int _columnIndexOfDeviceName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "deviceName");
            int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
            int _columnIndexOfPid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pid");
            int _columnIndexOfUid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "uid");
            int _columnIndexOfAddressName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "addressName");
            int _columnIndexOfDeviceUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "deviceUrl");
            int _columnIndexOfLatitude = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "latitude");
            int _columnIndexOfLongitude = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "longitude");
            int _columnIndexOfEq = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "eq");
            int _columnIndexOfConnectAddress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "connectAddress");
            int _columnIndexOfBleAddress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bleAddress");
            _result = new ArrayList<>();

            // step returns true once per row, so an empty table yields an empty list rather than
            // null.
            while (_stmt.step()) {
               Integer id = null;
               if (!_stmt.isNull(_columnIndexOfId)) {
                  // The stored long is narrowed to int to fill the Integer id. A NULL id stays
                  // null.
                  id = (int)_stmt.getLong(_columnIndexOfId);
               }

               // deviceAddress is read without an isNull check, unlike the nullable text columns
               // below.
               String address = _stmt.getText(_columnIndexOfDeviceAddress);
               String deviceName = null;
               if (!_stmt.isNull(_columnIndexOfDeviceName)) {
                  deviceName = _stmt.getText(_columnIndexOfDeviceName);
               }

               int type = (int)_stmt.getLong(_columnIndexOfType);
               int pid = (int)_stmt.getLong(_columnIndexOfPid);
               int uid = (int)_stmt.getLong(_columnIndexOfUid);
               String addressName = null;
               if (!_stmt.isNull(_columnIndexOfAddressName)) {
                  addressName = _stmt.getText(_columnIndexOfAddressName);
               }

               String deviceUrl = null;
               if (!_stmt.isNull(_columnIndexOfDeviceUrl)) {
                  deviceUrl = _stmt.getText(_columnIndexOfDeviceUrl);
               }

               double latitude = _stmt.getDouble(_columnIndexOfLatitude);
               double longitude = _stmt.getDouble(_columnIndexOfLongitude);
               String eq = null;
               if (!_stmt.isNull(_columnIndexOfEq)) {
                  eq = _stmt.getText(_columnIndexOfEq);
               }

               String connectAddress = null;
               if (!_stmt.isNull(_columnIndexOfConnectAddress)) {
                  connectAddress = _stmt.getText(_columnIndexOfConnectAddress);
               }

               String bleAddress = null;
               if (!_stmt.isNull(_columnIndexOfBleAddress)) {
                  bleAddress = _stmt.getText(_columnIndexOfBleAddress);
               }

               // Argument order must match the DeviceInfo constructor: id, address, name, type,
               // pid, uid, addressName, url, latitude, longitude, eq, connectAddress, bleAddress.
               DeviceInfo item = new DeviceInfo(id, address, deviceName, type, pid, uid, addressName, deviceUrl, latitude, longitude, eq, connectAddress, bleAddress);
               _result.add(item);
            }
         } finally {
            _stmt.close();
         }

         // The list is assigned inside try, so it is only returned when the loop finished and the
         // statement closed normally.
         return _result;
      });
   }

   @Override
   @Nullable
   public DeviceInfo getDeviceByAddress(@NotNull String deviceAddress) {
      Intrinsics.checkNotNullParameter(deviceAddress, "deviceAddress");
      return DBUtil.performBlocking(this.db, true, false, _connection -> {
         Intrinsics.checkNotNullParameter(_connection, "_connection");
         String _sql = "SELECT * FROM deviceInfos WHERE deviceAddress = ?";
         SQLiteStatement _stmt = _connection.prepare(_sql);

         DeviceInfo info;
         try {
            // The address is bound before the column lookups. Binding does not depend on the
            // result columns, so this order is harmless.
            byte _argIndex = 1;
            _stmt.bindText(_argIndex, deviceAddress);
            int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
            int _columnIndexOfDeviceAddress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "deviceAddress");
            int _columnIndexOfDeviceName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "deviceName");
            int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
            int _columnIndexOfPid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pid");
            int _columnIndexOfUid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "uid");
            int _columnIndexOfAddressName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "addressName");
            int _columnIndexOfDeviceUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "deviceUrl");
            int _columnIndexOfLatitude = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "latitude");
            int _columnIndexOfLongitude = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "longitude");
            int _columnIndexOfEq = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "eq");
            int _columnIndexOfConnectAddress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "connectAddress");
            int _columnIndexOfBleAddress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bleAddress");
            // step is called at most once. A missing address gives null, and with duplicate
            // addresses only the first row SQLite returns is mapped.
            if (_stmt.step()) {
               Integer id;
               if (_stmt.isNull(_columnIndexOfId)) {
                  id = null;
               } else {
                  id = (int)_stmt.getLong(_columnIndexOfId);
               }

               String address = _stmt.getText(_columnIndexOfDeviceAddress);
               String deviceName = null;
               if (!_stmt.isNull(_columnIndexOfDeviceName)) {
                  deviceName = _stmt.getText(_columnIndexOfDeviceName);
               }

               int type = (int)_stmt.getLong(_columnIndexOfType);
               int pid = (int)_stmt.getLong(_columnIndexOfPid);
               int uid = (int)_stmt.getLong(_columnIndexOfUid);
               String addressName = null;
               if (!_stmt.isNull(_columnIndexOfAddressName)) {
                  addressName = _stmt.getText(_columnIndexOfAddressName);
               }

               String deviceUrl = null;
               if (!_stmt.isNull(_columnIndexOfDeviceUrl)) {
                  deviceUrl = _stmt.getText(_columnIndexOfDeviceUrl);
               }

               double latitude = _stmt.getDouble(_columnIndexOfLatitude);
               double longitude = _stmt.getDouble(_columnIndexOfLongitude);
               String eq = null;
               if (!_stmt.isNull(_columnIndexOfEq)) {
                  eq = _stmt.getText(_columnIndexOfEq);
               }

               String connectAddress = null;
               if (!_stmt.isNull(_columnIndexOfConnectAddress)) {
                  connectAddress = _stmt.getText(_columnIndexOfConnectAddress);
               }

               String bleAddress = null;
               if (!_stmt.isNull(_columnIndexOfBleAddress)) {
                  bleAddress = _stmt.getText(_columnIndexOfBleAddress);
               }

               info = new DeviceInfo(id, address, deviceName, type, pid, uid, addressName, deviceUrl, latitude, longitude, eq, connectAddress, bleAddress);
            } else {
               info = null;
            }
         } finally {
            _stmt.close();
         }

         return info;
      });
   }

   @Override
   @Nullable
   public String getDeviceName(@NotNull String deviceAddress) {
      Intrinsics.checkNotNullParameter(deviceAddress, "deviceAddress");
      return DBUtil.performBlocking(this.db, true, false, _connection -> {
         Intrinsics.checkNotNullParameter(_connection, "_connection");
         String _sql = "SELECT deviceName FROM deviceInfos WHERE deviceAddress = ?";
         SQLiteStatement _stmt = _connection.prepare(_sql);

         String result;
         try {
            byte _argIndex = 1;
            _stmt.bindText(_argIndex, deviceAddress);
            // The query selects one column, so it sits at index 0. The result is null when there
            // is no row or when deviceName is NULL. For example, a row with deviceName "Buds"
            // returns "Buds", and no row returns null.
            result = _stmt.step() && !_stmt.isNull(0) ? _stmt.getText(0) : null;
         } finally {
            _stmt.close();
         }

         return result;
      });
   }

   @Override
   @Nullable
   public String getDeviceNameByConnect(@NotNull String connectAddress) {
      Intrinsics.checkNotNullParameter(connectAddress, "connectAddress");
      return DBUtil.performBlocking(this.db, true, false, _connection -> {
         Intrinsics.checkNotNullParameter(_connection, "_connection");
         String _sql = "SELECT deviceName FROM deviceInfos WHERE connectAddress = ?";
         SQLiteStatement _stmt = _connection.prepare(_sql);

         String result;
         try {
            byte _argIndex = 1;
            _stmt.bindText(_argIndex, connectAddress);
            // Matches on connectAddress. If several rows share it, only the first returned row's
            // deviceName is used.
            result = _stmt.step() && !_stmt.isNull(0) ? _stmt.getText(0) : null;
         } finally {
            _stmt.close();
         }

         return result;
      });
   }

   @Override
   @Nullable
   public String getDeviceImg(@NotNull String deviceAddress) {
      Intrinsics.checkNotNullParameter(deviceAddress, "deviceAddress");
      return DBUtil.performBlocking(this.db, true, false, _connection -> {
         Intrinsics.checkNotNullParameter(_connection, "_connection");
         String _sql = "SELECT deviceUrl FROM deviceInfos WHERE deviceAddress = ?";
         SQLiteStatement _stmt = _connection.prepare(_sql);

         String result;
         try {
            byte _argIndex = 1;
            _stmt.bindText(_argIndex, deviceAddress);
            // Returns the stored deviceUrl text for the address, or null when there is no row or
            // the column is NULL.
            result = _stmt.step() && !_stmt.isNull(0) ? _stmt.getText(0) : null;
         } finally {
            _stmt.close();
         }

         return result;
      });
   }

   @Override
   @Nullable
   public String getDeviceEQ(@NotNull String deviceAddress) {
      Intrinsics.checkNotNullParameter(deviceAddress, "deviceAddress");
      return DBUtil.performBlocking(this.db, true, false, _connection -> {
         Intrinsics.checkNotNullParameter(_connection, "_connection");
         String _sql = "SELECT eq FROM deviceInfos WHERE deviceAddress = ?";
         SQLiteStatement _stmt = _connection.prepare(_sql);

         String result;
         try {
            byte _argIndex = 1;
            _stmt.bindText(_argIndex, deviceAddress);
            // Same single-column read for eq. null means no row or an eq stored as NULL.
            result = _stmt.step() && !_stmt.isNull(0) ? _stmt.getText(0) : null;
         } finally {
            _stmt.close();
         }

         return result;
      });
   }

   /**
    * Static holder for metadata about the DAO rather than per-instance state.
    */
   public static final class Companion {
      private Companion() {
      }

      @NotNull
      public final List<KClass<?>> getRequiredConverters() {
         // Returns an empty list, so this DAO declares no type converters. Every column maps
         // directly to text, long or double.
         return CollectionsKt.emptyList();
      }

      /**
       * This public constructor only delegates to the private one. It is used by the static
       * Companion field initializer, which passes a null marker.
       */
      public Companion(DefaultConstructorMarker $constructor_marker) {
         this();
      }
   }
}
