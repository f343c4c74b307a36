/*
 * Supplies the tab strip for the activity's view pager, with one title per string in items and a
 * rounded filled indicator behind the selected title. Tapping a title moves the view pager to the
 * same index, so items must match the pager's pages in order and count.
 */
package com.belvinor.mvp.view.activity

import android.content.Context
import android.graphics.Color
import android.view.View
import com.belvinor.utils.DensityUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.WrapPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

class PagerTitleAdapter(private val items: ArrayList<String>, private val activity: LivePlayerActivity) :
    CommonNavigatorAdapter() {
    /**
     * The count is read live from items, so the navigator needs to be notified after the list
     * changes.
     */
    override fun getCount(): Int {
        return items.size
    }

    override fun getTitleView(context: Context, index: Int): IPagerTitleView {

        return SimplePagerTitleView(context).apply {
            // The navigator passes an index in the range 0 until getCount, so items[index] stays
            // in range as long as items is unchanged.
            text = items[index]
            textSize = 14f
            normalColor = Color.parseColor("#323232")
            selectedColor = Color.parseColor("#ffffa500")
            setOnClickListener { selectPagerItem(activity, index,it) }
        }
    }

    override fun getIndicator(context: Context): IPagerIndicator {
        return WrapPagerIndicator(context).apply {
            // The radius is given in dp and converted to pixels for the current screen density.
            roundRadius = DensityUtil.dp2px(context, 5f)
            fillColor = Color.parseColor("#fff8f8f8")
        }
    }
    private companion object {
        fun selectPagerItem(activity: LivePlayerActivity, index: Int, view: View){
            // If the activity has no view pager yet, the safe call skips this and the tap does
            // nothing.
            activity.viewPager?.setCurrentItem(index);
        }
    }

}
