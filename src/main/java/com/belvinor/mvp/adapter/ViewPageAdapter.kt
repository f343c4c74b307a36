/*
 * Feeds a fixed list of fragments to a ViewPager2 adapter, with one page per list entry in list
 * order.
 */
package com.belvinor.mvp.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.belvinor.mvp.view.fragment.base.BaseFragment

class ViewPageAdapter(
        var fragmentManager: FragmentManager,
        var lifecycle: Lifecycle,
        var fragmentList: List<BaseFragment>,
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    override fun getItemCount(): Int {
        return fragmentList.size
    }

    override fun createFragment(position: Int): Fragment {
        // Returns the list's own instance at that index, and a position outside the list throws.
        return fragmentList[position]
    }
}
