/*
 * Inflates each layout listed in LAYOUTS through DataBindingUtil inside one Robolectric activity
 * and checks two things: the binding object has exactly the listed class, and every public final
 * field typed as a View or as a nested ViewDataBinding was set during inflation. The StandIns
 * servers are started before the host activity is built. The field check walks from the concrete
 * binding class up to ViewDataBinding, so fields declared on an abstract binding class and on its
 * Impl subclass are both covered. Failures are labelled with the layout's resource entry name,
 * plus the field name when a field is null.
 */
package com.pelnemex.lightmv;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;

import com.pelnemex.lightmv.databinding.*;
import com.pelnemex.sheyingtup.R;
import com.pelnemex.standins.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class BindingTest {
    /** Every layout DataBinderMapperImpl maps, with the binding class it must yield. */
    private static final Object[][] LAYOUTS = {
            {R.layout.activity_account, WebViewBinding.class},
            {R.layout.activity_benefit, BenefitBinding.class},
            {R.layout.activity_change_template, ChangeTemplateBinding.class},
            {R.layout.activity_feedback, EditBinding.class},
            {R.layout.activity_input_resource, InputResourceActivityBindingImpl.class},
            {R.layout.activity_make_template, TemplateInfoBindingImpl.class},
            {R.layout.activity_photo, AlbumLayoutBindingImpl.class},
            {R.layout.activity_setting, VersionInfoBindingImpl.class},
            {R.layout.activity_template, TemplatePhotoActivityBindingImpl.class},
            {R.layout.activity_video_edit, EditVideoBindingImpl.class},
            {R.layout.activity_video_player, VideoPlayerBindingImpl.class},
            {R.layout.choose_template_item, TemplateItemBindingImpl.class},
            {R.layout.edit_photo, EditPhotoBindingImpl.class},
            {R.layout.edit_photo_filter_item, TitleTextBindingImpl.class},
            {R.layout.edit_text, EditTextBindingImpl.class},
            {R.layout.fragment_album, ListRefreshBindingImpl.class},
            {R.layout.fragment_all, RecyclerRefreshBindingImpl.class},
            {R.layout.fragment_home, HomeBindingImpl.class},
            {R.layout.fragment_photo, SwipeGridBinding.class},
            {R.layout.fragment_template, TemplateFragmentBinding.class},
            {R.layout.fragment_user, AccountPageBinding.class},
            {R.layout.fragment_works, DownloadBinding.class},
            {R.layout.layout_title_change, TemplatePhotoBinding.class},
            {R.layout.layout_title_close, InputResourceBinding.class},
            {R.layout.layout_title_home, ImageCenterBinding.class},
            {R.layout.layout_title_mode, TemplateTabBinding.class},
            {R.layout.layout_title_photo, TitleBarBinding.class},
            {R.layout.layout_title_product, TabItemBinding.class},
            {R.layout.layout_title_template, MakeTemplateBinding.class},
            {R.layout.make_template_item, RecyclerUnitBinding.class},
            {R.layout.popup_morefunc_item, TextViewPlusBinding.class},
            {R.layout.popup_text_item, ListItemBinding.class},
            {R.layout.product_blank, EmptyStateBinding.class},
            {R.layout.product_edit_item, ItemEditBinding.class},
            {R.layout.product_finish_item, ItemShareBinding.class},
            {R.layout.product_product_item, ProjectItemBinding.class},
            {R.layout.scene_all_item, ImageTitleItemBinding.class},
            {R.layout.unit_item, SceneItemBinding.class}
    };

    @Test
    public void everyMappedLayoutInflatesToItsBindingWithEveryViewBound() throws Exception {
        StandIns.startAll();
        // One set-up AppCompatActivity supplies the LayoutInflater, theme and resources for every
        // row; the FrameLayout only gives inflated roots their layout params.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        for (Object[] row : LAYOUTS) {
            // attachToParent is false, so each root gets layout params from the parent but is
            // never added to it, and the same parent can serve every row without collecting
            // children.
            ViewDataBinding binding = DataBindingUtil.inflate(activity.getLayoutInflater(), (Integer) row[0], parent, false);
            // The entry name, for example activity_setting for R.layout.activity_setting, becomes
            // the assertion message so a failing row names its layout.
            String name = activity.getResources().getResourceEntryName((Integer) row[0]);
            // An exact class comparison: a subclass or superclass of the listed class fails the
            // row.
            assertEquals(name, row[1], binding.getClass());
            // The loop ends at ViewDataBinding itself, whose own fields are not checked; it always
            // terminates because DataBindingUtil.inflate returns a ViewDataBinding subclass.
            for (Class<?> c = binding.getClass(); c != ViewDataBinding.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    // Covers both view references and the bindings the data binding library
                    // generates for included layouts.
                    boolean bound = View.class.isAssignableFrom(field.getType()) || ViewDataBinding.class.isAssignableFrom(field.getType());
                    // Only public final fields count, which leaves out private bookkeeping fields
                    // and variable fields that inflation does not fill.
                    if (bound && Modifier.isPublic(field.getModifiers()) && Modifier.isFinal(field.getModifiers())) {
                        // Public fields are read without setAccessible; the message reads like
                        // activity_setting.fieldName.
                        assertNotNull(name + "." + field.getName(), field.get(binding));
                    }
                }
            }
        }
    }
}
