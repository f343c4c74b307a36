package com.belvinor.mvp.bean;

/**
 * One tab of the server's more-page list; no field of it is read.
 */
public class MoreTabBean {
}
