/*
 * Room data-access interface for the practice_scenes table in Kotlin-coroutine form: the one-shot
 * reads and writes take a Continuation and suspend, while observeScenes returns a Flow that emits
 * again whenever the table changes.
 */
package com.aldazo.contutor.newproject.database.practice;

import java.util.List;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

@Dao
public interface PracticeSceneDao {

    /**
     * Newest scenes come first, and id breaks ties between equal createdAt values.
     */
    @Query("""
        SELECT * FROM practice_scenes
        ORDER BY createdAt DESC, id DESC
        """)
    Flow<List<PracticeSceneEntity>> observeScenes();

    /**
     * Yields null when no row has this id.
     */
    @Query("""
        SELECT * FROM practice_scenes
        WHERE id = :sceneId
        LIMIT 1
        """)
    Object findById(long sceneId, Continuation<? super PracticeSceneEntity> continuation);

    @Query("""
        SELECT * FROM practice_scenes
        WHERE title = :title
        LIMIT 1
        """)
    Object findByTitle(String title, Continuation<? super PracticeSceneEntity> continuation);

    @Query("SELECT COUNT(*) FROM practice_scenes")
    Object countScenes(Continuation<? super Integer> continuation);

    /**
     * With IGNORE, a conflicting row is skipped and the returned row id is -1.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    Object insert(PracticeSceneEntity scene, Continuation<? super Long> continuation);

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    Object insertAll(List<PracticeSceneEntity> scenes, Continuation<? super Unit> continuation);

    @Update
    Object update(PracticeSceneEntity scene, Continuation<? super Unit> continuation);

    /**
     * Unlinks local rows from remote records by resetting remoteId to 0 and stamping updatedAt;
     * the result counts rows changed, so remoteIds [5, 9] with one matching row gives 1.
     */
    @Query("""
        UPDATE practice_scenes
        SET remoteId = 0, updatedAt = :updatedAt
        WHERE remoteId IN (:remoteIds)
        """)
    Object clearRemoteIdsByRemoteIds(List<Long> remoteIds, long updatedAt, Continuation<? super Integer> continuation);

}
