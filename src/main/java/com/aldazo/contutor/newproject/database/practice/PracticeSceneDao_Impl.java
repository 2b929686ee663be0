/*
 * Reads and writes rows of the practice_scenes table as PracticeSceneEntity objects. Each
 * suspending method hands a lambda to DBUtil.performSuspending on the shared __db. Write methods
 * pass inTransaction true, and the two finders and countScenes run read-only. Inserts and updates
 * go through two adapters built once in the constructor, and each adapter's bind order must match
 * the column order in its own SQL. Reads map columns by name into the twenty-argument entity
 * constructor, and observeScenes wraps the same mapping in a Flow that re-queries when the table
 * changes.
 */
package com.aldazo.contutor.newproject.database.practice;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import androidx.room.util.SQLiteConnectionUtil;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.Continuation;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlinx.coroutines.flow.Flow;
import androidx.room.coroutines.FlowUtil;
import androidx.room.EntityInsertAdapter;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KClass;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import androidx.sqlite.SQLiteStatement;
import androidx.room.RoomDatabase;
import androidx.room.util.StringUtil;
import kotlin.Unit;
import androidx.room.EntityDeleteOrUpdateAdapter;

/**
 * Room-style DAO for the practice_scenes table. Every suspending method runs its SQL through
 * DBUtil on the given database, and observeScenes exposes the full table as a Flow.
 */
public final class PracticeSceneDao_Impl implements PracticeSceneDao {

    /**
     * Holds getRequiredConverters, whose empty list means no mapped column needs a type converter,
     * since every field is bound and read directly as a long or as text.
     */
    @NotNull
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {}

        /**
         * The marker parameter only separates this public constructor from the private one; the
         * Companion field above calls it with null.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        @NotNull
        public final List<KClass<?>> getRequiredConverters() {
            return CollectionsKt.emptyList();
        }
    }

    /**
     * Database that every query runs against; DBUtil and FlowUtil hand each lambda a connection
     * taken from it.
     */
    @NotNull
    private final RoomDatabase __db;

    /**
     * Shared by insert and insertAll, so the INSERT text and binding order exist in one place.
     */
    @NotNull
    private final EntityInsertAdapter<PracticeSceneEntity> __insertAdapterOfPracticeSceneEntity;

    /**
     * Used only by update; although the adapter type covers delete or update, this instance only
     * issues the UPDATE below.
     */
    @NotNull
    private final EntityDeleteOrUpdateAdapter<PracticeSceneEntity> __updateAdapterOfPracticeSceneEntity;

