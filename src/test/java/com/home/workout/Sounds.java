/*
 * Registers media info for the app's raw sounds so Robolectric's MediaPlayer can prepare and play
 * them.
 */
package com.home.workout;

import android.content.Context;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Registers the app's raw sounds with Robolectric's MediaPlayer, which plays nothing unknown. */
public final class Sounds {

    public static void register() {
        Context context = RuntimeEnvironment.getApplication();
        int[] sounds = {R.raw.td_ding, R.raw.td_tick, R.raw.td_whistle, R.raw.ring_weac_alarm_clock_default};
        for (int sound : sounds) {
            // Builds an android.resource URI from the package name and the numeric resource id.
            // The info applies only to a player given this same data source.
            Uri uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + sound);
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, uri),
                    new ShadowMediaPlayer.MediaInfo(500, 0));
        }
    }
}
