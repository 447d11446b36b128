/*
 * Groups a project's resources: a long array read from _time, one ResourcesUserself and a list of
 * ResourcesOffical entries, parsed from JSON and moved through a Parcel. fromJson always returns
 * an object, and its fields stay null when the JSON is null.
 */
package com.pelnemex.lightmv.viewmodel.livedata;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProjectResources implements Parcelable {

    private long[] time;
    private ResourcesUserself userself;
    private List<ResourcesOffical> official;

    public void setTime(long[] time) {
        this.time = time;
    }

    public ResourcesUserself getUserself() {
        return userself;
    }

    public void setUserself(ResourcesUserself userself) {
        this.userself = userself;
    }

    public void setOfficial(List<ResourcesOffical> official) {
        this.official = official;
    }

    public static ProjectResources fromJson(JSONObject json) {
        ProjectResources resources = new ProjectResources();
        // A non-null json must contain _time and official as arrays, since their lengths are read
        // without a null check; a missing userself is handed to ResourcesUserself.fromJson as
        // null.
        if (json != null) {
            JSONArray jsonTimes = json.optJSONArray("_time");
            long[] _time = new long[jsonTimes.length()];
            for (int i = 0; i < jsonTimes.length(); i++) {
                // optLong turns non-numeric elements into 0, so [5, "x"] becomes {5, 0}.
                _time[i] = jsonTimes.optLong(i);
            }
            resources.setTime(_time);

            resources.setUserself(ResourcesUserself.fromJson(json.optJSONObject("userself")));

            JSONArray jsonResources = json.optJSONArray("official");
            List<ResourcesOffical> officalList = new ArrayList<>();
            for (int i = 0; i < jsonResources.length(); i++) {
                officalList.add(ResourcesOffical.fromJson(jsonResources.optJSONObject(i)));
            }
            resources.setOfficial(officalList);
        }
        return resources;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes time, userself and official in the order the Parcel constructor reads them; the
        // list goes through writeList, so each entry must be a type a Parcel can write.
        dest.writeLongArray(time);
        dest.writeParcelable(userself, flags);
        dest.writeList(official);
    }

    public ProjectResources() {
    }

    protected ProjectResources(Parcel in) {
        // createLongArray returns null when a null array was written, so time can come back null.
        time = in.createLongArray();
        userself = in.readParcelable(ResourcesUserself.class.getClassLoader());
        official = new ArrayList<>();
        in.readList(official, ResourcesOffical.class.getClassLoader());
    }

    public static final Creator<ProjectResources> CREATOR = new Creator<ProjectResources>() {
        @Override
        public ProjectResources createFromParcel(Parcel in) {
            return new ProjectResources(in);
        }

        @Override
        public ProjectResources[] newArray(int size) {
            return new ProjectResources[size];
        }
    };
}
