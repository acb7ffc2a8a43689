/*
 * Shows one alphabet entry, picked by index from AlphabetData.letters. The letter sits in a large
 * card with a replay button, and an emoji, word and sentence fade in below it, followed by buttons
 * to trace the letter or move on. A keyed effect runs a timed narration through ttsManager and
 * sets the remembered flag that reveals the lower block, so sound and picture change together. The
 * screen does no navigation itself: back, next and trace go to the caller's lambdas, and a new
 * index from the caller restarts the whole sequence.
 */
package com.example.ui.screens

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Speaker
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.data.AlphabetData
import com.example.utils.TTSManager

import kotlinx.coroutines.delay

/**
 * The opt-in is needed because TopAppBar and TopAppBarDefaults are marked experimental in Material
 * 3.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LearnScreen(
    index: Int,
    ttsManager: TTSManager,
    onNavigateBack: () -> Unit,
    onNavigateNext: () -> Unit,
    onNavigateToTrace: () -> Unit
) {
    // An index outside the list makes getOrNull return null, and the early return then leaves the
    // screen empty instead of throwing.
    val letterData = AlphabetData.letters.getOrNull(index) ?: return
    
    // Animation states
    var showImage by remember { mutableStateOf(false) }
    var showWord by remember { mutableStateOf(false) }

    // The effect is keyed on index, so moving to another letter cancels the running coroutine and
    // starts again from the resets. Each run speaks the letter at 500 ms, reveals the lower block
    // and speaks the phrase at 2000 ms (500 + 1500), and speaks the sentence at 4000 ms (2000 +
    // 2000).
    LaunchedEffect(index) {
        // Reset states on index change
        showImage = false
        // Resetting before the first delay hides the previous letter's emoji and text while the
        // new letter is being announced.
        showWord = false
        delay(500L)
        
        // Step 1: Say letter name
        ttsManager.speak(letterData.letter)
        delay(1500L)
        
        // Step 2: Show image and word
        showImage = true
        showWord = true
        
        // The phrase joins the letter and its word with a Bengali connecting word and is spoken
        // while the fade-in is still running.
        ttsManager.speak("${letterData.letter} তে ${letterData.word}")
        delay(2000L)
        
        // Step 3: Read sentence
        ttsManager.speak(letterData.sentence)
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("অক্ষর শিখো") },
                navigationIcon = {
                    IconButton(onClick = onNavigateBack) {
                        Icon(Icons.Default.ArrowBack, contentDescription = "ফিরে যাও")
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = Color(0xFFFFF9C4))
            )
        }
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(Color(0xFFFFF9C4))
                .padding(innerPadding)
                .padding(16.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Large Letter View
            Card(
                modifier = Modifier
                    .size(200.dp)
                    .padding(16.dp),
                shape = RoundedCornerShape(32.dp),
                colors = CardDefaults.cardColors(containerColor = Color.White),
                elevation = CardDefaults.cardElevation(defaultElevation = 8.dp)
            ) {
                // Padding comes after size in the card's modifier chain, so the card is drawn
                // inside its 200 dp box with 16 dp all round. This Box therefore centres the
                // letter in a 168 dp square (200 - 2 × 16).
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = letterData.letter,
                        fontSize = 120.sp,
                        fontWeight = FontWeight.Bold,
                        color = Color(0xFFF44336)
                    )
                }
            }

            // Speak button
            Row {
                // Speaks only the letter, on demand and outside the timed effect, so a tap can
                // land while the narration is still playing.
                IconButton(
                    onClick = { ttsManager.speak(letterData.letter) },
                    modifier = Modifier
                        .clip(CircleShape)
                        .background(Color(0xFFE0E0E0))
                ) {
                    Icon(Icons.Default.Speaker, contentDescription = "আবার শুনো", tint = Color.Red)
                }
            }

            Spacer(Modifier.height(24.dp))

            // Only showImage controls this block, so the emoji, word and sentence appear together.
            // The low-stiffness spring makes the fade slower than fadeIn's default spring.
            AnimatedVisibility(
                visible = showImage,
                enter = fadeIn(animationSpec = spring(stiffness = Spring.StiffnessLow))
            ) {
                // emoji is rendered as text, so it must be a displayable string rather than a
                // resource id.
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    // Visual Icon
                    Text(
                        text = letterData.emoji,
                        fontSize = 80.sp
                    )
                    Spacer(Modifier.height(8.dp))
                    Text(
                        text = letterData.word,
                        fontSize = 40.sp,
                        fontWeight = FontWeight.Bold,
                        color = Color(0xFF4CAF50)
                    )
                    Spacer(Modifier.height(8.dp))
                    Text(
                        text = letterData.sentence,
                        fontSize = 24.sp,
                        color = Color(0xFF673AB7)
                    )
                }
            }

            // This weighted spacer takes all the free height left in the column, pushing the
            // button row and the bottom gap down to the screen's lower edge.
            Spacer(Modifier.weight(1f))

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceEvenly
            ) {
                // Trace Button
                Button(
                    onClick = onNavigateToTrace,
                    modifier = Modifier.height(56.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFFF9800))
                ) {
                    Text("আঁকো অক্ষর ✍️")
                }

                // Next Letter Button
                if (index < AlphabetData.letters.size - 1) {
                    // The next button exists only when a later letter exists. With 40 letters,
                    // index 39 fails 39 < 39 and hides it, leaving the trace button alone in the
                    // row.
                    Button(
                        onClick = onNavigateNext,
                        modifier = Modifier.height(56.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF2196F3))
                    ) {
                        Text("পরবর্তী অক্ষর ➡️")
                    }
                }
            }
            
            // This fixed gap keeps the buttons clear of the bottom edge after the weighted spacer
            // has pushed them down.
            Spacer(Modifier.height(32.dp))
        }
    }
}
