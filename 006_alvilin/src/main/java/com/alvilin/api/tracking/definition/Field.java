/*
 * Concrete serializable field that adds nothing to FieldType; GroupType stores and returns
 * instances of this class in its field list.
 */
package com.alvilin.api.tracking.definition;

import java.io.Serializable;

public class Field extends FieldType implements Serializable {


 // -------------------------------------------------------------------------
 // CONSTRUCTOR(S)
 // -------------------------------------------------------------------------

 public Field() {
 }
}
