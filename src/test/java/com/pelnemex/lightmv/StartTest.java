/*
 * Checks what GlobalApplication does at start-up under Robolectric: it writes a running log into a
 * per-session folder, copies the manifest's channel into the Post_Server preferences and
 * AppConfig, and enables crash-log posting. The second test shows that a channel already saved in
 * those preferences wins when init runs again.
 */
package com.pelnemex.lightmv;

import android.content.Context;

import com.pelnemex.common.date.SessionIds;
import com.pelnemex.lightmv.settings.CrashLogConfig;
import com.pelnemex.lightmv.util.AppConfig;
import com.pelnemex.lightmv.util.StorageUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void applicationStartsLoggingAndReadsTheManifestMetaData() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof GlobalApplication);
        // The log sits under StorageUtil.logPath in a folder named by the session id, and its text
        // must contain the file's own path.
        File log = new File(StorageUtil.logPath + "/" + SessionIds.get() + "/running_log.txt");
        String text = new String(Files.readAllBytes(log.toPath()), "UTF-8");
        assertTrue(text, text.contains("logPath:" + log.getPath()));
        assertTrue(text, text.contains("1.0.0 code=120190601"));
        assertEquals("official", GlobalApplication.getAppContext()
                .getSharedPreferences("Post_Server", Context.MODE_PRIVATE).getString("channel_name", null));
        assertEquals("official", AppConfig.channel);
        assertTrue(CrashLogConfig.getInstance().isPostCrashLogEnabled());
    }

    @Test
    public void savedChannelWinsOverTheManifest() {
        GlobalApplication app = (GlobalApplication) RuntimeEnvironment.getApplication();
        app.getSharedPreferences("Post_Server", Context.MODE_PRIVATE).edit().putString("channel_name", "store_b").commit();
        // The application already started before the test body, so init is run again by hand after
        // the preference is written.
        app.init();
        assertEquals("store_b", AppConfig.channel);
    }
}
