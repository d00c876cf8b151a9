package com.dalvetro.jimmyenglish.ActToday;

import com.dalvetro.stubserver.AppHost;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;

import javax.net.ssl.HttpsURLConnection;

/** Asks the stand-in server's API what it recorded, as the app would (https://localhost/api/api.php). */
class Server {
    /**
     * Asks until the reply's key has the value (the app's requests go out in the background while
     * the device runs), at most 10 s; returns that reply.
     */
    static JSONObject until(AppHost host, String key, String value, String... request) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            JSONObject reply = ask(request);
            if (value.equals(reply.optString(key)) || System.currentTimeMillis() > end) {
                return reply;
            }
            host.step();
            Ui.sleep(20);
        }
    }

    static JSONObject ask(String... keyValues) {
        try {
            JSONObject param = new JSONObject();
            for (int i = 0; i < keyValues.length; i += 2) {
                param.put(keyValues[i], keyValues[i + 1]);
            }
            URL url = new URL("https://localhost/api/api.php?param=" + URLEncoder.encode(param.toString(), "UTF-8"));
            HttpsURLConnection c = (HttpsURLConnection) url.openConnection();
            try (InputStream in = c.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] b = new byte[4096];
                for (int n; (n = in.read(b)) > 0; ) {
                    out.write(b, 0, n);
                }
                return new JSONObject(out.toString("UTF-8"));
            } finally {
                c.disconnect();
            }
        } catch (Exception e) {
            throw new AssertionError("asking the server " + java.util.Arrays.toString(keyValues), e);
        }
    }
}
