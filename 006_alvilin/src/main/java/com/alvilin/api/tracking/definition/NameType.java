/*
 * Empty serializable class with only a no-argument constructor, holding no state and no behavior.
 */
package com.alvilin.api.tracking.definition;

import java.io.Serializable;

public class NameType implements Serializable {


 // -------------------------------------------------------------------------
 // CONSTRUCTOR(S)
 // -------------------------------------------------------------------------

 public NameType() {
 }
}
