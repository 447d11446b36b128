/*
 * Builds the photo edit screen and a filter picker for it. onCreate binds the layout, hands the
 * binding to EditPhotoDialog and creates the filter adapter from six fixed items. Each later
 * onStart inflates a horizontal filter list around that same adapter and puts it in a full-width
 * popup. Taps reach PhotoClickHandler through the layout's bindings. The filter menu opens or
 * closes the popup below the content area, and a tap on the photo closes it. The adapter must
 * exist before the first onStart, and onCreate's order guarantees that.
 */
package com.pelnemex.lightmv.ui.activity;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.pelnemex.lightmv.databinding.EditPhotoBinding;
import com.pelnemex.lightmv.ui.adapter.FilterAdapter;
import com.pelnemex.lightmv.ui.dialog.EditPhotoDialog;
import com.pelnemex.lightmv.viewmodel.livedata.FilterItem;
import com.pelnemex.lightmv.viewmodel.livedata.ScenesUnit;
import com.pelnemex.sheyingtup.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen for one photo scene: carries the ScenesUnit from the "unit" extra and returns it, with
 * its "position", as result code 2 when closed.
 */
public class EditPhotoActivity extends CommonActivity  {

    /**
     * Set in onCreate. initPopupWindow reads menuLayout from it, and the click handler anchors the
     * popup at contentLayout.
     */
    private EditPhotoBinding binding;

    private CommonActivity activity;

    private String tag = "EditTextActivity";

    /**
     * Read from the "unit" extra, which is null when the caller sent none. The close button puts
     * this reference back into the result.
     */
    ScenesUnit sceneUnit;
    private PopupWindow filterPopup; // 滤镜菜单框
    private FilterAdapter filterAdapter; // 滤镜列表adapter
    private ScaleAnimation popupAnimation;

    private View filterView;
    RadioButton allFilterRadio;
    /**
     * Changed only by the checked-change listener of the current allFilterRadio.
     */
    private boolean allFilterSelected = false;

    /**
     * Backing list for FilterAdapter, filled once from onCreate.
     */
    private List<FilterItem> filterItems = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = this;
        // Read before the layout is bound, so it is available to any handler that runs later.
        sceneUnit = getIntent().getParcelableExtra("unit");

        binding = DataBindingUtil.setContentView(activity, R.layout.edit_photo);
        // Layout click bindings call PhotoClickHandler.handleClick with the tapped view.
        binding.setPresenter(new PhotoClickHandler());
        initBinding(binding.getRoot());

