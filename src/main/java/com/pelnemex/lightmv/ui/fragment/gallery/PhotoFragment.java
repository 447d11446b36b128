/*
 * Shows a photo grid whose contents are run by a PhotoDialog built when the view is created.
 * applyFilter and getSelectedPhotos only forward to that PhotoDialog, so they can be used only
 * after onCreateView has run.
 */
package com.pelnemex.lightmv.ui.fragment.gallery;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnemex.lightmv.databinding.GridRefreshBinding;
import com.pelnemex.lightmv.ui.activity.PhotoActivity;
import com.pelnemex.lightmv.ui.dialog.PhotoDialog;
import com.pelnemex.sheyingtup.R;
import com.melvovan.odbc.entity.ImageItem;

import java.util.List;

public class PhotoFragment extends Fragment {

    private GridRefreshBinding binding;
    private PhotoActivity activity;
    /**
     * Assigned only in setupPresenter, so it is null until the view has been created.
     */
    private PhotoDialog presenter;
    private String sourcePath;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        activity = (PhotoActivity) getActivity();
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_photo, container, false);
        View root = binding.getRoot();
        setupPresenter(root);
        return root;
    }

    private void setupPresenter(View root) {
        presenter = PhotoDialog.create(activity, binding, sourcePath);
    }

    /**
     * Calling this before onCreateView throws NullPointerException, because presenter is still
     * null.
     */
    public void applyFilter(String path) {
        presenter.setPath(path);
    }

    /**
     * Returns whatever list PhotoDialog.getItems gives back; this class neither copies nor filters
     * it.
     */
    public List<ImageItem> getSelectedPhotos() {
        return presenter.getItems();
    }

    public static PhotoFragment newInstance() {
        return new PhotoFragment();
    }
}
