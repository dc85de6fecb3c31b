package com.belrora.manele.manele.ui;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Tracks the presenter's RxJava subscriptions, so that detachView can release them all.
 */
public abstract class BasePresenter<V> implements Presenter<V> {

    private final CompositeSubscription subscriptions = new CompositeSubscription();

    protected void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    protected void unSubscribeAll() {
        subscriptions.clear();
    }
}
