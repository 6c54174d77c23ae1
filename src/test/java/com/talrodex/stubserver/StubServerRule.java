package com.talrodex.stubserver;

import android.os.AsyncTask;
import android.os.Looper;

import org.junit.rules.ExternalResource;

import java.util.concurrent.ThreadPoolExecutor;

import static org.robolectric.Shadows.shadowOf;

/**
 * JUnit 4 rule for tests that talk to the stub server: starts it once per JVM (port 443 unless
 * given) and puts its state back to the seed before every later test. The running server is kept
 * in the system properties as a Runnable, so test classes loaded by other class loaders (one
 * Robolectric sandbox each) share it instead of binding the port again.
 */
public class StubServerRule extends ExternalResource {
    private static final String KEY = "com.talrodex.stubserver.reset.";
    private static final String KEY_STATE = "com.talrodex.stubserver.state.";
    private final int nPort;

    public StubServerRule() { this(443); }

    public StubServerRule(int nPort) { this.nPort = nPort; }

    @Override
    protected void before() throws Throwable {
        synchronized (System.class) {
            Object oReset = System.getProperties().get(KEY + nPort);
            if (oReset instanceof Runnable) {
                ((Runnable) oReset).run();
                return;
            }
            StubServer oServer = new StubServer(nPort);
            oServer.start();
            Runnable fnReset = () -> {
                try {
                    oServer.reset();
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            };
            System.getProperties().put(KEY + nPort, fnReset);
            System.getProperties().put(KEY_STATE + nPort, (java.util.function.Supplier<String>) oServer::fnState);
            Runtime.getRuntime().addShutdownHook(new Thread(oServer::stop));
        }
    }

    /** The server's state (its collections, and "sessions": manager ids with an open session). */
    @SuppressWarnings("unchecked")
    public com.google.gson.JsonObject state() {
        String str = ((java.util.function.Supplier<String>) System.getProperties().get(KEY_STATE + nPort)).get();
        return com.google.gson.JsonParser.parseString(str).getAsJsonObject();
    }

    /**
     * Requests still under way when a test ends would answer into the next test's fresh
     * application: they are let finish, and deliver, here.
     */
    @Override
    protected void after() {
        ThreadPoolExecutor oPool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long lEnd = System.currentTimeMillis() + 30000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new IllegalStateException(e); }
        } while ((oPool.getActiveCount() > 0 || !oPool.getQueue().isEmpty()) && System.currentTimeMillis() < lEnd);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
