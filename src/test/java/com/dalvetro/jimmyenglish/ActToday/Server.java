package com.dalvetro.jimmyenglish.ActToday;

import com.dalvetro.jimmyenglish.ServerCalls;
import com.dalvetro.stubserver.AppHost;

import org.json.JSONObject;

/** Asks the stand-in server's API what it recorded, as the app would (through ServerCalls). */
class Server {
    /**
     * Asks until the reply's key has the value (the app's requests go out in the background while
     * the device runs), at most 10 s; returns that reply.
     */
    static JSONObject until(AppHost host, String key, String value, String... request) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            JSONObject reply = ServerCalls.call(request);
            if (value.equals(reply.optString(key)) || System.currentTimeMillis() > end) {
                return reply;
            }
            host.step();
            Ui.sleep(20);
        }
    }
}
