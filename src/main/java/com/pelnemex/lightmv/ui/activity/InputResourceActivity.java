/*
 * Entry screen before photo import. It reads a TaskInfo from the "taskinfo" extra and works out
 * how many photos the template needs. It shows that count in the tip text. Tapping the import icon
 * forwards the same TaskInfo to PhotoActivity and closes this screen.
 */
package com.pelnemex.lightmv.ui.activity;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;

import com.pelnemex.lightmv.databinding.InputResourceActivityBinding;
import com.pelnemex.lightmv.viewmodel.livedata.TaskInfo;
import com.pelnemex.sheyingtup.R;

public class InputResourceActivity extends CommonActivity {

    private InputResourceActivityBinding binding;

    private CommonActivity activity;

    private TaskInfo taskInfo;
    /**
     * Kept at 4 when no scene has a fixed unit count of 0.
     */
    private int photoCount = 4;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = this;
        taskInfo = getIntent().getParcelableExtra("taskinfo");
        // Scans every scene, and each one with getFixedUnitNum() == 0 overwrites photoCount with
        // its minimum, so the last such scene wins. Scenes (fixed 0, min 6) then (fixed 0, min 8)
        // give 8.
        for(int i = 0; i < taskInfo.getProjectFile().getScenes().size(); i++) {
            if(taskInfo.getProjectFile().getScenes().get(i).getFixedUnitNum() == 0) {
                photoCount = taskInfo.getProjectFile().getScenes().get(i).getMinUnitNum();
            }
        }

        binding = DataBindingUtil.setContentView(activity, R.layout.activity_input_resource);
        // Replaces every "4" in the tip string with the computed count, so a count of 8 turns each
        // "4" into "8".
        binding.tvTips.setText(getString(R.string.template_photos).replaceAll("4", photoCount +""));
        binding.setResource(new InputResourceClickHandler());

    }

    public class InputResourceClickHandler {

        public void handleClick(View view) {

            switch(view.getId()) {

                case R.id.iv_close:

                    finishWithAnimation();
                    break;

                case R.id.iv_input_files:

                    Intent intent = new Intent(InputResourceActivity.this, PhotoActivity.class);
                    intent.putExtra("taskinfo", taskInfo);
                    startActivity(intent);
                    // Finishing right after starting PhotoActivity removes this screen from the
                    // back stack.
                    finishWithAnimation();

                    break;


            }

        }

    }


}
