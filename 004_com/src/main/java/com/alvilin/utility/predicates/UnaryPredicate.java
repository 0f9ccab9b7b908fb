package com.alvilin.utility.predicates;

/**
 * An untyped test of one argument.
 */
public interface UnaryPredicate extends com.gartaro.langutil.templates.UnaryPredicate<Object> {

    /**
     * The argument is untyped, so each implementation checks or casts it itself.
     */
    boolean execute(Object o);
}
