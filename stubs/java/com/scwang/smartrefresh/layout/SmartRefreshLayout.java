// Small stand-in for the SmartRefreshLayout library (com.scwang.smartrefresh 1.x), written for
// this app: only the members the app calls.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * A frame around one scrolling content view (its first child). Pulling the content down while it
 * is at its top, by more than {@link #TRIGGER_DP} dp, calls onRefresh; pulling it up while it is
 * at its bottom calls onLoadMore. During the pull the content follows the finger at half speed
 * and springs back on release. While a refresh or load is running (until finishRefresh or
 * finishLoadMore), no new pull starts.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    /** Pull distance that fires a callback, in dp. */
    public static final int TRIGGER_DP = 60;

    private static final int NONE = 0;
    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = -1;

    private final int touchSlop;
    private final float triggerDistance;

    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean refreshing;
    private boolean loading;

    private float downY;
    private float pullStartY;
    private int pull = NONE;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = TRIGGER_DP * context.getResources().getDisplayMetrics().density;
    }

    @Override
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout finishRefresh(boolean success) {
        // The success flag is ignored in this stub, here and in finishLoadMore. The library uses
        // it to show the header or footer as succeeded or failed.
        refreshing = false;
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore(boolean success) {
        loading = false;
        return this;
    }

    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private boolean contentCanScroll(int direction) {
        View content = content();
        return content != null && content.canScrollVertically(direction);
    }

    private void offsetContent(float distance) {
        View content = content();
        if (content != null) {
            content.setTranslationY(distance);
        }
    }

    /**
     * Watches every touch before the children do, so the gesture is taken over even when the
     * content would keep it: once a pull starts, the content gets ACTION_CANCEL and the rest of
     * the gesture stays here.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pull = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (pull == NONE && isEnabled() && !refreshing && !loading) {
                    float dy = ev.getY() - downY;
                    if (dy > touchSlop && onRefreshListener != null && !contentCanScroll(-1)) {
                        pull = PULL_DOWN;
                    } else if (dy < -touchSlop && onLoadMoreListener != null && !contentCanScroll(1)) {
                        pull = PULL_UP;
                    }
                    if (pull != NONE) {
                        pullStartY = ev.getY();
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                        return true;
                    }
                }
                if (pull != NONE) {
                    float distance = Math.max(0f, (ev.getY() - pullStartY) * pull);
                    // Only the content moves in this stub. The library also shows a header or
                    // footer view in the gap.
                    offsetContent(pull * Math.min(distance / 2f, triggerDistance * 2f));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pull != NONE) {
                    int finished = pull;
                    pull = NONE;
                    offsetContent(0f);
                    float distance = (ev.getY() - pullStartY) * finished;
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && distance > triggerDistance) {
                        fire(finished);
                    }
                    return true;
                }
                break;
            default:
                if (pull != NONE) {
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void fire(int direction) {
        if (direction == PULL_DOWN && onRefreshListener != null) {
            refreshing = true;
            onRefreshListener.onRefresh(this);
        } else if (direction == PULL_UP && onLoadMoreListener != null) {
            loading = true;
            onLoadMoreListener.onLoadMore(this);
        }
    }
}
