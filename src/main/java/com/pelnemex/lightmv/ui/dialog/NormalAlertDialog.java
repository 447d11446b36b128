/*
 * Modal alert whose content text, button labels, line spacing and one- or two-button mode come
 * from a DialogInfo. Back presses and outside touches are ignored, so the user closes it only
 * through its close icon, sure or cancel control. Each of these dismisses first and then calls the
 * matching AlertListener method if one is set. After the views are bound, the window is widened to
 * 80% of the screen.
 */
package com.pelnemex.lightmv.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnemex.lightmv.ui.model.DialogInfo;
import com.pelnemex.sheyingtup.R;

public class NormalAlertDialog extends AlertDialog {

    Activity activity;
    TextView titleView;
    TextView sureView;
    TextView cancelView;
    ImageView  closeView;
    AlertListener listener;
    DialogInfo info;
    public NormalAlertDialog(Activity activity, DialogInfo info, AlertListener listener) {
        super(activity);
        this.activity = activity;
        this.listener = listener;
        this.info = info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requested before super.onCreate, because AlertDialog installs its content there and a
        // feature cannot be requested afterwards.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_alert);
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        getWindow().setWindowAnimations(R.style.myAlertstyle);

        initViews();
        setupWindow();

    }

    /**
     * 配置弹出屏幕宽度
     */

    private void setupWindow() {
        // Skips resizing if the activity is gone or finishing, leaving the default dialog width.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Display display = this.activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // Width is 80% of the display width, truncated, so 1080 px gives 864.
        p.width = (int) (display.getWidth() * 0.8);
        getWindow().setAttributes(p);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }


    private void initViews(){

        titleView = findViewById(R.id.title_tv);

        // setLineSpacing(1, 1) means 1 px extra and a multiplier of 1, replacing the TextView's
        // current spacing with nearly single spacing.
        if (!info.isHaveLineSpacing()){
            titleView.setLineSpacing(1,1);
        }

        titleView.setText(info.getStrContent());

        sureView = findViewById(R.id.tv_sure);
        sureView.setText(info.getStrSureBtn());

        cancelView = findViewById(R.id.tv_cancel);
        cancelView.setText(info.getStrCancelBtn());

        closeView = findViewById(R.id.iv_close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (listener != null){
                    listener.onClose();
                }
            }
        });

        // In single-button mode the cancel view is removed from layout, not just made invisible,
        // so its click listener set below cannot fire.
        if (!info.isTwoBtn()){
            cancelView.setVisibility(View.GONE);
        }

        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i("NormalAlertDialog","sure_btn");
                dismiss();
                if (listener != null){
                    listener.onSure();
                }
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i("NormalAlertDialog","cancel_btn");
                dismiss();
                if (listener !=null){
                    listener.onCancel();
                }
            }
        });
    }
}
