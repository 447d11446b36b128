package com.pelnemex.common;

import android.os.Handler;
import android.os.Looper;

/**
 * One handler on the main thread, shared by everything that posts back to the UI.
 */
public class AppHandler {
    private static Handler handler;

    /**
     * Created lazily under the class lock, so every caller shares one main-thread handler.
     */
    public static synchronized Handler getInstance() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }
}
