package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Starts the app as its launcher does; "the game" is what the engine's script bridge receives. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected AppActivity activity;
    private final List<HttpServer> servers = new ArrayList<>();

    @Before
    public void start() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    @After
    public void stopServers() {
        for (HttpServer server : servers) {
            server.stop(0);
        }
    }

    /** Runs what is queued on the main thread, where the GL thread's events run too. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main and GL threads, then answers the messages the game got under that callback. */
    protected static List<String> toGame(String name) throws Exception {
        idle();
        String head = "window[" + JSONObject.quote(name) + "](";
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("JavascriptJavaBridge")) {
            if (item.msg.startsWith(head)) {
                String literal = item.msg.substring(head.length(), item.msg.length() - 2);
                messages.add(new JSONArray("[" + literal + "]").getString(0));
            }
        }
        return messages;
    }

    /** Waits until the game has got this many messages under that callback, which other threads send. */
    protected static List<String> awaitGame(String name, int count) throws Exception {
        List<String> messages = toGame(name);
        for (int i = 0; i < 500 && messages.size() < count; i++) {
            Thread.sleep(10);
            messages = toGame(name);
        }
        return messages;
    }

    /** A local HTTP server on 127.0.0.1 that answers every path with this status and body. */
    protected String serve(int status, byte[] body) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(status, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        servers.add(server);
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }
}
