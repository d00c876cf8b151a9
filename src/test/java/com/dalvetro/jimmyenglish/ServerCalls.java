package com.dalvetro.jimmyenglish;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.HttpsURLConnection;

/**
 * Requests to the stand-in server's API as the app sends them (api/api.php?param={json}), for the
 * tests to seed other users and to read what the server keeps.
 */
public class ServerCalls {

    /** Sends one request, e.g. call("code", "1034", "userId", "10001"), and returns the reply. */
    public static JSONObject call(String... keysAndValues) throws Exception {
        JSONObject req = new JSONObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            req.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        URL url = new URL("https://localhost/api/api.php?param="
                + URLEncoder.encode(req.toString(), "UTF-8"));
        HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
        try (InputStream in = conn.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
        } finally {
            conn.disconnect();
        }
    }

    /** Another install: registers a device and gives the account a nickname; returns its userId. */
    public static String otherUser(String deviceId, String nickName) throws Exception {
        String userId = call("code", "1000", "deviceId", deviceId).getString("userId");
        call("code", "1007", "userId", userId, "nickName", nickName);
        return userId;
    }
}
