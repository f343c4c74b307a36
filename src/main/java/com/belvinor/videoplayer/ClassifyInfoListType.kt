/*
 * Captures the full generic type List<ClassifyInfo> so Gson can rebuild that list from JSON
 * despite type erasure.
 */
package com.belvinor.videoplayer

import com.google.gson.reflect.TypeToken
import com.belvinor.mvp.bean.ClassifyInfo

class ClassifyInfoListType : TypeToken<List<ClassifyInfo>>()
