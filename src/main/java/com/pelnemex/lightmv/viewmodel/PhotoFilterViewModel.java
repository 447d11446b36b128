/*
 * Holds a photo filter view model with a single LiveData that already contains a fresh default
 * filter item once the constructor returns.
 */
package com.pelnemex.lightmv.viewmodel;

import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.MutableLiveData;

import com.pelnemex.lightmv.viewmodel.livedata.FilterItem;

public class PhotoFilterViewModel extends ViewModel {
    private MutableLiveData<FilterItem> filterLiveData = new MutableLiveData<>();

    public PhotoFilterViewModel() {
        FilterItem filterItem = new FilterItem();
        filterLiveData.setValue(filterItem);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
    }
}
