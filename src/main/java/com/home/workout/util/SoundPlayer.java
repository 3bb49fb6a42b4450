/*
 * Plays one sound resource at a time, with optional repeating vibration, through a single instance
 * built on the application Context. play always calls stop first, so at most one MediaPlayer is
 * alive. stop is the only call that ends a looping sound or the vibration.
 */
package com.home.workout.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Vibrator;

import com.home.workout.R;

/**
 * app内声音播放
 */
public class SoundPlayer {

    private final Context context;
    private MediaPlayer mediaPlayer;
    private Vibrator vibrator;
    private static SoundPlayer instance;
    public static boolean playing = false;

    private SoundPlayer(Context context) {
        this.context = context;
    }

    public static SoundPlayer getInstance(Context context) {
        if (instance == null) {
            // Keeping the application Context stops the static instance from holding an Activity
            // alive.
            instance = new SoundPlayer(context.getApplicationContext());
        }

        return instance;
    }

    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (vibrator != null) {
            vibrator.cancel();
        }
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void play(int sound, boolean isSoundEnabled, boolean isVibrateEnabled, boolean loop) {
        stop();
        if (isVibrateEnabled) {
            vibrate();
        }
        if (isSoundEnabled) {
            // create returns a player that is already prepared, so start can follow straight away.
            mediaPlayer = MediaPlayer.create(context, sound);
            if (loop) {
                mediaPlayer.setLooping(true);
                mediaPlayer.start();
            } else {
                mediaPlayer.start();
            }

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Reads the field rather than mp. A one-shot sound releases itself on
                    // completion and clears the field, while a looping sound keeps the player.
                    if (!mediaPlayer.isLooping()) {
                        releasePlayer();
                    }
                }
            });

            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                    ToastUtil.show(context, context.getString(R.string.play_fail));
                    // Returning false makes MediaPlayer also call the completion listener, which
                    // then releases a non-looping player.
                    return false;
                }
            });
        }
    }


    /**
     * 震动
     */
    public void vibrate() {
        // The Vibrator is kept in a field so that stop can cancel this endlessly repeating
        // pattern; each cycle is 1 s off, then 1 s on.
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // 停止 开启
        long[] pattern = {1000, 1000};
        // 0表示从下标0开始一直重复震动
        vibrator.vibrate(pattern, 0);
    }
}
