/*
 * Collects a contact email and a feedback message and validates them. It then uploads them,
 * optionally with a zip of the log directory, on a background thread. The title bar holds the back
 * and send actions, and the email field hides the keyboard on Enter. The message field gets the
 * keyboard half a second after setup. submitFeedback checks the input on the UI thread.
 * uploadFeedback checks connectivity and starts the thread, which posts progress and outcome
 * toasts and clears the message on success.
 */
package com.pelnemex.lightmv.ui.activity;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.pelnemex.common.AppHandler;
import com.pelnemex.common.crypto.HashUtils;
import com.pelnemex.common.network.NetworkUtils;
import com.pelnemex.lightmv.databinding.EditBaseBinding;
import com.pelnemex.lightmv.ui.bar.TitleBar;
import com.pelnemex.lightmv.ui.util.ToastUtils;
import com.pelnemex.lightmv.ui.util.ViewUtils;
import com.pelnemex.lightmv.util.StorageUtil;
import com.pelnemex.sheyingtup.R;
import com.melvovan.sdk.upload.LogUploader;
import com.melvovan.file.zip.ZipUtils;

import java.io.File;
import java.util.UUID;

public class FeedbackActivity extends CommonActivity {

    private CommonActivity activity;
    private EditBaseBinding binding;
    /**
     * Keyboard service from the application context, shared by the Enter handler and the delayed
     * showSoftInput.
     */
    private InputMethodManager inputMethodManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = this;
        binding = DataBindingUtil.setContentView(activity, R.layout.activity_feedback);
        inputMethodManager = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        initViews(binding.getRoot());

    }


    private void initViews(View root) {
        TitleBar titleBar = TitleBar.create(root);
        titleBar.titleText.setText(R.string.user_feedback);
        titleBar.leftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishWithAnimation();
            }
        });

        titleBar.rightText.setText(R.string.send);
        titleBar.rightText.setVisibility(View.VISIBLE);
        titleBar.rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitFeedback();
            }
        });

        binding.etEmail.setTypeface(Typeface.DEFAULT);
        // HideReturnsTransformationMethod shows the email characters as typed, not masked.
        binding.etEmail.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        binding.etEmail.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                //点击键盘中的回车键，使输入法隐藏
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    inputMethodManager.hideSoftInputFromWindow(binding.etEmail.getWindowToken(), 0);
                }
                // Returning false lets the Enter event go on to the field's normal handling after
                // the keyboard is hidden.
                return false;
            }
        });

        // Runs 500 ms later; the isFinishing check skips the keyboard request if the screen is
        // closing by then.
        AppHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    inputMethodManager.showSoftInput(binding.etContent, 0);
                }
            }
        }, 500);

    }

    private void submitFeedback() {
        // Both inputs are trimmed, so entries made only of whitespace count as empty.
        String email = binding.etEmail.getText().toString().trim();
        String content = binding.etContent.getText().toString().trim();
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(email)) {
            ToastUtils.showToast(activity, getString(R.string.feedback_toast_no_null));
            return;
        }
        // The only format check is the presence of "@": "a@b" passes, "ab" fails.
        if (!email.contains("@")) {
            ToastUtils.showToast(activity, getString(R.string.email_format_error));
            return;
        }

        // Log files are always requested from this path.
        uploadFeedback(email, content, true);
    }

    private void uploadFeedback(final String contactEmail, final String content, final boolean includeLogFile){

        // Checked on the calling thread before any work; when offline it shows a toast and starts
        // no thread.
        if (!NetworkUtils.isConnected(this)) {
            ToastUtils.postToast(activity, getString(R.string.current_no_net));
            return;
        }

        Thread uploadThread = new Thread(new Runnable() {
            public void run() {

                ToastUtils.postToast(activity, getString(R.string.feedback_toast_uploading));

                // Stays null unless logs are requested and the log directory exists, and is then
                // passed as null to the uploader.
                String zipFilePath = null;
                File logDir = new File(StorageUtil.logPath);
                if (includeLogFile && logDir.exists()) {

                    // A hashed random UUID names the zip, so each upload writes a new file in
                    // appFilesPath.
                    String zipFileName = HashUtils.hash(UUID.randomUUID().toString()) + ".zip";
                    zipFilePath = StorageUtil.appFilesPath + File.separator + zipFileName;

                    String[] logPathList = {StorageUtil.logPath};
                    // Zips the whole log directory into that file.
                    ZipUtils.zipFiles(logPathList, zipFilePath);
                }

                // Blocking call on this worker thread; its boolean result chooses the success or
                // failure toast.
                boolean ret = LogUploader.postFeedbackWithFile(contactEmail,
                        content, zipFilePath, false);

                if (ret) {
                    // On success only the message field is cleared, through the main thread; the
                    // email stays.
                    ViewUtils.setTextOnMainThread(binding.etContent, "");
                    ToastUtils.postToast(activity, getString(R.string.feedback_toast_success_hint));
                } else {
                    ToastUtils.postToast(activity, getString(R.string.feedback_toast_upload_fail));
                }

            }
        });

        uploadThread.start();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finishWithAnimation();
    }

}
