/*
 * Wraps one mutable, non-null RcmHotBean reference, set when built.
 */
package com.belvinor.eventbus

import com.belvinor.mvp.bean.RcmHotBean

class RcmPlayerEvent(var hotBean: RcmHotBean)
