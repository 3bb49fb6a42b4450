package com.home.workout.util;

public class HttpClientHolder {

    private static com.d.a.b_2 client;

    /**
     * Created on the first call and reused by every later call.
     */
    public static com.d.a.b_2 getClient() {
        if (client == null) {
            client = new com.d.a.b_2();
        }

        return client;
    }

}
