package com.belvinor.interfaces;

import com.belvinor.mvp.bean.TvModel;

/**
 * 节目预告（回看）选中回调
 */
public interface TvPlayBackCallback {

    /**
     * @param tvModel     当前频道
     * @param playBackStr 回看时段，空串表示回到直播
     * @param pageIndex   预告日期页下标，-1 表示无
     * @param index       节目下标，-1 表示无
     */
    void callback(TvModel tvModel, String playBackStr, int pageIndex, int index);

    /**
     * 切换前通知宿主释放当前播放
     */
    void destroy();

    /**
     * 该节目因版权不可回看
     */
    void copyright();
}
