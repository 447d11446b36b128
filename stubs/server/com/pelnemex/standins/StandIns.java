// Entry point of the stand-ins for the services the app talks to but that can't be had here: the
// task/theme API (ApiServer), the support service (SupportServer), the VIP/licence service
// (VipServer) and the object storage (StorageServer), all on 127.0.0.1 at the ports of
// src/main/assets/pelnemex.properties (storage: API port + 3). The device media store is the
// separate ContentProvider MediaStoreProvider, which tests register themselves.
package com.pelnemex.standins;

public final class StandIns {
    private StandIns() {
    }

    /**
     * System property slot holding a stopper of the servers started by some class loader. A test
     * runner may load these classes again in a new class loader (e.g. another Robolectric
     * sandbox); the newest loader then stops the older loader's servers and takes the ports.
     */
    private static final String SLOT = "com.pelnemex.standins.running";

    private static boolean started;

    /** Starts every server once (per class loader); daemon threads. Safe to call repeatedly. */
    public static synchronized void startAll() {
        if (started) {
            return;
        }
        Object previous = System.getProperties().get(SLOT);
        if (previous instanceof AutoCloseable) {
            try {
                ((AutoCloseable) previous).close();
            } catch (Exception ignored) {
                // the old servers are gone already
            }
        }
        try {
            ApiServer.start();
            StorageServer.start();
            SupportServer.start();
            VipServer.start();
        } catch (RuntimeException e) {
            stopAll();
            throw e;
        }
        AutoCloseable stopper = StandIns::stopAll;
        System.getProperties().put(SLOT, stopper);
        started = true;
    }

    /** Stops the servers of this class loader (state is lost). */
    public static synchronized void stopAll() {
        ApiServer.stop();
        StorageServer.stop();
        SupportServer.stop();
        VipServer.stop();
        started = false;
    }

    /** Clears the state of every server (users, tasks, objects, records, VIP grants). */
    public static synchronized void resetAll() {
        startAll();
        ApiServer.reset();
        StorageServer.reset();
        SupportServer.reset();
        VipServer.reset();
    }

    public static String apiUrl() {
        return Http.url("api_url");
    }

    public static String supportUrl() {
        return Http.url("support_url");
    }

    public static String vipUrl() {
        return Http.url("vip_url");
    }

    public static String storageUrl() {
        return StorageServer.endpoint();
    }
}
