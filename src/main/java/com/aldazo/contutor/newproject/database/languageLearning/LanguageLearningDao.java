/*
 * Room DAO for the languageLearning table, written in the Java form of Kotlin suspend functions.
 * Each of these takes a Continuation as its last argument and returns Object, so it must be called
 * from a coroutine. observeTimeline is the one method without a Continuation: it returns a Flow
 * that emits the list again whenever the table changes.
 */
package com.aldazo.contutor.newproject.database.languageLearning;

import java.util.List;

import androidx.room.Dao;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import androidx.room.Insert;
import kotlinx.coroutines.flow.Flow;
import androidx.room.Query;

@Dao
public interface LanguageLearningDao {
    @Query("SELECT * FROM languageLearning")
    Object getAll(Continuation<? super List<LanguageLearningMessage>> c);
    @Insert
    Object insert(LanguageLearningMessage message, Continuation<? super Unit> c);
    /**
     * A row matches only if both result and messageTime are equal to the arguments.
     */
    @Query("SELECT * FROM languageLearning WHERE result = :result AND messageTime = :messageTime")
    Object findByResult(String result, long messageTime, Continuation<? super LanguageLearningMessage> c);
    @Query("DELETE FROM languageLearning")
    Object deleteAll(Continuation<? super Unit> c);
    @Query("DELETE FROM languageLearning WHERE id = :id")
    Object deleteById(long id, Continuation<? super Unit> c);
    /**
     * Despite its name, this selects the row by id, not by result, and sets transResult and
     * voiceName in the same statement.
     */
    @Query("UPDATE languageLearning SET transResult = :newTransResult , voiceName = :newVoiceName WHERE id = :id")
    Object updateTransResultByResult(Integer newTransResult, String newVoiceName,String id, Continuation<? super Unit> c);
    /**
     * Removes every row that shares the given messageTime, which can be more than one.
     */
    @Query("DELETE FROM languageLearning WHERE messageTime = :messageTime")
    Object deleteSelectData(long messageTime, Continuation<? super Unit> c);
    /**
     * Touches only voicePath. The other columns of the row keep their values.
     */
    @Query("UPDATE languageLearning SET voicePath = :voicePath WHERE id = :id")
    Object updateVoicePathById(long id, String voicePath, Continuation<? super Unit> c);

    /**
     * 更新分词结果
     */
    @Query("UPDATE languageLearning SET segmentWordsJson = :segmentWordsJson WHERE id = :id")
    Object updateSegmentWordsById(long id, String segmentWordsJson, Continuation<? super Unit> c);

    // 按消息时间倒序订阅全部记录
    @Query("SELECT * FROM languageLearning ORDER BY messageTime DESC")
    Flow<List<LanguageLearningMessage>> observeTimeline();
}
