/*
 * Concrete, serializable subclass of SystemType that adds no members.
 */
package com.alvilin.api.tracking.mappings;

public class SystemRef extends SystemType implements java.io.Serializable {

}
