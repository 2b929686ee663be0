/*
 * Concrete Room database for language-learning messages. It gives Room the table DDL, the expected
 * schema for validating an opened or migrated file, the invalidation tracker and a lazily built
 * DAO. Room drives the hooks of createOpenDelegate: createAllTables for a new file, onPreMigrate
 * before the migrations from LanguageLearningDatabase run, onValidateSchema to check the result,
 * and onOpen to start change tracking. The DDL and the column map in onValidateSchema describe the
 * same 17 columns and must change together with the LanguageLearningMessage entity.
 */
package com.aldazo.contutor.newproject.database.languageLearning;

import androidx.room.InvalidationTracker;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.RoomOpenDelegate;
import androidx.room.util.TableInfo;
import androidx.room.util.DBUtil;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;
import androidx.sqlite.SQLiteConnection;
import kotlin.Lazy;
import androidx.room.migration.Migration;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import androidx.room.migration.AutoMigrationSpec;
import androidx.sqlite.SQLite;
import kotlin.LazyKt;

public final class LanguageLearningDatabase_Impl extends LanguageLearningDatabase {
  @NotNull
  private final Lazy<LanguageLearningDao> _languageLearningDao;

  @Override
  public void clearAllTables() {
    // Deletes the rows of languageLearning but keeps its schema and room_master_table.
    super.performClear(false, "languageLearning");
  }

  @Override
  public List<Migration> createAutoMigrations(Map<KClass<? extends AutoMigrationSpec>, ? extends AutoMigrationSpec> autoMigrationSpecs) {
    // No auto-migrations exist here; the chain MIGRATION_1_2, MIGRATION_2_3, MIGRATION_3_4 does
    // all upgrades.
    return new ArrayList<>();
  }

  @Override
  public Set<KClass<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecClasses() {
    return new LinkedHashSet<>();
  }

  @Override
  public Map<KClass<?>, List<KClass<?>>> getRequiredTypeConverterClasses() {
    Map<KClass<?>, List<KClass<?>>> _typeConvertersMap = new LinkedHashMap<KClass<?>, List<KClass<?>>>();
    // Maps the DAO class to the converter classes its implementation reports, so Room can check
    // that each one it needs is supplied.
    _typeConvertersMap.put(Reflection.getOrCreateKotlinClass(LanguageLearningDao.class), LanguageLearningDao_Impl.Companion.getRequiredConverters());
    return _typeConvertersMap;
  }

