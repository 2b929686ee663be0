/*
 * Implements the Room database that holds vocabulary words in the single vocabulary_words table.
 * When a connection opens, the delegate from createOpenDelegate creates the table and its unique
 * index, checks the live schema against the expected columns and index, and registers the
 * connection with the invalidation tracker. That tracker watches only vocabulary_words, so Flow
 * queries in the word DAO re-run after writes to it. The DAO itself is built once, on first
 * request, and is bound to this database instance.
 */
package com.aldazo.contutor.newproject.database.vocabulary;

import androidx.room.InvalidationTracker;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.migration.AutoMigrationSpec;
import kotlin.collections.CollectionsKt;
import androidx.room.util.DBUtil;
import kotlin.reflect.KClass;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Lazy;
import kotlin.LazyKt;
import androidx.room.migration.Migration;
import org.jetbrains.annotations.NotNull;
import kotlin.jvm.internal.Reflection;
import androidx.room.RoomOpenDelegate;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;
import androidx.room.util.TableInfo;

public final class VocabularyDatabase_Impl extends VocabularyDatabase {
    /**
     * Kotlin's lazy defaults to synchronized initialisation, so concurrent first calls to
     * vocabularyWordDao() still share one DAO instance.
     */
    private final Lazy<VocabularyWordDao> _vocabularyWordDao = LazyKt.lazy(() -> new VocabularyWordDao_Impl(
            VocabularyDatabase_Impl.this));

