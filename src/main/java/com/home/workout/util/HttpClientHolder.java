package com.home.workout.util;

import com.squareup.otto.Bus;

public class HttpClientHolder {

    private static Bus client;

    /**
     * Created on the first call and reused by every later call.
     */
    public static Bus getClient() {
        if (client == null) {
            client = new Bus();
        }

        return client;
    }

}
