/*
 * Fetches config entries named by a key string and passes the resulting NewConfigBean to the view
 * on the main thread. The request combines CommonData.request with the app version code and the
 * key.
 */
package com.belvinor.mvp.presenter

import android.content.Context

import com.commonlib.utils.AppVersionUtil
import com.belvinor.constant.CommonData
import com.belvinor.mvp.bean.DataObject
import com.belvinor.mvp.bean.NewConfigBean
import com.belvinor.mvp.contract.CustomFromNetContract
import com.belvinor.mvp.model.CustomFromNetModel
import com.belvinor.utils.MySubscriber

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CustomFromNetPresenter(private var context: Context, private var view: CustomFromNetContract.View) : CustomFromNetContract.Presenter {

    private val model = CustomFromNetModel()

    override fun getConfig(key: String) {
        val aid = CommonData.request(context)
        aid["versionNo"] = AppVersionUtil.getVersionCode(context).toString()
        // The key is sent under keys exactly as given. The presenter does no splitting or checking
        // of it.
        aid["keys"] = key
        model.config(aid).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).
            subscribe(object : MySubscriber<DataObject<NewConfigBean>>() {
                override fun onNext(o: DataObject<NewConfigBean>?) {
                    // No status check is made. Whatever content the reply carries goes to the
                    // view, and a null reply gives null.
                    view.config(o?.content)
                }

                override fun onError(t: Throwable?) {
                    // Errors reach the view the same way as an empty reply, as null.
                    view.config(null)
                }
        })
    }
}
