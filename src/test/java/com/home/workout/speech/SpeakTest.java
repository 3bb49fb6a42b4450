/*
 * Robolectric test of the voice test screen. It finds the Speak button by its text, clicks it, and
 * reads the last text given to the TextToSpeech instance the shadow recorded.
 */
package com.home.workout.speech;

import android.view.View;

import com.home.workout.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SpeakTest {

    /** The voice test screen's button speaks "one" through TextToSpeech. */
    @Test
    public void speakButtonSaysOne() {
        MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        ArrayList<View> buttons = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches regardless of case, and get(0) takes the first match.
        screen.getWindow().getDecorView().findViewsWithText(buttons, "Speak", View.FIND_VIEWS_WITH_TEXT);
        buttons.get(0).performClick();
        assertEquals("one", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
    }
}
