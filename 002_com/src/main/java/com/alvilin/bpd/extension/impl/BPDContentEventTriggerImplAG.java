/*
 * Base for the trigger. It holds the eventTypeString property with its property API and XML form,
 * and manages the child list of source correlations. That list is validated, visited, restored
 * from XML, deep-cloned and scanned for dependencies. The subclass supplies access to the list,
 * lookup by id, and creation of correlations during restore. During XML restore, existing
 * correlations are matched by id to the XML children: matches are reused, new ids are created, and
 * correlations with no matching child are removed.
 */
package com.alvilin.bpd.extension.impl;

import com.alvilin.bpd.extension.BPDContentEventCorrelation;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.bpd.model.impl.BPDBeanPropertiesImpl;
import com.alvilin.bpd.model.impl.BPDBeanPropertiesWithIdImpl;
import com.alvilin.bpd.model.impl.BPDObjectIdImpl;
import com.alvilin.bpd.model.impl.XMLHelper;
import com.alvilin.bpd.model.runtime.BPDVisitor;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.validator.StringPropertyValidator;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

public abstract class BPDContentEventTriggerImplAG
  extends BPDBeanPropertiesWithIdImpl
  implements Cloneable, Serializable {

   private static final long serialVersionUID = 1l;



    protected String eventTypeString = null;
    
    /**
     * Transient, so it is rebuilt lazily by getPropertyValidator after deserialization or cloning.
     */
    protected transient StringPropertyValidator eventTypeStringValidator;


    /**
     * Raw list of correlation objects; the visit, clone and dependency methods cast each entry to
     * BPDContentEventCorrelationImpl.
     */
    protected ArrayList sourceCorrelations = new ArrayList();



   BPDContentEventTriggerImplAG(BPDObjectIdImpl id) {
      super(id);
   }



    /**
     * Caches one validator for "eventTypeString" bound to this object; other names go to the
     * superclass.
     */
    public TWPropertyValidator getPropertyValidator(String propertyName) {
        TWPropertyValidator validator = null;
            if ("eventTypeString".equals(propertyName)) { // $NON-NLS-1$
                if (eventTypeStringValidator == null) {
                    eventTypeStringValidator = new StringPropertyValidator();
                    eventTypeStringValidator.setModelObject(this);
                    eventTypeStringValidator.setPropertyName("eventTypeString"); // $NON-NLS-1$
                } 
                validator = eventTypeStringValidator;
            }
        if (validator == null) {
         validator = super.getPropertyValidator(propertyName);
      }
      return validator;
   }

   public Collection<String> getPropertyNames() {
      Collection<String> result = super.getPropertyNames();
            result.add("eventTypeString"); //$NON-NLS-1$
      return result;
   }

   public Object getPropertyValue(String propertyName) {
        if ("eventTypeString".equals(propertyName)) { // $NON-NLS-1$
            return getEventTypeString();
        }
      return super.getPropertyValue(propertyName);
   }

   public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if ("eventTypeString".equals(propertyName)) { // $NON-NLS-1$
            setEventTypeString((String) propertyValue);
            return true;
        }
      return super.setPropertyValue(propertyName, propertyValue);
   }

    /**
     * Validates this object first, then each source correlation, and all errors go into the same
     * collection.
     */
    public void validate(Collection<ValidationError> validationErrors) {
      super.validate(validationErrors);
        if (getSourceCorrelations() != null) {
        Iterator iter = getSourceCorrelations().iterator();
        while(iter.hasNext()) {
            TWModelObject child = (TWModelObject)iter.next();
            child.validate(validationErrors);
        }
    }

    }

    public String getEventTypeString() {
        return eventTypeString;
    }

    /**
     * Captures the old value so the property-change event carries both values.
     */
    public void setEventTypeString(String eventTypeString) {
        String oldValue = getEventTypeString();
        this.eventTypeString = eventTypeString;
        firePropertyChange("eventTypeString", oldValue, eventTypeString); // $NON-NLS-1$
    }


   

    /**
     * Hooks the subclass implements; the methods below reach the list and look up correlations
     * only through these.
     */
    protected abstract List getSourceCorrelations();
    
    protected abstract BPDContentEventCorrelation getSourceCorrelation(BpmnObjectId id);
    


   /**
    * Only the event type string is written here, after the superclass properties.
    */
   public void propertiesToXML(Element element) {
      super.propertiesToXML(element);
           eventTypeStringToXML(element);
   }



      protected void eventTypeStringToXML(Element parent) {
         String value = this.getEventTypeString();
         if (value != null) {
            Element element = new Element("eventTypeString"); //$NON-NLS-1$
            XMLHelper.toXML(element, value);
            parent.addContent(element);
         }
      }



   public void propertiesFromXML(Element element) throws BpmnException {
      super.propertiesFromXML(element);
           eventTypeStringFromXML(element);
   }



      protected void eventTypeStringFromXML(Element element) throws BpmnException {
         Element child = element.getChild("eventTypeString"); //$NON-NLS-1$
         // A missing element keeps the current value, and the direct assignment fires no
         // property-change event.
         if (child != null) {
            this.eventTypeString = XMLHelper.stringFromXML(child);
         }
      }



   /**
    * Visits the superclass children first, then every correlation under the role
    * "sourceCorrelation".
    */
   public void visitChildren(BPDVisitor visitor) throws BpmnException {
      super.visitChildren(visitor);
            visitSourceCorrelation(visitor);
   }

   // method that visits each child, wiring it to its existing node
   public void visitChildren(Element element, BPDVisitor visitor) throws BpmnException {
      super.visitChildren(element, visitor);
            visitSourceCorrelation(element, visitor);
   }



    /**
     * The list is read fresh, and each entry accepts the visitor under the role
     * "sourceCorrelation".
     */
    protected void visitSourceCorrelation(BPDVisitor visitor) throws BpmnException {
        List hosts = getSourceCorrelations();
        for (int i = 0; i < hosts.size(); i++) {
            BPDContentEventCorrelationImpl host = (BPDContentEventCorrelationImpl)hosts.get(i);
            host.accept("sourceCorrelation", visitor);
        }
    }
    
    protected  abstract BPDContentEventCorrelationImpl createForRestoreSourceCorrelation(BPDObjectIdImpl objectId, 
            Element element) throws BpmnException;
    
    
    
    protected void visitSourceCorrelation(Element element, BPDVisitor visitor) throws BpmnException {
        // The set starts with every current correlation id. Each id matched by an XML child is
        // taken out, so the ids left at the end belong to correlations that the XML no longer
        // contains. Example: existing A and B, XML child A only; A is reused, and B stays in the
        // set and is removed.
        Set existingIds = getIdsOfExistingObjects(getSourceCorrelations());

        List children = element.getChildren("sourceCorrelation"); //$NON-NLS-1$
        for (int i = 0; i < children.size(); i++) {
            Element child = (Element) children.get(i);
            // when entering an element, set the visitor's parent element to be the element 
            visitor.setParentElement(child);
            // get the object id for the corresponding object id element, this is where we create the concrete BPDObjectIdImpl
            BPDObjectIdImpl objectId = getOrCreateObjectId(child);
            // Lookup goes through the subclass hook, which matches only against the first
            // correlation in the list.
            BPDContentEventCorrelationImpl sourceCorrelation = (BPDContentEventCorrelationImpl) getSourceCorrelation(objectId);
            if (sourceCorrelation != null) {
                existingIds.remove(sourceCorrelation.getBpmnId());
                // just wire the existing object to the new document
                sourceCorrelation.accept(child, visitor);
            } else {
                // if not in the existing elements, then we create a new BPMN object with the id
                // and accept visitor on the new object
                createForRestoreSourceCorrelation(objectId, child).accept(child, visitor);
            }
        }
        
        // remove existing objects that no longer appear in the element
        Iterator iterator = existingIds.iterator();
        // Each leftover id is resolved again and its correlation's remove() is called.
        while (iterator.hasNext()) {
            BpmnObjectId objectId = (BpmnObjectId) iterator.next();
            BPDContentEventCorrelationImpl bpmnObjectImpl = (BPDContentEventCorrelationImpl) getSourceCorrelation(objectId);
            if (bpmnObjectImpl != null) {
                bpmnObjectImpl.remove();
            }
        }
        
        // when we finish with all the processing, restore current element
        visitor.setParentElement(element);
    }

    // deep-copies the source correlations into the clone
    public Object clone()
        throws CloneNotSupportedException
    {
        // After the shallow copy the clone would share the list with the original. A new list is
        // built holding a clone of each correlation, and the validator is cleared so the clone
        // builds its own.
        BPDContentEventTriggerImplAG clone = (BPDContentEventTriggerImplAG)super.clone();
        clone.eventTypeStringValidator = null;

      
        ArrayList clonedSourceCorrelation = new ArrayList();
        for (int i = 0; i < clone.sourceCorrelations.size(); i++) {
            clonedSourceCorrelation.add(((BPDBeanPropertiesImpl) clone.sourceCorrelations.get(i)).clone());
        }
        clone.sourceCorrelations = clonedSourceCorrelation;

        return clone;
    }


    public void internalFindDependencies(ID sourceId, String location, List<PODependency> dependencies) {
                         // Each correlation's path is extended from the incoming location. For
                         // example, a location of "root/" and an object id of 42 give
                         // "root/sourceCorrelation:42/".
                         Iterator iter = getSourceCorrelations().iterator();
            while (iter.hasNext()) {
                 BPDContentEventCorrelationImpl o = (BPDContentEventCorrelationImpl)iter.next();
                 String newlocation = location + "sourceCorrelation:" + o.getBpmnId().getObjectId() + "/";
                 o.internalFindDependencies(sourceId, newlocation, dependencies);
            }
                 }

    public boolean updateExternalDependencies(Map<Reference,Reference> dependencyUpdates) {
        boolean rc = false;
                     // With |= there is no short-circuit, so every correlation gets the updates,
                     // and the result is true if any of them reported a change.
                     Iterator iter = getSourceCorrelations().iterator();
             while (iter.hasNext()) {
                 BPDContentEventCorrelationImpl o = (BPDContentEventCorrelationImpl)iter.next();
                 rc |= o.updateExternalDependencies(dependencyUpdates);
             }
                 
        return rc;
    }

}
