/*
 * Shows the album list: it inflates the fragment_album layout through data binding and hands that
 * binding, with the hosting PhotoActivity, to AlbumDialog.create, which fills the view from then
 * on.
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

import com.pelnemex.lightmv.databinding.ListRefreshBinding;
import com.pelnemex.lightmv.ui.activity.PhotoActivity;
import com.pelnemex.lightmv.ui.dialog.AlbumDialog;
import com.pelnemex.sheyingtup.R;

/**
 * 相册列表
 */
public class AlbumFragment extends Fragment {

    private ListRefreshBinding binding;
    private PhotoActivity activity;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The cast throws ClassCastException if this fragment is attached to any activity other
        // than a PhotoActivity.
        activity = (PhotoActivity) getActivity();
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_album, container, false);
        View root = binding.getRoot();
        setupBinding(root);
        return root;
    }

    private void setupBinding(View root) {
        // The value returned by create is not kept, so this fragment holds no reference to
        // whatever drives the list.
        AlbumDialog.create(activity, binding);
    }

    public static AlbumFragment newInstance() {
        return new AlbumFragment();
    }
}
