/*
 * Robolectric test of the app's install attribution handling. The conversion listener registered
 * with AppsFlyerLib is read out by reflection and fed conversion maps. The results are then read
 * from two preference stores and from FirebaseAnalytics log lines. tracked counts those lines, so
 * each event's count shows whether a repeated call tracked again.
 */
package com.home.workout.sdk;

import android.app.Application;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.home.workout.util.AppUtils;
import com.ralveren.basic.util.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.invoke.MethodHandles;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class AttributionTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The conversion listener MyApplication hands to AppsFlyerLib.init, read from the field 4.8.13 keeps it in. */
    private static AppsFlyerConversionListener listener() throws Throwable {
        // privateLookupIn grants access to the private static field. The getter runs on every
        // call, so each call returns the listener set at that moment.
        return (AppsFlyerConversionListener) MethodHandles.privateLookupIn(AppsFlyerLib.class, MethodHandles.lookup())
                .findStaticGetter(AppsFlyerLib.class, "\u02cf\u0971", AppsFlyerConversionListener.class).invoke();
    }

    private static int tracked(String event) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            // Only lines ending in the exact event text count, so the same event with another
            // value does not match.
            if (item.msg.endsWith(": " + event)) count++;
        }
        return count;
    }

    /** A changed status and media source are stored, tracked once and handed to BasicCore. */
    @Test
    public void conversionDataStoresAndTracksChanges() throws Throwable {
        // A null map must store nothing, leaving af_status unset.
        listener().onInstallConversionDataLoaded(null);
        assertNull(PrefsHelper.getString(app, "af_status"));
        Map<String, String> data = new HashMap<>();
        data.put("af_status", "Non-organic");
        data.put("media_source", "Facebook Ads");
        // The same map is sent twice, then with a new media source. Status and the first source
        // are each tracked once, the new source once more, and both stores keep lowercased values.
        listener().onInstallConversionDataLoaded(data);
        listener().onInstallConversionDataLoaded(data);
        data.put("media_source", "Google Ads");
        listener().onInstallConversionDataLoaded(data);
        assertEquals("non-organic", AppUtils.getString(app, "sp_af_status"));
        assertEquals("google ads", AppUtils.getString(app, "sp_media_source"));
        assertEquals(1, tracked("af_status entry_point=non-organic"));
        assertEquals(1, tracked("af_media_source entry_point=facebook ads"));
        assertEquals(1, tracked("af_media_source entry_point=google ads"));
        assertEquals("non-organic", PrefsHelper.getString(app, "af_status"));
        assertEquals("google ads", PrefsHelper.getString(app, "af_media_source"));

        // A changed status overwrites the stored one.
        data.put("af_status", "Organic");
        listener().onInstallConversionDataLoaded(data);
        assertEquals("organic", PrefsHelper.getString(app, "af_status"));
    }
}
