/*
 * Holds typed references to the video player screen and the ControlClickListener its controls
 * report to. The views include the video surface and its container, a top bar with a back area and
 * title, and time labels. They also include a seek bar, a volume indicator, and play, pause, lock
 * and fullscreen icons. Subclasses pass in views that are already located, and implement
 * setPresenter to store the handler and wire up clicks.
 */
package com.pelnemex.lightmv.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelnemex.lightmv.ui.activity.VideoPlayerActivity.ControlClickListener;

public abstract class VideoPlayerBinding extends ViewDataBinding {
    public final ImageView ivFull;
    public final ImageView ivPlay;
    public final LinearLayout backLayout;
    public final TextView tvEnd;
    public final TextView tvStart;
    public final ImageView volumeIcon;
    public final ProgressBar volumeProgress;
    public final SurfaceView videoSurface;
    public final ImageView ivLock;
    public final ImageView ivPause;
    public final TextView titleText;
    public final RelativeLayout rlAll;
    public final SeekBar seekBar;
    public final TextView tvNowtime;
    public final RelativeLayout rlBottom;
    public final RelativeLayout volumeLayout;
    public final RelativeLayout topBar;
    public final RelativeLayout playControlLayout;
    public final RelativeLayout surfaceContainer;
    /**
     * The handler that clicks go to; it stays null until a subclass's setPresenter stores one.
     */
    protected ControlClickListener mPresenter;

    /**
     * The parameter order differs from the field order (for example, backLayout is the first
     * parameter but the third field), so arguments must follow this list.
     */
    protected VideoPlayerBinding(DataBindingComponent bindingComponent, View root_, int localFieldCount
        , LinearLayout backLayout, ImageView ivFull, ImageView ivLock
        , ImageView ivPause, ImageView ivPlay, ImageView volumeIcon
        , ProgressBar volumeProgress, RelativeLayout rlAll, RelativeLayout rlBottom
        , RelativeLayout volumeLayout, RelativeLayout topBar
        , RelativeLayout playControlLayout, RelativeLayout surfaceContainer
        , SeekBar seekBar, SurfaceView videoSurface, TextView titleText
        , TextView tvEnd, TextView tvNowtime, TextView tvStart) {
        super(bindingComponent, root_, localFieldCount);
        this.ivFull = ivFull;
        this.ivPlay = ivPlay;
        this.backLayout = backLayout;
        this.tvEnd = tvEnd;
        this.tvStart = tvStart;
        this.volumeIcon = volumeIcon;
        this.volumeProgress = volumeProgress;
        this.videoSurface = videoSurface;
        this.ivLock = ivLock;
        this.ivPause = ivPause;
        this.titleText = titleText;
        this.rlAll = rlAll;
        this.seekBar = seekBar;
        this.tvNowtime = tvNowtime;
        this.rlBottom = rlBottom;
        this.volumeLayout = volumeLayout;
        this.topBar = topBar;
        this.playControlLayout = playControlLayout;
        this.surfaceContainer = surfaceContainer;
    }

    /**
     * Implementations store the handler in mPresenter and queue a rebind that attaches it to the
     * clickable views.
     */
    public abstract void setPresenter(ControlClickListener presenter);
}
