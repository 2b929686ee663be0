package com.aldazo.contutor.newproject.database.practice;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The store of the practice scenes: the scenes synced from the server (built-in scenes come from the assets).
 * Version 1 holds the practice_scenes table of PracticeSceneEntity.
 */
@Database(entities = {PracticeSceneEntity.class}, version = 1, exportSchema = false)
public abstract class PracticeDatabase extends RoomDatabase {

    @Nullable
    private static volatile PracticeDatabase INSTANCE;

    @NotNull
    public abstract PracticeSceneDao practiceSceneDao();

    /** One database per process, built on the application context. */
    @NotNull
    public static PracticeDatabase getDatabase(@NotNull Context context) {
        if (INSTANCE == null) {
            synchronized (PracticeDatabase.class) {
                if (INSTANCE == null) {
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(), PracticeDatabase.class, "practice_scenes.db")
                            .build();
                }
            }
        }
        return INSTANCE;
    }
}
