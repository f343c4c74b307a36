/*
 * Shows a list of plain strings in item_admin rows by writing each string into the row's
 * item_admin_log text view. The holder finds that view once at creation, so binding only sets
 * text.
 */
package com.belvinor.mvp.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.belvinor.R

class AdminAdapter(data: MutableList<String>?) :
    BaseQuickAdapter<String, AdminAdapter.MyViewHolder>(R.layout.item_admin, data) {


    override fun convert(holder: MyViewHolder, item: String) {
        bindItem(holder,item)
    }

    protected fun bindItem(holder: MyViewHolder, item: String) {
        holder.log?.text = item
    }

    class MyViewHolder(view: View) : BaseViewHolder(view) {
        var log: TextView? = view.findViewById<TextView>(R.id.item_admin_log)

    }

}
