/*
 * Backs video editing with a view model whose single LiveData starts out holding a new default
 * edit-data object, set synchronously so it is readable right after creation.
 */
package com.pelnemex.lightmv.viewmodel;

import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.MutableLiveData;

import com.pelnemex.lightmv.viewmodel.livedata.VideoEditData;

public class VideoEditViewModel extends ViewModel {

    private MutableLiveData<VideoEditData> videoEditLiveData = new MutableLiveData<>();

    public VideoEditViewModel() {
        VideoEditData videoEditData = new VideoEditData();
        videoEditLiveData.setValue(videoEditData);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
    }
}
