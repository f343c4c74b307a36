package com.belvinor.mvp.bean;

/**
 * Server answer to updateUserInfo; no field of it is read.
 */
public class AgeBean {
}
