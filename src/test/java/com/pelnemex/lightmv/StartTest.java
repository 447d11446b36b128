package com.pelnemex.lightmv;

import android.content.Context;

import com.pelnemex.common.date.SessionIds;
import com.pelnemex.lightmv.util.AppConfig;
import com.pelnemex.lightmv.util.StorageUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void applicationStartsLoggingAndSavesTheManifestChannel() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof GlobalApplication);
        File log = new File(StorageUtil.logPath + "/" + SessionIds.get() + "/running_log.txt");
        String text = new String(Files.readAllBytes(log.toPath()), "UTF-8");
        assertTrue(text, text.contains("logPath:" + log.getPath()));
        assertEquals("official", GlobalApplication.getAppContext()
                .getSharedPreferences("Post_Server", Context.MODE_PRIVATE).getString("channel_name", null));
        assertEquals("official", AppConfig.shareUrl);
    }

    @Test
    public void savedChannelWinsOverTheManifest() {
        GlobalApplication app = (GlobalApplication) RuntimeEnvironment.getApplication();
        app.getSharedPreferences("Post_Server", Context.MODE_PRIVATE).edit().putString("channel_name", "store_b").commit();
        app.init();
        assertEquals("store_b", AppConfig.shareUrl);
    }

    @Test
    public void deleteOldFilesRemovesOnlyExpiredFiles() throws Exception {
        File dir = new File(StorageUtil.appFilesPath, "old_files_test");
        dir.mkdirs();
        File old = new File(dir, "old.txt");
        File fresh = new File(dir, "fresh.txt");
        old.createNewFile();
        fresh.createNewFile();
        old.setLastModified(System.currentTimeMillis() - 2 * 24 * 3600 * 1000L);
        StorageUtil.deleteOldFiles(dir.getPath(), 24 * 3600 * 1000L);
        assertFalse(old.exists());
        assertTrue(fresh.exists());
    }
}
