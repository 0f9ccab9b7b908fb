/*
 * Holds a display name and a list of per-property metadata for a table. A null list becomes an
 * empty one, so getPropertyMetaData never returns null and always returns a new copy.
 */
package com.alvilin.data.ecm.impl;

import com.alvilin.data.ecm.TableMetaData;
import com.alvilin.data.ecm.TablePropertyMetaData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Class to represent table metadata. This class has been deprecated.
 */

@Deprecated
public class TableMetaDataImpl implements TableMetaData
{
  public static final String COPYRIGHT = "\n\n(C) Copyright Example Vendor 2011.\n\n";
  private static final long serialVersionUID = 1L;
  private List<TablePropertyMetaData> propertyMetaData = null;
  private String displayName = null;

  public TableMetaDataImpl(List<TablePropertyMetaData> propertyMetaData, String displayName)
  {
    // The given list is kept by reference, so later edits by the caller are seen in the copies
    // made afterwards.
    if (propertyMetaData != null) {
      this.propertyMetaData = propertyMetaData;
    } else {
      this.propertyMetaData = Collections.emptyList();
    }
    this.displayName = displayName;
  }

  @Override
  public String getDisplayName()
  {
    return displayName;
  }

  @Override
  public List<TablePropertyMetaData> getPropertyMetaData()
  {
    return new ArrayList<TablePropertyMetaData>(propertyMetaData);
  }

}
