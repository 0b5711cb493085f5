/*
 * Shadows TextToSpeech with one flag: speak() sets it and stop() clears it before passing on to
 * ShadowTextToSpeech, and isSpeaking() returns it, so code polling isSpeaking() sees speech go on
 * until it is stopped.
 */
package com.peldefen.jinneng.learn;

import android.speech.tts.TextToSpeech;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTextToSpeech;

/** Robolectric's TextToSpeech never says it is speaking: here it speaks from speak() until stop(). */
@Implements(TextToSpeech.class)
public class SpeakingTts extends ShadowTextToSpeech {
    /**
     * False until the first speak().
     */
    private boolean speaking;

    @Implementation
    @Override
    protected int speak(CharSequence text, int queueMode, android.os.Bundle params, String utteranceId) {
        speaking = true;
        return super.speak(text, queueMode, params, utteranceId);
    }

    @Implementation
    @Override
    protected int stop() {
        speaking = false;
        return super.stop();
    }

    @Implementation
    protected boolean isSpeaking() {
        return speaking;
    }
}
