/*
 * Speaks text through Android TextToSpeech and acts as its own init listener. init creates the
 * engine, and speak creates it on demand if it is missing. speak produces nothing while VoiceCoach
 * reports muted. Once the engine reports success, its language is set to English.
 */
package com.home.workout.speech;

import android.content.Context;
import android.media.AudioManager;
import android.speech.tts.TextToSpeech;

import com.home.workout.log.Logger;
import com.home.workout.manager.VoiceCoach;

import java.util.HashMap;
import java.util.Locale;

public class TtsSpeaker implements TextToSpeech.OnInitListener, Speaker {
    private HashMap<String, String> params = new HashMap<String, String>();
    private TextToSpeech tts;
    private Context context;

    public TtsSpeaker(Context context) {
        this.context = context;
    }

    @Override
    public void init() {
        tts = new TextToSpeech(context, this);
    }

    @Override
    public void speak(String text) {
        if (!VoiceCoach.getInstance(context).isMuted()) {
            // params is one reused map, so it is cleared and refilled on every call with the music
            // stream and half volume.
            params.clear();
            params.put(TextToSpeech.Engine.KEY_PARAM_STREAM, String.valueOf(AudioManager.STREAM_MUSIC));
            params.put(TextToSpeech.Engine.KEY_PARAM_VOLUME, String.valueOf(0.5f));
            if (tts == null) init();
            // QUEUE_FLUSH drops whatever is still queued or speaking in favour of this text.
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, params);
        }
    }

    @Override
    public void stop() {
        if (tts != null) tts.stop();
    }

    @Override
    public void shutdown() {
        if (tts != null) tts.shutdown();
    }

    @Override
    public void onInit(int status) {
        Logger.debug("hwo", "status : " + status);
        if (status == TextToSpeech.SUCCESS) {
            if (tts != null) tts.setLanguage(Locale.ENGLISH);
        }
    }
}
