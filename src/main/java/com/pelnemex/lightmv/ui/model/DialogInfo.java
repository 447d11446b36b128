/*
 * Plain holder for an alert dialog's content text, confirm and cancel labels, and its button-count
 * and line-spacing flags. Each field starts as null or false until a setter stores a value.
 */
package com.pelnemex.lightmv.ui.model;

/**
 * Texts and buttons of a NormalAlertDialog.
 */
public class DialogInfo {
    private boolean twoBtn;
    private String strContent;
    private String strSureBtn;
    private String strCancelBtn;
    private boolean haveLineSpacing;

    public boolean isTwoBtn() {
        return twoBtn;
    }

    /**
     * Stored exactly as given; nothing here validates it or links it to the cancel label.
     */
    public void setTwoBtn(boolean twoBtn) {
        this.twoBtn = twoBtn;
    }

    public String getStrContent() {
        return strContent;
    }

    public void setStrContent(String strContent) {
        this.strContent = strContent;
    }

    public String getStrSureBtn() {
        return strSureBtn;
    }

    public void setStrSureBtn(String strSureBtn) {
        this.strSureBtn = strSureBtn;
    }

    public String getStrCancelBtn() {
        return strCancelBtn;
    }

    public void setStrCancelBtn(String strCancelBtn) {
        this.strCancelBtn = strCancelBtn;
    }

    public boolean isHaveLineSpacing() {
        return haveLineSpacing;
    }
}
