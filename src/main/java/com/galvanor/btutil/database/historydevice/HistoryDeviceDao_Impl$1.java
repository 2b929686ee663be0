package com.galvanor.btutil.database.historydevice;

import androidx.room.EntityInsertAdapter;
import org.jetbrains.annotations.NotNull;
import androidx.sqlite.SQLiteStatement;
import kotlin.jvm.internal.Intrinsics;

/**
 * Insert adapter for history_devices that writes all eleven columns in table order.
 */
public final class HistoryDeviceDao_Impl$1 extends EntityInsertAdapter<HhScanDevice> {
   @Override
   @NotNull
   public String createQuery() {
      // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a new rowid. Any other id
      // replaces the existing row with that id.
      return "INSERT OR REPLACE INTO `history_devices` (`id`,`mac_address`,`pid`,`vid`,`hid`,`manufacturer_id`,`manufacturer_id_hex`,`classic_bt_address`,`device_name_from_device`,`device_name_from_advertise`,`device_type`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
   }

   @Override
   public void bind(@NotNull SQLiteStatement statement, @NotNull HhScanDevice entity) {
      Intrinsics.checkNotNullParameter(statement, "statement");
      Intrinsics.checkNotNullParameter(entity, "entity");
      statement.bindLong(1, entity.getId());
      statement.bindText(2, entity.getMacAddress());
      statement.bindLong(3, entity.getPid());
      statement.bindLong(4, entity.getVid());
      statement.bindLong(5, entity.getHid());
      statement.bindLong(6, entity.getManufacturerId());
      statement.bindText(7, entity.getManufacturerIdHex());
      statement.bindText(8, entity.getClassicBtAddress());
      String deviceNameFromDevice = entity.getDeviceNameFromDevice();
      // Null names are stored as SQL NULL. The other text fields are bound without a null check.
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
   }
}
