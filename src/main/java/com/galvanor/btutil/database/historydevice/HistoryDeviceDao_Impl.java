/*
 * Stores and reads HhScanDevice records in the history_devices table through the Room library.
 * Writes (insert, update, clearAll) run in a writable transaction via DBUtil.performSuspending,
 * and lookups run read-only without a transaction. Each database call prepares a statement, binds
 * arguments, reads or steps rows, and closes the statement in a finally block. Every SELECT maps
 * rows with the same eleven-column layout, and the two nested adapters bind the same columns in
 * the same order for writes. observeHistory returns a Flow that re-runs the list query whenever
 * the table changes, and insertOrUpdate and the *ForJava methods hand off to the interface's
 * default bodies.
 */
package com.galvanor.btutil.database.historydevice;

import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.Continuation;
import androidx.room.util.DBUtil;
import kotlin.jvm.internal.DefaultConstructorMarker;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import kotlinx.coroutines.flow.Flow;
import androidx.room.coroutines.FlowUtil;
import kotlin.jvm.internal.Intrinsics;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.reflect.KClass;
import kotlin.collections.CollectionsKt;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.NotNull;
import androidx.room.Query;
import androidx.room.RoomDatabase;
import androidx.sqlite.SQLiteStatement;
import androidx.room.util.SQLiteStatementUtil;
import kotlin.Unit;

/**
 * Holds one RoomDatabase and two statement adapters. The constructor creates the adapters once,
 * and they are reused for every insert and update call.
 */
public final class HistoryDeviceDao_Impl implements HistoryDeviceDao {
   @NotNull
   public static final HistoryDeviceDao_Impl.Companion Companion = new HistoryDeviceDao_Impl.Companion(null);
   @NotNull
   private final RoomDatabase __db;
   @NotNull
   private final EntityInsertAdapter<HhScanDevice> __insertAdapterOfHhScanDevice;
   @NotNull
   private final EntityDeleteOrUpdateAdapter<HhScanDevice> __updateAdapterOfHhScanDevice;

   public HistoryDeviceDao_Impl(@NotNull RoomDatabase __db) {
      // Fails at once if Java code passes a null database, instead of failing later inside a
      // query.
      Intrinsics.checkNotNullParameter(__db, "__db");
      this.__db = __db;
      this.__insertAdapterOfHhScanDevice = new InsertAdapter();
      this.__updateAdapterOfHhScanDevice = new UpdateAdapter();
   }

   @Override
   @Nullable
   public Object insert(@NotNull final HhScanDevice device, @NotNull Continuation<? super Unit> $completion) {
      // The flags false, true ask for a writable connection with the block wrapped in a
      // transaction. If the block throws, the insert is not kept.
      Object _result = DBUtil.performSuspending(this.__db, false, true, _connection -> {
         Intrinsics.checkNotNullParameter(_connection, "_connection");
         // The adapter prepares its INSERT OR REPLACE statement, binds the device's fields, and
         // executes it on this connection.
         HistoryDeviceDao_Impl.this.__insertAdapterOfHhScanDevice.insert(_connection, device);
         return Unit.INSTANCE;
      }, $completion);
      // If the database work suspended, the marker goes back to the caller and the coroutine
      // resumes later; otherwise the write finished synchronously and Unit is returned.
      if (_result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
         return _result;
      }
      return Unit.INSTANCE;
   }

   @Override
   @Nullable
   public Object insertOrUpdate(@NotNull HhScanDevice device, @NotNull Continuation<? super Unit> $completion) {
      // Has no SQL of its own and uses the default body declared on HistoryDeviceDao.
      return HistoryDeviceDao.super.insertOrUpdate(device, $completion);
   }

   @Override
   public void insertOrUpdateForJava(@NotNull HhScanDevice device) throws InterruptedException {
      // Blocking variant that relies entirely on the interface's default implementation.
      HistoryDeviceDao.super.insertOrUpdateForJava(device);
   }

