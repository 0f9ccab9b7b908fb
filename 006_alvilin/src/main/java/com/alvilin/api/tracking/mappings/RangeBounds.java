/*
 * Concrete, instantiable form of the abstract RangeBoundsType; adds no members.
 */
package com.alvilin.api.tracking.mappings;

public class RangeBounds extends RangeBoundsType implements java.io.Serializable {

}
