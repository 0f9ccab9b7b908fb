/*
 * Holds the two properties of a terminate event action: a String `example`, and a Boolean
 * `terminateEntireProcess` that starts as FALSE. Both are reached through a name-keyed property
 * interface made of validators, property names, getters and setters. Any name other than these two
 * is passed on to the superclass. The setters fire property-change events carrying the old and new
 * values. `propertiesToXML` and `propertiesFromXML` write and read each property as a child
 * element after the superclass has handled its own. `clone` drops the cached validators so that
 * the copy builds its own.
 */
package com.alvilin.bpd.component.flowcomponent.event.model;

import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.impl.BPDObjectIdImpl;
import com.alvilin.bpd.model.impl.XMLHelper;
import com.alvilin.bpd.model.runtime.BPDVisitor;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.validator.BooleanPropertyValidator;
import com.alvilin.client.persistence.common.validator.StringPropertyValidator;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

public abstract class BPDTerminateEventActionImplAG extends BPDEventImplementation
         implements Cloneable, Serializable
{
  protected String example = null;
  protected java.lang.Boolean terminateEntireProcess = java.lang.Boolean.FALSE;

  /**
   * Transient, so they are not serialized. They are created lazily by `getPropertyValidator` and
   * are bound to this instance through `setModelObject`.
   */
  protected transient StringPropertyValidator exampleValidator;
  protected transient BooleanPropertyValidator terminateEntireProcessValidator;
  
  BPDTerminateEventActionImplAG(BPDObjectIdImpl objectId, BPDEventActionImpl eventAction)
  {
     super(objectId, eventAction);
  }
  public TWPropertyValidator getPropertyValidator(String propertyName)
  {
    TWPropertyValidator validator = null;
    if ("example".equals(propertyName))
    {
      // The validator is built once per instance and then reused. Because it points back at
      // `this`, `clone` has to clear it.
      if (exampleValidator == null)
      {
        exampleValidator = new StringPropertyValidator();
        exampleValidator.setModelObject(this);
        exampleValidator.setPropertyName("example");
      }
      validator = exampleValidator;
    }
    else if ("terminateEntireProcess".equals(propertyName))
    {
      if (terminateEntireProcessValidator == null)
      {
        terminateEntireProcessValidator = new BooleanPropertyValidator();
        terminateEntireProcessValidator.setModelObject(this);
        terminateEntireProcessValidator.setPropertyName("terminateEntireProcess");
      }
      validator = terminateEntireProcessValidator;
    }
    // Covers every name that neither branch matched, so inherited properties keep their own
    // validators.
    if (validator == null)
    {
      validator = super.getPropertyValidator(propertyName);
    }
    return validator;
  }

  public Collection<String> getPropertyNames()
  {
    // Adds to the collection the superclass returns, so that collection must be mutable.
    Collection<String> result = super.getPropertyNames();
    result.add("example");
    result.add("terminateEntireProcess");
    return result;
  }

  public Object getPropertyValue(String propertyName)
  {
    if ("example".equals(propertyName))
    {
      return getExample();
    }
    else if ("terminateEntireProcess".equals(propertyName))
    {
      return getTerminateEntireProcess();
    }
    return super.getPropertyValue(propertyName);
  }

  public boolean setPropertyValue(String propertyName, Object propertyValue)
  {
    if ("example".equals(propertyName))
    {
      // The cast throws ClassCastException for a non-String value. A null value passes and clears
      // the property.
      setExample((String) propertyValue);
      return true;
    }
    else if ("terminateEntireProcess".equals(propertyName))
    {
      setTerminateEntireProcess((java.lang.Boolean) propertyValue);
      return true;
    }
    return super.setPropertyValue(propertyName, propertyValue);
  }

  public String getExample()
  {
    return example;
  }

  public void setExample(String example)
  {
    String oldValue = getExample();
    this.example = example;
    firePropertyChange("example", oldValue, example);
  }

  public java.lang.Boolean getTerminateEntireProcess()
  {
    return terminateEntireProcess;
  }

  public void setTerminateEntireProcess(java.lang.Boolean terminateEntireProcess)
  {
    java.lang.Boolean oldValue = getTerminateEntireProcess();
    this.terminateEntireProcess = terminateEntireProcess;
    firePropertyChange("terminateEntireProcess", oldValue, terminateEntireProcess);
  }


  public void propertiesToXML(Element element)
  {
    super.propertiesToXML(element);
    exampleToXML(element);
    terminateEntireProcessToXML(element);
  }

  protected void exampleToXML(Element parent)
  {
    String value = getExample();
    // A null value writes no element. Reading it back then leaves `example` untouched rather than
    // setting it to null.
    if (value != null)
    {
      Element element = new Element("example");
      XMLHelper.toXML(element, value);
      parent.addContent(element);
    }
  }

  protected void terminateEntireProcessToXML(Element parent)
  {
    java.lang.Boolean value = getTerminateEntireProcess();
    // A null value writes no element. On reading, `terminateEntireProcessFromXML` turns that
    // missing element into FALSE, not null.
    if (value != null)
    {
      Element element = new Element("terminateEntireProcess");
      XMLHelper.toXML(element, value);
      parent.addContent(element);
    }
  }


  public void propertiesFromXML(Element element) throws BpmnException
  {
    super.propertiesFromXML(element);
    exampleFromXML(element);
    terminateEntireProcessFromXML(element);
  }


  protected void exampleFromXML(Element element) throws BpmnException
  {
    Element child = element.getChild("example");
    if (child != null)
    {
       // Assigns the field directly, so unlike `setExample` no property-change event fires during
       // reading.
       example = XMLHelper.stringFromXML(child);
    }
  }

  protected void terminateEntireProcessFromXML(Element element) throws BpmnException
  {
    Element child = element.getChild("terminateEntireProcess");
    if (child != null)
    {
       terminateEntireProcess = XMLHelper.BooleanFromXML(child);
    }
    else
    {
      // A missing element resets the value to FALSE, whereas a missing `example` element keeps the
      // current value.
      terminateEntireProcess = java.lang.Boolean.FALSE;
    }
  }


  public void visitChildren(BPDVisitor visitor) throws BpmnException
  {
      super.visitChildren(visitor);
  }

  public void visitChildren(Element element, BPDVisitor visitor) throws BpmnException
  {
      super.visitChildren(element, visitor);
  }


  public Object clone() throws CloneNotSupportedException
  {
     BPDTerminateEventActionImplAG clone = (BPDTerminateEventActionImplAG) super.clone();
     // Without this, the copy would share validators whose model object is still the original.
     clone.exampleValidator = null;
     clone.terminateEntireProcessValidator = null;
     return clone;
  }

  /**
   * Contributes no dependencies of its own.
   */
  public void internalFindDependencies(ID sourceID, String sourcePath, List<PODependency> dependencies)
  {
  }

  /**
   * Returns false, since these two properties hold no external references to update.
   */
  public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates)
  {
    return false;
  }

}
