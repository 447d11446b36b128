/*
 * Drives TaskApi's calls, the statistics upload and the saved account against the local ApiServer
 * and SupportServer, then checks both what the callback received and what the server stored. Each
 * test starts from signIn, which resets the servers and saves a user holding a freshly issued api
 * token, so the task list begins empty. Answer is the shared callback: a call fills it, await
 * waits until it holds JSON or an error, and data asserts a success status before handing back the
 * data object.
 */
package com.pelnemex.lightmv;

import com.melvovan.sdk.upload.StatisticsUploader;
import com.pelnemex.lightmv.account.AccountManager;
import com.pelnemex.lightmv.account.bean.UserInfo;
import com.pelnemex.lightmv.ui.util.TaskApi;
import com.pelnemex.standins.ApiServer;
import com.pelnemex.standins.StandIns;
import com.pelnemex.standins.SupportServer;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import okhttp3.Call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
    /**
     * The token signIn issued; tests use it to ask ApiServer which tasks belong to this user, even
     * after logout.
     */
    private String apiToken;

    /** Collects one answer of a TaskApi call as the screens' callbacks receive it. */
    private static class Answer extends StringCallback {
        /**
         * Await stops on whichever of json and error is set first.
         */
        JSONObject json;
        Exception error;

        @Override
        public void onError(Call call, Exception e, int id) {
            error = e;
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                // A body that is not valid JSON is stored as error, so await still returns instead
                // of waiting for a json that never comes.
                json = new JSONObject(response);
            } catch (Exception e) {
                error = e;
            }
        }

        Answer await() {
            Await.until("an answer", () -> json != null || error != null);
            return this;
        }

        JSONObject data() {
            // Status "1" marks success; the whole response is the assertion message, so a wrong
            // status shows what the server said.
            assertEquals(json.toString(), "1", json.optString("status"));
            return json.optJSONObject("data");
        }
    }

    @Before
    public void signIn() {
        // Reset comes first: listTasks later expects exactly the two tasks this test creates, so
        // tasks left by earlier tests must be gone.
        StandIns.resetAll();
        apiToken = ApiServer.issueApiToken("ann@example.com");
        UserInfo user = new UserInfo();
        user.setApi_token(apiToken);
        AccountManager.getInstance().saveUserInfo(user, true);
    }

    @Test
    public void taskIsCreatedReadRenamedListedCopiedAndDeleted() throws Exception {
        Answer created = new Answer();
        TaskApi.createTask(101, "Trip", null, "en", null, created);
        String id = created.await().data().getString("task_id");
        // Reads the server's stored task, not just the reply, so the title must really have
        // reached ApiServer.
        assertEquals("Trip", ApiServer.task(id).getString("title"));

        Answer read = new Answer();
        TaskApi.getTaskInfo(id, read);
        assertEquals(101, read.await().data().getInt("theme_id"));

        Answer renamed = new Answer();
        TaskApi.renameTask(id, "Holiday", renamed);
        renamed.await().data();
        assertEquals("Holiday", ApiServer.task(id).getString("title"));

        Answer copied = new Answer();
        TaskApi.copyTask(id, copied);
        String copyId = copied.await().data().getString("task_id");

        Answer listed = new Answer();
        TaskApi.listTasks(null, 0, null, 0, listed);
        // Two: the original and its copy; renaming does not add a task.
        assertEquals(2, listed.await().data().getJSONArray("list").length());

        Answer deleted = new Answer();
        TaskApi.deleteTask(id, deleted);
        deleted.await().data();
        assertNull(ApiServer.task(id));
        // After the original is deleted, only the copy remains under this token.
        assertEquals(List.of(copyId), ApiServer.taskIds(apiToken));
    }

    @Test
    public void errorStatusAndUnreachableServerReachTheCallers() {
        Answer missing = new Answer();
        TaskApi.getTaskInfo("no-such-task", missing);
        // An unknown task id still arrives through onResponse, with status "0", not through
        // onError.
        assertEquals("0", missing.await().json.optString("status"));

        AccountManager.getInstance().logout();
        Answer loggedOut = new Answer();
        TaskApi.createTask(101, "Trip", null, "en", null, loggedOut);
        // After logout the create call is answered with status "0", and the next line checks that
        // nothing was stored under the old token.
        assertEquals("0", loggedOut.await().json.optString("status"));
        assertTrue(ApiServer.taskIds(apiToken).isEmpty());

        StandIns.stopAll();
        Answer unreachable = new Answer();
        TaskApi.getThemeTags("en", unreachable);
        // With the servers stopped the call fails before any response, so only error is set.
        assertNotNull(unreachable.await().error);
    }

    @Test
    public void usageRecordIsPostedSignedAndEncrypted() throws Exception {
        assertTrue(StatisticsUploader.postStatistics(new long[]{1500000000000L, 65900}));
        SupportServer.Record record = SupportServer.records(1).get(0);
        // The second array element, 65900, is expected to arrive as 65 total_seconds.
        assertEquals(65, record.json.getInt("total_seconds"));
        assertEquals("311", record.json.getString("app_id"));
        assertFalse(record.json.getString("start_time").isEmpty());
    }
}
