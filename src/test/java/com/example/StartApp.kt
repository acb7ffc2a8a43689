/*
 * Launches MainActivity under Robolectric on the same fixed screen as the tests and captures the
 * root composable once it is displayed. The image is written as a PNG to a path relative to the
 * working directory, so the target folder must already exist for the stream to open.
 */
package com.example

import android.graphics.Bitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onRoot
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Not a test (Surefire's name patterns skip it): the README's start command runs it to launch
 * MainActivity under Robolectric, the Android host here, and keeps what it shows in
 * target/screenshot.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class StartApp {

    @get:Rule
    val composeRule = createAndroidComposeRule<MainActivity>()

    @Test
    fun start() {
        val screen = composeRule.onRoot().captureToImage().asAndroidBitmap()
        // PNG compression is lossless, so the quality value of 100 has no effect. use closes the
        // file stream even if compression throws.
        File("target/screenshot.png").outputStream().use { screen.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
