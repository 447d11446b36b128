/*
 * Shows a message with confirm and cancel buttons, plus an optional caller-supplied view, in a
 * titleless dialog. The constructor only stores the texts, listener and view. The views are looked
 * up and filled in onCreate, so the stored values must be set before the dialog is first shown.
 * The confirm result decides whether the dialog closes.
 */
package com.pelnemex.lightmv.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnemex.sheyingtup.R;

public class ConfirmDialog extends Dialog {

    TextView titleView;

    ConfirmListener listener;

    View customView;

    String confirmText;

    String cancelText;

    String messageText;

    Context context;

    public ConfirmDialog(Context context, String message, String confirm, String cancel, ConfirmListener listener, View customView) {
        super(context);

        this.context = context;
        this.listener = listener;
        this.customView = customView;
        this.confirmText = confirm;
        this.cancelText = cancel;
        this.messageText = message;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView, since a window feature cannot be requested after content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dialog_normal2_layout);

        setupViews();
    }

    private void setupViews() {

        Button okButton = findViewById(R.id.dialog_ok_btn);
        Button cancelButton = findViewById(R.id.dialog_cancel_btn);
        titleView = findViewById(R.id.tv_title);
        titleView.setText(messageText);
        okButton.setText(confirmText);
        cancelButton.setText(cancelText);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With no listener, neither button closes the dialog.
                if (listener == null) {
                    return;
                }
                // Returning false keeps the dialog open, letting the listener reject values read
                // from the custom view.
                if (listener.onConfirm()) {
                    dismiss();
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener == null) {
                    return;
                }
                // Dismissed before onCancel runs, so the listener sees the dialog already closing.
                dismiss();

                listener.onCancel();
            }
        });


        // Exceptions from addView, such as the custom view already having a parent, are printed
        // and swallowed, leaving the dialog without that view.
        RelativeLayout contentLayout = findViewById(R.id.dialog_LinearLayout);
        try{
            if(customView != null){
                contentLayout.addView(customView);
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }


    public interface ConfirmListener {
        /**
         * 点击了确定按钮回调,在这里可以获取dialog中自定义UI的值
         */
        boolean onConfirm();

        /**
         * 点击了取消按钮回调
         */
        void onCancel();
    }
}
