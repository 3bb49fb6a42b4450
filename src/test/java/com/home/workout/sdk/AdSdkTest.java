/*
 * Robolectric tests of the ad SDK. They check that AdConfig's builder keeps one settings object
 * per platform name across builds. They check that AdSdk.init hooks up a ForegroundTracker that
 * follows activity start and stop. They also check that a failing AppUtils call returns an empty
 * string and writes a log line.
 */
package com.home.workout.sdk;

import android.app.Activity;
import android.app.Application;

import com.ralveren.adsdk.AdConfig;
import com.ralveren.adsdk.AdSdk;
import com.ralveren.adsdk.framework.AdFeature;
import com.ralveren.adsdk.framework.ForegroundTracker;
import com.ralveren.adsdk.util.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AdSdkTest {

    /** The settings put for one platform go to one object, looked up by that platform. */
    @Test
    public void adConfigKeepsSettingsPerPlatform() {
        AdConfig.AdConfigBuilder builder = new AdConfig.AdConfigBuilder();
        // Each platform's settings go in under its name: common gets a layout, and after the first
        // build it also gets a title id.
        builder.putValue("admob", 1004);
        builder.putLayout("common", 1);
        // The common object is kept from the first build and compared after the second. This shows
        // the builder reuses one object per platform, so later puts reach configs already built.
        AdFeature common = builder.build().getConfig("common");
        builder.putTitleId("common", 2);
        AdConfig config = builder.build();
        assertSame(common, config.getConfig("common"));
        assertNotNull(config.getConfig("admob"));
        assertNotSame(common, config.getConfig("admob"));
        // Names never put, including the empty string, give null rather than a default object.
        assertNull(config.getConfig("facebook"));
        assertNull(config.getConfig(""));
    }

    /** AdSdk.init's tracker counts the app's started activities. */
    @Test
    public void foregroundTrackerFollowsStartedActivities() {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric makes a new application per test: the SDK's singletons must take this one.
        ReflectionHelpers.setStaticField(AdSdk.class, "sInstance", null);
        ReflectionHelpers.setStaticField(ForegroundTracker.class, "sInstance", null);
        AdSdk.getInstance(app).init();
        ForegroundTracker tracker = ForegroundTracker.getInstance(app);
        // create().start() makes one started activity, so the app is in the foreground, and stop()
        // takes it back out.
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).create().start();
        assertTrue(tracker.isInForeground());
        screen.stop();
        assertFalse(tracker.isInForeground());
    }

    /** An SDK failure is logged by AdLogger with its caller in front. */
    @Test
    public void hashWithoutDigestIsEmptyAndLogged() {
        assertEquals("", AppUtils.hashString("workout"));
        // ShadowLog keeps the Log calls made under the adlib tag. The first of them must name the
        // AppUtils method before the error marker.
        String logged = ShadowLog.getLogsForTag("adlib").get(0).msg;
        assertTrue(logged, logged.startsWith("AppUtils.") && logged.contains(" ---> error : "));
    }
}
