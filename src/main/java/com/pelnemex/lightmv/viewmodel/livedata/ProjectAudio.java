/*
 * Models one audio track of a project as four public fields that round-trip through JSON under the
 * keys title, object, duration and url, and through a Parcel in a fixed field order. fromJson
 * never returns null and falls back to empty values, while toJson builds a fresh object on each
 * call.
 */
package com.pelnemex.lightmv.viewmodel.livedata;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class ProjectAudio implements Parcelable {
    public String title = "";
    public String object = "";
    public int duration = 0;
    public String url = "";

    public ProjectAudio() {

    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one side alone
     * shifts every later value.
     */
    protected ProjectAudio(Parcel in) {
        title = in.readString();
        object = in.readString();
        duration = in.readInt();
        url = in.readString();
    }

    public static final Creator<ProjectAudio> CREATOR = new Creator<ProjectAudio>() {
        @Override
        public ProjectAudio createFromParcel(Parcel in) {
            return new ProjectAudio(in);
        }

        @Override
        public ProjectAudio[] newArray(int size) {
            return new ProjectAudio[size];
        }
    };

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // A null field, which a Parcel can give back, is left out of the object because put
            // with a null value removes the key.
            json.put("title", this.title);
            json.put("object", this.object);
            json.put("duration", this.duration);
            json.put("url", this.url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setObject(String object) {
        this.object = object;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public static ProjectAudio fromJson(JSONObject json) {
        ProjectAudio projectAudio = new ProjectAudio();
        // A null json yields an audio with empty strings and zero duration; missing keys also
        // become an empty string or 0 through the opt getters.
        if (json != null) {
            projectAudio.setTitle(json.optString("title"));
            projectAudio.setObject(json.optString("object"));
            projectAudio.setDuration(json.optInt("duration"));
            projectAudio.setUrl(json.optString("url"));
        }
        return projectAudio;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(object);
        dest.writeInt(duration);
        dest.writeString(url);
    }
}
