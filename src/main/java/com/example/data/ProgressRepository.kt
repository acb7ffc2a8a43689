/*
 * Keeps a star count and a set of completed lessons in the Preferences DataStore and exposes both
 * as flows that emit again whenever the stored values change. Completed lessons are stored as one
 * comma-joined string and split back into a set on each read. Every write runs inside edit, so
 * each read-modify-write happens as one step.
 */
package com.example.data

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** The app's one Preferences DataStore, kept in the app's files across restarts. */
val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "progress")

class ProgressRepository(private val context: Context) {
    
    companion object {
        private val STARS_KEY = intPreferencesKey("stars")
        private val COMPLETED_LESSONS_KEY = stringPreferencesKey("completed_lessons")
    }

    // Emits 0 until the first star is stored.
    val starsFlow: Flow<Int> = context.dataStore.data
        .map { prefs ->
            prefs[STARS_KEY] ?: 0
        }

    val completedLessonsFlow: Flow<Set<String>> = context.dataStore.data
        .map { prefs ->
            val completedString = prefs[COMPLETED_LESSONS_KEY] ?: ""
            // An empty string splits to [""], which the filter drops, giving an empty set; "A,B"
            // gives {A, B}.
            completedString.split(",").filter { it.isNotEmpty() }.toSet()
        }

    suspend fun addStar() {
        context.dataStore.edit { prefs ->
            val current = prefs[STARS_KEY] ?: 0
            // Because the read and write share one edit block, two calls that overlap still add
            // two stars.
            prefs[STARS_KEY] = current + 1
        }
    }

    /** A traced letter is done, and each trace earns a star. */
    suspend fun markLetterDone(letter: String) {
        // The lesson and the star are saved in two separate edits, lesson first.
        markLessonCompleted(letter)
        addStar()
    }

    suspend fun markLessonCompleted(letter: String) {
        context.dataStore.edit { prefs ->
            val completedString = prefs[COMPLETED_LESSONS_KEY] ?: ""
            val completedSet = completedString.split(",").filter { it.isNotEmpty() }.toSet()
            // Adding a letter that is already present leaves the set unchanged, so repeats add no
            // duplicate entry.
            val newSet = completedSet + letter
            prefs[COMPLETED_LESSONS_KEY] = newSet.joinToString(",")
        }
    }
}
