/*
 * Abstract data holder that adds a name and a description, both plain Strings, to
 * ExternallyIdentifiedType; DescribedItemWithShortNameType builds on it.
 */
package com.alvilin.api.tracking.definition;

import java.io.Serializable;

/**
 * Base for definition items that have a name and a description besides their ids.
 */
public abstract class DescribedItemType extends ExternallyIdentifiedType implements Serializable {


 // -------------------------------------------------------------------------
 // INSTANCE VARIABLES
 // -------------------------------------------------------------------------

 private String _name;
 /**
  * Both fields start as null, and the setters accept any value, null included, without checks.
  */
 private String _description;

 // -------------------------------------------------------------------------
 // CONSTRUCTOR(S)
 // -------------------------------------------------------------------------

 public DescribedItemType() {
 }


 // -------------------------------------------------------------------------
 // PUBLIC METHODS
 // -------------------------------------------------------------------------

   public String getDescription() {
    // The getters return the stored reference as it is; the parentheses around it change nothing.
    return (this._description);
 }

   public String getName() {
    return (this._name);
 }

   public void setDescription(String description) {
    this._description = description;
 }

   public void setName(String name) {
    this._name = name;
 }
}
