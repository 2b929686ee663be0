/*
 * Reads and writes vocabulary words in SQLite on the Room database passed in. Single reads and
 * writes are suspending calls: reads use a read-only connection outside a transaction, while
 * inserts, updates and deletes run in a write transaction. The observe methods return Flows that
 * run their query on collection and again after each change to vocabulary_words. Shared helpers
 * bind the 17 columns in table order, read SELECT * rows by column name and build IN lists with
 * one placeholder per id.
 */
package com.aldazo.contutor.newproject.database.vocabulary;

import java.util.ArrayList;
import java.util.List;

import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.coroutines.FlowUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.SQLiteStatement;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KClass;
import kotlinx.coroutines.flow.Flow;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Room-style DAO for the vocabulary_words table. Every suspending method runs its SQL through
 * DBUtil on the given database; the observe methods re-run their query whenever the table changes.
 */
public final class VocabularyWordDao_Impl implements VocabularyWordDao {

    /**
     * Gives static access to getRequiredConverters without a DAO instance.
     */
    @NotNull
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {}

        /**
         * The marker parameter only tells this constructor apart from the private one.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        @NotNull
        public final List<KClass<?>> getRequiredConverters() {
            // Every column maps directly to a long or a String, so no type converter is needed.
            return CollectionsKt.emptyList();
        }
    }

    /**
     * The tables every Flow here watches; a write to any of them re-runs that Flow's query.
     */
    private static final String[] TABLES = new String[] {"vocabulary_words"};

    @NotNull
    private final RoomDatabase __db;

    /**
     * Built once in the constructor and reused for every insert.
     */
    @NotNull
    private final EntityInsertAdapter<VocabularyWord> __insertAdapterOfVocabularyWord;

    @NotNull
    private final EntityDeleteOrUpdateAdapter<VocabularyWord> __updateAdapterOfVocabularyWord;

