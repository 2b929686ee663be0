/*
 * Implements ConversationDatabase by telling Room how to create, validate, clear and observe the
 * single conversationMessages table. createOpenDelegate returns the callbacks Room uses while
 * opening the file: createAllTables for a fresh file, onPreMigrate before migrations,
 * onValidateSchema to check the result, and onOpen once the connection is ready. The DAO is
 * created lazily on first use and bound to this database instance. No auto-migrations, views or
 * foreign keys are declared.
 */
package com.aldazo.contutor.newproject.database.conversation;

import java.util.ArrayList;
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

public final class ConversationDatabase_Impl extends ConversationDatabase {

    /**
     * Kotlin's default lazy is synchronized, so concurrent first calls to conversationMessageDao()
     * share one ConversationMessageDao_Impl.
     */
    @NotNull
    private final Lazy<ConversationMessageDao> _conversationMessageDao;

    @Override
    @NotNull
    public RoomOpenDelegate createOpenDelegate() {
        // Version 3 must equal the @Database version. The first hash is the same value written
        // into room_master_table below, and Room compares it with the one stored in an existing
        // file.
        RoomOpenDelegate _openDelegate = new RoomOpenDelegate(3, "296461d076295386d5d2cdbf7225cdce", "897c5a52c294ae1a22e20cf5c125aec9") {
            @Override
            public void createAllTables(SQLiteConnection connection) {
                Intrinsics.checkNotNullParameter(connection, "connection");
                // Every column is NOT NULL except the three audio paths, and id uses
                // AUTOINCREMENT, so SQLite never reuses the id of a deleted row.
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `conversationMessages` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `requestId` TEXT NOT NULL, `recognizedText` TEXT NOT NULL, `translatedText` TEXT NOT NULL, `language` TEXT NOT NULL, `targetLanguage` TEXT NOT NULL, `grammarStatus` TEXT NOT NULL, `tagKey` TEXT NOT NULL, `languageTutorJson` TEXT NOT NULL, `replyAudioPath` TEXT, `userAudioPath` TEXT, `translatedAudioPath` TEXT, `createdAt` INTEGER NOT NULL)");
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps a single row with id 42 holding the current hash,
                // however often this runs.
                SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '296461d076295386d5d2cdbf7225cdce')");
            }

            @Override
            public void dropAllTables(SQLiteConnection connection) {
                Intrinsics.checkNotNullParameter(connection, "connection");
                SQLite.execSQL(connection, "DROP TABLE IF EXISTS `conversationMessages`");
            }

            @Override
            public void onCreate(SQLiteConnection connection) {
                Intrinsics.checkNotNullParameter(connection, "connection");
            }

            @Override
            public void onOpen(SQLiteConnection connection) {
                Intrinsics.checkNotNullParameter(connection, "connection");
                // Starts change tracking on this connection, which lets observers such as the
                // observeMessages Flow be told about writes.
                ConversationDatabase_Impl.this.internalInitInvalidationTracker(connection);
            }

