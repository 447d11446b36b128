/*
 * Edits the text of one scene. It reads a ScenesUnit and position from the intent, binds the unit
 * to the layout, limits the input field and shows a placeholder or the preview image. Confirm
 * writes the typed text into the unit and returns it with its position as result code 1. Close
 * finishes without a result, while reset and clear change only the input field.
 */
package com.pelnemex.lightmv.ui.activity;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.pelnemex.lightmv.databinding.EditTextBinding;
import com.pelnemex.lightmv.viewmodel.livedata.ScenesUnit;
import com.pelnemex.sheyingtup.R;
import com.bumptech.glide.Glide;

public class EditTextActivity extends CommonActivity  {

    private EditTextBinding binding;

    private CommonActivity activity;

    private String tag = "EditTextActivity";

    private ScenesUnit sceneUnit;
    private int position;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = this;

        Intent intent = getIntent();
        sceneUnit = intent.getParcelableExtra("unit");
        // Defaults to 1 if the caller sent none; it goes back unchanged in the result.
        position = intent.getIntExtra("position", 1);

        binding = DataBindingUtil.setContentView(activity, R.layout.edit_text);
        binding.setHandler(new EditTextClickHandler());
        binding.setScenes(sceneUnit);
        // The input length cap comes from the unit's getDefaultUnitNum().
        binding.inputEdit.setMaxLength(sceneUnit.getDefaultUnitNum());

        // Text scenes with no preview URL get a centred placeholder; every other case, including a
        // non-text scene with an empty URL, goes to Glide.
        if("text".equals(sceneUnit.type) && TextUtils.isEmpty(sceneUnit.previewUrl)){
            binding.editIcon.setImageResource(R.mipmap.defaulttext);
            binding.editIcon.setScaleType(ImageView.ScaleType.CENTER);
        } else {
            Glide.with(binding.editIcon.getContext())
                    .asBitmap()
                    .load(sceneUnit.previewUrl)
                    .into(binding.editIcon);
        }

    }

    public class EditTextClickHandler {

        public void handleClick(View view) {

            switch(view.getId()) {
                case R.id.ibt_close:
                    finishWithAnimation();
                    break;
                case R.id.tvp_reset:
                    // Restores the default in the field only; sceneUnit itself changes only on
                    // confirm.
                    binding.inputEdit.getContent().setText(sceneUnit.getDefaultValue());
                    break;
                case R.id.tvp_delete_all:
                    binding.inputEdit.getContent().setText("");

                    break;

                case R.id.ibt_editT_sure:
                    // The edited text is written into the unit before the unit is put into the
                    // result.
                    sceneUnit.setValue(binding.inputEdit.getContent().getText().toString());
                    Intent intent = new Intent();
                    intent.putExtra("unit", sceneUnit);
                    intent.putExtra("position", position);
                    // Code 1 tells text edits apart from photo edits, which return 2.
                    setResult(1, intent);
                    finishWithAnimation();
                    break;
            }

        }

    }
}
