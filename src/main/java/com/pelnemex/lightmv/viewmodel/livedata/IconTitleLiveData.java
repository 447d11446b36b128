package com.pelnemex.lightmv.viewmodel.livedata;

/**
 * An icon with a title, the item of the scene_all_item binding.
 */
public class IconTitleLiveData {
    /**
     * Resource id shown as the icon; 0 until assigned.
     */
    public int resId;
    private String title;

    public String getTitle() {
        return title;
    }
}
