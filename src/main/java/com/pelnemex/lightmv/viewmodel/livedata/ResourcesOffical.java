/*
 * Describes one official resource (id, name, thumbnail address, resource address and type).
 * fromJson builds it from server JSON, and the Parcel methods carry it. The Parcel order
 * resourceId, filename, thumbUrl, url, type must be the same in both directions.
 */
package com.pelnemex.lightmv.viewmodel.livedata;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 官方资源
 */
public class ResourcesOffical implements Parcelable {
    /**
     * Unlike the other resource classes, these fields have no initializer, so an instance from the
     * no-argument constructor holds nulls until a setter or fromJson runs.
     */
    private String resourceId;// - 资源id
    private String filename;// - 资源名称
    private String thumbUrl;// - 缩略图地址
    private String url;// - 资源地址
    private String type;// - 资源类型

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setType(String type) {
        this.type = type;
    }


    /**
     * 反序列化
     *
     * @return New-Created instance of {@link ResourcesOffical}
     */
    public static ResourcesOffical fromJson(JSONObject json) {
        ResourcesOffical resource = new ResourcesOffical();
        // With a non-null json every field becomes a string, with an empty string for each absent
        // key; a null json returns the object with null fields.
        if (json != null) {
            resource.setResourceId(json.optString("resource_id"));
            resource.setFilename(json.optString("filename"));
            resource.setThumbUrl(json.optString("thumb_url"));
            resource.setUrl(json.optString("url"));
            resource.setType(json.optString("type"));
        }
        return resource;
    }


    public ResourcesOffical() {
    }

    protected ResourcesOffical(Parcel in) {
        resourceId = in.readString();
        filename = in.readString();
        thumbUrl = in.readString();
        url = in.readString();
        type = in.readString();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(resourceId);
        dest.writeString(filename);
        dest.writeString(thumbUrl);
        dest.writeString(url);
        dest.writeString(type);
    }

    public static final Creator<ResourcesOffical> CREATOR = new Creator<ResourcesOffical>() {
        @Override
        public ResourcesOffical createFromParcel(Parcel in) {
            return new ResourcesOffical(in);
        }

        @Override
        public ResourcesOffical[] newArray(int size) {
            return new ResourcesOffical[size];
        }
    };
}
