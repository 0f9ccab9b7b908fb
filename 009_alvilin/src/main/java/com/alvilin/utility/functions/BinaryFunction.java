package com.alvilin.utility.functions;

/**
 * An untyped function of two arguments.
 */
public interface BinaryFunction {

    /**
     * Declares no checked exceptions, so failures have to be runtime exceptions.
     */
    Object execute(Object o1, Object o2);
}
