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

/**
 * Holds the views of the video player layout; the concrete subclass supplies them and wires clicks
 * to the presenter.
 */
public abstract class VideoPlayerBinding extends ViewDataBinding {
    public final ImageView backButton;
    public final ImageView fullscreenButton;
    public final LinearLayout controlLayout;
    public final TextView currentTimeText;
    public final TextView endTimeText;
    public final ImageView volumeIcon;
    public final ProgressBar volumeProgress;
    public final SurfaceView videoSurface;
    public final ImageView playButton;
    public final ImageView nextButton;
    public final TextView titleText;
    public final RelativeLayout surfaceLayout;
    public final SeekBar seekBar;
    public final TextView startTimeText;
    public final RelativeLayout titleLayout;
    public final RelativeLayout volumeLayout;
    public final RelativeLayout bottomLayout;
    public final RelativeLayout playControlLayout;
    public final RelativeLayout surfaceContainer;
    /**
     * Click target for the player controls; may be null, in which case the bound views get no
     * click listener.
     */
    protected ControlClickListener mPresenter;

    /**
     * Parameter order differs from field order, so subclasses must pass views by position in this
     * exact sequence or fields end up holding the wrong views.
     */
    protected VideoPlayerBinding(DataBindingComponent bindingComponent, View root_, int localFieldCount
        , LinearLayout controlLayout, ImageView backButton, ImageView playButton
        , ImageView nextButton, ImageView fullscreenButton, ImageView volumeIcon
        , ProgressBar volumeProgress, RelativeLayout surfaceLayout, RelativeLayout titleLayout
        , RelativeLayout volumeLayout, RelativeLayout bottomLayout
        , RelativeLayout playControlLayout, RelativeLayout surfaceContainer
        , SeekBar seekBar, SurfaceView videoSurface, TextView titleText
        , TextView currentTimeText, TextView startTimeText, TextView endTimeText) {
        super(bindingComponent, root_, localFieldCount);
        this.backButton = backButton;
        this.fullscreenButton = fullscreenButton;
        this.controlLayout = controlLayout;
        this.currentTimeText = currentTimeText;
        this.endTimeText = endTimeText;
        this.volumeIcon = volumeIcon;
        this.volumeProgress = volumeProgress;
        this.videoSurface = videoSurface;
        this.playButton = playButton;
        this.nextButton = nextButton;
        this.titleText = titleText;
        this.surfaceLayout = surfaceLayout;
        this.seekBar = seekBar;
        this.startTimeText = startTimeText;
        this.titleLayout = titleLayout;
        this.volumeLayout = volumeLayout;
        this.bottomLayout = bottomLayout;
        this.playControlLayout = playControlLayout;
        this.surfaceContainer = surfaceContainer;
    }

    /**
     * Implementations store the presenter and schedule a rebind so listeners are re-attached on
     * the next binding pass.
     */
    public abstract void setPresenter(ControlClickListener presenter);
}
