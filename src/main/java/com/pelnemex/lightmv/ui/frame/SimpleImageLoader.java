/*
 * Singleton image loader built from a bitmap LruCache, a task queue read in FIFO or LIFO order, a
 * fixed thread pool and a background HandlerThread. Each message to loaderHandler takes one queued
 * task, gives it to the pool and then waits on a semaphore that starts with one permit per thread.
 * Results come back to the main thread as LoadResult messages; the bitmap is set only if the
 * ImageView's tag still equals the result's tag, and then the optional callback is told.
 */
package com.pelnemex.lightmv.ui.frame;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.v4.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

public class SimpleImageLoader {

    public enum Type {
        FIFO, LIFO;
    }

    public interface ImageLoadListener {

    }

    public interface ImageLoadCallback {
        void onImageLoaded(String tag, View view, Bitmap bitmap);
    }

    private class LoadResult {
        String tag;
        ImageView imageView;
        Bitmap bitmap;
        ImageLoadCallback callback;
    }

    private int threadCount = 1;
    private Type queueType = Type.LIFO;
    private final int fixedSize = 272;
    private static SimpleImageLoader instance;
    private Handler loaderHandler;
    private Handler uiHandler;
    private LinkedList<Runnable> taskQueue;
    private HandlerThread loaderThread;
    private ExecutorService threadPool;
    private LruCache<String, Bitmap> memoryCache;
    /**
     * Created in init with threadCount permits; acquired on the loader thread after each task is
     * handed to the pool.
     */
    private volatile Semaphore semaphore;


    private SimpleImageLoader(int threadCount, Type queueType) {
        init(threadCount, queueType);

        uiHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                LoadResult result = (LoadResult)msg.obj;
                ImageView imageview = result.imageView;
                Bitmap bitmap = result.bitmap;
                // A view that has been reused for another image in the meantime keeps what it
                // shows; result.tag must not be null, since equals is called on it.
                if (result.tag.equals(imageview.getTag())) {
                    imageview.setImageBitmap(bitmap);
                }
                if (result.callback != null) {
                    result.callback.onImageLoaded(result.tag, result.imageView, result.bitmap);
                }
            }
        };
    }

    /**
     * Double-checked locking: the arguments take effect only on the first call, and later calls
     * return the same instance whatever they pass.
     */
    public static SimpleImageLoader getInstance(int threadCount, Type type) {
        if (instance == null) {
            synchronized (SimpleImageLoader.class) {
                if (instance == null) {
                    instance = new SimpleImageLoader(threadCount, type);
                }
            }
        }
        return instance;
    }

    @Override
    protected void finalize() throws Throwable {
        if (loaderThread != null) {
            loaderThread.quit();
        }
        super.finalize();
    }

    private void init(int threadCount, Type queueType) {
        loaderThread = new HandlerThread("ImageLoader");
        loaderThread.start();
        // Handles messages on the loader thread, so the blocking acquire below never holds up the
        // main thread.
        loaderHandler = new Handler(loaderThread.getLooper()) {

            @Override
            public void handleMessage(Message msg) {
                Runnable task = pollTask();
                if (task != null) {
                    threadPool.execute(task);
                    try {
                        // Once all permits are taken, the loader thread waits here and later
                        // messages queue up behind it; an interrupt ends the wait without further
                        // action.
                        semaphore.acquire();
                    } catch (InterruptedException e) {

                    }
                }
            }
        };

        int memory = (int)Runtime.getRuntime().maxMemory();
        // One sixteenth of the heap limit; for example, a 256 MB maxMemory gives a 16 MB cache,
        // measured in bytes through sizeOf.
        int memoryCacheSize = memory / 16;
        memoryCache = new LruCache<String, Bitmap>(memoryCacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getRowBytes() * value.getHeight();
            }
        };
        threadPool = Executors.newFixedThreadPool(threadCount);
        semaphore = new Semaphore(threadCount);
        taskQueue = new LinkedList<Runnable>();
        // A null type falls back to LIFO.
        this.queueType = queueType == null ? Type.LIFO:queueType;
    }

    /**
     * Synchronized so the queue is read safely from more than one thread; for a queue [a, b, c],
     * FIFO returns a and LIFO returns c, and an empty queue returns null.
     */
    private synchronized Runnable pollTask() {
        if (taskQueue.size() > 0) {
            if (queueType == Type.FIFO) {
                return taskQueue.removeFirst();
            } else if (queueType == Type.LIFO) {
                return taskQueue.removeLast();
            }
        }
        return null;
    }
}
