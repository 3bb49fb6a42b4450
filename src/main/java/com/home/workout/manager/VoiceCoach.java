/*
 * Speaks workout counts through a Speaker created by start(), turning 1 to 50 into English words
 * and other numbers into digits. Mute and voice-guide switches live in app preferences via
 * AppUtils. Their public getters read the store each time. speakCount reads them once into Boolean
 * fields and then relies on those fields, which only the setters update.
 */
package com.home.workout.manager;

import android.content.Context;
import android.text.TextUtils;

import com.home.workout.speech.Speaker;
import com.home.workout.speech.TtsSpeaker;
import com.home.workout.util.AppUtils;

import java.util.HashMap;
import java.util.Map;

public class VoiceCoach {
    private static VoiceCoach instance;
    /**
     * Word table for 1 through 50; speakCount falls back to digits for any key outside it, e.g. 0,
     * 51 or -2.
     */
    private final static Map<Integer, String> numberWords = new HashMap<>();

    static {
        numberWords.put(1, "one");
        numberWords.put(2, "two");
        numberWords.put(3, "three");
        numberWords.put(4, "four");
        numberWords.put(5, "five");
        numberWords.put(6, "six");
        numberWords.put(7, "seven");
        numberWords.put(8, "eight");
        numberWords.put(9, "nine");
        numberWords.put(10, "ten");
        numberWords.put(11, "eleven");
        numberWords.put(12, "twelve");
        numberWords.put(13, "thirteen");
        numberWords.put(14, "fourteen");
        numberWords.put(15, "fifteen");
        numberWords.put(16, "sixteen");
        numberWords.put(17, "seventeen");
        numberWords.put(18, "eighteen");
        numberWords.put(19, "nineteen");
        numberWords.put(20, "twenty");
        numberWords.put(21, "twenty-one");
        numberWords.put(22, "twenty-two");
        numberWords.put(23, "twenty-three");
        numberWords.put(24, "twenty-four");
        numberWords.put(25, "twenty-five");
        numberWords.put(26, "twenty-six");
        numberWords.put(27, "twenty-seven");
        numberWords.put(28, "twenty-eight");
        numberWords.put(29, "twenty-nine");
        numberWords.put(30, "thirty");
        numberWords.put(31, "thirty-one");
        numberWords.put(32, "thirty-two");
        numberWords.put(33, "thirty-three");
        numberWords.put(34, "thirty-four");
        numberWords.put(35, "thirty-five");
        numberWords.put(36, "thirty-six");
        numberWords.put(37, "thirty-seven");
        numberWords.put(38, "thirty-eight");
        numberWords.put(39, "thirty-nine");
        numberWords.put(40, "forty");
        numberWords.put(41, "forty-one");
        numberWords.put(42, "forty-two");
        numberWords.put(43, "forty-three");
        numberWords.put(44, "forty-four");
        numberWords.put(45, "forty-five");
        numberWords.put(46, "forty-six");
        numberWords.put(47, "forty-seven");
        numberWords.put(48, "forty-eight");
        numberWords.put(49, "forty-nine");
        numberWords.put(50, "fifty");
    }

    private Context appContext;

    /**
     * null means not yet read from preferences; loadPrefsIfNeeded fills it and the setter
     * overwrites it, and the same holds for voiceGuideEnabled.
     */
    private Boolean muted;
    private Boolean voiceGuideEnabled;

    private Speaker engine;

    public static VoiceCoach getInstance(Context context) {
        if (instance == null) {
            initInstance(context);
        }
        return instance;
    }

    private static void initInstance(Context context) {
        synchronized (VoiceCoach.class) {
            if (instance == null) {
                instance = new VoiceCoach(context);
            }
        }
    }

    private VoiceCoach(Context context) {
        this.appContext = context.getApplicationContext();
    }

    /**
     * start engine
     */
    public void start() {
        // Until this runs, engine is null and speakCount, pause and shutdown do nothing.
        engine = new TtsSpeaker(appContext);
        engine.init();
    }

    public void onReady() {
    }

    /**
     * whether voice output is muted
     */
    public boolean isMuted() {
        // Defaults to false when nothing has been saved, so a fresh install is not muted.
        return AppUtils.getBoolean(appContext, "pref_mute", false);
    }

    public void setMuted(boolean muted) {
        AppUtils.saveBoolean(appContext, "pref_mute", muted);
        // Updating the cached field as well keeps speakCount in step without re-reading
        // preferences.
        this.muted = muted;
    }

    public boolean isVoiceGuideEnabled() {
        // Defaults to true, so the voice guide is on until turned off.
        return AppUtils.getBoolean(appContext, "pref_voice_guide", true);
    }

    public void setVoiceGuideEnabled(boolean enabled) {
        AppUtils.saveBoolean(appContext, "pref_voice_guide", enabled);
        this.voiceGuideEnabled = enabled;
    }

    private void loadPrefsIfNeeded() {
        // Each field is read from preferences at most once while it is null; a preference changed
        // elsewhere without these setters is not picked up by speakCount afterwards.
        if (muted == null) {
            muted = isMuted();
        }
        if (voiceGuideEnabled == null) {
            voiceGuideEnabled = isVoiceGuideEnabled();
        }
    }

    /**
     * speak the counting
     *
     * @param count the number to speak; numbers without a word are spoken as digits
     */
    public void speakCount(int count) {
        loadPrefsIfNeeded();
        // Unboxing is safe here because loadPrefsIfNeeded has just filled both fields; with the
        // defaults, muted false and enabled true, execution goes on to speak.
        if (muted || !voiceGuideEnabled) {
            return;
        }
        // Example: 12 maps to "twelve", while 75 has no entry, so the else branch speaks "75".
        String countWord = numberWords.get(count);
        if (!TextUtils.isEmpty(countWord)) {
            if (engine != null) {
                engine.speak(countWord);
            }
        } else {
            if (engine != null) {
                engine.speak(String.valueOf(count));
            }
        }
    }

    public void pause() {
        if (engine != null) {
            engine.stop();
        }
    }

    public void shutdown() {
        if (engine != null) {
            engine.shutdown();
        }
    }
}
