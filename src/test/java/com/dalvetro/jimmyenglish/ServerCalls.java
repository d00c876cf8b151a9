package com.dalvetro.jimmyenglish;

import com.dalvetro.stubserver.StubServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Calendar;

import javax.net.ssl.HttpsURLConnection;

/**
 * Requests to the stand-in server's API as the app sends them (api/api.php?param={json}), for the
 * tests to seed other users and to read what the server keeps.
 */
public class ServerCalls {

    /** Sends one request, e.g. call("code", "1034", "userId", "10001"), and returns the reply. */
    public static JSONObject call(String... keysAndValues) {
        try {
            JSONObject req = new JSONObject();
            for (int i = 0; i < keysAndValues.length; i += 2) {
                req.put(keysAndValues[i], keysAndValues[i + 1]);
            }
            byte[] reply = download("https://localhost/api/api.php?param="
                    + URLEncoder.encode(req.toString(), "UTF-8"));
            return new JSONObject(new String(reply, StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new AssertionError("request failed: " + Arrays.toString(keysAndValues), e);
        }
    }

    /** The bytes the stand-in server gives for url (an API reply or a file it keeps). */
    public static byte[] download(String url) throws Exception {
        HttpsURLConnection conn = (HttpsURLConnection) new URL(url).openConnection();
        try (InputStream in = conn.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            conn.disconnect();
        }
    }

    /** The same request, kept by the server as if it came at the given time. */
    public static JSONObject callAt(Calendar when, String... keysAndValues) {
        StubServer.shiftClock(when.getTimeInMillis() / 1000 - System.currentTimeMillis() / 1000);
        try {
            return call(keysAndValues);
        } finally {
            StubServer.shiftClock(0);
        }
    }

    /** Another install: registers a device and gives the account a nickname; returns its userId. */
    public static String otherUser(String deviceId, String nickName) {
        try {
            String userId = call("code", "1000", "deviceId", deviceId).getString("userId");
            call("code", "1007", "userId", userId, "nickName", nickName);
            return userId;
        } catch (JSONException e) {
            throw new AssertionError("no userId for " + deviceId, e);
        }
    }

    /** A finished lesson as LastScoreActivity reports it (1020), kept as if it came at the given time. */
    public static void score(Calendar when, String userId, String courseCode, String score, String star,
                             String costTime, String oralScore, String wrongWords) {
        callAt(when, "code", "1020", "userId", userId, "courseCode", courseCode, "score", score,
                "star", star, "costTime", costTime, "oralScore", oralScore, "wrongWords", wrongWords);
    }
}
