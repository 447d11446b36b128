/*
 * Holds one video template's metadata, built from a server JSON object by fromJson and passed
 * between Android components as a Parcelable. fromJson filters out unwanted entries and fills the
 * fields through the setters. writeToParcel and the Parcel constructor move the same thirteen
 * fields in the same order, so an object read back matches the one written. Equality and hashing
 * rest on themeId alone, so two beans with the same themeId count as one in a HashSet or HashMap.
 */
package com.pelnemex.lightmv.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class TemplateInfoBean implements Parcelable {

    /**
     * Rebuilds beans on the receiving side by calling the protected Parcel constructor, which must
     * read fields in the order writeToParcel wrote them.
     */
    public static final Creator<TemplateInfoBean> CREATOR = new Creator<TemplateInfoBean>() {
        @Override
        public TemplateInfoBean createFromParcel(Parcel source) {
            return new TemplateInfoBean(source);
        }

        @Override
        public TemplateInfoBean[] newArray(int size) {
            return new TemplateInfoBean[size];
        }
    };
    private int themeId;
    private String themeType;
    private int duration;
    private String description;
    private String title;
    /**
     * hot and free hold the "is_hot" and "is_free" ints as read, and fromJson stores 0 when a key
     * is missing.
     */
    private int hot;
    private int free;
    /**
     * Resolution labels from "support_resolution", one per array entry, in the order the server
     * sent them.
     */
    private String[] supportResolutions;
    /**
     * After fromJson this map holds exactly the four keys image, audio, text and video, each 0
     * when absent from the JSON.
     */
    private HashMap<String, Integer> statistics;
    private String coverUrl;
    private String coverThumbUrl;
    private String videoUrl;
    private String lowVideoUrl;

    public int getThemeId() {
        return themeId;
    }

    public void setThemeId(int themeId) {
        this.themeId = themeId;
    }

    public String getThemeType() {
        return themeType;
    }

    public void setThemeType(String themeType) {
        this.themeType = themeType;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setHot(int hot) {
        this.hot = hot;
    }

    public void setFree(int free) {
        this.free = free;
    }

    public String[] getSupportResolutions() {
        return supportResolutions;
    }

    public void setSupportResolutions(String[] supportResolutions) {
        this.supportResolutions = supportResolutions;
    }

    public String getCoverThumbUrl() {
        return coverThumbUrl;
    }

    public void setCoverThumbUrl(String coverThumbUrl) {
        this.coverThumbUrl = coverThumbUrl;
    }

    public void setLowVideoUrl(String lowVideoUrl) {
        this.lowVideoUrl = lowVideoUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setStatistics(HashMap<String, Integer> statistics) {
        this.statistics = statistics;
    }

    /**
     * Returns null for a null object, for one lacking "theme_id", "theme_type" or a
     * "support_resolution" array, and for themes of type "advance", so callers must skip null
     * results.
     */
    public static TemplateInfoBean fromJson(JSONObject json) {
        // The bean is created before the null check, but a null json still reaches the final
        // return null, so an empty bean is never returned.
        TemplateInfoBean info = new TemplateInfoBean();
        if (json != null) {
            // Both keys must be present, but has() does not check types, so a non-numeric
            // "theme_id" still passes and optInt turns it into 0.
            if (!json.has("theme_id") || !json.has("theme_type")) {
                return null;
            }
            info.setThemeId(json.optInt("theme_id"));
            info.setThemeType(json.optString("theme_type"));
            // The stored value is tested after the setter, and the comparison is case-sensitive,
            // so "Advance" is kept.
            if ("advance".equals(info.getThemeType())) {
                return null;
            }
            // Missing numeric keys give 0 and missing string keys give an empty string through the
            // opt getters, so these fields never stop the parse.
            info.setDuration(json.optInt("duration"));
            info.setDescription(json.optString("description"));
            info.setTitle(json.optString("title"));
            info.setHot(json.optInt("is_hot"));
            info.setFree(json.optInt("is_free"));
            // optJSONArray returns null when "support_resolution" is absent or not an array; such
            // a template has no resolution to make it in and is skipped.
            JSONArray supportSize = json.optJSONArray("support_resolution");
            if (supportSize == null) {
                return null;
            }
            // Copies the array entry by entry, and optString turns non-string entries into their
            // text, so [720, "1080"] becomes {"720", "1080"}; an empty array gives a zero-length
            // array, not null.
            String[] supportSizes = new String[supportSize.length()];
            for (int i = 0; i < supportSize.length(); i++) {
                supportSizes[i] = supportSize.optString(i);
            }
            info.setSupportResolutions(supportSizes);
            // A missing or non-object "statistics" gives null, read as an empty object.
            JSONObject statistics = json.optJSONObject("statistics");
            if (statistics == null) {
                statistics = new JSONObject();
            }
            // Example: {"image":3,"video":1} gives image=3, audio=0, text=0, video=1.
            HashMap<String, Integer> statisticsHashMap = new HashMap<>();
            statisticsHashMap.put("image", statistics.optInt("image"));
            statisticsHashMap.put("audio", statistics.optInt("audio"));
            statisticsHashMap.put("text", statistics.optInt("text"));
            statisticsHashMap.put("video", statistics.optInt("video"));
            info.setStatistics(statisticsHashMap);
            info.setCoverUrl(json.optString("cover_url"));
            info.setCoverThumbUrl(json.optString("cover_thumb_url"));
            info.setVideoUrl(json.optString("video_url"));
            info.setLowVideoUrl(json.optString("low_video_url"));
            return info;
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * No-argument constructor used by fromJson; every field starts at 0 or null.
     */
    public TemplateInfoBean() {

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the wire format, so adding or moving a field means changing
        // the Parcel constructor the same way; statistics goes through Java serialization because
        // HashMap is Serializable.
        dest.writeInt(this.themeId);
        dest.writeString(this.themeType);
        dest.writeInt(this.duration);
        dest.writeString(this.description);
        dest.writeString(this.title);
        dest.writeInt(this.hot);
        dest.writeInt(this.free);
        // writeStringArray accepts null and createStringArray reads it back as null, so a bean
        // without resolutions survives the round trip.
        dest.writeStringArray(this.supportResolutions);
        dest.writeSerializable(this.statistics);
        dest.writeString(this.coverUrl);
        dest.writeString(this.coverThumbUrl);
        dest.writeString(this.videoUrl);
        dest.writeString(this.lowVideoUrl);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a mismatch would shift every
     * later read.
     */
    protected TemplateInfoBean(Parcel in) {
        this.themeId = in.readInt();
        this.themeType = in.readString();
        this.duration = in.readInt();
        this.description = in.readString();
        this.title = in.readString();
        this.hot = in.readInt();
        this.free = in.readInt();
        this.supportResolutions = in.createStringArray();
        // The cast is unchecked: readSerializable returns the HashMap written above, or null when
        // statistics was null.
        this.statistics = (HashMap<String, Integer>) in.readSerializable();
        this.coverUrl = in.readString();
        this.coverThumbUrl = in.readString();
        this.videoUrl = in.readString();
        this.lowVideoUrl = in.readString();
    }

    /**
     * Two beans are equal when their themeId matches, whatever the other fields hold; hashCode
     * follows it.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof TemplateInfoBean){
            TemplateInfoBean other = (TemplateInfoBean) obj;
            return other.themeId == this.themeId;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Returning themeId keeps hashCode consistent with equals, which compares only themeId.
        return themeId;
    }
}
