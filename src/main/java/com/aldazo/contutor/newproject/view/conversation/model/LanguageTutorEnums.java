/*
 * Holds string constants for two tag kinds and two grammar results. The class is final with a
 * private constructor, so INSTANCE is the only instance.
 */
package com.aldazo.contutor.newproject.view.conversation.model;

import org.jetbrains.annotations.NotNull;

public final class LanguageTutorEnums {
    @NotNull
    public static final String TAG_GRAMMAR_FIX = "GRAMMAR_FIX";
    @NotNull
    public static final String TAG_POLISH = "POLISH";
    @NotNull
    public static final String GRAMMAR_CORRECT = "CORRECT";
    @NotNull
    public static final String GRAMMAR_ERROR = "ERROR";
    @NotNull
    public static final LanguageTutorEnums INSTANCE = new LanguageTutorEnums();

    private LanguageTutorEnums() {
    }
}
