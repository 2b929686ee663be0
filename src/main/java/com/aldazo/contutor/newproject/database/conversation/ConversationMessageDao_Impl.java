/*
 * Stores, lists and edits conversation message rows in the SQLite table conversationMessages
 * through one RoomDatabase. Inserts use a single insert adapter that binds an entity's thirteen
 * fields in column order. observeMessages returns a Flow that re-runs an ordered SELECT whenever
 * that table changes. The update and delete methods each prepare one statement on a writable
 * connection, step it once and close it in a finally block. The two updates keyed by requestId
 * return a changed-row count, so callers can tell whether any row matched.
 */
package com.aldazo.contutor.newproject.database.conversation;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.coroutines.FlowUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteConnectionUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import java.util.ArrayList;
import java.util.List;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KClass;
import kotlinx.coroutines.flow.Flow;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings({"unchecked", "deprecation", "unused"})
public final class ConversationMessageDao_Impl implements ConversationMessageDao {
   @NotNull
   private final RoomDatabase __db;
   @NotNull
   private final EntityInsertAdapter<ConversationMessageEntity> __insertAdapterOfConversationMessageEntity;
   @NotNull
   public static final ConversationMessageDao_Impl.Companion Companion = new ConversationMessageDao_Impl.Companion((DefaultConstructorMarker)null);

   public ConversationMessageDao_Impl(@NotNull RoomDatabase __db) {
      super();
      // Fails fast on a null database before the handle is stored, because every later call
      // depends on it.
      Intrinsics.checkNotNullParameter(__db, "__db");
      this.__db = __db;
      this.__insertAdapterOfConversationMessageEntity = new EntityInsertAdapter<ConversationMessageEntity>() {
         @Override
         public void bind(SQLiteStatement statement, ConversationMessageEntity entity) {
            Intrinsics.checkNotNullParameter(statement, "statement");
            Intrinsics.checkNotNullParameter(entity, "entity");
            // Index 1 feeds nullif(?, 0) in createQuery. An entity id of 0 therefore reaches
            // SQLite as NULL, while any other id, such as 5, is inserted exactly as given.
            statement.bindLong(1, entity.getId());
            // Parameters 2 to 9 are bound with bindText and no null branch. Each index must match
            // its position in the column list of createQuery, or values land in the wrong columns.
            statement.bindText(2, entity.getRequestId());
            statement.bindText(3, entity.getRecognizedText());
            statement.bindText(4, entity.getTranslatedText());
            statement.bindText(5, entity.getLanguage());
            statement.bindText(6, entity.getTargetLanguage());
            statement.bindText(7, entity.getGrammarStatus());
            statement.bindText(8, entity.getTagKey());
            statement.bindText(9, entity.getLanguageTutorJson());
            // The three audio paths are nullable, so each one is checked and bound with bindNull
            // or bindText. One local variable is reused for all three.
            String audioPath = entity.getReplyAudioPath();
            if (audioPath == null) {
               statement.bindNull(10);
            } else {
               statement.bindText(10, audioPath);
            }

            audioPath = entity.getUserAudioPath();
            if (audioPath == null) {
               statement.bindNull(11);
            } else {
               statement.bindText(11, audioPath);
            }

            audioPath = entity.getTranslatedAudioPath();
            if (audioPath == null) {
               statement.bindNull(12);
            } else {
               statement.bindText(12, audioPath);
            }

            // createdAt is bound last. It is the value observeMessages sorts on.
            statement.bindLong(13, entity.getCreatedAt());
         }

         @Override
         @NotNull
         public String createQuery() {
            // INSERT OR ABORT makes a constraint conflict, such as a duplicate id, fail the
            // statement with an error instead of replacing the existing row. The thirteen
            // placeholders follow the same order as bind.
            return "INSERT OR ABORT INTO `conversationMessages` (`id`,`requestId`,`recognizedText`,`translatedText`,`language`,`targetLanguage`,`grammarStatus`,`tagKey`,`languageTutorJson`,`replyAudioPath`,`userAudioPath`,`translatedAudioPath`,`createdAt`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
         }
      };
   }

