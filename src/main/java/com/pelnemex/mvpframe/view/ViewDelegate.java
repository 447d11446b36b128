package com.pelnemex.mvpframe.view;

import android.view.LayoutInflater;
import android.view.View;

/**
 * The view half of a PresenterActivity: it inflates its own layout into contentView and owns the
 * views; the activity keeps the logic.
 */
public abstract class ViewDelegate {
    public View contentView;

    protected abstract int getLayoutId();

    public void create(LayoutInflater inflater) {
        // Inflated without a parent, so the root's layout_ attributes are not applied here.
        contentView = inflater.inflate(getLayoutId(), null);
    }
}
