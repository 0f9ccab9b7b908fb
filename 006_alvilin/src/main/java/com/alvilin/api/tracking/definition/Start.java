/*
 * Concrete serializable start marker that takes its point-reference list and choose string
 * unchanged from PointRefListType.
 */
package com.alvilin.api.tracking.definition;

import java.io.Serializable;

public class Start extends PointRefListType implements Serializable {


 // -------------------------------------------------------------------------
 // CONSTRUCTOR(S)
 // -------------------------------------------------------------------------

 public Start() {
 }
}
