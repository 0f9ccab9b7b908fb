/*
 * Concrete, instantiable form of the abstract MappingType; it adds no members.
 */
package com.alvilin.api.tracking.mappings;

public class Mapping extends MappingType implements java.io.Serializable {

}
