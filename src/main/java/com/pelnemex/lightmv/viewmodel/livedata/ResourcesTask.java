/*
 * Represents one user resource item: ids, type, file name and three image addresses (full,
 * original and thumbnail). fromJson fills it from a server JSON object, and ResourcesUserself
 * builds its task list from these. The Parcelable methods copy the same seven strings. The fields
 * are public, so callers may read and write them directly as well as through the accessors.
 */
package com.pelnemex.lightmv.viewmodel.livedata;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 用户资源
 */
public class ResourcesTask implements Parcelable {
    public String resourceId;// - 资源id
    public String type;// - 资源类型
    public String filename;// - 资源名称
    public String ossResourceId;// - OSS资源id
    public String imageUrl;// - 图片地址
    public String originalUrl;// - 原图地址
    public String imageThumbUrl;// - 图片缩略图地址


    /**
     * All seven strings start empty, so reading any field of a fresh object never yields null.
     */
    public ResourcesTask() {
        this.resourceId = "";
        this.type = "";
        this.filename = "";
        this.ossResourceId = "";
        this.imageUrl = "";
        this.originalUrl = "";
        this.imageThumbUrl = "";
    }


    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setOssResourceId(String ossResourceId) {
        this.ossResourceId = ossResourceId;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setOriginalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
    }

    public String getImageThumbUrl() {
        return imageThumbUrl;
    }

    public void setImageThumbUrl(String imageThumbUrl) {
        this.imageThumbUrl = imageThumbUrl;
    }


    /**
     * 反序列化
     *
     * @return New-Created instance of {@link ResourcesTask}
     */
    public static ResourcesTask fromJson(JSONObject json) {
        ResourcesTask task = new ResourcesTask();
        // Missing keys become empty strings through optString, and a null json returns the empty
        // object unchanged.
        if (json != null) {
            task.setImageUrl(json.optString("image_url"));
            task.setOriginalUrl(json.optString("original_url"));
            task.setImageThumbUrl(json.optString("image_thumb_url"));
            task.setOssResourceId(json.optString("oss_resource_id"));
            task.setFilename(json.optString("filename"));
            task.setType(json.optString("type"));
            task.setResourceId(json.optString("resource_id"));
        }
        return task;
    }

    /**
     * The field order here mirrors writeToParcel: resourceId, type, filename, ossResourceId,
     * imageUrl, originalUrl, imageThumbUrl.
     */
    protected ResourcesTask(Parcel in) {
        resourceId = in.readString();
        type = in.readString();
        filename = in.readString();
        ossResourceId = in.readString();
        imageUrl = in.readString();
        originalUrl = in.readString();
        imageThumbUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(resourceId);
        dest.writeString(type);
        dest.writeString(filename);
        dest.writeString(ossResourceId);
        dest.writeString(imageUrl);
        dest.writeString(originalUrl);
        dest.writeString(imageThumbUrl);
    }

    public static final Creator<ResourcesTask> CREATOR = new Creator<ResourcesTask>() {
        @Override
        public ResourcesTask createFromParcel(Parcel in) {
            return new ResourcesTask(in);
        }

        @Override
        public ResourcesTask[] newArray(int size) {
            return new ResourcesTask[size];
        }
    };
}
