/*
 * Application entry point that, on process start, stores a static context and instance for the
 * rest of the app. It loads manifest meta-data into AppConfig, records the screen size, then sets
 * up a per-session log file, the SDK, a crash handler in non-debug builds, and the image loaders.
 * Static helpers read version info through the stored context, and exitApp ends the process after
 * a short delay on the main thread.
 */
package com.pelnemex.lightmv;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.pelnemex.common.date.SessionIds;
import com.pelnemex.common.logger.LogConfig;
import com.pelnemex.common.logger.Logger;
import com.pelnemex.common.storage.PreferencesManager;
import com.pelnemex.common.storage.StoragePaths;
import com.pelnemex.lightmv.crash.CrashHandler;
import com.pelnemex.lightmv.ui.frame.SimpleImageLoader;
import com.pelnemex.lightmv.ui.util.MediaImageLoader;
import com.pelnemex.lightmv.util.AppConfig;
import com.pelnemex.lightmv.util.StorageUtil;
import com.melvovan.SdkEntry;
import com.melvovan.sdk.channel.ChannelStore;

import java.io.File;
import java.io.IOException;

public class GlobalApplication extends Application {
	/**
	 * Filled by initScreenSize during onCreate; 0 before then.
	 */
	public static int screenWidth;
	public static int screenHeight;
	/**
	 * Null until init runs, so the static helpers below must not be called earlier.
	 */
	private static Context appContext;
	private static GlobalApplication instance;
	private CrashHandler crashHandler;
	/**
	 * Bound to the main looper; handleMessage only delegates. exitApp uses this handler for its
	 * delayed post.
	 */
	public Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};

	public static Context getAppContext() {
		return appContext;
	}

	public static GlobalApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		init();
	}

	/**
	 * Order matters. loadMetaData fills AppConfig before initLogging reads buildDate, channel and
	 * debugSwitch. appContext must also be set first, because loadMetaData, getVersionName and
	 * the image loader read it through getAppContext.
	 */
	public void init() {
		appContext = getApplicationContext();
		instance = this;
		PreferencesManager.getInstance().init(this);
		loadMetaData();
		initScreenSize();
		try {
			initLogging();
		} catch (Exception e) {
			Logger.logException(e, "GlobalApplication initModel ex");
		}
	}

	/**
	 * The log file must exist before setupLogger points the printer at it, and the logger must be
	 * set up before the first Logger.log below.
	 */
	private void initLogging() {
		String logPath = createLogFile();

		setupLogger(logPath);
		Logger.log("logPath:" + logPath);
		Logger.log(getVersionName() + " code=" + getVersionCode() + AppConfig.buildDate);

		Logger.log(StoragePaths.describe(this));

		// Receives the buildDate and channel values that loadMetaData read, or null if that read
		// failed.
		SdkEntry.getInstance().init(this).configure("311", AppConfig.channel, AppConfig.buildDate);
		if (!AppConfig.debugSwitch) {
			crashHandler = CrashHandler.getInstance();
			final String crash_logs = StorageUtil.logPath + "/crash_log.txt";
			// The age passed is four days in milliseconds: 1000*3600*24*4 = 345,600,000, which is
			// within int range.
			StorageUtil.deleteOldFiles(crash_logs, 1000 * 3600 * 24 * 4);
			crashHandler.init(getApplicationContext(), crash_logs);
		}

		MediaImageLoader.getInstance().init(GlobalApplication.getAppContext());
		SimpleImageLoader.getInstance(3,
				SimpleImageLoader.Type.LIFO);
	}

	private String createLogFile() {
		// The session id names a per-run folder, giving paths of the form
		// logPath/<session>/running_log.txt.
		String sessionId = SessionIds.get();

		String logDir = StorageUtil.logPath + File.separator + sessionId;

		StorageUtil.ensureDir(logDir);

		String logPath = logDir + File.separator + "running_log.txt";
		File logFile = new File(logPath);

		// If createNewFile fails, only a stack trace is printed; the path is still returned and
		// used for the logger.
		if (!logFile.exists()) {
			try {
				logFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return logPath;
	}

	private void setupLogger(String logPath) {
		Logger.initTag("lightmv").setPrinter(new LogConfig(logPath, true, true));
	}

	private void loadMetaData() {
		try {
			ApplicationInfo appInfo = getPackageManager()
					.getApplicationInfo(getPackageName(),
							PackageManager.GET_META_DATA);

			// If the manifest has no meta-data, metaData is null and the resulting
			// NullPointerException is caught below. AppConfig then keeps its earlier values and
			// the channel step is skipped.
			AppConfig.buildDate = appInfo.metaData.getString("build_date");
			AppConfig.channel = appInfo.metaData.getString("category");
			AppConfig.debugSwitch = appInfo.metaData.getBoolean("debug_switch");

			String savedChannel = ChannelStore.getChannelName(getAppContext());
			Log.e("initMetaData", AppConfig.buildDate + AppConfig.channel + AppConfig.debugSwitch + savedChannel);
			// Store the manifest channel when none is saved yet, otherwise the saved one wins
			if (TextUtils.isEmpty(savedChannel)) {
				ChannelStore.saveChannelName(getAppContext(), AppConfig.channel);
			} else {
				AppConfig.channel = savedChannel;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("NewApi")
	private void initScreenSize() {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager w = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// getRealMetrics exists only from API 17. Older devices fall back to getMetrics, which may
		// leave out areas occupied by system decorations.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
			w.getDefaultDisplay().getMetrics(dm);
		} else {
			w.getDefaultDisplay().getRealMetrics(dm);
		}
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
	}

	/**
	 * Returns null if the package lookup fails.
	 */
	public static String getVersionName() {
		String version = null;
		try {
			PackageInfo packageInfo = getAppContext().getPackageManager()
					.getPackageInfo(getAppContext().getPackageName(), 0);
			version = packageInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * Returns 0 if the package lookup fails.
	 */
	public static int getVersionCode() {
		int version = 0;
		try {
			PackageInfo packageInfo = getAppContext().getPackageManager()
					.getPackageInfo(getAppContext().getPackageName(), 0);
			version = packageInfo.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * Returns at once. System.exit(0) runs on the main thread 500 ms later.
	 */
	public void exitApp() {
		//------退出程序-------
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				System.exit(0);
			}
		}, 500);
	}
}
