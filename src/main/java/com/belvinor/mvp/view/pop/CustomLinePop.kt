/*
 * Popup that lists the alternative source URLs of the channel named by ConstParams' current title.
 * Choosing a row stores that URL as the global path and posts a RefreshEvent over EventBus. Other
 * listeners are expected to reload from that path.
 */
package com.belvinor.mvp.view.pop

import android.content.Context
import android.graphics.Color
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belvinor.R
import com.belvinor.constant.ConstParams
import com.belvinor.db.ahibernate.dao.impl.LocalCustomImpl
import com.belvinor.eventbus.RefreshEvent
import com.belvinor.mvp.adapter.CustomLineAdapter
import com.belvinor.weiget.RecycleViewDivider
import org.greenrobot.eventbus.EventBus
import razerdp.basepopup.BasePopupWindow

class CustomLinePop(context: Context) : BasePopupWindow(context) {

    /**
     * Created on first use in init, with the popup's context.
     */
    private val localCustomDao by lazy { LocalCustomImpl(context) }

    init {
        setContentView(R.layout.pop_custom_line)
        val pageTitle = ConstParams.getInstance().title
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerview)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.addItemDecoration(
            RecycleViewDivider(
                context,
                LinearLayoutManager.HORIZONTAL,
                1,
                Color.parseColor("#1A000000")
            )
        )
        // If no channel matches the title, no adapter is set and the list stays empty.
        localCustomDao.findChannel(pageTitle)?.let {
            // The adapter gets its own mutable copy of the channel's URL list.
            val adapter: CustomLineAdapter = CustomLineAdapter(it.sourceUrls.toMutableList())
            recyclerView.adapter = adapter
            adapter.setOnItemClickListener { _, _, position ->
                val item: String = adapter.getItem(position) as String
                // The selected URL becomes the shared path before the event is posted, so
                // receivers read the new value.
                ConstParams.getInstance().path = item
                EventBus.getDefault()
                    .post(RefreshEvent(customTvManyLine = "customTvManyLine"))
                // The whole list is rebound after each click, so every row redraws against the
                // updated path.
                adapter.notifyDataSetChanged()
            }
        }
    }
}
