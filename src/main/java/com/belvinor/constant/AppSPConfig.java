package com.belvinor.constant;

/**
 * PreferencesUtil keys of the settings screen.
 */
public class AppSPConfig {
    /** Whether the red dot on "common problems" still shows. */
    public static final String MORE_CPRED = "more_common_problems_red_dot";
}
