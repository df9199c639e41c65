package vodafone.vis.youth;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;

import backend.BackendServer;
import vodafone.vis.youth.common.AppHelper;
import vodafone.vis.youth.data.DataStore;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests need around the app: the backend stand-in that the app's settings point at,
 * the network the phone is on, and a clean start for the app's singletons.
 */
public final class TestApp {

    /**
     * Shared by every test in the JVM. port starts at 0 and keeps the first server's port
     * afterwards.
     */
    private static BackendServer backend;
    private static int port;

    private TestApp() {
    }

    /** Starts the backend stand-in afresh (same port for the whole run) and points the app at it. */
    public static BackendServer startBackend() throws IOException {
        // The old server is stopped first so its port is free to be taken again.
        if (backend != null) {
            backend.stop();
        }
        backend = BackendServer.start(port);
        port = Integer.parseInt(backend.baseUrl().replaceAll(".*:(\\d+)/$", "$1"));
        // Set on every start, so screens built later in the same test see the current server.
        System.setProperty("youth.backend.url", backend.baseUrl());
        System.setProperty("youth.seamless.url", backend.seamlessUrl());
        System.setProperty("youth.msisdn3g.url", backend.baseUrl());
        return backend;
    }

    /** Forgets what an earlier test left in the app's singletons. */
    public static void reset() throws Exception {
        // With the instance cleared, the next getInstance builds a new one from what was saved,
        // and the login state starts over at 0.
        setStatic(DataStore.class, "dataStore", null);
        setStatic(DataStore.class, "mCurrentLoginState", 0);
        AppHelper.InBackStack = new ArrayList<>();
    }

    /**
     * Static fields only (the target is null). Works whatever the field's access, and an Integer
     * value is unboxed into an int field.
     */
    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Puts the phone on Wi-Fi, on mobile data (type TYPE_MOBILE) or, with -1, offline. */
    public static void network(int type) {
        ConnectivityManager manager = (ConnectivityManager) AppHelper.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A negative type clears the active network, so no connection is reported. Any other type
        // is reported as connected and available, with subtype 0.
        shadowOf(manager).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Runs what the background tasks posted until the main looper is quiet. */
    public static void settle() throws InterruptedException {
        // Always runs 50 rounds, about 5 seconds of real time, so work on background threads can
        // finish and post its results. Work that takes longer is not waited for.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
