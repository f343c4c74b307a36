/*
 * Plain stand-in for the AnyThink (TopOn) ad SDK (com.anythink), a service not rebuilt here: only
 * the members the project uses. Extra information on a closed splash.
 */
package com.anythink.splashad.api;

public class ATSplashAdExtraInfo {
}