        // Must run before onStart, because initPopupWindow attaches filterAdapter to the list and
        // calls getItemCount on it.
        loadFilters();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs on every onStart, so a fresh popup and view replace the previous ones (closed first)
        // each time the screen becomes visible again.
        initPopupWindow();
    }

    private void initBinding(View root) {
        EditPhotoDialog.create(activity, binding);

    }

    private void initPopupWindow() {
        // The popup of an earlier start is closed before a fresh one replaces it.
        if (filterPopup != null) {
            filterPopup.dismiss();
        }

        // Inflated with the application context and no parent, so the popup becomes the only
        // holder of this view.
        filterView = View.inflate(getApplicationContext(), R.layout.filter_option, null);
        RecyclerView recyclerView = filterView.findViewById(R.id.rv_filter_option);

        LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext());
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(llm);
        // The same adapter instance is attached again to each new list on every onStart.
        recyclerView.setAdapter(filterAdapter);
        Log.d(tag, "initPopupWindow:" + filterAdapter.getItemCount());



        allFilterRadio = filterView.findViewById(R.id.rb_all_filter);
        allFilterRadio.setSelected(false);
        allFilterRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                allFilterSelected = isChecked;
            }
        });


        // Screen size in pixels; size.x becomes the popup width, so the filter strip spans the
        // display.
        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);
        int widgetHeight = binding.menuLayout.getHeight();
        int pointWidth = size.x;

        Log.d(tag, "initPopupWindow widgetHeight:" + widgetHeight  + "screenWidth:" + pointWidth);

        // Width is the screen width and height is fixed at 300 px. Passing true makes the popup
        // focusable, so it takes touch and key focus while shown.
        filterPopup = new PopupWindow(filterView, size.x, 300, true);
        // A background drawable is set because on older platform versions a popup without one does
        // not close on outside touches.
        filterPopup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        filterPopup.setOutsideTouchable(true);

        // X scale stays at 1 while Y grows from 0 to 1, pivoting at the horizontal centre and top
        // edge, so the content unfolds downward; the duration is 400 ms.
        popupAnimation = new ScaleAnimation(
                1f, 1f,
                0f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.0f
        );

        popupAnimation.setDuration(400);


    }

    /**
     * Set on the binding as its presenter; the tapped view's id selects the action.
     */
    public class PhotoClickHandler {

        public void handleClick(View view) {

            switch(view.getId()) {
                case R.id.ibt_close:
                    Intent intent = new Intent();
                    intent.putExtra("unit", sceneUnit);
                    // Defaults to 1 when the caller passed no position.
                    intent.putExtra("position", getIntent().getIntExtra("position", 1));
                    // Result code 2 marks a photo edit; the unit and its list position go back
                    // under the keys they arrived with.
                    setResult(2, intent);
                    EditPhotoActivity.this.finish();
                    break;

                case R.id.tvp_menu_adapt:

                    return;

                case R.id.tvp_menu_filter:

                    // Works as a toggle: a tap while the popup shows closes it, otherwise it drops
                    // below contentLayout, shifted 45 px right and 100 px up.
                    if (filterPopup != null && filterPopup.isShowing()) {
                        filterPopup.dismiss();
                    } else {
                        filterPopup.showAsDropDown(binding.contentLayout, 45, -100);
                    }

                    return;

                case R.id.tvp_menu_addtext:

                    return;


                // A tap on the photo area closes an open filter popup and otherwise does nothing.
                case R.id.rl_photoview:
                    if (filterPopup != null && filterPopup.isShowing()) {
                        filterPopup.dismiss();
                    }

                    break;

            }

        }

    }

    /**
     * Builds six fixed entries with values "0" to "5", each with a label and an icon resource, and
     * wraps them in the adapter with filterSelectListener.
     */
    private void loadFilters() {
        FilterItem filter1 = new FilterItem("0", "原图", R.mipmap.business);
        FilterItem filter2 = new FilterItem("1", "和煦阳光", R.mipmap.rotate);
        FilterItem filter3 = new FilterItem("2", "黑白质感", R.mipmap.ceremony);
        FilterItem filter4 = new FilterItem("3", "日系清新", R.mipmap.birthday);
        FilterItem filter5 = new FilterItem("4", "幽幽古风", R.mipmap.screenadapt);
        FilterItem filter6 = new FilterItem("5", "复古系列", R.mipmap.filter);

        filterItems.add(filter1);
        filterItems.add(filter2);
        filterItems.add(filter3);
        filterItems.add(filter4);
        filterItems.add(filter5);
        filterItems.add(filter6);

        // filterSelectListener is set by a field initializer, so it already exists when onCreate
        // reaches this call.
        filterAdapter = new FilterAdapter(filterItems, filterSelectListener);

    }


    /**
     * Callback given to FilterAdapter; it receives the tapped row view and its FilterItem.
     */
    public interface FilterSelectListener {
        void onFilterSelected(View itemView, FilterItem filterItem);
    }

    private FilterSelectListener filterSelectListener = new FilterSelectListener() {
        @Override
        public void onFilterSelected(View itemView, FilterItem filterItem) {

            itemView.setSelected(true);

            // Cases match the values set in loadFilters, "0" through "5"; any other value matches
            // no case.
            switch (filterItem.getValue()) {

                case "0":

                    break;
                case "1":

                    break;
                case "2":

                    break;
                case "3":

                    break;
                case "4":

                    break;
                case "5":

                    break;

            }
        }
    };


    @Override
    public void onBackPressed() {
        // Back closes without setting a result, unlike the close button, which returns code 2.
        finishWithAnimation();
    }

}
