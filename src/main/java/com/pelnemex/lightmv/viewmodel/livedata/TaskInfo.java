/*
 * Describes an editing task, built from a server JSON object by fromJson and passed between
 * Android components as a Parcelable. fromJson rejects objects that lack a task id, project file
 * or theme id. It then fills the scalar fields and hands the nested project file, theme and
 * resources to their own fromJson methods. findResourceValue later searches those resources for a
 * resource's thumbnail URL. writeToParcel and the Parcel constructor must keep the same field
 * order.
 */
package com.pelnemex.lightmv.viewmodel.livedata;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelnemex.lightmv.bean.TemplateInfoBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskInfo implements Parcelable {
	private String taskId = "";
	private int themeId = 0;
	private String resolution = "";
	private String author = "";
	private String title = "";
	private ProjectFile projectFile;
	private String completeEmail = "";
	/**
	 * Starts at 1, but fromJson replaces it with 0 when complete_send_email is absent, because
	 * optInt falls back to 0.
	 */
	private int completeSendEmail = 1;
	private List<String> supportResolutions;
	private TemplateInfoBean templateInfo;
	private ProjectResources resources;

	public TaskInfo() {

	}

	public String getTaskId() {
		return this.taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public void setThemeId(int themeId) {
		this.themeId = themeId;
	}

	public String getResolution() {
		return this.resolution;
	}

	public void setResolution(String resolution) {
		this.resolution = resolution;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public ProjectFile getProjectFile() {
		return this.projectFile;
	}

	public void setProjectFile(ProjectFile projectFile) {
		this.projectFile = projectFile;
	}

	public void setCompleteEmail(String completeEmail) {
		this.completeEmail = completeEmail;
	}

	public void setCompleteSendEmail(int sendEmail){
		this.completeSendEmail = sendEmail;
	}

	public void setSupportResolutions(List<String> supportResolutions) {
		this.supportResolutions = supportResolutions;
	}

	public TemplateInfoBean getTemplateInfo() {
		return templateInfo;
	}

	public void setTemplateInfo(TemplateInfoBean templateInfo) {
		this.templateInfo = templateInfo;
	}

	public void setResources(ProjectResources resources) {
		this.resources = resources;
	}

	/**
	 * The object must be non-null, since has is called on it without a check. When a required key
	 * is missing the result is null, not an empty TaskInfo.
	 */
	public static TaskInfo fromJson(JSONObject object) {
		TaskInfo taskInfo = new TaskInfo();
		if (!object.has("task_id") || !object.has("project_file") || !object.has("theme_id")) {
			//如果没有任务id、工程、模板id，则任务信息不可用
			taskInfo = null;
		} else {
			taskInfo.setTaskId(object.optString("task_id"));
			taskInfo.setThemeId(object.optInt("theme_id"));
			taskInfo.setResolution(object.optString("resolution"));
			taskInfo.setAuthor(object.optString("author"));
			taskInfo.setTitle(object.optString("title"));
			JSONObject projectObj = object.optJSONObject("project_file");
			// project_file may arrive as a nested object or as a string that holds JSON. In the
			// string case it is parsed here. If parsing fails, projectObj stays null and is passed
			// to ProjectFile.fromJson as null.
			if (projectObj == null){
				String projectJson = object.optString("project_file");
				try {
					projectObj = new JSONObject(projectJson);
				}catch (JSONException e){
					e.printStackTrace();
				}
			}
			taskInfo.setProjectFile(ProjectFile.fromJson(projectObj));
			taskInfo.setCompleteEmail(object.optString("task_complete_to_email"));
			taskInfo.setCompleteSendEmail(object.optInt("complete_send_email"));
			JSONArray arr = object.optJSONArray("support_resolution");
			// support_resolution is optional. Without it, supportResolutions stays null rather
			// than becoming an empty list.
			if (arr != null) {
				List<String> resolutions = new ArrayList<>();
				for (int i = 0; i < arr.length(); i++) {
					if (arr.optString(i) != null) {
						resolutions.add(arr.optString(i));
					}
				}
				taskInfo.setSupportResolutions(resolutions);
			}

			TemplateInfoBean templateInfoBean = TemplateInfoBean.fromJson(object.optJSONObject("theme"));
			// templateInfo is set only when TemplateInfoBean.fromJson yields a bean; otherwise it
			// keeps its null default.
			if (templateInfoBean != null) {
				taskInfo.setTemplateInfo(templateInfoBean);
			}

			taskInfo.setResources(ProjectResources.fromJson(object.optJSONObject("resources")));
		}
		return taskInfo;
	}

	/**
	 * Returns the image thumbnail URL of the user's own resource task whose id matches, or an
	 * empty string when none matches. resources must already be set, since it is dereferenced
	 * without a check.
	 */
	public String findResourceValue(String resourceId) {
		String thumbUrl = "";

		List<ResourcesTask> tasks = this.resources.getUserself().getTasks();

		// The loop does not stop at a match, so when two tasks share an id, the later task's URL
		// is returned.
		for (int i = 0; i < tasks.size(); i++) {
			if (tasks.get(i).getResourceId().equals(resourceId)) {
				thumbUrl = tasks.get(i).getImageThumbUrl();
			}
		}

		return thumbUrl;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.taskId);
		dest.writeInt(this.themeId);
		dest.writeString(this.resolution);
		dest.writeString(this.author);
		dest.writeString(this.title);
		// Nested parcelables are read back with their own class loaders, and a null value comes
		// back as null.
		dest.writeParcelable(this.projectFile, flags);
		dest.writeString(this.completeEmail);
		dest.writeInt(this.completeSendEmail);
		// A null list is written with length -1, and createStringArrayList then returns null, so a
		// missing list stays null after the round trip.
		dest.writeStringList(this.supportResolutions);
		dest.writeParcelable(this.templateInfo, flags);
		dest.writeParcelable(this.resources, flags);
	}

	protected TaskInfo(Parcel in) {
		this.taskId = in.readString();
		this.themeId = in.readInt();
		this.resolution = in.readString();
		this.author = in.readString();
		this.title = in.readString();
		this.projectFile = in.readParcelable(ProjectFile.class.getClassLoader());
		this.completeEmail = in.readString();
		this.completeSendEmail = in.readInt();
		this.supportResolutions = in.createStringArrayList();
		this.templateInfo = in.readParcelable(TemplateInfoBean.class.getClassLoader());
		this.resources = in.readParcelable(ProjectResources.class.getClassLoader());
	}

	public static final Creator<TaskInfo> CREATOR = new Creator<TaskInfo>() {
		@Override
		public TaskInfo createFromParcel(Parcel source) {
			return new TaskInfo(source);
		}

		@Override
		public TaskInfo[] newArray(int size) {
			return new TaskInfo[size];
		}
	};
}
