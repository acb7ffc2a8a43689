/*
 * Wraps one TextToSpeech engine that starts when the manager is constructed and reports back
 * through onInit. Only a successful start switches the engine to Bengali as spoken in Bangladesh.
 */
package com.example.utils

import android.content.Context
import android.speech.tts.TextToSpeech
import java.util.Locale

/**
 * Speaks Bengali text through the device's TextToSpeech engine. MainActivity creates one and
 * shuts it down when it is destroyed.
 */
class TTSManager(context: Context) : TextToSpeech.OnInitListener {

    private val tts = TextToSpeech(context, this)

    override fun onInit(status: Int) {
        if (status == TextToSpeech.SUCCESS) {
            tts.language = Locale.forLanguageTag("bn-BD")
        }
    }

    /**
     * The text is also passed as the utterance id, and no extra parameters are set.
     */
    fun speak(text: String) {
        // A new text cuts off the one still being spoken, so a replay is heard at once.
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, text)
    }

    fun shutdown() {
        tts.stop()
        tts.shutdown()
    }
}
