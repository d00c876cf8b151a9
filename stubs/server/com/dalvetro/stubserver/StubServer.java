// Stands in for the app's web server (the host of WebAccess.urlPath / httpUrlPath): HTTPS for the
// host "localhost" on 127.0.0.1 port 443. Serves /api/api.php (every request code, answered by
// ServerState), the avatar upload /interface/uploadImage.php, the downloads that ContentBuilder
// makes, the uploaded avatars and the FAQ page qa/qa.html.
// Tests: StubServer.start() (once per JVM, later calls do nothing), reset() between tests,
// setPaid(userId) to make a user a paying one, stop(). Shell: main() runs it until killed.
// The certificate comes from the keystore that pom.xml makes (system properties test.tls.keystore
// and test.tls.pass; by default target/tls/server.p12 and "changeit").
package com.dalvetro.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.function.BiFunction;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer implements HttpHandler {

    static final String CONTENT_DIR = "stubs/server/content";
    /**
     * Entry in the System properties that holds the running server's control. Robolectric loads
     * this class once per sandbox, so "once per JVM" is kept there, with a JDK type as the handle.
     */
    static final String KEY = "com.dalvetro.stubserver.control";

    final HttpsServer https;
    final ExecutorService executor;
    final ContentBuilder content;
    volatile ServerState state;

    StubServer() throws Exception {
        content = new ContentBuilder(new File(CONTENT_DIR));
        state = new ServerState(content);
        char[] pass = System.getProperty("test.tls.pass", "changeit").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("test.tls.keystore", "target/tls/server.p12"))) {
            keys.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            }
        });
        https = bind();
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", this);
        https.setExecutor(executor);
        https.start();
    }

    /**
     * Port 443 of this machine is one for all: while another JVM's stand-in holds it (another
     * build running beside this one), wait for it, up to ten minutes.
     */
    static HttpsServer bind() throws IOException, InterruptedException {
        long end = System.currentTimeMillis() + 600000;
        while (true) {
            try {
                return HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
            } catch (java.net.BindException e) {
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
                System.out.println("stub server: port 443 is taken, waiting");
                Thread.sleep(2000);
            }
        }
    }

    /** Starts the server unless it already runs in this JVM. */
    public static void start() {
        synchronized (System.getProperties()) {
            if (System.getProperties().get(KEY) != null) {
                return;
            }
            try {
                final StubServer server = new StubServer();
                System.getProperties().put(KEY, new BiFunction<String, String, String>() {
                    @Override
                    public String apply(String what, String arg) {
                        return server.control(what, arg);
                    }
                });
            } catch (Exception e) {
                throw new IllegalStateException("stub server did not start", e);
            }
        }
    }

    public static void stop() {
        synchronized (System.getProperties()) {
            if (System.getProperties().get(KEY) != null) {
                call("stop", null);
                System.getProperties().remove(KEY);
            }
        }
    }

    /** Forgets every user and everything recorded; the content stays. */
    public static void reset() {
        call("reset", null);
    }

    /** For tests only (nothing the app sends does this): the user has paid, VIP for a year. */
    public static void setPaid(String userId) {
        call("setPaid", userId);
    }

    /** For tests: the requests of this code that the server took, oldest first, as a JSON array. */
    public static String requests(String code) {
        return call("requests", code);
    }

    /**
     * For tests only: the server's clock runs seconds off the true time (negative = in the past)
     * until it is set back to 0 or reset, so what the app sends meanwhile is kept as sent then.
     */
    public static void shiftClock(long seconds) {
        call("clock", "" + seconds);
    }

    @SuppressWarnings("unchecked")
    static String call(String what, String arg) {
        Object control = System.getProperties().get(KEY);
        if (control == null) {
            throw new IllegalStateException("stub server is not running");
        }
        return ((BiFunction<String, String, String>) control).apply(what, arg);
    }

    String control(String what, String arg) {
        if ("stop".equals(what)) {
            https.stop(0);
            executor.shutdownNow();
        } else if ("reset".equals(what)) {
            state = new ServerState(content);
            ServerState.clockOffset = 0;
        } else if ("requests".equals(what)) {
            synchronized (state) {
                return new org.json.JSONArray(state.log(arg)).toString();
            }
        } else if ("clock".equals(what)) {
            ServerState.clockOffset = Long.parseLong(arg);
        } else if ("setPaid".equals(what)) {
            state.setPaid(arg);
        }
        return what;
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("stub server: https://localhost/ listening on 127.0.0.1:443, content from "
                + new File(CONTENT_DIR).getAbsolutePath());
        Thread.currentThread().join();
    }

    // ------------------------------------------------------------------ HTTP

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "https://" + (host == null ? "localhost" : host);
            byte[] body = read(ex.getRequestBody());
            if ("/api/api.php".equals(path)) {
                JSONObject req = request(ex, body);
                System.out.println("stub server: " + req);
                send(ex, 200, "application/json; charset=utf-8", state.handle(req, base).toString().getBytes(StandardCharsets.UTF_8));
            } else if ("/interface/uploadImage.php".equals(path)) {
                Map<String, byte[]> parts = multipart(body, ex.getRequestHeaders().getFirst("Content-Type"));
                byte[] userId = parts.get("userId");
                System.out.println("stub server: upload " + parts.keySet());
                JSONObject reply = state.uploadHead(userId == null ? "" : new String(userId, StandardCharsets.UTF_8), parts.get("image"));
                send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
            } else {
                byte[] file = content.files.get(path);
                if (file == null) {
                    file = state.upload(path);
                }
                System.out.println("stub server: " + ex.getRequestMethod() + " " + path + (file == null ? " not found" : ""));
                if (file == null) {
                    send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, type(path), file);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The request as JSON: the "param" field, else the plain fields of query and form body. */
    static JSONObject request(HttpExchange ex, byte[] body) throws Exception {
        Map<String, String> fields = form(ex.getRequestURI().getRawQuery());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.contains("x-www-form-urlencoded")) {
            fields.putAll(form(new String(body, StandardCharsets.ISO_8859_1)));
        }
        if (fields.containsKey("param")) {
            return new JSONObject(fields.get("param"));
        }
        JSONObject jo = new JSONObject();
        for (String k : fields.keySet()) {
            jo.put(k, fields.get(k));
        }
        return jo;
    }

    static Map<String, String> form(String raw) throws IOException {
        Map<String, String> fields = new LinkedHashMap<String, String>();
        if (raw == null || raw.isEmpty()) {
            return fields;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
        return fields;
    }

    static final Pattern PART_NAME = Pattern.compile("\\bname=\"([^\"]*)\"");

    /** The parts of a multipart/form-data body by name. */
    static Map<String, byte[]> multipart(byte[] body, String contentType) {
        Map<String, byte[]> parts = new HashMap<String, byte[]>();
        if (contentType == null || !contentType.contains("boundary=")) {
            return parts;
        }
        String boundary = contentType.substring(contentType.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length + 2;
            int headersEnd = indexOf(body, blank, start);
            int next = headersEnd < 0 ? -1 : indexOf(body, delimiter, headersEnd + 4);
            if (next < 0) {
                break;
            }
            Matcher m = PART_NAME.matcher(new String(body, start, headersEnd - start, StandardCharsets.UTF_8));
            if (m.find()) {
                parts.put(m.group(1), Arrays.copyOfRange(body, headersEnd + 4, next - 2));
            }
            at = next;
        }
        return parts;
    }

    static int indexOf(byte[] data, byte[] what, int from) {
        for (int i = Math.max(0, from); i <= data.length - what.length; i++) {
            int j = 0;
            while (j < what.length && data[i + j] == what[j]) {
                j++;
            }
            if (j == what.length) {
                return i;
            }
        }
        return -1;
    }

    static String type(String path) {
        if (path.endsWith(".zip")) {
            return "application/zip";
        } else if (path.endsWith(".jpeg") || path.endsWith(".jpg")) {
            return "image/jpeg";
        } else if (path.endsWith(".png")) {
            return "image/png";
        } else if (path.endsWith(".mp3")) {
            return "audio/mpeg";
        } else if (path.endsWith(".html")) {
            return "text/html; charset=utf-8";
        }
        return "application/octet-stream";
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Sends the whole body with its Content-Length. */
    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }
}
