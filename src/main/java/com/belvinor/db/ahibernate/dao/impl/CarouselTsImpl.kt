/*
 * Reads and clears cached carousel ts rows by television id.
 */
package com.belvinor.db.ahibernate.dao.impl

import android.content.Context
import com.belvinor.db.ahibernate.util.DBHelper
import com.belvinor.mvp.bean.CarouselTsBean

class CarouselTsImpl(context: Context) : BaseDaoImpl<CarouselTsBean>(DBHelper(context),
    CarouselTsBean::class.java) {

    /**
     * Returns at most count rows (default 5) whose millisecond is strictly above second; for
     * example, getTsList(3, 1000) yields up to five rows for id 3 with millisecond above 1000.
     */
    fun getTsList(televisionId:Int,second:Int,count:Int = 5): List<CarouselTsBean> {
        return rawQuery(
            "select * from t_carousel_ts where televisionId = $televisionId and millisecond > $second LIMIT 0,$count",
            arrayOf()
        )
    }

    fun deleteById(televisionId:Int){
        rawQuery(
            "delete from t_carousel_ts where televisionId = $televisionId",
            arrayOf()
        )
    }
}
