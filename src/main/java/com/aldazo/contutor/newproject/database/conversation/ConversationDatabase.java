/*
 * Declares the Room database for conversation messages, kept in the file "conversation" at schema
 * version 3, with one shared instance per process handed out through Companion.getDatabase. The
 * two migrations each add one nullable audio-path column, so a version 1 file upgraded to 3 runs
 * MIGRATION_1_2 and then MIGRATION_2_3.
 */
package com.aldazo.contutor.newproject.database.conversation;

import android.content.Context;

import androidx.room.Database;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import androidx.room.migration.Migration;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

@Database(entities = {ConversationMessageEntity.class}, version = 3, exportSchema = false)
public abstract class ConversationDatabase extends RoomDatabase {

    @NotNull
    public abstract ConversationMessageDao conversationMessageDao();

    @Nullable
    private static volatile ConversationDatabase INSTANCE;

    @NotNull
    public static final ConversationDatabase.Companion Companion = new ConversationDatabase.Companion((DefaultConstructorMarker)null);

    public static final class Companion {

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }

        @NotNull
        public final ConversationDatabase getDatabase(@NotNull Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            // Double-checked locking: the volatile read skips the lock once the database exists,
            // and the second read inside synchronized stops two threads from each building a
            // database.
            ConversationDatabase instance = ConversationDatabase.INSTANCE;
            if (instance == null) {
                synchronized (this) {
                    instance = ConversationDatabase.INSTANCE;
                    if (instance == null) {
                        // Built from the application context so the shared instance does not hold
                        // an Activity or other short-lived context.
                        Context applicationContext = context.getApplicationContext();
                        Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
                        instance = (ConversationDatabase) Room.databaseBuilder(applicationContext, ConversationDatabase.class, "conversation")
                                .addMigrations(ConversationDatabase.MIGRATION_1_2)
                                .addMigrations(ConversationDatabase.MIGRATION_2_3)
                                .build();
                        ConversationDatabase.INSTANCE = instance;
                    }
                }
            }
            return instance;
        }
    }

    @NotNull
    private static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase db) {
            Intrinsics.checkNotNullParameter(db, "db");
            db.execSQL("ALTER TABLE conversationMessages ADD COLUMN userAudioPath TEXT");
        }
    };

    @NotNull
    private static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase db) {
            Intrinsics.checkNotNullParameter(db, "db");
            db.execSQL("ALTER TABLE conversationMessages ADD COLUMN translatedAudioPath TEXT");
        }
    };
}
