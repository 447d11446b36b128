/*
 * Holds one project scene: whether its unit count is fixed, the allowed minimum and maximum unit
 * count, and its list of ScenesUnit entries. fromJson builds it from server JSON, choosing the
 * maximum from the data and from AccountManager2's isVip result, and hands each unit to
 * ScenesUnit.fillFromJson. toJson goes the other way through ScenesUnit.toJson. The Parcel
 * constructor must read the three ints and the unit list in the order writeToParcel writes them.
 */
package com.pelnemex.lightmv.viewmodel.livedata;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.pelnemex.lightmv.account.AccountManager2;

/**
 * One scene of a project plus its unit-count limits; converts between the server JSON form, this
 * object and a Parcel.
 */
public class ProjectScenes implements Parcelable {
    // *是否有固定单元，0-否,1-是
    private int fixedUnitNum = 0;
    /**
     * The defaults 4 and 30 last only until fromJson runs with a non-null object, which overwrites
     * both; a missing min_unit_num then becomes 0.
     */
    private int minUnitNum = 4;//最小片子数
    private int maxUnitNum = 30;//最大片子数

    /**
     * Starts empty in both constructors; fromJson replaces it with a fresh list that holds only
     * the units that parsed.
     */
    public List<ScenesUnit> units;

    public ProjectScenes() {
        this.units = new ArrayList<>();
    }

    protected ProjectScenes(Parcel in) {
        fixedUnitNum = in.readInt();
        minUnitNum = in.readInt();
        maxUnitNum = in.readInt();
        units = new ArrayList<>();
        // readList needs ScenesUnit's class loader to rebuild each element; these reads must
        // follow the writeToParcel order.
        in.readList(this.units, ScenesUnit.class.getClassLoader());
    }

    public int getFixedUnitNum() {
        return fixedUnitNum;
    }

    public void setFixedUnitNum(int fixedUnitNum) {
        this.fixedUnitNum = fixedUnitNum;
    }

    public int getMinUnitNum() {
        return minUnitNum;
    }

    public void setMinUnitNum(int minUnitNum) {
        this.minUnitNum = minUnitNum;
    }

    public int getMaxUnitNum() {
        return maxUnitNum;
    }

    public void setMaxUnitNum(int maxUnitNum) {
        this.maxUnitNum = maxUnitNum;
    }

    public void setUnits(List<ScenesUnit> units) {
        this.units = units;
    }

    /**
     * 序列化
     *
     * @return json 对象
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // The limits are written only for a non-fixed scene, so with is_fixed_unit_num 1 the
            // output holds just the flag and the units.
            json.put("is_fixed_unit_num", fixedUnitNum);
            if (fixedUnitNum == 0) {
                json.put("min_unit_num", minUnitNum);
                json.put("max_unit_num", maxUnitNum);
            }
            JSONArray units = new JSONArray();
            for (ScenesUnit unit : this.units) {
                JSONObject sceneJson = unit.toJson();
                // ScenesUnit.toJson returns null for a non-template unit that lacks a type or
                // value, so such units are left out of the array.
                if (sceneJson != null) {
                    units.put(sceneJson);
                }
            }
            json.put("units", units);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    /**
     * 反序列化
     *
     * @return New-Created instance of {@link ProjectScenes}
     */
    public static ProjectScenes fromJson(JSONObject json) {
        ProjectScenes scenes = new ProjectScenes();

        // With a null json the returned scene keeps the constructor defaults: not fixed, limits 4
        // to 30, no units.
        if (json != null) {
            // optInt yields 0 for a missing key, so an absent flag means not fixed.
            scenes.setFixedUnitNum(json.optInt("is_fixed_unit_num"));
            scenes.setMinUnitNum(json.optInt("min_unit_num"));
            //默认最大片子数为30
            scenes.setMaxUnitNum(json.optInt("max_unit_num", 30));
            //最大片子数为0时改为30
            if (scenes.getMaxUnitNum()==0){
                scenes.setMaxUnitNum(30);
            }
            //满足账号条件时默认最大片子数为60
            if (AccountManager2.getInstance().isVip()){
                // For a VIP account the maximum is read again and replaces the value set above: a
                // missing key gives 60, and a present value is used as is, 0 included. With
                // max_unit_num 0, a non-VIP scene ends with 30, while a VIP scene ends with 0 here
                // and then takes the unit count below.
                scenes.setMaxUnitNum(json.optInt("max_unit_num",60));
            }

            List<ScenesUnit> units = new ArrayList<>();

            // The units may arrive as a JSON array or as a string holding array text. When that
            // string is missing or is not valid array text, the exception is logged, unitsJson
            // stays null and the scene gets no units.
            JSONArray unitsJson = json.optJSONArray("units");
            if (unitsJson == null) {
                String unitString = json.optString("units");
                try {
                    unitsJson = new JSONArray(unitString);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            for (int i = 0; unitsJson != null && i < unitsJson.length(); i++) {
                ScenesUnit unit = new ScenesUnit();
                // Each element may likewise be an object or a string of object text. If neither
                // works, unitJson stays null, fillFromJson returns false and the element is
                // dropped.
                JSONObject unitJson = unitsJson.optJSONObject(i);
                if (unitJson == null) {
                    String unitString = unitsJson.optString(i);
                    try {
                        unitJson = new JSONObject(unitString);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                boolean res = unit.fillFromJson(unitJson);
                if (res) {
                    units.add(unit);
                }
            }
            // This is reached with 0 only through the VIP branch, and the maximum then becomes the
            // number of parsed units; for example, 5 valid units give 5.
            if (scenes.getMaxUnitNum() == 0) {
                scenes.setMaxUnitNum(units.size());
            }
            scenes.setUnits(units);
        }

        return scenes;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(fixedUnitNum);
        dest.writeInt(minUnitNum);
        dest.writeInt(maxUnitNum);
        // writeList writes each unit through its own writeToParcel; the Parcel constructor reads
        // the fields back in this same order.
        dest.writeList(units);
    }

    public static final Creator<ProjectScenes> CREATOR = new Creator<ProjectScenes>() {
        @Override
        public ProjectScenes createFromParcel(Parcel in) {
            return new ProjectScenes(in);
        }

        @Override
        public ProjectScenes[] newArray(int size) {
            return new ProjectScenes[size];
        }
    };

}
