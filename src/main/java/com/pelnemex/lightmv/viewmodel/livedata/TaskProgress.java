/*
 * Carries one task's rendering progress parsed from JSON. fromJson returns null for a null object.
 * Otherwise it overwrites every field with its opt value, so missing keys give 0 or an empty
 * string, not field defaults such as 10, "720p" or 3.
 */
package com.pelnemex.lightmv.viewmodel.livedata;

import org.json.JSONObject;

public class TaskProgress {
    public int process = 10;
    public String resolutionType = "720p";
    public int status = 0;
    public String taskId = "";
    public int taskStatus = 3;

    public TaskProgress() {
    }

    public String getTaskId() {
        return this.taskId;
    }

    public int getProcess() {
        return this.process;
    }

    public static TaskProgress fromJson(JSONObject obj) {
        TaskProgress progress = null;
        if (obj != null) {
            progress = new TaskProgress();
            progress.process = obj.optInt("process");
            progress.resolutionType = obj.optString("resolution_type");
            progress.status = obj.optInt("status");
            progress.taskId = obj.optString("task_id");
            progress.taskStatus = obj.optInt("task_status");
        }
        return progress;
    }
}
