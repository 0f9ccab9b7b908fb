package com.alvilin.client.delegate.common;

/**
 * Common type of the client-side business delegates; each delegate interface extends it.
 */
public interface AbstractDelegate {
}
