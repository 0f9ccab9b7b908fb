package com.alvilin.utility.functions;

/**
 * An untyped function of one argument.
 */
public interface UnaryFunction extends com.gartaro.langutil.templates.UnaryFunction<Object, Object, RuntimeException> {

    /**
     * Narrows the inherited function to Object in and out, with RuntimeException as its only
     * failure type.
     */
    Object execute(Object o);
}
