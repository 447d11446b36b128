/*
 * Sets TextView text from any thread by posting to a main-looper Handler, and converts dp values
 * to pixels.
 */
package com.pelnemex.lightmv.ui.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

public class ViewUtils {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    public static void setTextOnMainThread(final TextView tv, final String text){
        if(tv==null)return;

        // Checks against the main looper of the view's own context. Only a call from another
        // thread is posted.
        if (Thread.currentThread().getId() == tv.getContext().getMainLooper().getThread().getId()) {
            tv.setText(text);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    tv.setText(text);
                }
            });
        }
    }

    /**
     * Adding 0.5 before the int cast rounds positive results. For example, 3 dp at density 2.75
     * gives 8.25 + 0.5 = 8.75, which truncates to 8 px.
     */
    public static int dpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int)(dp * density + 0.5F);
    }
}
