/*
 * Declares the Room operations on conversationMessages: inserting a message, filling in results on
 * rows matched by requestId, setting audio paths by row id, watching all rows and clearing the
 * table. Every method with a trailing Continuation is a Kotlin suspend call seen from Java, and
 * the Continuation receives its result. observeMessages returns a Flow instead.
 */
package com.aldazo.contutor.newproject.database.conversation;

import java.util.List;

import kotlin.coroutines.Continuation;
import androidx.room.Dao;
import kotlinx.coroutines.flow.Flow;
import androidx.room.Insert;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import androidx.room.Query;
import kotlin.Unit;

@Dao
public interface ConversationMessageDao {
    @Insert
    Object insert(@NotNull ConversationMessageEntity entity, @NotNull Continuation<? super Unit> continuation);

    /**
     * requestId is not unique or indexed, so every row with that requestId is updated. The result
     * is the row count, 0 if none matched. requestId comes first in the parameter list, as the
     * _Impl binds it.
     */
    @Query("UPDATE conversationMessages SET recognizedText = :recognizedText, translatedText = :translatedText, language = :language, targetLanguage = :targetLanguage, grammarStatus = :grammarStatus, tagKey = :tagKey, languageTutorJson = :languageTutorJson, userAudioPath = :userAudioPath WHERE requestId = :requestId")
    Object updateGuideResultByRequestId(@NotNull String requestId, @NotNull String recognizedText, @NotNull String translatedText, @NotNull String language, @NotNull String targetLanguage, @NotNull String grammarStatus, @NotNull String tagKey, @NotNull String languageTutorJson, @Nullable String userAudioPath, @NotNull Continuation<? super Integer> continuation);

    /**
     * Changes only recognizedText, the two languages and userAudioPath. translatedText,
     * grammarStatus, tagKey, languageTutorJson and the other audio paths keep their stored values.
     * The result is the number of rows matched.
     */
    @Query("UPDATE conversationMessages SET recognizedText = :recognizedText, language = :language, targetLanguage = :targetLanguage, userAudioPath = :userAudioPath WHERE requestId = :requestId")
    Object updateTranscribedByRequestId(@NotNull String requestId, @NotNull String recognizedText, @NotNull String language, @NotNull String targetLanguage, @Nullable String userAudioPath, @NotNull Continuation<? super Integer> continuation);

    /**
     * Emits the full list again whenever conversationMessages changes. Rows with equal createdAt
     * have no defined order among themselves.
     */
    @NotNull
    @Query("SELECT * FROM conversationMessages ORDER BY createdAt ASC")
    Flow<List<ConversationMessageEntity>> observeMessages();

    /**
     * An id that matches no row leaves the table unchanged and raises no error.
     */
    @Query("UPDATE conversationMessages SET replyAudioPath = :path WHERE id = :id")
    Object updateReplyAudioPath(long id, @NotNull String path, @NotNull Continuation<? super Unit> continuation);

    @Query("UPDATE conversationMessages SET translatedAudioPath = :path WHERE id = :id")
    Object updateTranslatedAudioPath(long id, @NotNull String path, @NotNull Continuation<? super Unit> continuation);

    /**
     * Removes every row, but because id is AUTOINCREMENT, new inserts continue after the highest
     * id ever used.
     */
    @Query("DELETE FROM conversationMessages")
    Object clearAll(@NotNull Continuation<? super Unit> continuation);
}
