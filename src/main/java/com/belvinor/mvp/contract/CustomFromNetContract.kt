/*
 * Fetches a NewConfigBean by key, and the view receives it as a nullable value; the presenter
 * method is getConfig while the model method is config.
 */
package com.belvinor.mvp.contract

import com.belvinor.mvp.bean.DataObject
import com.belvinor.mvp.bean.NewConfigBean
import io.reactivex.Flowable

class CustomFromNetContract {
    interface View {
        fun config(configBean: NewConfigBean?)
    }

    interface Model {
        fun config(params: Map<String, String>): Flowable<DataObject<NewConfigBean>>
    }

    interface Presenter {
        fun getConfig(key: String )
    }
}