    /**
     * The adapters are created once here and touch no connection until they are used.
     */
    public VocabularyWordDao_Impl(@NotNull RoomDatabase __db) {
        Intrinsics.checkNotNullParameter(__db, "__db");
        this.__db = __db;
        this.__insertAdapterOfVocabularyWord = new EntityInsertAdapter<VocabularyWord>() {
            @Override
            public void bind(@NotNull SQLiteStatement statement, @NotNull VocabularyWord entity) {
                bindColumns(statement, entity);
            }

            @Override
            @NotNull
            public String createQuery() {
                // OR IGNORE: a word already saved for the same language pair (unique index) adds
                // nothing, and insertAndReturnId then answers -1. An id of 0 becomes NULL, so
                // SQLite assigns the next id.
                return "INSERT OR IGNORE INTO `vocabulary_words` (`id`,`word`,`normalizedWord`,`translation`,`phoneticSymbols`,`audioStream`,`languageCode`,`languageName`,`language`,`targetLanguage`,`sourceSentence`,`translatedSentence`,`fromLanguageKey`,`toLanguageKey`,`reviewState`,`createdAt`,`updatedAt`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        // Shares bindColumns with the insert adapter, so the SET values keep the same positions.
        this.__updateAdapterOfVocabularyWord = new EntityDeleteOrUpdateAdapter<VocabularyWord>() {
            @Override
            public void bind(@NotNull SQLiteStatement statement, @NotNull VocabularyWord entity) {
                bindColumns(statement, entity);
                // The WHERE placeholder follows the 17 SET placeholders.
                statement.bindLong(18, entity.getId());
            }

            @Override
            @NotNull
            public String createQuery() {
                // Writes every column, id included, to the row whose id matches; when no row
                // matches, nothing changes and no error is raised. OR ABORT makes a constraint
                // clash fail this statement.
                return "UPDATE OR ABORT `vocabulary_words` SET `id` = ?,`word` = ?,`normalizedWord` = ?,`translation` = ?,`phoneticSymbols` = ?,`audioStream` = ?,`languageCode` = ?,`languageName` = ?,`language` = ?,`targetLanguage` = ?,`sourceSentence` = ?,`translatedSentence` = ?,`fromLanguageKey` = ?,`toLanguageKey` = ?,`reviewState` = ?,`createdAt` = ?,`updatedAt` = ? WHERE `id` = ?";
            }
        };
    }

    /** Binds positions 1 to 17 in the column order of the table. */
    private static void bindColumns(@NotNull SQLiteStatement statement, @NotNull VocabularyWord entity) {
        Intrinsics.checkNotNullParameter(statement, "statement");
        Intrinsics.checkNotNullParameter(entity, "entity");
        // Bound as it is; the insert SQL turns 0 into NULL, and the update writes it back
        // unchanged.
        statement.bindLong(1, entity.getId());
        statement.bindText(2, entity.getWord());
        statement.bindText(3, entity.getNormalizedWord());
        statement.bindText(4, entity.getTranslation());
        statement.bindText(5, entity.getPhoneticSymbols());
        statement.bindText(6, entity.getAudioStream());
        statement.bindText(7, entity.getLanguageCode());
        statement.bindText(8, entity.getLanguageName());
        statement.bindText(9, entity.getLanguage());
        statement.bindText(10, entity.getTargetLanguage());
        statement.bindText(11, entity.getSourceSentence());
        statement.bindText(12, entity.getTranslatedSentence());
        statement.bindText(13, entity.getFromLanguageKey());
        statement.bindText(14, entity.getToLanguageKey());
        // reviewState is an int in the entity, widened to long for SQLite.
        statement.bindLong(15, entity.getReviewState());
        statement.bindLong(16, entity.getCreatedAt());
        statement.bindLong(17, entity.getUpdatedAt());
    }

    /** Reads every row of a SELECT * statement, looking the columns up by name once. */
    @NotNull
    private static List<VocabularyWord> readWords(@NotNull SQLiteStatement _stmt) {
        // Looking columns up by name keeps the reader independent of the SELECT * column order; a
        // missing column throws.
        final int _id = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _word = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "word");
        final int _normalizedWord = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "normalizedWord");
        final int _translation = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "translation");
        final int _phoneticSymbols = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "phoneticSymbols");
        final int _audioStream = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "audioStream");
        final int _languageCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "languageCode");
        final int _languageName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "languageName");
        final int _language = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "language");
        final int _targetLanguage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "targetLanguage");
        final int _sourceSentence = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sourceSentence");
        final int _translatedSentence = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "translatedSentence");
        final int _fromLanguageKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fromLanguageKey");
        final int _toLanguageKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "toLanguageKey");
        final int _reviewState = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "reviewState");
        final int _createdAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdAt");
        final int _updatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedAt");
        final List<VocabularyWord> _result = new ArrayList<>();
        // Each step moves to the next row until none are left, so no rows give an empty list.
        while (_stmt.step()) {
            // The constructor arguments follow the column order of bindColumns; reviewState is
            // narrowed back to int.
            _result.add(new VocabularyWord(_stmt.getLong(_id), _stmt.getText(_word), _stmt.getText(_normalizedWord),
                    _stmt.getText(_translation), _stmt.getText(_phoneticSymbols), _stmt.getText(_audioStream),
                    _stmt.getText(_languageCode), _stmt.getText(_languageName), _stmt.getText(_language),
                    _stmt.getText(_targetLanguage), _stmt.getText(_sourceSentence), _stmt.getText(_translatedSentence),
                    _stmt.getText(_fromLanguageKey), _stmt.getText(_toLanguageKey), (int) _stmt.getLong(_reviewState),
                    _stmt.getLong(_createdAt), _stmt.getLong(_updatedAt)));
        }
        return _result;
    }

    /** "... IN (?,?,?)" with one placeholder per id; an empty list matches no row. */
    @NotNull
    private static String inQuery(@NotNull String head, int count, @NotNull String tail) {
        // Example: the head "DELETE FROM vocabulary_words WHERE id IN (" with count 3 gives "...
        // IN (?,?,?)" followed by the tail.
        final StringBuilder _stringBuilder = new StringBuilder(head);
        StringUtil.appendPlaceholders(_stringBuilder, count);
        // The closing parenthesis goes before the tail, so a tail such as an ORDER BY lands after
        // the IN list.
        return _stringBuilder.append(")").append(tail).toString();
    }

    private static void bindIds(@NotNull SQLiteStatement _stmt, @NotNull List<Long> ids) {
        // Placeholders are numbered from 1 in list order, so the list must have the size that was
        // given to inQuery; a null id fails when it is unboxed to long.
        int _argIndex = 1;
        for (Long id : ids) {
            _stmt.bindLong(_argIndex++, id);
        }
    }

    /**
     * Delivers null or the stored word through the continuation; the Object return is the Kotlin
     * suspend convention seen from Java.
     */
    @Override
    @Nullable
    public Object findByUniqueKey(@NotNull String normalizedWord, @NotNull String language,
            @NotNull String targetLanguage, @NotNull Continuation<? super VocabularyWord> $completion) {
        // The three values form the key that observeWordKeys returns; LIMIT 1 stops at the first
        // match.
        final String _sql = "SELECT * FROM vocabulary_words WHERE normalizedWord = ? AND language = ? AND targetLanguage = ? LIMIT 1";
        // true, false: read-only connection, no transaction.
        return DBUtil.performSuspending(__db, true, false, (_connection) -> {
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                _stmt.bindText(1, normalizedWord);
                _stmt.bindText(2, language);
                _stmt.bindText(3, targetLanguage);
                List<VocabularyWord> rows = readWords(_stmt);
                // No match gives null.
                return rows.isEmpty() ? null : rows.get(0);
            } finally {
                // Closed in finally so the statement is released even when binding or reading
                // throws.
                _stmt.close();
            }
        }, $completion);
    }

    /**
     * Delivers the new row id through the continuation.
     */
    @Override
    @Nullable
    public Object insert(@NotNull VocabularyWord word, @NotNull Continuation<? super Long> $completion) {
        // false, true: writable connection inside a transaction.
        return DBUtil.performSuspending(__db, false, true,
                (_connection) -> __insertAdapterOfVocabularyWord.insertAndReturnId(_connection, word), $completion);
    }

    @Override
    @Nullable
    public Object update(@NotNull VocabularyWord word, @NotNull Continuation<? super Unit> $completion) {
        return DBUtil.performSuspending(__db, false, true, (_connection) -> {
            // The row count that handle returns is not passed on.
            __updateAdapterOfVocabularyWord.handle(_connection, word);
            return Unit.INSTANCE;
        }, $completion);
    }

    @Override
    @Nullable
    public Object deleteByIds(@NotNull List<Long> ids, @NotNull Continuation<? super Unit> $completion) {
        // The SQL is fixed to the list's size when the call is made; binding later reads the same
        // list.
        final String _sql = inQuery("DELETE FROM vocabulary_words WHERE id IN (", ids.size(), "");
        return DBUtil.performSuspending(__db, false, true, (_connection) -> {
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                bindIds(_stmt, ids);
                // One step runs the whole DELETE.
                _stmt.step();
            } finally {
                _stmt.close();
            }
            // Unit: the caller learns nothing about how many rows were removed.
            return Unit.INSTANCE;
        }, $completion);
    }

    @Override
    @NotNull
    public Flow<List<VocabularyWord>> observeWords(@NotNull String languageCode, @NotNull String keyword) {
        // An empty languageCode or keyword switches its filter off: language "" with keyword "app"
        // lists words or translations containing "app" in any language. Each LIKE operand is the
        // keyword itself, so % or _ in it act as wildcards. Rows come newest updatedAt first, with
        // id breaking ties.
        final String _sql = "SELECT * FROM vocabulary_words WHERE (? = '' OR languageCode = ?) AND (? = '' OR word LIKE '%' || ? || '%' OR translation LIKE '%' || ? || '%') ORDER BY updatedAt DESC, id DESC";
        // false: no transaction around the query.
        return FlowUtil.createFlow(__db, false, TABLES, (_connection) -> {
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                // Positions 1 and 2 both take languageCode and 3 to 5 the keyword, matching the
                // five placeholders in order.
                _stmt.bindText(1, languageCode);
                _stmt.bindText(2, languageCode);
                _stmt.bindText(3, keyword);
                _stmt.bindText(4, keyword);
                _stmt.bindText(5, keyword);
                return readWords(_stmt);
            } finally {
                _stmt.close();
            }
        });
    }

    @Override
    @NotNull
    public Flow<List<VocabularyLanguageFilter>> observeAvailableLanguages() {
        // One row per distinct non-empty languageCode, with the code also used as label; NOCASE
        // sorts "EN" and "en" next to each other while GROUP BY still keeps them apart.
        final String _sql = "SELECT languageCode AS code, languageCode AS label FROM vocabulary_words WHERE languageCode != '' GROUP BY languageCode ORDER BY languageCode COLLATE NOCASE ASC";
        return FlowUtil.createFlow(__db, false, TABLES, (_connection) -> {
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                final List<VocabularyLanguageFilter> _result = new ArrayList<>();
                while (_stmt.step()) {
                    // Read by position: 0 is code and 1 is label, as in the SELECT list.
                    _result.add(new VocabularyLanguageFilter(_stmt.getText(0), _stmt.getText(1)));
                }
                return _result;
            } finally {
                _stmt.close();
            }
        });
    }

    @Override
    @NotNull
    public Flow<VocabularyLatestLanguage> observeLatestLanguage() {
        // Only words with a language code count; the one updated most recently wins, the higher id
        // on a tie.
        final String _sql = "SELECT id, updatedAt, languageCode AS code, languageCode AS label FROM vocabulary_words WHERE languageCode != '' ORDER BY updatedAt DESC, id DESC LIMIT 1";
        return FlowUtil.createFlow(__db, false, TABLES, (_connection) -> {
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                // An empty table emits null.
                return _stmt.step() ? new VocabularyLatestLanguage(_stmt.getLong(0), _stmt.getLong(1),
                        _stmt.getText(2), _stmt.getText(3)) : null;
            } finally {
                _stmt.close();
            }
        });
    }

    @Override
    @NotNull
    public Flow<List<VocabularyWordKey>> observeWordKeys() {
        // The key triple of every row, with no filter or order: the same columns findByUniqueKey
        // matches on.
        final String _sql = "SELECT normalizedWord, language, targetLanguage FROM vocabulary_words";
        return FlowUtil.createFlow(__db, false, TABLES, (_connection) -> {
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                final List<VocabularyWordKey> _result = new ArrayList<>();
                while (_stmt.step()) {
                    // Positions 0 to 2 follow the SELECT list: normalizedWord, language,
                    // targetLanguage.
                    _result.add(new VocabularyWordKey(_stmt.getText(0), _stmt.getText(1), _stmt.getText(2)));
                }
                return _result;
            } finally {
                _stmt.close();
            }
        });
    }

    @Override
    @NotNull
    public Object getWordsByIds(@NotNull List<Long> ids, @NotNull Continuation<? super List<VocabularyWord>> $completion) {
        // Results come newest first by updatedAt, whatever order the ids were given in; ids with
        // no row are simply absent.
        final String _sql = inQuery("SELECT * FROM vocabulary_words WHERE id IN (", ids.size(), " ORDER BY updatedAt DESC, id DESC");
        // Read-only and outside a transaction, like findByUniqueKey.
        return DBUtil.performSuspending(__db, true, false, (_connection) -> {
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                bindIds(_stmt, ids);
                return readWords(_stmt);
            } finally {
                _stmt.close();
            }
        }, $completion);
    }
}
