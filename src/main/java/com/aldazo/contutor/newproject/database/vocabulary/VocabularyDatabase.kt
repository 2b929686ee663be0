package com.aldazo.contutor.newproject.database.vocabulary

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

/**
 * The vocabulary book. Room builds the generated VocabularyDatabase_Impl (schema version 3).
 */
@Database(entities = [VocabularyWord::class], version = 3, exportSchema = false)
abstract class VocabularyDatabase : RoomDatabase() {

    abstract fun vocabularyWordDao(): VocabularyWordDao

    companion object {
        @Volatile
        private var INSTANCE: VocabularyDatabase? = null

        /** One database per process, built on the application context. */
        @JvmStatic
        fun getDatabase(context: Context): VocabularyDatabase =
            INSTANCE ?: synchronized(this) {
                INSTANCE ?: Room.databaseBuilder(
                    context.applicationContext,
                    VocabularyDatabase::class.java,
                    "vocabulary"
                ).build().also { INSTANCE = it }
            }
    }
}
