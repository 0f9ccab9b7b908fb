/*
 * Concrete serializable reference carrying the euid and snapshotId inherited from
 * ExternallyIdentifiedType; PointType keeps an ordered list of these.
 */
package com.alvilin.api.tracking.definition;

import java.io.Serializable;

public class FieldRef extends ExternallyIdentifiedType implements Serializable {


 // -------------------------------------------------------------------------
 // CONSTRUCTOR(S)
 // -------------------------------------------------------------------------

 public FieldRef() {
 }
}
