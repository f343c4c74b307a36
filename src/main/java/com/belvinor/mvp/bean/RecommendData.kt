/*
 * Holds the list of RecommendVideo entries, which may be null.
 */
package com.belvinor.mvp.bean

data class RecommendData(
    var videos:List<RecommendVideo>?
)
