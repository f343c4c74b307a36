package com.belvinor.eventbus;

/**
 * The result of a WeChat sign-in (the SendAuth response fields), posted by the WeChat callback.
 */
public class WXLoginEvent {
    private final String code;
    private final String state;
    private final String lang;
    private final String country;

    public WXLoginEvent(String code, String state, String lang, String country) {
        this.code = code;
        this.state = state;
        this.lang = lang;
        this.country = country;
    }

    public String getCode() {
        return code;
    }

    public String getState() {
        return state;
    }

    public String getLang() {
        return lang;
    }

    public String getCountry() {
        return country;
    }
}
