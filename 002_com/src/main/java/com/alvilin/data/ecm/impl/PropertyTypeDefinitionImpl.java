/*
 * Describes one property of an object type: its names, namespace, type, cardinality, flags,
 * updatability and allowed choices. The constructor copies its arguments into fields and turns the
 * updatability string into an Updatability enum constant, and the getters then return those fields
 * as they are. The fields are public and not final, so other code can change them after
 * construction and the getters will return the changed values.
 */
package com.alvilin.data.ecm.impl;

import com.alvilin.data.ecm.PropertyTypeDefinition;

import java.util.List;
import java.util.Locale;

/**
 * The following class represents the data model for the ECM Property Type Definition Data Type.
 */
@SuppressWarnings("serial")
public class PropertyTypeDefinitionImpl implements PropertyTypeDefinition
{
  public static final String COPYRIGHT = "\n\n(C) Copyright Example Vendor 2011, 2012.\n\n";
  private static final long serialVersionUID = 1L;
  public String objectTypeId = null;
  public String localNamespace = null;
  public String localName = null;
  public String queryName = null;
  public String displayName = null;
  public String description = null;
  public String propertyType = null;
  public String cardinality = null;
  /**
   * These three flags are primitive and default to false, but the constructor takes Boolean
   * objects and unboxes them.
   */
  public boolean required = false;
  public boolean orderable = false;
  public boolean queryable = false;
  public Updatability updatability = null;
  public List<Object> choices = null;
  
  public PropertyTypeDefinitionImpl(String objectTypeId,
                                    String localNamespace,
                                    String localName, 
                                    String queryName,
                                    String displayName,
                                    String description,
                                    String propertyType,
                                    String cardinality,
                                    Boolean required,
                                    Boolean orderable,
                                    Boolean queryable,
                                    String updatability,
                                    List<Object> choices)
  {
    this.objectTypeId = objectTypeId;
    this.localNamespace = localNamespace;
    this.localName = localName;
    this.queryName = queryName;
    this.displayName = displayName;
    this.description = description;
    this.propertyType = propertyType;
    this.cardinality = cardinality;
    // Unboxing means a null required, orderable or queryable argument throws NullPointerException
    // here, before choices or updatability are set.
    this.required = required;
    this.orderable = orderable;
    this.queryable = queryable;
    // The choices list is kept by reference, not copied, so later changes made by the caller show
    // up through getChoices.
    this.choices = choices;
    
    // A null updatability leaves the field null. Otherwise the name is upper-cased with
    // Locale.ENGLISH, so a lower-case spelling of a constant still matches it and a locale such as
    // Turkish cannot change how the letter i is upper-cased.
    if (updatability != null) {
      // Enum.valueOf throws IllegalArgumentException when the upper-cased text names no constant,
      // so an unknown value makes the whole construction fail.
      this.updatability = Updatability.valueOf(updatability.toUpperCase(Locale.ENGLISH));
    }
    
  }

  /* (non-Javadoc)
   * @see com.alvilin.data.ecm.PropertyTypeDefinition#getObjectTypeId()
   */
  @Override
  public String getObjectTypeId()
  {
    return objectTypeId;
  }

  /* (non-Javadoc)
   * @see com.alvilin.data.ecm.PropertyTypeDefinition#getLocalName()
   */
  @Override
  public String getLocalName()
  {
    return localName;
  }

  /* (non-Javadoc)
   * @see com.alvilin.data.ecm.PropertyTypeDefinition#getLocalNamespace()
   */
  @Override
  public String getLocalNamespace()
  {
    return localNamespace;
  }

  /* (non-Javadoc)
   * @see com.alvilin.data.ecm.PropertyTypeDefinition#getQueryName()
   */
  @Override
  public String getQueryName()
  {
    return queryName;
  }

  /* (non-Javadoc)
   * @see com.alvilin.data.ecm.PropertyTypeDefinition#getDisplayName()
   */
  @Override
  public String getDisplayName()
  {
    return displayName;
  }

  /* (non-Javadoc)
   * @see com.alvilin.data.ecm.PropertyTypeDefinition#getDescription()
   */
  @Override
  public String getDescription()
  {
    return description;
  }

  /* (non-Javadoc)
   * @see com.alvilin.data.ecm.PropertyTypeDefinition#getPropertyType()
   */
  @Override
  public String getPropertyType()
  {
    return propertyType;
  }

  /* (non-Javadoc)
   * @see com.alvilin.data.ecm.PropertyTypeDefinition#getCardinality()
   */
  @Override
  public String getCardinality()
  {
    return cardinality;
  }

  /* (non-Javadoc)
   * @see com.alvilin.data.ecm.PropertyTypeDefinition#isRequired()
   */
  @Override
  public boolean isRequired()
  {
    return required;
  }

  /* (non-Javadoc)
   * @see com.alvilin.data.ecm.PropertyTypeDefinition#isOrderable()
   */
  @Override
  public boolean isOrderable()
  {
    return orderable;
  }

  /* (non-Javadoc)
   * @see com.alvilin.data.ecm.PropertyTypeDefinition#isQueryable()
   */
  @Override
  public boolean isQueryable()
  {
    return queryable;
  }

  /* (non-Javadoc)
   * @see com.alvilin.data.ecm.PropertyTypeDefinition#getUpdatability()
   */
  @Override
  public Updatability getUpdatability()
  {
    return updatability;
  }

  @Override
  public List<Object> getChoices()
  {    
    // Returns the stored list itself, which may be null, rather than a copy.
    return choices;
  }

}
