package com.example.data

/**
 * iconId holds emoji text that may span several code points.
 */
data class LetterLesson(
    val letter: String,
    val word: String,
    val sentence: String,
    val iconId: String
)
