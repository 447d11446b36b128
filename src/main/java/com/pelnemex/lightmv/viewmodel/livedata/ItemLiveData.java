/*
 * Represents one entry in the user's works list, parsed from a JSON object by fromJson. Row
 * bindings read it through several alias getters that return the same few fields under different
 * names. The getters derive display values: a progress floored at 10, a date formatted from the
 * creation time in seconds, and a row type taken from the task status. Equality compares task ids
 * only.
 */
package com.pelnemex.lightmv.viewmodel.livedata;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class ItemLiveData {
	private String taskId;
	private String resolution;
	private int orderId;
	private long createdAt;
	private int taskStatus;
	private int process;//进度
	private String title;
	private int themeId;
	private String themeType;
	private int completeSendEmail;
	private String completeToEmail;
	private String coverUrl;
	private int duration;

	private String ossResourceId;
	private String mediaType;
	private int isFree;

	/**
	 * Created on first use by getCreatedDate and reused on later calls.
	 */
	SimpleDateFormat dateFormat;


	public ItemLiveData() {

	}

	public String getProgressText() {
		// A process value below 10 displays as 10%, so a new task with process 0 reads "10%",
		// while 45 reads "45%". getProcess applies the same floor to the number.
		return this.process < 10 ? "10%" : this.process + "%";
	}

	public String getTaskId() {
		return taskId;
	}

	public int getOrderId() {
		return orderId;
	}

	public int getTaskStatus() {
		return taskStatus;
	}

	public int getProcess() {
		return process < 10 ? 10 : process;
	}

	public void setProcess(int process) {
		this.process = process;
	}

	public String getTitle() {
		return title;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public String getCreatedDate() {
		if (dateFormat == null) {
			dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		}
		// createdAt holds seconds, and multiplying by 1000 gives the milliseconds that Date
		// expects: 1600000000 becomes 1600000000000. The date is formatted in the device's default
		// time zone.
		return dateFormat.format(new Date(createdAt * 1000));
	}

	/**
	 * The kind of row in the works list, from task_status: 2 is rendering and 3 is finished;
	 * every other status counts as 1, a draft that can still be edited.
	 */
	public int getType() {
		if (taskStatus == 2 || taskStatus == 3) {
			return taskStatus;
		}
		return 1;
	}

	/**
	 * ProductAdapter's view type: 1 edit row, 2 progress row, 3 finished row, as getType.
	 */
	public int getViewType() {
		return getType();
	}

	// Names read by the row bindings (edit and finished rows).
	public String getFileName() {
		return title;
	}

	public String getFileUrl() {
		return coverUrl;
	}

	public String getFileTime() {
		return getCreatedDate();
	}

	// Names read by the progress row binding.
	public String getIcon() {
		return coverUrl;
	}

	public String getSubtitle() {
		return getCreatedDate();
	}

	public int getProgress() {
		return getProcess();
	}

	public String getCurrentSize() {
		return getProgressText();
	}

	/**
	 * Returns null when task_id, created_at, title or cover_url is absent. Other keys are optional
	 * and fall back to opt defaults, 0 or an empty string. A null obj throws NullPointerException
	 * inside the try, which is caught, so an unfilled instance is returned.
	 */
	public static ItemLiveData fromJson(JSONObject obj) {
		ItemLiveData object = new ItemLiveData();
		try {
			if (!obj.has("task_id") || !obj.has("created_at") || !obj.has("title") || !obj.has("cover_url")) {
				return null;
			}
			object.taskId = obj.optString("task_id");
			object.resolution = obj.optString("resolution");
			object.orderId = obj.optInt("order_id");
			object.createdAt = obj.optLong("created_at");
			object.taskStatus = obj.optInt("task_status");
			object.process = obj.optInt("process");
			object.title = obj.optString("title");
			object.themeId = obj.optInt("theme_id");
			object.themeType = obj.optString("theme_type");
			object.completeSendEmail = obj.optInt("complete_send_email");
			object.completeToEmail = obj.optString("task_complete_to_email");
			object.coverUrl = obj.optString("cover_url");
			object.duration = obj.optInt("duration");
			object.ossResourceId = obj.optString("oss_resource_id");
			object.mediaType = obj.optString("media_type");
			object.isFree = obj.optInt("is_free");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return object;
	}

	@Override
	public boolean equals(Object obj) {
		// Two items are equal only when this taskId is non-null and the other's taskId is
		// non-empty and matches it. An item with a null taskId equals nothing, not even itself.
		if (taskId != null) {
			if (obj instanceof ItemLiveData) {
				ItemLiveData other = (ItemLiveData) obj;
				if (!TextUtils.isEmpty(other.taskId)) {
					return other.taskId.equals(this.taskId);
				} else {
					return false;
				}
			} else {
				return false;
			}
		} else {
			return false;
		}
	}
}
