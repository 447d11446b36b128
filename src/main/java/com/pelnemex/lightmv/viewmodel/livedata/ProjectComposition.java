/*
 * Holds three loop settings for a project's composition as package-private ints and converts them
 * to and from JSON under snake_case keys and to and from a Parcel. fromJson always returns an
 * object, so callers get zeros rather than null when the JSON is absent.
 */
package com.pelnemex.lightmv.viewmodel.livedata;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class ProjectComposition implements Parcelable {
    int loopCount = 0;
    int loopDuration = 0;
    int loopCombineImages = 0;

    public ProjectComposition() {

    }

    /**
     * Must read the three ints in the order writeToParcel writes them: count, duration, then
     * combine images.
     */
    protected ProjectComposition(Parcel in) {
        loopCount = in.readInt();
        loopDuration = in.readInt();
        loopCombineImages = in.readInt();
    }

    public static final Creator<ProjectComposition> CREATOR = new Creator<ProjectComposition>() {
        @Override
        public ProjectComposition createFromParcel(Parcel in) {
            return new ProjectComposition(in);
        }

        @Override
        public ProjectComposition[] newArray(int size) {
            return new ProjectComposition[size];
        }
    };

    public void setLoopCount(int loopCount) {
        this.loopCount = loopCount;
    }

    public void setLoopDuration(int loopDuration) {
        this.loopDuration = loopDuration;
    }

    public void setLoopCombineImages(int loopCombineImages) {
        this.loopCombineImages = loopCombineImages;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // These keys must match the ones read in fromJson, or a saved composition comes back
            // as zeros.
            json.put("loop_count", this.loopCount);
            json.put("loop_duration", this.loopDuration);
            json.put("loop_combine_images", this.loopCombineImages);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public static ProjectComposition fromJson(JSONObject json) {
        ProjectComposition composition = new ProjectComposition();
        // With null json, or a key that is missing or not a number, the field stays or becomes 0;
        // optInt also accepts numeric strings, so "3" gives 3.
        if (json != null) {
            composition.setLoopCount(json.optInt("loop_count"));
            composition.setLoopDuration(json.optInt("loop_duration"));
            composition.setLoopCombineImages(json.optInt("loop_combine_images"));
        }
        return composition;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(loopCount);
        dest.writeInt(loopDuration);
        dest.writeInt(loopCombineImages);
    }
}
