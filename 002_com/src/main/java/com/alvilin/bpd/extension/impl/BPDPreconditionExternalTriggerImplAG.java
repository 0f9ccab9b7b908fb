package com.alvilin.bpd.extension.impl;

import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.impl.BPDBeanPropertiesWithIdImpl;
import com.alvilin.bpd.model.impl.BPDObjectIdImpl;
import com.alvilin.bpd.model.impl.XMLHelper;
import com.alvilin.bpd.model.runtime.BPDVisitor;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.validator.StringPropertyValidator;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

/**
 * Abstract base for an external trigger with a triggers array and an ecmServer string; subclasses
 * define the XML layout of triggers.
 */
public abstract class BPDPreconditionExternalTriggerImplAG
    extends BPDBeanPropertiesWithIdImpl
    implements Cloneable, Serializable
{
  /**
   * Same value as the subclass's serialVersionUID.
   */
  private static final long serialVersionUID = 7395613994222578576L;

  BPDPreconditionExternalTriggerImplAG (BPDObjectIdImpl id)
  {
    super (id);
  }

  public TWPropertyValidator getPropertyValidator(String propertyName)
  {
    TWPropertyValidator validator = null;

    // Only ecmServer has a validator here; triggers falls through to the superclass.
    if ("ecmServer".equals (propertyName)) {
      if (ecmServerValidator == null) {
        ecmServerValidator = new StringPropertyValidator ();
        ecmServerValidator.setModelObject (this);
        ecmServerValidator.setPropertyName ("ecmServer");
      }
      validator = ecmServerValidator;
    }

    if (validator == null) {
      validator = super.getPropertyValidator (propertyName);
    }

    return validator;
  }

  public Collection <String> getPropertyNames ()
  {
    Collection <String> result = super.getPropertyNames ();
    result.add ("triggers");
    result.add ("ecmServer");
    return result;
  }

  public Object getPropertyValue(String propertyName)
  {
    if ("triggers".equals (propertyName)) {
      return getTriggers ();
    }
    if ("ecmServer".equals (propertyName)) {
      return getEcmServer ();
    }
    return super.getPropertyValue(propertyName);
  }

  public boolean setPropertyValue(String propertyName, Object propertyValue)
  {
    if ("triggers".equals (propertyName)) {
      // Expects a String[]; any other type throws ClassCastException.
      setTriggers ((String[])propertyValue);
      return true;
    }
    if ("ecmServer".equals (propertyName)) {
      setEcmServer ((String)propertyValue);
      return true;
    }
    return super.setPropertyValue (propertyName, propertyValue);
  }

  /**
   * Starts empty so triggersToXML can loop without a null check.
   */
  protected String[] triggers = new String[0];
  protected String ecmServer = null;
  protected transient StringPropertyValidator ecmServerValidator;

  public String[] getTriggers()
  {
    return triggers;
  }
  public String getTriggers(int i)
  {
    // Out-of-range i throws ArrayIndexOutOfBoundsException.
    return triggers[i];
  }
  public void setTriggers(String[] triggers)
  {
    String[] oldValue = getTriggers ();
    // Stores the caller's array, so later changes to that array show through here without a
    // property change.
    this.triggers = triggers;
    firePropertyChange ("triggers", oldValue, triggers);
  }
  public void setTriggers(int i, String value)
      throws BpmnException
  {
    // The old state is copied first because the element is changed in the same array. The event's
    // new value is the single string, not the array.
    String[] oldValue = new String[getTriggers ().length];
    System.arraycopy (this.triggers, 0, oldValue, 0, this.triggers.length);
    // The index must be within the current length; the array is never grown.
    this.triggers[i] = value;
    firePropertyChange ("triggers", oldValue, value);
  }

  public String getEcmServer()
  {
    return ecmServer;
  }
  public void setEcmServer(String ecmServer)
  {
    String oldValue = getEcmServer ();
    this.ecmServer = ecmServer;
    firePropertyChange ("ecmServer", oldValue, ecmServer);
  }

  /**
   * Copy the properties of this element to the provided XML element.
   * @param element the XML element to store the properties in.
   */
  public void propertiesToXML (Element element)
  {
    super.propertiesToXML (element);
    // Order of output: inherited properties, then triggers, then ecmServer.
    triggersToXML(element);
    ecmServerToXML(element);
  }
  /**
   * Add the triggers property of this element to the provided XML element.
   * Subclasses implement this.
   * @param element the XML element to add the property into.
   */
  protected abstract void triggersToXML(Element element);
  /**
   * Add the ecmServer property of this element to the provided XML element.
   * @param element the XML element to add the property into.
   */
  protected void ecmServerToXML(Element element)
  {
    String stringValue = getEcmServer ();
    // A null server writes no element.
    if (stringValue != null) {
      Element stringElement = new Element ("ecmServer");
      XMLHelper.toXML (stringElement, stringValue);
      element.addContent (stringElement);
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
    triggersFromXML(element);
    ecmServerFromXML(element);
  }
  /**
   * Set the triggers property of this object from the values in the XML
   * element provided.
   * Subclasses implement this.
   * @param element the XML element to pull the property value from.
   * @throws BpmnException thrown if properties can't be read.
   */
  protected abstract void triggersFromXML(Element element)
     throws BpmnException;
  /**
   * Set the ecmServer property of this object from the values in the XML
   * element provided.
   * @param element the XML element to pull the property value from.
   * @throws BpmnException thrown if properties can't be read.
   */
  protected void ecmServerFromXML(Element element)
     throws BpmnException
  {
    Element stringElement = element.getChild ("ecmServer");
    if (stringElement != null)
    {
      // When the element is absent the current value is kept, unlike mapProperties in the document
      // type reference.
      ecmServer = XMLHelper.stringFromXML (stringElement);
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
    // Shallow copy: the clone shares the triggers array with the original, so setTriggers(int,
    // String) on either changes both.
    BPDPreconditionExternalTriggerImplAG result = 
        (BPDPreconditionExternalTriggerImplAG)super.clone ();
    result.ecmServerValidator = null;
    return result;
  }

  // No property of this class references other objects.
  public void internalFindDependencies (ID sourceId, String reason,
                                        List<PODependency> dependencies)
  {
  }
  
  public boolean updateExternalDependencies (
    Map<Reference, Reference> referenceMap)
  {
    // Always false; trigger ids are plain strings and are not remapped.
    return false;
  }
  
}
