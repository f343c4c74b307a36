/*
 * Builds one row of a watch-history list from a LastPlayTvModel record, from a VodHistory record,
 * or from a bare time-header string. The TV constructor sets type 0 and the VodHistory constructor
 * sets type 1. The header constructor sets only timeContent. getItemType returns 1 for any row
 * whose timeContent is non-empty and 2 for every other row. isSelected is a separate 0/1 flag for
 * selecting rows in the list.
 */
package com.belvinor.mvp.bean;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class HistoryBean implements MultiItemEntity {

    private long id;
    private String title;
    private String playerType;
    private Long modifyTime;
    private String poster;
    private int videoId;
    private int channelId;
    private String episode;
    private int position;
    private Long progress;
    private TvModel tvModel;

    private int type;//0电视,1点播
    private int isSelected = 0;//0,未选择;1选择
    private String timeContent;

    /**
     * Needs a non-null id and TvModel: the Long id is unboxed into a long, and progress and
     * modifyTime are read from the TvModel, so either being null throws a NullPointerException.
     * title is left null here, so getTitle falls back to the TvModel's name.
     */
    public HistoryBean(LastPlayTvModel lastPlayTvModel) {
        this.type = 0;
        this.id = lastPlayTvModel.getId();
        this.tvModel = lastPlayTvModel.getTvModel();
        this.playerType = lastPlayTvModel.getPlayerType();
        this.progress = lastPlayTvModel.getTvModel().getProgress();
        this.modifyTime = lastPlayTvModel.getTvModel().getModifyTime();
    }

    public HistoryBean(VodHistory vodHistory) {
        this.type = 1;
        this.id = vodHistory.getId();
        this.title = vodHistory.getTitle();
        this.modifyTime = vodHistory.getModifyTime();
        this.poster = vodHistory.getPoster();
        this.videoId = vodHistory.getVideoId();
        this.channelId = vodHistory.getChannelId();
        this.episode = vodHistory.getEpisode();
        this.position = vodHistory.getPosition();
        this.progress = vodHistory.getProgress();
    }

    /**
     * Header row: type stays 0 and every other field stays null or 0.
     */
    public HistoryBean(String timeContent) {
        this.timeContent = timeContent;
    }

    public TvModel getTvModel() {
        return tvModel;
    }

    public void setIsSelected(int isSelected) {
        this.isSelected = isSelected;
    }

    public int getIsSelected() {
        return isSelected;
    }

    public void setTimeContent(String timeContent) {
        this.timeContent = timeContent;
    }

    public String getTimeContent() {
        return timeContent;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Long getModifyTime() {
        // A null time is returned as 0, so header rows, which never set it, still yield a usable
        // value instead of null.
        return modifyTime == null ? 0 : modifyTime;
    }

    public void setModifyTime(Long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public long getId() {
        return id;
    }

    /**
     * Takes an int, which is widened into the long id.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        // TV rows never set title, so an empty or null title falls back to the TvModel's name;
        // with no TvModel, the title is returned as it is, empty or null.
        if (TextUtils.isEmpty(title) && tvModel != null) {
            return tvModel.getName();
        } else {
            return title;
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPlayerType() {
        return playerType;
    }

    public void setPlayerType(String playerType) {
        this.playerType = playerType;
    }

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public String getEpisode() {
        return episode;
    }

    public void setEpisode(String episode) {
        this.episode = episode;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public Long getProgress() {
        return progress;
    }

    public void setProgress(Long progress) {
        this.progress = progress;
    }

    @Override
    public int getItemType() {
        return !TextUtils.isEmpty(timeContent) ? 1 : 2;
    }
}