   @Override
   @Nullable
   public Object update(@NotNull final HhScanDevice device, @NotNull Continuation<? super Unit> $completion) {
      // Writable connection inside a transaction, as in insert.
      Object _result = DBUtil.performSuspending(this.__db, false, true, _connection -> {
         Intrinsics.checkNotNullParameter(_connection, "_connection");
         // handle binds all columns plus the id for the WHERE clause and runs the UPDATE. A device
         // whose id matches no row changes nothing and raises no error here.
         HistoryDeviceDao_Impl.this.__updateAdapterOfHhScanDevice.handle(_connection, device);
         return Unit.INSTANCE;
      }, $completion);
      // Same suspension handling as insert: the marker is passed through unchanged, and Unit is
      // returned otherwise.
      if (_result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
         return _result;
      }
      return Unit.INSTANCE;
   }

   @Override
   @Nullable
   public Object clearAll(@NotNull Continuation<? super Unit> $completion) {
      Object _result = DBUtil.performSuspending(this.__db, false, true, _connection -> {
         Intrinsics.checkNotNullParameter(_connection, "_connection");
         // Has no WHERE clause, so every row is removed. On an empty table the statement succeeds
         // and changes nothing.
         SQLiteStatement _stmt = _connection.prepare("DELETE FROM history_devices");

         try {
            // A single step executes the DELETE, because it returns no rows to iterate.
            _stmt.step();
            return Unit.INSTANCE;
         } finally {
            // Closing in finally releases the statement even when step throws, so the connection
            // is not left holding it.
            _stmt.close();
         }
      }, $completion);
      if (_result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
         return _result;
      }
      return Unit.INSTANCE;
   }

