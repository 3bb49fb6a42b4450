/*
 * Shows short custom toasts through one shared Toast and hides it 1.5 s after the latest show.
 * Each show removes the pending hide task and posts it again. Calls in quick succession therefore
 * keep one toast on screen carrying the newest text.
 */
package com.home.workout.util;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.home.workout.R;
import com.home.workout.log.Logger;

public class ToastUtil {

    private static Toast toast;

    /**
     * A no-argument Handler binds to the Looper of the thread that first loads this class, so that
     * first use should happen on the main thread.
     */
    private static final Handler handler = new Handler();

    private static final Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            try {
                // Clearing toast makes the next show build a new Toast, setting its gravity and
                // duration again.
                toast.cancel();
                toast = null;
            } catch (Exception e) {
                Logger.error("ToastUtil", "run方法出现错误：" + e.toString());
            }
        }
    };

    public static void show(Context context, String text) {
        // The application Context keeps an Activity from being held alive through the static
        // toast.
        showToast(context.getApplicationContext(), text, Toast.LENGTH_SHORT, 1500);
    }

    private static void showToast(Context context, String text, int duration, int delayMillis) {
        View contentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.toast, new LinearLayout(context), false);
        ((TextView) contentView.findViewById(R.id.toast_tv)).setText(text);

        handler.removeCallbacks(hideTask);
        if (toast == null) {
            toast = new Toast(context);
            toast.setDuration(duration);
            float density = context.getResources().getDisplayMetrics().density;
            // 115 dp below the centre, so density 2.75 gives 316 px.
            toast.setGravity(Gravity.CENTER, 0, (int) (density * 115));
            toast.setView(contentView);
        } else {
            toast.setView(contentView);
        }
        handler.postDelayed(hideTask, delayMillis);
        toast.show();
    }
}
