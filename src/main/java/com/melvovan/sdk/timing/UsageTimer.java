/*
 * Measures how long the app runs in each session and reports the previous session when a new one
 * starts. start reads the figures saved last time and uploads them on a pool thread. It then
 * resets the saved values to the new start time and a run time of zero, and schedules a timer that
 * keeps saving the elapsed time. stop saves the final elapsed time, so the saved pair outlives the
 * process and is sent on the next start.
 */
package com.melvovan.sdk.timing;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelnemex.common.network.NetworkUtils;
import com.pelnemex.common.threading.ThreadPools;
import com.melvovan.sdk.upload.StatisticsUploader;

import java.util.Timer;
import java.util.TimerTask;

public class UsageTimer {
    private static Timer timer;
    /**
     * Wall-clock milliseconds at the latest start; getRunTime measures from this value.
     */
    private static long startTime;

    public static synchronized void start(final Context context) {
        startTime = System.currentTimeMillis();

        // Loading must come before saveAndReset below, or it would read the values just reset
        // instead of the previous session's.
        final long[] times = loadTimes(context);
        ThreadPools.threePool().execute(new Runnable() {
            @Override
            public void run() {
                // When offline the snapshot is dropped, because saveAndReset has already
                // overwritten the stored figures and this session is never sent later.
                if (!NetworkUtils.isConnected(context)) {
                    return;
                }
                StatisticsUploader.postStatistics(times);
            }
        });

        saveAndReset(context, startTime);

        // A timer from an earlier start is cancelled first, so only one timer keeps writing.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        // The first save comes 5 seconds after start and then every 10 seconds, on the timer's own
        // thread. A process that ends without stop therefore loses at most about 10 seconds of run
        // time.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                long runTime = getRunTime();
                saveRunTime(context, runTime);
            }
        }, 5000, 10000);
    }

    public static synchronized void stop(Context context) {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        long runTime = getRunTime();
        saveRunTime(context, runTime);
    }

    private static long getRunTime() {
        long curTime = System.currentTimeMillis();

        long runTime = curTime - startTime;
        // A clock set backwards makes the difference negative, and it is then stored as 0.
        if (runTime <= 0) {
            runTime = 0;
        }
        return runTime;
    }

    private static long[] loadTimes(Context context) {
        long startTemp = loadStartTime(context);
        long runTemp = loadRunTime(context);

        // A stored 0 counts as nothing saved. With no earlier session, the start time just set is
        // used, giving {now, 0}, which is a zero-length session.
        long startTime_ = startTemp > 0 ? startTemp : startTime;
        long runTime_ = runTemp > 0 ? runTemp : 0;
        return new long[]{startTime_, runTime_};
    }

    private static void saveAndReset(Context context, long startTime) {
        saveStartTime(context, startTime);
        saveRunTime(context, 0);
    }

    private static void saveStartTime(Context context, long time) {
        if (null != context) {
            try {
                SharedPreferences preferences = context.getSharedPreferences("ActionStatisticsLogic", Context.MODE_PRIVATE);
                preferences.edit().putLong("StartTimeTempCache", time).apply();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns 0 when the context is null, nothing is stored or reading fails, and loadTimes treats
     * that 0 as absent.
     */
    private static long loadStartTime(Context context) {
        long time = 0;
        if (null != context) {
            try {
                SharedPreferences preferences = context.getSharedPreferences("ActionStatisticsLogic", Context.MODE_PRIVATE);
                time = preferences.getLong("StartTimeTempCache", 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return time;
    }

    private static void saveRunTime(Context context, long time) {
        if (null != context) {
            try {
                SharedPreferences preferences = context.getSharedPreferences("ActionStatisticsLogic", Context.MODE_PRIVATE);
                preferences.edit().putLong("RunTimeTempCache", time).apply();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static long loadRunTime(Context context) {
        long time = 0;
        if (null != context) {
            try {
                SharedPreferences preferences = context.getSharedPreferences("ActionStatisticsLogic", Context.MODE_PRIVATE);
                time = preferences.getLong("RunTimeTempCache", 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return time;
    }
}
