/*
 * Pairs table metadata with a list of row objects. The constructor replaces a null row list with
 * an empty one, and getRows hands out copies.
 */
package com.alvilin.data.ecm.impl;

import com.alvilin.data.ecm.TableData;
import com.alvilin.data.ecm.TableMetaData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Class to represent table data. This class has been deprecated.
 */

@Deprecated
public class TableDataImpl implements TableData
{
  public static final String COPYRIGHT = "\n\n(C) Copyright Example Vendor 2011.\n\n";
  private static final long serialVersionUID = 1L;
  private TableMetaData tableMetaData = null;
  private List<Object> rows = null;

  public TableDataImpl(TableMetaData tableMetaData, List<Object> rows)
  {
    this.tableMetaData = tableMetaData;
    if (rows != null) {
      this.rows = rows;
    } else {
      // Collections.emptyList is immutable, but that never reaches callers because getRows copies
      // it.
      this.rows = Collections.emptyList();
    }
  }

  @Override
  public List<Object> getRows()
  {
    // A fresh ArrayList on each call lets callers modify the result without touching the stored
    // rows.
    return new ArrayList<Object>(rows);
  }

  @Override
  public TableMetaData getTableMetaData()
  {
    return tableMetaData;
  }

}
