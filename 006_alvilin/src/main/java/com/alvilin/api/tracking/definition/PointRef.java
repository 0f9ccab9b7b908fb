/*
 * Concrete serializable reference with the euid and snapshotId from ExternallyIdentifiedType;
 * PointRefListType keeps an ordered list of these.
 */
package com.alvilin.api.tracking.definition;

import java.io.Serializable;

public class PointRef extends ExternallyIdentifiedType implements Serializable {


 // -------------------------------------------------------------------------
 // CONSTRUCTOR(S)
 // -------------------------------------------------------------------------

 public PointRef() {
 }
}
