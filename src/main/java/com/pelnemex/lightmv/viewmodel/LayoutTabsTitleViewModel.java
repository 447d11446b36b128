/*
 * Gives the layout tab titles screen a view model whose one LiveData is seeded at construction
 * with a new default data object, so observers see a value at once.
 */
package com.pelnemex.lightmv.viewmodel;

import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.MutableLiveData;

import com.pelnemex.lightmv.viewmodel.livedata.LayoutTabsTitleData;

public class LayoutTabsTitleViewModel extends ViewModel {
    private MutableLiveData<LayoutTabsTitleData> tabsTitleLiveData = new MutableLiveData<>();

    public LayoutTabsTitleViewModel() {
        LayoutTabsTitleData tabsTitleData = new LayoutTabsTitleData();
        tabsTitleLiveData.setValue(tabsTitleData);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
    }
}
