/*
 * Concrete serializable end marker that takes its point-reference list and choose string unchanged
 * from PointRefListType.
 */
package com.alvilin.api.tracking.definition;

import java.io.Serializable;

public class End extends PointRefListType implements Serializable {


 // -------------------------------------------------------------------------
 // CONSTRUCTOR(S)
 // -------------------------------------------------------------------------

 public End() {
 }
}
