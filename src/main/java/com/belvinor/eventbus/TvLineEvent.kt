/*
 * As a data class, equality and hashing compare televisionId and tvLineListBean.
 */
package com.belvinor.eventbus

import com.belvinor.mvp.bean.TvLineListBean

data class TvLineEvent(val televisionId: String, val tvLineListBean: TvLineListBean)
