package com.bumptech.glide.load.engine.executor;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Starts Glide 4.9 with its disk-cache and source loads run on the calling thread. On worker
 * threads, a request that joins a load which has just finished can get the resource before the
 * worker hands it its release listener, and a quick rebind then fails in Glide's own release.
 */
public final class CallerThreadGlide {
    private CallerThreadGlide() {
    }

    public static void init(Context context) {
        // The class sits in Glide's executor package to use GlideExecutor's constructor that wraps
        // a given service.
        Glide.init(context, new GlideBuilder()
                .setDiskCacheExecutor(new GlideExecutor(new CallerThread()))
                .setSourceExecutor(new GlideExecutor(new CallerThread())));
    }

    /**
     * Runs each task inline on the submitting thread, so a load completes before the call that
     * started it returns.
     */
    private static final class CallerThread extends AbstractExecutorService {
        @Override
        public void execute(Runnable command) {
            command.run();
        }

        /**
         * Nothing to stop: shutdown does nothing and awaitTermination reports done at once, so
         * Glide.tearDown never waits.
         */
        @Override
        public void shutdown() {
        }

        @Override
        public List<Runnable> shutdownNow() {
            return Collections.emptyList();
        }

        @Override
        public boolean isShutdown() {
            return false;
        }

        @Override
        public boolean isTerminated() {
            return false;
        }

        @Override
        public boolean awaitTermination(long timeout, TimeUnit unit) {
            return true;
        }
    }
}
