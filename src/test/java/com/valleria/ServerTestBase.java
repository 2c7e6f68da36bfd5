package com.valleria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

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
