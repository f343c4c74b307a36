package com.belvinor.mvp.bean;

/**
 * Server answer to bindQQ/bindWx; no field of it is read.
 */
public class BindQQWXBean {
}
