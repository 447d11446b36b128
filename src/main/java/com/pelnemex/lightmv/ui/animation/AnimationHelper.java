/*
 * Builds a combined entrance animation: a scale from 40% to full size around the view's centre,
 * played together with a fade from 0.4 to fully opaque, both lasting 300 ms.
 */
package com.pelnemex.lightmv.ui.animation;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;

public class AnimationHelper {

    public static AnimationSet createZoomFadeIn() {
        // Passing false lets each child keep its own interpolator. The scale therefore overshoots
        // past 1.0 before it settles, while the fade runs at a steady rate; a new set is built on
        // every call.
        AnimationSet animSet = new AnimationSet(false);

        // 放大动作：从0.4到1.0
        ScaleAnimation scaleAnim = new ScaleAnimation(
                0.4f, 1.0f,  // 起始X、终点X缩放倍数（40% -> 100%）
                0.4f, 1.0f,  // 起始Y、终点Y缩放倍数（40% -> 100%）
                Animation.RELATIVE_TO_SELF, 0.5f,  // 中心X点（相对自身的50%）
                Animation.RELATIVE_TO_SELF, 0.5f   // 中心Y点（相对自身的50%）
        );
        scaleAnim.setDuration(300);  // 动画时长(ms)
        scaleAnim.setFillAfter(false);  // 动画结束后不保持最终状态
        scaleAnim.setInterpolator(new OvershootInterpolator());

        // 渐显动作：从半透明到完全显示
        AlphaAnimation fadeIn = new AlphaAnimation(0.4f, 1.0f);  // 透明度从0.4到1(完全不透明)
        fadeIn.setDuration(300);  // 与缩放动画同时长
        fadeIn.setFillAfter(false);
        fadeIn.setInterpolator(new LinearInterpolator());  // 线性插值（匀速）

        // 将两个动作加入动画集合
        animSet.addAnimation(scaleAnim);
        animSet.addAnimation(fadeIn);

        return animSet;  // 返回组合后的动画
    }

}
