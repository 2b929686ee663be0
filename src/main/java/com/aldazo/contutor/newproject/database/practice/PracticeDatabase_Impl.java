/*
 * Opens and checks the practice scene database for Room. The open delegate creates the
 * practice_scenes table and its unique title index, records the identity hash, starts invalidation
 * tracking on open and compares the live schema with the expected one. The DAO is built lazily on
 * this database, and the invalidation tracker watches practice_scenes so that observers of that
 * table learn about writes. Only schema version 1 exists, so no migrations or automigration specs
 * are supplied.
 */
package com.aldazo.contutor.newproject.database.practice;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.migration.AutoMigrationSpec;
import androidx.room.util.DBUtil;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KClass;
import kotlin.Lazy;
import kotlin.LazyKt;
import androidx.room.migration.Migration;
import org.jetbrains.annotations.NotNull;
import kotlin.jvm.internal.Reflection;
import androidx.room.RoomOpenDelegate;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;
import androidx.room.util.TableInfo;

/**
 * The Room implementation of PracticeDatabase. Its table SQL and validation follow the columns that
 * PracticeSceneDao_Impl binds, in the same order, and the unique title index of PracticeSceneEntity.
 */
public final class PracticeDatabase_Impl extends PracticeDatabase {

    /**
     * Created on first use by practiceSceneDao, so repeated calls share one DAO instance.
     */
    @NotNull
    private final Lazy<PracticeSceneDao> _practiceSceneDao;

