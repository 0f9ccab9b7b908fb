package com.alvilin.bpd.extension.impl;

import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.impl.BPDBeanPropertiesWithIdImpl;
import com.alvilin.bpd.model.impl.BPDObjectIdImpl;
import com.alvilin.bpd.model.impl.XMLHelper;
import com.alvilin.bpd.model.runtime.BPDVisitor;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.validator.BooleanPropertyValidator;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

/**
 * Abstract base holding the mapProperties flag of a document type reference, with its property
 * access, validation and XML persistence.
 */
public abstract class BPDDocumentTypeReferenceImplAG 
    extends BPDBeanPropertiesWithIdImpl 
    implements Cloneable, Serializable 
{
  BPDDocumentTypeReferenceImplAG (BPDObjectIdImpl id)
  {
    super (id);
  }

  /**
   * The validator for mapProperties is built on first request and reused; other names go to the
   * superclass.
   */
  public TWPropertyValidator getPropertyValidator(String propertyName)
  {
    TWPropertyValidator validator = null;

    if ("mapProperties".equals (propertyName)) {
      if (mapPropertiesValidator == null) {
        mapPropertiesValidator = new BooleanPropertyValidator ();
        mapPropertiesValidator.setModelObject (this);
        mapPropertiesValidator.setPropertyName ("mapProperties");
      }
      validator = mapPropertiesValidator;
    }

    if (validator == null) {
      validator = super.getPropertyValidator (propertyName);
    }

    return validator;
  }

  public Collection <String> getPropertyNames ()
  {
    // The superclass list is extended in place, so "mapProperties" follows the inherited names.
    Collection <String> result = super.getPropertyNames ();
    result.add ("mapProperties");
    return result;
  }

  public Object getPropertyValue(String propertyName)
  {
    if ("mapProperties".equals (propertyName)) {
      return getMapProperties ();
    }
    return super.getPropertyValue(propertyName);
  }

  public boolean setPropertyValue(String propertyName, Object propertyValue)
  {
    if ("mapProperties".equals (propertyName)) {
      // A non-Boolean value throws ClassCastException; null is accepted and stored.
      setMapProperties ((Boolean)propertyValue);
      return true;
    }
    return super.setPropertyValue (propertyName, propertyValue);
  }

  /**
   * Starts as false, matching the value read back when the XML has no mapProperties element.
   */
  protected Boolean mapProperties = Boolean.FALSE;
  /**
   * Transient, so after deserialization it is null and getPropertyValidator builds a new one.
   */
  protected transient BooleanPropertyValidator mapPropertiesValidator;

  public Boolean getMapProperties()
  {
    return mapProperties;
  }
  public void setMapProperties(Boolean mapProperties)
  {
    // The old value is taken before assignment so listeners get both values.
    Boolean oldValue = getMapProperties ();
    this.mapProperties = mapProperties;
    firePropertyChange ("mapProperties", oldValue, mapProperties);
  }

  /**
   * Copy the properties of this element to the provided XML element.
   * @param element the XML element to store the properties in.
   */
  public void propertiesToXML (Element element)
  {
    super.propertiesToXML (element);
    mapPropertiesToXML(element);
  }
  /**
   * Add the mapProperties property of this element to the provided XML element.
   * @param element the XML element to add the property into.
   */
  protected void mapPropertiesToXML(Element element)
  {
    Boolean compositeValue = getMapProperties ();
    // A null flag writes no element, and reading that back yields false, not null.
    if (compositeValue != null) {
      Element compositeElement = new Element ("mapProperties");
      XMLHelper.toXML (compositeElement, compositeValue);
      element.addContent (compositeElement);
    }
  }
  /**
   * Set the property values on this object from the values in the XML
   * element provided.
   * @param element the XML element to pull the property values from.
   * @throws BpmnException thrown if properties can't be read.
   */
  public void propertiesFromXML (Element element)
     throws BpmnException
  {
    super.propertiesFromXML (element);
    mapPropertiesFromXML(element);
  }
  /**
   * Set the mapProperties property of this object from the values in the XML
   * element provided; defaults to false when the element is absent.
   * @param element the XML element to pull the property value from.
   * @throws BpmnException thrown if properties can't be read.
   */
  protected void mapPropertiesFromXML(Element element)
     throws BpmnException
  {
    Element compositeElement = element.getChild ("mapProperties");
    if (compositeElement != null)
    {
      mapProperties = XMLHelper.BooleanFromXML (compositeElement);
    }
    else
    {
      // An absent element resets the flag to false rather than keeping the current value.
      mapProperties = Boolean.FALSE;
    }
  }

  public void visitChildren(BPDVisitor visitor)
    throws BpmnException
  {
    super.visitChildren (visitor);
  }

  public void visitChildren(Element parent, BPDVisitor visitor)
    throws BpmnException
  {
    super.visitChildren (parent, visitor);
    
  }

  public Object clone()
    throws CloneNotSupportedException
  {
    // Shallow copy: the Boolean is shared with the original; the cached validator is dropped so
    // the clone builds its own on request.
    BPDDocumentTypeReferenceImplAG result = (BPDDocumentTypeReferenceImplAG)super.clone ();
    result.mapPropertiesValidator = null;
    return result;
  }

  // No property of this class references other objects.
  public void internalFindDependencies (ID sourceId, String reason,
                                        List<PODependency> dependencies)
  {
  }
  
  /**
   * Always reports no change, since no property holds a reference.
   */
  public boolean updateExternalDependencies (
    Map<Reference, Reference> referenceMap)
  {
    return false;
  }
  
}
