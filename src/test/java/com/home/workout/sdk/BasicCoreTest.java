/*
 * Robolectric test of BasicCore's start and report flow. The first-start time written when the
 * application started must survive another start. flushIfNeeded marks the report sent only once an
 * attribution has been saved.
 */
package com.home.workout.sdk;

import android.app.Application;

import com.ralveren.basic.BasicCore;
import com.ralveren.basic.manager.ReportSender;
import com.ralveren.basic.util.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BasicCoreTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The app's start records the first start once; a saved attribution gets reported. */
    @Test
    public void firstStartKeptAndAttributionReported() {
        // Robolectric makes a new application per test; the sender must write to this one.
        ReflectionHelpers.setStaticField(ReportSender.class, "sInstance", null);
        // The value is already above zero before start is called here, so the application's own
        // startup wrote it.
        long first = PrefsHelper.getLong(app, "pref_first_start", 0L);
        assertTrue(first > 0);
        BasicCore.start(app);
        assertEquals(first, PrefsHelper.getLong(app, "pref_first_start", 0L));
        BasicCore.flushIfNeeded(app);
        assertFalse(PrefsHelper.isReported(app));
        // The status is kept, but the empty media source is not stored, so its key stays null.
        BasicCore.saveAttribution(app, "non-organic", "");
        assertEquals("non-organic", PrefsHelper.getString(app, "af_status"));
        assertNull(PrefsHelper.getString(app, "af_media_source"));
        BasicCore.flushIfNeeded(app);
        assertTrue(PrefsHelper.isReported(app));
    }
}