    @Override
    @NotNull
    public RoomOpenDelegate createOpenDelegate() {
        // Version 1 and two schema hashes; the first is the value stored in room_master_table,
        // which Room compares on open to detect a schema that no longer matches.
        RoomOpenDelegate _openDelegate = new RoomOpenDelegate(1, "70b54705b1335820423b21ceca985a98", "60f132ed1bdb664f5ce6794c1704ed29") {
            @Override
            public void createAllTables(SQLiteConnection connection) {
                Intrinsics.checkNotNullParameter(connection, "connection");
                // Every column is NOT NULL and id autoincrements, so ids of deleted rows are not
                // reused; the column order here matches the validation map below.
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `practice_scenes` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `remoteId` INTEGER NOT NULL, `sourceLanguage` TEXT NOT NULL, `targetLanguage` TEXT NOT NULL, `title` TEXT NOT NULL, `subtitle` TEXT NOT NULL, `words` TEXT NOT NULL, `difficulty` TEXT NOT NULL, `durationMinutes` INTEGER NOT NULL, `sentenceCount` INTEGER NOT NULL, `emoji` TEXT NOT NULL, `badgeText` TEXT NOT NULL, `badgeType` TEXT NOT NULL, `coverStartColor` TEXT NOT NULL, `coverEndColor` TEXT NOT NULL, `status` INTEGER NOT NULL, `sortOrder` INTEGER NOT NULL, `sentenceJson` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL)");
                // Two scenes can never share a title; a second insert with an existing title hits
                // this constraint.
                SQLite.execSQL(connection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_practice_scenes_title` ON `practice_scenes` (`title`)");
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The fixed row id 42 together with INSERT OR REPLACE keeps exactly one identity
                // row.
                SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '70b54705b1335820423b21ceca985a98')");
            }

            @Override
            public void dropAllTables(SQLiteConnection connection) {
                Intrinsics.checkNotNullParameter(connection, "connection");
                // Drops only practice_scenes; room_master_table is left in place.
                SQLite.execSQL(connection, "DROP TABLE IF EXISTS `practice_scenes`");
            }

            @Override
            public void onCreate(SQLiteConnection connection) {
                // Nothing extra runs when the file is first created.
                Intrinsics.checkNotNullParameter(connection, "connection");
            }

            @Override
            public void onOpen(SQLiteConnection connection) {
                Intrinsics.checkNotNullParameter(connection, "connection");
                // observeScenes re-emits after writes only with the invalidation tracker set up.
                PracticeDatabase_Impl.this.internalInitInvalidationTracker(connection);
            }

            @Override
            public void onPreMigrate(SQLiteConnection connection) {
                Intrinsics.checkNotNullParameter(connection, "connection");
                // Clears FTS sync triggers before any migration step runs.
                DBUtil.dropFtsSyncTriggers(connection);
            }

            @Override
            public void onPostMigrate(SQLiteConnection connection) {
                Intrinsics.checkNotNullParameter(connection, "connection");
            }

            @Override
            @NotNull
            public RoomOpenDelegate.ValidationResult onValidateSchema(@NotNull SQLiteConnection connection) {
                Intrinsics.checkNotNullParameter(connection, "connection");
                // Ordered map; each Column gives name, type, NOT NULL, primary key position (1 for
                // id, 0 for the rest), no default value and entity origin.
                Map<String, TableInfo.Column> _columnsPracticeScenes = new LinkedHashMap<>();
                _columnsPracticeScenes.put("id", new TableInfo.Column("id", "INTEGER", true, 1, (String)null, 1));
                _columnsPracticeScenes.put("remoteId", new TableInfo.Column("remoteId", "INTEGER", true, 0, (String)null, 1));
                // These six TEXT columns share one definition, so a single loop adds them.
                for (String text : new String[]{"sourceLanguage", "targetLanguage", "title", "subtitle", "words", "difficulty"}) {
                    _columnsPracticeScenes.put(text, new TableInfo.Column(text, "TEXT", true, 0, (String)null, 1));
                }
                _columnsPracticeScenes.put("durationMinutes", new TableInfo.Column("durationMinutes", "INTEGER", true, 0, (String)null, 1));
                _columnsPracticeScenes.put("sentenceCount", new TableInfo.Column("sentenceCount", "INTEGER", true, 0, (String)null, 1));
                for (String text : new String[]{"emoji", "badgeText", "badgeType", "coverStartColor", "coverEndColor"}) {
                    _columnsPracticeScenes.put(text, new TableInfo.Column(text, "TEXT", true, 0, (String)null, 1));
                }
                _columnsPracticeScenes.put("status", new TableInfo.Column("status", "INTEGER", true, 0, (String)null, 1));
                _columnsPracticeScenes.put("sortOrder", new TableInfo.Column("sortOrder", "INTEGER", true, 0, (String)null, 1));
                _columnsPracticeScenes.put("sentenceJson", new TableInfo.Column("sentenceJson", "TEXT", true, 0, (String)null, 1));
                _columnsPracticeScenes.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0, (String)null, 1));
                _columnsPracticeScenes.put("updatedAt", new TableInfo.Column("updatedAt", "INTEGER", true, 0, (String)null, 1));
                Set<TableInfo.ForeignKey> _foreignKeysPracticeScenes = new LinkedHashSet<>();
                Set<TableInfo.Index> _indicesPracticeScenes = new LinkedHashSet<>();
                // Unique, on title only, ascending, matching the index created above.
                _indicesPracticeScenes.add(new TableInfo.Index("index_practice_scenes_title", true, Arrays.asList("title"), Arrays.asList("ASC")));
                TableInfo _infoPracticeScenes = new TableInfo("practice_scenes", _columnsPracticeScenes, _foreignKeysPracticeScenes, _indicesPracticeScenes);
                // Reads the table's columns, foreign keys and indices as SQLite reports them on
                // this connection.
                TableInfo _existingPracticeScenes = TableInfo.read(connection, "practice_scenes");
                // Any difference in columns, foreign keys or indices fails validation, and the
                // message lists the expected and the found schema so the mismatch can be seen.
                if (!_infoPracticeScenes.equals(_existingPracticeScenes)) {
                    return new ValidationResult(false, "practice_scenes(com.aldazo.contutor.newproject.database.practice.PracticeSceneEntity).\n Expected:\n" + _infoPracticeScenes + "\n Found:\n" + _existingPracticeScenes);
                } else {
                    return new ValidationResult(true, (String)null);
                }
            }
        };
        return _openDelegate;
    }

    @Override
    public void clearAllTables() {
        // false: the table has no foreign keys, so clearing needs no foreign key handling.
        super.performClear(false, new String[]{"practice_scenes"});
    }

    @Override
    @NotNull
    public Set<KClass<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecClasses() {
        // Empty: schema version 1 has no automigrations.
        return new LinkedHashSet<>();
    }

    @Override
    @NotNull
    public List<Migration> createAutoMigrations(@NotNull Map<KClass<? extends AutoMigrationSpec>, ? extends AutoMigrationSpec> autoMigrationSpecs) {
        Intrinsics.checkNotNullParameter(autoMigrationSpecs, "autoMigrationSpecs");
        // Returns no migrations for the version 1 schema.
        return new ArrayList<>();
    }

    @Override
    @NotNull
    public androidx.room.InvalidationTracker createInvalidationTracker() {
        // No shadow or view tables; only practice_scenes is tracked for changes.
        Map shadowTablesMap = new LinkedHashMap();
        Map viewTables = new LinkedHashMap();
        return new androidx.room.InvalidationTracker(this, shadowTablesMap, viewTables, "practice_scenes");
    }

    @Override
    @NotNull
    public PracticeSceneDao practiceSceneDao() {
        return this._practiceSceneDao.getValue();
    }

    @Override
    @NotNull
    public Map<KClass<?>, List<KClass<?>>> getRequiredTypeConverterClasses() {
        Map<KClass<?>, List<KClass<?>>> _typeConvertersMap = new LinkedHashMap<>();
        // The DAO's own converter list, taken from its companion.
        _typeConvertersMap.put(Reflection.getOrCreateKotlinClass(PracticeSceneDao.class), PracticeSceneDao_Impl.Companion.getRequiredConverters());
        return _typeConvertersMap;
    }

    public PracticeDatabase_Impl() {
        PracticeDatabase_Impl database = this;
        // The lambda captures this database, so the DAO is bound to it when first built.
        this._practiceSceneDao = LazyKt.lazy(() -> new PracticeSceneDao_Impl(database));
    }
}
