/*
 * Exposes a scene item's thumbnail, badge, label and container, and holds the ScenesUnit and click
 * presenter that SceneItemBinding binds. getScenesUnit returns the unit currently bound.
 */
package com.pelnemex.lightmv.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnemex.lightmv.ui.adapter.UnitAdapter;
import com.pelnemex.lightmv.viewmodel.livedata.ScenesUnit;

public abstract class SceneItemBaseBinding extends ViewDataBinding {
    public final ImageView badge;
    public final RelativeLayout container;
    public final TextView label;
    public final ImageView thumbnail;

    protected ScenesUnit scenesUnit;
    protected UnitAdapter.UnitClickHandler mPresenter;

    /**
     * The parameter order (thumbnail, badge, container, label) differs from the field declaration
     * order, so callers must follow the parameters.
     */
    protected SceneItemBaseBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
        ImageView thumbnail, ImageView badge, RelativeLayout container, TextView label) {
        super(_bindingComponent, _root, _localFieldCount);
        this.thumbnail = thumbnail;
        this.badge = badge;
        this.container = container;
        this.label = label;
    }

    public ScenesUnit getScenesUnit() {
        return scenesUnit;
    }

    public abstract void setPresenter(UnitAdapter.UnitClickHandler presenter);

    /**
     * Implementations store the unit in scenesUnit, which getScenesUnit returns.
     */
    public abstract void setViewmodel(ScenesUnit ViewModel);
}
