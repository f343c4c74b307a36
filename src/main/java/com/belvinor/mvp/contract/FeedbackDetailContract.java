/*
 * Declares Model, Presenter and View interfaces that have no methods.
 */
package com.belvinor.mvp.contract;

public interface FeedbackDetailContract {

    interface Model {
    }

    interface Presenter {
    }

    interface View {
    }

}
