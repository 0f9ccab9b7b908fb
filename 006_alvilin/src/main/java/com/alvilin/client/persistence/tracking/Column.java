package com.alvilin.client.persistence.tracking;

/**
 * This is the concrete class for a Column persistence object on the client
 * side.  See the abstract super class for field descriptions and
 * functionality.
 */
public class Column extends com.alvilin.client.persistence.tracking.autogen.ColumnAutoGen {

  public Column()
  {
  }
  
  /**
   * Links the new column to its owning table through the superclass constructor.
   */
  public Column(Table parent) {
    super(parent);
  }
  
}
