package com.valleria;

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
}
