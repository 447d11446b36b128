/*
 * Applies the debuggable-build debugging flag and file-URL access settings to a given WebView. The
 * file-URL options are set by reflection, and failures are logged instead of thrown.
 */
package com.pelnemex.lightmv.ui.util;

import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.pelnemex.common.logger.Logger;

import java.lang.reflect.Method;

public class WebViewHelper {
	public static void configureFileUrlAccess(WebView webView) {
		
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) 
        {
            // Only a debuggable build lets its WebView contents be inspected.
            WebView.setWebContentsDebuggingEnabled((webView.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }
		
		WebSettings webSettings = webView.getSettings();

		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				// Looked up by reflection at runtime; a lookup or invoke failure drops into the
				// catch below.
				Method m = webSettings.getClass().getMethod("setAllowUniversalAccessFromFileURLs", new Class[] { Boolean.TYPE });
				// A page from a file URL may not read other origins.
				if (null != m) {
					m.invoke(webSettings, new Object[] { false });
				}
			}
		} catch (Exception e) {
			// If that first call fails, it tries setAllowFileAccessFromFileURLs with true instead.
			// A failure there is only logged, and nothing is thrown to the caller.
			Logger.e(e, "WebViewHelper setAllowUniversalAccessFromFileURLs exception:");
			try {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					Method m = webSettings.getClass().getMethod("setAllowFileAccessFromFileURLs", new Class[] { Boolean.TYPE });
					if (null != m) {
						m.invoke(webSettings, new Object[] { true });
					}
				}
			} catch (Exception e1) {
				Logger.e(e1, "WebViewHelper setAllowFileAccessFromFileURLs exception:");
			}

		}
	}
}
