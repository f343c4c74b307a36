package com.belvinor.mvp.bean;

/**
 * Server answer to reportAppData; no field of it is read.
 */
public class TipBean {
}
