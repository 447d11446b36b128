/*
 * Carries a project's settings: type and platform strings, an audio map, a default ProjectAudio, a
 * ProjectComposition, a resource resolution map, and opening and ending string arrays. fromJson
 * fills the fields from a JSON object and hands nested parts to ProjectAudio and
 * ProjectComposition, and toJson writes them back. writeToParcel and the Parcel constructor move
 * the same fields in one fixed order, with the two maps sent as Serializable values.
 */
package com.pelnemex.lightmv.viewmodel.livedata;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProjectFileAttrs implements Parcelable {
    public String type = "";
    public String platform = "";
    public HashMap<String, String> audio;
    public ProjectAudio defaultAudio;
    public ProjectComposition composition;
    public HashMap<String, String> resourceResolution;
    public String[] opening;
    public String[] ending;

    /**
     * Leaves every field except type and platform null, so toJson on such an object fails until
     * those fields are set.
     */
    public ProjectFileAttrs() {

    }

    /**
     * The unchecked casts hold because writeToParcel puts HashMap instances in these two slots,
     * and the read order must mirror the write order exactly.
     */
    protected ProjectFileAttrs(Parcel in) {
        type = in.readString();
        platform = in.readString();
        audio = (HashMap<String, String>) in.readSerializable();
        defaultAudio = in.readParcelable(ProjectAudio.class.getClassLoader());
        composition = in.readParcelable(ProjectComposition.class.getClassLoader());
        resourceResolution = (HashMap<String, String>) in.readSerializable();
        opening = in.createStringArray();
        ending = in.createStringArray();
    }

    public static final Creator<ProjectFileAttrs> CREATOR = new Creator<ProjectFileAttrs>() {
        @Override
        public ProjectFileAttrs createFromParcel(Parcel in) {
            return new ProjectFileAttrs(in);
        }

        @Override
        public ProjectFileAttrs[] newArray(int size) {
            return new ProjectFileAttrs[size];
        }
    };

    public void setType(String type) {
        this.type = type;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setAudio(HashMap<String, String> audio) {
        this.audio = audio;
    }

    public void setDefaultAudio(ProjectAudio defaultAudio) {
        this.defaultAudio = defaultAudio;
    }

    public void setComposition(ProjectComposition composition) {
        this.composition = composition;
    }

    public void setResourceResolution(HashMap<String, String> resourceResolution) {
        this.resourceResolution = resourceResolution;
    }

    public void setOpening(String[] opening) {
        this.opening = opening;
    }

    public void setEnding(String[] ending) {
        this.ending = ending;
    }

    public static ProjectFileAttrs fromJson(JSONObject json) {
        ProjectFileAttrs projectFileAttrs = new ProjectFileAttrs();
        if (json != null) {
            projectFileAttrs.setType(json.optString("type"));
            projectFileAttrs.setPlatform(json.optString("platform"));

            // The audio map is built from value and filename on this attrs object itself, and each
            // key is added only when present, so the map may be empty but is never null.
            HashMap<String, String> map = new HashMap<>();
            if (json.has("value"))
                map.put("value", json.optString("value"));
            if (json.has("filename"))
                map.put("filename", json.optString("filename"));
            projectFileAttrs.setAudio(map);

            // A missing default_audio gives an audio with empty fields, never null.
            projectFileAttrs.setDefaultAudio(ProjectAudio.fromJson(json.optJSONObject("default_audio")));

            // composition may be an object or a JSON string; if neither parses,
            // ProjectComposition.fromJson receives null and returns all zeros.
            JSONObject jsonComposition = json.optJSONObject("composition");
            if (jsonComposition == null) {
                String strComposition = json.optString("composition");
                try {
                    jsonComposition = new JSONObject(strComposition);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            projectFileAttrs.setComposition(ProjectComposition.fromJson(jsonComposition));

            HashMap<String, String> mapResourceResolution = new HashMap<>();
            // resource_resolution must be present as an object, since keys() is called on it
            // without a null check, and each value is stored in its string form.
            JSONObject jsonResourceResolution = json.optJSONObject("resource_resolution");
            Iterator<String> iterator = jsonResourceResolution.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                mapResourceResolution.put(key, jsonResourceResolution.optString(key));
            }
            projectFileAttrs.setResourceResolution(mapResourceResolution);


            // opening and ending must be arrays for the same reason; each element is kept as a
            // string, so [1, "a"] becomes {"1", "a"}.
            JSONArray jsonOpenings = json.optJSONArray("opening");
            String[] openings = new String[jsonOpenings.length()];
            for (int i = 0; i < jsonOpenings.length(); i++) {
                openings[i] = jsonOpenings.optString(i);
            }
            projectFileAttrs.setOpening(openings);


            JSONArray jsonEnding = json.optJSONArray("ending");
            String[] endings = new String[jsonEnding.length()];
            for (int i = 0; i < jsonEnding.length(); i++) {
                endings[i] = jsonEnding.optString(i);
            }
            projectFileAttrs.setEnding(endings);
        }
        return projectFileAttrs;
    }

    /**
     * Every object field must be non-null here, because a NullPointerException is not a
     * JSONException and escapes the catch.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("type", this.type);
            json.put("default_audio", this.defaultAudio.toJson());
            json.put("platform", this.platform);
            JSONObject jsonAudio = new JSONObject();
            // Copies the map entry by entry, so the result is a JSON object of string values.
            for (String key : this.audio.keySet()) {
                jsonAudio.put(key, this.audio.get(key));
            }
            json.put("audio", jsonAudio);
            json.put("composition", this.composition.toJson());
            JSONObject jsonResourceResolution = new JSONObject();
            for (String key : this.resourceResolution.keySet()) {
                jsonResourceResolution.put(key, this.resourceResolution.get(key));
            }
            json.put("resource_resolution", jsonResourceResolution);

            JSONArray jsonOpening = new JSONArray();
            for (int i = 0; i < this.opening.length; i++) {
                jsonOpening.put(this.opening[i]);
            }

            json.put("opening", jsonOpening);


            JSONArray jsonEnding = new JSONArray();
            for (int i = 0; i < this.ending.length; i++) {
                jsonEnding.put(this.ending[i]);
            }

            json.put("ending", jsonEnding);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The two maps go through writeSerializable, so their entries must stay Serializable, and
        // here they are strings.
        dest.writeString(type);
        dest.writeString(platform);
        dest.writeSerializable(audio);
        dest.writeParcelable(defaultAudio, flags);
        dest.writeParcelable(composition, flags);
        dest.writeSerializable(resourceResolution);
        dest.writeStringArray(opening);
        dest.writeStringArray(ending);
    }
}
