/*
 * Pages a list of BaseFragment with optional titles. Instead of removing pages, destroyItem hides
 * a fragment, and instantiateItem shows it again after the base class resolves it. Both run
 * through the stored FragmentManager and allow state loss. saveState returns null, so this adapter
 * saves no page state.
 */
package com.belvinor.mvp.adapter;

import android.os.Parcelable;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.belvinor.mvp.view.fragment.base.BaseFragment;

import java.util.List;

public class SectionsPagerAdapter extends FragmentStatePagerAdapter {

    private FragmentManager fragmentManager;
    private List<BaseFragment> fragments;
    private List<String> titles;

    public SectionsPagerAdapter(FragmentManager fm) {
        super(fm);
        this.fragmentManager = fm;
    }

    public SectionsPagerAdapter(FragmentManager fm, int behavior) {
        super(fm, behavior);
        this.fragmentManager = fm;
    }

    public void setFragmentList(List<BaseFragment> fragments) {
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    public void setTitleList(List<String> titles) {
        this.titles = titles;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // Out-of-range positions and an unset list return null rather than throwing.
        if (fragments != null && position < fragments.size()) {
            return fragments.get(position);
        } else {
            return null;
        }
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // With a non-empty title list, every position needs an entry, since get throws for a
        // missing one; an empty or unset list falls back to the base title.
        if (titles != null && titles.size() != 0) {
            return titles.get(position);
        }
        return super.getPageTitle(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The base removal is not called, so the fragment stays in the manager, only hidden; any
        // exception, such as from an unset list, is ignored.
        try{
            fragmentManager.beginTransaction().hide(fragments.get(position)).commitAllowingStateLoss();
        } catch (Exception e) {}
    }

    @Override
    public Fragment instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        try{
            // Shows the fragment again in case destroyItem hid it earlier.
            fragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss();
        } catch (Exception e) {}
        return fragment;
    }


    @Override
    public Parcelable saveState() {
        return null;
    }
}
