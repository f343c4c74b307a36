package com.belvinor.mvp.bean

/**
 * All fields are non-null vars. Per their comments, currentNum counts episodes updated so far and
 * totalNum the whole series, so currentNum may trail totalNum.
 */
data class MovieDetailBean(
        var area: String,//地区
        var currentNum: Int,//当前更新到第几集
        var description: String,//简介
        var director: String,//导演
        var endStatus: Int,  //完结状态
        var themeNames: String,//主题
        var episodes: List<Episode>,//剧集列表
        var feeMode:Int,//付费类型
        var horizontallyImg: String,//横图
        var verticallyImg: String,  //竖图
        var id: Int,//剧id
        var language: String,  //语言
        var name: String,   //名称
        var performer: String, //主演
        var recommend: String,//推荐
        var recommendFilmLibraryList: List<MovieBean>, //推荐剧列表
        var releaseTime: String,//上映时间
        var score: String, //评分
        var singleStatus: Int,      //免费状态
        var source: String, //来源
        var totalNum: Int,  //整剧共多少集
        var totalNumStr: String

)
