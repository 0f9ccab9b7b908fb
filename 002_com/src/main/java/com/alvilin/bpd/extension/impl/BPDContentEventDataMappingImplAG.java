/*
 * Holds two string properties, objectTypeId and target, and exposes them through the generic
 * name-based property API (names, values, validators) and as child XML elements. The public
 * setters fire property-change events with the old and new values. Restoring from XML assigns the
 * fields directly, so it fires no events. Validators are created lazily, are not serialized, and
 * are reset on clone. This object has no children to visit and adds no dependencies.
 */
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

public abstract class BPDContentEventDataMappingImplAG
  extends BPDBeanPropertiesWithIdImpl
  implements Cloneable, Serializable {

   private static final long serialVersionUID = 1l;

   /**
    * Both properties start as null, and a null value is left out of the XML output.
    */
   protected String objectTypeId = null;
  protected String target = null;

  /**
   * Transient, so these are lost on serialization and rebuilt on demand by getPropertyValidator.
   */
  protected transient StringPropertyValidator objectTypeIdValidator;
    protected transient StringPropertyValidator targetValidator;


   BPDContentEventDataMappingImplAG(BPDObjectIdImpl id) {
      super(id);
   }

   /**
    * Returns the cached validator for "objectTypeId" or "target", creating it and binding it to
    * this object on first request, so asking for "target" twice gives the same instance. Any other
    * name is passed to the superclass.
    */
   public TWPropertyValidator getPropertyValidator(String propertyName) {
      TWPropertyValidator validator = null;
            if ("objectTypeId".equals(propertyName)) { // $NON-NLS-1$
                if (objectTypeIdValidator == null) {
                    objectTypeIdValidator = new StringPropertyValidator();
                    objectTypeIdValidator.setModelObject(this);
                    objectTypeIdValidator.setPropertyName("objectTypeId"); // $NON-NLS-1$
                } 
                validator = objectTypeIdValidator;
            }
            else if ("target".equals(propertyName)) { // $NON-NLS-1$
                if (targetValidator == null) {
                    targetValidator = new StringPropertyValidator();
                    targetValidator.setModelObject(this);
                    targetValidator.setPropertyName("target"); // $NON-NLS-1$
                } 
                validator = targetValidator;
            }
        if (validator == null) {
         validator = super.getPropertyValidator(propertyName);
      }
      return validator;
   }

   public Collection<String> getPropertyNames() {
      // Adds to the collection the superclass returns, so that collection must be mutable.
      Collection<String> result = super.getPropertyNames();
      result.add("objectTypeId"); //$NON-NLS-1$
            result.add("target"); //$NON-NLS-1$
      return result;
   }

   public Object getPropertyValue(String propertyName) {
      if ("objectTypeId".equals(propertyName)) { // $NON-NLS-1$
            return getObjectTypeId();
        }
        else if ("target".equals(propertyName)) { // $NON-NLS-1$
            return getTarget();
        }
      return super.getPropertyValue(propertyName);
   }

   /**
    * Returns true when the name is handled here. A value that is not a String fails the cast with
    * a ClassCastException.
    */
   public boolean setPropertyValue(String propertyName, Object propertyValue) {
      if ("objectTypeId".equals(propertyName)) { // $NON-NLS-1$
            setObjectTypeId((String) propertyValue);
            return true;
        }
        else if ("target".equals(propertyName)) { // $NON-NLS-1$
            setTarget((String) propertyValue);
            return true;
        }
      return super.setPropertyValue(propertyName, propertyValue);
   }

   public String getObjectTypeId() {
        return objectTypeId;
    }
    public void setObjectTypeId(String objectTypeId) {
        // The old value is read before assignment so listeners receive both the previous and the
        // new value.
        String oldValue = getObjectTypeId();
        this.objectTypeId = objectTypeId;
        firePropertyChange("objectTypeId", oldValue, objectTypeId); // $NON-NLS-1$
    }
    public String getTarget() {
        return target;
    }
    public void setTarget(String target) {
        String oldValue = getTarget();
        this.target = target;
        firePropertyChange("target", oldValue, target); // $NON-NLS-1$
    }

   /**
    * Child elements are written in a fixed order: superclass properties first, then objectTypeId,
    * then target.
    */
   public void propertiesToXML(Element element) {
      super.propertiesToXML(element);
           objectTypeIdToXML(element);
           targetToXML(element);
   }

      protected void objectTypeIdToXML(Element parent) {
         String value = this.getObjectTypeId();
         // Skipping null means a missing element stands for a null value when the object is read
         // back.
         if (value != null) {
            Element element = new Element("objectTypeId"); //$NON-NLS-1$
            XMLHelper.toXML(element, value);
            parent.addContent(element);
         }
      }
      protected void targetToXML(Element parent) {
         String value = this.getTarget();
         if (value != null) {
            Element element = new Element("target"); //$NON-NLS-1$
            XMLHelper.toXML(element, value);
            parent.addContent(element);
         }
      }

   /**
    * Reads in the same order propertiesToXML writes.
    */
   public void propertiesFromXML(Element element) throws BpmnException {
      super.propertiesFromXML(element);
           objectTypeIdFromXML(element);
           targetFromXML(element);
   }

      protected void objectTypeIdFromXML(Element element) throws BpmnException {
         Element child = element.getChild("objectTypeId"); //$NON-NLS-1$
         // A missing child leaves the current field unchanged rather than resetting it to null.
         if (child != null) {
            this.objectTypeId = XMLHelper.stringFromXML(child);
         }
      }
      protected void targetFromXML(Element element) throws BpmnException {
         Element child = element.getChild("target"); //$NON-NLS-1$
         if (child != null) {
            this.target = XMLHelper.stringFromXML(child);
         }
      }

   public void visitChildren(BPDVisitor visitor) throws BpmnException {
      super.visitChildren(visitor);
   }

   // method that visits each child, wiring it to its existing node
   public void visitChildren(Element element, BPDVisitor visitor) throws BpmnException {
      super.visitChildren(element, visitor);
   }

      /**
       * The shallow copy would share validators that are bound to the original through
       * setModelObject(this). Clearing them makes the clone build its own.
       */
      public Object clone()
        throws CloneNotSupportedException
    {
        BPDContentEventDataMappingImplAG clone = (BPDContentEventDataMappingImplAG)super.clone();
        clone.objectTypeIdValidator = null;
        clone.targetValidator = null;

      
        return clone;
    }


    /**
     * Contributes no dependencies. The companion update method always reports false, meaning
     * nothing changed.
     */
    public void internalFindDependencies(ID sourceId, String location, List<PODependency> dependencies) {
              }

    public boolean updateExternalDependencies(Map<Reference,Reference> dependencyUpdates) {
        boolean rc = false;

        return rc;
    }

}
