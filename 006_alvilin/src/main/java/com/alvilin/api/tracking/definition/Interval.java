/*
 * Concrete serializable interval that adds nothing to IntervalType, which holds a start, an end
 * and an optional auto flag.
 */
package com.alvilin.api.tracking.definition;

import java.io.Serializable;

public class Interval extends IntervalType implements Serializable {


 // -------------------------------------------------------------------------
 // CONSTRUCTOR(S)
 // -------------------------------------------------------------------------

 public Interval() {
 }
}
