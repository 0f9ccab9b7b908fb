/*
 * Abstract serializable holder of four independent strings for a snapshot: description, name,
 * short name and snapshot id. Each has a getter that returns the stored value and a setter that
 * stores its argument unchanged. All start as null, and nothing ties them together or checks them.
 */
package com.alvilin.api.tracking.definition;

import java.io.Serializable;

public abstract class SnapshotType implements Serializable {


 // -------------------------------------------------------------------------
 // INSTANCE VARIABLES
 // -------------------------------------------------------------------------


 private String _description;

 private String _name;

 private String _shortName;

 /**
  * Stored apart from the snapshotId fields of ExternallyIdentifiedType and TrackingDefinition; no
  * code here links them.
  */
 private String _snapshotId;


 // -------------------------------------------------------------------------
 // CONSTRUCTOR(S)
 // -------------------------------------------------------------------------

 public SnapshotType() {
 }


 // -------------------------------------------------------------------------
 // PUBLIC METHODS
 // -------------------------------------------------------------------------

 public String getDescription() {
   return _description;
 }

 public String getName() {
   return _name;
 }

 public String getShortName() {
   return _shortName;
 }

 public String getSnapshotId() {
   return _snapshotId;
 }

 public void setDescription(String description) {
   _description = description;
 }

 public void setName(String name) {
   _name = name;
 }

 public void setShortName(String shortName) {
   _shortName = shortName;
 }

 public void setSnapshotId(String snapshotId) {
   _snapshotId = snapshotId;
 }
}
