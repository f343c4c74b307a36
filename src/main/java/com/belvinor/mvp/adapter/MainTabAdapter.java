/*
 * Serves a list of fragments to a pager, which can be replaced at any time. Until a list is set,
 * the count is 0 and getItem returns null.
 */
package com.belvinor.mvp.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class MainTabAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    public MainTabAdapter(FragmentManager fm){
        super(fm);
    }

    /**
     * The list is kept by reference and the pager is told to refresh. Fragments the manager has
     * already created for a position may still be reused.
     */
    public void setFragments(List<Fragment> fragments){
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        if(fragments!=null){
            return fragments.get(position);
        }

        return null;
    }

    @Override
    public int getCount() {
        return fragments!=null?fragments.size():0;
    }
}
