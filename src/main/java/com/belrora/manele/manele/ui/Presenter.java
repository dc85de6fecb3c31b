/*
 * Contract for binding a presenter to a view of type V and releasing it.
 */
package com.belrora.manele.manele.ui;

public interface Presenter<V> {

    void attachView(V view);

    void detachView(boolean retainInstance);

}
