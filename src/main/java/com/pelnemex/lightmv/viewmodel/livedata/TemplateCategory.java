/*
 * Describes a template category tag, starting as the catch-all "All" category with id 0. It also
 * holds UI state for the category: a selected flag, a selected position and an optional icon.
 * fromJson overwrites the tag fields only when tag_id is present, and equality goes by tagId
 * alone.
 */
package com.pelnemex.lightmv.viewmodel.livedata;

import com.pelnemex.sheyingtup.R;

import org.json.JSONObject;

public class TemplateCategory {
    public int tagId = 0;
    public String tagName = "All";
    public String briefName = "All template";

    public int selectedPosition = 0;
    public boolean selected = false;
    /**
     * The category's icon resource, null when the category has none.
     */
    public Integer icon;

    /**
     * Color resource ids that are fixed for every instance and exposed as public fields.
     */
    public final int dominantColorRes = R.color.dominantColor;
    public final int blackColorRes = R.color.black;

    public TemplateCategory() {

    }

    public void setIcon(Integer icon) {
        this.icon = icon;
    }

    public void setSelectedPosition(int position){
        this.selectedPosition = position;
    }

    public int getTagId() {
        return tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public boolean fromJson(JSONObject obj) {
        boolean isSuccess = false;
        if (obj != null) {

            // Without tag_id nothing changes and false is returned, so the "All" defaults stay.
            // With tag_id present, a missing tag_name or brief_name becomes an empty string.
            if (obj.has("tag_id")) {
                isSuccess = true;
                this.tagId = obj.optInt("tag_id");
                this.tagName = obj.optString("tag_name");
                this.briefName = obj.optString("brief_name");
            }
        }

        return isSuccess;
    }


    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        if (obj instanceof TemplateCategory) {
            TemplateCategory other = (TemplateCategory) obj;
            // Only tagId is compared, so two categories with different names but the same id are
            // equal, and so are any two default categories with id 0.
            if (other.tagId == this.tagId) {
                result = true;
            }
        }

        return result;
    }
}
