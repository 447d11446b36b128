/*
 * Lets the user pick photos for a task, adds them to the task's project, and returns to
 * TemplatePhotoActivity. onCreate reads the "taskinfo" and "again" extras, then initViews wires up
 * the title bar and adds AlbumFragment and PhotoFragment to two containers. Tapping the title
 * toggles the album panel by hiding or showing the photo fragment. onAlbumSelected filters the
 * photos by the chosen album and closes the panel. Confirming appends one image unit per selected
 * photo to a scene and opens TemplatePhotoActivity with the changed task.
 */
package com.pelnemex.lightmv.ui.activity;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.pelnemex.lightmv.databinding.AlbumLayoutBinding;
import com.pelnemex.lightmv.ui.bar.ArrowTitleBar;
import com.pelnemex.lightmv.ui.fragment.gallery.AlbumFragment;
import com.pelnemex.lightmv.ui.fragment.gallery.PhotoFragment;
import com.pelnemex.lightmv.viewmodel.livedata.ProjectScenes;
import com.pelnemex.lightmv.viewmodel.livedata.ScenesUnit;
import com.pelnemex.lightmv.viewmodel.livedata.TaskInfo;
import com.pelnemex.sheyingtup.R;
import com.melvovan.odbc.entity.ImageItem;

import java.util.List;

public class PhotoActivity extends CommonActivity {
    private String tag = "PhotoActivity";
    private PhotoActivity activity;
    private ArrowTitleBar titleBar;
    private AlbumLayoutBinding binding;
    private FragmentManager fragmentManager;
    private AlbumFragment albumFragment;
    private PhotoFragment photoFragment;
    private TaskInfo taskInfo;
    /**
     * Read from the "again" extra; when true, leaving without confirming still reopens
     * TemplatePhotoActivity with the unchanged task.
     */
    private boolean isAgain = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        Intent intent = getIntent();
        taskInfo = intent.getParcelableExtra("taskinfo");
        isAgain = intent.getBooleanExtra("again", false);
        binding = DataBindingUtil.setContentView(activity, R.layout.activity_photo);
        fragmentManager = getSupportFragmentManager();
        initViews(binding.getRoot());
    }

    private void initViews(View view) {
        titleBar = ArrowTitleBar.create(view);
        titleBar.leftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isAgain) {
                    Intent intent = new Intent(activity, TemplatePhotoActivity.class);
                    intent.putExtra("taskinfo", taskInfo);
                    startActivity(intent);
                }
                finishWithAnimation();
            }
        });
        titleBar.rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // photoFragment is created in initViews before this listener can fire.
                List<ImageItem> photos = photoFragment.getSelectedPhotos();
                List<ProjectScenes> projectScenes = taskInfo.getProjectFile().getScenes();
                // Starts at the list size, which stands for "no free scene found" until the loop
                // below finds one.
                int sceneIndex = projectScenes.size();
                ProjectScenes scene = new ProjectScenes();
                // The selected photos go into the last scene without fixed units
                for (int i = 0; i < projectScenes.size(); i++) {
                    // The loop keeps the last match; if no scene has zero fixed units, photos go
                    // into a new free scene added at the end of the project.
                    if (projectScenes.get(i).getFixedUnitNum() == 0) {
                        sceneIndex = i;
                        scene = projectScenes.get(i);
                    }
                }
                // For example, with three scenes and none free, sceneIndex stays 3, so the new
                // scene is appended at position 3 and the units' index values match where the
                // scene sits.
                if (sceneIndex == projectScenes.size()) {
                    projectScenes.add(scene);
                }
                for (int i = 0; i < photos.size(); i++) {
                    ImageItem item = photos.get(i);
                    ScenesUnit scenesUnit = new ScenesUnit();
                    // The unit name is the current time in milliseconds, written as text.
                    scenesUnit.name = System.currentTimeMillis() + "";
                    scenesUnit.setFilename(item.showName);
                    scenesUnit.setValue(item.path);
                    scenesUnit.setType("image");
                    // Each unit records the position of the scene that holds it.
                    scenesUnit.index = sceneIndex;
                    scene.units.add(scenesUnit);
                }
                // The task was changed in place above, so the added units travel with this extra.
                Intent intent = new Intent(activity, TemplatePhotoActivity.class);
                intent.putExtra("taskinfo", taskInfo);
                startActivity(intent);
                finishWithAnimation();

            }
        });
        titleBar.titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The arrow state decides the toggle: a down arrow means the album panel is hidden
                // and should be shown.
                if (titleBar.isArrowDown()) {
                    showAlbumPanel();
                } else {
                    hideAlbumPanel();
                }
            }
        });
        albumFragment = AlbumFragment.newInstance();
        photoFragment = PhotoFragment.newInstance();
        fragmentManager.beginTransaction().add(R.id.fl_album_layout, albumFragment)
                .add(R.id.fl_photo_layout, photoFragment)
                .commit();
    }

    /**
     * Shows the given count of selected photos in the title bar.
     */
    public void setSelectedCount(int count) {
        titleBar.setCount(count);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back leaves like the left button, reopening the template photo screen when needed.
        if (isAgain) {
            Intent intent = new Intent(activity, TemplatePhotoActivity.class);
            intent.putExtra("taskinfo", taskInfo);
            startActivity(intent);
        }
        this.finishWithAnimation();
    }

    public void onAlbumSelected(String path) {
        photoFragment.applyFilter(path);
        hideAlbumPanel();
    }

    /**
     * Flipping the arrow together with the fragment's visibility keeps the title tap's isArrowDown
     * check in step with what is on screen.
     */
    private void hideAlbumPanel() {
        titleBar.setArrowDown();
        fragmentManager.beginTransaction().show(photoFragment).commit();
    }

    private void showAlbumPanel() {
        titleBar.setArrowUp();
        fragmentManager.beginTransaction().hide(photoFragment).commit();
    }
}
