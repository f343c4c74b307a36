package com.belvinor.eventbus

import com.belvinor.mvp.bean.CopyRightBean

/**
 * 版权事件
 */
class CopyRightEvent(var copyRightBean: CopyRightBean)
