// Test code only: does to the running stand-in server what no request of the app can do. The
// server may have been started from another Robolectric sandbox (another class loader), so its
// state is reached through the control channel (StubServer.call("state")) and read by reflection.
package com.dalvetro.stubserver;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

public class ServerControl {

    /** The user has paid: VIP for a year from the server's now. */
    public static void setPaid(String userId) {
        Object state = StubServer.call("state", null);
        synchronized (state) {
            Object user = ((Map<?, ?>) get(state, "users")).get(userId);
            if (user == null) {
                throw new IllegalArgumentException("no user " + userId);
            }
            set(user, "purchased", "1");
            set(user, "vipTime", "" + ((Long) call(state, "now") + 365L * 24 * 3600));
        }
    }

    /**
     * From now on the login reply (1004) announces app version `version`, downloadable at apkUrl,
     * and the server serves apk at path (null: serves nothing there). The content outlives
     * reset(), so a test that calls this puts back what it found.
     */
    public static void announceApp(String version, String apkUrl, String path, byte[] apk) {
        Object state = StubServer.call("state", null);
        synchronized (state) {
            Object content = get(state, "content");
            Object app = invoke(get(content, "config"), "getJSONObject", "app");
            invoke(app, "put", "version", version);
            invoke(app, "put", "apk", apkUrl);
            @SuppressWarnings("unchecked")
            Map<String, byte[]> files = (Map<String, byte[]>) get(content, "files");
            if (apk == null) {
                files.remove(path);
            } else {
                files.put(path, apk);
            }
        }
    }

    /** The app version that the login reply announces. */
    public static String announcedVersion() {
        Object state = StubServer.call("state", null);
        synchronized (state) {
            Object app = invoke(get(get(state, "content"), "config"), "getJSONObject", "app");
            return (String) invoke(app, "getString", "version");
        }
    }

    /** Calls a public method of an org.json object of the server's class loader. */
    static Object invoke(Object target, String method, String key, Object... value) {
        try {
            if (value.length == 0) {
                return target.getClass().getMethod(method, String.class).invoke(target, key);
            }
            return target.getClass().getMethod(method, String.class, Object.class).invoke(target, key, value[0]);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Calls a method without arguments of the server's class loader. */
    static Object call(Object owner, String name) {
        try {
            Method m = owner.getClass().getDeclaredMethod(name);
            m.setAccessible(true);
            return m.invoke(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static Object get(Object owner, String name) {
        try {
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static void set(Object owner, String name, Object value) {
        try {
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            f.set(owner, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
