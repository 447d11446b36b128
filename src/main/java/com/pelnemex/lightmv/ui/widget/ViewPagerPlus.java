/*
 * A ViewPager whose swipe handling stays off until setCanScroll(true) is called. The flag gates
 * only touch events, so setCurrentItem still changes pages from code.
 */
package com.pelnemex.lightmv.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ViewPagerPlus extends ViewPager {

	private boolean canScroll = false;

	public ViewPagerPlus(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}

	public void setCanScroll(boolean canScroll) {
		this.canScroll = canScroll;
	}

	@Override
	public void scrollTo(int x, int y) {
		super.scrollTo(x, y);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (canScroll) {
			return super.onTouchEvent(ev);
		}

		return false;
	}

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
	public void setCurrentItem(int item) {
		super.setCurrentItem(item);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While scrolling is disabled, returning false means the pager neither consumes nor
		// intercepts touches, so they stay with its child views.
		if (canScroll) {
			return super.onInterceptTouchEvent(ev);
		}

		return false;
	}
}
