/*
 * Walks the app's screens one after another under Robolectric and saves an image of each. start()
 * launches an activity from an Intent, lets its looper settle, draws it through save(), advances
 * time, then takes whatever activity it started next. The loop ends when no activity is started.
 * The screen counter numbers the images in the order the screens were reached.
 */
package com.home.workout;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README): Robolectric plays Android's part. It creates MyApplication from the
 * manifest, starts the launcher activity, runs the main looper past the splash delay, follows
 * each screen the app opens and writes a PNG of every screen under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent next = new Intent(Intent.ACTION_MAIN).setClassName("com.home.workout",
                "com.home.workout.activities.HWSplashActivity");
        // getNextStartedActivity returns null when no activity was started. An intent without a
        // component cannot be built into an activity, so either case ends the walk.
        for (int screen = 1; next != null && next.getComponent() != null; screen++) {
            // asSubclass throws ClassCastException if the named class is not an Activity.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class);
            // setup() takes the activity through create, start, post-create, resume and visible,
            // so its views are laid out before drawing.
            Activity activity = Robolectric.buildActivity(type, next).setup().get();
            ShadowLooper.idleMainLooper();
            save(activity, screen + "-" + type.getSimpleName());
            // Advancing the clock 3 seconds runs delayed posts due within that time, such as the
            // splash delay.
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            next = shadowOf(activity).getNextStartedActivity();
        }
    }

    private static void save(Activity activity, String name) throws Exception {
        View view = activity.getWindow().getDecorView();
        // The decor view's current size sets the image size, so the view must be laid out first.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/screens", name + ".png");
        // mkdirs creates target/screens on first use and does nothing once it exists.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file);
    }
}
