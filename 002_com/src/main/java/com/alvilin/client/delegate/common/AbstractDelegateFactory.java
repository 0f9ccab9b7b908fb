package com.alvilin.client.delegate.common;

/**
 * Hands out delegates of one kind.
 */
public interface AbstractDelegateFactory<T> {

    /**
     * The shown implementations fetch the delegate from the Registry instead of constructing one.
     */
    T newInstance();
}
