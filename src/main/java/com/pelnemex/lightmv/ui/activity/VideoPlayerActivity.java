/*
 * Plays one video, whose path comes from the launching intent, on a SurfaceView with tap, button
 * and swipe controls. onCreate binds the layout and calls setupPlayer, which reads the extras,
 * wires the seek bar and touch listeners, and ties the MediaPlayer's lifetime to the surface.
 * surfaceCreated builds and asynchronously prepares a player, onPlayerPrepared restores
 * savedPosition and resumes or pauses according to playState, and surfaceDestroyed saves the
 * position and releases the player. Two Timers run off the main thread and post their UI work
 * through handler: progressTimer refreshes the time label and seek bar each second, and hideTimer
 * hides the controls after about three seconds. resetSurface letterboxes the video to its aspect
 * ratio and is re-run after prepare, surface changes, resume and configuration changes.
 */
package com.pelnemex.lightmv.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.databinding.DataBindingUtil;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.SeekBar;
import android.widget.Toast;

import com.pelnemex.common.logger.Logger;
import com.pelnemex.common.storage.MediaUtil;
import com.pelnemex.lightmv.GlobalApplication;
import com.pelnemex.lightmv.databinding.VideoPlayerBinding;
import com.pelnemex.sheyingtup.R;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 视频播放
 */
public class VideoPlayerActivity extends CommonActivity {

    private final String TAG = "VideoPlayerActivity";

    /**
     * Assigned in onCreate before setupPlayer runs; every view access in the activity goes through
     * it.
     */
    VideoPlayerBinding binding;
    /**
     * Null before the first surfaceCreated and after surfaceDestroyed or onDestroy, and replaced
     * by each new surface. play and pause dereference it directly, so they expect a live player.
     */
    public MediaPlayer mediaPlayer;
    /**
     * Read from the "video_path" extra; when it is empty, setupPlayer finishes the activity before
     * any listener or player exists.
     */
    public String videoPath;
    int videoWidth, videoHeight;
    /**
     * Starts as the requested orientation, then holds SCREEN_ORIENTATION_PORTRAIT or
     * SCREEN_ORIENTATION_LANDSCAPE once onPlayerPrepared or onConfigurationChanged runs. It picks
     * the screen dimension that scales swipe gestures, the ivFull icon, and which orientation
     * ivFull requests next.
     */
    int orientation;

    /**
     * Non-null only while a progress timer runs, so startProgressTimer creates at most one,
     * however often play is called.
     */
    private Timer progressTimer;
    int actionCounter;
    /**
     * True only while the user drags the seek bar. It keeps programmatic setProgress calls from
     * seeking, and makes progress ticks skip their update.
     */
    boolean isSeeking = false;

    /**
     * Set when a horizontal swipe starts. ACTION_UP then performs the real seek, and the rl_all
     * click handler clears it after restarting the hide countdown instead of hiding the menu.
     */
    boolean isSwipeSeeking = false;
    private Timer hideTimer;
    /**
     * Seconds counted by hideTimer; startHideCountdown resets it to 0, so each call restarts the
     * countdown.
     */
    public int hideTicks;
    /**
     * When either value is 0, resetSurface fits the video into the measured size of rlAll instead.
     */
    int surfaceHeight, surfaceWidth;

    /**
     * The layout must be bound before setupPlayer, because setupPlayer and every listener it
     * installs read binding. The presenter receives the layout's click events.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_video_player);
        binding.setPresenter(new ControlClickListener());

        setupPlayer();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * The title is replaced only when the "video_title" extra is non-empty, so otherwise the
     * layout's own text stays. The volume bar starts at 50 rather than the real stream volume
     * until the first volume gesture updates it.
     */
    private void initViews() {
        if (getIntent() != null) {
            String name = getIntent().getStringExtra("video_title");
            if (!TextUtils.isEmpty(name)) {
                binding.titleText.setText(name);
            }
        }
        binding.tvNowtime.setText("00:00");
        binding.volumeProgress.setProgress(50);
        binding.seekBar.setProgress(0);

    }

