/*
 * Represents a whole project document as a version string, a ProjectFileAttrs and an ordered list
 * of ProjectScenes, where a scene whose getFixedUnitNum() is 0 acts as the free scene and 1 as a
 * template scene. fromJson accepts attrs, scenes and each scene either as nested JSON or as
 * strings holding JSON. getScenesUnits flattens all units and stamps each with its scene position,
 * and distributeUnits uses that stamp to put an edited list back, so the two work as a pair.
 * mergeScenes swaps in another scene list while carrying over the free scene's units.
 */
package com.pelnemex.lightmv.viewmodel.livedata;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProjectFile implements Parcelable {
    public String version = "";
    public ProjectFileAttrs attrs;
    public List<ProjectScenes> scenes;

    public ProjectFile() {
        scenes = new ArrayList<>();
        attrs = new ProjectFileAttrs();
    }

    protected ProjectFile(Parcel in) {
        version = in.readString();
        attrs = in.readParcelable(ProjectFileAttrs.class.getClassLoader());
        scenes = new ArrayList<>();
        in.readList(scenes, ProjectScenes.class.getClassLoader());
    }

    public static final Creator<ProjectFile> CREATOR = new Creator<ProjectFile>() {
        @Override
        public ProjectFile createFromParcel(Parcel in) {
            return new ProjectFile(in);
        }

        @Override
        public ProjectFile[] newArray(int size) {
            return new ProjectFile[size];
        }
    };

    /**
     * Each fixed scene at index i is replaced in place by newScenes.get(i), so newScenes needs an
     * entry at every such index, and the inserted objects are shared, not copied. If this file has
     * several free scenes, the last one supplies the units.
     */
    public void mergeScenes(List<ProjectScenes> newScenes, boolean addComposition) {
        ProjectScenes oldFreeScene = new ProjectScenes();
        ProjectScenes newFreeScene = new ProjectScenes();
        for (int i = 0; i < this.scenes.size(); i++) {
            if (this.scenes.get(i).getFixedUnitNum() == 0) {
                oldFreeScene = this.scenes.get(i);
            } else {
                this.scenes.remove(i);
                this.scenes.add(i, newScenes.get(i));
            }
        }
        // Stays -1 when newScenes has no free scene, and then no scene is replaced.
        int newFreeIndex = -1;
        // Only the first free scene of newScenes is used; if there is none, newFreeScene stays a
        // fresh scene and the units collected into it are dropped.
        for (int j = 0; j < newScenes.size(); j++) {
            if (newScenes.get(j).getFixedUnitNum() == 0) {
                newFreeScene = newScenes.get(j);
                newFreeIndex = j;
                break;
            }
        }


        // Old units are appended after the units the new free scene already has, and the loop
        // stops once the index exceeds getMaxUnitNum().
        for (int i = 0; i < oldFreeScene.units.size(); i++) {
            if (i > newFreeScene.getMaxUnitNum()) {
                break;
            }

            // Video units are carried over only when addComposition is true, while every other
            // type always is.
            if (oldFreeScene.units.get(i).type.equals("video")) {
                if (addComposition) {
                    newFreeScene.units.add(oldFreeScene.units.get(i));
                }
            } else {
                newFreeScene.units.add(oldFreeScene.units.get(i));
            }
        }
        // The merged scene replaces whatever sits at newFreeIndex in this file's list, which is a
        // position taken from newScenes, not where the old free scene was.
        if (newFreeIndex >= 0) {
            this.scenes.remove(newFreeIndex);
            this.scenes.add(newFreeIndex, newFreeScene);
        }
    }

    /**
     * Returns the minimum of the first free scene, or 4 when scenes is null or holds no free
     * scene; getMaxUnits works the same way with a fallback of 30.
     */
    public int getMinUnits() {
        if (scenes != null) {
            for (int i = 0; i < scenes.size(); i++) {
                if (scenes.get(i).getFixedUnitNum() == 0) {
                    return scenes.get(i).getMinUnitNum();
                }
            }
        }
        return 4;
    }

    public int getMaxUnits() {
        if (scenes != null) {
            for (int i = 0; i < scenes.size(); i++) {
                if (scenes.get(i).getFixedUnitNum() == 0) {
                    return scenes.get(i).getMaxUnitNum();
                }
            }
        }
        return 30;
    }

    /**
     * Besides collecting, this changes each unit: index becomes its scene's position, and template
     * is set to true in scenes whose getFixedUnitNum() is 1 and is never reset to false. The
     * returned list is new, but it holds the same unit objects.
     */
    public List<ScenesUnit> getScenesUnits() {
        List<ScenesUnit> scenesUnits = new ArrayList<>();
        for (int i = 0; i < scenes.size(); i++) {
            ProjectScenes scene = scenes.get(i);
            for (int j = 0; j < scene.units.size(); j++) {
                if (scene.getFixedUnitNum() == 1) {
                    scene.units.get(j).template = true;
                }
                scene.units.get(j).index = i;
                scenesUnits.add(scene.units.get(j));
            }
        }
        return scenesUnits;
    }

    /**
     * The last fixed scene that holds a text unit wins, and the constraint comes from that text
     * unit.
     */
    public ScenesUnitConstraint getTextConstraint() {
        // A new default constraint comes back when no scene with getFixedUnitNum() exactly 1 has a
        // text unit.
        ScenesUnitConstraint constraint = new ScenesUnitConstraint();
        for (int i = 0; i < scenes.size(); i++) {
            ProjectScenes scene = scenes.get(i);
            if (scene.getFixedUnitNum() == 1) {
                for (int j = 0; j < scene.units.size(); j++) {
                    if ("text".equals(scene.units.get(j).type)) {
                        // Takes the first constraint of the first text unit in the scene, so that
                        // unit's constraints list must not be empty.
                        constraint = scene.units.get(j).constraints.get(0);
                        break;
                    }
                }
            }
        }
        return constraint;
    }

    /**
     * Returns true as soon as a free scene that holds units has fewer than its minimum;
     * canRemoveUnits checks against the maximum in the same way.
     */
    public boolean canAddUnits() {
        for (int i = 0; i < scenes.size(); i++) {
            ProjectScenes scene = scenes.get(i);
            for (int j = 0; j < scene.units.size(); j++) {
                if (scene.getFixedUnitNum() == 0
                        && scene.units.size() < scene.getMinUnitNum()) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean canRemoveUnits() {
        for (int i = 0; i < scenes.size(); i++) {
            ProjectScenes scene = scenes.get(i);
            for (int j = 0; j < scene.units.size(); j++) {
                if (scene.getFixedUnitNum() == 0
                        && scene.units.size() > scene.getMaxUnitNum()) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Clears every scene first, then appends each unit in list order to the scene at unit.index
     * while that scene is under its maximum. For example, with a maximum of 2, three units indexed
     * 0 keep the first two and drop the third. Each index must be a valid scene position.
     */
    public void distributeUnits(List<ScenesUnit> units) {
        for (int i = 0; i < scenes.size(); i++) {
            scenes.get(i).units.clear();
        }
        for (int i = 0; i < units.size(); i++) {
            ScenesUnit unit = units.get(i);
            ProjectScenes scene = scenes.get(unit.index);
            if (scene.getMaxUnitNum() >= scene.units.size() + 1) {
                scene.units.add(unit);
            }
        }
    }

    /**
     * Scenes are always written as nested objects, even if they were read from strings.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("version", version);
            json.put("attrs", attrs.toJson());
            JSONArray array = new JSONArray();
            for (ProjectScenes scene : scenes) {
                array.put(scene.toJson());
            }
            json.put("scenes", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setAttrs(ProjectFileAttrs attrs) {
        this.attrs = attrs;
    }

    public List<ProjectScenes> getScenes() {
        return scenes;
    }

    public void setScenes(List<ProjectScenes> scenes) {
        this.scenes = scenes;
    }

    public static ProjectFile fromJson(JSONObject json) {
        // Unlike the other fromJson methods here, a null json gives null rather than an empty
        // object.
        ProjectFile file = null;
        if (json != null) {
            file = new ProjectFile();
            file.setVersion(json.optString("version"));

            // attrs may be a nested object or a JSON string; a missing key gives an empty string
            // that fails to parse, which leaves jsonAttrs null and yields a default
            // ProjectFileAttrs.
            JSONObject jsonAttrs = json.optJSONObject("attrs");
            if (jsonAttrs == null) {
                String strAttrs = json.optString("attrs");
                try {
                    jsonAttrs = new JSONObject(strAttrs);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            file.setAttrs(ProjectFileAttrs.fromJson(jsonAttrs));

            // scenes follows the same object-or-string rule and falls back to an empty array when
            // parsing fails.
            JSONArray jsonScenes = json.optJSONArray("scenes");
            if (jsonScenes == null) {
                String strScenes = json.optString("scenes");
                try {
                    jsonScenes = new JSONArray(strScenes);
                } catch (JSONException e) {
                    e.printStackTrace();
                    jsonScenes = new JSONArray();
                }
            }

            List<ProjectScenes> scenesList = new ArrayList<>();
            // Scenes that are neither an array nor an array string give a file with no scenes.
            for (int i = 0; i < jsonScenes.length(); i++) {
                // A scene that is neither an object nor a parsable string reaches
                // ProjectScenes.fromJson as null.
                JSONObject jsonScene = jsonScenes.optJSONObject(i);
                if (jsonScene == null) {
                    String strScene = jsonScenes.optString(i);
                    try {
                        jsonScene = new JSONObject(strScene);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                scenesList.add(ProjectScenes.fromJson(jsonScene));
            }
            file.setScenes(scenesList);
        }

        return file;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(version);
        dest.writeParcelable(attrs, flags);
        dest.writeList(scenes);
    }
}
