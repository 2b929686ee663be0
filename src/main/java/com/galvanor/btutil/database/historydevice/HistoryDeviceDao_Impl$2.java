package com.galvanor.btutil.database.historydevice;

import androidx.room.EntityDeleteOrUpdateAdapter;
import org.jetbrains.annotations.NotNull;
import androidx.sqlite.SQLiteStatement;
import kotlin.jvm.internal.Intrinsics;

/**
 * Update adapter that locates the row by id and rewrites every column, including id itself.
 */
public final class HistoryDeviceDao_Impl$2 extends EntityDeleteOrUpdateAdapter<HhScanDevice> {
   @Override
   @NotNull
   public String createQuery() {
      // OR ABORT means a constraint violation undoes this statement and raises an error. It does
      // not replace the conflicting row.
      return "UPDATE OR ABORT `history_devices` SET `id` = ?,`mac_address` = ?,`pid` = ?,`vid` = ?,`hid` = ?,`manufacturer_id` = ?,`manufacturer_id_hex` = ?,`classic_bt_address` = ?,`device_name_from_device` = ?,`device_name_from_advertise` = ?,`device_type` = ? WHERE `id` = ?";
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
      // The WHERE id is bound from the same entity id as parameter 1, so an update never moves a
      // row to a different id.
      statement.bindLong(12, entity.getId());
   }
}
