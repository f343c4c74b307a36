package com.belvinor.mvp.bean;

import java.io.Serializable;

/**
 * One entry of ListYuGaoBean; no field of it is read.
 */
public class YuGaoBean implements Serializable {
}
