/*
 * Concrete serializable system definition that adds nothing to SystemType; TrackingDefinition
 * holds a list of these.
 */
package com.alvilin.api.tracking.definition;

import java.io.Serializable;

public class SystemDef extends SystemType implements Serializable {


 // -------------------------------------------------------------------------
 // CONSTRUCTOR(S)
 // -------------------------------------------------------------------------

 public SystemDef() {
 }
}
