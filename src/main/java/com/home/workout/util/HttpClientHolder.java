/*
 * Lazily creates one shared Otto event bus and returns it on every call.
 */
package com.home.workout.util;

import com.squareup.otto.Bus;

public class HttpClientHolder {

    private static Bus bus;

    public static Bus getBus() {
        if (bus == null) {
            bus = new Bus();
        }

        return bus;
    }

}
