package com.dalvetro.jimmyenglish.ActRecord;

import com.dalvetro.stubserver.StubServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Calendar;

import javax.net.ssl.HttpsURLConnection;

/**
 * Test helper: requests to the stand-in server's api.php, in the form the app sends them (one
 * "param" query value holding the JSON), made from the test thread.
 */
class Api {

    /** Sends the request given as key, value, key, value ... and returns the reply. */
    static JSONObject call(String... keyValues) {
        try {
            JSONObject jo = new JSONObject();
            for (int i = 0; i < keyValues.length; i += 2) {
                jo.put(keyValues[i], keyValues[i + 1]);
            }
            URL url = new URL("https://localhost/api/api.php?param=" + URLEncoder.encode(jo.toString(), "UTF-8"));
            HttpsURLConnection c = (HttpsURLConnection) url.openConnection();
            try (InputStream in = c.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
                return new JSONObject(new String(out.toByteArray(), "UTF-8"));
            }
        } catch (Exception e) {
            throw new IllegalStateException("request failed: " + String.join(",", keyValues), e);
        }
    }

    /** The same request, kept by the server as if it came at the given time. */
    static JSONObject callAt(Calendar when, String... keyValues) {
        StubServer.shiftClock(when.getTimeInMillis() / 1000 - System.currentTimeMillis() / 1000);
        try {
            return call(keyValues);
        } finally {
            StubServer.shiftClock(0);
        }
    }

    /** A new user of another device, with a nickname; returns the userId. */
    static String register(String deviceId, String nickName) {
        try {
            String userId = call("code", "1000", "deviceId", deviceId).getString("userId");
            call("code", "1007", "userId", userId, "nickName", nickName);
            return userId;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A finished lesson as LastScoreActivity reports it (1020). */
    static void score(Calendar when, String userId, String courseCode, String score, String star,
                      String costTime, String oralScore, String wrongWords) {
        callAt(when, "code", "1020", "userId", userId, "courseCode", courseCode, "score", score,
                "star", star, "costTime", costTime, "oralScore", oralScore, "wrongWords", wrongWords);
    }
}