    /**
     * Both adapters hold nothing but their SQL and binding order, so building them once here lets
     * every call reuse them.
     */
    public PracticeSceneDao_Impl(@NotNull RoomDatabase __db) {
        Intrinsics.checkNotNullParameter(__db, "__db");
        this.__db = __db;
        this.__insertAdapterOfPracticeSceneEntity = new EntityInsertAdapter<PracticeSceneEntity>() {
            @Override
            public void bind(@NotNull SQLiteStatement statement, @NotNull PracticeSceneEntity entity) {
                Intrinsics.checkNotNullParameter(statement, "statement");
                Intrinsics.checkNotNullParameter(entity, "entity");
                // Parameter positions follow the column list in createQuery. Reordering either
                // side would silently write values into the wrong columns, because many
                // neighbouring columns share a type. Position 1 passes through nullif in the SQL.
                statement.bindLong(1, entity.getId());
                statement.bindLong(2, entity.getRemoteId());
                statement.bindText(3, entity.getSourceLanguage());
                statement.bindText(4, entity.getTargetLanguage());
                statement.bindText(5, entity.getTitle());
                statement.bindText(6, entity.getSubtitle());
                statement.bindText(7, entity.getWords());
                statement.bindText(8, entity.getDifficulty());
                statement.bindLong(9, entity.getDurationMinutes());
                statement.bindLong(10, entity.getSentenceCount());
                statement.bindText(11, entity.getEmoji());
                statement.bindText(12, entity.getBadgeText());
                statement.bindText(13, entity.getBadgeType());
                statement.bindText(14, entity.getCoverStartColor());
                statement.bindText(15, entity.getCoverEndColor());
                statement.bindLong(16, entity.getStatus());
                statement.bindLong(17, entity.getSortOrder());
                statement.bindText(18, entity.getSentenceJson());
                statement.bindLong(19, entity.getCreatedAt());
                statement.bindLong(20, entity.getUpdatedAt());
            }

            @Override
            @NotNull
            public String createQuery() {
                // OR IGNORE skips a row that breaks a key or uniqueness constraint instead of
                // throwing, so one conflict does not stop a batch in insertAll. nullif(?, 0) turns
                // an id of 0 into NULL, and on an integer primary key SQLite then picks a new id.
                // For example, an entity with id 0 inserted when the largest id is 41 normally
                // gets 42.
                return "INSERT OR IGNORE INTO `practice_scenes` (`id`,`remoteId`,`sourceLanguage`,`targetLanguage`,`title`,`subtitle`,`words`,`difficulty`,`durationMinutes`,`sentenceCount`,`emoji`,`badgeText`,`badgeType`,`coverStartColor`,`coverEndColor`,`status`,`sortOrder`,`sentenceJson`,`createdAt`,`updatedAt`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        this.__updateAdapterOfPracticeSceneEntity = new EntityDeleteOrUpdateAdapter<PracticeSceneEntity>() {
            @Override
            public void bind(@NotNull SQLiteStatement statement, @NotNull PracticeSceneEntity entity) {
                Intrinsics.checkNotNullParameter(statement, "statement");
                Intrinsics.checkNotNullParameter(entity, "entity");
                statement.bindLong(1, entity.getId());
                statement.bindLong(2, entity.getRemoteId());
                statement.bindText(3, entity.getSourceLanguage());
                statement.bindText(4, entity.getTargetLanguage());
                statement.bindText(5, entity.getTitle());
                statement.bindText(6, entity.getSubtitle());
                statement.bindText(7, entity.getWords());
                statement.bindText(8, entity.getDifficulty());
                statement.bindLong(9, entity.getDurationMinutes());
                statement.bindLong(10, entity.getSentenceCount());
                statement.bindText(11, entity.getEmoji());
                statement.bindText(12, entity.getBadgeText());
                statement.bindText(13, entity.getBadgeType());
                statement.bindText(14, entity.getCoverStartColor());
                statement.bindText(15, entity.getCoverEndColor());
                statement.bindLong(16, entity.getStatus());
                statement.bindLong(17, entity.getSortOrder());
                statement.bindText(18, entity.getSentenceJson());
                statement.bindLong(19, entity.getCreatedAt());
                statement.bindLong(20, entity.getUpdatedAt());
                // Position 21 feeds the WHERE clause, so the row is found by the entity's own id.
                // Position 1 rewrites id to that same value.
                statement.bindLong(21, entity.getId());
            }

            @Override
            @NotNull
            public String createQuery() {
                // OR ABORT makes a constraint violation undo this statement and throw. An entity
                // whose id matches no row changes nothing and raises no error.
                return "UPDATE OR ABORT `practice_scenes` SET `id` = ?,`remoteId` = ?,`sourceLanguage` = ?,`targetLanguage` = ?,`title` = ?,`subtitle` = ?,`words` = ?,`difficulty` = ?,`durationMinutes` = ?,`sentenceCount` = ?,`emoji` = ?,`badgeText` = ?,`badgeType` = ?,`coverStartColor` = ?,`coverEndColor` = ?,`status` = ?,`sortOrder` = ?,`sentenceJson` = ?,`createdAt` = ?,`updatedAt` = ? WHERE `id` = ?";
            }
        };
    }

    @Override
    @Nullable
    public Object clearRemoteIdsByRemoteIds(@NotNull List<Long> remoteIds, long updatedAt, @NotNull Continuation<? super Integer> $completion) {
        // The SQL is built on every call because the number of IN placeholders equals
        // remoteIds.size(). For remoteIds [7, 9], the WHERE part becomes remoteId IN (?,?), with
        // updatedAt bound at 1, 7 at 2 and 9 at 3.
        final StringBuilder _stringBuilder = new StringBuilder();
        _stringBuilder.append("\n");
        _stringBuilder.append("        UPDATE practice_scenes");
        _stringBuilder.append("\n");
        _stringBuilder.append("        SET remoteId = 0, updatedAt = ");
        _stringBuilder.append("?");
        _stringBuilder.append("\n");
        _stringBuilder.append("        WHERE remoteId IN (");
        int _inputSize = remoteIds.size();
        // An empty list appends no placeholders and gives IN (). SQLite treats that as an empty
        // set, so no rows change and the method returns 0.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        _stringBuilder.append("\n");
        _stringBuilder.append("        ");
        final String _sql = _stringBuilder.toString();
        // false, true requests a writable run inside a transaction, so the update applies to all
        // matched rows together or, on failure, to none.
        return DBUtil.performSuspending(__db, false, true, (_connection) -> {
            int _result;
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            int _argIndex;
            try {
                // SQLite argument indexes start at 1, and the SET value comes first in the text.
                _argIndex = 1;
                _stmt.bindLong(_argIndex, updatedAt);
                // the IN-list placeholders follow the updatedAt argument
                _argIndex = 2;
                Iterator _iterator = remoteIds.iterator();
                while (_iterator.hasNext()) {
                    // Elements are unboxed through Number. A null element would throw
                    // NullPointerException here, after updatedAt is bound but before the statement
                    // steps.
                    long _item = ((Number) _iterator.next()).longValue();
                    _stmt.bindLong(_argIndex, _item);
                    ++_argIndex;
                }

                _stmt.step();
                // The result counts rows the UPDATE actually touched. An id that matches nothing
                // adds nothing, and an id repeated in the list still matches its rows once. For
                // [7, 7, 9], where one row has 7 and one has 9, the result is 2.
                _result = SQLiteConnectionUtil.getTotalChangedRows(_connection);
            } finally {
                // Closing in finally releases the statement even when a bind or step throws.
                _stmt.close();
            }

            return _result;
        }, $completion);
    }

    @Override
    @Nullable
    public Object countScenes(@NotNull Continuation<? super Integer> $completion) {
        final String _sql = "SELECT COUNT(*) FROM practice_scenes";
        // true, false requests a read-only run with no transaction, since a single SELECT needs
        // none.
        return DBUtil.performSuspending(__db, true, false, (_connection) -> {
            int _result;
            SQLiteStatement _stmt = _connection.prepare(_sql);

            try {
                // COUNT(*) returns exactly one row even on an empty table, so step() succeeds and
                // yields 0 there. The else branch only guards against getting no row at all.
                if (_stmt.step()) {
                    // The count is read as a long and narrowed to int, which would wrap if the
                    // table held more than Integer.MAX_VALUE rows.
                    _result = (int) _stmt.getLong(0);
                } else {
                    _result = 0;
                }
            } finally {
                _stmt.close();
            }

            return _result;
        }, $completion);
    }

    /**
     * Resolves to the row with this id, or null when no row has it.
     */
    @Override
    @Nullable
    public Object findById(long id, @NotNull Continuation<? super PracticeSceneEntity> $completion) {
        final String _sql = "\n        SELECT * FROM practice_scenes\n        WHERE id = ?\n        LIMIT 1\n        ";
        return DBUtil.performSuspending(__db, true, false, (_connection) -> {
            SQLiteStatement _stmt = _connection.prepare(_sql);

            try {
                _stmt.bindLong(1, id);
                // Column positions are looked up by name instead of assumed from SELECT *, so the
                // mapping still works if the table's column order changes. A missing column throws
                // before any row is read.
                int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
                int _columnIndexOfRemoteId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remoteId");
                int _columnIndexOfSourceLanguage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sourceLanguage");
                int _columnIndexOfTargetLanguage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "targetLanguage");
                int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
                int _columnIndexOfSubtitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "subtitle");
                int _columnIndexOfWords = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "words");
                int _columnIndexOfDifficulty = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "difficulty");
                int _columnIndexOfDurationMinutes = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "durationMinutes");
                int _columnIndexOfSentenceCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sentenceCount");
                int _columnIndexOfEmoji = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "emoji");
                int _columnIndexOfBadgeText = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "badgeText");
                int _columnIndexOfBadgeType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "badgeType");
                int _columnIndexOfCoverStartColor = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "coverStartColor");
                int _columnIndexOfCoverEndColor = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "coverEndColor");
                int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
                int _columnIndexOfSortOrder = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sortOrder");
                int _columnIndexOfSentenceJson = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sentenceJson");
                int _columnIndexOfCreatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdAt");
                int _columnIndexOfUpdatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedAt");
                PracticeSceneEntity _result;
                // With LIMIT 1, at most one row is stepped, and an empty result leaves step()
                // false.
                if (_stmt.step()) {
                    long _tmpId = _stmt.getLong(_columnIndexOfId);
                    long _tmpRemoteId = _stmt.getLong(_columnIndexOfRemoteId);
                    String _tmpSourceLanguage = _stmt.getText(_columnIndexOfSourceLanguage);
                    String _tmpTargetLanguage = _stmt.getText(_columnIndexOfTargetLanguage);
                    String _tmpTitle = _stmt.getText(_columnIndexOfTitle);
                    String _tmpSubtitle = _stmt.getText(_columnIndexOfSubtitle);
                    String _tmpWords = _stmt.getText(_columnIndexOfWords);
                    String _tmpDifficulty = _stmt.getText(_columnIndexOfDifficulty);
                    // Integer columns are read as long and narrowed to the entity's int fields,
                    // which drops the high bits of any value outside the int range.
                    int _tmpDurationMinutes = (int)_stmt.getLong(_columnIndexOfDurationMinutes);
                    int _tmpSentenceCount = (int)_stmt.getLong(_columnIndexOfSentenceCount);
                    String _tmpEmoji = _stmt.getText(_columnIndexOfEmoji);
                    String _tmpBadgeText = _stmt.getText(_columnIndexOfBadgeText);
                    String _tmpBadgeType = _stmt.getText(_columnIndexOfBadgeType);
                    String _tmpCoverStartColor = _stmt.getText(_columnIndexOfCoverStartColor);
                    String _tmpCoverEndColor = _stmt.getText(_columnIndexOfCoverEndColor);
                    int _tmpStatus = (int)_stmt.getLong(_columnIndexOfStatus);
                    int _tmpSortOrder = (int)_stmt.getLong(_columnIndexOfSortOrder);
                    String _tmpSentenceJson = _stmt.getText(_columnIndexOfSentenceJson);
                    long _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt);
                    long _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt);
                    // Argument order must match the entity constructor exactly, because many
                    // neighbouring parameters share the type String or int.
                    _result = new PracticeSceneEntity(_tmpId, _tmpRemoteId, _tmpSourceLanguage, _tmpTargetLanguage, _tmpTitle, _tmpSubtitle, _tmpWords, _tmpDifficulty, _tmpDurationMinutes, _tmpSentenceCount, _tmpEmoji, _tmpBadgeText, _tmpBadgeType, _tmpCoverStartColor, _tmpCoverEndColor, _tmpStatus, _tmpSortOrder, _tmpSentenceJson, _tmpCreatedAt, _tmpUpdatedAt);
                } else {
                    _result = null;
                }

                return _result;
            } finally {
                _stmt.close();
            }

        }, $completion);
    }

    /**
     * Matches title with plain =, so the comparison is exact, byte for byte under SQLite's default
     * collation unless the column declares another. With no ORDER BY, which of several rows
     * sharing a title comes back is not fixed.
     */
    @Override
    @Nullable
    public Object findByTitle(@NotNull String title, @NotNull Continuation<? super PracticeSceneEntity> $completion) {
        final String _sql = "\n        SELECT * FROM practice_scenes\n        WHERE title = ?\n        LIMIT 1\n        ";
        return DBUtil.performSuspending(__db, true, false, (_connection) -> {
            SQLiteStatement _stmt = _connection.prepare(_sql);

            try {
                _stmt.bindText(1, title);
                int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
                int _columnIndexOfRemoteId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remoteId");
                int _columnIndexOfSourceLanguage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sourceLanguage");
                int _columnIndexOfTargetLanguage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "targetLanguage");
                int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
                int _columnIndexOfSubtitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "subtitle");
                int _columnIndexOfWords = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "words");
                int _columnIndexOfDifficulty = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "difficulty");
                int _columnIndexOfDurationMinutes = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "durationMinutes");
                int _columnIndexOfSentenceCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sentenceCount");
                int _columnIndexOfEmoji = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "emoji");
                int _columnIndexOfBadgeText = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "badgeText");
                int _columnIndexOfBadgeType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "badgeType");
                int _columnIndexOfCoverStartColor = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "coverStartColor");
                int _columnIndexOfCoverEndColor = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "coverEndColor");
                int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
                int _columnIndexOfSortOrder = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sortOrder");
                int _columnIndexOfSentenceJson = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sentenceJson");
                int _columnIndexOfCreatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdAt");
                int _columnIndexOfUpdatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedAt");
                PracticeSceneEntity _result;
                if (_stmt.step()) {
                    long _tmpId = _stmt.getLong(_columnIndexOfId);
                    long _tmpRemoteId = _stmt.getLong(_columnIndexOfRemoteId);
                    String _tmpSourceLanguage = _stmt.getText(_columnIndexOfSourceLanguage);
                    String _tmpTargetLanguage = _stmt.getText(_columnIndexOfTargetLanguage);
                    String _tmpTitle = _stmt.getText(_columnIndexOfTitle);
                    String _tmpSubtitle = _stmt.getText(_columnIndexOfSubtitle);
                    String _tmpWords = _stmt.getText(_columnIndexOfWords);
                    String _tmpDifficulty = _stmt.getText(_columnIndexOfDifficulty);
                    int _tmpDurationMinutes = (int)_stmt.getLong(_columnIndexOfDurationMinutes);
                    int _tmpSentenceCount = (int)_stmt.getLong(_columnIndexOfSentenceCount);
                    String _tmpEmoji = _stmt.getText(_columnIndexOfEmoji);
                    String _tmpBadgeText = _stmt.getText(_columnIndexOfBadgeText);
                    String _tmpBadgeType = _stmt.getText(_columnIndexOfBadgeType);
                    String _tmpCoverStartColor = _stmt.getText(_columnIndexOfCoverStartColor);
                    String _tmpCoverEndColor = _stmt.getText(_columnIndexOfCoverEndColor);
                    int _tmpStatus = (int)_stmt.getLong(_columnIndexOfStatus);
                    int _tmpSortOrder = (int)_stmt.getLong(_columnIndexOfSortOrder);
                    String _tmpSentenceJson = _stmt.getText(_columnIndexOfSentenceJson);
                    long _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt);
                    long _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt);
                    _result = new PracticeSceneEntity(_tmpId, _tmpRemoteId, _tmpSourceLanguage, _tmpTargetLanguage, _tmpTitle, _tmpSubtitle, _tmpWords, _tmpDifficulty, _tmpDurationMinutes, _tmpSentenceCount, _tmpEmoji, _tmpBadgeText, _tmpBadgeType, _tmpCoverStartColor, _tmpCoverEndColor, _tmpStatus, _tmpSortOrder, _tmpSentenceJson, _tmpCreatedAt, _tmpUpdatedAt);
                } else {
                    // null means no row has exactly this title.
                    _result = null;
                }

                return _result;
            } finally {
                _stmt.close();
            }

        }, $completion);
    }

    /**
     * Resolves to the id the adapter reports for the new row. Because of OR IGNORE, an entity that
     * conflicts with an existing row inserts nothing.
     */
    @Override
    @Nullable
    public Object insert(@NotNull PracticeSceneEntity practiceScene, @NotNull Continuation<? super Long> $completion) {
        return DBUtil.performSuspending(__db, false, true, (_connection) -> {
            // The adapter prepares, binds and steps the INSERT itself on this connection.
            return __insertAdapterOfPracticeSceneEntity.insertAndReturnId(_connection, practiceScene);
        }, $completion);
    }

    /**
     * Inserts the whole list in one transaction, running the same OR IGNORE statement for each
     * element. Conflicting elements are skipped while the others are kept, and an empty list
     * writes nothing.
     */
    @Override
    @Nullable
    public Object insertAll(@NotNull List<PracticeSceneEntity> practiceScenes, @NotNull Continuation<? super Unit> $completion) {
        Object _outcome = DBUtil.performSuspending(__db, false, true, (_connection) -> {
            __insertAdapterOfPracticeSceneEntity.insert(_connection, practiceScenes);
            return Unit.INSTANCE;
        }, $completion);
        // If performSuspending suspended, its COROUTINE_SUSPENDED marker must be passed up
        // unchanged so the caller is resumed later; otherwise the finished call reports Unit.
        return _outcome == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? _outcome : Unit.INSTANCE;
    }

    /**
     * Unlike the other methods, this one does not suspend. The query runs when the Flow is
     * collected and again each time practice_scenes is reported as changed.
     */
    @Override
    @NotNull
    public Flow<List<PracticeSceneEntity>> observeScenes() {
        // Sorts by newest createdAt first and breaks ties by the larger id. For example, rows
        // (createdAt 100, id 3), (100, 5) and (200, 1) come out in the order id 1, 5, 3.
        String _sql = "\n        SELECT * FROM practice_scenes\n        ORDER BY createdAt DESC, id DESC\n        ";
        // false runs the query outside a transaction. The table-name array decides which writes
        // trigger a new emission, so queries on other tables never refresh this Flow.
        return FlowUtil.createFlow(__db, false, new String[]{"practice_scenes"}, (_connection) -> {
            SQLiteStatement _stmt = _connection.prepare(_sql);

            try {
                int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
                int _columnIndexOfRemoteId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remoteId");
                int _columnIndexOfSourceLanguage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sourceLanguage");
                int _columnIndexOfTargetLanguage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "targetLanguage");
                int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
                int _columnIndexOfSubtitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "subtitle");
                int _columnIndexOfWords = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "words");
                int _columnIndexOfDifficulty = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "difficulty");
                int _columnIndexOfDurationMinutes = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "durationMinutes");
                int _columnIndexOfSentenceCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sentenceCount");
                int _columnIndexOfEmoji = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "emoji");
                int _columnIndexOfBadgeText = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "badgeText");
                int _columnIndexOfBadgeType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "badgeType");
                int _columnIndexOfCoverStartColor = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "coverStartColor");
                int _columnIndexOfCoverEndColor = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "coverEndColor");
                int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
                int _columnIndexOfSortOrder = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sortOrder");
                int _columnIndexOfSentenceJson = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sentenceJson");
                int _columnIndexOfCreatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdAt");
                int _columnIndexOfUpdatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedAt");
                // An empty table emits an empty list, never null.
                List<PracticeSceneEntity> _result = new ArrayList<>();

                while (_stmt.step()) {
                    long _tmpId = _stmt.getLong(_columnIndexOfId);
                    long _tmpRemoteId = _stmt.getLong(_columnIndexOfRemoteId);
                    String _tmpSourceLanguage = _stmt.getText(_columnIndexOfSourceLanguage);
                    String _tmpTargetLanguage = _stmt.getText(_columnIndexOfTargetLanguage);
                    String _tmpTitle = _stmt.getText(_columnIndexOfTitle);
                    String _tmpSubtitle = _stmt.getText(_columnIndexOfSubtitle);
                    String _tmpWords = _stmt.getText(_columnIndexOfWords);
                    String _tmpDifficulty = _stmt.getText(_columnIndexOfDifficulty);
                    int _tmpDurationMinutes = (int)_stmt.getLong(_columnIndexOfDurationMinutes);
                    int _tmpSentenceCount = (int)_stmt.getLong(_columnIndexOfSentenceCount);
                    String _tmpEmoji = _stmt.getText(_columnIndexOfEmoji);
                    String _tmpBadgeText = _stmt.getText(_columnIndexOfBadgeText);
                    String _tmpBadgeType = _stmt.getText(_columnIndexOfBadgeType);
                    String _tmpCoverStartColor = _stmt.getText(_columnIndexOfCoverStartColor);
                    String _tmpCoverEndColor = _stmt.getText(_columnIndexOfCoverEndColor);
                    int _tmpStatus = (int)_stmt.getLong(_columnIndexOfStatus);
                    int _tmpSortOrder = (int)_stmt.getLong(_columnIndexOfSortOrder);
                    String _tmpSentenceJson = _stmt.getText(_columnIndexOfSentenceJson);
                    long _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt);
                    long _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt);
                    // Rows are appended in step order, so the list keeps the ORDER BY sequence.
                    _result.add(new PracticeSceneEntity(_tmpId, _tmpRemoteId, _tmpSourceLanguage, _tmpTargetLanguage, _tmpTitle, _tmpSubtitle, _tmpWords, _tmpDifficulty, _tmpDurationMinutes, _tmpSentenceCount, _tmpEmoji, _tmpBadgeText, _tmpBadgeType, _tmpCoverStartColor, _tmpCoverEndColor, _tmpStatus, _tmpSortOrder, _tmpSentenceJson, _tmpCreatedAt, _tmpUpdatedAt));
                }

                return _result;
            } finally {
                _stmt.close();
            }
        });
    }

    /**
     * Overwrites every column of the row whose id equals the entity's id. The updated-row count
     * from handle is discarded, so a caller cannot tell whether any row matched.
     */
    @Override
    @Nullable
    public Object update(@NotNull PracticeSceneEntity practiceScene, @NotNull Continuation<? super Unit> $completion) {
        Object _outcome = DBUtil.performSuspending(__db, false, true, (_connection) -> {
            __updateAdapterOfPracticeSceneEntity.handle(_connection, practiceScene);
            return Unit.INSTANCE;
        }, $completion);
        // Passes the suspension marker through in the same way as insertAll, and otherwise returns
        // Unit.
        return _outcome == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? _outcome : Unit.INSTANCE;
    }

}
