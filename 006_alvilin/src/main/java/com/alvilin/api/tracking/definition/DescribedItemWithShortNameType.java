/*
 * Abstract extension of DescribedItemType that adds a short name beside the inherited name and
 * description, with the same plain get and set access.
 */
package com.alvilin.api.tracking.definition;

import java.io.Serializable;

/**
 * Described definition item that also has a short name.
 */
public abstract class DescribedItemWithShortNameType extends DescribedItemType implements Serializable {


 // -------------------------------------------------------------------------
 // INSTANCE VARIABLES
 // -------------------------------------------------------------------------

 private String _shortName;

 // -------------------------------------------------------------------------
 // CONSTRUCTOR(S)
 // -------------------------------------------------------------------------

 public DescribedItemWithShortNameType() {
 }


 // -------------------------------------------------------------------------
 // PUBLIC METHODS
 // -------------------------------------------------------------------------

   public String getShortName() {
    // Null until setShortName is called; nothing checks it against the full name.
    return (this._shortName);
 }

   public void setShortName(String shortName) {
    this._shortName = shortName;
 }
}
