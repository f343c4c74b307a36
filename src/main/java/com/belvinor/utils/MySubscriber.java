package com.belvinor.utils;

import io.reactivex.subscribers.DisposableSubscriber;

/**
 * The subscriber the presenters hand to the models' Flowables: it requests every item, and the
 * caller only supplies onNext and onError; completion needs no handling.
 */
public abstract class MySubscriber<T> extends DisposableSubscriber<T> {
    @Override
    public void onComplete() {
    }

    // Reports that want no answer (RecommendPresenter) supply neither callback.
    @Override
    public void onNext(T t) {
    }

    @Override
    public void onError(Throwable t) {
    }
}
