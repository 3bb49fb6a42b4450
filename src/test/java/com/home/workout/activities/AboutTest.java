/*
 * Builds the about screen through its full lifecycle and checks that the version text reads the
 * version the test expects from the manifest.
 */
package com.home.workout.activities;

import android.app.Activity;
import android.widget.TextView;

import com.home.workout.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** About shows the manifest's version. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    @Test
    public void showsTheVersion() {
        Activity about = Robolectric.buildActivity(HWAboutActivity.class).setup().get();
        assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.version)).getText().toString());
    }
}
