/*
 * Concrete serializable point that adds nothing to PointType; GroupType keeps these in its point
 * list.
 */
package com.alvilin.api.tracking.definition;

import java.io.Serializable;

public class Point extends PointType implements Serializable {


 // -------------------------------------------------------------------------
 // CONSTRUCTOR(S)
 // -------------------------------------------------------------------------

 public Point() {
 }
}
