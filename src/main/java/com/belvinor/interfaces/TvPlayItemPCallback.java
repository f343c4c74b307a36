package com.belvinor.interfaces;

import com.belvinor.mvp.bean.TvModel;

/**
 * 播放页频道/线路列表选中回调（PlayChannelFragment、PlayLineFragment 交给宿主 Activity）
 */
public interface TvPlayItemPCallback {

    /**
     * @param tvModel     选中的频道
     * @param currentLine 选中的线路下标
     */
    void callback(TvModel tvModel, int currentLine);

    /**
     * 切换前通知宿主释放当前播放
     */
    void destroy();
}
