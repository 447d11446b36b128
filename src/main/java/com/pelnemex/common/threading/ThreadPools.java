/*
 * Hands out thread pools that start lazily: three shared pools with 2, 3 or 5 core threads, and
 * one single-thread pool per string id. Each ManagedExecutor builds its ThreadPoolExecutor on its
 * first execute call, so getting a pool starts no threads.
 */
package com.pelnemex.common.threading;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPools {
    private static Map<String, ManagedExecutor> pools = new HashMap();
    private static Object lock = new Object();

    /**
     * The holder class is loaded, and the pool created, only on the first threePool call, and JVM
     * class initialization makes this happen once.
     */
    private static class ThreePoolHolder {
        public final static ManagedExecutor instance = new ManagedExecutor(3, 5, 5);
    }

    public static ManagedExecutor threePool() {
        return ThreePoolHolder.instance;
    }

    private static class FivePoolHolder {
        public final static ManagedExecutor instance = new ManagedExecutor(5, 5, 5);
    }

    public static ManagedExecutor fivePool() {
        return FivePoolHolder.instance;
    }

    private static class TwoPoolHolder {
        public final static ManagedExecutor instance = new ManagedExecutor(2, 5, 5);
    }

    public static ManagedExecutor twoPool() {
        return TwoPoolHolder.instance;
    }

    /**
     * The same id returns the same executor each time, so tasks sent under one id run one at a
     * time, in the order they were submitted.
     */
    public static ManagedExecutor poolFor(String id) {
        synchronized (lock) {
            ManagedExecutor executor = pools.get(id);
            if (executor == null) {
                executor = new ManagedExecutor(1, 1, 5);
                pools.put(id, executor);
            }
            return executor;
        }
    }

    public static class ManagedExecutor {
        private int corePoolSize;
        private int maxPoolSize;
        private long keepAliveTime;
        private ThreadPoolExecutor executor;

        private ManagedExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime) {
            this.corePoolSize = corePoolSize;
            this.maxPoolSize = maximumPoolSize;
            this.keepAliveTime = keepAliveTime;
        }

        synchronized public void execute(Runnable r) {
            if (r == null) return;
            // A shut-down executor cannot accept tasks, so a new one is built with the same sizes.
            // keepAliveTime is in milliseconds here.
            if (executor == null || executor.isShutdown()) {
                executor = new ThreadPoolExecutor(this.corePoolSize, this.maxPoolSize, this.keepAliveTime, TimeUnit.MILLISECONDS,
                        new LinkedBlockingQueue<Runnable>(),
                        Executors.defaultThreadFactory(),
                        new ThreadPoolExecutor.AbortPolicy());
            }
            // A null task was ignored above; under AbortPolicy a rejected task throws
            // RejectedExecutionException to the caller from here.
            executor.execute(r);
        }
    }
}
