package com.talrito.happycall;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solnolio.httplib.base.HttpLib;
import com.talrito.happycall.server.HappyCallServer;
import com.talrito.happycall.utils.SPUtil;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.UUID;
import java.util.function.BooleanSupplier;

/** Starts the server replacement once and points the app at it; waits for the app's replies. */
@RunWith(RobolectricTestRunner.class)
public abstract class RoboBase {
    private static HappyCallServer server;

    @BeforeClass
    public static synchronized void startServer() {
        if (server == null) {
            server = HappyCallServer.start(0);
            System.setProperty("happycall.base_url", server.baseUrl());
        }
    }

    /** Runs the main looper (without moving the clock) until cond holds, 10 s at most. */
    public static void waitFor(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10_000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Moves the app's clock on by ms, running what falls due. */
    public static void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A fresh user for this test: registered as its own device, stored and sent as the app does. */
    public static String newUser() {
        String uid = api("api/user/android_activation", "0", "imei", UUID.randomUUID().toString())
                .getAsJsonObject("data").get("uid").getAsString();
        SPUtil.put(AppConfig.User.UID, uid);
        HttpLib.updateConfigHeader("uid", uid);
        return uid;
    }

    /** Posts form fields to the server as the given user and returns the whole reply. */
    public static JsonObject api(String path, String uid, String... fields) {
        try {
            StringBuilder body = new StringBuilder();
            for (int i = 0; i + 1 < fields.length; i += 2) {
                if (body.length() > 0) body.append('&');
                body.append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("uid", uid);
            c.setRequestProperty("version", AppConfig.VERSION);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) bytes.write(buf, 0, n);
            }
            return JsonParser.parseString(bytes.toString("UTF-8")).getAsJsonObject();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The user's gold balance as the server holds it. */
    public static int gold(String uid) {
        return api("api/change/status", uid).getAsJsonObject("data").get("award").getAsInt();
    }
}