   @Override
   @Nullable
   public Object findByMacAddress(@NotNull final String macAddress, @NotNull Continuation<? super HhScanDevice> $completion) {
      // The flags true, false request a read-only connection with no transaction, which is enough
      // for a single SELECT.
      return DBUtil.performSuspending(this.__db, true, false, _connection -> {
         Intrinsics.checkNotNullParameter(_connection, "_connection");
         SQLiteStatement _stmt = _connection.prepare("SELECT * FROM history_devices WHERE mac_address = ? LIMIT 1");

         HhScanDevice _result;
         try {
            // SQLite parameters are 1-based, so index 1 is the only placeholder, mac_address.
            _stmt.bindText(1, macAddress);
            // Column positions are looked up by name once, before any row is read.
            // getColumnIndexOrThrow throws if the result set lacks a column, so a schema without
            // one of these names fails here rather than reading the wrong field.
            int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
            int _columnIndexOfMacAddress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mac_address");
            int _columnIndexOfPid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pid");
            int _columnIndexOfVid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vid");
            int _columnIndexOfHid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "hid");
            int _columnIndexOfManufacturerId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "manufacturer_id");
            int _columnIndexOfManufacturerIdHex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "manufacturer_id_hex");
            int _columnIndexOfClassicBtAddress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "classic_bt_address");
            int _columnIndexOfDeviceNameFromDevice = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "device_name_from_device");
            int _columnIndexOfDeviceNameFromAdvertise = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "device_name_from_advertise");
            int _columnIndexOfDeviceType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "device_type");
            // One step is enough because of LIMIT 1. It returns true when a row exists, and if
            // several rows share the address, the first one SQLite yields is used.
            if (_stmt.step()) {
               // pid, vid, hid, manufacturer_id and device_type are read as long and narrowed to
               // int. Only the two device-name columns are null-checked and may become null; the
               // other text columns are read directly.
               _result = new HhScanDevice(_stmt.getLong(_columnIndexOfId), _stmt.getText(_columnIndexOfMacAddress), (int)_stmt.getLong(_columnIndexOfPid), (int)_stmt.getLong(_columnIndexOfVid), (int)_stmt.getLong(_columnIndexOfHid), (int)_stmt.getLong(_columnIndexOfManufacturerId), _stmt.getText(_columnIndexOfManufacturerIdHex), _stmt.getText(_columnIndexOfClassicBtAddress), _stmt.isNull(_columnIndexOfDeviceNameFromDevice) ? null : _stmt.getText(_columnIndexOfDeviceNameFromDevice), _stmt.isNull(_columnIndexOfDeviceNameFromAdvertise) ? null : _stmt.getText(_columnIndexOfDeviceNameFromAdvertise), (int)_stmt.getLong(_columnIndexOfDeviceType));
            } else {
               // No matching row yields null, so callers must treat a missing device as null
               // rather than as an exception.
               _result = null;
            }
         } finally {
            _stmt.close();
         }

         return _result;
      }, $completion);
   }

   @Override
   @Nullable
   @Query("SELECT * FROM history_devices WHERE mac_address = :macAddress LIMIT 1")
   public HhScanDevice findByMacAddressForJava(@NotNull String macAddress) throws InterruptedException {
      // Blocking lookup that hands off to the interface's default method.
      return HistoryDeviceDao.super.findByMacAddressForJava(macAddress);
   }

   @Override
   @Nullable
   public Object findByClassicBtAddress(@NotNull final String classicBtAddress, @NotNull Continuation<? super HhScanDevice> $completion) {
      // Read-only, no transaction; the same single-row pattern as findByMacAddress, but filtered
      // on classic_bt_address.
      return DBUtil.performSuspending(this.__db, true, false, _connection -> {
         Intrinsics.checkNotNullParameter(_connection, "_connection");
         SQLiteStatement _stmt = _connection.prepare("SELECT * FROM history_devices WHERE classic_bt_address = ? LIMIT 1");

         HhScanDevice _result;
         try {
            _stmt.bindText(1, classicBtAddress);
            int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
            int _columnIndexOfMacAddress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mac_address");
            int _columnIndexOfPid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pid");
            int _columnIndexOfVid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vid");
            int _columnIndexOfHid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "hid");
            int _columnIndexOfManufacturerId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "manufacturer_id");
            int _columnIndexOfManufacturerIdHex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "manufacturer_id_hex");
            int _columnIndexOfClassicBtAddress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "classic_bt_address");
            int _columnIndexOfDeviceNameFromDevice = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "device_name_from_device");
            int _columnIndexOfDeviceNameFromAdvertise = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "device_name_from_advertise");
            int _columnIndexOfDeviceType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "device_type");
            // At most one row because of LIMIT 1, mapped column by column as in the MAC lookup.
            if (_stmt.step()) {
               _result = new HhScanDevice(_stmt.getLong(_columnIndexOfId), _stmt.getText(_columnIndexOfMacAddress), (int)_stmt.getLong(_columnIndexOfPid), (int)_stmt.getLong(_columnIndexOfVid), (int)_stmt.getLong(_columnIndexOfHid), (int)_stmt.getLong(_columnIndexOfManufacturerId), _stmt.getText(_columnIndexOfManufacturerIdHex), _stmt.getText(_columnIndexOfClassicBtAddress), _stmt.isNull(_columnIndexOfDeviceNameFromDevice) ? null : _stmt.getText(_columnIndexOfDeviceNameFromDevice), _stmt.isNull(_columnIndexOfDeviceNameFromAdvertise) ? null : _stmt.getText(_columnIndexOfDeviceNameFromAdvertise), (int)_stmt.getLong(_columnIndexOfDeviceType));
            } else {
               // An address not present in the table gives null.
               _result = null;
            }
         } finally {
            _stmt.close();
         }

         return _result;
      }, $completion);
   }

   @Override
   @Nullable
   @Query("SELECT * FROM history_devices WHERE classic_bt_address = :classicBtAddress LIMIT 1")
   public HhScanDevice findByClassicBtAddressForJava(@NotNull String classicBtAddress) throws InterruptedException {
      // Blocking lookup by classic address, delegated to the interface default.
      return HistoryDeviceDao.super.findByClassicBtAddressForJava(classicBtAddress);
   }

   @Override
   @Nullable
   public Object findByClassicBtAddress(@NotNull final String classicBtAddress, final int deviceType, @NotNull Continuation<? super HhScanDevice> $completion) {
      return DBUtil.performSuspending(this.__db, true, false, _connection -> {
         Intrinsics.checkNotNullParameter(_connection, "_connection");
         // Both conditions must hold. For example, an address stored with device_type 1 is not
         // returned when the call passes deviceType 2, and the result is then null.
         SQLiteStatement _stmt = _connection.prepare("SELECT * FROM history_devices WHERE classic_bt_address = ?  AND  device_type=? LIMIT 1");

         HhScanDevice _result;
         try {
            _stmt.bindText(1, classicBtAddress);
            // The int deviceType is bound through bindLong into the second placeholder, matching
            // the order in the SQL.
            _stmt.bindLong(2, deviceType);
            int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
            int _columnIndexOfMacAddress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mac_address");
            int _columnIndexOfPid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pid");
            int _columnIndexOfVid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vid");
            int _columnIndexOfHid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "hid");
            int _columnIndexOfManufacturerId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "manufacturer_id");
            int _columnIndexOfManufacturerIdHex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "manufacturer_id_hex");
            int _columnIndexOfClassicBtAddress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "classic_bt_address");
            int _columnIndexOfDeviceNameFromDevice = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "device_name_from_device");
            int _columnIndexOfDeviceNameFromAdvertise = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "device_name_from_advertise");
            int _columnIndexOfDeviceType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "device_type");
            // Only the first row that matches both the address and the type is mapped.
            if (_stmt.step()) {
               _result = new HhScanDevice(_stmt.getLong(_columnIndexOfId), _stmt.getText(_columnIndexOfMacAddress), (int)_stmt.getLong(_columnIndexOfPid), (int)_stmt.getLong(_columnIndexOfVid), (int)_stmt.getLong(_columnIndexOfHid), (int)_stmt.getLong(_columnIndexOfManufacturerId), _stmt.getText(_columnIndexOfManufacturerIdHex), _stmt.getText(_columnIndexOfClassicBtAddress), _stmt.isNull(_columnIndexOfDeviceNameFromDevice) ? null : _stmt.getText(_columnIndexOfDeviceNameFromDevice), _stmt.isNull(_columnIndexOfDeviceNameFromAdvertise) ? null : _stmt.getText(_columnIndexOfDeviceNameFromAdvertise), (int)_stmt.getLong(_columnIndexOfDeviceType));
            } else {
               _result = null;
            }
         } finally {
            _stmt.close();
         }

         return _result;
      }, $completion);
   }

   @Override
   @Nullable
   @Query("SELECT * FROM history_devices WHERE classic_bt_address = :classicBtAddress  AND  device_type=:deviceType LIMIT 1")
   public HhScanDevice findByClassicBtAddressForJava(@NotNull String classicBtAddress, int deviceType) throws InterruptedException {
      // Blocking two-argument lookup, delegated to the interface default.
      return HistoryDeviceDao.super.findByClassicBtAddressForJava(classicBtAddress, deviceType);
   }

   @Override
   @Nullable
   public Object getAllHistoryDevices(@NotNull Continuation<? super List<HhScanDevice>> $completion) {
      return DBUtil.performSuspending(this.__db, true, false, _connection -> {
         Intrinsics.checkNotNullParameter(_connection, "_connection");
         // ORDER BY id DESC puts the highest id first, so rows with ids 3, 7 and 5 come back as 7,
         // 5, 3.
         SQLiteStatement _stmt = _connection.prepare("SELECT * FROM history_devices ORDER BY id DESC");

         List<HhScanDevice> _result;
         try {
            int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
            int _columnIndexOfMacAddress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mac_address");
            int _columnIndexOfPid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pid");
            int _columnIndexOfVid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vid");
            int _columnIndexOfHid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "hid");
            int _columnIndexOfManufacturerId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "manufacturer_id");
            int _columnIndexOfManufacturerIdHex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "manufacturer_id_hex");
            int _columnIndexOfClassicBtAddress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "classic_bt_address");
            int _columnIndexOfDeviceNameFromDevice = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "device_name_from_device");
            int _columnIndexOfDeviceNameFromAdvertise = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "device_name_from_advertise");
            int _columnIndexOfDeviceType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "device_type");
            // The list is created before the loop, so an empty table returns an empty list, never
            // null.
            _result = new ArrayList<>();

            // Each step advances one row until step returns false after the last one, and each row
            // becomes one HhScanDevice in query order.
            while(_stmt.step()) {
               HhScanDevice _item = new HhScanDevice(_stmt.getLong(_columnIndexOfId), _stmt.getText(_columnIndexOfMacAddress), (int)_stmt.getLong(_columnIndexOfPid), (int)_stmt.getLong(_columnIndexOfVid), (int)_stmt.getLong(_columnIndexOfHid), (int)_stmt.getLong(_columnIndexOfManufacturerId), _stmt.getText(_columnIndexOfManufacturerIdHex), _stmt.getText(_columnIndexOfClassicBtAddress), _stmt.isNull(_columnIndexOfDeviceNameFromDevice) ? null : _stmt.getText(_columnIndexOfDeviceNameFromDevice), _stmt.isNull(_columnIndexOfDeviceNameFromAdvertise) ? null : _stmt.getText(_columnIndexOfDeviceNameFromAdvertise), (int)_stmt.getLong(_columnIndexOfDeviceType));
               _result.add(_item);
            }
         } finally {
            _stmt.close();
         }

         return _result;
      }, $completion);
   }

   @Override
   @NotNull
   @Query("SELECT * FROM history_devices ORDER BY id DESC")
   public List<HhScanDevice> getAllHistoryDevicesForJava() throws InterruptedException {
      // Blocking list query delegated to the interface default.
      return HistoryDeviceDao.super.getAllHistoryDevicesForJava();
   }

   @Override
   @NotNull
   public Flow<List<HhScanDevice>> observeHistory() {
      // The table name array tells Room which table to watch. After any write to history_devices,
      // the block below runs again and the Flow emits a fresh full list. The false flag means the
      // query does not run in a transaction.
      return FlowUtil.createFlow(this.__db, false, new String[]{"history_devices"}, _connection -> {
         Intrinsics.checkNotNullParameter(_connection, "_connection");
         SQLiteStatement _stmt = _connection.prepare("SELECT * FROM history_devices ORDER BY id DESC");

         List<HhScanDevice> _result;
         try {
            // Column positions are resolved again on every run, because each emission prepares a
            // new statement.
            int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
            int _columnIndexOfMacAddress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mac_address");
            int _columnIndexOfPid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pid");
            int _columnIndexOfVid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vid");
            int _columnIndexOfHid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "hid");
            int _columnIndexOfManufacturerId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "manufacturer_id");
            int _columnIndexOfManufacturerIdHex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "manufacturer_id_hex");
            int _columnIndexOfClassicBtAddress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "classic_bt_address");
            int _columnIndexOfDeviceNameFromDevice = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "device_name_from_device");
            int _columnIndexOfDeviceNameFromAdvertise = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "device_name_from_advertise");
            int _columnIndexOfDeviceType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "device_type");
            // An empty table emits an empty list.
            _result = new ArrayList<>();

            while(_stmt.step()) {
               HhScanDevice _item = new HhScanDevice(_stmt.getLong(_columnIndexOfId), _stmt.getText(_columnIndexOfMacAddress), (int)_stmt.getLong(_columnIndexOfPid), (int)_stmt.getLong(_columnIndexOfVid), (int)_stmt.getLong(_columnIndexOfHid), (int)_stmt.getLong(_columnIndexOfManufacturerId), _stmt.getText(_columnIndexOfManufacturerIdHex), _stmt.getText(_columnIndexOfClassicBtAddress), _stmt.isNull(_columnIndexOfDeviceNameFromDevice) ? null : _stmt.getText(_columnIndexOfDeviceNameFromDevice), _stmt.isNull(_columnIndexOfDeviceNameFromAdvertise) ? null : _stmt.getText(_columnIndexOfDeviceNameFromAdvertise), (int)_stmt.getLong(_columnIndexOfDeviceType));
               _result.add(_item);
            }
         } finally {
            _stmt.close();
         }

         // The finished list becomes the next value the Flow emits to its collectors.
         return _result;
      });
   }

   /**
    * Static holder for data about this class; its only method reports the converters needed.
    */
   public static final class Companion {
      public Companion(DefaultConstructorMarker marker) {
         // Accepts the marker argument and defers to the private no-argument constructor, so
         // outside code creates it only through this path.
         this();
      }

      private Companion() {
      }

      @NotNull
      public final List<KClass<?>> getRequiredConverters() {
         // Returns an empty list because no column here needs a custom type converter; every field
         // maps to a long or text value directly.
         return CollectionsKt.emptyList();
      }
   }

   /**
    * Produces the write statement used by insert, with placeholders in the same column order that
    * bind fills.
    */
   private static final class InsertAdapter extends EntityInsertAdapter<HhScanDevice> {
      @Override
      @NotNull
      public String createQuery() {
         // nullif(?, 0) stores NULL for id when the entity's id is 0, so SQLite chooses the row id
         // if id is the integer primary key; any other id, such as 7, is stored as given. OR
         // REPLACE deletes a conflicting existing row and writes the new one in its place.
         return "INSERT OR REPLACE INTO `history_devices` (`id`,`mac_address`,`pid`,`vid`,`hid`,`manufacturer_id`,`manufacturer_id_hex`,`classic_bt_address`,`device_name_from_device`,`device_name_from_advertise`,`device_type`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NotNull SQLiteStatement statement, @NotNull HhScanDevice entity) {
         Intrinsics.checkNotNullParameter(statement, "statement");
         Intrinsics.checkNotNullParameter(entity, "entity");
         // Binds the raw id, including 0. The nullif in the SQL is what turns 0 into NULL.
         statement.bindLong(1, entity.getId());
         statement.bindText(2, entity.getMacAddress());
         statement.bindLong(3, entity.getPid());
         statement.bindLong(4, entity.getVid());
         statement.bindLong(5, entity.getHid());
         statement.bindLong(6, entity.getManufacturerId());
         statement.bindText(7, entity.getManufacturerIdHex());
         statement.bindText(8, entity.getClassicBtAddress());
         // Both device-name fields are nullable, so each one is bound as SQL NULL when missing and
         // as text otherwise.
         String deviceNameFromDevice = entity.getDeviceNameFromDevice();
         if (deviceNameFromDevice == null) {
            statement.bindNull(9);
         } else {
            statement.bindText(9, deviceNameFromDevice);
         }

         String deviceNameFromAdvertise = entity.getDeviceNameFromAdvertise();
         if (deviceNameFromAdvertise == null) {
            statement.bindNull(10);
         } else {
            statement.bindText(10, deviceNameFromAdvertise);
         }

         // device_type fills the eleventh placeholder, which matches the last column in the INSERT
         // list.
         statement.bindLong(11, entity.getDeviceType());
      }
   }

   /**
    * Produces the update statement used by update. It writes every column, id included, to the row
    * whose id equals the entity's id.
    */
   private static final class UpdateAdapter extends EntityDeleteOrUpdateAdapter<HhScanDevice> {
      @Override
      @NotNull
      public String createQuery() {
         // OR ABORT makes a constraint violation, such as a duplicate unique value, stop this
         // statement and undo its changes. The error then goes to performSuspending, which does
         // not commit the transaction.
         return "UPDATE OR ABORT `history_devices` SET `id` = ?,`mac_address` = ?,`pid` = ?,`vid` = ?,`hid` = ?,`manufacturer_id` = ?,`manufacturer_id_hex` = ?,`classic_bt_address` = ?,`device_name_from_device` = ?,`device_name_from_advertise` = ?,`device_type` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(@NotNull SQLiteStatement statement, @NotNull HhScanDevice entity) {
         Intrinsics.checkNotNullParameter(statement, "statement");
         Intrinsics.checkNotNullParameter(entity, "entity");
         // Placeholders 1 to 11 follow the SET list in the same order as the insert adapter, with
         // no nullif, so an id of 0 is written literally.
         statement.bindLong(1, entity.getId());
         statement.bindText(2, entity.getMacAddress());
         statement.bindLong(3, entity.getPid());
         statement.bindLong(4, entity.getVid());
         statement.bindLong(5, entity.getHid());
         statement.bindLong(6, entity.getManufacturerId());
         statement.bindText(7, entity.getManufacturerIdHex());
         statement.bindText(8, entity.getClassicBtAddress());
         String deviceNameFromDevice = entity.getDeviceNameFromDevice();
         // A missing device name is bound as SQL NULL, which clears any value the row held before.
         if (deviceNameFromDevice == null) {
            statement.bindNull(9);
         } else {
            statement.bindText(9, deviceNameFromDevice);
         }

         String deviceNameFromAdvertise = entity.getDeviceNameFromAdvertise();
         if (deviceNameFromAdvertise == null) {
            statement.bindNull(10);
         } else {
            statement.bindText(10, deviceNameFromAdvertise);
         }

         statement.bindLong(11, entity.getDeviceType());
         // The twelfth placeholder is the WHERE id, so the update finds the row by the same id it
         // writes into placeholder 1.
         statement.bindLong(12, entity.getId());
      }
   }
}
