/*
 * Receives location fixes from the Baidu location SDK and keeps the user's province and city in
 * shared preferences. If the fix has no province, the stored local_province value is used instead.
 * The province, with 省 removed, is saved as bd_local_province. A ProvinceUpdate is posted on the
 * default EventBus only when that value differs from the saved one.
 */
package com.belvinor.listener

import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.commonlib.utils.LogUtil
import com.commonlib.utils.PreferencesUtil
import com.belvinor.eventbus.ProvinceUpdate
import org.greenrobot.eventbus.EventBus

/**
 * desc : 百度定位监听器
 */
class LocationListener : BDAbstractLocationListener() {
    override fun onReceiveLocation(location: BDLocation?) {
        LogUtil.i("LocationListener.onReceiveLocation")
        // A null fix is ignored, and nothing is read or written.
        location?.let {
            val province =
                if (location.province.isNullOrEmpty()) PreferencesUtil.getInstance().getString("local_province")
                else location.province

            // Example: 广东省 becomes 广东. If neither the fix nor local_province gives a province, no
            // province data is written and nothing is posted.
            val newProvince = province?.replace("省", "")
            if (!newProvince.isNullOrEmpty()) {
                PreferencesUtil.getInstance().putBoolean("bd_location", false)
                //如果省份信息改变了，保存并发送通知
                if (PreferencesUtil.getInstance().getString("bd_local_province", "北京") != newProvince) {
                    // If nothing is saved yet, the comparison uses 北京 as the default. A first
                    // province of 北京 is therefore neither saved nor posted.
                    PreferencesUtil.getInstance().putString("bd_local_province", newProvince)
                    EventBus.getDefault().post(ProvinceUpdate(newProvince))
                }
            }

            val city = location.city
            // The city is saved only when the fix carries one, so an empty city keeps the
            // previously saved value.
            if (!city.isNullOrEmpty()) {
                PreferencesUtil.getInstance().putString("bd_local_city", city)
            }

            val address = location.addrStr //获取详细地址信息
            val country = location.country //获取国家
            val district = location.district //获取区县
            val street = location.street //获取街道信息
            val adcode = location.adCode //获取adcode
            val town = location.town //获取乡镇信息
        }
    }
}
