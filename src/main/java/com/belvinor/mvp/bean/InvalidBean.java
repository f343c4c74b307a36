package com.belvinor.mvp.bean;

import java.io.Serializable;

/**
 * Server answer to reportInvalidData, also UpdateBean.loseConfig; no field of it is read.
 */
public class InvalidBean implements Serializable {
}
