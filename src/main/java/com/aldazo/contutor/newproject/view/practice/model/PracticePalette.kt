package com.aldazo.contutor.newproject.view.practice.model

/**
 * Private, so only code in this file can create or read it.
 */
private data class PracticePalette(val emoji: String, val startColor: String, val endColor: String)
