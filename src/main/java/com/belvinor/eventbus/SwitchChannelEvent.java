/*
 * Wraps one TvModel and hands back the same reference it was given.
 */
package com.belvinor.eventbus;

import com.belvinor.mvp.bean.TvModel;

public class SwitchChannelEvent {
    private TvModel tvModel;

    public SwitchChannelEvent(TvModel tvModel) {
        this.tvModel = tvModel;
    }

    public TvModel getTvModel() {
        return tvModel;
    }
}
