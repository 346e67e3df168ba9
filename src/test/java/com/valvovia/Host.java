package com.valvovia;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.squareup.picasso.PicassoProvider;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * The host's part for the start and the tests: the backend stand-in on 127.0.0.1 with C.ip pointed
 * at it (before the app's code loads C), the content provider that Robolectric does not create,
 * and waiting on the main looper for replies.
 */
public final class Host {

    private static BackendServer backend;
    private static final int port;

    static {
        try {
            backend = BackendServer.start(0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        port = Integer.parseInt(backend.baseUrl().replaceAll(".*:(\\d+)/.*", "$1"));
        System.setProperty("com.valvovia.ip", backend.baseUrl());
    }

    public static void start() {
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            // Moves the clock too, so that delayed messages of other loopers (Picasso's) come due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Every quote of the bundled asset that the home tab and the daily quote draw from. */
    public static Set<String> assetQuotes() throws Exception {
        InputStream in = RuntimeEnvironment.getApplication().getAssets().open("quotesinhindi.json");
        JSONObject topics = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        Set<String> quotes = new HashSet<>();
        for (Iterator<String> keys = topics.keys(); keys.hasNext(); ) {
            JSONArray array = topics.getJSONArray(keys.next());
            for (int i = 0; i < array.length(); i++) {
                quotes.add(array.getString(i));
            }
        }
        return quotes;
    }

    /** A step of a test, run while the backend is away. */
    public interface Step {
        void run() throws Exception;
    }

    /** Runs the step while the backend is down, then serves again on the same port. */
    public static void withBackendDown(Step step) throws Exception {
        backend.stop();
        try {
            step.run();
        } finally {
            backend = BackendServer.start(port);
        }
    }

    /** Runs the step while every request to the backend's port gets the given JSON reply. */
    public static void withBackendReplying(String reply, Step step) throws Exception {
        withBackendDown(() -> {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.createContext("/", exchange -> {
                byte[] body = reply.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            });
            server.start();
            try {
                step.run();
            } finally {
                server.stop(0);
            }
        });
    }
}
