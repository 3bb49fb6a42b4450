/*
 * Callback with no arguments that PService invokes on each tick.
 */
package com.ralveren.basic.callback;

/**
 * Set through BasicCore.setCallback; PService calls it when it starts and then at each tick.
 */
public interface Listener {
    void onCallback();
}
