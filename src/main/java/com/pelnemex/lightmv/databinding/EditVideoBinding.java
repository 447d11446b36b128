/*
 * Exposes the video-edit screen's views as final fields: the video container, close and confirm
 * buttons, play icon, edit menu and the three trim text views. It also holds the click handler
 * that the subclass forwards trim clicks to. The generated subclass supplies every view through
 * the constructor after mapping the layout.
 */
package com.pelnemex.lightmv.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.pelnemex.lightmv.ui.activity.EditVideoActivity;
import com.pelnemex.lightmv.ui.widget.TextViewPlus;

public abstract class EditVideoBinding extends ViewDataBinding {
    public final FrameLayout flVideo;
    public final ImageButton ibtClose;
    public final Button ibtSure;
    public final ImageView ivCutPlay;
    public final LinearLayout llEditMenu;
    public final RelativeLayout rlEditVideo;
    /**
     * These three trim views are the ones the subclass wires to numbered click callbacks.
     */
    public final TextViewPlus tvTrimStart;
    public final TextViewPlus tvTrimEnd;
    public final TextViewPlus tvTrimReset;
    public final VideoView videoView;
    /**
     * This field is read at click time rather than at bind time, so while it is null, trim clicks
     * do nothing.
     */
    protected EditVideoActivity.CutPlayClickHandler handler;

    protected EditVideoBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, FrameLayout flVideo, ImageButton ibtClose, Button ibtSure, ImageView ivCutPlay, LinearLayout llEditMenu, RelativeLayout rlEditVideo, TextViewPlus tvTrimStart, TextViewPlus tvTrimEnd, TextViewPlus tvTrimReset, VideoView videoView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.flVideo = flVideo;
        this.ibtClose = ibtClose;
        this.ibtSure = ibtSure;
        this.ivCutPlay = ivCutPlay;
        this.llEditMenu = llEditMenu;
        this.rlEditVideo = rlEditVideo;
        this.tvTrimStart = tvTrimStart;
        this.tvTrimEnd = tvTrimEnd;
        this.tvTrimReset = tvTrimReset;
        this.videoView = videoView;
    }
}
