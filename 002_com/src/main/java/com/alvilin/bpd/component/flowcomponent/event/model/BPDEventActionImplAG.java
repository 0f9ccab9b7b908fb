/*
 * Holds an event action's integer action type and subtype plus an optional implementation child
 * object. It exposes them through a generic property-name API, writes and reads the two integers
 * as XML child elements, and walks the implementation with visitors. Changes made through the
 * setters or `setPropertyValue` fire property-change events, while XML restore assigns the fields
 * directly and fires nothing. Subclasses must supply `createForRestoreImplementation`, which
 * builds the implementation while an XML container is visited. Cloning deep-copies the
 * implementation and drops the cached validator.
 */
package com.alvilin.bpd.component.flowcomponent.event.model;

import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.impl.BPDBeanPropertiesImpl;
import com.alvilin.bpd.model.impl.BPDBeanPropertiesWithIdImpl;
import com.alvilin.bpd.model.impl.BPDObjectIdImpl;
import com.alvilin.bpd.model.impl.XMLHelper;
import com.alvilin.bpd.model.runtime.BPDVisitor;
import com.alvilin.bpd.model.runtime.BPDVisitorHost;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.validator.IntegerPropertyValidator;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

/**
 * Generated class for BPDEventAction.
 * 
 */
public abstract class BPDEventActionImplAG extends BPDBeanPropertiesWithIdImpl
  implements Cloneable, Serializable {

  /**
   * Built lazily on the first request for "actionType" and then reused. Being transient, it is not
   * serialized and is simply rebuilt on demand. `clone` clears it so a clone never reuses a
   * validator bound to the original object.
   */
  protected transient IntegerPropertyValidator actionTypeValidator;

  protected Integer actionType = null;

  protected Integer actionSubType = null;

  protected BPDEventImplementation implementation;

  BPDEventActionImplAG(BPDObjectIdImpl id) {
    super(id);
  }

  /**
   * Only "actionType" gets a validator here; every other name, including "actionSubType", is
   * delegated to the superclass.
   */
  public TWPropertyValidator getPropertyValidator(String propertyName) {
    TWPropertyValidator v = null;
    if ("actionType".equals(propertyName)) {
      if (actionTypeValidator == null) {
        actionTypeValidator = new IntegerPropertyValidator();
        actionTypeValidator.setModelObject(this);
        actionTypeValidator.setPropertyName("actionType");
      }
      v = actionTypeValidator;
    }
    if (v == null) {
      v = super.getPropertyValidator(propertyName);
    }
    return v;
  }

  public Collection<String> getPropertyNames() {
    // The superclass collection is extended in place, so it must be mutable or the add calls fail.
    Collection<String> t_result = super.getPropertyNames();
    t_result.add("actionType");
    t_result.add("actionSubType");
    t_result.add("implementation");
    return t_result;
  }

  public Object getPropertyValue(String propertyName) {
    Object rc;
    if ("actionType".equals(propertyName)) {
      rc = getActionType();
    } else if ("actionSubType".equals(propertyName)) {
      rc = getActionSubType();
    } else if ("implementation".equals(propertyName)) {
      rc = getImplementation();
    } else {
      rc = super.getPropertyValue(propertyName);
    }
    return rc;
  }

  /**
   * "implementation" can be read but is not settable here: it falls through to the superclass,
   * whose return value then reports whether the name was handled. A non-Integer value for either
   * type property throws ClassCastException, while null is accepted.
   */
  public boolean setPropertyValue(String propertyName, Object propertyValue) {
    boolean handled = true;
    if ("actionType".equals(propertyName)) {
      setActionType((Integer) propertyValue);
    } else if ("actionSubType".equals(propertyName)) {
      setActionSubType((Integer) propertyValue);
    } else {
      handled = super.setPropertyValue(propertyName, propertyValue);
    }
    return handled;
  }

  public Integer getActionType() {
    return this.actionType;
  }

  public void setActionType(Integer actionType) {
    // The old value is captured before assignment so listeners receive both the previous and the
    // new value.
    Integer t_oldValue = getActionType();
    this.actionType = actionType;
    firePropertyChange("actionType", t_oldValue, actionType);
  }

  public Integer getActionSubType() {
    return this.actionSubType;
  }

  public void setActionSubType(Integer actionSubType) {
    Integer t_oldValue = getActionSubType();
    this.actionSubType = actionSubType;
    firePropertyChange("actionSubType", t_oldValue, actionSubType);
  }

  public BPDEventImplementation getImplementation() {
    return this.implementation;
  }

  /**
   * Null properties are omitted, so a later `propertiesFromXML` leaves such a field as it was
   * instead of resetting it to null.
   */
  public void propertiesToXML(Element xmlEventAction) {
    super.propertiesToXML(xmlEventAction);
    actionTypeToXML(xmlEventAction);
    actionSubTypeToXML(xmlEventAction);
  }

  protected void actionTypeToXML(Element parentElement) {
    Integer t_value = getActionType();
    if (t_value != null) {
      Element t_element = new Element("actionType");
      XMLHelper.toXML(t_element, t_value);
      parentElement.addContent(t_element);
    }
  }

  protected void actionSubTypeToXML(Element parentElement) {
    Integer t_value = getActionSubType();
    if (t_value != null) {
      Element t_element = new Element("actionSubType");
      XMLHelper.toXML(t_element, t_value);
      parentElement.addContent(t_element);
    }
  }

  public void propertiesFromXML(Element xmlEventAction) throws BpmnException {
    super.propertiesFromXML(xmlEventAction);
    actionTypeFromXML(xmlEventAction);
    actionSubTypeFromXML(xmlEventAction);
  }

  protected void actionTypeFromXML(Element parentElement) throws BpmnException {
    Element element = parentElement.getChild("actionType");
    if (element != null) {
      // Assigned directly rather than through `setActionType`, so restoring from XML fires no
      // property change.
      actionType = XMLHelper.integerFromXML(element);
    }
  }

  protected void actionSubTypeFromXML(Element parentElement) throws BpmnException {
    Element element = parentElement.getChild("actionSubType");
    if (element != null) {
      actionSubType = XMLHelper.integerFromXML(element);
    }
  }

  public void visitChildren(BPDVisitor visitor) throws BpmnException {
    super.visitChildren(visitor);
    visitImplementation(visitor);
  }

  public void visitChildren(Element xmlContainer, BPDVisitor visitor) throws BpmnException {
    super.visitChildren(xmlContainer, visitor);
    visitImplementation(xmlContainer, visitor);
  }

  protected void visitImplementation(BPDVisitor visitor) throws BpmnException {
    BPDEventImplementation t_value = getImplementation();
    if (t_value != null) {
      // Requires every implementation to also be a `BPDVisitorHost`; otherwise this cast throws
      // ClassCastException.
      BPDVisitorHost visitorHost = (BPDVisitorHost) t_value;
      visitorHost.accept("implementation", visitor);
    }
  }

  /**
   * Subclass hook that creates the implementation object for an "implementation" element so the
   * visitor can fill it during restore.
   */
  abstract protected BPDVisitorHost createForRestoreImplementation(Element implementationElement)
    throws BpmnException;

  protected void visitImplementation(Element parentElement, BPDVisitor visitor) throws BpmnException {
    Element implementationElement = parentElement.getChild("implementation");
    if (implementationElement != null) {
      // The visitor's parent element points at the implementation element while it is visited,
      // then is reset to `parentElement` so later siblings are visited against their own
      // container.
      visitor.setParentElement(implementationElement);
      BPDVisitorHost t_visitorHost = createForRestoreImplementation(implementationElement);
      t_visitorHost.accept(implementationElement, visitor);
      visitor.setParentElement(parentElement);
    }
  }

  public Object clone() throws CloneNotSupportedException {
    // `super.clone` gives a shallow copy. The implementation is cloned so the copy and the
    // original do not share one mutable child, which requires it to extend
    // `BPDBeanPropertiesImpl`.
    BPDEventActionImplAG t_clone = (BPDEventActionImplAG) super.clone();
    t_clone.actionTypeValidator = null;
    if (t_clone.implementation != null) {
      t_clone.implementation = (BPDEventImplementation) ((BPDBeanPropertiesImpl) t_clone.implementation).clone();
    }
    return t_clone;
  }

  /**
   * Contributes no dependencies.
   */
  public void internalFindDependencies(ID parent, String mainPropertyName, List<PODependency> dependencies) {
  }

  /**
   * Returns false: no references are rewritten here.
   */
  public boolean updateExternalDependencies(Map<Reference, Reference> referenceUpdates) {
    return false;
  }

}
