/*
 * Pairs a TvModel with a player type and a nullable Long id as one stored record. The nested
 * converter turns the TvModel into a single text value through Gson for greenDAO, and turns it
 * back when the record is read.
 */
package com.belvinor.mvp.bean;

import com.google.gson.Gson;

import org.greenrobot.greendao.converter.PropertyConverter;

public class LastPlayTvModel {
    private Long id;

    private TvModel tvModel;
    private String playerType;

    public String getPlayerType() {
        return playerType;
    }

    public void setPlayerType(String playerType) {
        this.playerType = playerType;
    }

    public LastPlayTvModel(TvModel tvModel, String playerType, Long id) {
        this.tvModel = tvModel;
        this.playerType = playerType;
        this.id = id;
    }

    /**
     * Leaves every field null.
     */
    public LastPlayTvModel() {
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public TvModel getTvModel() {
        return tvModel;
    }

    public void setTvModel(TvModel tvModel) {
        this.tvModel = tvModel;
    }

    // Stores the TvModel as a JSON string column
    public static class TvModelConverter implements PropertyConverter<TvModel, String> {

        @Override
        public TvModel convertToEntityProperty(String databaseValue) {
            // Null maps to null in both directions, so an empty column gives no TvModel and no
            // TvModel gives an empty column.
            if (databaseValue == null) {
                return null;
            }
            // Builds a new Gson on each call; Gson creates the TvModel through its no-arg
            // constructor and sets its fields by reflection, skipping static fields such as
            // CREATOR.
            return new Gson().fromJson(databaseValue, TvModel.class);
        }

        @Override
        public String convertToDatabaseValue(TvModel entityProperty) {
            if (entityProperty == null) {
                return null;
            } else {
                return new Gson().toJson(entityProperty);
            }
        }
    }
}
