/*
 * Resolves an Android data binding request to the binding object for one of this app's layouts.
 * getDataBinder first turns the R.layout id into a small local number through layoutIds. It then
 * checks the root view's tag against the one string that layout should carry, and only then
 * constructs the binding. getLayoutId goes the other way, from a tag string back to the R.layout
 * id, through the lazily filled LayoutTagMap. collectDependencies returns the base adapters mapper
 * so its layouts resolve too, and convertBrIdToString names BR ids through InnerBrLookup.
 */
package com.pelnemex.lightmv;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.pelnemex.lightmv.databinding.AlbumLayoutBindingImpl;
import com.pelnemex.lightmv.databinding.BenefitBinding;
import com.pelnemex.lightmv.databinding.ChangeTemplateBinding;
import com.pelnemex.lightmv.databinding.EditBinding;
import com.pelnemex.lightmv.databinding.EditPhotoBindingImpl;
import com.pelnemex.lightmv.databinding.EditTextBindingImpl;
import com.pelnemex.lightmv.databinding.EditVideoBindingImpl;
import com.pelnemex.lightmv.databinding.EmptyStateBinding;
import com.pelnemex.lightmv.databinding.HomeBindingImpl;
import com.pelnemex.lightmv.databinding.ImageCenterBinding;
import com.pelnemex.lightmv.databinding.ImageTitleItemBinding;
import com.pelnemex.lightmv.databinding.InputResourceBinding;
import com.pelnemex.lightmv.databinding.InputResourceActivityBindingImpl;
import com.pelnemex.lightmv.databinding.ItemEditBinding;
import com.pelnemex.lightmv.databinding.ItemShareBinding;
import com.pelnemex.lightmv.databinding.ListItemBinding;
import com.pelnemex.lightmv.databinding.ListRefreshBindingImpl;
import com.pelnemex.lightmv.databinding.MakeTemplateBinding;
import com.pelnemex.lightmv.databinding.ProjectItemBinding;
import com.pelnemex.lightmv.databinding.RecyclerRefreshBindingImpl;
import com.pelnemex.lightmv.databinding.RecyclerUnitBinding;
import com.pelnemex.lightmv.databinding.SceneItemBinding;
import com.pelnemex.lightmv.databinding.SwipeGridBinding;
import com.pelnemex.lightmv.databinding.TabItemBinding;
import com.pelnemex.lightmv.databinding.TemplateFragmentBinding;
import com.pelnemex.lightmv.databinding.TemplateInfoBindingImpl;
import com.pelnemex.lightmv.databinding.TemplateItemBindingImpl;
import com.pelnemex.lightmv.databinding.TemplatePhotoBinding;
import com.pelnemex.lightmv.databinding.TemplatePhotoActivityBindingImpl;
import com.pelnemex.lightmv.databinding.TemplateTabBinding;
import com.pelnemex.lightmv.databinding.TextViewPlusBinding;
import com.pelnemex.lightmv.databinding.TitleBarBinding;
import com.pelnemex.lightmv.databinding.TitleTextBindingImpl;
import com.pelnemex.lightmv.databinding.VersionInfoBindingImpl;
import com.pelnemex.lightmv.databinding.VideoPlayerBindingImpl;
import com.pelnemex.lightmv.databinding.WebViewBinding;
import com.pelnemex.lightmv.databinding.AccountPageBinding;
import com.pelnemex.lightmv.databinding.DownloadBinding;
import com.pelnemex.sheyingtup.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps each layout resource to the binding class that inflates it. The layout ids in layoutIds,
 * the tags checked in getDataBinder(DataBindingComponent, View, int) and the keys of LayoutTagMap
 * must stay in step. A layout added to one but not the others either returns null or throws on
 * inflate.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Keys are R.layout ids and values are the local numbers 1 to 38 used as the switch labels in
   * getDataBinder. The capacity of 38 equals the number of put calls, so the array does not grow
   * while the static block runs. Zero is never stored as a value, because SparseIntArray.get
   * returns 0 for a missing key and getDataBinder reads 0 as "not one of these layouts".
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(38);

  static {
    // The numbers run in alphabetical order of layout name, but only their match with the case
    // labels matters. A new layout can take 39 without shifting the others, as long as the switch
    // gains a case 39 and LayoutTagMap gains its tag.
    layoutIds.put(R.layout.activity_account, 1);
    layoutIds.put(R.layout.activity_benefit, 2);
    layoutIds.put(R.layout.activity_change_template, 3);
    layoutIds.put(R.layout.activity_feedback, 4);
    layoutIds.put(R.layout.activity_input_resource, 5);
    layoutIds.put(R.layout.activity_make_template, 6);
    layoutIds.put(R.layout.activity_photo, 7);
    layoutIds.put(R.layout.activity_setting, 8);
    layoutIds.put(R.layout.activity_template, 9);
    layoutIds.put(R.layout.activity_video_edit, 10);
    layoutIds.put(R.layout.activity_video_player, 11);
    layoutIds.put(R.layout.choose_template_item, 12);
    layoutIds.put(R.layout.edit_photo, 13);
    layoutIds.put(R.layout.edit_photo_filter_item, 14);
    layoutIds.put(R.layout.edit_text, 15);
    layoutIds.put(R.layout.fragment_album, 16);
    layoutIds.put(R.layout.fragment_all, 17);
    layoutIds.put(R.layout.fragment_home, 18);
    layoutIds.put(R.layout.fragment_photo, 19);
    layoutIds.put(R.layout.fragment_template, 20);
    layoutIds.put(R.layout.fragment_user, 21);
    layoutIds.put(R.layout.fragment_works, 22);
    layoutIds.put(R.layout.layout_title_change, 23);
    layoutIds.put(R.layout.layout_title_close, 24);
    layoutIds.put(R.layout.layout_title_home, 25);
    layoutIds.put(R.layout.layout_title_mode, 26);
    layoutIds.put(R.layout.layout_title_photo, 27);
    layoutIds.put(R.layout.layout_title_product, 28);
    layoutIds.put(R.layout.layout_title_template, 29);
    layoutIds.put(R.layout.make_template_item, 30);
    layoutIds.put(R.layout.popup_morefunc_item, 31);
    layoutIds.put(R.layout.popup_text_item, 32);
    layoutIds.put(R.layout.product_blank, 33);
    layoutIds.put(R.layout.product_edit_item, 34);
    layoutIds.put(R.layout.product_finish_item, 35);
    layoutIds.put(R.layout.product_product_item, 36);
    layoutIds.put(R.layout.scene_all_item, 37);
    layoutIds.put(R.layout.unit_item, 38);
  }

  /**
   * Example: R.layout.edit_photo maps to 13. A view tagged "layout/edit_photo_0" yields an
   * EditPhotoBindingImpl. Any other non-null tag throws IllegalArgumentException naming
   * edit_photo, and a null tag throws RuntimeException before the switch is reached. A layoutId
   * missing from layoutIds returns null without reading the view at all.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // SparseIntArray.get yields 0 for an id that was never put, which is what makes the
    // greater-than-zero test below the membership check.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only for registered layouts, so views inflated from other layouts may pass
      // through here untagged without an exception.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts exactly one tag: the layout name with the prefix "layout/" and the
      // suffix "_0". A view tagged for a different layout, or with a different suffix, is
      // rejected, and the received tag is put in the message to show what was found.
      switch(localizedLayoutId) {
        // Which binding class a case builds does not follow the layout name (activity_account
        // builds WebViewBinding). The pairing in each case decides the runtime type a caller gets
        // back, so any cast of the result must use the class named in that case.
        case 1: {
          if ("layout/activity_account_0".equals(tag)) {
            return new WebViewBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_account is invalid. Received: " + tag);
        }
        case 2: {
          if ("layout/activity_benefit_0".equals(tag)) {
            return new BenefitBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_benefit is invalid. Received: " + tag);
        }
        case 3: {
          if ("layout/activity_change_template_0".equals(tag)) {
            return new ChangeTemplateBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_change_template is invalid. Received: " + tag);
        }
        // activity_feedback builds EditBinding. Code inflating this layout through the mapper
        // receives that type.
        case 4: {
          if ("layout/activity_feedback_0".equals(tag)) {
            return new EditBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_feedback is invalid. Received: " + tag);
        }
        case 5: {
          if ("layout/activity_input_resource_0".equals(tag)) {
            return new InputResourceActivityBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_input_resource is invalid. Received: " + tag);
        }
        // activity_make_template builds TemplateInfoBindingImpl. Case 29, layout_title_template,
        // builds MakeTemplateBinding instead.
        case 6: {
          if ("layout/activity_make_template_0".equals(tag)) {
            return new TemplateInfoBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_make_template is invalid. Received: " + tag);
        }
        case 7: {
          if ("layout/activity_photo_0".equals(tag)) {
            return new AlbumLayoutBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_photo is invalid. Received: " + tag);
        }
        case 8: {
          if ("layout/activity_setting_0".equals(tag)) {
            return new VersionInfoBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_setting is invalid. Received: " + tag);
        }
        case 9: {
          if ("layout/activity_template_0".equals(tag)) {
            return new TemplatePhotoActivityBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_template is invalid. Received: " + tag);
        }
        case 10: {
          if ("layout/activity_video_edit_0".equals(tag)) {
            return new EditVideoBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_video_edit is invalid. Received: " + tag);
        }
        case 11: {
          if ("layout/activity_video_player_0".equals(tag)) {
            return new VideoPlayerBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_video_player is invalid. Received: " + tag);
        }
        case 12: {
          if ("layout/choose_template_item_0".equals(tag)) {
            return new TemplateItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for choose_template_item is invalid. Received: " + tag);
        }
        case 13: {
          if ("layout/edit_photo_0".equals(tag)) {
            return new EditPhotoBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for edit_photo is invalid. Received: " + tag);
        }
        // A filter item row builds TitleTextBindingImpl. Changing the class here changes the type
        // every caller of edit_photo_filter_item must cast to.
        case 14: {
          if ("layout/edit_photo_filter_item_0".equals(tag)) {
            return new TitleTextBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for edit_photo_filter_item is invalid. Received: " + tag);
        }
        case 15: {
          if ("layout/edit_text_0".equals(tag)) {
            return new EditTextBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for edit_text is invalid. Received: " + tag);
        }
        case 16: {
          if ("layout/fragment_album_0".equals(tag)) {
            return new ListRefreshBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_album is invalid. Received: " + tag);
        }
        case 17: {
          if ("layout/fragment_all_0".equals(tag)) {
            return new RecyclerRefreshBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_all is invalid. Received: " + tag);
        }
        case 18: {
          if ("layout/fragment_home_0".equals(tag)) {
            return new HomeBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
        }
        case 19: {
          if ("layout/fragment_photo_0".equals(tag)) {
            return new SwipeGridBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_photo is invalid. Received: " + tag);
        }
        case 20: {
          if ("layout/fragment_template_0".equals(tag)) {
            return new TemplateFragmentBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_template is invalid. Received: " + tag);
        }
        // fragment_user builds AccountPageBinding, while case 1, activity_account, builds
        // WebViewBinding. Keep the two apart when editing either.
        case 21: {
          if ("layout/fragment_user_0".equals(tag)) {
            return new AccountPageBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_user is invalid. Received: " + tag);
        }
        case 22: {
          if ("layout/fragment_works_0".equals(tag)) {
            return new DownloadBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_works is invalid. Received: " + tag);
        }
        case 23: {
          if ("layout/layout_title_change_0".equals(tag)) {
            return new TemplatePhotoBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_title_change is invalid. Received: " + tag);
        }
        case 24: {
          if ("layout/layout_title_close_0".equals(tag)) {
            return new InputResourceBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_title_close is invalid. Received: " + tag);
        }
        case 25: {
          if ("layout/layout_title_home_0".equals(tag)) {
            return new ImageCenterBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_title_home is invalid. Received: " + tag);
        }
        case 26: {
          if ("layout/layout_title_mode_0".equals(tag)) {
            return new TemplateTabBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_title_mode is invalid. Received: " + tag);
        }
        case 27: {
          if ("layout/layout_title_photo_0".equals(tag)) {
            return new TitleBarBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_title_photo is invalid. Received: " + tag);
        }
        case 28: {
          if ("layout/layout_title_product_0".equals(tag)) {
            return new TabItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_title_product is invalid. Received: " + tag);
        }
        case 29: {
          if ("layout/layout_title_template_0".equals(tag)) {
            return new MakeTemplateBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_title_template is invalid. Received: " + tag);
        }
        case 30: {
          if ("layout/make_template_item_0".equals(tag)) {
            return new RecyclerUnitBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for make_template_item is invalid. Received: " + tag);
        }
        case 31: {
          if ("layout/popup_morefunc_item_0".equals(tag)) {
            return new TextViewPlusBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for popup_morefunc_item is invalid. Received: " + tag);
        }
        case 32: {
          if ("layout/popup_text_item_0".equals(tag)) {
            return new ListItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for popup_text_item is invalid. Received: " + tag);
        }
        case 33: {
          if ("layout/product_blank_0".equals(tag)) {
            return new EmptyStateBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for product_blank is invalid. Received: " + tag);
        }
        case 34: {
          if ("layout/product_edit_item_0".equals(tag)) {
            return new ItemEditBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for product_edit_item is invalid. Received: " + tag);
        }
        case 35: {
          if ("layout/product_finish_item_0".equals(tag)) {
            return new ItemShareBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for product_finish_item is invalid. Received: " + tag);
        }
        case 36: {
          if ("layout/product_product_item_0".equals(tag)) {
            return new ProjectItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for product_product_item is invalid. Received: " + tag);
        }
        // scene_all_item builds ImageTitleItemBinding, and the next case, unit_item, builds
        // SceneItemBinding. Match callers to these exact pairings.
        case 37: {
          if ("layout/scene_all_item_0".equals(tag)) {
            return new ImageTitleItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for scene_all_item is invalid. Received: " + tag);
        }
        // This is the last label, and it must equal the largest value in layoutIds. Otherwise a
        // registered layout falls out of the switch and silently returns null.
        case 38: {
          if ("layout/unit_item_0".equals(tag)) {
            return new SceneItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for unit_item is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when localizedLayoutId is 0. Every value from 1 to 38 has a case, and each case
    // either returns or throws.
    return null;
  }

  /**
   * This overload serves layouts whose root is more than one view. For a registered layout it
   * requires a tag on views[0] and throws without one. Even with a tag it returns null, since no
   * case here builds a binding from several roots.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is never out of
    // range.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first root's tag is checked; any later views in the array are not read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * This is the reverse of getDataBinder's tag check. For example, "layout/fragment_home_0" gives
   * R.layout.fragment_home. Null and unknown tags both give 0. The first non-null call triggers
   * LayoutTagMap's static initialisation.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Lookup in a HashMap is an exact, case-sensitive string match, so a tag with a different
    // suffix than "_0" is not found.
    Integer tmpVal = LayoutTagMap.tags.get(tag);
    // Unboxing happens only after the null check, so an absent key yields 0 rather than a
    // NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * The returned list holds one entry, the base adapters mapper, and the capacity of 1 matches
   * that.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for a key it does not hold, so every localId except 0 gives
    // null.
    return InnerBrLookup.sKeys.get(localId);
  }

  /**
   * Names of the BR ids. The bindings of this tree pass bare numbers to notifyPropertyChanged and
   * reuse one number for differently named variables (6 is callback, handler, item, presenter ...),
   * so only the id that every generated BR has is named; any other id yields null.
   */
  private static class InnerBrLookup {
    /**
     * Capacity 1 matches the single entry put below.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  /**
   * Held in a nested class so the tag map is only filled on the first call to getLayoutId(String),
   * not when the outer class loads.
   */
  private static class LayoutTagMap {
    /**
     * Keys are the same tag strings getDataBinder compares against, and values are the R.layout
     * ids used as layoutIds keys. A tag resolved here therefore feeds straight back into
     * getDataBinder.
     */
    static final HashMap<String, Integer> tags;

    static {
      // HashMap rounds the capacity of 38 up to a table of 64 with a resize threshold of 48 at the
      // default 0.75 load factor, so the 38 puts below never trigger a resize.
      tags = new HashMap<>(38);

      tags.put("layout/activity_account_0", R.layout.activity_account);
      tags.put("layout/activity_benefit_0", R.layout.activity_benefit);
      tags.put("layout/activity_change_template_0", R.layout.activity_change_template);
      tags.put("layout/activity_feedback_0", R.layout.activity_feedback);
      tags.put("layout/activity_input_resource_0", R.layout.activity_input_resource);
      tags.put("layout/activity_make_template_0", R.layout.activity_make_template);
      tags.put("layout/activity_photo_0", R.layout.activity_photo);
      tags.put("layout/activity_setting_0", R.layout.activity_setting);
      tags.put("layout/activity_template_0", R.layout.activity_template);
      tags.put("layout/activity_video_edit_0", R.layout.activity_video_edit);
      tags.put("layout/activity_video_player_0", R.layout.activity_video_player);
      tags.put("layout/choose_template_item_0", R.layout.choose_template_item);
      tags.put("layout/edit_photo_0", R.layout.edit_photo);
      tags.put("layout/edit_photo_filter_item_0", R.layout.edit_photo_filter_item);
      tags.put("layout/edit_text_0", R.layout.edit_text);
      tags.put("layout/fragment_album_0", R.layout.fragment_album);
      tags.put("layout/fragment_all_0", R.layout.fragment_all);
      tags.put("layout/fragment_home_0", R.layout.fragment_home);
      tags.put("layout/fragment_photo_0", R.layout.fragment_photo);
      tags.put("layout/fragment_template_0", R.layout.fragment_template);
      tags.put("layout/fragment_user_0", R.layout.fragment_user);
      tags.put("layout/fragment_works_0", R.layout.fragment_works);
      tags.put("layout/layout_title_change_0", R.layout.layout_title_change);
      tags.put("layout/layout_title_close_0", R.layout.layout_title_close);
      tags.put("layout/layout_title_home_0", R.layout.layout_title_home);
      tags.put("layout/layout_title_mode_0", R.layout.layout_title_mode);
      tags.put("layout/layout_title_photo_0", R.layout.layout_title_photo);
      tags.put("layout/layout_title_product_0", R.layout.layout_title_product);
      tags.put("layout/layout_title_template_0", R.layout.layout_title_template);
      tags.put("layout/make_template_item_0", R.layout.make_template_item);
      tags.put("layout/popup_morefunc_item_0", R.layout.popup_morefunc_item);
      tags.put("layout/popup_text_item_0", R.layout.popup_text_item);
      tags.put("layout/product_blank_0", R.layout.product_blank);
      tags.put("layout/product_edit_item_0", R.layout.product_edit_item);
      tags.put("layout/product_finish_item_0", R.layout.product_finish_item);
      tags.put("layout/product_product_item_0", R.layout.product_product_item);
      tags.put("layout/scene_all_item_0", R.layout.scene_all_item);
      // This is the 38th entry. The count here must stay equal to the number of layoutIds entries
      // and switch cases.
      tags.put("layout/unit_item_0", R.layout.unit_item);
    }
  }
}
