/*
 * Holds direct references to the album screen's two frame containers and its title bar. The
 * generated subclass sets them once, through the constructor, after it has mapped the inflated
 * view tree.
 */
package com.pelnemex.lightmv.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public abstract class AlbumLayoutBinding extends ViewDataBinding {
    public final FrameLayout flAlbumLayout;
    public final FrameLayout flPhotoLayout;
    /**
     * The title bar is also the parent of the included title layout, whose binding the subclass
     * keeps privately.
     */
    public final RelativeLayout rlTitleBar;

    protected AlbumLayoutBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, FrameLayout flAlbumLayout, FrameLayout flPhotoLayout, RelativeLayout rlTitleBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.flAlbumLayout = flAlbumLayout;
        this.flPhotoLayout = flPhotoLayout;
        this.rlTitleBar = rlTitleBar;
    }
}
