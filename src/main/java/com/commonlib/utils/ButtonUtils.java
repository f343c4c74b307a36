package com.commonlib.utils;

/**
 * Guards against a second click on the same button arriving too soon after the first.
 */
public class ButtonUtils {
    private static final long MIN_CLICK_INTERVAL = 1000L;

    private static long lastClickTime;
    private static int lastButtonId = -1;

    /**
     * True when the button with this id was clicked less than a second ago; a click on another
     * button is never a double click. Each call records the click.
     */
    public static boolean isFastDoubleClick(int buttonId) {
        long now = System.currentTimeMillis();
        boolean fast = lastButtonId == buttonId && now - lastClickTime < MIN_CLICK_INTERVAL;
        lastButtonId = buttonId;
        lastClickTime = now;
        return fast;
    }
}
