package com.gartaro.langutil.templates;

/**
 * A function of one argument that may throw the checked exception E.
 */
public interface UnaryFunction<A, R, E extends Throwable> {

    R execute(A o) throws E;
}
