/*
 * Checks that the locale-changed broadcast, sent to the application, empties WorkoutDataCache.
 * getPlan returns the same cached list until the broadcast and a newly built list of 30 plans
 * afterwards.
 */
package com.home.workout.broadcast;

import android.content.Context;
import android.content.Intent;

import com.home.workout.info.PlanInfo;
import com.home.workout.manager.WorkoutDataCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

/** A locale change, delivered through the manifest, clears the workout data cache. */
@RunWith(RobolectricTestRunner.class)
public class LocaleChangedReceiverTest {

    @Test
    public void localeChangeClearsTheWorkoutCache() {
        Context context = RuntimeEnvironment.getApplication();
        WorkoutDataCache cache = WorkoutDataCache.getInstance(context);
        List<PlanInfo> plans = cache.getPlan();
        assertSame(plans, cache.getPlan());

        context.sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
        // The broadcast is delivered on the main looper, so the looper must be idled before the
        // cache is read again.
        ShadowLooper.idleMainLooper();

        List<PlanInfo> reloaded = cache.getPlan();
        assertNotSame(plans, reloaded);
        assertEquals(30, reloaded.size());
    }
}
