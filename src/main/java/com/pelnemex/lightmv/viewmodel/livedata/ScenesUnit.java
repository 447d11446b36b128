/*
 * Models one unit of a scene: a material slot with type, value, default value, file and preview
 * data, plus its constraints, its crop and filter arguments (ScenesUnitArgs) and attached text
 * objects (UnitAddObject). fillFromJson parses a server unit. toJson writes one back in one of two
 * shapes chosen by the template flag: the template shape keeps structural fields such as
 * constraints, and the other keeps only filled-in values and returns null when type or value is
 * empty. equals decides identity by name and then by filename or value, and the Parcel methods
 * carry the fields in a fixed order.
 */
package com.pelnemex.lightmv.viewmodel.livedata;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.pelnemex.lightmv.ui.util.LocaleCodes;

public class ScenesUnit implements Parcelable {
    // 为 模板 添加的额外字段
    public boolean template = false;
    /**
     * Defaults to -1 and travels only through the Parcel; neither toJson nor fillFromJson touches
     * it.
     */
    public int index = -1;


    /**
     * fillFromJson never sets the name, so units parsed from JSON keep the empty name and equals
     * compares them by filename.
     */
    public String name = "";// 名称
    public boolean checked = false;// true : 已选中，false : 未选中。
    public String type = "";// - 素材类型
    public String defaultValue = "";// - 素材默认值
    public String value = "";// - 素材值
    public String filename = "";// - 资源名称
    public int duration = 0;// - 时长
    public String previewUrl = "";// - 预览图地址
    public String cover = "";// - 封面
    /**
     * fillFromJson replaces this with a list of only the constraints that parsed, and
     * getDefaultUnitNum reads just the first one.
     */
    public List<ScenesUnitConstraint> constraints = new ArrayList<>();
    public ScenesUnitArgs args;

    /**
     * fillFromJson appends to this list rather than replacing it, so filling the same object twice
     * duplicates its text objects.
     */
    public List<UnitAddObject> texts = new ArrayList<>();


    public ScenesUnit() {

    }

