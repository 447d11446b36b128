package com.pelnemex.lightmv.ui.view;

/**
 * Told when the selection of a list changes.
 */
public interface SelectionListener<T> {
    /**
     * param is the new selection; its type is chosen by the implementer.
     */
    void onSelectionChanged(T param);
}
