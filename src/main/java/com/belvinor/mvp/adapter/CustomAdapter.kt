/*
 * Lists custom TV channels that are either local or online entries, all using the item_custom
 * layout; the name comes from whichever payload the item type selects. When play is true, the
 * delete and revise buttons are hidden; otherwise the play button is. Deleting removes the entry
 * from its DAO (online entries also leave the MMKV id set and go through the presenter) and then
 * from the list.
 */
package com.belvinor.mvp.adapter

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tencent.mmkv.MMKV
import com.belvinor.R
import com.belvinor.constant.Const
import com.belvinor.db.ahibernate.dao.impl.LocalCustomImpl
import com.belvinor.db.ahibernate.dao.impl.OnlineCustomImpl
import com.belvinor.mvp.bean.CustomTvBean
import com.belvinor.mvp.bean.CustomTvType
import com.belvinor.mvp.presenter.CustomListPresenter
import com.belvinor.mvp.view.activity.CustomEditActivity

class CustomAdapter(
    dataList: MutableList<CustomTvBean>?,
    val play: Boolean = true,
    val mkv: MMKV?,
    val presenter: CustomListPresenter?
) : BaseMultiItemQuickAdapter<CustomTvBean, BaseViewHolder>(dataList) {
    /**
     * The host must set this. While it is null, revise clicks do nothing.
     */
    var editResult: ActivityResultLauncher<Intent>? = null

    /**
     * Built lazily on the first delete of that kind, so lists that never delete never create the
     * DAO.
     */
    private val localCustomDao by lazy {
        LocalCustomImpl(context)
    }

    private val onlineCustomDao by lazy {
        OnlineCustomImpl(context)
    }

    init {
        addItemType(CustomTvType.LOCAL.code, R.layout.item_custom)
        addItemType(CustomTvType.ONLINE.code, R.layout.item_custom)
    }

    override fun convert(holder: BaseViewHolder, item: CustomTvBean) {
        bindItem(holder, item)
    }

    protected fun bindItem(holder: BaseViewHolder, item: CustomTvBean) {
        val nameTv = holder.getView<TextView>(R.id.item_custom_name)
        val playTv = holder.getView<TextView>(R.id.item_custom_play)
        val delTv = holder.getView<TextView>(R.id.item_custom_del)
        val reviseTv = holder.getView<TextView>(R.id.item_custom_revise)

        // The same flag applies to every row, so hiding views without re-showing them stays
        // consistent across recycled rows.
        if (play) {
            delTv.visibility = View.GONE
            reviseTv.visibility = View.GONE
        } else {
            playTv.visibility = View.GONE
        }

        when (item.itemType) {
            CustomTvType.ONLINE.code -> {
                val onlineCustom = item.onlineCustom
                nameTv.text = onlineCustom?.televisionName
            }

            CustomTvType.LOCAL.code -> {
                val localCustom = item.localCustom
                nameTv.text = localCustom?.name
            }
        }

        delTv.setOnClickListener {
            when (item.type) {
                CustomTvType.LOCAL -> {
                    localCustomDao.delete(item.localCustom?.id)
                    data.remove(item)
                    notifyDataSetChanged()
                }

                CustomTvType.ONLINE -> {
                    val onlineCustom = item.onlineCustom
                    onlineCustomDao.delete(onlineCustom?.id)

                    // Reads the saved set of television ids, using an empty set if MMKV is absent
                    // or holds none. It removes this id as a string and writes the set back.
                    val hashSet: MutableSet<String> =
                        mkv?.decodeStringSet(Const.MY_CUSTOM_TV, HashSet()) ?: HashSet()
                    hashSet.remove(onlineCustom?.televisionId.toString())
                    mkv?.encode(Const.MY_CUSTOM_TV, hashSet)

                    presenter?.removeTv(onlineCustom?.userTelevisionId.toString())

                    data.remove(item)
                    notifyDataSetChanged()
                }
            }
        }

        reviseTv.setOnClickListener {
            // The index is looked up at click time, so it accounts for rows deleted after this one
            // was bound.
            editResult?.launch(CustomEditActivity.bindIntent(context, item, data.indexOf(item)))
        }
    }

}
