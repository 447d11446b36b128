/*
 * Holds one global resource entry (ids, type, file name, duration and audio address), filled from
 * a JSON object by fromJson and passed between components as a Parcelable. Only setters are
 * exposed, and the Parcel constructor reads the values in exactly the order writeToParcel writes
 * them.
 */
package com.pelnemex.lightmv.viewmodel.livedata;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * global : 全局资源
 */
public class ResourcesGlobal implements Parcelable {
    private String resourceId;// - 资源id
    private String type;// - 资源类型
    private String filename;// - 资源名称
    private String ossResourceId;// - OSS资源id
    private int duration;// - 时长
    private String audioUrl;// - 音频地址


    /**
     * Every string starts empty rather than null, so an object made here has no null fields.
     */
    public ResourcesGlobal() {
        this.resourceId = "";
        this.type = "";
        this.filename = "";
        this.ossResourceId = "";
        this.duration = 0;
        this.audioUrl = "";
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

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    /**
     * 反序列化
     *
     * @return New-Created instance of {@link ResourcesGlobal}
     */
    public static ResourcesGlobal fromJson(JSONObject json) {
        // A null json is not an error; the result is the all-empty object from the constructor.
        ResourcesGlobal global = new ResourcesGlobal();
        if (json != null) {
            // optString returns an empty string and optInt returns 0 for a missing key, so absent
            // keys keep the fields non-null.
            global.setAudioUrl(json.optString("audio_url"));
            global.setDuration(json.optInt("duration"));
            global.setOssResourceId(json.optString("oss_resource_id"));
            global.setFilename(json.optString("filename"));
            global.setType(json.optString("type"));
            global.setResourceId(json.optString("resource_id"));
        }
        return global;
    }

    /**
     * Reads the five strings and the one int in writeToParcel order; changing either side without
     * the other shifts every later field.
     */
    protected ResourcesGlobal(Parcel in) {
        resourceId = in.readString();
        type = in.readString();
        filename = in.readString();
        ossResourceId = in.readString();
        duration = in.readInt();
        audioUrl = in.readString();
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
        dest.writeInt(duration);
        dest.writeString(audioUrl);
    }

    public static final Creator<ResourcesGlobal> CREATOR = new Creator<ResourcesGlobal>() {
        @Override
        public ResourcesGlobal createFromParcel(Parcel in) {
            return new ResourcesGlobal(in);
        }

        @Override
        public ResourcesGlobal[] newArray(int size) {
            return new ResourcesGlobal[size];
        }
    };


}
