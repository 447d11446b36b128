package com.pelnemex.lightmv.ui.model;

/**
 * A text with an icon, one row of the works "more" menu.
 */
public class ItemTextModel {
    /**
     * Both values are final, so a row's text and icon resource are fixed once it is built.
     */
    private final String text;
    private final int drawableRes;

    public ItemTextModel(String text, int drawableRes) {
        this.text = text;
        this.drawableRes = drawableRes;
    }

    public String getText() {
        return text;
    }

    public int getDrawableRes() {
        return drawableRes;
    }
}