    public int getDefaultUnitNum() {
        // With constraints present the first one's length limits decide the count, using the
        // Chinese one when the locale maps to "zh"; otherwise (or with no limits) the count is 20.
        if (this.constraints.size() != 0 && this.constraints.get(0).textMaxLength != null) {
            String currentName = Locale.getDefault().getLanguage();
            String languageCode = LocaleCodes.toServerCode(currentName);
            // For example, when toServerCode gives "zh" and chineseMaxLength is "12", this returns
            // 12. The limit strings must hold plain integers, or Integer.parseInt throws
            // NumberFormatException.
            if ("zh".equals(languageCode)) {
                return Integer.parseInt(this.constraints.get(0).textMaxLength.chineseMaxLength);
            } else {
                return Integer.parseInt(this.constraints.get(0).textMaxLength.englishMaxLength);
            }
        }
        return 20;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    /**
     * The grid thumbnail: the local file of a photo or clip not uploaded yet (its value is a
     * path), otherwise the preview. Uploaded units are shown by UnitAdapter from the task's
     * resources.
     */
    public String getThumbnailUrl() {
        // For example, a non-text unit whose value is "clip.mp4" returns that value; a value
        // without a dot, or any text unit, returns previewUrl.
        return !"text".equals(type) && value.contains(".") ? value : previewUrl;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public List<ScenesUnitConstraint> getConstraints() {
        return constraints;
    }

    public void setConstraints(List<ScenesUnitConstraint> constraints) {
        this.constraints = constraints;
    }

    public void setArgs(ScenesUnitArgs args) {
        this.args = args;
    }

    /**
     * 序列化
     *
     * @return json 对象
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // The template output always carries type, duration, constraints and a text array,
            // even when they are empty; the optional strings are written only when non-empty.
            if (template) {
                json.put("type", type);
                if (!TextUtils.isEmpty(defaultValue)) {
                    json.put("default_value", defaultValue);
                }
                if (!TextUtils.isEmpty(value)) {
                    json.put("value", value);
                }
                if (!TextUtils.isEmpty(filename)) {
                    json.put("filename", filename);
                }
                json.put("duration", duration);
                if (!TextUtils.isEmpty(previewUrl)) {
                    json.put("preview_url", previewUrl);
                }
                if (!TextUtils.isEmpty(cover)) {
                    json.put("cover", cover);
                }
                JSONArray constraintsJson = new JSONArray();
                for (ScenesUnitConstraint constraint : constraints) {
                    constraintsJson.put(constraint.toJson());
                }
                json.put("constraints", constraintsJson);
                if (args != null) {
                    json.put("args", args.toJsonArray());
                }
                JSONArray addObjectJson = new JSONArray();
                for (int i = 0; i < texts.size(); i++) {
                    addObjectJson.put(texts.get(i).toJson());
                }
                json.put("text", addObjectJson);
            } else {
                // A filled unit with no type or value yields null instead of an object, and
                // ProjectScenes.toJson drops such units.
                if (TextUtils.isEmpty(type)
                        || TextUtils.isEmpty(value)) {
                    return null;
                }
                json.put("type", type);
                json.put("value", value);
                if (!TextUtils.isEmpty(defaultValue)) {
                    json.put("default_value", defaultValue);
                }
                if (!TextUtils.isEmpty(filename)) {
                    json.put("filename", filename);
                }
                // Here a duration of 0 counts as unset and is omitted, unlike the template branch,
                // which always writes it.
                if (duration != 0) {
                    json.put("duration", duration);
                }
                if (!TextUtils.isEmpty(previewUrl)) {
                    json.put("preview_url", previewUrl);
                }
                if (!TextUtils.isEmpty(cover)) {
                    json.put("cover", cover);
                }
                if (args != null) {
                    json.put("args", args.toJsonArray());
                }
                JSONArray addObjectJson = new JSONArray();
                for (int i = 0; i < texts.size(); i++) {
                    addObjectJson.put(texts.get(i).toJson());
                }
                // The text key is written only when at least one text object exists.
                if (!(addObjectJson.length() == 0)) {
                    json.put("text", addObjectJson);
                }
            }
        } catch (JSONException e) {
            // On a JSONException the partly filled object is still returned.
            e.printStackTrace();
        }

        return json;
    }

    /**
     * 反序列化
     *
     * @param json 模板场景数据
     * @return true  : 成功，false ：失败
     */
    public boolean fillFromJson(JSONObject json) {
        // Returns false only for a null json; any non-null object is accepted, and missing keys
        // become empty strings or 0.
        if (json != null) {
            this.setType(json.optString("type"));
            this.setDefaultValue(json.optString("default_value"));
            this.setCover(json.optString("cover"));
            this.setDuration(json.optInt("duration"));
            List<ScenesUnitConstraint> constraints = new ArrayList<>();
            JSONArray constraintsJson = json.optJSONArray("constraints");
            if (constraintsJson != null) {
                for (int i = 0; i < constraintsJson.length(); i++) {
                    ScenesUnitConstraint constraint = new ScenesUnitConstraint();
                    // Constraints whose fromJson returns false are left out, so this list may be
                    // shorter than the JSON array.
                    boolean res = constraint.fromJson(constraintsJson.optJSONObject(i));
                    if (res) {
                        constraints.add(constraint);
                    }
                }
            }
            this.setConstraints(constraints);
            this.setPreviewUrl(json.optString("preview_url"));
            // fromJsonArray returns null when args is missing or has no object items, so args may
            // be null afterwards; toJson checks for that.
            this.setArgs(ScenesUnitArgs.fromJsonArray(json.optJSONArray("args")));
            this.setValue(json.optString("value"));
            this.setFilename(json.optString("filename"));
            // has() only tests that the key is present; items for which UnitAddObject.fromJson
            // returns null are skipped.
            if (json.has("text")) {
                JSONArray addObjectJson = json.optJSONArray("text");
                for (int i = 0; i < addObjectJson.length(); i++) {
                    UnitAddObject addObjectTmp = UnitAddObject.fromJson(addObjectJson.optJSONObject(i));
                    if (addObjectTmp != null) {
                        this.texts.add(addObjectTmp);
                    }
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof ScenesUnit) {
            // 名字都为空时比较文件名，都不为空时比较 value; an empty file name or value matches no other unit.
            if (TextUtils.isEmpty(this.name) && TextUtils.isEmpty(((ScenesUnit) obj).name)) {
                // For example, two unnamed units with filename "a.jpg" are equal, but two unnamed
                // units with empty filenames are not.
                return this.name.equals(((ScenesUnit) obj).name) && !TextUtils.isEmpty(this.filename) && this.filename.equals(((ScenesUnit) obj).filename);
            }
            if (!TextUtils.isEmpty(this.name) && !TextUtils.isEmpty(((ScenesUnit) obj).name)) {
                // Named units compare only their values, so two units with different names that
                // both hold "x.mp4" are equal.
                return !TextUtils.isEmpty(this.value) && this.value.equals(((ScenesUnit) obj).value);
            }
            // This is reached when exactly one of the two names is empty.
            return false;
        }
        return false;
    }

    protected ScenesUnit(Parcel in) {
        template = in.readByte() != 0;
        index = in.readInt();
        name = in.readString();
        type = in.readString();
        defaultValue = in.readString();
        value = in.readString();
        filename = in.readString();
        duration = in.readInt();
        previewUrl = in.readString();
        cover = in.readString();
        // createTypedArrayList pairs with writeTypedList below and builds each element with its
        // class's CREATOR; the read order must follow writeToParcel field for field.
        constraints = in.createTypedArrayList(ScenesUnitConstraint.CREATOR);
        // args may be null, and writeParcelable and readParcelable carry a null through.
        args = in.readParcelable(ScenesUnitArgs.class.getClassLoader());
        texts = in.createTypedArrayList(UnitAddObject.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean travels as one byte, written as 1 for true and read back as true when
        // non-zero.
        dest.writeByte(template ? (byte) 1 : (byte) 0);
        dest.writeInt(index);
        dest.writeString(name);
        dest.writeString(type);
        dest.writeString(defaultValue);
        dest.writeString(value);
        dest.writeString(filename);
        dest.writeInt(duration);
        dest.writeString(previewUrl);
        dest.writeString(cover);
        dest.writeTypedList(constraints);
        dest.writeParcelable(args, flags);
        dest.writeTypedList(texts);
    }

    public static final Creator<ScenesUnit> CREATOR = new Creator<ScenesUnit>() {
        @Override
        public ScenesUnit createFromParcel(Parcel in) {
            return new ScenesUnit(in);
        }

        @Override
        public ScenesUnit[] newArray(int size) {
            return new ScenesUnit[size];
        }
    };


}
