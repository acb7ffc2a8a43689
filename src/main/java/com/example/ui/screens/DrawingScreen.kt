/*
 * Lets the user draw with a finger, either over a faint guide character picked by index or on a
 * blank canvas. Finished strokes live in a state list and the stroke being drawn in a separate
 * state value. DrawingCanvas reports start, move and end events, which build the current stroke
 * and then move it into the list. A tool panel sets the color, eraser mode and brush width for the
 * next stroke. Saving launches a coroutine that records the character through ProgressRepository,
 * when there is one, and then shows a dialog whose button navigates back.
 */
package com.example.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Done
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Slider
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.data.AlphabetData
import com.example.data.ProgressRepository
import com.example.ui.components.DrawingCanvas
import com.example.ui.components.PathState
import kotlinx.coroutines.launch

/**
 * A null letterIndex, or one outside AlphabetData.letters, gives free drawing: no guide and a
 * different title, and saving records nothing but still shows the success dialog.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DrawingScreen(
    letterIndex: Int? = null,
    onNavigateBack: () -> Unit
) {
    val context = LocalContext.current
    // The repository is created when the screen enters composition and kept across recompositions,
    // so every tap on Save uses the same instance.
    val repository = remember { ProgressRepository(context) }
    // This scope belongs to the composable, so a save coroutine still running when the screen
    // leaves composition is cancelled.
    val scope = rememberCoroutineScope()

    // getOrNull turns an out-of-range index, such as 99 with fewer letters, into null rather than
    // an exception.
    val letterData = letterIndex?.let { AlphabetData.letters.getOrNull(it) }
    // Holds finished strokes in drawing order. It is remembered without a key, so it is not reset
    // if letterIndex changes while this composable stays in composition.
    val paths = remember { mutableStateListOf<PathState>() }
    // Holds the stroke being drawn. It is non-null only between onStart and onEnd.
    var currentPath by remember { mutableStateOf<PathState?>(null) }
    var selectedColor by remember { mutableStateOf(Color.Black) }
    // Starting brush width. The slider below keeps it between 5 and 100.
    var strokeWidth by remember { mutableStateOf(20f) }
    // Eraser mode paints white strokes rather than removing any. It leaves selectedColor as it is,
    // so the last chosen color is kept.
    var isEraser by remember { mutableStateOf(false) }
    // Set only by the save coroutine. It controls the dialog at the end of the Scaffold content.
    var showSuccess by remember { mutableStateOf(false) }

    // The list order sets the swatch order in the tool row. Colors are compared by value when the
    // selection ring is drawn.
    val colors = listOf(
        Color.Black,
        Color.Red,
        Color(0xFFFF9800),
        Color.Yellow,
        Color.Green,
        Color.Blue,
        Color(0xFF9C27B0),
        Color.Magenta,
        Color.Cyan,
    )

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(if (letterData != null) "ট্রেস করো: ${letterData.letter}" else "ফ্রি ড্রয়িং") },
                navigationIcon = {
                    IconButton(onClick = onNavigateBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, "ব্যাক")
                    }
                },
                actions = {
                    IconButton(onClick = { paths.clear() }) {
                        // Clears only finished strokes; a stroke still in progress stays in
                        // currentPath. Emptying the list also hides the Save button.
                        Icon(Icons.Default.Refresh, "Clear")
                    }
                    if (paths.isNotEmpty()) {
                        // Save appears only once at least one finished stroke exists, so a blank
                        // canvas cannot be saved.
                        IconButton(onClick = {
                            scope.launch {
                                // Progress is keyed by the character string itself, not by
                                // letterIndex. In free drawing this step is skipped.
                                letterData?.let { repository.markLetterDone(it.letter) }
                                // Set after the repository call returns, so the dialog appears
                                // only if that call completes without throwing.
                                showSuccess = true
                            }
                        }) {
                            Icon(Icons.Default.Done, "Save")
                        }
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = Color(0xFFE3F2FD)
                )
            )
        }
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(Color(0xFFE3F2FD))
                .padding(paddingValues),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Canvas Area
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .padding(16.dp)
                    .clip(MaterialTheme.shapes.large)
                    .background(Color.White)
            ) {
                // Guide text if available
                if (letterData != null) {
                    // The guide is composed before DrawingCanvas in the same Box, so it sits under
                    // the strokes. The canvas gets a transparent background so the guide shows
                    // through it.
                    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        Text(
                            text = letterData.letter,
                            fontSize = 300.sp,
                            color = Color.LightGray,
                            modifier = Modifier.alpha(0.5f)
                        )
                    }
                }

                // A stroke starts as a new Path at the touch point, using the tool settings of
                // that moment. Moves extend the same Path object. On end the stroke is added to
                // paths and then currentPath is cleared, in that order, so the stroke is never
                // missing from both. Eraser strokes are white with a fixed width of 50: with the
                // slider at 80 the eraser still draws at 50.
                DrawingCanvas(
                    paths = paths,
                    currentPath = currentPath,
                    onStart = { x, y ->
                        val newPath = Path()
                        newPath.moveTo(x, y)
                        currentPath = PathState(
                            path = newPath,
                            color = if (isEraser) Color.White else selectedColor,
                            strokeWidth = if (isEraser) 50f else strokeWidth
                        )
                    },
                    onMove = { x, y ->
                        currentPath?.path?.lineTo(x, y)
                        currentPath = currentPath?.copy() // Trigger redraw
                    },
                    onEnd = {
                        currentPath?.let { paths.add(it) }
                        currentPath = null
                    },
                    modifier = Modifier.fillMaxSize(),
                    backgroundColor = Color.Transparent
                )
            }

            // Tools Area
            Surface(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                shape = MaterialTheme.shapes.large,
                color = Color.White,
                tonalElevation = 8.dp
            ) {
                Column(modifier = Modifier.padding(16.dp)) {
                    Text("রং বেছে নাও", modifier = Modifier.padding(bottom = 8.dp), fontWeight = FontWeight.Bold)
                    
                    // The swatches come first, then a single eraser item is added after them in
                    // the same scrolling row.
                    LazyRow(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                        items(colors) { color ->
                            Box(
                                modifier = Modifier
                                    .size(48.dp)
                                    .clip(CircleShape)
                                    .background(color)
                                    .border(
                                        width = if (selectedColor == color && !isEraser) 4.dp else 0.dp,
                                        color = Color.Gray,
                                        shape = CircleShape
                                    )
                                    .clickable {
                                        // Picking a swatch also turns eraser mode off. The 4 dp
                                        // gray ring shows only on the selected swatch and only
                                        // while not erasing.
                                        selectedColor = color
                                        isEraser = false
                                    }
                            )
                        }
                        
                        // The eraser chip has a constant 2 dp light gray outline, so a white
                        // circle stays visible on the white panel, plus a 4 dp gray ring while
                        // eraser mode is on.
                        item {
                            // Eraser Tool
                            Box(
                                modifier = Modifier
                                    .size(48.dp)
                                    .clip(CircleShape)
                                    .background(Color.White)
                                    .border(2.dp, Color.LightGray, CircleShape)
                                    .border(
                                        width = if (isEraser) 4.dp else 0.dp,
                                        color = if (isEraser) Color.Gray else Color.Transparent,
                                        shape = CircleShape
                                    )
                                    .clickable { isEraser = true },
                                contentAlignment = Alignment.Center
                            ) {
                                Icon(imageVector = Icons.Default.Clear, contentDescription = "Eraser")
                            }
                        }
                    }

                    Spacer(modifier = Modifier.height(16.dp))
                    Text("তুলির সাইজ", fontWeight = FontWeight.Bold)
                    // A new width affects only strokes started afterwards, because each PathState
                    // takes strokeWidth at onStart. While erasing, the value is ignored.
                    Slider(
                        value = strokeWidth,
                        onValueChange = { strokeWidth = it },
                        valueRange = 5f..100f
                    )
                }
            }
        }

        if (showSuccess) {
            // Tapping outside only hides the dialog and leaves the drawing in place. The confirm
            // button hides it and then calls onNavigateBack.
            AlertDialog(
                onDismissRequest = { showSuccess = false },
                title = { Text("দারুণ করেছো! 🎉") },
                text = { Text("তুমি অক্ষরটি নিখুঁতভাবে ট্রেস করেছো।") },
                confirmButton = {
                    Button(onClick = {
                        showSuccess = false
                        onNavigateBack()
                    }) {
                        Text("চালিয়ে যাও")
                    }
                }
            )
        }
    }
}
