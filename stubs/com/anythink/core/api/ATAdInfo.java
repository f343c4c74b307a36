/*
 * Plain stand-in for the AnyThink (TopOn) ad SDK (com.anythink), a service not rebuilt here: only
 * the members the project uses. Information on a shown ad.
 */
package com.anythink.core.api;

public class ATAdInfo {
}
