/*
 * Contract for a speech output that is set up, speaks text, stops, and is shut down.
 */
package com.home.workout.speech;

public interface Speaker {

    void init();

    void speak(String text);

    void stop();

    void shutdown();
}
