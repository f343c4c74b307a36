/*
 * Plain data holder with two ways to fill it: the no-argument constructor followed by setters, or
 * the constructor that takes every field in declaration order. The boxed Long fields id, progress
 * and modifyTime may be null, while the int fields default to 0, so a fresh instance has
 * isSelected 0, which is unticked.
 */
package com.belvinor.mvp.bean;

/**
 * A watched film-library video: where it was left (episode, position, progress) and when.
 * id is the row key; isSelected (1 = ticked) is the edit-mode state of the history list.
 */
public class VodHistory {
    /**
     * Boxed Long, so it stays null until setId or the full constructor gives it a key.
     */
    private Long id;
    private int videoId;
    private int channelId;
    private String title;
    private String poster;
    private String episode;
    private int position;
    /**
     * progress is boxed, as is modifyTime below it; unboxing either while it is null throws a
     * NullPointerException, so callers should check for null before using it as a long.
     */
    private Long progress;
    private Long modifyTime;
    /**
     * An int flag, not a boolean: 1 means ticked and the default 0 means unticked.
     */
    private int isSelected;

    public VodHistory() {
    }

    /**
     * Arguments follow declaration order. Swapping videoId and channelId (both int), or progress
     * and modifyTime (both Long), compiles but stores the values in the wrong fields.
     */
    public VodHistory(Long id, int videoId, int channelId, String title, String poster, String episode,
                      int position, Long progress, Long modifyTime, int isSelected) {
        this.id = id;
        this.videoId = videoId;
        this.channelId = channelId;
        this.title = title;
        this.poster = poster;
        this.episode = episode;
        this.position = position;
        this.progress = progress;
        this.modifyTime = modifyTime;
        this.isSelected = isSelected;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public void setEpisode(String episode) {
        this.episode = episode;
    }

    public Long getId() {
        return id;
    }

    public int getVideoId() {
        return videoId;
    }

    public int getChannelId() {
        return channelId;
    }

    public String getTitle() {
        return title;
    }

    public String getPoster() {
        return poster;
    }

    public String getEpisode() {
        return episode;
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

    public Long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(Long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public int getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(int isSelected) {
        this.isSelected = isSelected;
    }
}
