package com.aldazo.contutor.newproject.view.practice.model

/**
 * Internal, so the palettes of PracticeSyncModels.kt can use it.
 */
internal data class PracticePalette(val emoji: String, val startColor: String, val endColor: String)
