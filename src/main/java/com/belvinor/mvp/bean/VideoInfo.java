/*
 * Plain holder for one media-store video, filled field by field through setters. It does no
 * checks, so any text field left unset stays null and size stays 0.
 */
package com.belvinor.mvp.bean;

/**
 * A video file found in the device's media store; size is in bytes.
 */
public class VideoInfo {
    private String title;
    private String displayName;
    private String path;
    private String thumbPath;
    private String mimeType;
    /**
     * Byte count held as a long, so files larger than Integer.MAX_VALUE bytes still fit.
     */
    private long size;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
