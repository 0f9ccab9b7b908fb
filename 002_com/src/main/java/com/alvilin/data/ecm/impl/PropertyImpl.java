package com.alvilin.data.ecm.impl;

import com.alvilin.data.ecm.Property;

import java.util.ArrayList;
import java.util.List;

/**
 * This class represents the Property type
 */
public class PropertyImpl implements Property
{
  public static final String COPYRIGHT = "\n\n(C) Copyright Example Vendor 2012.\n\n";
  private String objectTypeId;
  private List<Object> values;

  /**
   * Leaves both fields null; getValues still returns a list.
   */
  public PropertyImpl()
  {
    
  }

  /**
   * Create a property with the object type id and values.
   * 
   * @param objectTypeId
   *          the object type id for this property
   * @param values
   *          The list of values
   */
  public PropertyImpl(String objectTypeId, List<Object> values)
  {
    this.objectTypeId = objectTypeId;
    // The list is kept by reference, not copied.
    this.values = values;
  }

  /**
   * Returns the object type id for this property
   * 
   * @return the object type id
   */
  @Override
  public String getObjectTypeId()
  {
    return objectTypeId;
  }

  /**
   * Sets the object type id for this property
   * 
   * @param objectTypeId the object type id
   */
  public void setObjectTypeId(String objectTypeId)
  {
    this.objectTypeId = objectTypeId;
  }

  /**
   * Returns the list of values for this property
   * 
   * @return the values, never null
   */
  @Override
  public List<Object> getValues()
  {
    // Replaces null in the field with a new list on the first call.
    if(values == null)
    {
      values = new ArrayList<Object>();
    }
    // Returns the stored list itself, so adding to it changes this property's values.
    return values;
  }
}
