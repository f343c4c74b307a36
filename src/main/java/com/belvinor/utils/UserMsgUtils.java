/*
 * Records user and device events in local greenDAO tables, hands them back as JSON for sending,
 * and keeps a play history keyed by channel code. Each event save gathers a device snapshot
 * (identifiers, app version, carrier, network kind, language, OS release, model and brand), stores
 * it as Gson JSON in the record's phone-info field, stamps the local time and inserts the row. The
 * matching upload method returns every row of that table as a JSON array, and the delete method
 * empties the table, so callers read before they clear. Play history rows are matched by channel
 * code, and several readers take the last row that loadAll returns.
 */
package com.belvinor.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.commonlib.utils.AppVersionUtil;
import com.commonlib.utils.NetworkUtils;
import com.commonlib.utils.PreferencesUtil;
import com.google.gson.Gson;
import com.belvinor.constant.ConstParams;
import com.belvinor.greendao.TvPhoneDBManager;
import com.belvinor.greendao.db.LastPlayTvModelDao;
import com.belvinor.greendao.db.OpenAppMsgDao;
import com.belvinor.greendao.db.UserLoginMsgDao;
import com.belvinor.greendao.db.VipPayUserMsgDao;
import com.belvinor.mvp.bean.DaShuJuBean;
import com.belvinor.mvp.bean.LastPlayTvModel;
import com.belvinor.mvp.bean.OpenAppMsg;
import com.belvinor.mvp.bean.TvModel;
import com.belvinor.mvp.bean.UserLoginMsg;
import com.belvinor.mvp.bean.VipPayUserMsg;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class UserMsgUtils {
    public static final String apiKey = "YOUR_API_KEY";

    private static UserMsgUtils instance;

    /**
     * The instance is created on the first call and reused after that. It holds no per-instance
     * state, so every method works only through the database session and preferences.
     */
    public static UserMsgUtils getInstance() {
        if (instance == null) {
            instance = new UserMsgUtils();
        }
        return instance;
    }

    /**
     * Builds the same device snapshot that the save methods embed, but only returns it as a JSON
     * string and stores nothing.
     */
    public String getPhoneMsg(Context context) {
        DaShuJuBean daShuJuBean = new DaShuJuBean();
        daShuJuBean.setImei(SystemUtil.getIMEI(context));
        daShuJuBean.setAppver(AppVersionUtil.getAppVersionName(context));
        daShuJuBean.setGdid(SystemUtil.getGDID(context));
        daShuJuBean.setOperator(SystemUtil.getNetworkOperatorName(context));
        // Wi-Fi is checked first, so "wifi" wins when both links report true. Only this branch
        // sets the network name; the mobile and no-network cases leave it unset.
        if (NetworkUtils.checkNetworkWifi(context)) {
            daShuJuBean.setNetwork("wifi");
            daShuJuBean.setNetworkName(NetworkUtil.Companion.getNetWorkName(context));
        } else {
            if (NetworkUtils.checkNetwork2G3G4G(context)) {
                daShuJuBean.setNetwork("2G3G4G5G");
            } else {
                daShuJuBean.setNetwork("noNetWork");
            }
        }
        // Only the language code is kept, for example "en" rather than "en_US".
        daShuJuBean.setSystemLanguage(Locale.getDefault().getLanguage());
        daShuJuBean.setSystemVersion(android.os.Build.VERSION.RELEASE);
        daShuJuBean.setSystemModel(Build.MODEL);
        daShuJuBean.setDeviceBrand(Build.BRAND);
        Gson gson = new Gson();
        String phoneInfo = gson.toJson(daShuJuBean);
        return phoneInfo;
    }

    public void loginMsgSave(Context context, String action) {
        UserLoginMsg userLoginMsg = new UserLoginMsg();
        userLoginMsg.setImei(SystemUtil.getIMEI(context));
        // The user id is read from preferences as an int and stored as its decimal text, so 42
        // becomes "42".
        userLoginMsg.setUserId(String.valueOf(PreferencesUtil.getInstance().getInt("userId")));
        userLoginMsg.setAction(action);
        DaShuJuBean daShuJuBean = new DaShuJuBean();
        daShuJuBean.setImei(SystemUtil.getIMEI(context));
        daShuJuBean.setAppver(AppVersionUtil.getAppVersionName(context));
        daShuJuBean.setGdid(SystemUtil.getGDID(context));
        daShuJuBean.setOperator(SystemUtil.getNetworkOperatorName(context));
        if (NetworkUtils.checkNetworkWifi(context)) {
            daShuJuBean.setNetwork("wifi");
            daShuJuBean.setNetworkName(NetworkUtil.Companion.getNetWorkName(context));
        } else {
            if (NetworkUtils.checkNetwork2G3G4G(context)) {
                daShuJuBean.setNetwork("2G3G4G5G");
            } else {
                daShuJuBean.setNetwork("noNetWork");
            }
        }
        daShuJuBean.setSystemLanguage(Locale.getDefault().getLanguage());
        daShuJuBean.setSystemVersion(Build.VERSION.RELEASE);
        daShuJuBean.setSystemModel(Build.MODEL);
        daShuJuBean.setDeviceBrand(Build.BRAND);
        Gson gson = new Gson();
        userLoginMsg.setPhoneInfo(gson.toJson(daShuJuBean));
        // Second-resolution, 24-hour timestamp in the default locale and time zone; it is the only
        // time field these records get here.
        String nowStr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        userLoginMsg.setTime(nowStr);
        UserLoginMsgDao userLoginMsgDao = TvPhoneDBManager.getInstance().getDaoSession().getUserLoginMsgDao();
        // Each call appends one row, so login rows build up until loginMsgDelete clears them.
        userLoginMsgDao.insert(userLoginMsg);
    }

    /**
     * Returns all stored login rows as one JSON array; an empty table gives "[]".
     */
    public String loginMsgUPload(Context context) {
        UserLoginMsgDao userLoginMsgDao = TvPhoneDBManager.getInstance().getDaoSession().getUserLoginMsgDao();
        List<UserLoginMsg> userLoginMsgList = userLoginMsgDao.loadAll();
        Gson gson = new Gson();
        String userLoginMsgStr = gson.toJson(userLoginMsgList);
        return userLoginMsgStr;
    }

    /**
     * Removes every login row, not only those returned by an earlier loginMsgUPload. Rows saved
     * between the upload and this call are dropped unsent.
     */
    public void loginMsgDelete() {
        UserLoginMsgDao userLoginMsgDao = TvPhoneDBManager.getInstance().getDaoSession().getUserLoginMsgDao();
        userLoginMsgDao.deleteAll();
        userLoginMsgDao.loadAll();
    }

    /**
     * Lighter payment record: it sets no order number and no device snapshot, so those fields stay
     * unset on this row.
     */
    public void vipMsgSave(Context context, String action) {
        VipPayUserMsg vipPayUserMsg = new VipPayUserMsg();
        vipPayUserMsg.setImei(SystemUtil.getIMEI(context));
        vipPayUserMsg.setUserId(String.valueOf(PreferencesUtil.getInstance().getInt("userId")));
        vipPayUserMsg.setAction(action);
        String nowStr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        vipPayUserMsg.setTime(nowStr);
        VipPayUserMsgDao vipPayUserMsgDao = TvPhoneDBManager.getInstance().getDaoSession().getVipPayUserMsgDao();
        vipPayUserMsgDao.insert(vipPayUserMsg);
    }

    /**
     * Same table as vipMsgSave, but this record also carries the order number and the full device
     * snapshot. payMsgUPload therefore returns both kinds of row mixed together.
     */
    public void vipMsgPhoneSave(Context context,String orderSn, String action) {
        VipPayUserMsg vipPayUserMsg = new VipPayUserMsg();
        vipPayUserMsg.setImei(SystemUtil.getIMEI(context));
        vipPayUserMsg.setUserId(String.valueOf(PreferencesUtil.getInstance().getInt("userId")));
        vipPayUserMsg.setAction(action);
        vipPayUserMsg.setOrderSn(orderSn);
        String nowStr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        vipPayUserMsg.setTime(nowStr);
        DaShuJuBean daShuJuBean = new DaShuJuBean();
        daShuJuBean.setImei(SystemUtil.getIMEI(context));
        daShuJuBean.setAppver(AppVersionUtil.getAppVersionName(context));
        daShuJuBean.setGdid(SystemUtil.getGDID(context));
        daShuJuBean.setOperator(SystemUtil.getNetworkOperatorName(context));
        if (NetworkUtils.checkNetworkWifi(context)) {
            daShuJuBean.setNetwork("wifi");
            daShuJuBean.setNetworkName(NetworkUtil.Companion.getNetWorkName(context));
        } else {
            if (NetworkUtils.checkNetwork2G3G4G(context)) {
                daShuJuBean.setNetwork("2G3G4G5G");
            } else {
                daShuJuBean.setNetwork("noNetWork");
            }
        }
        daShuJuBean.setSystemLanguage(Locale.getDefault().getLanguage());
        daShuJuBean.setSystemVersion(Build.VERSION.RELEASE);
        daShuJuBean.setSystemModel(Build.MODEL);
        daShuJuBean.setDeviceBrand(Build.BRAND);
        Gson gson = new Gson();
        vipPayUserMsg.setPhoneInfo(gson.toJson(daShuJuBean));
        VipPayUserMsgDao vipPayUserMsgDao = TvPhoneDBManager.getInstance().getDaoSession().getVipPayUserMsgDao();
        vipPayUserMsgDao.insert(vipPayUserMsg);
    }

    /**
     * Serializes every payment row, with or without snapshot, into one JSON array.
     */
    public String payMsgUPload(Context context) {
        VipPayUserMsgDao vipPayUserMsgDao = TvPhoneDBManager.getInstance().getDaoSession().getVipPayUserMsgDao();
        List<VipPayUserMsg> vipPayUserMsgList = vipPayUserMsgDao.loadAll();
        Gson gson = new Gson();
        String vipPayUserMsgStr = gson.toJson(vipPayUserMsgList);
        return vipPayUserMsgStr;
    }

    /**
     * Clears the whole payment table, including rows saved after the last upload.
     */
    public void payMsgDelete() {
        VipPayUserMsgDao vipPayUserMsgDao = TvPhoneDBManager.getInstance().getDaoSession().getVipPayUserMsgDao();
        vipPayUserMsgDao.deleteAll();
        vipPayUserMsgDao.loadAll();
    }

    public void openAppMsgSave(Context context, String action) {
        OpenAppMsg openAppMsg = new OpenAppMsg();
        openAppMsg.setImei(SystemUtil.getIMEI(context));
        openAppMsg.setUserId(String.valueOf(PreferencesUtil.getInstance().getInt("userId")));
        openAppMsg.setAction(action);
        DaShuJuBean daShuJuBean = new DaShuJuBean();
        daShuJuBean.setImei(SystemUtil.getIMEI(context));
        daShuJuBean.setAppver(AppVersionUtil.getAppVersionName(context));
        daShuJuBean.setGdid(SystemUtil.getGDID(context));
        daShuJuBean.setOperator(SystemUtil.getNetworkOperatorName(context));
        if (NetworkUtils.checkNetworkWifi(context)) {
            daShuJuBean.setNetwork("wifi");
            daShuJuBean.setNetworkName(NetworkUtil.Companion.getNetWorkName(context));
        } else {
            if (NetworkUtils.checkNetwork2G3G4G(context)) {
                daShuJuBean.setNetwork("2G3G4G5G");
            } else {
                daShuJuBean.setNetwork("noNetWork");
            }
        }
        daShuJuBean.setSystemLanguage(Locale.getDefault().getLanguage());
        daShuJuBean.setSystemVersion(Build.VERSION.RELEASE);
        daShuJuBean.setSystemModel(Build.MODEL);
        daShuJuBean.setDeviceBrand(Build.BRAND);
        Gson gson = new Gson();
        openAppMsg.setPhoneInfo(gson.toJson(daShuJuBean));
        String nowStr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        openAppMsg.setTime(nowStr);
        OpenAppMsgDao openAppMsgDao = TvPhoneDBManager.getInstance().getDaoSession().getOpenAppMsgDao();
        // The table is emptied before the insert, so it holds at most one row: the most recent
        // open event. openAppMsgUPload therefore returns an array of zero or one element.
        openAppMsgDao.deleteAll();
        openAppMsgDao.insert(openAppMsg);
    }

    public String openAppMsgUPload(Context context) {
        OpenAppMsgDao openAppMsgDao = TvPhoneDBManager.getInstance().getDaoSession().getOpenAppMsgDao();
        List<OpenAppMsg> openAppMsgList = openAppMsgDao.loadAll();
        Gson gson = new Gson();
        String openAppMsgListStr = gson.toJson(openAppMsgList);
        return openAppMsgListStr;
    }

    /**
     * Clears the single open-event row; later uploads return "[]" until the next openAppMsgSave.
     */
    public void openAppMsgDelete() {
        OpenAppMsgDao openAppMsgDao = TvPhoneDBManager.getInstance().getDaoSession().getOpenAppMsgDao();
        openAppMsgDao.deleteAll();
    }


    /**
     * Does nothing when the channel code is null or empty, because that code is the only key used
     * to match history rows.
     */
    public void saveLastPlay(TvModel tvModel, int itemIndex, int tvIndex) {
        if (TextUtils.isEmpty(tvModel.getCode())){
            return;
        }
        LastPlayTvModel lastPlayTvModel = new LastPlayTvModel();
        // Writes the indices into the caller's TvModel object itself, so the caller sees the
        // change even when nothing is stored.
        tvModel.setCurrentItemIndex(itemIndex);
        tvModel.setCurrentTvIndex(tvIndex);
        lastPlayTvModel.setTvModel(tvModel);
        // Player type is read from ConstParams at save time, but it is kept only when a new row is
        // inserted.
        lastPlayTvModel.setPlayerType(ConstParams.getInstance().getPlayerType());
        LastPlayTvModelDao lastPlayTvModelDao = TvPhoneDBManager.getInstance().getDaoSession().getLastPlayTvModelDao();
        // Searches the reversed history, so if several rows shared a code, the one nearest the end
        // of loadAll's order would match first.
        List<LastPlayTvModel> lastPlayTvModelList = getHistoryPlay();
        LastPlayTvModel resultLastPlayTvModel = null;
        for (LastPlayTvModel lastPlayTvModel1 : lastPlayTvModelList) {
            if (tvModel.getCode().equals(lastPlayTvModel1.getTvModel().getCode())) {
                resultLastPlayTvModel = lastPlayTvModel1;
                break;
            }
        }
        if (resultLastPlayTvModel == null) {
            lastPlayTvModelDao.insert(lastPlayTvModel);
        } else {
            // Updates only the model of the existing row. Its key and its player type from the
            // first save stay the same: a channel first saved under type X and saved again under
            // type Y keeps X. The new row built above is discarded.
            resultLastPlayTvModel.setTvModel(tvModel);
            lastPlayTvModelDao.update(resultLastPlayTvModel);
        }
    }

    /**
     * Returns null, not an empty row, when the history table is empty.
     */
    public LastPlayTvModel getLastPlay() {
        LastPlayTvModelDao lastPlayTvModelDao = TvPhoneDBManager.getInstance().getDaoSession().getLastPlayTvModelDao();
        List<LastPlayTvModel> lastPlayTvModelList = lastPlayTvModelDao.loadAll();
        if (lastPlayTvModelList != null && lastPlayTvModelList.size() > 0) {
            return lastPlayTvModelList.get(lastPlayTvModelList.size() - 1);
        } else {
            return null;
        }
    }

    /**
     * Never returns null: an empty table gives a new empty list.
     */
    public List<LastPlayTvModel> getHistoryPlay() {
        LastPlayTvModelDao lastPlayTvModelDao = TvPhoneDBManager.getInstance().getDaoSession().getLastPlayTvModelDao();
        List<LastPlayTvModel> lastPlayTvModelList = lastPlayTvModelDao.loadAll();
        if (lastPlayTvModelList != null && lastPlayTvModelList.size() > 0) {
            // Reverses the list in the order loadAll returned it. getLastPlay and getPlayerType
            // read the last element of the unreversed list, which is index 0 here.
            Collections.reverse(lastPlayTvModelList);
            return lastPlayTvModelList;
        } else {
            return new ArrayList<LastPlayTvModel>();
        }
    }

    /**
     * Deletes one primary key per call. A null list throws on iteration, and an empty list deletes
     * nothing.
     */
    public void deleteByIds(List<Long> ids) {
        LastPlayTvModelDao lastPlayTvModelDao = TvPhoneDBManager.getInstance().getDaoSession().getLastPlayTvModelDao();
        for (Long id : ids) {
            lastPlayTvModelDao.deleteByKey(id);
        }
    }

    /**
     * Reads the player type from the same row that getLastPlay returns, or "" when the table is
     * empty.
     */
    public String getPlayerType() {
        LastPlayTvModelDao lastPlayTvModelDao = TvPhoneDBManager.getInstance().getDaoSession().getLastPlayTvModelDao();
        List<LastPlayTvModel> lastPlayTvModelList = lastPlayTvModelDao.loadAll();
        if (lastPlayTvModelList != null && lastPlayTvModelList.size() > 0) {
            return lastPlayTvModelList.get(lastPlayTvModelList.size() - 1).getPlayerType();
        } else {
            return "";
        }
    }

    /**
     * Clears the entire play history, not only the last entry. Afterwards getLastPlay returns null
     * and getPlayerType returns "".
     */
    public void deleteLastPlay() {
        LastPlayTvModelDao lastPlayTvModelDao = TvPhoneDBManager.getInstance().getDaoSession().getLastPlayTvModelDao();
        lastPlayTvModelDao.deleteAll();
    }
}
