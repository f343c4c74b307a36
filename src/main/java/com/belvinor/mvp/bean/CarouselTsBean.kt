/*
 * Row type for the table t_carousel_ts, where each property with a Column annotation maps to the
 * named column and id is marked as the key. nexTime is the only property without a Column
 * annotation.
 */
package com.belvinor.mvp.bean

import com.belvinor.db.ahibernate.annotation.Column
import com.belvinor.db.ahibernate.annotation.Id
import com.belvinor.db.ahibernate.annotation.Table

@Table(name = "t_carousel_ts")
class CarouselTsBean() {
    @Id
    @Column(name = "id")
    var id: Int = 0
    @Column(name = "televisionId")
    var televisionId: Int = 0
    @Column(name = "url")
    var url: String = ""
    @Column(name = "inf")
    var inf: String = ""
    /**
     * The column is named _index, while the property is index.
     */
    @Column(name = "_index")
    var index: Int = 0
    @Column(name = "millisecond")
    var millisecond: Int = 0
    @Column(name = "duration")
    var duration: Int = 0
    var nexTime: Int = 0

    /**
     * Sets every field except id and televisionId, which stay 0 until they are assigned.
     */
    constructor(index: Int, url: String, inf: String, millisecond: Int, duration: Int, nexTime: Int) : this() {
        this.index = index
        this.url = url
        this.inf = inf
        this.millisecond = millisecond
        this.duration = duration
        this.nexTime = nexTime
    }

    override fun toString(): String {
        // millisecond is printed under the label second.
        return "CarouselTsBean(id=$id, televisionId=$televisionId, url='$url', inf='$inf', second=$millisecond, duration=$duration, nexTime=$nexTime)"
    }
}
