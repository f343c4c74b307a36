package com.belvinor.mvp.bean;

/**
 * The hls_url part of a CNTVModel answer; no field of it is read.
 */
public class CNTVHls {
}
