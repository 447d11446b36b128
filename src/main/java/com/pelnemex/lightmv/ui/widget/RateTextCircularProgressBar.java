/*
 * Stacks a circular progress bar and a centered white TextView in one FrameLayout. It registers
 * itself as the bar's progress listener, so each progress change rewrites the text as a
 * whole-number percentage.
 */
package com.pelnemex.lightmv.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 带文字的圆形进度条
 *
 */

public class RateTextCircularProgressBar extends FrameLayout implements
        CircularProgressBar.ProgressChangeListener {

    private CircularProgressBar progressBar;

    private TextView textView;

    public RateTextCircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        progressBar = new CircularProgressBar(getContext());
        addView(progressBar);
        // The same LayoutParams object is given to both children, so both fill this layout and
        // share one center. The text draws above the bar because it is added second.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        progressBar.setLayoutParams(lp);

        textView = new TextView(getContext());
        addView(textView);
        textView.setLayoutParams(lp);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(20);

        progressBar.setOnProgressChangeListener(this);
    }


    public void setMax(int max) {
        progressBar.setMax(max);
    }

    public void setCircularColor(int color) {
        progressBar.setPrimaryColor(color);
    }

    public CircularProgressBar getCircularProgressBar() {
        return progressBar;
    }

    public void setTextSize(float textSize) {
        textView.setTextSize(textSize);
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    @Override
    public void onProgressChange(int progress, int max, float rate) {
        // The rate is scaled and truncated, not rounded: a rate of 0.456 gives 45.6, which is cast
        // to 45 and shown as "45%".
        textView.setText(String.valueOf(((int)(rate * 100)) + "%"));
    }
}
