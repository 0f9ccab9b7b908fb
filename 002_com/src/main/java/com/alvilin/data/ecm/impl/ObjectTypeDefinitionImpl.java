package com.alvilin.data.ecm.impl;

import com.alvilin.data.ecm.ObjectTypeDefinition;
import com.alvilin.data.ecm.PropertyTypeDefinition;

import java.util.ArrayList;
import java.util.List;

/**
 * The following class represents the data model for the ECM Object Type Definition Data Type.
 */
@SuppressWarnings("serial")
public class ObjectTypeDefinitionImpl implements ObjectTypeDefinition
{
  /**
   * Every field stays null unless the constructor supplies a value; the two list getters never
   * return null.
   */
  public static final String COPYRIGHT = "\n\n(C) Copyright Example Vendor 2011, 2013.\n\n";
  private static final long serialVersionUID = 1L;
  private String objectTypeId = null;
  private String localName = null;
  private String localNamespace = null;
  private String queryName = null;
  private String displayName = null;
  private String description = null;
  private String baseId = null;
  private String parentId = null;
  /**
   * Boxed Boolean, so null here means the value is unknown rather than false.
   */
  private Boolean queryable = null;
  private Boolean isVersioningEnabled = null;
  private List<PropertyTypeDefinition> propertyTypeDefinitions = null;
  private List<ObjectTypeDefinition> children = null;
 
  /**
   * The lists are stored as the caller's references. Changes the caller later makes to them show
   * up in both list getters.
   */
  public ObjectTypeDefinitionImpl(String objectTypeId,
                                  String localNamespace,
                                  String localName, 
                                  String queryName,
                                  String displayName,
                                  String description,
                                  String baseId, 
                                  String parentId,
                                  Boolean queryable,
                                  Boolean isVersioningEnabled,
                                  List<PropertyTypeDefinition> propertyTypeDefinitions, 
                                  List<ObjectTypeDefinition> children)
  {
    this.objectTypeId = objectTypeId;
    this.localNamespace = localNamespace;
    this.localName = localName;
    this.queryName = queryName;
    this.displayName = displayName;
    this.description = description;
    this.baseId = baseId;
    this.parentId = parentId;
    this.queryable = queryable;
    this.isVersioningEnabled = isVersioningEnabled;
    // May be null; the getter turns null into an empty list.
    this.propertyTypeDefinitions = propertyTypeDefinitions;
    // May be null; the first call to getChildren replaces null with an empty list.
    this.children = children;
  }

  /**
   * Return the object type ID.
   * @return the object type ID
   */
  @Override
  public String getObjectTypeId()
  {
    return objectTypeId;
  }

  /**
   * Return the local name of this object type.
   * @return the local name
   */
  @Override
  public String getLocalName()
  {
    return localName;
  }
  
 /** 
  * Return the namespace of this object type.
  * 
  * @return the namespace
  */
  @Override
  public String getLocalNamespace()
  {
    return localNamespace;
  }

  /**
   * Return the query name of this object type.
   * @return the query name
   */
  @Override
  public String getQueryName()
  {
    return queryName;
  }

  /**
   * Return the descriptive name of this object type.
   * @return the displayName
   */
  @Override
  public String getDisplayName()
  {
    return displayName;
  }

  /**
   * Return the description of this object type.
   * @return the description
   */
  @Override
  public String getDescription()
  {
    return description;
  }

  /**
   * Returns the object type id of the base type for this object type.
   * @return the baseId
   */
  @Override
  public String getBaseId()
  {
    return baseId;
  }

  /* (non-Javadoc)
   * @see com.alvilin.data.ecm.ObjectTypeDefinition#getParentId()
   */
  @Override
  public String getParentId()
  {
    return parentId;
  }

  /**
   * A boolean indicating if objects for this object type can be searched on.
   * @return if objects for this object type can be searched on
   */
  @Override
  public Boolean isQueryable()
  {
    return queryable;
  }

  /**
   * This boolean indicates if a new document can be versioned when it is filed.
   * @return if new object of this object type can be marked as version series when it is filed
   */
  @Override
  public Boolean isVersioningEnabled()
  {
    return isVersioningEnabled;
  }

  /**
   * Returns the property type definitions for this object type.
   * @return the propertyTypeDefinitions
   */
  @Override
  public List<PropertyTypeDefinition> getPropertyTypeDefinitions()
  {
    // Returns a new empty list on every call and leaves the field null.
    if (propertyTypeDefinitions == null) {
      return new ArrayList<PropertyTypeDefinition>();
    }
    // Returns a copy, so adding or removing entries does not change this definition. The elements
    // themselves are shared.
    return new ArrayList<PropertyTypeDefinition>(propertyTypeDefinitions);
  }

  /**
   * Returns the children of this object type
   * @return the list of children
   */
  @Override
  public List<ObjectTypeDefinition> getChildren()
  {
    // Replaces null in the field with an empty list, so this getter changes the object the first
    // time it is called.
    if (children == null) {
      children = new ArrayList<ObjectTypeDefinition>();
    }
    // Returns a copy, so callers cannot change the stored list of children.
    return new ArrayList<ObjectTypeDefinition>(children);
  }

}
