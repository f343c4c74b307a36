package com.belvinor.interfaces;

import com.belvinor.mvp.bean.TvModel;

/**
 * 播放器右侧频道列表选中回调
 */
public interface TvPlayItemCallback {

    /**
     * @param tvModel     选中的频道
     * @param currentLine 选中的线路下标
     */
    void callback(TvModel tvModel, int currentLine);
}
