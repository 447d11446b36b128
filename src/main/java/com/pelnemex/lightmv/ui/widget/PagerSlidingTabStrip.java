package com.pelnemex.lightmv.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 与 ViewPager 联动的标签栏：每页一个文字标签，选中标签下方画指示线，整条标签栏底部画一条细线
 */

public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * Told the new page whenever the selected page changes, so a popup list of the same pages can
     * move its selection along.
     */
    public interface PopupStateListener {
        void onPopupStateRefresh(int position);
    }

    private final LinearLayout tabsContainer;
    private final Paint rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private ViewPager pager;
    private PopupStateListener popupStateListener;

    /** The page the indicator starts from and how far (0..1) it has moved toward the next one. */
    private int scrollPosition = 0;
    private float scrollOffset = 0f;
    private int selectedPosition = 0;
    /** Set when the selected tab should be scrolled into view once the tabs have been laid out. */
    private boolean scrollPending = false;

    private boolean shouldExpand = false;
    private boolean allCaps = true;
    private int indicatorColor = 0xFF666666;
    private int underlineColor = 0x1A000000;
    private int dividerColor = 0x1A000000;
    private int indicatorHeight;
    private int underlineHeight;
    private int indicatorPadding = 0;
    private int dividerWidth;
    private int dividerPadding;
    private int tabPadding;
    private int textSize;
    private int textColor = 0xFF666666;
    private int selectedTextColor = 0xFF666666;
    private int tabBackgroundRes = 0;

    /**
     * Kept in one field so setViewPager can detach it from the previous pager.
     */
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // position is the leftmost visible page and positionOffset how far (0..1) the next one
            // has come in. dispatchDraw slides the indicator between them.
            scrollPosition = position;
            scrollOffset = positionOffset;
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            selectPosition(position);
            // The popup is told after the tabs have been updated.
            if (popupStateListener != null) {
                popupStateListener.onPopupStateRefresh(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Once scrolling stops, snap to the current page so no leftover fraction keeps the
            // indicator between tabs.
            if (state == ViewPager.SCROLL_STATE_IDLE && pager != null) {
                scrollPosition = pager.getCurrentItem();
                scrollOffset = 0f;
                invalidate();
            }
        }
    };

    public PagerSlidingTabStrip(Context context) {
        super(context);
        tabsContainer = init(context);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        tabsContainer = init(context);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        tabsContainer = init(context);
    }

    /**
     * Called from every constructor; it returns the container so the final field can be assigned
     * there.
     */
    private LinearLayout init(Context context) {
        // Filling the viewport keeps the container at least as wide as the strip, which expanded
        // tabs need to share the width.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);

        indicatorHeight = dp(3);
        underlineHeight = dp(1);
        dividerWidth = dp(1);
        dividerPadding = dp(12);
        tabPadding = dp(12);
        // Converted to pixels once; tabs apply it with COMPLEX_UNIT_PX so it is not scaled twice.
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics());

        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        addView(container);
        return container;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /**
     * Follows the given pager from now on and builds one tab per page of its current adapter.
     * Calling it again (also with the same pager) replaces the earlier link.
     */
    public void setViewPager(ViewPager pager) {
        // Detaching first also keeps the listener from being added twice when the same pager is
        // passed again.
        if (this.pager != null) {
            this.pager.removeOnPageChangeListener(pageListener);
        }
        this.pager = pager;
        if (pager != null) {
            pager.addOnPageChangeListener(pageListener);
        }
        refreshTabs();
    }

    /**
     * Rebuilds the tabs from the pager's adapter and marks the pager's current page as selected.
     */
    public void refreshTabs() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager == null ? null : pager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            // A null title becomes an empty tab so tab i always matches page i.
            addTab(i, title == null ? "" : title);
        }
        int current = pager == null ? 0 : pager.getCurrentItem();
        scrollPosition = current;
        scrollOffset = 0f;
        // Set before updateTabStyles so the colours are right on the first pass.
        selectedPosition = current;
        updateTabStyles();
        selectPosition(current);
    }

    private void addTab(final int position, CharSequence title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is fixed when the tab is built, so the tabs must be rebuilt with
                // refreshTabs when the adapter's pages change.
                if (pager != null) {
                    pager.setCurrentItem(position);
                }
            }
        });
        tabsContainer.addView(tab, position, tabLayoutParams());
    }

    private LinearLayout.LayoutParams tabLayoutParams() {
        if (shouldExpand) {
            return new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
        }
        return new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }

    /** Re-applies the current style settings to every tab. */
    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            // Every child is a TextView made by addTab.
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tab.setAllCaps(allCaps);
            // 0 leaves each tab's background as it already is.
            if (tabBackgroundRes != 0) {
                tab.setBackgroundResource(tabBackgroundRes);
            }
        }
        updateTabColors();
    }

    /** The selected tab gets the selected text colour, every other tab the normal one. */
    private void updateTabColors() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setTextColor(i == selectedPosition ? selectedTextColor : textColor);
        }
        invalidate();
    }

    private void selectPosition(int position) {
        selectedPosition = position;
        updateTabColors();
        // Marked pending first; the flag is cleared only when the scroll actually happens,
        // otherwise onLayout retries.
        scrollPending = true;
        scrollToSelectedTab();
    }

    /** Scrolls so the selected tab sits in the middle of the strip, as far as the content allows. */
    private void scrollToSelectedTab() {
        if (selectedPosition < 0 || selectedPosition >= tabsContainer.getChildCount()) {
            return;
        }
        View tab = tabsContainer.getChildAt(selectedPosition);
        if (tab.getWidth() == 0) {
            // Not laid out yet; onLayout tries again.
            return;
        }
        scrollPending = false;
        // Example: a strip 400 wide and a tab at left 500, 100 wide, scroll to 350, putting the
        // tab centre at 200. HorizontalScrollView clamps to the content range.
        smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (scrollPending) {
            scrollToSelectedTab();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int height = getHeight();
        // The canvas is in scrolled content coordinates, so the underline spans the full tab row
        // when it is wider than the strip.
        int contentWidth = Math.max(getWidth(), tabsContainer.getWidth());

        // Thin line along the whole strip.
        if (underlineHeight > 0) {
            rectPaint.setColor(underlineColor);
            canvas.drawRect(0, height - underlineHeight, contentWidth, height, rectPaint);
        }

        int count = tabsContainer.getChildCount();
        if (count == 0) {
            return;
        }

        // Dividers between neighbouring tabs.
        if (Color.alpha(dividerColor) != 0 && dividerWidth > 0) {
            dividerPaint.setColor(dividerColor);
            // count - 1 dividers, each centred on the right edge of a tab; the last tab gets none.
            for (int i = 0; i < count - 1; i++) {
                View tab = tabsContainer.getChildAt(i);
                canvas.drawRect(tab.getRight() - dividerWidth / 2f, dividerPadding,
                        tab.getRight() + dividerWidth / 2f, height - dividerPadding, dividerPaint);
            }
        }

        // Indicator under the current tab, sliding toward the next one while the pager scrolls.
        if (indicatorHeight > 0 && scrollPosition >= 0 && scrollPosition < count) {
            View current = tabsContainer.getChildAt(scrollPosition);
            float left = current.getLeft();
            float right = current.getRight();
            // Example: current 0..100, next 100..250, offset 0.5: the indicator runs from 50 to
            // 175.
            if (scrollOffset > 0f && scrollPosition < count - 1) {
                View next = tabsContainer.getChildAt(scrollPosition + 1);
                left += (next.getLeft() - left) * scrollOffset;
                right += (next.getRight() - right) * scrollOffset;
            }
            // The padding narrows the line on both sides, but never below nothing.
            float inset = Math.min(indicatorPadding, (right - left) / 2f);
            rectPaint.setColor(indicatorColor);
            canvas.drawRect(left + inset, height - indicatorHeight, right - inset, height, rectPaint);
        }
    }

    /** When true the tabs share the strip's width equally; otherwise each is as wide as its title. */
    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        // Existing tabs get new params here; tabs added later pick them up in addTab.
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            tabsContainer.getChildAt(i).setLayoutParams(tabLayoutParams());
        }
    }

    /** Colour of the dividers between tabs; 0 (transparent) draws none. */
    public void setDividerColor(int color) {
        this.dividerColor = color;
        invalidate();
    }

    public void setUnderlineHeight(int px) {
        this.underlineHeight = px;
        invalidate();
    }

    public void setIndicatorHeight(int px) {
        this.indicatorHeight = px;
        invalidate();
    }

    /** Space in pixels between each end of the indicator and the edges of its tab. */
    public void setIndicatorPadding(int px) {
        this.indicatorPadding = px;
        invalidate();
    }

    /** Tab text size in pixels. */
    public void setTextSize(int px) {
        this.textSize = px;
        updateTabStyles();
    }

    public void setAllCaps(boolean allCaps) {
        this.allCaps = allCaps;
        updateTabStyles();
    }

    public void setIndicatorColorResource(int resId) {
        // Colour resources are resolved once, at call time.
        this.indicatorColor = ContextCompat.getColor(getContext(), resId);
        invalidate();
    }

    public void setUnderlineColor(int color) {
        this.underlineColor = color;
        invalidate();
    }

    public void setTextColorResource(int resId) {
        this.textColor = ContextCompat.getColor(getContext(), resId);
        updateTabColors();
    }

    public void setSelectedTextColorResource(int resId) {
        this.selectedTextColor = ContextCompat.getColor(getContext(), resId);
        updateTabColors();
    }

    /** Background drawable resource set on every tab. */
    public void setTabBackground(int resId) {
        this.tabBackgroundRes = resId;
        updateTabStyles();
    }

    public void setPopupStateListener(PopupStateListener listener) {
        this.popupStateListener = listener;
    }
}
