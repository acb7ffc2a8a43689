/*
 * Runs the whole app under Robolectric, with native graphics on a fixed phone-sized screen, and
 * checks it through Compose test APIs. Robolectric's shadow of the most recently created
 * TextToSpeech records what was spoken. Stored progress is cleared through the DataStore before
 * each test. Drawing is checked by reading pixels back from a screenshot of the root. Some tests
 * drive the test clock by hand so they can check the exact moment the learn screen speaks.
 */
package com.example

import android.graphics.Color
import android.speech.tts.TextToSpeech
import androidx.activity.compose.setContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performTouchInput
import androidx.datastore.preferences.core.edit
import androidx.test.espresso.Espresso.pressBack
import com.example.data.ProgressRepository
import com.example.data.dataStore
import com.example.ui.components.PathState
import com.example.ui.screens.LearnScreen
import com.example.utils.TTSManager
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowTextToSpeech
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class MainActivityTest {

    @get:Rule
    val composeRule = createAndroidComposeRule<MainActivity>()

    /**
     * A getter rather than a field, so every use looks up the most recently created engine,
     * including one made by a new TTSManager inside a test.
     */
    private val engine get() = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())

    /**
     * A new repository on the activity's context, which reads the same stored preferences the app
     * writes.
     */
    private fun repository() = ProgressRepository(composeRule.activity)

    /**
     * Polls until a node with this text exists. This is needed where text appears only after an
     * asynchronous storage read or write.
     */
    private fun waitForText(text: String) =
        composeRule.waitUntil { composeRule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Draws a horizontal stroke of 200 pixels from the centre of the root, so it passes through
     * the point that pixelOnStroke samples.
     */
    private fun drawStroke() = composeRule.onRoot().performTouchInput {
        down(center)
        moveBy(Offset(200f, 0f))
        up()
    }

    /**
     * Samples 100 pixels right of centre, which is half way along the stroke from drawStroke.
     * Example: on a 1000 by 2000 bitmap it reads the pixel at (600, 1000).
     */
    private fun pixelOnStroke(): Int {
        val image = composeRule.onRoot().captureToImage().asAndroidBitmap()
        return image.getPixel(image.width / 2 + 100, image.height / 2)
    }

    /**
     * Stars start at zero and the completed set starts empty in every test. runBlocking waits
     * until the clearing write has finished.
     */
    @Before
    fun clearProgress() {
        runBlocking { composeRule.activity.dataStore.edit { it.clear() } }
    }

    @Test
    fun startShowsHomeTitleAndTiles() {
        listOf("বাংলা বর্ণমালা", "Draw & Learn", "পড়ো", "আঁকো", "পুরস্কার").forEach {
            composeRule.onNodeWithText(it).assertIsDisplayed()
        }
    }

    @Test
    fun engineReadyTakesBengali() {
        // The locale is marked available first so the shadow engine accepts it when onInit sets
        // it.
        ShadowTextToSpeech.addLanguageAvailability(Locale.forLanguageTag("bn-BD"))
        engine.onInitListener.onInit(TextToSpeech.SUCCESS)
        assertEquals(Locale.forLanguageTag("bn-BD"), engine.currentLanguage)
    }

    @Test
    fun learnWalkthroughSpeaksOnTimeThenNextLetterRestartsIt() {
        // With autoAdvance off, time moves only through advanceTimeBy, so each assertion sees the
        // screen at an exact moment after the click.
        composeRule.mainClock.autoAdvance = false
        composeRule.onNodeWithText("পড়ো").performClick()
        // Nothing is spoken at 400 ms and the letter is spoken by 600 ms, which pins the first
        // utterance between those two times.
        composeRule.mainClock.advanceTimeBy(400)
        assertEquals(null, engine.lastSpokenText)
        composeRule.mainClock.advanceTimeBy(200)
        assertEquals("অ", engine.lastSpokenText)
        composeRule.onNodeWithText("অজগর").assertDoesNotExist()
        // At 2100 ms in total the letter is spoken with its word, and only then does the word
        // appear. At 4100 ms the full sentence has been spoken.
        composeRule.mainClock.advanceTimeBy(1500)
        assertEquals("অ তে অজগর", engine.lastSpokenText)
        composeRule.onNodeWithText("অজগর").assertExists()
        composeRule.onNodeWithText("অজগর আসছে তেড়ে").assertExists()
        composeRule.mainClock.advanceTimeBy(2000)
        assertEquals("অজগর আসছে তেড়ে", engine.lastSpokenText)

        // Replay starts the sequence again from the letter alone.
        composeRule.onNodeWithContentDescription("আবার শুনো").performClick()
        assertEquals("অ", engine.lastSpokenText)

        // The next letter restarts the timing: its letter is spoken 600 ms after the click, and
        // the letter with its word at 2100 ms.
        composeRule.onNodeWithText("পরবর্তী অক্ষর ➡️").performClick()
        composeRule.mainClock.advanceTimeBy(600)
        assertEquals("আ", engine.lastSpokenText)
        composeRule.mainClock.advanceTimeBy(1500)
        assertEquals("আ তে আম", engine.lastSpokenText)

        // Automatic time is switched back on so navigation settles without manual steps. The
        // top-bar back and the system back key each pop one entry.
        composeRule.mainClock.autoAdvance = true
        composeRule.onNodeWithContentDescription("ফিরে যাও").performClick()
        composeRule.onNodeWithText("অ").assertIsDisplayed()
        composeRule.activity.onBackPressedDispatcher.onBackPressed()
        composeRule.onNodeWithText("বাংলা বর্ণমালা").assertIsDisplayed()
    }

    @Test
    fun lastLessonHasNoNextButtonAndOutsideIndexShowsNothing() {
        // The screen is set directly. Index 49 is the last lesson, and index 50 lies past it,
        // where the test expects no title at all.
        val ttsManager = TTSManager(composeRule.activity)
        composeRule.activity.setContent { LearnScreen(49, ttsManager, {}, {}, {}) }
        composeRule.onNodeWithText("ঁ").assertIsDisplayed()
        composeRule.onNodeWithText("পরবর্তী অক্ষর ➡️").assertDoesNotExist()
        composeRule.activity.setContent { LearnScreen(50, ttsManager, {}, {}, {}) }
        composeRule.onNodeWithText("অক্ষর শিখো").assertDoesNotExist()
    }

    @Test
    fun freeDrawingShowsStrokeWhileDrawingAndSavesNothing() {
        composeRule.onNodeWithText("আঁকো").performClick()
        composeRule.onNodeWithText("ফ্রি ড্রয়িং").assertIsDisplayed()
        composeRule.onNodeWithContentDescription("Save").assertDoesNotExist()
        // The pointer is left down, so the stroke still in progress must already be drawn in
        // black.
        composeRule.onRoot().performTouchInput {
            down(center)
            moveBy(Offset(200f, 0f))
        }
        assertEquals(Color.BLACK, pixelOnStroke())
        composeRule.onRoot().performTouchInput { up() }
        // The tool row is scrolled so that the eraser button is on screen before it is clicked.
        composeRule.onNode(hasScrollToIndexAction()).performScrollToIndex(9)
        composeRule.onNodeWithContentDescription("Eraser").performClick()
        drawStroke()
        // An eraser stroke over the same pixels leaves them white, the canvas background.
        assertEquals(Color.WHITE, pixelOnStroke())

        // Saving a free drawing shows the praise text but stores neither stars nor letters.
        composeRule.onNodeWithContentDescription("Save").performClick()
        waitForText("দারুণ করেছো! 🎉")
        assertEquals(0, runBlocking { repository().starsFlow.first() })
        assertEquals(emptySet<String>(), runBlocking { repository().completedLessonsFlow.first() })

        // The system back closes only the praise text and leaves the drawing screen open. After
        // Clear the Save button disappears again, as it does on an empty canvas.
        pressBack()
        composeRule.onNodeWithText("দারুণ করেছো! 🎉").assertDoesNotExist()
        composeRule.onNodeWithText("ফ্রি ড্রয়িং").assertIsDisplayed()
        composeRule.onNodeWithContentDescription("Clear").performClick()
        composeRule.onNodeWithContentDescription("Save").assertDoesNotExist()
    }

    @Test
    fun strokeCopyIsNewStateSoTheStrokeIsRedrawnWhileMoving() {
        // PathState has no data-class equality, so the copy is unequal even though it shares the
        // same path.
        val stroke = PathState(Path(), androidx.compose.ui.graphics.Color.Black, 20f)
        assertNotEquals(stroke, stroke.copy())
    }

    @Test
    fun traceSavesLetterAndContinuesToLearnScreen() {
        // Tracing from lesson 0 stores its letter, and the continue button returns to the learn
        // screen.
        composeRule.onNodeWithText("পড়ো").performClick()
        composeRule.onNodeWithText("আঁকো অক্ষর ✍️").performClick()
        composeRule.onNodeWithText("ট্রেস করো: অ").assertIsDisplayed()
        drawStroke()
        composeRule.onNodeWithContentDescription("Save").performClick()
        waitForText("দারুণ করেছো! 🎉")
        composeRule.onNodeWithText("চালিয়ে যাও").performClick()
        composeRule.onNodeWithText("অক্ষর শিখো").assertIsDisplayed()
        assertEquals(setOf("অ"), runBlocking { repository().completedLessonsFlow.first() })
    }

    @Test
    fun rewardsShowProgressThatLastsAfterRecreation() {
        // Three saves with one letter repeated give three stars but only two letters.
        runBlocking {
            listOf("অ", "অ", "আ").forEach { repository().markLetterDone(it) }
        }
        composeRule.onNodeWithText("পুরস্কার").performClick()
        waitForText("⭐ 3")
        composeRule.onNodeWithText("অ").assertIsDisplayed()
        composeRule.onNodeWithText("আ").assertIsDisplayed()

        // After recreation the stored values are still there, both when read directly and when
        // shown on the rewards screen.
        composeRule.activityRule.scenario.recreate()
        assertEquals(3, runBlocking { repository().starsFlow.first() })
        assertEquals(setOf("অ", "আ"), runBlocking { repository().completedLessonsFlow.first() })
        composeRule.onNodeWithText("পুরস্কার").performClick()
        waitForText("⭐ 3")
    }
}
