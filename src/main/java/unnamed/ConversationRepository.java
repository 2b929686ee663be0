/*
 * Wraps the conversation message DAO taken from ConversationDatabase for a given Context, exposing
 * messages as a Flow and each write as a suspend-style call that receives a Continuation. The
 * Unit-returning writes pass the DAO's COROUTINE_SUSPENDED marker through unchanged and otherwise
 * return Unit, discarding what the DAO returned. The two request-id updates instead hand back the
 * DAO's result directly, typed as Integer.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.flow.Flow;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.Unit;

import android.content.Context;

import com.aldazo.contutor.newproject.database.conversation.ConversationDatabase;
import com.aldazo.contutor.newproject.database.conversation.ConversationMessageDao;
import com.aldazo.contutor.newproject.database.conversation.ConversationMessageEntity;

import java.util.List;

public final class ConversationRepository {

    @NotNull
    public final ConversationMessageDao dao;

    public ConversationRepository(@NotNull Context context) {
        // Kotlin's parameter check rejects a null context before any database lookup happens.
        Intrinsics.checkNotNullParameter(context, "context");
        this.dao = ConversationDatabase.Companion.getDatabase(context).conversationMessageDao();
    }

    @NotNull
    public final Flow<List<ConversationMessageEntity>> observeMessages() {
        // The DAO's flow is returned as is, so collectors get exactly its emissions.
        return this.dao.observeMessages();
    }

    @Nullable
    public final Object insert(@NotNull ConversationMessageEntity conversationMessageEntity, @NotNull Continuation<? super Unit> continuation) {
        Object objInsert = this.dao.insert(conversationMessageEntity, continuation);
        // Example: if the DAO suspends, the marker goes back so the caller's coroutine resumes
        // later; if it finished at once, Unit is returned whatever the DAO produced.
        return objInsert == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? objInsert : Unit.INSTANCE;
    }

    @Nullable
    public final Object clearAll(@NotNull Continuation<? super Unit> continuation) {
        Object objClearAll = this.dao.clearAll(continuation);
        return objClearAll == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? objClearAll : Unit.INSTANCE;
    }

    @Nullable
    public final Object updateReplyAudioPath(long id, @NotNull String path, @NotNull Continuation<? super Unit> continuation) {
        Object objUpdateReplyAudioPath = this.dao.updateReplyAudioPath(id, path, continuation);
        return objUpdateReplyAudioPath == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? objUpdateReplyAudioPath : Unit.INSTANCE;
    }

    @Nullable
    public final Object updateTranscribedByRequestId(@NotNull String requestId, @NotNull String recognizedText, @NotNull String language, @NotNull String targetLanguage, @Nullable String userAudioPath, @NotNull Continuation<? super Integer> continuation) {
        // Unlike the Unit writes, the DAO's return value, or its suspension marker, reaches the
        // caller untouched, so its Integer result stays visible.
        return this.dao.updateTranscribedByRequestId(requestId, recognizedText, language, targetLanguage, userAudioPath, continuation);
    }

    @Nullable
    public final Object updateTranslatedAudioPath(long id, @NotNull String path, @NotNull Continuation<? super Unit> continuation) {
        Object objUpdateTranslatedAudioPath = this.dao.updateTranslatedAudioPath(id, path, continuation);
        return objUpdateTranslatedAudioPath == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? objUpdateTranslatedAudioPath : Unit.INSTANCE;
    }

    /**
     * The DAO receives every guide field together in one call. userAudioPath is the only
     * nullable value.
     */
    @Nullable
    public final Object updateGuideResultByRequestId(@NotNull String requestId, @NotNull String recognizedText, @NotNull String translatedText, @NotNull String language, @NotNull String targetLanguage, @NotNull String grammarStatus, @NotNull String tagKey, @NotNull String languageTutorJson, @Nullable String userAudioPath, @NotNull Continuation<? super Integer> continuation) {
        return this.dao.updateGuideResultByRequestId(requestId, recognizedText, translatedText, language, targetLanguage, grammarStatus, tagKey, languageTutorJson, userAudioPath, continuation);
    }
}
