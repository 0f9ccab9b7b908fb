/*
 * A checked exception that carries only a message, built directly on Exception.
 */
package com.alvilin.core;

public class AlraNoNoLogException extends Exception {
public AlraNoNoLogException(String msg) {
	super(msg);
}
}
