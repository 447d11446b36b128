/*
 * Keeps user data in one LiveData for a view model, filled in the constructor with a new default
 * instance; setValue there requires the main thread.
 */
package com.pelnemex.lightmv.viewmodel;

import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.MutableLiveData;

import com.pelnemex.lightmv.viewmodel.livedata.UserData;

public class UserViewModel extends ViewModel {
    private MutableLiveData<UserData> userLiveData = new MutableLiveData<>();

    public UserViewModel() {
        UserData userData = new UserData();
        userLiveData.setValue(userData);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
    }
}
