package com.belvinor.mvp.bean;

/**
 * One entry of the server's recommend list; no field of it is read.
 */
public class MorePushInfo {
}
