/*
 * Concrete serializable snapshot definition that adds nothing to SnapshotType; TrackingDefinition
 * keeps a list of these.
 */
package com.alvilin.api.tracking.definition;

import java.io.Serializable;

public class SnapshotDef extends SnapshotType implements Serializable {


 // -------------------------------------------------------------------------
 // CONSTRUCTOR(S)
 // -------------------------------------------------------------------------

 public SnapshotDef() {
 }
}
