/*
 * Shows Toasts from any thread. A call made off the context's main thread is posted as a Runnable
 * to a Handler bound to the main looper; a call on that thread shows the Toast at once.
 */
package com.pelnemex.lightmv.ui.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

public class ToastUtils {

    /**
     * Created at class load and bound to the main looper. Only Runnables are posted to it, and
     * those run without reaching handleMessage, so the empty override is never used.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    /**
     * 可以在子线程中Post Toast
     */
    public static void postToast(Context context, String msg) {
        showToastOnMainThread(context, msg, false);
    }

    /**
     * A null context returns silently. longLength picks LENGTH_LONG when true and LENGTH_SHORT
     * when false.
     */
    public static void showToastOnMainThread(final Context context, final String msg, final boolean longLength) {
        if(context==null)return;

        // Thread ids are compared to decide whether the caller already runs on the looper thread
        // of this context.
        if (Thread.currentThread().getId() == context.getMainLooper().getThread().getId()) {
            showToastWithDuration(context, msg, longLength);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    showToastWithDuration(context, msg, longLength);
                }
            });
        }
    }

    /**
     * The null check has to come before getString, which dereferences the context.
     */
    public static void showToastRes(Context context, int resId)  {
        if(context==null)return;

        showToastWithDuration(context, context.getString(resId),false);
    }

    /**
     * Runs on the calling thread with no thread switch, so a caller off the main thread should use
     * postToast instead.
     */
    public static void showToast(Context context, String text){
        showToastWithDuration(context, text,false);
    }

    public static void showToastWithDuration(Context ctx, String text, boolean longLength) {
        if(ctx ==null)return;

        Toast toast = Toast.makeText(ctx, text, longLength ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.show();
    }
}
