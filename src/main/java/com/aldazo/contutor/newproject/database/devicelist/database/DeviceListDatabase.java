/*
 * Defines the Room database holding the device-list table and gives out one shared instance per
 * process. getDatabase builds it lazily with double-checked locking, registers the 1→2 migration
 * and allows queries on the main thread. deviceListDao is the entry point for all reads and
 * writes.
 */
package com.aldazo.contutor.newproject.database.devicelist.database;

import android.content.Context;

import com.aldazo.contutor.newproject.database.devicelist.bean.DeviceListInfo;
import com.aldazo.contutor.newproject.database.devicelist.dao.DeviceListDao;

import androidx.annotation.RestrictTo;
import androidx.room.Room;
import androidx.room.migration.Migration;
import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

// 数据库存储设备列表
@Database(entities = {DeviceListInfo.class}, version = 2)
public abstract class DeviceListDatabase extends RoomDatabase {
    public abstract DeviceListDao deviceListDao();

    // Volatile so a thread that skips the lock in getDatabase still sees a fully built instance
    // published by another thread.
    private static volatile DeviceListDatabase INSTANCE;
    /**
     * 数据库迁移：添加 createTime 和 updateTime 字段
     */
    static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        // SQLite rejects ADD COLUMN with NOT NULL unless a non-null default is given, so every row
        // already in the table reads 0 for both times after the upgrade.
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // 添加 createTime 字段，NOT NULL，默认为 0
            database.execSQL("ALTER TABLE beifa_device_list_info ADD COLUMN createTime INTEGER NOT NULL DEFAULT 0");
            // 添加 updateTime 字段，NOT NULL，默认为 0
            database.execSQL("ALTER TABLE beifa_device_list_info ADD COLUMN updateTime INTEGER NOT NULL DEFAULT 0");
        }
    };
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public static DeviceListDatabase getDatabase(final Context context) {
        if (INSTANCE == null) {
            synchronized (DeviceListDatabase.class) {
                if (INSTANCE == null) {
                    // Passing the application context keeps the singleton from holding a
                    // shorter-lived context. The database file is named after its table.
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(), DeviceListDatabase.class, "beifa_device_list_info")
                            .allowMainThreadQueries()
                            .addMigrations(MIGRATION_1_2)
                            .build();
                }
            }
        }
        return INSTANCE;
    }
}
