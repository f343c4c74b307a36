/*
 * Gathers requests for a token refresh, several data reports, an update check, user detail and
 * identity, previews, carousel items, float config and getXmMarketSign. Each method is a one-line
 * forward to the UserApiModule singleton, and the returned Flowable is not transformed here.
 * Several contract names differ from the API method they reach, and the comments beside those
 * methods name the target.
 */
package com.belvinor.mvp.model;

import com.belvinor.http.UserApiModule;
import com.belvinor.mvp.bean.BatchWatchBody;
import com.belvinor.mvp.bean.CarouselInfoItem;
import com.belvinor.mvp.bean.DataObject;
import com.belvinor.mvp.bean.FloatBean;
import com.belvinor.mvp.bean.NewUpdateBean;
import com.belvinor.mvp.bean.PreviewBean;
import com.belvinor.mvp.bean.TokenBean;
import com.belvinor.mvp.bean.UserDetail;
import com.belvinor.mvp.bean.UserIdentity;
import com.belvinor.mvp.bean.XmMarketBean;
import com.belvinor.mvp.contract.TvMainContract;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Map;

public class TvMainModel implements TvMainContract.Model {

    /**
     * refreshToken reaches UserApiModule.refresh and yields a TokenBean.
     */
    @Override
    public Flowable<DataObject<TokenBean>> refreshToken(Map<String, String> map) {
        return UserApiModule.getInstance().refresh(map);
    }

    @Override
    public Flowable<DataObject<Object>> uploadExitPlayerData(Map<String, String> map) {
        return UserApiModule.getInstance().uploadExitPlayerData(map);
    }

    @Override
    public Flowable<DataObject<Object>> reportActivityData(Map<String, String> map) {
        return UserApiModule.getInstance().reportActivityData(map);
    }

    /**
     * reportData reaches reportAppData, not the reportVodData that getMovieDetailModel.reportData
     * uses.
     */
    @Override
    public Flowable<DataObject<Object>> reportData(Map<String, String> map) {
        return UserApiModule.getInstance().reportAppData(map);
    }

    /**
     * checkUpdate reaches UserApiModule.update.
     */
    @Override
    public Flowable<DataObject<NewUpdateBean>> checkUpdate(Map<String, String> map) {
        return UserApiModule.getInstance().update(map);
    }

    /**
     * getUserDetail reaches UserApiModule.userDetail.
     */
    @Override
    public Flowable<DataObject<UserDetail>> getUserDetail(Map<String, String> map) {
        return UserApiModule.getInstance().userDetail(map);
    }

    @Override
    public Flowable<DataObject<Object>> reportIpData(Map<String, String> map) {
        return UserApiModule.getInstance().reportIpData(map);
    }

    /**
     * getCurrentPreView reaches UserApiModule.currentPreview and yields a list of PreviewBean.
     */
    @Override
    public Flowable<DataObject<ArrayList<PreviewBean>>> getCurrentPreView(Map<String, String> map) {
        return UserApiModule.getInstance().currentPreview(map);
    }

    /**
     * Shares UserApiModule.reportBatchData with SplanshModel and TVPlayerModel, all passing a
     * BatchWatchBody.
     */
    @Override
    public Flowable<DataObject<Object>> reportBatchWatchData(BatchWatchBody batchWatchBody) {
        return UserApiModule.getInstance().reportBatchData(batchWatchBody);
    }

    @Override
    public Flowable<DataObject<ArrayList<CarouselInfoItem>>> getCarouselInfo(Map<String, String> map) {
        return UserApiModule.getInstance().getCarouselInfo(map);
    }

    @Override
    public Flowable<DataObject<FloatBean>> getFloatConfig(Map<String, String> map) {
        return UserApiModule.getInstance().getFloatConfig(map);
    }

    @Override
    public Flowable<DataObject<UserIdentity>> getUserIdentity(Map<String, String> map) {
        return UserApiModule.getInstance().getUserIdentity(map);
    }

    @Override
    public Flowable<DataObject<XmMarketBean>> getXmMarketSign(Map<String, String> map) {
        return UserApiModule.getInstance().getXmMarketSign(map);
    }
}
