package com.belvinor.eventbus

import com.belvinor.mvp.bean.Episode

/**
 * 更新线路播放源指向
 */
class VodRefreshLineEvent(var episodesBean: Episode?, var index: Int)
