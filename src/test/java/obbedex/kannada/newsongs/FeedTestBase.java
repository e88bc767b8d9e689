package obbedex.kannada.newsongs;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.BeforeClass;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import feed.FeedServer;

/**
 * Starts the feed replacement from stubs/ once with the sample data, points the JVM's HTTP proxy at
 * it, and lets tests idle the main looper until Volley's answer is in.
 */
public abstract class FeedTestBase {
    static FeedServer server;

    @BeforeClass
    public static void startFeed() throws IOException {
        // server is static, so the feed starts once per JVM and is shared by every class that
        // extends this one.
        if (server == null) {
            // Port 0 lets the system choose a free port; getPort reports the one chosen.
            server = new FeedServer("stubs/feed.json", 0);
        }
        useProxyPort(server.getPort());
    }

    static void useProxyPort(int port) {
        // HttpURLConnection reads these properties, so plain http requests go through the local
        // feed.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Gives up after 10 s without failing, and the caller's assertion then reports what is
        // missing.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // The sleep lets Volley's network threads work between idles of the main looper.
            Thread.sleep(20);
        }
        // One last idle delivers anything posted just as done turned true.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
