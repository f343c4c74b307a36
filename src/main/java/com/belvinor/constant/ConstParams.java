/*
 * Keeps one process-wide record of the current playback that every player-related screen and
 * service reads and writes through getInstance. The object is created lazily on the first call and
 * is never replaced, so the state survives screen changes for the life of the process. Only the
 * creation is synchronized; the accessors read and write plain fields with no checks, so any
 * value, including null, is stored as given. Fields start at Java defaults (null, 0, false) until
 * a setter runs.
 */
package com.belvinor.constant;

import com.belvinor.TvMainApplication;
import com.belvinor.mvp.bean.TvModel;
import com.commonlib.utils.AppVersionUtil;

import java.util.HashMap;

/**
 * What is playing now, shared by the player screens, the floating player, the playback service and
 * the casting code.
 */
public class ConstParams {
    /**
     * Created on the first getInstance call; null until then.
     */
    private static ConstParams instance;

    private TvModel tvModel;
    /** "tv", "default", "playback", "vod", "customTvManyLine", "game" ... */
    private String playerType;
    /**
     * Indexes into the channel data for the current item, channel and source line; all start at 0,
     * so an unset index points at the first entry.
     */
    private int currentItemIndex;
    private int currentTvIndex;
    private int currentLine;
    /** The play position, for resuming and for casting. */
    private long currentPosition;
    private String title;
    private String path;
    private String from;
    private HashMap<String, String> headers;
    private boolean inProjection;
    private boolean smallWindowPlay;
    private boolean screenIsLock;
    /** What the floating player resumes: 0 is a live channel. */
    private int type;
    private String vid;
    private long posion;
    private String huiboUrl;

    private String playBackUrl;
    private int playBackPos;
    private int playBackChaPos;

    private String gamePath;
    private String gameTitle;
    private String gameFrom;
    private String gamePlayerType;

    /**
     * Synchronized so two threads calling at once cannot each create an instance; after creation
     * every caller gets the same object.
     */
    public static synchronized ConstParams getInstance() {
        if (instance == null) {
            instance = new ConstParams();
        }
        return instance;
    }

    public TvModel getTvModel() {
        return tvModel;
    }

    public void setTvModel(TvModel tvModel) {
        // Stores the reference only, so later changes the owner makes to the same TvModel object
        // show here too.
        this.tvModel = tvModel;
    }

    public String getPlayerType() {
        return playerType;
    }

    public void setPlayerType(String playerType) {
        this.playerType = playerType;
    }

    public int getCurrentItemIndex() {
        return currentItemIndex;
    }

    public void setCurrentItemIndex(int currentItemIndex) {
        this.currentItemIndex = currentItemIndex;
    }

    public int getCurrentTvIndex() {
        return currentTvIndex;
    }

    public void setCurrentTvIndex(int currentTvIndex) {
        this.currentTvIndex = currentTvIndex;
    }

    public int getCurrentLine() {
        return currentLine;
    }

    public void setCurrentLine(int currentLine) {
        this.currentLine = currentLine;
    }

    public long getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(long currentPosition) {
        this.currentPosition = currentPosition;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    /** The request headers the current stream plays with. */
    public HashMap<String, String> getHeaders() {
        // Returns the stored map itself, not a copy, so a caller that changes it changes the
        // headers every other reader sees.
        return headers;
    }

    public void setHeaders(HashMap<String, String> headers) {
        this.headers = headers;
    }

    /** Whether the stream is being cast to another device. */
    public boolean isInProjection() {
        return inProjection;
    }

    public void setInProjection(boolean inProjection) {
        this.inProjection = inProjection;
    }

    /** Whether the floating (small window) player is showing. */
    public boolean isSmallWindowPlay() {
        return smallWindowPlay;
    }

    public void setSmallWindowPlay(boolean smallWindowPlay) {
        this.smallWindowPlay = smallWindowPlay;
    }

    public boolean isScreenIsLock() {
        return screenIsLock;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        // Until this is called, type is 0, so the floating player treats the content as a live
        // channel.
        this.type = type;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public void setPosion(long posion) {
        this.posion = posion;
    }

    public void setHuiboUrl(String huiboUrl) {
        this.huiboUrl = huiboUrl;
    }

    /** The replay the floating player takes over: its address and programme positions. */
    public void setPlayBackData(String url, int pos, int chaPos) {
        // The three values are set together so the address and its two positions always come from
        // the same call.
        this.playBackUrl = url;
        this.playBackPos = pos;
        this.playBackChaPos = chaPos;
    }

    public void setGamePath(String gamePath) {
        this.gamePath = gamePath;
    }

    public void setGameTitle(String gameTitle) {
        this.gameTitle = gameTitle;
    }

    public void setGameFrom(String gameFrom) {
        this.gameFrom = gameFrom;
    }

    public void setGamePlayerType(String gamePlayerType) {
        this.gamePlayerType = gamePlayerType;
    }

    /** The app's version name. */
    public String getVerName() {
        // Looked up through the application context on every call rather than cached.
        return AppVersionUtil.getAppVersionName(TvMainApplication.APPLICTIONCONTEXT);
    }
}
