/*
 * Abstract serializable base that gives FieldRef and PointRef two independent string properties,
 * euid and snapshotId, each with a plain getter and setter. Both start as null, and each setter
 * stores its argument as given with no checks, so null or any text is accepted. Nothing here links
 * the two values to each other.
 */
package com.alvilin.api.tracking.definition;

import java.io.Serializable;

public abstract class ExternallyIdentifiedType implements Serializable {


 // -------------------------------------------------------------------------
 // INSTANCE VARIABLES
 // -------------------------------------------------------------------------


 private String _euid;
 private String _snapshotId;

 // -------------------------------------------------------------------------
 // CONSTRUCTOR(S)
 // -------------------------------------------------------------------------

 public ExternallyIdentifiedType() {
 }


 // -------------------------------------------------------------------------
 // PUBLIC METHODS
 // -------------------------------------------------------------------------

 public String getEuid() {
   return _euid;
 }

 public String getSnapshotId() {
   return _snapshotId;
 }

 public void setEuid(String euid) {
   _euid = euid;
 }

 public void setSnapshotId(String snapshotId) {
   _snapshotId = snapshotId;
 }
}
