/*
 * Stores the activity and the edit-photo binding for a dialog whose init step has no body, so
 * creating one only keeps these two references.
 */
package com.pelnemex.lightmv.ui.dialog;

import com.pelnemex.lightmv.databinding.EditPhotoBinding;
import com.pelnemex.lightmv.ui.activity.CommonActivity;

public class EditPhotoDialog {
    private String tag = "EditPhotoDlg";
    private CommonActivity activity;
    private EditPhotoBinding binding;

    public EditPhotoDialog(CommonActivity activity, EditPhotoBinding binding) {
        this.activity = activity;
        this.binding = binding;
        init();
    }

    public static EditPhotoDialog create(CommonActivity activity, EditPhotoBinding binding) {
        return new EditPhotoDialog(activity, binding);
    }

    private void init() {
    }

}
