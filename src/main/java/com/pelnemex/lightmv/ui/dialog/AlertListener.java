/*
 * Callbacks NormalAlertDialog fires after dismissing itself, one per clicked control.
 */
package com.pelnemex.lightmv.ui.dialog;

public interface AlertListener {
    /**
     * 点击关闭按钮后回调
     */
    void onClose();
    /**
     * 点击了确定按钮回调
     */
    void onSure();

    /**
     * 点击了取消按钮回调
     */
    void onCancel();

}
