/*
 * Groups a user's resources into two lists, tasks and globals. fromJson parses them from the
 * "task" and "global" arrays through ResourcesTask.fromJson and ResourcesGlobal.fromJson. Both
 * lists are written to and read from a Parcel, tasks first.
 */
package com.pelnemex.lightmv.viewmodel.livedata;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResourcesUserself implements Parcelable {
    /**
     * Both lists stay null after fromJson when the matching key is absent. The Parcel constructor
     * always creates both lists before reading into them.
     */
    private List<ResourcesTask> tasks;
    private List<ResourcesGlobal> globals;

    public List<ResourcesTask> getTasks() {
        return tasks;
    }

    public void setTasks(List<ResourcesTask> tasks) {
        this.tasks = tasks;
    }

    public void setGlobals(List<ResourcesGlobal> globals) {
        this.globals = globals;
    }

    /**
     * 反序列化
     *
     * @return New-Created instance of {@link ResourcesUserself}
     */
    public static ResourcesUserself fromJson(JSONObject json) {
        ResourcesUserself resources = new ResourcesUserself();

        // json must be non-null here. has() only checks that the key exists, and the array's
        // element count sets the list length.
        if (json.has("task")) {
            JSONArray oldMyResJson = json.optJSONArray("task");
            List<ResourcesTask> oldMyRes = new ArrayList<>();
            for (int i = 0; i < oldMyResJson.length(); i++) {
                // A non-object element makes optJSONObject return null, which
                // ResourcesTask.fromJson turns into an all-empty task, so the list keeps one entry
                // per array element.
                ResourcesTask resourcesTask = ResourcesTask.fromJson(oldMyResJson.optJSONObject(i));
                oldMyRes.add(resourcesTask);
            }
            resources.setTasks(oldMyRes);
        }

        if (json.has("global")) {
            JSONArray oldGlobalResJson = json.optJSONArray("global");
            List<ResourcesGlobal> oldGlobalRes = new ArrayList<>();
            for (int i = 0; i < oldGlobalResJson.length(); i++) {
                // The same rule as for tasks applies: every element yields one entry, and the
                // entry is empty when the element is not an object.
                ResourcesGlobal resourcesGlobal = ResourcesGlobal.fromJson(oldGlobalResJson.optJSONObject(i));
                oldGlobalRes.add(resourcesGlobal);
            }
            resources.setGlobals(oldGlobalRes);
        }

        return resources;
    }


    public ResourcesUserself() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(this.tasks);
        dest.writeList(this.globals);
    }

    protected ResourcesUserself(Parcel in) {
        this.tasks = new ArrayList<>();
        // Each list needs its element class loader so readList can rebuild the items; tasks are
        // read before globals to match writeToParcel.
        in.readList(this.tasks, ResourcesTask.class.getClassLoader());
        this.globals = new ArrayList<>();
        in.readList(this.globals, ResourcesGlobal.class.getClassLoader());
    }

    public static final Creator<ResourcesUserself> CREATOR = new Creator<ResourcesUserself>() {
        @Override
        public ResourcesUserself createFromParcel(Parcel in) {
            return new ResourcesUserself(in);
        }

        @Override
        public ResourcesUserself[] newArray(int size) {
            return new ResourcesUserself[size];
        }
    };
}
