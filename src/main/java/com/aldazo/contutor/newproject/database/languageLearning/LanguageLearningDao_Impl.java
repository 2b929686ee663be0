/*
 * Stores, reads, updates and deletes LanguageLearningMessage rows in the `languageLearning` table
 * for the LanguageLearningDao interface, through Room's suspending and Flow helpers. Every method
 * runs against the single RoomDatabase passed to the constructor. Writes go through
 * DBUtil.performSuspending as non-read-only work inside a transaction, and one-shot reads run
 * read-only without one. observeTimeline instead returns a Flow that re-runs its query when the
 * table changes. The three row-reading methods convert columns to a message the same way: text and
 * id columns are null-checked, integer columns are narrowed to int, and isPause is decoded from
 * 0/1.
 */
package com.aldazo.contutor.newproject.database.languageLearning;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import androidx.room.util.DBUtil;
import androidx.room.EntityInsertAdapter;
import kotlinx.coroutines.flow.Flow;
import androidx.room.coroutines.FlowUtil;
import kotlin.reflect.KClass;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import androidx.room.RoomDatabase;
import androidx.sqlite.SQLiteStatement;
import androidx.room.util.SQLiteStatementUtil;
import kotlin.Unit;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LanguageLearningDao_Impl implements LanguageLearningDao {
  // Shared companion instance; it only reports the type converters this DAO needs, and that list
  // is empty.
  @NotNull
  public static final Companion Companion = new Companion();

  // Database that every query, update and observed Flow in this class is run against.
  @NotNull
  private final RoomDatabase __db;

  // Insert adapter holding the INSERT SQL and the field-to-placeholder binding; it is built once
  // in the constructor and reused by each insert call.
  @NotNull
  private final EntityInsertAdapter<LanguageLearningMessage> __insertAdapterOfLanguageLearningMessage;

  // Needs a non-null database. The adapter is built here so that insert never has to create it
  // again.
  public LanguageLearningDao_Impl(@NotNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfLanguageLearningMessage = new EntityInsertAdapter<LanguageLearningMessage>() {
      @Override
      public String createQuery() {
        // The 17 column names and the 17 placeholders line up by position, so bind must fill index
        // 1 with id, index 2 with result, and so on up to 17 with segmentWordsJson. OR ABORT makes
        // a constraint conflict, such as a duplicate key, fail this statement with an exception.
        return "INSERT OR ABORT INTO `languageLearning` (`id`,`result`,`transResult`,`type`,`multipleOptions`,`voicePath`,`voiceTime`,`messageTime`,`isPause`,`voiceName`,`isGptOrXF`,`isLangCode`,`fromLanguageName`,`toLanguageName`,`fromLanguageKeyName`,`toLanguageKeyName`,`segmentWordsJson`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SQLiteStatement statement, final LanguageLearningMessage entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
        if (entity.getResult() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getResult());
        }
        if (entity.getTransResult() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getTransResult());
        }
        // type and multipleOptions are primitive ints, so they are always bound as numbers and
        // never as NULL.
        statement.bindLong(4, entity.getType());
        statement.bindLong(5, entity.getMultipleOptions());
        if (entity.getVoicePath() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getVoicePath());
        }
        statement.bindLong(7, entity.getVoiceTime());
        statement.bindLong(8, entity.getMessageTime());
        // SQLite has no boolean type, so isPause is stored as 1 for true and 0 for false. The read
        // methods turn it back with a non-zero test.
        final int _tmp;
        _tmp = entity.isPause() ? 1 : 0;
        statement.bindLong(9, _tmp);
        if (entity.getVoiceName() == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, entity.getVoiceName());
        }
        // isGptOrXF is an int and is stored as an integer, with no null case.
        statement.bindLong(11, entity.isGptOrXF());
        // isLangCode returns text here, and that text is stored in the isLangCode column at
        // position 12.
        if (entity.isLangCode() == null) {
          statement.bindNull(12);
        } else {
          statement.bindText(12, entity.isLangCode());
        }
        // getFromLanguageKey is written to the fromLanguageName column (position 13), and
        // getToLanguageKey to toLanguageName (position 14). The read methods use the same pairing
        // in reverse.
        if (entity.getFromLanguageKey() == null) {
          statement.bindNull(13);
        } else {
          statement.bindText(13, entity.getFromLanguageKey());
        }
        if (entity.getToLanguageKey() == null) {
          statement.bindNull(14);
        } else {
          statement.bindText(14, entity.getToLanguageKey());
        }
        if (entity.getFromLanguageKeyName() == null) {
          statement.bindNull(15);
        } else {
          statement.bindText(15, entity.getFromLanguageKeyName());
        }
        if (entity.getToLanguageKeyName() == null) {
          statement.bindNull(16);
        } else {
          statement.bindText(16, entity.getToLanguageKeyName());
        }
        if (entity.getSegmentWordsJson() == null) {
          statement.bindNull(17);
        } else {
          statement.bindText(17, entity.getSegmentWordsJson());
        }
      }
    };
  }

  // Suspends until one message row is written and resumes with Unit. A conflict under OR ABORT
  // reaches the caller as an exception.
  @Override
  @Nullable
  public Object insert(@NotNull final LanguageLearningMessage message,
      @NotNull final Continuation<? super Unit> $completion) {
    // The flags mean not read-only and inside a transaction, so a failing insert leaves no partial
    // change behind.
    return DBUtil.performSuspending(this.__db, false, true, (_connection) -> {
      // The adapter prepares the statement on this connection, binds the message through bind
      // above, and steps it once.
      __insertAdapterOfLanguageLearningMessage.insert(_connection, message);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  @Nullable
  public Object getAll(
      @NotNull final Continuation<? super List<LanguageLearningMessage>> $completion) {
    // No WHERE or ORDER BY, so the list holds every row in whatever order SQLite returns them.
    final String _sql = "SELECT * FROM languageLearning";
    // Read-only and outside a transaction, because the query only selects.
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Each column index is looked up by name once, before the row loop, and reused for every
        // row. A missing column throws instead of reading the wrong slot.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfResult = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "result");
        final int _columnIndexOfTransResult = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "transResult");
        final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
        final int _columnIndexOfMultipleOptions = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "multipleOptions");
        final int _columnIndexOfVoicePath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "voicePath");
        final int _columnIndexOfVoiceTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "voiceTime");
        final int _columnIndexOfMessageTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "messageTime");
        final int _columnIndexOfIsPause = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isPause");
        final int _columnIndexOfVoiceName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "voiceName");
        final int _columnIndexOfIsGptOrXF = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isGptOrXF");
        final int _columnIndexOfIsLangCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isLangCode");
        // The fromLanguageName and toLanguageName columns feed the variables named for the from/to
        // language key. This matches how bind writes them.
        final int _columnIndexOfFromLanguageKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fromLanguageName");
        final int _columnIndexOfToLanguageKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "toLanguageName");
        final int _columnIndexOfFromLanguageKeyName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fromLanguageKeyName");
        final int _columnIndexOfToLanguageKeyName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "toLanguageKeyName");
        final int _columnIndexOfSegmentWordsJson = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "segmentWordsJson");
        // The list starts empty, so an empty table gives an empty list and never null.
        final List<LanguageLearningMessage> _result = new ArrayList<LanguageLearningMessage>();
        // step advances one row per call and returns false after the last one, which ends the
        // loop.
        while (_stmt.step()) {
          final LanguageLearningMessage _item;
          final Integer _tmpId;
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null;
          } else {
            // The stored value is a long and the message takes an Integer, so the cast keeps the
            // low 32 bits. An id of 42 stays 42, while a value above 2147483647 would not survive
            // unchanged.
            _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
          }
          final String _tmpResult;
          if (_stmt.isNull(_columnIndexOfResult)) {
            _tmpResult = null;
          } else {
            _tmpResult = _stmt.getText(_columnIndexOfResult);
          }
          final String _tmpTransResult;
          if (_stmt.isNull(_columnIndexOfTransResult)) {
            _tmpTransResult = null;
          } else {
            _tmpTransResult = _stmt.getText(_columnIndexOfTransResult);
          }
          final int _tmpType;
          // type and multipleOptions go straight to primitive ints, with no null check, to match
          // the non-null int constructor arguments.
          _tmpType = (int) (_stmt.getLong(_columnIndexOfType));
          final int _tmpMultipleOptions;
          _tmpMultipleOptions = (int) (_stmt.getLong(_columnIndexOfMultipleOptions));
          final String _tmpVoicePath;
          if (_stmt.isNull(_columnIndexOfVoicePath)) {
            _tmpVoicePath = null;
          } else {
            _tmpVoicePath = _stmt.getText(_columnIndexOfVoicePath);
          }
          final long _tmpVoiceTime;
          // voiceTime and messageTime stay full 64-bit longs, so no narrowing happens for these
          // two.
          _tmpVoiceTime = _stmt.getLong(_columnIndexOfVoiceTime);
          final long _tmpMessageTime;
          _tmpMessageTime = _stmt.getLong(_columnIndexOfMessageTime);
          final boolean _tmpIsPause;
          final int _tmp;
          // Any non-zero stored value counts as paused. For example, 1 or 2 gives true, and only 0
          // gives false.
          _tmp = (int) (_stmt.getLong(_columnIndexOfIsPause));
          _tmpIsPause = _tmp != 0;
          final String _tmpVoiceName;
          if (_stmt.isNull(_columnIndexOfVoiceName)) {
            _tmpVoiceName = null;
          } else {
            _tmpVoiceName = _stmt.getText(_columnIndexOfVoiceName);
          }
          final int _tmpIsGptOrXF;
          _tmpIsGptOrXF = (int) (_stmt.getLong(_columnIndexOfIsGptOrXF));
          final String _tmpIsLangCode;
          if (_stmt.isNull(_columnIndexOfIsLangCode)) {
            _tmpIsLangCode = null;
          } else {
            _tmpIsLangCode = _stmt.getText(_columnIndexOfIsLangCode);
          }
          final String _tmpFromLanguageKey;
          if (_stmt.isNull(_columnIndexOfFromLanguageKey)) {
            _tmpFromLanguageKey = null;
          } else {
            _tmpFromLanguageKey = _stmt.getText(_columnIndexOfFromLanguageKey);
          }
          final String _tmpToLanguageKey;
          if (_stmt.isNull(_columnIndexOfToLanguageKey)) {
            _tmpToLanguageKey = null;
          } else {
            _tmpToLanguageKey = _stmt.getText(_columnIndexOfToLanguageKey);
          }
          final String _tmpFromLanguageKeyName;
          if (_stmt.isNull(_columnIndexOfFromLanguageKeyName)) {
            _tmpFromLanguageKeyName = null;
          } else {
            _tmpFromLanguageKeyName = _stmt.getText(_columnIndexOfFromLanguageKeyName);
          }
          final String _tmpToLanguageKeyName;
          if (_stmt.isNull(_columnIndexOfToLanguageKeyName)) {
            _tmpToLanguageKeyName = null;
          } else {
            _tmpToLanguageKeyName = _stmt.getText(_columnIndexOfToLanguageKeyName);
          }
          final String _tmpSegmentWordsJson;
          if (_stmt.isNull(_columnIndexOfSegmentWordsJson)) {
            _tmpSegmentWordsJson = null;
          } else {
            _tmpSegmentWordsJson = _stmt.getText(_columnIndexOfSegmentWordsJson);
          }
          // The constructor arguments must stay in this order. Swapping two same-typed arguments,
          // such as the language strings, would compile and still misplace the data.
          _item = new LanguageLearningMessage(_tmpId,_tmpResult,_tmpTransResult,_tmpType,_tmpMultipleOptions,_tmpVoicePath,_tmpVoiceTime,_tmpMessageTime,_tmpIsPause,_tmpVoiceName,_tmpIsGptOrXF,_tmpIsLangCode,_tmpFromLanguageKey,_tmpToLanguageKey,_tmpFromLanguageKeyName,_tmpToLanguageKeyName,_tmpSegmentWordsJson);
          _result.add(_item);
        }
        return _result;
      } finally {
        // The statement is closed in finally, so it is released even when a column lookup or row
        // read throws.
        _stmt.close();
      }
    }, $completion);
  }

  // Removes every row in one statement and resumes with Unit. On an empty table it changes nothing
  // and does not fail.
  @Override
  @Nullable
  public Object deleteAll(@NotNull final Continuation<? super Unit> $completion) {
    final String _sql = "DELETE FROM languageLearning";
    // Runs as a write inside a transaction, like the other mutating methods.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // A DELETE returns no rows, so one step is enough to run it.
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return Unit.INSTANCE;
    }, $completion);
  }

  // Deletes the row whose id equals the given long. If none matches, nothing changes and no error
  // is raised.
  @Override
  @Nullable
  public Object deleteById(final long id, @NotNull final Continuation<? super Unit> $completion) {
    final String _sql = "DELETE FROM languageLearning WHERE id = ?";
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return Unit.INSTANCE;
    }, $completion);
  }

  // Returns a cold Flow of the whole table, newest first. Each emission is a fresh list built by
  // the same row mapping as getAll.
  @Override
  @NotNull
  public Flow<List<LanguageLearningMessage>> observeTimeline() {
    // Sorts by messageTime descending, so larger timestamps come first. Rows with equal
    // messageTime have no fixed relative order.
    final String _sql = "SELECT * FROM languageLearning ORDER BY messageTime DESC";
    // The single table name tells Room which table's changes trigger a re-query. After any write
    // to `languageLearning` through this database, collectors get a new list. The false flag means
    // the query is not wrapped in a transaction.
    return FlowUtil.createFlow(__db, false, new String[] {"languageLearning"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfResult = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "result");
        final int _columnIndexOfTransResult = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "transResult");
        final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
        final int _columnIndexOfMultipleOptions = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "multipleOptions");
        final int _columnIndexOfVoicePath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "voicePath");
        final int _columnIndexOfVoiceTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "voiceTime");
        final int _columnIndexOfMessageTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "messageTime");
        final int _columnIndexOfIsPause = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isPause");
        final int _columnIndexOfVoiceName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "voiceName");
        final int _columnIndexOfIsGptOrXF = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isGptOrXF");
        final int _columnIndexOfIsLangCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isLangCode");
        final int _columnIndexOfFromLanguageKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fromLanguageName");
        final int _columnIndexOfToLanguageKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "toLanguageName");
        final int _columnIndexOfFromLanguageKeyName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fromLanguageKeyName");
        final int _columnIndexOfToLanguageKeyName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "toLanguageKeyName");
        final int _columnIndexOfSegmentWordsJson = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "segmentWordsJson");
        // A new list is built for each emission, so a collector never sees a list that a later
        // emission changes.
        final List<LanguageLearningMessage> _result = new ArrayList<LanguageLearningMessage>();
        while (_stmt.step()) {
          final LanguageLearningMessage _item;
          final Integer _tmpId;
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
          }
          final String _tmpResult;
          if (_stmt.isNull(_columnIndexOfResult)) {
            _tmpResult = null;
          } else {
            _tmpResult = _stmt.getText(_columnIndexOfResult);
          }
          final String _tmpTransResult;
          if (_stmt.isNull(_columnIndexOfTransResult)) {
            _tmpTransResult = null;
          } else {
            _tmpTransResult = _stmt.getText(_columnIndexOfTransResult);
          }
          final int _tmpType;
          _tmpType = (int) (_stmt.getLong(_columnIndexOfType));
          final int _tmpMultipleOptions;
          _tmpMultipleOptions = (int) (_stmt.getLong(_columnIndexOfMultipleOptions));
          final String _tmpVoicePath;
          if (_stmt.isNull(_columnIndexOfVoicePath)) {
            _tmpVoicePath = null;
          } else {
            _tmpVoicePath = _stmt.getText(_columnIndexOfVoicePath);
          }
          final long _tmpVoiceTime;
          _tmpVoiceTime = _stmt.getLong(_columnIndexOfVoiceTime);
          final long _tmpMessageTime;
          _tmpMessageTime = _stmt.getLong(_columnIndexOfMessageTime);
          final boolean _tmpIsPause;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfIsPause));
          _tmpIsPause = _tmp != 0;
          final String _tmpVoiceName;
          if (_stmt.isNull(_columnIndexOfVoiceName)) {
            _tmpVoiceName = null;
          } else {
            _tmpVoiceName = _stmt.getText(_columnIndexOfVoiceName);
          }
          final int _tmpIsGptOrXF;
          _tmpIsGptOrXF = (int) (_stmt.getLong(_columnIndexOfIsGptOrXF));
          final String _tmpIsLangCode;
          if (_stmt.isNull(_columnIndexOfIsLangCode)) {
            _tmpIsLangCode = null;
          } else {
            _tmpIsLangCode = _stmt.getText(_columnIndexOfIsLangCode);
          }
          final String _tmpFromLanguageKey;
          if (_stmt.isNull(_columnIndexOfFromLanguageKey)) {
            _tmpFromLanguageKey = null;
          } else {
            _tmpFromLanguageKey = _stmt.getText(_columnIndexOfFromLanguageKey);
          }
          final String _tmpToLanguageKey;
          if (_stmt.isNull(_columnIndexOfToLanguageKey)) {
            _tmpToLanguageKey = null;
          } else {
            _tmpToLanguageKey = _stmt.getText(_columnIndexOfToLanguageKey);
          }
          final String _tmpFromLanguageKeyName;
          if (_stmt.isNull(_columnIndexOfFromLanguageKeyName)) {
            _tmpFromLanguageKeyName = null;
          } else {
            _tmpFromLanguageKeyName = _stmt.getText(_columnIndexOfFromLanguageKeyName);
          }
          final String _tmpToLanguageKeyName;
          if (_stmt.isNull(_columnIndexOfToLanguageKeyName)) {
            _tmpToLanguageKeyName = null;
          } else {
            _tmpToLanguageKeyName = _stmt.getText(_columnIndexOfToLanguageKeyName);
          }
          final String _tmpSegmentWordsJson;
          if (_stmt.isNull(_columnIndexOfSegmentWordsJson)) {
            _tmpSegmentWordsJson = null;
          } else {
            _tmpSegmentWordsJson = _stmt.getText(_columnIndexOfSegmentWordsJson);
          }
          _item = new LanguageLearningMessage(_tmpId,_tmpResult,_tmpTransResult,_tmpType,_tmpMultipleOptions,_tmpVoicePath,_tmpVoiceTime,_tmpMessageTime,_tmpIsPause,_tmpVoiceName,_tmpIsGptOrXF,_tmpIsLangCode,_tmpFromLanguageKey,_tmpToLanguageKey,_tmpFromLanguageKeyName,_tmpToLanguageKeyName,_tmpSegmentWordsJson);
          _result.add(_item);
        }
        return _result;
      } finally {
        // Closing in finally frees the statement after every emission, including one that fails
        // part-way.
        _stmt.close();
      }
    });
  }

  // Finds the row by id and overwrites both transResult and voiceName. Passing null for either
  // value stores NULL in that column.
  @Override
  @Nullable
  public Object updateTransResultByResult(@Nullable final Integer id,
      @Nullable final String transResult, @Nullable final String voiceName,
      @NotNull final Continuation<? super Unit> $completion) {
    // The placeholders are ordered transResult, voiceName, then id, which differs from the
    // parameter order. That is why the binding below uses indices 2 and 3 for the later values.
    final String _sql = "UPDATE languageLearning SET transResult = ? , voiceName = ? WHERE id = ?";
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (transResult == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, transResult);
        }
        _argIndex = 2;
        if (voiceName == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, voiceName);
        }
        _argIndex = 3;
        // A null id binds NULL, and in SQL `id = NULL` never holds, so nothing is updated in that
        // case.
        if (id == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, id);
        }
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return Unit.INSTANCE;
    }, $completion);
  }

  // Replaces segmentWordsJson on the row with this id. A null argument clears the column to NULL.
  @Override
  @Nullable
  public Object updateSegmentWordsById(final long id, @Nullable final String segmentWordsJson,
      @NotNull final Continuation<? super Unit> $completion) {
    final String _sql = "UPDATE languageLearning SET segmentWordsJson = ? WHERE id = ?";
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (segmentWordsJson == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, segmentWordsJson);
        }
        _argIndex = 2;
        // id is a primitive long, so it is always bound as a number.
        _stmt.bindLong(_argIndex, id);
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return Unit.INSTANCE;
    }, $completion);
  }

  // Replaces voicePath on the row with this id. A null path stores NULL, and an id with no row
  // changes nothing.
  @Override
  @Nullable
  public Object updateVoicePathById(final long id, @Nullable final String voicePath,
      @NotNull final Continuation<? super Unit> $completion) {
    final String _sql = "UPDATE languageLearning SET voicePath = ? WHERE id = ?";
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (voicePath == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, voicePath);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, id);
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return Unit.INSTANCE;
    }, $completion);
  }

  // Deletes by timestamp rather than by id, so every row whose messageTime exactly equals the
  // argument is removed. If two messages share a timestamp, both go.
  @Override
  @Nullable
  public Object deleteSelectData(final long messageTime,
      @NotNull final Continuation<? super Unit> $completion) {
    final String _sql = "DELETE FROM languageLearning WHERE messageTime = ?";
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // An exact equality match: a value that differs by even 1 from the stored messageTime
        // deletes nothing.
        _stmt.bindLong(_argIndex, messageTime);
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return Unit.INSTANCE;
    }, $completion);
  }

  // Returns the first row whose result text and messageTime both match, or null when none does.
  @Override
  @Nullable
  public Object findByResult(@Nullable final String result, final long messageTime,
      @NotNull final Continuation<? super LanguageLearningMessage> $completion) {
    final String _sql = "SELECT * FROM languageLearning WHERE result = ? AND messageTime = ?";
    // Read-only and outside a transaction, like getAll.
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null result binds NULL, and `result = NULL` never holds, so a null argument always
        // leads to a null return.
        if (result == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, result);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, messageTime);
        // Column indices are resolved after binding. That is allowed because they depend only on
        // the prepared SELECT *, not on the bound values.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfResult = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "result");
        final int _columnIndexOfTransResult = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "transResult");
        final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
        final int _columnIndexOfMultipleOptions = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "multipleOptions");
        final int _columnIndexOfVoicePath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "voicePath");
        final int _columnIndexOfVoiceTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "voiceTime");
        final int _columnIndexOfMessageTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "messageTime");
        final int _columnIndexOfIsPause = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isPause");
        final int _columnIndexOfVoiceName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "voiceName");
        final int _columnIndexOfIsGptOrXF = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isGptOrXF");
        final int _columnIndexOfIsLangCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isLangCode");
        final int _columnIndexOfFromLanguageKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fromLanguageName");
        final int _columnIndexOfToLanguageKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "toLanguageName");
        final int _columnIndexOfFromLanguageKeyName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fromLanguageKeyName");
        final int _columnIndexOfToLanguageKeyName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "toLanguageKeyName");
        final int _columnIndexOfSegmentWordsJson = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "segmentWordsJson");
        final LanguageLearningMessage _result;
        // step is called only once, so at most one row is turned into a message. Other matching
        // rows are ignored, and with no ORDER BY, which row comes first is not fixed.
        if (_stmt.step()) {
          final Integer _tmpId;
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
          }
          final String _tmpResult;
          if (_stmt.isNull(_columnIndexOfResult)) {
            _tmpResult = null;
          } else {
            _tmpResult = _stmt.getText(_columnIndexOfResult);
          }
          final String _tmpTransResult;
          if (_stmt.isNull(_columnIndexOfTransResult)) {
            _tmpTransResult = null;
          } else {
            _tmpTransResult = _stmt.getText(_columnIndexOfTransResult);
          }
          final int _tmpType;
          _tmpType = (int) (_stmt.getLong(_columnIndexOfType));
          final int _tmpMultipleOptions;
          _tmpMultipleOptions = (int) (_stmt.getLong(_columnIndexOfMultipleOptions));
          final String _tmpVoicePath;
          if (_stmt.isNull(_columnIndexOfVoicePath)) {
            _tmpVoicePath = null;
          } else {
            _tmpVoicePath = _stmt.getText(_columnIndexOfVoicePath);
          }
          final long _tmpVoiceTime;
          _tmpVoiceTime = _stmt.getLong(_columnIndexOfVoiceTime);
          final long _tmpMessageTime;
          _tmpMessageTime = _stmt.getLong(_columnIndexOfMessageTime);
          final boolean _tmpIsPause;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfIsPause));
          _tmpIsPause = _tmp != 0;
          final String _tmpVoiceName;
          if (_stmt.isNull(_columnIndexOfVoiceName)) {
            _tmpVoiceName = null;
          } else {
            _tmpVoiceName = _stmt.getText(_columnIndexOfVoiceName);
          }
          final int _tmpIsGptOrXF;
          _tmpIsGptOrXF = (int) (_stmt.getLong(_columnIndexOfIsGptOrXF));
          final String _tmpIsLangCode;
          if (_stmt.isNull(_columnIndexOfIsLangCode)) {
            _tmpIsLangCode = null;
          } else {
            _tmpIsLangCode = _stmt.getText(_columnIndexOfIsLangCode);
          }
          final String _tmpFromLanguageKey;
          if (_stmt.isNull(_columnIndexOfFromLanguageKey)) {
            _tmpFromLanguageKey = null;
          } else {
            _tmpFromLanguageKey = _stmt.getText(_columnIndexOfFromLanguageKey);
          }
          final String _tmpToLanguageKey;
          if (_stmt.isNull(_columnIndexOfToLanguageKey)) {
            _tmpToLanguageKey = null;
          } else {
            _tmpToLanguageKey = _stmt.getText(_columnIndexOfToLanguageKey);
          }
          final String _tmpFromLanguageKeyName;
          if (_stmt.isNull(_columnIndexOfFromLanguageKeyName)) {
            _tmpFromLanguageKeyName = null;
          } else {
            _tmpFromLanguageKeyName = _stmt.getText(_columnIndexOfFromLanguageKeyName);
          }
          final String _tmpToLanguageKeyName;
          if (_stmt.isNull(_columnIndexOfToLanguageKeyName)) {
            _tmpToLanguageKeyName = null;
          } else {
            _tmpToLanguageKeyName = _stmt.getText(_columnIndexOfToLanguageKeyName);
          }
          final String _tmpSegmentWordsJson;
          if (_stmt.isNull(_columnIndexOfSegmentWordsJson)) {
            _tmpSegmentWordsJson = null;
          } else {
            _tmpSegmentWordsJson = _stmt.getText(_columnIndexOfSegmentWordsJson);
          }
          _result = new LanguageLearningMessage(_tmpId,_tmpResult,_tmpTransResult,_tmpType,_tmpMultipleOptions,_tmpVoicePath,_tmpVoiceTime,_tmpMessageTime,_tmpIsPause,_tmpVoiceName,_tmpIsGptOrXF,_tmpIsLangCode,_tmpFromLanguageKey,_tmpToLanguageKey,_tmpFromLanguageKeyName,_tmpToLanguageKeyName,_tmpSegmentWordsJson);
        } else {
          // No matching row: the Continuation resumes with null instead of throwing.
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Only holds getRequiredConverters, and the private constructor limits it to the single
  // Companion instance.
  public static final class Companion {
    private Companion() {
    }

    @NotNull
    public final List<KClass<?>> getRequiredConverters() {
      // No column of this table needs a type converter, so the list is empty.
      return CollectionsKt.emptyList();
    }
  }
}
