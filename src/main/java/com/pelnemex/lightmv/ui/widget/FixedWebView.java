/*
 * Builds a WebView that configures its own settings, cookies and a JavaScript toast bridge when
 * constructed, and shares vertical drags with a scrolling parent. The constructor runs
 * initWebSetting, whose client keeps scale in step with page zoom. onTouchEvent reads scale
 * through isAtBottom and, with isAtTop, decides on each move whether the parent may take the
 * gesture. onPause and onResume use state so the pause and resume work runs once per transition,
 * and repeated lifecycle calls do nothing.
 */
package com.pelnemex.lightmv.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

public class FixedWebView extends WebView {
    /**
     * 1 means resumed and 2 paused; starting at 1 makes the first onResume return early, so the
     * view counts as running from construction.
     */
    private int state = 1;
    /**
     * Position of the last ACTION_DOWN; every ACTION_MOVE compares its y against this to find the
     * drag direction, so it is not updated while the finger moves.
     */
    private PointF touchStart = new PointF();
    /**
     * Last answer passed to requestDisallowInterceptTouchEvent; true keeps the gesture in this
     * view, false lets the parent intercept.
     */
    private boolean disallowIntercept = true;
    private float scale = 1;

    public FixedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebSetting(context);
    }

    @JavascriptInterface
    @SuppressLint("JavascriptInterface")
    public void initWebSetting(Context context) {
        // If getSettings returns null, everything below is skipped, including the scrollbar,
        // bridge and client setup.
        WebSettings webSettings = this.getSettings();
        if (webSettings != null) {
            //设置编码
            webSettings.setDefaultTextEncodingName("utf-8");
            //同一个webview多窗口支持
            webSettings.setSupportMultipleWindows(false);
            //支持JS
            webSettings.setJavaScriptEnabled(true);
            //允许JS自动打开窗口
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            //支持插件
            webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
            //保存表单数据
            webSettings.setSaveFormData(true);
            //保存密码
            webSettings.setSavePassword(true);
            //设置webview可视区域大小
            webSettings.setUseWideViewPort(true);
            //设置Wview的显示模式
            webSettings.setLoadWithOverviewMode(true);
            //支持缩放
            webSettings.setSupportZoom(true);
            //启用内置缩放
            webSettings.setBuiltInZoomControls(true);
            //隐藏缩放按钮
            webSettings.setDisplayZoomControls(false);
            //设置Cache模式
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            //设置webview是否可以访问content
            webSettings.setAllowContentAccess(true);
            //设置是否允许WebView使用File协议
            webSettings.setAllowFileAccess(true);
            //设置是否支持自动加载图片
            webSettings.setLoadsImagesAutomatically(true);
            //设置是否支持应用缓存
            webSettings.setAppCacheEnabled(true);
            //设置应用缓存路径
            webSettings.setAppCachePath(context.getDir("cache", Context.MODE_PRIVATE).getPath());
            //设置数据库是否可用 JavaScript的localStorage对象需要数据库支持,缺省值为false
            webSettings.setDatabaseEnabled(true);
            //适应h5本地化(H5本地存储要开启DOM缓存)
            webSettings.setDomStorageEnabled(true);
            //设置地理位置是否可用，缺省值为false
            webSettings.setGeolocationEnabled(true);

            CookieManager cookieManager = CookieManager.getInstance();
            //允许cookie
            cookieManager.setAcceptCookie(true);

            //webview的设置
            this.setScrollBarStyle(SCROLLBARS_INSIDE_OVERLAY);
            //设置滚动条
            this.setScrollbarFadingEnabled(true);
            this.setVerticalScrollBarEnabled(false);
            this.setHorizontalScrollBarEnabled(false);
            //设置加载进来的网页自适应手机屏幕；默认设置100%
            this.setInitialScale(100);
            //开启绘图缓存
            this.setDrawingCacheEnabled(true);
            //添加js和java交互
            this.addJavascriptInterface(new ToastBridge(context), "androidAPI");
            // The client exists to keep scale current; isAtBottom multiplies content height by it.
            // Until the first onScaleChanged call, scale is the initial 100%.
            this.setWebViewClient(new WebViewClient() {
                @Override
                public void onScaleChanged(WebView view, float oldScale, float newScale) {
                    super.onScaleChanged(view, oldScale, newScale);
                    // Storing the zoom lets isAtBottom measure content height in screen pixels;
                    // with a stale value of 1, a zoomed-in page would be judged at the bottom too
                    // early.
                    scale = newScale;
                }
            });
        }

    }

    public class ToastBridge {
        private Context context;
        public ToastBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void showToast(String str) {
            Toast.makeText(context, str, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onResume() {
        // Already resumed: returning here keeps super.onResume and resumeTimers from running
        // twice.
        if (state == 1) {
            return;
        }
        state = 1;
        super.onResume();
        // resumeTimers restarts timers for every WebView in the process, pairing with the
        // process-wide pauseTimers in onPause.
        resumeTimers();
    }

    @Override
    public void onPause() {
        if (state == 2) {
            return;
        }
        state = 2;
        super.onPause();
        pauseTimers();
    }

    public int getState() {
        return state;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float y;

        switch (ev.getAction()){

            case MotionEvent.ACTION_DOWN:
                disallowIntercept = true;
                touchStart.x = ev.getX();
                touchStart.y = ev.getY();
                // Claims the gesture at once, so the parent cannot take the first moves before the
                // direction is known.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            //手指移动
            case MotionEvent.ACTION_MOVE:
                // Reads the y of the highest-index pointer, so with two fingers down the later
                // finger drives the decision.
                y = ev.getY(ev.getPointerCount()-1);
                // At the bottom, the drag goes to the parent unless the finger has moved down from
                // its start, which scrolls the page back up.
                if(isAtBottom()){
                    disallowIntercept = false;
                }
                //向上滑动
                if(isAtBottom() && touchStart.y - y < 0){
                    disallowIntercept = true;
                }
                // The top checks run after the bottom ones, so when the page fits the view and
                // both are true the top rule decides; for example, start y 500 and now 450 at the
                // top gives 500 - 450 = 50 > 0, a drag into the page, so the view keeps it.
                if(isAtTop()){
                    disallowIntercept = false;
                }
                //向下滑动
                if(isAtTop() && touchStart.y - y > 0){
                    disallowIntercept = true;
                }
                getParent().requestDisallowInterceptTouchEvent(disallowIntercept);
                break;
            //手指松开（离开屏幕）
            case MotionEvent.ACTION_UP:
                // Reset here so the next gesture starts from a fresh ACTION_DOWN decision.
                disallowIntercept = false;
                y = ev.getY(ev.getPointerCount()-1);
                if(touchStart.y - y > 10){
                    getScrollY();
                }
                break;
            }

        // Every event is still passed on, so scrolling and zoom work whatever the parent was told.
        return super.onTouchEvent(ev);
    }

    //判断WebView是否滚动到底部
    private boolean isAtBottom(){
        // Scales content height to pixels and allows under one pixel of slack; for example, 1000
        // at scale 2 gives 2000, and with height 800 and scrollY 1200, 2000 - 2000 = 0 < 1, so it
        // counts as the bottom.
        return getContentHeight() * scale - (getHeight() + getScrollY()) < 1;
    }

    //判断WebView是否滚动到顶部
    private boolean isAtTop() {
        return getScrollY() == 0;
    }
}
