/*
 * Shows the learner's progress from stored data. The screen builds a ProgressRepository from the
 * current context and keeps it with remember. It collects two flows from it as Compose state, a
 * star count and a set of completed letter strings, so the screen recomposes whenever the stored
 * values change. The completed set is matched against AlphabetData.letters by each entry's letter
 * string. A back arrow in the top bar calls onNavigateBack.
 */
package com.example.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.data.AlphabetData
import com.example.data.ProgressRepository

/**
 * Shows the stars earned and the letters traced, as the repository's flows give them.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RewardsScreen(onNavigateBack: () -> Unit) {
    val context = LocalContext.current
    // remember keeps one repository across recompositions, so the collectors below keep reading
    // from the same flows.
    val repository = remember { ProgressRepository(context) }
    // Shows 0 until the flow's first value arrives, so the real count can appear a moment after
    // the screen opens.
    val stars by repository.starsFlow.collectAsState(initial = 0)
    // A Set, so a letter that was completed more than once is listed once.
    val completed by repository.completedLessonsFlow.collectAsState(initial = emptySet())

    // The top bar and the column share one background colour, so the screen reads as a single
    // surface.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("পুরস্কার") },
                navigationIcon = {
                    IconButton(onClick = onNavigateBack) {
                        // The tests look up this content description to press the back button.
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, "ফিরে যাও")
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = Color(0xFFFFF3E0))
            )
        }
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(Color(0xFFFFF3E0))
                .padding(innerPadding)
                .padding(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text("তোমার তারা", fontSize = 24.sp, fontWeight = FontWeight.Bold, color = Color(0xFFE91E63))
            Text("⭐ $stars", fontSize = 48.sp, fontWeight = FontWeight.Bold, color = Color(0xFFFF9800))
            Text(
                "শেখা অক্ষর",
                fontSize = 24.sp,
                fontWeight = FontWeight.Bold,
                color = Color(0xFF4CAF50),
                modifier = Modifier.padding(top = 32.dp, bottom = 16.dp)
            )
            // The letters keep the lesson order, whatever order they were traced in.
            FlowRow(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
                // Entries in completed that match no letter in AlphabetData are never shown.
                // Example: completed = {"আ", "অ"} lists অ and then আ.
                AlphabetData.letters.filter { it.letter in completed }.forEach {
                    Text(it.letter, fontSize = 40.sp, fontWeight = FontWeight.Bold, color = Color(0xFFF44336))
                }
            }
        }
    }
}
