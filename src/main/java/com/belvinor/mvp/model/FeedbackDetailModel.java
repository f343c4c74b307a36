/*
 * Declares no members, so it compiles only while FeedbackDetailContract.Model has no abstract
 * methods.
 */
package com.belvinor.mvp.model;

import com.belvinor.mvp.contract.FeedbackDetailContract;

public class FeedbackDetailModel implements FeedbackDetailContract.Model {
}
