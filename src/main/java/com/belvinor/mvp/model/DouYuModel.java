/*
 * Passes the option map to TvMainApiModule.getInstance().getVideos and returns its Flowable, whose
 * item is a DouYuRequest rather than a DataObject wrapper.
 */
package com.belvinor.mvp.model;

import com.belvinor.http.TvMainApiModule;
import com.belvinor.mvp.bean.DouYuRequest;
import com.belvinor.mvp.contract.DouYuContract;

import io.reactivex.Flowable;

import java.util.Map;

public class DouYuModel implements DouYuContract.Model {
    @Override
    public Flowable<DouYuRequest> getVideos(Map<String, String> options) {
        return TvMainApiModule.getInstance().getVideos(options);
    }
}
