package com.belvinor.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvinor.mvp.bean.TvPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * The live watch-time records (TvPlayer), kept as one JSON array in the default MMKV under
 * {@link #KEY}. The key name is a choice: no other code names this store.
 */
public class DbUtils {

    static final String KEY = "tv_player_list";

    /**
     * @return every stored record in the order stored; empty when there are none
     */
    public List<TvPlayer> getAllTvPlayer() {
        String json = MMKVUtils.INSTANCE.decodeString(KEY);
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        try {
            List<TvPlayer> list = new Gson().fromJson(json, new TypeToken<ArrayList<TvPlayer>>() {
            }.getType());
            return list == null ? new ArrayList<>() : list;
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }
}
