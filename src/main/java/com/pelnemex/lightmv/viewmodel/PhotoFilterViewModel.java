package com.pelnemex.lightmv.viewmodel;

import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.k;

import com.pelnemex.lightmv.viewmodel.livedata.FilterItem;

/**
 * Holds one FilterItem that is created in the constructor, so the field always holds a value.
 */
public class PhotoFilterViewModel extends ViewModel {
    private k<FilterItem> filterLiveData = new k<>();

    public PhotoFilterViewModel() {
        FilterItem filterItem = new FilterItem();
        filterLiveData.a(filterItem);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
    }
}
