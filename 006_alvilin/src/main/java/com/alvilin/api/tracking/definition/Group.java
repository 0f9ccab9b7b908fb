/*
 * Concrete serializable group adding nothing to GroupType; SystemType holds a list of these, each
 * with its own fields and points.
 */
package com.alvilin.api.tracking.definition;

import java.io.Serializable;

public class Group extends GroupType implements Serializable {


 // -------------------------------------------------------------------------
 // CONSTRUCTOR(S)
 // -------------------------------------------------------------------------

 public Group() {
 }
}