    /**
     * initViews runs first so the labels are reset even when a missing path then closes the
     * screen. No player is made here; it waits for the surface.
     */
    protected void setupPlayer() {
        initViews();
        orientation = getRequestedOrientation();
        videoPath = getIntent().getStringExtra("video_path");

        if (TextUtils.isEmpty(videoPath)) {
            finish();
            return;
        }


        binding.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Returns at once unless the user is dragging, so setProgress calls made by the
                // timer and by the gestures do not feed back into seekTo.
                if (mediaPlayer == null || !isSeeking) {
                    return;
                }

                actionCounter = 0;

                // Progress is read as a percentage of the duration, and the long cast keeps the
                // product from overflowing int. Example: duration 200000 ms at progress 25 gives
                // 50000 ms.
                long position = (long) mediaPlayer.getDuration() * progress / 100;
                if (binding.tvStart == null) {
                    return;
                }
                binding.tvStart.setText(formatTime(position));
                // Seeks on every change during the drag, not only when the thumb is released.
                mediaPlayer.seekTo((int) position);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isSeeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                isSeeking = false;
            }
        });

        binding.videoSurface.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // The new player prepares asynchronously; onPlayerPrepared resumes playback.
                prepareMediaPlayer();
            }

            // The surface resize is applied 500 ms later on the main looper rather than inside the
            // callback.
            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                Log.d("VideoPlayerActivity", "surfaceChanged width:" + width + "height:" + height);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        resetSurface();
                    }
                }, 500);
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Saving the position before release lets the next onPlayerPrepared seek back to
                // it. playState is left as it was, so a paused video stays paused after the
                // surface returns.
                if (mediaPlayer != null) {
                    savedPosition = mediaPlayer.getCurrentPosition();
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                    }
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            }
        });


        // Touch gestures on the video area: a double tap within 300 ms toggles play and pause, a
        // horizontal drag seeks, and a vertical drag on the right or left half changes volume or
        // brightness. Nothing is handled while the lock is on (ivLock selected) or while the
        // duration is still 0.
        binding.rlAll.setOnTouchListener(new View.OnTouchListener() {
            // downX and downY are moved to the current point after each handled move, so deltaX
            // and deltaY are increments since the last event, not totals since the finger went
            // down.
            float downX = 0, downY = 0, deltaX = 0, deltaY = 0;
            // lastTapTime 0 means no first tap is pending. lastPosition is the base for a swipe
            // seek and advances to seekPosition after each move, chaining the increments.
            long duration = 0, lastTapTime, lastPosition, seekPosition;

            /**
             * 1 volume
             * 2 brightness
             * 3 seek
             */
            int gestureMode = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While locked, returning false lets the view's own click handling run, which only
                // toggles the lock button.
                if (binding.ivLock.isSelected()) {
                    return false;
                }

                if (mediaPlayer != null) {
                    duration = mediaPlayer.getDuration();
                }
                if (duration == 0) {
                    return false;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        gestureMode = 0;
                        downX = event.getX();
                        downY = event.getY();

                        Log.d(TAG, "onTouch: down x=" + downX + ",y=" + downY);
                        lastPosition = mediaPlayer.getCurrentPosition();
                        // Example: downs at t=1000 and t=1250 ms are 250 ms apart, under 300, so
                        // the second toggles play and resets lastTapTime to 0. A down 300 ms or
                        // more after the last one stops the hide countdown and opens a new tap
                        // window.
                        if (lastTapTime == 0) {
                            lastTapTime = System.currentTimeMillis();
                        } else if (System.currentTimeMillis() - lastTapTime < 300) {
                            if (mediaPlayer.isPlaying()) {
                                pause();
                            } else {
                                play();
                            }
                            lastTapTime = 0;

                        } else {
                            stopHideCountdown();
                            lastTapTime = System.currentTimeMillis();
                        }

                        break;
                    case MotionEvent.ACTION_MOVE:
                        deltaX = event.getX() - downX;
                        deltaY = event.getY() - downY;
                        // Moves under the touch slop on both axes are ignored without moving downX
                        // and downY, so small moves add up until one axis passes the slop.
                        int touchSlop = ViewConfiguration.get(getApplicationContext()).getScaledTouchSlop();

                        int width = binding.rlAll.getWidth();
                        if (Math.abs(deltaX) < touchSlop && Math.abs(deltaY) < touchSlop) {
                            return false;
                        }
                        // The mode is chosen once per gesture, on the first move past the slop, by
                        // the dominant axis. It then holds until the next ACTION_DOWN.
                        if (gestureMode == 0) {
                            //determine what gesture to do
                            if (Math.abs(deltaX) > Math.abs(deltaY)) {
                                gestureMode = 3;

                                binding.tvNowtime.setVisibility(View.VISIBLE);

                                // The progress timer is stopped for the swipe so its ticks do not
                                // overwrite the seek bar with the playing position.
                                showMenu();

                                isSwipeSeeking = true;
                                stopProgressTimer();

                            } else {
                                // The right half controls volume and the left half brightness;
                                // both share volumeLayout as their indicator.
                                if (event.getX() > width / 2) {
                                    gestureMode = 1;
                                    binding.volumeLayout.setVisibility(View.VISIBLE);
                                } else {
                                    gestureMode = 2;
                                    binding.volumeLayout.setVisibility(View.VISIBLE);
                                }

                            }

                        }
                        if (gestureMode == 1) {
                            adjustVolume(deltaY);
                        } else if (gestureMode == 2) {
                            adjustBrightness(deltaY);
                        } else if (gestureMode == 3) {
                            seekPosition = seekByGesture(lastPosition, deltaX, duration);
                        }

                        // Resetting the reference point is what makes the next delta incremental.
                        // Chaining lastPosition makes a slow drag add up across events.
                        downX = event.getX();
                        downY = event.getY();
                        lastPosition = seekPosition;

                        break;
                    case MotionEvent.ACTION_UP:
                        if (gestureMode == 3) {
                            binding.tvNowtime.setVisibility(View.GONE);

                        } else {
                            binding.volumeLayout.setVisibility(View.GONE);
                        }

                        // The player only seeks here, at the end of the swipe; during the move
                        // only the labels and seek bar follow the finger.
                        if (isSwipeSeeking) {
                            mediaPlayer.seekTo((int) seekPosition);
                            startProgressTimer();
                        }

                        // Consuming the up event for volume, brightness and a completed double tap
                        // keeps the rlAll click from also toggling the menu. Other cases return
                        // false and let that click run.
                        if (gestureMode == 1 || gestureMode == 2) {

                            return true;
                        }

                        if (lastTapTime == 0) {
                            return true;
                        }

                        break;
                }
                return false;
            }

        });
    }

    /**
     * Only the sign of deltaY counts: each move event is one volume step, down lowers and up
     * raises. The bar then shows the stream volume as a percentage, e.g. 7 of a maximum 15 gives
     * 46.
     */
    private void adjustVolume(float deltaY) {
        if (deltaY > 0) {
            MediaUtil.adjustVolume(this, AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER);
        } else {
            MediaUtil.adjustVolume(this, AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE);
        }
        int volume = (int) (MediaUtil.getStreamVolume(this, AudioManager.STREAM_MUSIC) * 100f / MediaUtil.getStreamMaxVolume(this, AudioManager.STREAM_MUSIC));

        binding.volumeProgress.setProgress(volume);
        if (volume == 0) {
            binding.volumeIcon.setImageResource(R.drawable.ic_volume_off);
        } else {
            binding.volumeIcon.setImageResource(R.drawable.ic_volume_up);
        }
    }

    /**
     * Brightness is the window value from 0 to 1, and moving up raises it by the fraction of the
     * screen length travelled. Example in portrait: 0.5 with deltaY -96 on screenHeight 1920 gives
     * 0.5 + 0.05 = 0.55, shown as 55.
     */
    private void adjustBrightness(float deltaY) {
        float brightness = MediaUtil.getScreenBrightness(this);
        // No override means the window has no brightness of its own yet. The system setting on its 0..255
        // scale is used instead, e.g. 128 gives about 0.50.
        if (brightness == WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE) {
            brightness = (float) (MediaUtil.getScreenBrightnessSetting(this) / 255.0);
        }

        float deltaBrightness;
        // The divisor follows orientation: screenHeight in portrait, screenWidth otherwise.
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            deltaBrightness = deltaY / GlobalApplication.screenHeight;
        } else {
            deltaBrightness = deltaY / GlobalApplication.screenWidth;
        }
        // Subtracting makes an upward move, which has negative deltaY, increase brightness. The
        // result is clamped to the 0 to 1 range.
        brightness -= deltaBrightness;
        if (brightness < 0) {
            brightness = 0;
        } else if (brightness > 1.0f) {
            brightness = 1.0f;
        }
        MediaUtil.setScreenBrightness(this, brightness);
        binding.volumeProgress.setProgress((int) (brightness * 100));
        binding.volumeIcon.setImageResource(R.drawable.ic_brightness);
    }

    /**
     * A drag across the whole screen dimension moves by the whole duration. Example in portrait:
     * screenWidth 1080, deltaX 54 and duration 600000 ms add 30000 ms. The result is clamped to 0
     * through duration, and the player is not touched here.
     */
    private long seekByGesture(long lastPosition, float deltaX, long duration) {
        long seekPosition;
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            seekPosition = lastPosition + (int) (deltaX / GlobalApplication.screenWidth * duration);

        } else {
            seekPosition = lastPosition + (int) (deltaX / GlobalApplication.screenHeight * duration);
        }
        if (seekPosition < 0) {
            seekPosition = 0;
        } else if (seekPosition > duration) {
            seekPosition = duration;
        }

        binding.tvNowtime.setText(formatTime(seekPosition));
        binding.tvStart.setText(formatTime(seekPosition));

        // Integer percent, computed before the float cast. Example: 330000 * 100 / 600000 = 55.
        float progress = (float) (seekPosition * 100 / duration);
        binding.seekBar.setProgress((int) progress);

        return seekPosition;
    }

    /**
     * Any earlier player is stopped, detached and released before a new one is made. All listeners
     * are set before prepareAsync so the prepared callback cannot be missed.
     */
    private void prepareMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.setDisplay(null);
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        Log.d(TAG, "videoPath:" + videoPath);
        try {
            mediaPlayer.setDataSource(videoPath);
            mediaPlayer.setDisplay(binding.videoSurface.getHolder());
            // Each listed error kind toasts its constant name and closes the screen. Returning
            // false means MediaPlayer also calls the completion listener afterwards.
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    switch (what) {
                        case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                            Log.d(TAG, "MEDIA_ERROR_UNKNOWN");
                            Toast.makeText(VideoPlayerActivity.this, "MEDIA_ERROR_UNKNOWN", Toast.LENGTH_SHORT).show();
                            finish();
                            break;
                        case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                            Log.d(TAG, "MEDIA_ERROR_SERVER_DIED");
                            Toast.makeText(VideoPlayerActivity.this, "MEDIA_ERROR_SERVER_DIED", Toast.LENGTH_SHORT).show();
                            finish();
                            break;
                        case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                            //The video is streamed and its container is not valid for progressive playback i.e the video's index (e.g moov atom) is not at the start of the file.
                            Log.d(TAG, "MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK");
                            Toast.makeText(VideoPlayerActivity.this, "MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK", Toast.LENGTH_SHORT).show();
                            finish();
                            break;
                        case MediaPlayer.MEDIA_ERROR_MALFORMED:
                            Log.d(TAG, "MEDIA_ERROR_MALFORMED");
                            Toast.makeText(VideoPlayerActivity.this, "MEDIA_ERROR_MALFORMED", Toast.LENGTH_SHORT).show();
                            finish();
                            break;
                        case MediaPlayer.MEDIA_ERROR_IO:
                            Log.d(TAG, "MEDIA_ERROR_IO");
                            Toast.makeText(VideoPlayerActivity.this, "MEDIA_ERROR_IO", Toast.LENGTH_SHORT).show();
                            finish();
                            break;
                        case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                            Log.d(TAG, "MEDIA_ERROR_TIMED_OUT");
                            Toast.makeText(VideoPlayerActivity.this, "MEDIA_ERROR_TIMED_OUT", Toast.LENGTH_SHORT).show();
                            finish();
                            break;
                        case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                            Log.d(TAG, "MEDIA_ERROR_UNSUPPORTED");
                            Toast.makeText(VideoPlayerActivity.this, "MEDIA_ERROR_UNSUPPORTED", Toast.LENGTH_SHORT).show();
                            finish();
                            break;
                    }
                    // The extra code is only logged here; it does not change how the error is
                    // handled.
                    switch (extra) {
                        case MediaPlayer.MEDIA_INFO_UNKNOWN:
                            Log.d(TAG, "MEDIA_INFO_UNKNOWN");
                            break;
                        case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                            Log.d(TAG, "MEDIA_INFO_METADATA_UPDATE");
                            break;
                        case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                            Log.d(TAG, "MEDIA_INFO_BUFFERING_END");
                            break;
                        case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
                            Log.d(TAG, "MEDIA_INFO_VIDEO_TRACK_LAGGING");
                            break;
                        case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                            Log.d(TAG, "MEDIA_INFO_VIDEO_RENDERING_START");
                            break;
                        case MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
                            Log.d(TAG, "MEDIA_INFO_BAD_INTERLEAVING");
                            break;
                        case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                            Log.d(TAG, "MEDIA_INFO_NOT_SEEKABLE");
                            break;
                        case MediaPlayer.MEDIA_INFO_METADATA_UPDATE:
                            Log.d(TAG, "MEDIA_INFO_METADATA_UPDATE");
                            break;
                    }
                    return false;
                }
            });
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mp) {

                    // resetSurface is run 100 ms after prepare, once the player reports the
                    // video's size.
                    onPlayerPrepared();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            resetSurface();
                        }
                    }, 100);
                }
            });
            // At the end the video rewinds to the start and shows as paused with the play button,
            // rather than closing or looping.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopProgressTimer();
                    mediaPlayer.seekTo(0);
                    binding.seekBar.setProgress(0);
                    binding.tvStart.setText("00:00");
                    pause();
                }
            });

            // Returns at once. Playback starts from onPrepared, or the error listener closes the
            // screen.
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            // The video can't be opened: said as for a media I/O error, and the screen closes.
            Toast.makeText(VideoPlayerActivity.this, "MEDIA_ERROR_IO", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Restores the saved position, then plays unless playState is STATE_PAUSED, so a fresh start
     * (STATE_IDLE) plays automatically. Orientation is taken from the real display size, e.g.
     * 1080x1920 is portrait.
     */
    private void onPlayerPrepared() {
        if (savedPosition > 0) {
            if (mediaPlayer.getDuration() > 0) {
                // Example: savedPosition 45000 ms of a 180000 ms video sets the bar to 25.
                binding.seekBar.setProgress((int) (savedPosition * 100 / mediaPlayer.getDuration()));
                binding.tvStart.setText(formatTime(savedPosition));
                mediaPlayer.seekTo((int) savedPosition);
            }
        }

        if (playState != STATE_PAUSED) {
            play();
        } else {
            pause();
        }
        Logger.log("VideoPlayerActivity", "mMediaPlayer.getDuration():" + mediaPlayer.getDuration());
        binding.tvEnd.setText(formatTime(mediaPlayer.getDuration()));

        Display display = getWindowManager().getDefaultDisplay();
        Point screenSize = new Point();
        display.getSize(screenSize);

        if (screenSize.x < screenSize.y) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else {
            orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        }
        updateFullscreenIcon();
    }

    /**
     * Portrait shows the enter-fullscreen icon; landscape shows the icon for returning to normal.
     */
    public void updateFullscreenIcon() {
        if (binding.ivFull == null) {
            return;

        }
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            binding.ivFull.setImageResource(R.drawable.video_player_full_screen);
        } else {
            binding.ivFull.setImageResource(R.drawable.video_player_normal_screen);
        }
    }

    /**
     * Gives mm:ss with minutes not wrapped into hours, e.g. 3725000 ms is 3725 s, so "62:05".
     */
    private String formatTime(long millisecond) {
        long second = millisecond / 1000;
        long minute = second / 60;
        second %= 60;

        String time = minute < 10 ? "0" + minute : "" + minute;
        time += ":";
        time += second < 10 ? "0" + second : "" + second;

        return time;
    }

    /**
     * Fits the video inside the area at its own aspect ratio, centered. Ratios are height over
     * width. When the area's ratio is smaller, height fills and width shrinks: area 1920x1080
     * (ratio 0.5625) with a 640x480 video (0.75) gives 1440x1080. Otherwise width fills: area
     * 1080x1920 with a 1280x720 video gives about 1080x607.
     */
    public void resetSurface() {
        Logger.log(TAG, "reset surface");
        if (binding == null || binding.rlAll == null) {
            return;
        }

        if (mediaPlayer == null) {
            return;
        }
        videoWidth = mediaPlayer.getVideoWidth();
        videoHeight = mediaPlayer.getVideoHeight();
        int areaWidth = surfaceWidth;
        int areaHeight = surfaceHeight;
        if (areaHeight == 0 || areaWidth == 0) {
            areaHeight = binding.rlAll.getMeasuredHeight();
            areaWidth = binding.rlAll.getMeasuredWidth();
        }
        // Without a known video size, e.g. before prepare, the layout is left as it is.
        if (videoWidth > 0 && videoHeight > 0) {
            LayoutParams layoutParams;
            float ratioSurface = areaHeight * 1.0f / areaWidth;
            float ratioVideo = videoHeight * 1.0f / videoWidth;
            // Ratios within 0.00001 count as equal, and then the container simply fills the
            // parent.
            if (Math.abs(ratioSurface - ratioVideo) < 0.00001) {
                layoutParams = (LayoutParams) binding.surfaceContainer.getLayoutParams();
                layoutParams.height = LayoutParams.MATCH_PARENT;
                layoutParams.width = LayoutParams.MATCH_PARENT;
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                binding.surfaceContainer.setLayoutParams(layoutParams);
                binding.videoSurface.getHolder().setFixedSize(videoWidth, videoHeight);
            } else if (ratioSurface < ratioVideo) {
                layoutParams = (LayoutParams) binding.surfaceContainer.getLayoutParams();
                layoutParams.height = areaHeight;
                layoutParams.width = (int) (ratioSurface / ratioVideo * areaWidth);
                int width = layoutParams.width;
                int height = layoutParams.height;
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                binding.surfaceContainer.setLayoutParams(layoutParams);
                binding.videoSurface.getHolder().setFixedSize(width, height);
            } else {
                layoutParams = (LayoutParams) binding.surfaceContainer.getLayoutParams();
                layoutParams.width = areaWidth;
                layoutParams.height = (int) (ratioVideo / ratioSurface * areaHeight);
                int width = layoutParams.width;
                int height = layoutParams.height;
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                binding.surfaceContainer.setLayoutParams(layoutParams);
                binding.videoSurface.getHolder().setFixedSize(width, height);
            }
            // The surface fills its resized container, so the container alone sets the visible
            // video box.
            layoutParams = (LayoutParams) binding.videoSurface.getLayoutParams();
            layoutParams.width = LayoutParams.MATCH_PARENT;
            layoutParams.height = LayoutParams.MATCH_PARENT;
            binding.videoSurface.setLayoutParams(layoutParams);
        }
    }

    /**
     * The first tick comes after 10 ms, then one every 1000 ms on the Timer thread. Each tick
     * posts its work to the main-looper handler, where the views and the player are read.
     */
    public void startProgressTimer() {
        if (progressTimer == null) {
            progressTimer = new Timer();
            progressTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (isSeeking) {
                        return;
                    }
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The surface was destroyed and its player released, so the ticks stop
                            // themselves.
                            if (mediaPlayer == null) {
                                stopProgressTimer();
                                return;
                            }

                            if (binding.tvStart != null && mediaPlayer.isPlaying()) {
                                long currentPosition = mediaPlayer.getCurrentPosition();
                                binding.tvStart.setText(formatTime(currentPosition));
                            }

                            if (binding.seekBar == null) {
                                return;
                            }

                            if (mediaPlayer == null) {
                                return;
                            }

                            if (!mediaPlayer.isPlaying()) {
                                return;
                            }

                            long duration = mediaPlayer.getDuration();
                            long position = mediaPlayer.getCurrentPosition();
                            if (duration == 0) {
                                return;
                            }

                            // Integer percent of the duration, e.g. 90000 ms of 360000 ms gives
                            // 25.
                            float progress = (float) (position * 100 / duration);
                            binding.seekBar.setProgress((int) progress);


                        }
                    }, 10);


                }
            }, 10, 1000);
        }
    }

    /**
     * Sets playState, which onPlayerPrepared reads to decide whether to resume after the surface
     * is recreated.
     */
    public void play() {
        Logger.log(TAG, "media play");
        if (!mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }

        playState = STATE_PLAYING;
        binding.ivPause.setVisibility(View.VISIBLE);
        binding.ivPlay.setVisibility(View.GONE);
        startProgressTimer();
    }

    /**
     * Stopping the timer here leaves the labels and seek bar at the paused position.
     */
    public void pause() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        playState = STATE_PAUSED;
        binding.ivPlay.setVisibility(View.VISIBLE);
        binding.ivPause.setVisibility(View.GONE);
        stopProgressTimer();
    }

    /**
     * Nulling the field lets startProgressTimer create a new timer later. With no timer running,
     * the call does nothing.
     */
    public void stopProgressTimer() {
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
    }

    /**
     * Data-binding presenter; the layout routes view clicks to onClick, which dispatches on the
     * view id.
     */
    public class ControlClickListener {
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.iv_play:
                    actionCounter = 0;
                    play();
                    break;
                case R.id.iv_pause:
                    actionCounter = 0;
                    pause();

                    break;
                case R.id.iv_full:
                    actionCounter = 0;

                    // Only the orientation is requested here. The orientation field changes later,
                    // in onConfigurationChanged or onPlayerPrepared.
                    if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                        Logger.log(TAG, "变横屏！");
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    } else {
                        Logger.log(TAG, "变竖屏！");
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }

                    break;
                // The ivLock selected state works as a lock flag. While locked, a tap only
                // shows or hides that button, not the menu.
                case R.id.rl_all:
                    Log.d(TAG, "rl_all onClick");
                    if (binding.ivLock.isSelected()) {
                        if (binding.ivLock.getVisibility() == View.GONE) {
                            showLock();
                            startHideCountdown();
                        } else {
                            hideLock();
                            stopHideCountdown();
                        }
                    } else {
                        if (binding.topBar.getVisibility() == View.GONE) {
                            showMenu();
                            startHideCountdown();
                        } else {
                            // A tap that follows a swipe seek keeps the menu the swipe showed and
                            // only restarts its countdown.
                            if (isSwipeSeeking) {
                                startHideCountdown();
                                isSwipeSeeking = false;
                            } else {
                                hideMenu();
                                stopHideCountdown();
                            }
                        }
                    }
                    break;
                // Locking freezes the current orientation and hides the menu; unlocking returns to
                // sensor-driven orientation and shows the menu with a countdown. The selected
                // state flips last, so isSelected still holds the state from before the tap.
                case R.id.iv_lock:
                    boolean isSelected = binding.ivLock.isSelected();
                    if (!isSelected) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
                        hideMenu();
                        stopHideCountdown();
                    } else {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                        showMenu();
                        startHideCountdown();
                    }
                    binding.ivLock.setSelected(!isSelected);
                    break;
                case R.id.back_layout:
                    finish();
                    break;
            }
        }
    }


    final String playStateKey = "play_state_key";
    final String curPositionKey = "cur_position_key";

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers start the player from a context that is not an activity.
     */
    public static void launch(Context context, String path, String title) {
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        intent.putExtra("video_path", path);
        intent.putExtra("video_title", title);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Play state values; playState holds one of them.
     */
    public final int STATE_IDLE = 0;
    public final int STATE_PLAYING = 1;
    public final int STATE_PAUSED = 2;

    /**
     * Stays STATE_IDLE until the first play or pause. Only STATE_PAUSED stops onPlayerPrepared
     * from playing.
     */
    public int playState = STATE_IDLE;
    /**
     * Position in milliseconds, saved when the surface is destroyed; 0 means prepare starts from
     * the beginning.
     */
    long savedPosition = 0;

    /**
     * Bound to the main looper so Timer-thread ticks and delayed layout work run on the UI thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Pauses the player directly rather than through pause(), so playState and the buttons still
     * show playing.
     */
    @Override
    protected void onPause() {
        super.onPause();

        stopProgressTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();

        }
    }

    /**
     * The flags hide the status and navigation bars and lay the content out beneath them. The
     * sticky immersive flag brings the bars back only briefly after a swipe from the edge.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (binding.videoSurface != null) {
            int uiFlags = binding.videoSurface.getSystemUiVisibility();
            uiFlags |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            uiFlags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            uiFlags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            uiFlags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            uiFlags |= View.SYSTEM_UI_FLAG_FULLSCREEN;
            uiFlags |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            binding.videoSurface.setSystemUiVisibility(uiFlags);

        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                resetSurface();
            }
        }, 100);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.log(TAG, "onConfigurationChanged mOrientation:" + newConfig.orientation);
        // Any configuration orientation other than portrait is treated as landscape.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else {
            orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        }
        updateFullscreenIcon();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                resetSurface();
            }
        }, 100);

    }


    /**
     * Synchronized with the timer task, because hideTicks is written from both threads. Only one
     * timer is created, and later calls just reset the count.
     */
    public synchronized void startHideCountdown() {
        hideTicks = 0;
        if (hideTimer == null){
            hideTimer = new Timer();
            hideTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    synchronized (VideoPlayerActivity.this) {
                        hideTicks += 1;
                        // With ticks at 0, 1000, 2000 and 3000 ms, the count reaches 4 on the
                        // fourth tick, so the controls hide about 3 s after the last reset.
                        if (hideTicks > hideTickLimit){
                            stopHideCountdown();
                            // The timer is cancelled from inside its own task, and the hiding is
                            // posted to the main thread because it animates views.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    hideMenu();
                                    hideLock();
                                }
                            }, 10);
                        }
                    }
                }
            },0,1000);
        }

    }
    /**
     * Cancelling and nulling lets the next startHideCountdown create a new timer; with none
     * running, it does nothing.
     */
    public synchronized void stopHideCountdown() {

        if (hideTimer != null){
            hideTimer.cancel();
            hideTimer = null;
        }
    }
    /**
     * Ticks, one per second, the controls stay visible; hiding happens once the count exceeds
     * this.
     */
    private final int hideTickLimit = 3; // 3s

    /**
     * The top and bottom bars slide 120 px and become GONE only when their animation ends. Clearing
     * earlier animations first stops an ended hide from overriding a later show.
     */
    public void hideMenu() {

        // Skips only when both bars are already gone. If just one is gone, all three views still
        // animate out.
        if (binding.topBar.getVisibility() == View.GONE && binding.rlBottom.getVisibility() == View.GONE){
            return;
        }
        binding.topBar.clearAnimation();
        binding.rlBottom.clearAnimation();
        binding.ivLock.clearAnimation();

        Log.d(TAG, "hideMenu");


        // -240 / 2 is -120 px, so the top bar slides up while the bottom bar below slides down by
        // the same amount.
        TranslateAnimation transTopBar = new TranslateAnimation(0,0, 0, -240 / 2);
        transTopBar.setDuration(300);
        transTopBar.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                binding.topBar.clearAnimation();
                binding.topBar.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        binding.topBar.startAnimation(transTopBar);

        TranslateAnimation transBottomBar = new TranslateAnimation(0,0, 0, 240 / 2);
        transBottomBar.setDuration(300);
        transBottomBar.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                binding.rlBottom.clearAnimation();
                binding.rlBottom.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        binding.rlBottom.startAnimation(transBottomBar);

        // The lock button slides 120 px to the left while the bars move out.
        TranslateAnimation transLeft = new TranslateAnimation(0, -240 / 2, 0, 0);
        transLeft.setDuration(300);
        transLeft.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                binding.ivLock.clearAnimation();
                binding.ivLock.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        binding.ivLock.startAnimation(transLeft);
    }

    public void showMenu() {

        // Returns only when both bars are already visible. The lock button is animated in only if
        // it is hidden.
        if (binding.topBar.getVisibility() == View.VISIBLE && binding.rlBottom.getVisibility() == View.VISIBLE){
            return;
        }


        Log.d(TAG, "showMenu");

        binding.topBar.clearAnimation();
        binding.rlBottom.clearAnimation();
        binding.ivLock.clearAnimation();

        // VISIBLE is set before startAnimation, so the bars are drawn from the 120 px offsets and
        // slide back to their laid-out places.
        binding.topBar.setVisibility(View.VISIBLE);
        binding.rlBottom.setVisibility(View.VISIBLE);


        TranslateAnimation transTopBar = new TranslateAnimation(0, 0, -240 / 2, 0);
        transTopBar.setDuration(300);
        binding.topBar.startAnimation(transTopBar);

        TranslateAnimation transBottomBar = new TranslateAnimation(0, 0, 240 / 2, 0);
        transBottomBar.setDuration(300);
        binding.rlBottom.startAnimation(transBottomBar);

        if (binding.ivLock.getVisibility() == View.VISIBLE) {
            return;
        }
        binding.ivLock.setVisibility(View.VISIBLE);

        TranslateAnimation transLeft = new TranslateAnimation(-240 / 2, 0, 0, 0);
        transLeft.setDuration(300);
        binding.ivLock.startAnimation(transLeft);
    }

    /**
     * Used while locked, when a tap shows only the lock button; it does nothing if the button is
     * already visible.
     */
    public void showLock() {
        if (binding.ivLock.getVisibility() == View.VISIBLE) {
            return;
        }
        Log.d(TAG, "showLock");

        binding.ivLock.clearAnimation();
        binding.ivLock.setVisibility(View.VISIBLE);

        TranslateAnimation transLeft = new TranslateAnimation(-240 / 2, 0, 0, 0);
        transLeft.setDuration(300);
        binding.ivLock.startAnimation(transLeft);

    }

    /**
     * The button becomes GONE only when the slide ends, so the tap handler's visibility check sees
     * VISIBLE until then.
     */
    public void hideLock() {
        if (binding.ivLock.getVisibility() == View.GONE) {
            return;
        }

        binding.ivLock.clearAnimation();
        Log.d(TAG, "hideLock");

        TranslateAnimation transLeft = new TranslateAnimation(0, -240 / 2, 0, 0);
        transLeft.setDuration(300);
        transLeft.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                binding.ivLock.clearAnimation();
                binding.ivLock.setVisibility(View.GONE);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        binding.ivLock.startAnimation(transLeft);
    }

    /**
     * Stops the progress timer and releases any player that surfaceDestroyed has not already
     * released.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopProgressTimer();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }

    }
}