  @NotNull
  @Override
  public RoomOpenDelegate createOpenDelegate() {
    // The version 4 must equal the @Database version. The first string is the same value that
    // createAllTables writes into room_master_table, and Room compares the two when the file is
    // opened.
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(4, "dbd99eff64db177b3fcd3eb663aea8b4", "f694769ac0d559d01f0a63fe836adaa7") {
      @Override
      public void createAllTables(@NotNull final SQLiteConnection connection) {
        Intrinsics.checkNotNullParameter(connection, "connection");
        // Creates fromLanguageName through segmentWordsJson at once, so a fresh install matches a
        // file that went through all three migrations. Their order differs from the order in which
        // the migrations add them, but validation compares columns by name, so the order does not
        // matter.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `languageLearning` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `result` TEXT, `transResult` TEXT, `type` INTEGER NOT NULL, `multipleOptions` INTEGER NOT NULL, `voicePath` TEXT, `voiceTime` INTEGER NOT NULL, `messageTime` INTEGER NOT NULL, `isPause` INTEGER NOT NULL, `voiceName` TEXT, `isGptOrXF` INTEGER NOT NULL, `isLangCode` TEXT, `fromLanguageName` TEXT, `toLanguageName` TEXT, `fromLanguageKeyName` TEXT, `toLanguageKeyName` TEXT, `segmentWordsJson` TEXT)");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE overwrites any existing row with the same id instead of failing.
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'dbd99eff64db177b3fcd3eb663aea8b4')");
      }

      @Override
      public void dropAllTables(@NotNull final SQLiteConnection connection) {
        Intrinsics.checkNotNullParameter(connection, "connection");
        // Drops only the message table, not room_master_table.
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `languageLearning`");
      }

      @Override
      public void onCreate(@NotNull final SQLiteConnection connection) {
        Intrinsics.checkNotNullParameter(connection, "connection");
      }

      @Override
      public void onOpen(@NotNull final SQLiteConnection connection) {
        Intrinsics.checkNotNullParameter(connection, "connection");
        // Starts change tracking, which is what makes the Flow from observeTimeline emit again
        // after inserts, updates or deletes.
        internalInitInvalidationTracker(connection);
      }

      @Override
      public void onPreMigrate(@NotNull final SQLiteConnection connection) {
        Intrinsics.checkNotNullParameter(connection, "connection");
        // Clears any FTS sync triggers before migrating. This schema declares no FTS table, so
        // none of its own exist.
        DBUtil.dropFtsSyncTriggers(connection);
      }

      @Override
      public void onPostMigrate(@NotNull final SQLiteConnection connection) {
        Intrinsics.checkNotNullParameter(connection, "connection");
      }

      @Override
      public ValidationResult onValidateSchema(@NotNull final SQLiteConnection connection) {
        Intrinsics.checkNotNullParameter(connection, "connection");
        // Each Column lists the name, SQL type, NOT NULL flag, primary-key position, default value
        // and origin, and must mirror the DDL above.
        final Map<String, TableInfo.Column> _columnsLanguageLearning = new LinkedHashMap<String, TableInfo.Column>();
        // notNull is false because the DDL declares id as PRIMARY KEY AUTOINCREMENT without NOT
        // NULL, unlike the device-list table. Changing only one side breaks validation.
        _columnsLanguageLearning.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLanguageLearning.put("result", new TableInfo.Column("result", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLanguageLearning.put("transResult", new TableInfo.Column("transResult", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLanguageLearning.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLanguageLearning.put("multipleOptions", new TableInfo.Column("multipleOptions", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLanguageLearning.put("voicePath", new TableInfo.Column("voicePath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLanguageLearning.put("voiceTime", new TableInfo.Column("voiceTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLanguageLearning.put("messageTime", new TableInfo.Column("messageTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLanguageLearning.put("isPause", new TableInfo.Column("isPause", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLanguageLearning.put("voiceName", new TableInfo.Column("voiceName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLanguageLearning.put("isGptOrXF", new TableInfo.Column("isGptOrXF", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLanguageLearning.put("isLangCode", new TableInfo.Column("isLangCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The migrated columns are added as nullable TEXT without defaults, which matches notNull
        // false and the null default listed here.
        _columnsLanguageLearning.put("fromLanguageName", new TableInfo.Column("fromLanguageName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLanguageLearning.put("toLanguageName", new TableInfo.Column("toLanguageName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLanguageLearning.put("fromLanguageKeyName", new TableInfo.Column("fromLanguageKeyName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLanguageLearning.put("toLanguageKeyName", new TableInfo.Column("toLanguageKeyName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLanguageLearning.put("segmentWordsJson", new TableInfo.Column("segmentWordsJson", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysLanguageLearning = new LinkedHashSet<TableInfo.ForeignKey>();
        final Set<TableInfo.Index> _indicesLanguageLearning = new LinkedHashSet<TableInfo.Index>();
        final TableInfo _infoLanguageLearning = new TableInfo("languageLearning", _columnsLanguageLearning, _foreignKeysLanguageLearning, _indicesLanguageLearning);
        // Reads the columns, foreign keys and indices actually present in the file for comparison.
        final TableInfo _existingLanguageLearning = TableInfo.read(connection, "languageLearning");
        // Example: if MIGRATION_3_4 added only fromLanguageKeyName, toLanguageKeyName would be
        // missing on the Found side. The maps would then differ, and Room would refuse to open the
        // file and report both descriptions.
        if (!_infoLanguageLearning.equals(_existingLanguageLearning)) {
          return new ValidationResult(false, "languageLearning(com.aldazo.contutor.newproject.database.languageLearning.LanguageLearningMessage).\n"
                  + " Expected:\n" + _infoLanguageLearning + "\n"
                  + " Found:\n" + _existingLanguageLearning);
        }
        return new ValidationResult(true, null);
      }
    };
    return _openDelegate;
  }

  {
    // The lambda captures this, so the DAO queries run against this database instance.
    this._languageLearningDao = LazyKt.lazy(() -> {
      return new LanguageLearningDao_Impl(this);
    });
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    final Map<String, String> shadowTablesMap = new LinkedHashMap<String, String>();
    final Map<String, Set<String>> viewTables = new LinkedHashMap<String, Set<String>>();
    // There are no shadow tables or views; only languageLearning is tracked.
    return new InvalidationTracker(this, shadowTablesMap, viewTables, "languageLearning");
  }

  @NotNull
  @Override
  public LanguageLearningDao messageDao() {
    // Forces the lazy value, so every call returns the same DAO object.
    return this._languageLearningDao.getValue();
  }
}
