package com.alvilin.data.ecm.impl;

import com.alvilin.data.ecm.SearchResult;
import com.alvilin.data.ecm.TableData;
import com.alvilin.data.ecm.TableMetaData;
import com.alvilin.data.ecm.TablePropertyMetaData;

import java.util.List;

/**
 * The following class represents the data model for the ECM Search Result Data Type.
 */
@SuppressWarnings("serial")
public class SearchResultImpl implements SearchResult
{
  public static final String COPYRIGHT = "\n\n(C) Copyright Example Vendor 2011.\n\n";
  private static final long serialVersionUID = 1L;
  private String objectTypeID;
  private String serverName;
  /**
   * Set by the deprecated constructor; otherwise getTableData assigns it again on each call.
   */
  private TableData tableData;
  /**
   * Set only by the second constructor; stays null when the deprecated constructor is used.
   */
  private List<TablePropertyMetaData> metaData = null;
  private List<Object> result;
  private boolean moreItems;
  /**
   * Stored as given and not derived from the number of result entries. It can differ when
   * moreItems is true.
   */
  private int size;

  /**
   * Construct a SearchResultImpl from table data.
   */
  @Deprecated
  public SearchResultImpl(String objectTypeID, String serverName, TableData tableData, boolean moreItems, int size)
  {
    // Leaves metaData and result null.
    this.objectTypeID = objectTypeID;
    this.serverName = serverName;
    this.tableData = tableData;
    this.moreItems = moreItems;
    this.size = size;
  }

  /**
   * Construct a SearchResultImpl from property metadata and result rows.
   */
  public SearchResultImpl(String objectTypeID, String serverName, List<TablePropertyMetaData> metaData, List<Object> result, boolean moreItems,  int size)
  {
    this.objectTypeID = objectTypeID;
    this.serverName = serverName;
    this.tableData = null;
    this.metaData = metaData;
    this.result = result;
    this.moreItems = moreItems;
    this.size = size;
  }

  @Override
  public String getObjectTypeID()
  {
    return objectTypeID;
  }

  @Override
  public String getServerName()
  {
    return serverName;
  }

  /**
   * Returns the table data passed to the deprecated constructor when metaData and result are null.
   * Otherwise builds a new TableDataImpl from metaData and result on every call and stores it in tableData.
   * A null metaData or result becomes an empty list inside the new objects.
   */
  @Deprecated
  @Override
  public TableData getTableData()
  {
    if (tableData != null && metaData == null && result == null)
    {
      return tableData;
    }
    TableMetaData tableMetaData = new TableMetaDataImpl(metaData, null);
    tableData = new TableDataImpl(tableMetaData, result);
    return tableData;
  }

  @Override
  public List<TablePropertyMetaData> getMetaData()
  {
    return metaData;
  }

  @Override
  public List<Object> getResult()
  {
    // Returns the stored list itself, not a copy.
    return result;
  }

  @Override
  public boolean hasMoreItems()
  {
    return moreItems;
  }

  @Override
  public int size()
  {
    return size;
  }

  /**
   * The only setter; every other field is fixed after construction.
   */
  public void setServerName(String serverName)
  {
    this.serverName = serverName;
  }
}
