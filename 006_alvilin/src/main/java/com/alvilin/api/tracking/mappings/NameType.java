/*
 * Serializable class with no fields or methods of its own.
 */
package com.alvilin.api.tracking.mappings;

public class NameType implements java.io.Serializable {

}
