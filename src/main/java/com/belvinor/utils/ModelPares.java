package com.belvinor.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvinor.db.ahibernate.dao.impl.BaseDaoImpl;
import com.belvinor.db.ahibernate.util.DBHelper;
import com.belvinor.mvp.bean.TvModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The channel lists and the favourites.
 * <p>
 * Channels come from the channel packages the app downloads (file-list) and unzips into
 * filesDir/television: one file "&lt;column file code&gt;.json" per column, a JSON array of
 * {@link TvModel}s; in a column with areas each channel names its area in classificationName.
 * <p>
 * Favourites are rows of table t_tvmodel of hdtv.db (the table DBHelper keeps across upgrades
 * with code, classificationName, icon, columnFileCode, key and name), one per channel name, with
 * the column and channel index where they were added.
 */
public class ModelPares {

    private static final String PACKAGE_DIR = "television";
    private static final String FAV_TABLE = "t_tvmodel";

    private static ModelPares instance;

    public static synchronized ModelPares getInstance() {
        if (instance == null) {
            instance = new ModelPares();
        }
        return instance;
    }

    /**
     * All channels of the column, in package order; empty when its package is missing or
     * unreadable.
     */
    public List<TvModel> getTvListByItem(Context context, String item) {
        List<TvModel> list = new ArrayList<>();
        if (context == null || TextUtils.isEmpty(item)) {
            return list;
        }
        File file = new File(new File(context.getFilesDir(), PACKAGE_DIR), item + ".json");
        if (!file.isFile()) {
            return list;
        }
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            List<TvModel> parsed = new Gson().fromJson(reader, new TypeToken<ArrayList<TvModel>>() {
            }.getType());
            if (parsed != null) {
                for (TvModel model : parsed) {
                    if (model == null) {
                        continue;
                    }
                    // Favourites and history find a channel again by its column, so every model
                    // carries the column it was read from.
                    if (TextUtils.isEmpty(model.getColumnFileCode())) {
                        model.setColumnFileCode(item);
                    }
                    list.add(model);
                }
            }
        } catch (Exception e) {
            return new ArrayList<>();
        }
        return list;
    }

    /**
     * The column's channels of one area (classificationName equal to area).
     */
    public List<TvModel> getTvListByArea(Context context, String item, String area) {
        List<TvModel> list = new ArrayList<>();
        for (TvModel model : getTvListByItem(context, item)) {
            if (TextUtils.equals(area, model.getClassificationName())) {
                list.add(model);
            }
        }
        return list;
    }

    /**
     * @return the column's first channel with this code, or null
     */
    public TvModel getTvByItemAndCode(Context context, String item, String code) {
        return findByCode(getTvListByItem(context, item), code);
    }

    /**
     * @return the first channel with this code in the area of the column, or null
     */
    public TvModel getTvByItemAndAreaAndCode(Context context, String item, String code, String area) {
        return findByCode(getTvListByArea(context, item, area), code);
    }

    private static TvModel findByCode(List<TvModel> list, String code) {
        if (TextUtils.isEmpty(code)) {
            return null;
        }
        for (TvModel model : list) {
            if (code.equals(model.getCode())) {
                return model;
            }
        }
        return null;
    }

    /**
     * Saves the channel as a favourite with the column index and channel index it is played at.
     * A channel already saved (same name) is left as it is. The caller's model is not changed.
     */
    public void addFav(TvModel tvModel, int itemIndex, int tvIndex, Context context) {
        if (tvModel == null || TextUtils.isEmpty(tvModel.getName()) || isFav(tvModel, context)) {
            return;
        }
        Gson gson = new Gson();
        TvModel fav = gson.fromJson(gson.toJson(tvModel), TvModel.class);
        fav.setCurrentItemIndex(itemIndex);
        fav.setCurrentTvIndex(tvIndex);
        fav.setModifyTime(System.currentTimeMillis());
        favDao(context).insert(fav);
    }

    public void removeFav(TvModel tvModel, Context context) {
        if (tvModel == null || tvModel.getName() == null) {
            return;
        }
        favDao(context).rawQuery("delete from " + FAV_TABLE + " where name = ?", new String[]{tvModel.getName()});
    }

    public boolean isFav(TvModel tvModel, Context context) {
        return tvModel != null && getFavTv(context, tvModel.getName()) != null;
    }

    /**
     * @return the favourite saved under this channel name, or null
     */
    public TvModel getFavTv(Context context, String name) {
        if (name == null) {
            return null;
        }
        List<TvModel> rows = favDao(context).rawQuery("select * from " + FAV_TABLE + " where name = ?", new String[]{name});
        return rows.isEmpty() ? null : rows.get(0);
    }

    /**
     * Every favourite, in the order they were added.
     */
    public static List<TvModel> getFavTvList(Context context) {
        return favDao(context).rawQuery("select * from " + FAV_TABLE + " order by rowid", new String[0]);
    }

    private static BaseDaoImpl<TvModel> favDao(Context context) {
        return new BaseDaoImpl<>(new DBHelper(context), TvModel.class);
    }
}