            @Override
            public void onPreMigrate(SQLiteConnection connection) {
                Intrinsics.checkNotNullParameter(connection, "connection");
                // Clears FTS sync triggers before migrating; this schema declares no FTS tables.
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
                // Rebuilds the expected table column by column. Each Column takes the name, type,
                // a NOT NULL flag, a primary-key position (1 only for id, 0 otherwise) and a null
                // default; TableInfo.read then loads the table as it exists in the file.
                Map _columnsConversationMessages = new LinkedHashMap();
                _columnsConversationMessages.put("id", new TableInfo.Column("id", "INTEGER", true, 1, (String)null, 1));
                _columnsConversationMessages.put("requestId", new TableInfo.Column("requestId", "TEXT", true, 0, (String)null, 1));
                _columnsConversationMessages.put("recognizedText", new TableInfo.Column("recognizedText", "TEXT", true, 0, (String)null, 1));
                _columnsConversationMessages.put("translatedText", new TableInfo.Column("translatedText", "TEXT", true, 0, (String)null, 1));
                _columnsConversationMessages.put("language", new TableInfo.Column("language", "TEXT", true, 0, (String)null, 1));
                _columnsConversationMessages.put("targetLanguage", new TableInfo.Column("targetLanguage", "TEXT", true, 0, (String)null, 1));
                _columnsConversationMessages.put("grammarStatus", new TableInfo.Column("grammarStatus", "TEXT", true, 0, (String)null, 1));
                _columnsConversationMessages.put("tagKey", new TableInfo.Column("tagKey", "TEXT", true, 0, (String)null, 1));
                _columnsConversationMessages.put("languageTutorJson", new TableInfo.Column("languageTutorJson", "TEXT", true, 0, (String)null, 1));
                _columnsConversationMessages.put("replyAudioPath", new TableInfo.Column("replyAudioPath", "TEXT", false, 0, (String)null, 1));
                _columnsConversationMessages.put("userAudioPath", new TableInfo.Column("userAudioPath", "TEXT", false, 0, (String)null, 1));
                _columnsConversationMessages.put("translatedAudioPath", new TableInfo.Column("translatedAudioPath", "TEXT", false, 0, (String)null, 1));
                _columnsConversationMessages.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0, (String)null, 1));
                Set<TableInfo.ForeignKey> _foreignKeysConversationMessages = new LinkedHashSet<>();
                Set<TableInfo.Index> _indicesConversationMessages = new LinkedHashSet<>();
                TableInfo _infoConversationMessages_ = new TableInfo("conversationMessages", _columnsConversationMessages, _foreignKeysConversationMessages, _indicesConversationMessages);
                TableInfo _existingConversationMessages_ = TableInfo.read(connection, "conversationMessages");
                // Any difference, such as a migration that added userAudioPath as NOT NULL, fails
                // validation with a message listing the expected and found table descriptions.
                if (!_infoConversationMessages_.equals(_existingConversationMessages_)) {
                    return new ValidationResult(false, "conversationMessages(com.aldazo.contutor.newproject.database.conversation.ConversationMessageEntity).\n Expected:\n" + _infoConversationMessages_ + "\n Found:\n" + _existingConversationMessages_);
                } else {
                    return new ValidationResult(true, (String)null);
                }
            }
        };
        return _openDelegate;
    }

    @Override
    public void clearAllTables() {
        // Deletes all rows from conversationMessages; the false tells performClear that there are
        // no foreign keys to account for.
        super.performClear(false, new String[]{"conversationMessages"});
    }

    @Override
    @NotNull
    public Set<KClass<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecClasses() {
        // Empty: every schema upgrade goes through the Migration objects in ConversationDatabase.
        Set _autoMigrationSpecsSet = new LinkedHashSet();
        return _autoMigrationSpecsSet;
    }

    @Override
    @NotNull
    public List<Migration> createAutoMigrations(@NotNull Map<KClass<? extends AutoMigrationSpec>, ? extends AutoMigrationSpec> autoMigrationSpecs) {
        Intrinsics.checkNotNullParameter(autoMigrationSpecs, "autoMigrationSpecs");
        List _autoMigrations = new ArrayList();
        return _autoMigrations;
    }

    @Override
    @NotNull
    public androidx.room.InvalidationTracker createInvalidationTracker() {
        Map shadowTablesMap = new LinkedHashMap();
        Map viewTables = new LinkedHashMap();
        // Only conversationMessages is tracked; there are no shadow tables or views to map onto
        // it.
        return new androidx.room.InvalidationTracker(this, shadowTablesMap, viewTables, "conversationMessages");
    }

    @Override
    @NotNull
    public ConversationMessageDao conversationMessageDao() {
        return (ConversationMessageDao) this._conversationMessageDao.getValue();
    }

    private static final ConversationMessageDao _conversationMessageDao$lambda$0(ConversationDatabase_Impl database) {
        return new ConversationMessageDao_Impl(database);
    }

    @Override
    @NotNull
    public Map<KClass<?>, List<KClass<?>>> getRequiredTypeConverterClasses() {
        Map _typeConvertersMap = new LinkedHashMap();
        // Registers the converter classes that ConversationMessageDao_Impl reports as required,
        // keyed by the DAO interface.
        _typeConvertersMap.put(Reflection.getOrCreateKotlinClass(ConversationMessageDao.class), ConversationMessageDao_Impl.Companion.getRequiredConverters());
        return _typeConvertersMap;
    }

    public ConversationDatabase_Impl() {
        // this is copied to a local so the lazy initializer can build the DAO with this database
        // later.
        ConversationDatabase_Impl database = this;
        this._conversationMessageDao = LazyKt.lazy(() -> ConversationDatabase_Impl._conversationMessageDao$lambda$0(database));
    }
}
