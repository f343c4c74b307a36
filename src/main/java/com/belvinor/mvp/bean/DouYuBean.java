package com.belvinor.mvp.bean;

/**
 * One game-live room. isAdvs marks list slots that hold an ad instead of a room.
 */
public class DouYuBean {
    private boolean isAdvs;
    private String game_name;
    private String room_id;
    private String room_name;

    public boolean isAdvs() {
        return isAdvs;
    }

    public String getGame_name() {
        return game_name;
    }

    public String getRoom_id() {
        return room_id;
    }

    public String getRoom_name() {
        return room_name;
    }
}
