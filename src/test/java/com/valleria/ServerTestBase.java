package com.valleria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.app.Instrumentation;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitor;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;

import stubserver.ApiServer;

/** A fresh replacement server per test class, set as the app's server before the application is created. */
public abstract class ServerTestBase {
    protected static ApiServer server;

    @BeforeClass
    public static void startServer() {
        server = ApiServer.start();
        System.setProperty("valleria.server", server.baseUrl());
    }

    /**
     * Closes the screens a test left open, as a user leaves them: their subscriptions end with them. Otherwise results
     * still on their way (rx's io threads outlive a test) reach the next test's looper, and the screens' code asks the
     * next test's fresh ValleRiaAPI2 (looked up statically) for "me" before its sign-in has saved a token; the sign-in's
     * own "me" then joins that request and fails with 401.
     */
    @After
    public void closeOpenScreens() {
        ActivityLifecycleMonitor monitor = ActivityLifecycleMonitorRegistry.getInstance();
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        for (Stage stage : List.of(Stage.RESUMED, Stage.PAUSED, Stage.STARTED, Stage.STOPPED, Stage.CREATED)) {
            for (Activity activity : new ArrayList<>(monitor.getActivitiesInStage(stage))) {
                if (stage == Stage.RESUMED) instrumentation.callActivityOnPause(activity);
                if (stage != Stage.STOPPED && stage != Stage.CREATED) instrumentation.callActivityOnStop(activity);
                instrumentation.callActivityOnDestroy(activity);
            }
        }
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("valleria.server");
        server.stop();
    }

    /** The HTML page the server answers at the url, as a browser or a WebView gets it. */
    protected static String htmlPage(String url) {
        try {
            HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
            assertEquals(url, 200, page.getResponseCode());
            assertTrue(page.getContentType(), page.getContentType().startsWith("text/html"));
            try (InputStream in = page.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new AssertionError(url, e);
        }
    }
}
