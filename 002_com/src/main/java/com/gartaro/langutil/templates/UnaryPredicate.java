package com.gartaro.langutil.templates;

/**
 * A test of one argument. An implementation that is sent through a remote call must also be
 * serializable.
 */
public interface UnaryPredicate<T> {

    boolean execute(T o);
}
