/*
 * Abstract field base that extends DescribedItemWithShortNameType with a single type string. The
 * string is null until set and is stored and returned as is. Field is the concrete subclass, and
 * GroupType holds those instances.
 */
package com.alvilin.api.tracking.definition;

import java.io.Serializable;

public abstract class FieldType extends DescribedItemWithShortNameType implements Serializable {


 // -------------------------------------------------------------------------
 // INSTANCE VARIABLES
 // -------------------------------------------------------------------------

 private String _type;

 // -------------------------------------------------------------------------
 // CONSTRUCTOR(S)
 // -------------------------------------------------------------------------

 public FieldType() {
 }


 // -------------------------------------------------------------------------
 // PUBLIC METHODS
 // -------------------------------------------------------------------------

 public String getType() {
   return _type;
 }

 /**
  * No check on the value: null, empty or any text is stored unchanged.
  */
 public void setType(String type) {
   _type = type;
 }
}
