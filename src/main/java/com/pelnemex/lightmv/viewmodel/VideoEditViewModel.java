package com.pelnemex.lightmv.viewmodel;

import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.k;

import com.pelnemex.lightmv.viewmodel.livedata.VideoEditData;

/**
 * Holds one VideoEditData that is created in the constructor, so the field always holds a value.
 */
public class VideoEditViewModel extends ViewModel {

    private k<VideoEditData> videoEditLiveData = new k<>();

    public VideoEditViewModel() {
        VideoEditData videoEditData = new VideoEditData();
        videoEditLiveData.a(videoEditData);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
    }
}
