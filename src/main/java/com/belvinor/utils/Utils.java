package com.belvinor.utils;

import android.content.Context;
import android.text.TextUtils;

import com.belvinor.constant.Const;
import com.belvinor.mvp.bean.LiveBean;
import com.belvinor.mvp.bean.LiveListBean;
import com.belvinor.mvp.bean.TvModel;
import com.belvinor.mvp.bean.TwoLevelBean;
import com.belvinor.mvp.bean.TwoLevelListBean;
import com.tencent.mmkv.MMKV;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Calendar;
import java.util.List;

/**
 * Column codes, channel positions and small helpers shared by the channel screens. The columns
 * are named by file code: "list_1" 央视, "list_2" 卫视, "list_3" 地区 (areas).
 */
public class Utils {

    private static final String COLUMN_YS = "list_1";
    private static final String COLUMN_WS = "list_2";
    private static final String COLUMN_AREA = "list_3";

    /**
     * Position of the channel in the list: the first entry with the same code, or with the same
     * name when the channel has no code.
     *
     * @return the index, or -1 when the list or channel is null or the channel is not in it
     */
    public static int getPosition(List<TvModel> list, TvModel tvModel) {
        if (list == null || tvModel == null) {
            return -1;
        }
        boolean byCode = !TextUtils.isEmpty(tvModel.getCode());
        for (int i = 0; i < list.size(); i++) {
            TvModel item = list.get(i);
            if (item == null) {
                continue;
            }
            if (byCode ? tvModel.getCode().equals(item.getCode()) : TextUtils.equals(tvModel.getName(), item.getName())) {
                return i;
            }
        }
        return -1;
    }

    /** The area column, whose channels are listed per province. */
    public static boolean isArea(String fileCode) {
        return COLUMN_AREA.equals(fileCode);
    }

    public static boolean isYsOrWs(String fileCode) {
        return COLUMN_YS.equals(fileCode) || COLUMN_WS.equals(fileCode);
    }

    public static boolean isYsOrWsOrAre(String fileCode) {
        return isYsOrWs(fileCode) || isArea(fileCode);
    }

    /**
     * Index of the classification (area) with this name among the column's classifications cached
     * under Const.LIVE_TWO_LEVEL_DATA + fileCode; stored by callers as "&lt;fileCode&gt;currentAre".
     *
     * @return the index, or 0 (the first area) when nothing is cached or the name is not there
     */
    public static int getClassificationIndex(MMKV mmkv, String fileCode, String classificationName) {
        if (mmkv == null) {
            return 0;
        }
        TwoLevelListBean bean = mmkv.decodeParcelable(Const.LIVE_TWO_LEVEL_DATA + fileCode, TwoLevelListBean.class);
        if (bean == null || bean.getTwoLevelBeans() == null) {
            return 0;
        }
        List<TwoLevelBean> list = bean.getTwoLevelBeans();
        for (int i = 0; i < list.size(); i++) {
            if (TextUtils.equals(list.get(i).getName(), classificationName)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Index of the column in the cached column list (Const.LIVE_LIST_DATA), counting only the
     * "list_" columns, as the player's channel panel does (TvPlayViewRight).
     *
     * @return the index, or 0 when nothing is cached or the column is not there
     */
    public static int getItemIndex(MMKV mmkv, String fileCode) {
        if (mmkv == null) {
            return 0;
        }
        LiveListBean bean = mmkv.decodeParcelable(Const.LIVE_LIST_DATA, LiveListBean.class);
        if (bean == null || bean.getLiveBeans() == null) {
            return 0;
        }
        int index = 0;
        for (LiveBean liveBean : bean.getLiveBeans()) {
            if (liveBean.getFileCode() == null || !liveBean.getFileCode().startsWith("list_")) {
                continue;
            }
            if (liveBean.getFileCode().equals(fileCode)) {
                return index;
            }
            index++;
        }
        return 0;
    }

    /**
     * The value of request header "a": the MD5 of the certificate the app is signed with, so the
     * server can tell its own build. (What the server expects there is not in the code.)
     */
    public static String getSign(Context context) {
        return AppSigning.getMD5(context);
    }

    /**
     * Whether both times fall on the same calendar day in the device's time zone.
     */
    public static boolean isSameDate(long time1, long time2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(time1);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(time2);
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * The channel's key at the guide source of this type. keyMap is read as a JSON object from
     * source type to key, for example {"tvmao":"CCTV1"}.
     *
     * @return the key, or "" when keyMap has none for the type or is not such an object
     */
    public static String epgKey(String type, String keyMap) {
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(keyMap)) {
            return "";
        }
        try {
            return new JSONObject(keyMap).optString(type, "");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * URL-decodes (UTF-8) up to maxTimes times, stopping early when a pass changes nothing or the
     * text is not valid URL encoding; links arrive encoded once or more.
     */
    public static String urlDecode(String url, int maxTimes) {
        if (url == null) {
            return null;
        }
        String result = url;
        for (int i = 0; i < maxTimes; i++) {
            String decoded;
            try {
                decoded = URLDecoder.decode(result, "UTF-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                break;
            }
            if (decoded.equals(result)) {
                break;
            }
            result = decoded;
        }
        return result;
    }
}
