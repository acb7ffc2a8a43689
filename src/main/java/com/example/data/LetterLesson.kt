package com.example.data

/**
 * emoji holds emoji text that may span several code points.
 */
data class LetterLesson(
    val letter: String,
    val word: String,
    val sentence: String,
    val emoji: String
)
