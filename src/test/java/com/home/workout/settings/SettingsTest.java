/*
 * Robolectric tests of the settings screen. Each row's click is checked through the intent it
 * starts. The tap sequence on fade_view is checked through AppState.debugEnabled and the debug
 * item Home then adds to its toolbar. debugEnabled is static, so setUp clears it before every
 * test.
 */
package com.home.workout.settings;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.home.workout.R;
import com.home.workout.activities.HWAboutActivity;
import com.home.workout.activities.HWActionResultActivity;
import com.home.workout.activities.HWHomeActivity;
import com.home.workout.activities.HWSettingsActivity;
import com.home.workout.state.AppState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * The store page link that both the rate row and the share text must carry.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.home.workout";

    @Before
    public void setUp() {
        AppState.debugEnabled = false;
    }

    /**
     * Clicks the view and returns the next intent the activity's shadow recorded, or null if the
     * click started nothing.
     */
    private static Intent click(HWSettingsActivity settings, int id) {
        settings.findViewById(id).performClick();
        return shadowOf(settings).getNextStartedActivity();
    }

    /** Rate, share, feedback, privacy and about open their pages. */
    @Test
    public void rowsOpenTheirPages() {
        HWSettingsActivity settings = Robolectric.buildActivity(HWSettingsActivity.class).setup().get();
        assertEquals(STORE, click(settings, R.id.rate_us_layout).getDataString());
        // Share and feedback start a chooser, so the real intent sits in its EXTRA_INTENT.
        Intent share = click(settings, R.id.share_layout).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(STORE));
        Intent mail = click(settings, R.id.feedback_layout).getParcelableExtra(Intent.EXTRA_INTENT);
        // The mail goes to the feedback address, and its body starts with the system info block.
        assertEquals("support@app.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("System info(App "));
        assertEquals("https://policy.example/privacy", click(settings, R.id.privacy_policy_layout).getDataString());
        assertEquals(HWAboutActivity.class.getName(),
                click(settings, R.id.about_us_layout).getComponent().getClassName());
    }

    /** Ten quick taps unlock Home's debug entry; a pause of a second starts the count again. */
    @Test
    public void tenQuickTapsUnlockHomeDebugEntry() {
        HWSettingsActivity settings = Robolectric.buildActivity(HWSettingsActivity.class).setup().get();
        View fade = settings.findViewById(R.id.fade_view);
        // Nine taps, then 1.1 s of idle main looper, which is longer than the one-second gap. The
        // tenth tap therefore starts a new count at one, and nothing unlocks.
        for (int i = 0; i < 9; i++) fade.performClick();
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        fade.performClick();
        assertFalse(AppState.debugEnabled);
        // A Home built now has no toolbar item with id 0.
        assertNull(((Toolbar) Robolectric.buildActivity(HWHomeActivity.class).setup().get()
                .findViewById(R.id.toolbar)).getMenu().findItem(0));
        // That one tap plus nine more makes ten quick taps, which unlocks debug and finishes
        // settings.
        for (int i = 0; i < 9; i++) fade.performClick();
        assertTrue(settings.isFinishing());
        HWHomeActivity home = Robolectric.buildActivity(HWHomeActivity.class).setup().get();
        // A Home built after unlocking has item 0, and selecting it starts HWActionResultActivity.
        MenuItem debug = ((Toolbar) home.findViewById(R.id.toolbar)).getMenu().findItem(0);
        home.onOptionsItemSelected(debug);
        assertEquals(HWActionResultActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
