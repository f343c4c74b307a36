package com.belvinor.mvp.bean;

/**
 * Server answer to a feedback picture upload; no field of it is read.
 */
public class FeedbackFileUpload {
}
