/*
 * Video edit screen whose onCreate only inflates its layout through data binding. It holds a play
 * flag, a current position and a trim range from startTime to endTime for CutPlayClickHandler to
 * read.
 */
package com.pelnemex.lightmv.ui.activity;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;

import com.pelnemex.lightmv.databinding.EditVideoBinding;
import com.pelnemex.sheyingtup.R;

public class EditVideoActivity extends CommonActivity {

    private EditVideoBinding binding;

    private CommonActivity activity;

    private static String logTag = "EditVideoActivity";

    private long startTime;
    private long endTime;
    boolean isPlaying = false;
    int currentPosition = 0;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = this;

        binding = DataBindingUtil.setContentView(activity, R.layout.activity_video_edit);

    }



    /**
     * On a play tap, a non-zero currentPosition inside the inclusive range startTime to endTime
     * resets to 0. With start 1000 and end 5000, for example, 3000 becomes 0 and 6000 is kept.
     */
    public class CutPlayClickHandler {

        EditVideoActivity activity;

        public void handleClick(View view) {

            switch(view.getId()) {
                case R.id.iv_cut_play:
                    if (activity.currentPosition != 0 && activity.currentPosition >= activity.startTime && activity.currentPosition <= activity.endTime)
                        activity.currentPosition = 0;
                    break;
            }

        }

    }

}
