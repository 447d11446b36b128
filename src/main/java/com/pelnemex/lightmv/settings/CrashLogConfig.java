/*
 * Exposes one stored boolean that decides whether crash logs are posted, loaded from the shared
 * preferences store when the holder-based singleton is first created.
 */
package com.pelnemex.lightmv.settings;

import com.pelnemex.common.storage.PreferencesManager;

public class CrashLogConfig {
    private PreferencesManager settingStore;
    private boolean postCrashLogEnabled;

    public static CrashLogConfig getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private CrashLogConfig() {
        settingStore = PreferencesManager.getInstance();
        loadSettings();
    }

    private void loadSettings() {
        // Read only once, from the constructor, so later changes to the stored setting are not
        // seen by this instance for the rest of the process.
        postCrashLogEnabled = settingStore.getBoolean("setting_info", "PostCrashLogToggle", true);
    }

    public boolean isPostCrashLogEnabled() {
        return postCrashLogEnabled;
    }

    // Lazily created singleton
    private static class InstanceHolder {
        public static final CrashLogConfig INSTANCE = new CrashLogConfig();
    }
}
