/*
 * Room database for language-learning messages at schema version 4, shared as one instance per
 * process through a nested Companion object. The static getDatabase forwards to
 * Companion.getDatabase, which builds the database once under a lock. It registers three manual
 * migrations that carry an older file from version 1, 2 or 3 up to 4. Each migration only adds
 * nullable TEXT columns, so existing rows keep their data and read null in the new columns.
 */
package com.aldazo.contutor.newproject.database.languageLearning;

import android.content.Context;

import androidx.annotation.RestrictTo;
import androidx.room.Room;
import androidx.room.migration.Migration;
import androidx.room.Database;
import kotlin.jvm.internal.DefaultConstructorMarker;
import androidx.room.RoomDatabase;
import kotlin.jvm.internal.Intrinsics;
import androidx.sqlite.db.SupportSQLiteDatabase;
import kotlin.jvm.JvmStatic;
import org.jetbrains.annotations.NotNull;

/**
 * Version 4 must equal the version given to the open delegate, and it must be reachable from every
 * older version through the migrations below.
 */
@Database(entities = {LanguageLearningMessage.class}, version = 4, exportSchema = false)
public abstract class LanguageLearningDatabase extends RoomDatabase {
    public abstract LanguageLearningDao messageDao();
    // Volatile so the unlocked read in Companion.getDatabase sees a fully built instance.
    private static volatile LanguageLearningDatabase INSTANCE;

    @NotNull
    private static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase db) {
            // Nullable TEXT columns need no default, so ALTER TABLE succeeds on a table that
            // already has rows, and those rows get null.
            db.execSQL("ALTER TABLE languageLearning ADD COLUMN fromLanguageName TEXT");
            db.execSQL("ALTER TABLE languageLearning ADD COLUMN toLanguageName TEXT");
        }
    };
    @NotNull
    private static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase db) {
            db.execSQL("ALTER TABLE languageLearning ADD COLUMN segmentWordsJson TEXT");
        }
    };

    @NotNull
    private static final Migration MIGRATION_3_4 = new Migration(3, 4) {
        @Override
        public void migrate(SupportSQLiteDatabase db) {

            db.execSQL("ALTER TABLE languageLearning ADD COLUMN fromLanguageKeyName TEXT");
            db.execSQL("ALTER TABLE languageLearning ADD COLUMN toLanguageKeyName TEXT");
        }
    };

    @NotNull
    public static final LanguageLearningDatabase.Companion Companion = new LanguageLearningDatabase.Companion((DefaultConstructorMarker)null);

    @JvmStatic
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    @NotNull
    public static final LanguageLearningDatabase getDatabase(@NotNull Context context) {
        return Companion.getDatabase(context);
    }

    public static final class Companion {
        @JvmStatic
        @RestrictTo(RestrictTo.Scope.LIBRARY)
        @NotNull
        public final LanguageLearningDatabase getDatabase(@NotNull Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            // Copies the volatile field into a local, so the common path reads it only once.
            LanguageLearningDatabase inst = INSTANCE;
            if (inst == null) {
                // Locks on the Companion object and re-reads the field, because another thread may
                // have built the database while this one waited.
                synchronized (this){
                    inst = LanguageLearningDatabase.INSTANCE;
                    if(inst==null){
                        // Room chains the migrations as needed: for example, a version 2 file gets
                        // MIGRATION_2_3 and then MIGRATION_3_4. With no fallback configured, a
                        // start version that has no migration path makes the open fail.
                        // allowMainThreadQueries is not set, so Room rejects queries run on the
                        // main thread.
                        INSTANCE = inst =Room.databaseBuilder(context.getApplicationContext(),
                                        LanguageLearningDatabase.class,
                                        "languageLearning")
                                .addMigrations(getMIGRATION_1_2())
                                .addMigrations(getMIGRATION_2_3())
                                .addMigrations(getMIGRATION_3_4()).build();
                    }
                }
            }
            return inst;
        }





        @NotNull
        public final Migration getMIGRATION_1_2() {
            return LanguageLearningDatabase.MIGRATION_1_2;
        }

        @NotNull
        public final Migration getMIGRATION_2_3() {
            return LanguageLearningDatabase.MIGRATION_2_3;
        }

        @NotNull
        public final Migration getMIGRATION_3_4() {
            return LanguageLearningDatabase.MIGRATION_3_4;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }
    }
}
