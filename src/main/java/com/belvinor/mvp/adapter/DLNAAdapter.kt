/*
 * Lists DLNA devices found through Cling, one name per row. It uses the device's friendly name
 * when its details provide one, and otherwise Cling's display string.
 */
package com.belvinor.mvp.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravera.dlna.bean.DeviceInfo
import com.belvinor.R
import org.fourthline.cling.model.meta.Device

class DLNAAdapter(data: MutableList<DeviceInfo>?) :
    BaseQuickAdapter<DeviceInfo, DLNAAdapter.MyViewHolder>(R.layout.dlna_dialog_item, data) {


    override fun convert(holder: MyViewHolder, item: DeviceInfo) {
        bindItem(holder, item)
    }

    protected fun bindItem(holder: MyViewHolder, item: DeviceInfo) {
        val device = item.device
        // A DeviceInfo with no device is skipped, and its row's text is not set.
        device?.let {
            holder.deviceName?.text = getDisplayName(it)?.trim()
        }
    }

    private fun getDisplayName(device: Device<*, *, *>): String? {
        // details and friendlyName are both null-checked before use. The caller trims whichever
        // string is returned.
        return if (device.details != null && device.details.friendlyName != null) device.details.friendlyName else device.displayString
    }

    class MyViewHolder(view: View) : BaseViewHolder(view) {
        var deviceName: AppCompatTextView? = view.findViewById<AppCompatTextView>(R.id.dlna_dialog_item_device)

    }

}
