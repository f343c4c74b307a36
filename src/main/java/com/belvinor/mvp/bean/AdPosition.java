/*
 * Holds three ad-position strings, for player, live and game lists.
 */
package com.belvinor.mvp.bean;

public class AdPosition {
    /**
     * Has a getter but no setter or constructor, so it can only be filled reflectively, for
     * example by a JSON parser.
     */
    private String playerListAdv;
    private String liveListAdv;
    private String gameListAdv;

    public String getPlayerListAdv() {
        return playerListAdv;
    }

    public String getLiveListAdv() {
        return liveListAdv;
    }

    public void setLiveListAdv(String liveListAdv) {
        this.liveListAdv = liveListAdv;
    }

    public String getGameListAdv() {
        return gameListAdv;
    }

    public void setGameListAdv(String gameListAdv) {
        this.gameListAdv = gameListAdv;
    }
}
