/*
 * Text-entry dialog with an EditText seeded from optional default text, confirm and cancel
 * buttons, and an optional extra view. On confirm the current text goes to
 * InputListener.onConfirm, whose result decides whether the dialog closes. Cancel always closes
 * it, whether or not a listener is set.
 */
package com.pelnemex.lightmv.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.pelnemex.sheyingtup.R;

public class InputDialog extends Dialog {

    InputListener listener;

    View customView;

    String confirmText;

    String cancelText;

    String defaultText;

    Context context;

    EditText inputView;

    public InputDialog(Context context, String confirm, String cancel, String defaultText, InputListener listener, View customView) {
        super(context);

        this.context = context;
        this.listener = listener;
        this.customView = customView;
        this.confirmText = confirm;
        this.cancelText = cancel;
        this.defaultText = defaultText;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dialog_normal_layout);

        setupViews();
    }

    private void setupViews() {

        Button okButton = findViewById(R.id.dialog_ok_btn);
        Button cancelButton = findViewById(R.id.dialog_cancel_btn);
        inputView = findViewById(R.id.et_input);
        // A null or empty default leaves the field blank; otherwise the whole text is selected, so
        // typing replaces it.
        if (!TextUtils.isEmpty(defaultText)){
            inputView.setText(defaultText);
            inputView.selectAll();
        }
        okButton.setText(confirmText);
        cancelButton.setText(cancelText);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without a listener, confirm is ignored and the dialog stays open.
                if(listener == null) return;
                // The text is read at click time; returning false keeps the dialog open, e.g. to
                // reject an empty name.
                if(listener.onConfirm(inputView.getText().toString())){
                    dismiss();
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Unlike ConfirmDialog, onCancel is called before dismiss, and the dialog closes
                // even when no listener is set.
                if (listener != null) {
                    listener.onCancel();
                }

                dismiss();

            }
        });

        // A failing addView, for example when the custom view already has a parent, is only
        // printed, and the dialog shows without that view.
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


    public interface InputListener{
        /**
         * 点击了确定按钮回调,在这里可以获取dialog中自定义UI的值
         */
        boolean onConfirm(String inputText);

        /**
         * 点击了取消按钮回调
         */
        void onCancel();
    }
}
