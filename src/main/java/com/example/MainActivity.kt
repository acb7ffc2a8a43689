/*
 * Starts the app and routes between its screens. The activity builds one TTSManager before it sets
 * the Compose content, and releases that manager in onDestroy. App keeps a list of Screen values
 * as a back stack, and the last entry decides which screen is composed. Navigation callbacks push
 * a new entry. Back pops one, either from a screen's own back button or from the system back key
 * when more than one entry is on the stack.
 */
package com.example

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import com.example.ui.screens.DrawingScreen
import com.example.ui.screens.HomeScreen
import com.example.ui.screens.LearnScreen
import com.example.ui.screens.RewardsScreen
import com.example.utils.TTSManager

/**
 * The launcher activity: it holds the one TTSManager and shows the screen on top of a back stack
 * that starts at home.
 */
class MainActivity : ComponentActivity() {

    /**
     * Set in onCreate before setContent, so both App and onDestroy get an initialised manager.
     */
    private lateinit var ttsManager: TTSManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ttsManager = TTSManager(this)
        setContent {
            MaterialTheme {
                App(ttsManager)
            }
        }
    }

    override fun onDestroy() {
        // Releases the speech engine together with the activity, and a recreated activity builds a
        // fresh manager in its own onCreate.
        ttsManager.shutdown()
        super.onDestroy()
    }
}

/**
 * Entries of the back stack. Learn carries a lesson index. Draw carries the letter index to trace,
 * or null for free drawing, which is how Home opens it.
 */
private sealed interface Screen {
    data object Home : Screen
    data class Learn(val index: Int) : Screen
    data class Draw(val letterIndex: Int?) : Screen
    data object Rewards : Screen
}

@Composable
private fun App(ttsManager: TTSManager) {
    // mutableStateListOf makes each add or remove trigger recomposition. remember keeps the list
    // across recompositions but not across activity recreation, so a recreated activity starts
    // again at Home.
    val backStack = remember { mutableStateListOf<Screen>(Screen.Home) }
    // Pops the top entry. Every screen other than Home gets this lambda as onNavigateBack.
    val back: () -> Unit = { backStack.removeAt(backStack.lastIndex) }
    // At home the device's back key is left to the activity, which closes.
    BackHandler(enabled = backStack.size > 1, onBack = back)

    // Example: Home, then Learn(0), then next gives Learn(1), then trace gives Draw(1). Back then
    // shows Learn(1), and back again shows Learn(0).
    when (val screen = backStack.last()) {
        Screen.Home -> HomeScreen(
            onNavigateToLearn = { backStack.add(Screen.Learn(0)) },
            onNavigateToDraw = { backStack.add(Screen.Draw(null)) },
            onNavigateToRewards = { backStack.add(Screen.Rewards) }
        )
        is Screen.Learn -> LearnScreen(
            index = screen.index,
            ttsManager = ttsManager,
            onNavigateBack = back,
            onNavigateNext = { backStack.add(Screen.Learn(screen.index + 1)) },
            onNavigateToTrace = { backStack.add(Screen.Draw(screen.index)) }
        )
        is Screen.Draw -> DrawingScreen(letterIndex = screen.letterIndex, onNavigateBack = back)
        Screen.Rewards -> RewardsScreen(onNavigateBack = back)
    }
}
