/*
 * Creates and starts a text-to-speech speaker once the base setup has run, speaks "one" on each
 * onClick, and shuts the speaker down when the screen is destroyed.
 */
package com.home.workout.activities;

import android.os.Bundle;
import android.view.View;

import com.home.workout.R;
import com.home.workout.base.BaseActivity;
import com.home.workout.speech.Speaker;
import com.home.workout.speech.TtsSpeaker;

public class MainActivity extends BaseActivity {


    private Speaker speaker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        speaker = new TtsSpeaker(this);
        speaker.init();

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }


    public void onClick(View view) {
        if (speaker != null) {
            speaker.speak("one");
        }
    }

    @Override
    protected void onDestroy() {
        // The null check covers a destroy that follows an onCreate which failed before the speaker
        // was assigned.
        if (speaker != null) {
            speaker.shutdown();
        }
        super.onDestroy();
    }
}
