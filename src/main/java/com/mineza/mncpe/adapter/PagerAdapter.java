/*
 * Backs a tabbed ViewPager with one CategoryPageFragment per sub-category. setTabs replaces the
 * list, and each tab title is the entry's name.
 */
package com.mineza.mncpe.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.mineza.mncpe.constants.ExtraKeys;

import java.util.ArrayList;
import java.util.List;

import lib.android.core.model.RequestParams;

// One page per sub-category of the open category.
public class PagerAdapter extends FragmentStatePagerAdapter {
    private final ArrayList<RequestParams> tabs = new ArrayList<>();

    public PagerAdapter(FragmentManager manager) {
        super(manager);
    }

    public void setTabs(List<RequestParams> subCategories) {
        // Copies into its own list, so later changes to the caller's list do not reach the pager
        // until setTabs is called again.
        tabs.clear();
        tabs.addAll(subCategories);
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentStatePagerAdapter asks for a new fragment only when it has no existing or saved
        // one for that position.
        return CategoryPageFragment.newInstance(tabs.get(position));
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).getString(ExtraKeys.NAME, "");
    }
}
