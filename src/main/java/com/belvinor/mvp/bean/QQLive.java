package com.belvinor.mvp.bean;

import java.io.Serializable;

/**
 * Serializable holder for a single public playurl string, null until assigned.
 */
public class QQLive implements Serializable {

    public String playurl;

}
