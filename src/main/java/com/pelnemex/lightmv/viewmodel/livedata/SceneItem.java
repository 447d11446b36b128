package com.pelnemex.lightmv.viewmodel.livedata;

/**
 * One scene of the home tab's scene list: a name and a picture.
 */
public class SceneItem {
    private final String name;
    public final int imageResId;

    /**
     * Both fields are fixed at construction and never change afterwards.
     */
    public SceneItem(String name, int imageResId) {
        this.name = name;
        this.imageResId = imageResId;
    }

    public String getName() {
        return name;
    }
}
