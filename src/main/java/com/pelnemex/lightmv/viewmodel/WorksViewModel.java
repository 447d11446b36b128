/*
 * Keeps works state in one LiveData that the constructor fills with a new default instance, while
 * onCleared only defers to the base class.
 */
package com.pelnemex.lightmv.viewmodel;

import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.MutableLiveData;

import com.pelnemex.lightmv.viewmodel.livedata.WorksData;

public class WorksViewModel extends ViewModel {

    private MutableLiveData<WorksData> worksLiveData = new MutableLiveData<>();

    public WorksViewModel() {
        WorksData worksData = new WorksData();
        worksLiveData.setValue(worksData);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
    }
}
