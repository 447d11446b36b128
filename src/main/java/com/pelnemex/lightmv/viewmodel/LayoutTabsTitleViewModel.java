package com.pelnemex.lightmv.viewmodel;

import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.k;

import com.pelnemex.lightmv.viewmodel.livedata.LayoutTabsTitleData;

/**
 * Holds one LayoutTabsTitleData that exists from construction, so the field is never empty.
 */
public class LayoutTabsTitleViewModel extends ViewModel {
    private k<LayoutTabsTitleData> tabsTitleLiveData = new k<>();

    public LayoutTabsTitleViewModel() {
        LayoutTabsTitleData tabsTitleData = new LayoutTabsTitleData();
        tabsTitleLiveData.a(tabsTitleData);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
    }
}