    @Override
    @NotNull
    public RoomOpenDelegate createOpenDelegate() {
        // Schema version 3 plus two identity hashes. Room compares the hash stored in the file
        // against these to decide whether the on-disk schema is current. The first string must
        // equal the value inserted into room_master_table below.
        final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(3, "ee1559ec3245f25daf96a6fdf1eb445d", "2f4fcf1ac74f2bc8f33837e18b00bd9a") {
            @Override
            public void createAllTables(final SQLiteConnection connection) {
                Intrinsics.checkNotNullParameter(connection, "connection");
                // Every column is NOT NULL, so entities must supply empty strings rather than
                // nulls. AUTOINCREMENT stops SQLite from reusing the id of a deleted row, so ids
                // held by callers never point at a newer word.
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `vocabulary_words` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `word` TEXT NOT NULL, `normalizedWord` TEXT NOT NULL, `translation` TEXT NOT NULL, `phoneticSymbols` TEXT NOT NULL, `audioStream` TEXT NOT NULL, `languageCode` TEXT NOT NULL, `languageName` TEXT NOT NULL, `language` TEXT NOT NULL, `targetLanguage` TEXT NOT NULL, `sourceSentence` TEXT NOT NULL, `translatedSentence` TEXT NOT NULL, `fromLanguageKey` TEXT NOT NULL, `toLanguageKey` TEXT NOT NULL, `reviewState` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL)");
                // Enforces one row per (normalizedWord, language, targetLanguage). A second insert
                // of the same triple is a conflict, which the DAO's insert strategy skips instead
                // of failing.
                SQLite.execSQL(connection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_vocabulary_words_normalizedWord_language_targetLanguage` ON `vocabulary_words` (`normalizedWord`, `language`, `targetLanguage`)");
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE on a fixed id keeps exactly one hash row, even if table
                // creation runs again.
                SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ee1559ec3245f25daf96a6fdf1eb445d')");
            }

            @Override
            public void dropAllTables(final SQLiteConnection connection) {
                Intrinsics.checkNotNullParameter(connection, "connection");
                // Only the data table is dropped; room_master_table stays in place.
                SQLite.execSQL(connection, "DROP TABLE IF EXISTS `vocabulary_words`");
            }

            @Override
            public void onCreate(final SQLiteConnection connection) {
                Intrinsics.checkNotNullParameter(connection, "connection");
            }

            @Override
            public void onOpen(final SQLiteConnection connection) {
                Intrinsics.checkNotNullParameter(connection, "connection");
                // Must run on every open, not only on creation, or observers created after a
                // reopen would never hear about writes.
                internalInitInvalidationTracker(connection);
            }

            @Override
            public void onPostMigrate(final SQLiteConnection connection) {
                Intrinsics.checkNotNullParameter(connection, "connection");
            }

            @Override
            public void onPreMigrate(final SQLiteConnection connection) {
                Intrinsics.checkNotNullParameter(connection, "connection");
                // Runs before any migration step, clearing FTS sync triggers Room maintains.
                DBUtil.dropFtsSyncTriggers(connection);
            }

            @Override
            public RoomOpenDelegate.ValidationResult onValidateSchema(final SQLiteConnection connection) {
                Intrinsics.checkNotNullParameter(connection, "connection");
                final Map<String, TableInfo.Column> _columnsVocabularyWords = new LinkedHashMap<String, TableInfo.Column>();
                // Arguments are name, type, notNull, primary-key position, default value and where
                // the definition came from. id is primary-key position 1; the other columns use 0,
                // meaning they are not part of the key.
                _columnsVocabularyWords.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsVocabularyWords.put("word", new TableInfo.Column("word", "TEXT", true, 0, null, 1));
                _columnsVocabularyWords.put("normalizedWord", new TableInfo.Column("normalizedWord", "TEXT", true, 0, null, 1));
                _columnsVocabularyWords.put("translation", new TableInfo.Column("translation", "TEXT", true, 0, null, 1));
                _columnsVocabularyWords.put("phoneticSymbols", new TableInfo.Column("phoneticSymbols", "TEXT", true, 0, null, 1));
                _columnsVocabularyWords.put("audioStream", new TableInfo.Column("audioStream", "TEXT", true, 0, null, 1));
                _columnsVocabularyWords.put("languageCode", new TableInfo.Column("languageCode", "TEXT", true, 0, null, 1));
                _columnsVocabularyWords.put("languageName", new TableInfo.Column("languageName", "TEXT", true, 0, null, 1));
                _columnsVocabularyWords.put("language", new TableInfo.Column("language", "TEXT", true, 0, null, 1));
                _columnsVocabularyWords.put("targetLanguage", new TableInfo.Column("targetLanguage", "TEXT", true, 0, null, 1));
                _columnsVocabularyWords.put("sourceSentence", new TableInfo.Column("sourceSentence", "TEXT", true, 0, null, 1));
                _columnsVocabularyWords.put("translatedSentence", new TableInfo.Column("translatedSentence", "TEXT", true, 0, null, 1));
                _columnsVocabularyWords.put("fromLanguageKey", new TableInfo.Column("fromLanguageKey", "TEXT", true, 0, null, 1));
                _columnsVocabularyWords.put("toLanguageKey", new TableInfo.Column("toLanguageKey", "TEXT", true, 0, null, 1));
                _columnsVocabularyWords.put("reviewState", new TableInfo.Column("reviewState", "INTEGER", true, 0, null, 1));
                _columnsVocabularyWords.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0, null, 1));
                _columnsVocabularyWords.put("updatedAt", new TableInfo.Column("updatedAt", "INTEGER", true, 0, null, 1));
                final Set<TableInfo.ForeignKey> _foreignKeysVocabularyWords = new LinkedHashSet<TableInfo.ForeignKey>();
                final Set<TableInfo.Index> _indicesVocabularyWords = new LinkedHashSet<TableInfo.Index>();
                // Must mirror the CREATE INDEX above exactly (name, uniqueness, column order, ASC
                // ordering), or validation reports a mismatch on every open.
                _indicesVocabularyWords.add(new TableInfo.Index("index_vocabulary_words_normalizedWord_language_targetLanguage", true, CollectionsKt.listOf("normalizedWord", "language", "targetLanguage"), CollectionsKt.listOf("ASC", "ASC", "ASC")));
                final TableInfo _infoVocabularyWords = new TableInfo("vocabulary_words", _columnsVocabularyWords, _foreignKeysVocabularyWords, _indicesVocabularyWords);
                // Reads the table as it actually exists in the file, so a schema left wrong by a
                // migration is caught here.
                final TableInfo _existingVocabularyWords = TableInfo.read(connection, "vocabulary_words");
                if (!_infoVocabularyWords.equals(_existingVocabularyWords)) {
                    // A false result makes Room fail the open. The message prints expected and
                    // found schemas side by side for debugging.
                    return new RoomOpenDelegate.ValidationResult(false, "vocabulary_words(com.aldazo.contutor.newproject.database.vocabulary.VocabularyWord).\n Expected:\n" + _infoVocabularyWords + "\n Found:\n" + _existingVocabularyWords);
                }
                return new RoomOpenDelegate.ValidationResult(true, null);
            }
        };
        return _openDelegate;
    }

    @Override
    @NotNull
    public InvalidationTracker createInvalidationTracker() {
        // No FTS shadow tables and no views are declared, so both maps stay empty and only writes
        // to vocabulary_words invalidate observers.
        final Map<String, String> _shadowTablesMap = new LinkedHashMap<String, String>();
        final Map<String, Set<String>> _viewTables = new LinkedHashMap<String, Set<String>>();
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "vocabulary_words");
    }

    @Override
    public void clearAllTables() {
        // The false flag says no foreign keys are involved, so no constraint handling is needed.
        // Rows are deleted; the table and index remain.
        super.performClear(false, "vocabulary_words");
    }

    @Override
    @NotNull
    public Map<KClass<?>, List<KClass<?>>> getRequiredTypeConverterClasses() {
        final Map<KClass<?>, List<KClass<?>>> _typeConvertersMap = new LinkedHashMap<KClass<?>, List<KClass<?>>>();
        // Room checks at build time that every converter a DAO lists here has been supplied.
        _typeConvertersMap.put(Reflection.getOrCreateKotlinClass(VocabularyWordDao.class), VocabularyWordDao_Impl.Companion.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    @NotNull
    public Set<KClass<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecClasses() {
        // No auto-migration specs are declared, so this set is always empty.
        final Set<KClass<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new LinkedHashSet<KClass<? extends AutoMigrationSpec>>();
        return _autoMigrationSpecsSet;
    }

    @Override
    @NotNull
    public List<Migration> createAutoMigrations(
            @NotNull final Map<KClass<? extends AutoMigrationSpec>, ? extends AutoMigrationSpec> autoMigrationSpecs) {
        Intrinsics.checkNotNullParameter(autoMigrationSpecs, "autoMigrationSpecs");
        // No auto-migrations are declared; the list is returned empty.
        final List<Migration> _autoMigrations = new ArrayList<Migration>();
        return _autoMigrations;
    }

    @Override
    @NotNull
    public VocabularyWordDao vocabularyWordDao() {
        // Each call returns the same cached DAO.
        return _vocabularyWordDao.getValue();
    }
}
