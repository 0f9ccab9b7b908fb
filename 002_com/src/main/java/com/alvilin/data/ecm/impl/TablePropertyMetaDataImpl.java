/*
 * Describes one table column by display name and query name, plus a type and a visibility flag
 * that only the four-argument constructor sets.
 */
package com.alvilin.data.ecm.impl;

import com.alvilin.data.ecm.TablePropertyMetaData;

/**
 * Class to represent table property metadata.
 */
public class TablePropertyMetaDataImpl implements TablePropertyMetaData
{
  public static final String COPYRIGHT = "\n\n(C) Copyright Example Vendor 2011.\n\n";
  private static final long serialVersionUID = 1L;
  private String displayName = null;
  private String queryName = null;
  private String type = null;
  private boolean visible = false;

  @Deprecated
  public TablePropertyMetaDataImpl(String displayName, String name, String type, boolean visible)
  {
    this.displayName = displayName;
    this.queryName = name;
    this.type = type;
    this.visible = visible;
  }

  /**
   * With this constructor, type stays null and visible stays false.
   */
  public TablePropertyMetaDataImpl(String displayName, String queryName)
  {
    this.displayName = displayName;
    this.queryName = queryName;
  }

  @Deprecated
  @Override
  public String getName()
  {
    // getName and getQueryName both return queryName, which the four-argument constructor fills
    // from its name parameter.
    return queryName;
  }

  @Override
  public String getDisplayName()
  {
    return displayName;
  }

  @Override
  public String getQueryName()
  {
    return queryName;
  }

  @Deprecated
  @Override
  public String getType()
  {
    return type;
  }

  @Deprecated
  @Override
  public boolean isVisible()
  {
    return visible;
  }

}
