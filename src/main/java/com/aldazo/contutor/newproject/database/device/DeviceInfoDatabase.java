/*
 * Provides one process-wide Room database for the deviceInfos table at schema version 6 and hands
 * out its DeviceInfoDao. The static getDatabase and Companion.getDatabase both reach the same
 * lazily built instance. The builder receives the 3→4, 4→5 and 5→6 migrations, so a file at
 * version 3, 4 or 5 is stepped up to 6 one version at a time.
 */
package com.aldazo.contutor.newproject.database.device;

import android.content.Context;

import androidx.room.Database;
import androidx.room.migration.Migration;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

@Database(entities = {DeviceInfo.class}, version = 6, exportSchema = false)
public abstract class DeviceInfoDatabase extends RoomDatabase {
    // 单例实例
    @Nullable
    private static volatile DeviceInfoDatabase INSTANCE;

    @NotNull
    public static final Companion Companion = new Companion();
    
    // 抽象方法，返回数据访问对象
    @NotNull
    public abstract DeviceInfoDao deviceInfoDao();

    /**
     * 获取数据库单例
     * @param context 上下文
     * @return 数据库实例
     */
    @NotNull
    public static DeviceInfoDatabase getDatabase(@NotNull final Context context) {
        return Companion.getDatabase(context);
    }
    
    // 版本3到版本4的迁移（无结构变更，仅升级版本号）
    private static final Migration MIGRATION_3_4 =
            new Migration(3, 4) {
                // The empty body still matters: registering it gives a path from 3 to 4, so a
                // version-3 file can be chained onward through 5 to 6.
                @Override
                public void migrate(SupportSQLiteDatabase database) {
                    // 版本 3→4 迁移：无表结构变更，无需执行 SQL
                }
            };

    // 版本4到版本5的迁移（添加connectAddress列）
    private static final Migration MIGRATION_4_5 =
            new Migration(4, 5) {
                @Override
                public void migrate(SupportSQLiteDatabase database) {
                    // The added column is nullable TEXT with no default, so existing rows get
                    // NULL; this must match the connectAddress column that the schema check
                    // expects.
                    database.execSQL("ALTER TABLE deviceInfos ADD COLUMN connectAddress TEXT");
                }
            };

    // 版本5到版本6的迁移（添加bleAddress列）
    private static final Migration MIGRATION_5_6 =
            new Migration(5, 6) {
                @Override
                public void migrate(SupportSQLiteDatabase database) {
                    database.execSQL("ALTER TABLE deviceInfos ADD COLUMN bleAddress TEXT");
                }
            };

    public static final class Companion {
        private Companion() {
        }

        /**
         * 获取数据库单例
         * @param context 上下文
         * @return 数据库实例
         */
        @NotNull
        public DeviceInfoDatabase getDatabase(@NotNull final Context context) {
            if (INSTANCE == null) {
                // The second null check inside the lock stops two threads that both saw null from
                // building two databases. Because INSTANCE is volatile, threads that skip the lock
                // still see the finished instance.
                synchronized (this) {
                    if (INSTANCE == null) {
                        // The application context is used so the singleton never holds on to an
                        // Activity or other short-lived context. allowMainThreadQueries lets DAO
                        // calls run on the UI thread without Room rejecting them.
                        INSTANCE = Room.databaseBuilder(
                                context.getApplicationContext(),
                                DeviceInfoDatabase.class, 
                                "deviceInfos.db"
                        )
                        .addMigrations(getMIGRATION_3_4(), getMIGRATION_4_5(), getMIGRATION_5_6())
                        .allowMainThreadQueries()
                        .build();
                    }
                }
            }
            return INSTANCE;
        }

        @NotNull
        public Migration getMIGRATION_3_4() {
            return MIGRATION_3_4;
        }

        @NotNull
        public Migration getMIGRATION_4_5() {
            return MIGRATION_4_5;
        }

        @NotNull
        public Migration getMIGRATION_5_6() {
            return MIGRATION_5_6;
        }
    }
}