   @Override
   @Nullable
   public Object insert(@NotNull final ConversationMessageEntity entity, @NotNull Continuation<? super Unit> $completion) {
      // The arguments request a writable connection (false means not read-only) and a transaction
      // (true) around the block. The suspension then returns Unit.
      return DBUtil.performSuspending(this.__db, false, true, new Function1<SQLiteConnection, Unit>() {
         public final Unit invoke(SQLiteConnection _connection) {
            Intrinsics.checkNotNullParameter(_connection, "_connection");
            // The adapter prepares its query on this connection, binds the entity through bind and
            // executes the statement.
            ConversationMessageDao_Impl.this.__insertAdapterOfConversationMessageEntity.insert(_connection, entity);
            return Unit.INSTANCE;
         }
      }, $completion);
   }

   @Override
   @NotNull
   public Flow<List<ConversationMessageEntity>> observeMessages() {
      // Rows come back oldest first by createdAt. Rows with equal createdAt values have no defined
      // relative order.
      final String _sql = "SELECT * FROM conversationMessages ORDER BY createdAt ASC";
      // Watching conversationMessages makes the flow run this block again after writes to that
      // table, so each emission is the complete current list rather than a delta. The false
      // argument means the read does not run inside a transaction.
      return FlowUtil.createFlow(this.__db, false, new String[]{"conversationMessages"}, new Function1<SQLiteConnection, List<ConversationMessageEntity>>() {
         public final List<ConversationMessageEntity> invoke(SQLiteConnection _connection) {
            Intrinsics.checkNotNullParameter(_connection, "_connection");
            SQLiteStatement _stmt = _connection.prepare(_sql);
            List<ConversationMessageEntity> _result;
            try {
               // Column positions are looked up by name once, before the row loop. A missing
               // column throws here instead of letting the code silently read the wrong column.
               int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
               int _columnIndexOfRequestId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "requestId");
               int _columnIndexOfRecognizedText = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "recognizedText");
               int _columnIndexOfTranslatedText = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "translatedText");
               int _columnIndexOfLanguage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "language");
               int _columnIndexOfTargetLanguage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "targetLanguage");
               int _columnIndexOfGrammarStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "grammarStatus");
               int _columnIndexOfTagKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tagKey");
               int _columnIndexOfLanguageTutorJson = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "languageTutorJson");
               int _columnIndexOfReplyAudioPath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "replyAudioPath");
               int _columnIndexOfUserAudioPath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userAudioPath");
               int _columnIndexOfTranslatedAudioPath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "translatedAudioPath");
               int _columnIndexOfCreatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdAt");
               // An empty table gives an empty list, never null.
               _result = new ArrayList<>();

               // step moves to the next row and returns false after the last one, which ends the
               // loop.
               while (_stmt.step()) {
                  long id = _stmt.getLong(_columnIndexOfId);
                  // These text columns are read directly, with no isNull check.
                  String requestId = _stmt.getText(_columnIndexOfRequestId);
                  String recognizedText = _stmt.getText(_columnIndexOfRecognizedText);
                  String translatedText = _stmt.getText(_columnIndexOfTranslatedText);
                  String language = _stmt.getText(_columnIndexOfLanguage);
                  String targetLanguage = _stmt.getText(_columnIndexOfTargetLanguage);
                  String grammarStatus = _stmt.getText(_columnIndexOfGrammarStatus);
                  String tagKey = _stmt.getText(_columnIndexOfTagKey);
                  String languageTutorJson = _stmt.getText(_columnIndexOfLanguageTutorJson);
                  String replyAudioPath;
                  // Checking isNull first makes a NULL audio path become a Java null rather than a
                  // text value.
                  if (_stmt.isNull(_columnIndexOfReplyAudioPath)) {
                     replyAudioPath = null;
                  } else {
                     replyAudioPath = _stmt.getText(_columnIndexOfReplyAudioPath);
                  }

                  String userAudioPath;
                  if (_stmt.isNull(_columnIndexOfUserAudioPath)) {
                     userAudioPath = null;
                  } else {
                     userAudioPath = _stmt.getText(_columnIndexOfUserAudioPath);
                  }

                  String translatedAudioPath;
                  if (_stmt.isNull(_columnIndexOfTranslatedAudioPath)) {
                     translatedAudioPath = null;
                  } else {
                     translatedAudioPath = _stmt.getText(_columnIndexOfTranslatedAudioPath);
                  }

                  long createdAt = _stmt.getLong(_columnIndexOfCreatedAt);
                  // The constructor arguments follow the same order as the table columns, with id
                  // first and createdAt last.
                  _result.add(new ConversationMessageEntity(id, requestId, recognizedText, translatedText, language, targetLanguage, grammarStatus, tagKey, languageTutorJson, replyAudioPath, userAudioPath, translatedAudioPath, createdAt));
               }
            } finally {
               // The statement is closed even if a column lookup or a read throws partway through.
               _stmt.close();
            }

            return _result;
         }
      });
   }

   @Override
   @Nullable
   public Object clearAll(@NotNull Continuation<? super Unit> $completion) {
      return DBUtil.performSuspending(this.__db, false, true, new Function1<SQLiteConnection, Unit>() {
         public final Unit invoke(SQLiteConnection _connection) {
            Intrinsics.checkNotNullParameter(_connection, "_connection");
            // The statement has no WHERE clause, so every row is removed, and an active
            // observeMessages flow then emits an empty list.
            String _sql = "DELETE FROM conversationMessages";
            SQLiteStatement _stmt = _connection.prepare(_sql);

            try {
               _stmt.step();
            } finally {
               _stmt.close();
            }

            return Unit.INSTANCE;
         }
      }, $completion);
   }

   @Override
   @Nullable
   public Object updateReplyAudioPath(final long id, @NotNull final String replyAudioPath, @NotNull Continuation<? super Unit> $completion) {
      // Sets replyAudioPath on the single row whose id matches. If no row has that id, the
      // statement changes nothing, and the Unit result gives the caller no sign of that.
      return DBUtil.performSuspending(this.__db, false, true, new Function1<SQLiteConnection, Unit>() {
         public final Unit invoke(SQLiteConnection _connection) {
            Intrinsics.checkNotNullParameter(_connection, "_connection");
            String _sql = "UPDATE conversationMessages SET replyAudioPath = ? WHERE id = ?";
            SQLiteStatement _stmt = _connection.prepare(_sql);

            try {
               // The path is bound first and the id second, matching the order of the placeholders
               // in the SET and WHERE clauses.
               _stmt.bindText(1, replyAudioPath);
               _stmt.bindLong(2, id);
               _stmt.step();
            } finally {
               _stmt.close();
            }

            return Unit.INSTANCE;
         }
      }, $completion);
   }

   @Override
   @Nullable
   public Object updateTranslatedAudioPath(final long id, @NotNull final String translatedAudioPath, @NotNull Continuation<? super Unit> $completion) {
      return DBUtil.performSuspending(this.__db, false, true, new Function1<SQLiteConnection, Unit>() {
         public final Unit invoke(SQLiteConnection _connection) {
            Intrinsics.checkNotNullParameter(_connection, "_connection");
            // Works the same way as updateReplyAudioPath, but writes translatedAudioPath instead.
            String _sql = "UPDATE conversationMessages SET translatedAudioPath = ? WHERE id = ?";
            SQLiteStatement _stmt = _connection.prepare(_sql);

            try {
               _stmt.bindText(1, translatedAudioPath);
               _stmt.bindLong(2, id);
               _stmt.step();
            } finally {
               _stmt.close();
            }

            return Unit.INSTANCE;
         }
      }, $completion);
   }

   @Override
   @Nullable
   public Object updateTranscribedByRequestId(@NotNull final String requestId, @NotNull final String recognizedText, @NotNull final String language, @NotNull final String targetLanguage, @Nullable final String userAudioPath, @NotNull Continuation<? super Integer> $completion) {
      return DBUtil.performSuspending(this.__db, false, true, new Function1<SQLiteConnection, Integer>() {
         public final Integer invoke(SQLiteConnection _connection) {
            Intrinsics.checkNotNullParameter(_connection, "_connection");
            // Applies to every row that shares the requestId, not just one row. A null
            // userAudioPath writes NULL into that column, overwriting any path already stored
            // there.
            String _sql = "UPDATE conversationMessages SET recognizedText = ?, language = ?, targetLanguage = ?, userAudioPath = ? WHERE requestId = ?";
            SQLiteStatement _stmt = _connection.prepare(_sql);

            int changedRows;
            try {
               _stmt.bindText(1, recognizedText);
               _stmt.bindText(2, language);
               _stmt.bindText(3, targetLanguage);
               if (userAudioPath == null) {
                  _stmt.bindNull(4);
               } else {
                  _stmt.bindText(4, userAudioPath);
               }

               // requestId fills the WHERE placeholder, so it must stay bound last at index 5.
               _stmt.bindText(5, requestId);
               _stmt.step();
               // The changed-row count is read on the same connection right after the UPDATE runs.
               // For example, if two rows share requestId r, the result is 2, and if none do, it
               // is 0.
               changedRows = SQLiteConnectionUtil.getTotalChangedRows(_connection);
            } finally {
               _stmt.close();
            }

            return changedRows;
         }
      }, $completion);
   }

   @Override
   @Nullable
   public Object updateGuideResultByRequestId(@NotNull final String requestId, @NotNull final String recognizedText, @NotNull final String translatedText, @NotNull final String language, @NotNull final String targetLanguage, @NotNull final String grammarStatus, @NotNull final String tagKey, @NotNull final String languageTutorJson, @Nullable final String userAudioPath, @NotNull Continuation<? super Integer> $completion) {
      return DBUtil.performSuspending(this.__db, false, true, new Function1<SQLiteConnection, Integer>() {
         public final Integer invoke(SQLiteConnection _connection) {
            Intrinsics.checkNotNullParameter(_connection, "_connection");
            // Rewrites eight columns for every row with this requestId. id, createdAt,
            // replyAudioPath and translatedAudioPath are left unchanged.
            String _sql = "UPDATE conversationMessages SET recognizedText = ?, translatedText = ?, language = ?, targetLanguage = ?, grammarStatus = ?, tagKey = ?, languageTutorJson = ?, userAudioPath = ? WHERE requestId = ?";
            SQLiteStatement _stmt = _connection.prepare(_sql);

            int changedRows;
            try {
               _stmt.bindText(1, recognizedText);
               _stmt.bindText(2, translatedText);
               _stmt.bindText(3, language);
               _stmt.bindText(4, targetLanguage);
               _stmt.bindText(5, grammarStatus);
               _stmt.bindText(6, tagKey);
               _stmt.bindText(7, languageTutorJson);
               // As in updateTranscribedByRequestId, a null userAudioPath clears the stored path
               // instead of keeping the old one.
               if (userAudioPath == null) {
                  _stmt.bindNull(8);
               } else {
                  _stmt.bindText(8, userAudioPath);
               }

               _stmt.bindText(9, requestId);
               _stmt.step();
               // The count is taken before the statement is closed, and it becomes the Integer the
               // suspension resumes with.
               changedRows = SQLiteConnectionUtil.getTotalChangedRows(_connection);
            } finally {
               _stmt.close();
            }

            return changedRows;
         }
      }, $completion);
   }

   @SuppressWarnings({"unchecked", "deprecation", "unused"})
   public static final class Companion {
      private Companion() {
      }

      @NotNull
      public final List<KClass<?>> getRequiredConverters() {
         // Always returns the same empty list, because this class reads and writes every column
         // directly as a long or text value.
         return CollectionsKt.emptyList();
      }

      // Only delegates to the private constructor. It is the form used when the static Companion
      // field is initialized.
      public Companion(final DefaultConstructorMarker $constructor_marker) {
         this();
      }
   }
}
