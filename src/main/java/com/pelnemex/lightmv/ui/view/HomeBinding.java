/*
 * Builds the home screen's tab pager. init finds the pager in contentView, so it needs the layout
 * already in place. It then creates the four tab fragments and hands them to a
 * FragmentPagerAdapter.
 */
package com.pelnemex.lightmv.ui.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pelnemex.lightmv.ui.bar.BottomTabs;
import com.pelnemex.lightmv.ui.fragment.AccountFragment;
import com.pelnemex.lightmv.ui.fragment.ImageFragment;
import com.pelnemex.lightmv.ui.fragment.TemplateFragment;
import com.pelnemex.lightmv.ui.fragment.WorksFragment;
import com.pelnemex.lightmv.ui.widget.ViewPagerPlus;
import com.pelnemex.mvpframe.view.ViewDelegate;
import com.pelnemex.sheyingtup.R;

/**
 * The home screen's views: a pager with the four tabs in BottomTabs order (home, templates, works,
 * account) above the bottom tab bar.
 */
public class HomeBinding extends ViewDelegate {
    public BottomTabs bottomTabs;
    public ViewPagerPlus pager;
    public WorksFragment worksFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home;
    }

    public void init(FragmentManager fragmentManager) {
        bottomTabs = new BottomTabs(contentView);
        pager = contentView.findViewById(R.id.vp_home);
        worksFragment = new WorksFragment();
        // The works fragment gets a reference to this outer pager.
        worksFragment.setParentViewPager(pager);
        // The array order fixes the tab indices; for example, switchTab(1) reaches
        // TemplateFragment.
        final Fragment[] pages = {new ImageFragment(), new TemplateFragment(), worksFragment, new AccountFragment()};
        // A limit of 3 keeps all four pages alive once created, so switching tabs does not rebuild
        // them.
        pager.setOffscreenPageLimit(pages.length - 1);
        pager.setAdapter(new FragmentPagerAdapter(fragmentManager) {
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls getItem only when the FragmentManager holds no
                // fragment for that position yet.
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }
        });
    }
}
