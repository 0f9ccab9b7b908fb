/*
 * An AlraNoException subtype whose two constructors pass an optional message straight to the
 * parent.
 */
package com.alvilin.core;

public class AlranoInvalidStateException extends AlraNoException {
    public AlranoInvalidStateException() {
        super();
    }

    public AlranoInvalidStateException(String msg) {
        super(msg);
    }
}
