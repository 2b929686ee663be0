/*
 * Declares the Room operations on vocabulary_words. Methods taking a Continuation are suspend
 * calls that run once: lookup, insert, update, delete and fetch by id. Methods returning Flow
 * re-emit whenever the table changes. A row is addressed either by its id or by its unique
 * (normalizedWord, language, targetLanguage) triple.
 */
package com.aldazo.contutor.newproject.database.vocabulary;

import java.util.List;

import kotlin.coroutines.Continuation;
import androidx.room.Dao;
import kotlinx.coroutines.flow.Flow;
import androidx.room.Insert;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.NotNull;
import androidx.room.Query;
import kotlin.Unit;
import androidx.room.Update;

@Dao
public interface VocabularyWordDao {
    /**
     * Filters on exactly the unique-index columns, so at most one row matches. The result is null
     * when the word is absent.
     */
    @Nullable
    @Query("\n        SELECT * FROM vocabulary_words\n        WHERE normalizedWord = :normalizedWord\n          AND language = :language\n          AND targetLanguage = :targetLanguage\n        LIMIT 1\n        ")
    Object findByUniqueKey(
            @NotNull String normalizedWord,
            @NotNull String language,
            @NotNull String targetLanguage,
            @NotNull Continuation<? super VocabularyWord> continuation
    );

    // 5: the conflicting row is ignored
    @Nullable
    @Insert(onConflict = 5)
    Object insert(@NotNull VocabularyWord word, @NotNull Continuation<? super Long> continuation);

    /**
     * Matches the row by primary key, so the passed word must carry an existing id.
     */
    @Update
    @Nullable
    Object update(@NotNull VocabularyWord word, @NotNull Continuation<? super Unit> continuation);

    /**
     * Removes every row whose id is in the list; ids with no matching row are simply skipped.
     */
    @Nullable
    @Query("DELETE FROM vocabulary_words WHERE id IN (:ids)")
    Object deleteByIds(@NotNull List<Long> ids, @NotNull Continuation<? super Unit> continuation);

    /**
     * An empty string switches that filter off. For example, languageCode '' with keyword 'cat'
     * matches any word or translation containing 'cat' in every language. SQLite LIKE ignores
     * ASCII case, and % or _ inside the keyword act as wildcards. Rows come newest first, with id
     * breaking ties.
     */
    @NotNull
    @Query("\n        SELECT * FROM vocabulary_words\n        WHERE (:languageCode = '' OR languageCode = :languageCode)\n          AND (\n            :keyword = ''\n            OR word LIKE '%' || :keyword || '%'\n            OR translation LIKE '%' || :keyword || '%'\n          )\n        ORDER BY updatedAt DESC, id DESC\n        ")
    Flow<List<VocabularyWord>> observeWords(@NotNull String languageCode, @NotNull String keyword);

    /**
     * GROUP BY yields one entry per distinct non-empty code, and the code doubles as its label.
     */
    @NotNull
    @Query("\n        SELECT languageCode AS code, languageCode AS label\n        FROM vocabulary_words\n        WHERE languageCode != ''\n        GROUP BY languageCode\n        ORDER BY languageCode COLLATE NOCASE ASC\n        ")
    Flow<List<VocabularyLanguageFilter>> observeAvailableLanguages();

    /**
     * Picks the single most recently updated row with a language code, using the same ordering as
     * observeWords.
     */
    @NotNull
    @Query("\n        SELECT id, updatedAt, languageCode AS code, languageCode AS label\n        FROM vocabulary_words\n        WHERE languageCode != ''\n        ORDER BY updatedAt DESC, id DESC\n        LIMIT 1\n        ")
    Flow<VocabularyLatestLanguage> observeLatestLanguage();

    @NotNull
    @Query("\n        SELECT normalizedWord, language, targetLanguage\n        FROM vocabulary_words\n        ")
    Flow<List<VocabularyWordKey>> observeWordKeys();

    /**
     * Same newest-first order as observeWords, whatever order the ids are passed in.
     */
    @NotNull
    @Query("SELECT * FROM vocabulary_words WHERE id IN (:ids) ORDER BY updatedAt DESC, id DESC")
    Object getWordsByIds(@NotNull List<Long> ids, @NotNull Continuation<? super List<VocabularyWord>> continuation);
}
