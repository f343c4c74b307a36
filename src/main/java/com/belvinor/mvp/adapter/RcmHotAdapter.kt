/*
 * Binds RcmHotBean items into item_rcm_hot cards. Each bind loads the image without caching, sets
 * the name and preview text, and shows the custom label when the item's id is in label. It also
 * registers a CardSizeListener so the card's height follows its width at a 162:100 ratio.
 */
package com.belvinor.mvp.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.commonlib.utils.ImageUtils
import com.belvinor.R
import com.belvinor.mvp.bean.RcmHotBean

/**
 * The nullable-element list is cast unchecked to the base adapter's non-null element type, and the
 * same list object backs the adapter.
 */
class RcmHotAdapter(val dataList: ArrayList<RcmHotBean?>?, var label: Set<String?>?) : BaseQuickAdapter<RcmHotBean, RcmHotAdapter.MyViewHolder>(R.layout.item_rcm_hot, @Suppress("UNCHECKED_CAST") (dataList as MutableList<RcmHotBean>?)) {

    var resolutionUpdate = false

    class MyViewHolder(view: View) : BaseViewHolder(view) {
        var cardView: CardView = view.findViewById(R.id.rcm_hot_card)
        var imageView: ImageView = view.findViewById(R.id.rcm_hot_image)
        var title: TextView = view.findViewById(R.id.rcm_hot_title)
        var desc: TextView = view.findViewById(R.id.rcm_hot_desc)
        var label: TextView = view.findViewById(R.id.custom_label)
    }

    override fun convert(holder: MyViewHolder, item: RcmHotBean) {
        bindItem(holder, item)
    }

    protected fun bindItem(holder: MyViewHolder, item: RcmHotBean) {
        // A listener is added on every bind. Each one removes itself on its first global layout,
        // so the listeners don't pile up once layout has run.
        holder.cardView.viewTreeObserver?.addOnGlobalLayoutListener(CardSizeListener(holder))

        ImageUtils.showImageDefaultNoCache(context, holder.imageView, item.realTimeUrl, R.drawable.hor_logo_default)
        holder.title.text = item.televisionName
        holder.desc.text = item.televisionPreview
        // label holds ids as strings, so the id is turned into a string before lookup. A null
        // label set hides the marker.
        if (label?.contains(item.televisionId.toString()) == true) holder.label.visibility = View.VISIBLE else holder.label.visibility = View.GONE
    }
}
