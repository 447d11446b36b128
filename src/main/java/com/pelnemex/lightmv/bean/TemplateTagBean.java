/*
 * Reads a template tag's "templates", "url" and "tag_id" entries from a JSON object and leaves any
 * absent one null. A JSON error is logged rather than thrown, and json itself must not be null.
 */
package com.pelnemex.lightmv.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class TemplateTagBean {

    private String templates;
    private String url;
    private String tagId;

    public TemplateTagBean(JSONObject json) {
        try {
            if (json.has("templates")) {
                this.templates = json.getString("templates");
            }
            if (json.has("url")) {
                this.url = json.getString("url");
            }
            if (json.has("tag_id")) {
                this.tagId = json.getString("tag_id");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getUrl() {
        return this.url;
    }

    /**
     * tag_id must have been present and must hold an integer string; otherwise parseInt throws
     * NumberFormatException.
     */
    public int getTagId() {
        return Integer.parseInt(this.tagId);
    }
}
