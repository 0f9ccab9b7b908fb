/*
 * Abstract base for an instance-view service element that holds an array of input parameter
 * mappings as child objects, plus a process reference (attachedActivityId) and a participant
 * reference (teamRef). Name-based property access routes to the typed getters and setters and
 * falls back to the superclass for any other name, and the setters fire property-change events
 * with the old and new values. propertiesToXML and propertiesFromXML handle only the two
 * references, and each is written or read only when present. The mappings are rebuilt through
 * visitChildren(Element, ...), which matches XML children to existing mappings by id, creates
 * missing ones through a subclass hook and deletes leftovers. Clone deep-copies the mappings, and
 * the dependency methods handle only attachedActivityId.
 */
package com.alvilin.bpd.model.impl;

import com.alvilin.bpd.component.flowcomponent.common.model.BPDActivityParameterMapping;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.bpd.model.runtime.BPDVisitor;
import com.alvilin.bpd.model.runtime.BPDVisitorHost;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

public abstract class BPDInstanceViewServiceImplAG extends BPDBeanPropertiesWithIdImpl implements Cloneable,
      Serializable {

   private static final long serialVersionUID = -1707103595990013451L;

   /* 
    * Properties 
    */
   protected BPDActivityParameterMapping[] inputActivityParameterMapping = new BPDActivityParameterMapping[0];

   /**
    * Null means unset: XML output, dependency reporting and dependency updates all skip it. Here
    * it is assigned only by attachedActivityIdFromXML.
    */
   protected Reference<POType.TWProcess> attachedActivityId;

   protected Reference<POType.Participant> teamRef = null;

   
   /*
    * Construction
    */
   BPDInstanceViewServiceImplAG(BPDObjectIdImpl objectId) {
      super(objectId);
   }

   
   /* ---------------------------------------------
    // Generic property access
    --------------------------------------------- */

   @Override
   public TWPropertyValidator getPropertyValidator(String propertyName) {
//begin-user-code
      TWPropertyValidator validator = null;

      // validator is always null at this point, so every lookup is delegated to the superclass
      // unchanged.
      if (validator == null) {
         validator = super.getPropertyValidator(propertyName);
      }

      return validator;
//end-user-code
   }



   @Override
   public Collection<String> getPropertyNames() {
//begin-user-code
      Collection<String> result = super.getPropertyNames();
      // Adds to the superclass's collection in place, so that collection must be mutable; these
      // three names come after the inherited ones.
      result.add("inputActivityParameterMapping");
      result.add("attachedActivityId");
      result.add("teamRef");
      return result;
//end-user-code
   }



   @Override
   public Object getPropertyValue(String propertyName) {
//begin-user-code
      if ("inputActivityParameterMapping".equals(propertyName)) {
         return getInputActivityParameterMapping();
      }
      else if ("attachedActivityId".equals(propertyName)) {
         return getAttachedActivityId();
      }
      else if ("teamRef".equals(propertyName)) {
         return getTeamRef();
      }
      else {
         return super.getPropertyValue(propertyName);
      }
//end-user-code
   }



   /**
    * attachedActivityId has no branch here, so setting it by name falls through to the superclass,
    * whose return value is passed back.
    */
   @Override
   public boolean setPropertyValue(String propertyName, Object propertyValue) {
//begin-user-code
      if ("inputActivityParameterMapping".equals(propertyName)) {
         setInputActivityParameterMapping(
            (BPDActivityParameterMapping[])propertyValue);
         return true;
      }
      else if ("teamRef".equals(propertyName)) {
         setTeamRef((Reference)propertyValue);
         return true;
      }
      else {
         return super.setPropertyValue(propertyName, propertyValue);
      }
//end-user-code
   }

   /* ---------------------------------------------
    Property inputActivityParameterMapping
    --------------------------------------------- */

   public BPDActivityParameterMapping[] getInputActivityParameterMapping() {
//begin-user-code
      return this.inputActivityParameterMapping;
//end-user-code
   }

   /**
    * Reads straight from the array, so an index outside 0..length-1 throws
    * ArrayIndexOutOfBoundsException.
    */
   public BPDActivityParameterMapping getInputActivityParameterMapping(int index) {
//begin-user-code
      return this.inputActivityParameterMapping[index];
//end-user-code
   }

   /**
    * The old array is captured before the field is replaced, so listeners receive both the
    * previous and the new array.
    */
   protected void setInputActivityParameterMapping(BPDActivityParameterMapping[] inputActivityParameterMapping) {
//begin-user-code
      BPDActivityParameterMapping[] oldValue = getInputActivityParameterMapping();
      this.inputActivityParameterMapping = inputActivityParameterMapping;
      firePropertyChange("inputActivityParameterMapping", oldValue, inputActivityParameterMapping);
//end-user-code
   }

   protected void setInputActivityParameterMapping(int index, BPDActivityParameterMapping inputActivityParameterMapping) 
         throws BpmnException {
//begin-user-code
      BPDActivityParameterMapping[] oldValue = new BPDActivityParameterMapping[getInputActivityParameterMapping().length];
      // The snapshot must be copied before the store below, because that store writes into the
      // same array object; without the copy, oldValue would already contain the new element.
      System.arraycopy(
         this.inputActivityParameterMapping,0,oldValue,0,this.inputActivityParameterMapping.length);
      // An out-of-range index throws here, after the copy but before any event is fired.
      this.inputActivityParameterMapping[index] = inputActivityParameterMapping;
      firePropertyChange("inputActivityParameterMapping", oldValue, inputActivityParameterMapping);
//end-user-code
   }


   /* ---------------------------------------------
    Property attachedActivityId
    --------------------------------------------- */

   public Reference<POType.TWProcess> getAttachedActivityId() {
//begin-user-code
      return this.attachedActivityId;
//end-user-code
   }

   /* ---------------------------------------------
    * Property teamRef
    * --------------------------------------------- */
   
   public Reference<POType.Participant> getTeamRef() {
//begin-user-code
      return this.teamRef;
//end-user-code
   }
   
   public void setTeamRef(Reference<POType.Participant> teamRef) {
//begin-user-code
      Reference oldValue = getTeamRef();
      this.teamRef = teamRef;
      firePropertyChange("teamRef", oldValue, teamRef);
//end-user-code
   }

   /* ---------------------------------------------
    Update XML
    --------------------------------------------- */

   @Override
   public void propertiesToXML(Element element) {
//begin-user-code
      super.propertiesToXML(element);

      // Inherited properties are written first, then attachedActivityId, then teamRef, so these
      // child elements follow the inherited content.
      attachedActivityIdToXML(element);

      teamRefToXML(element);
      
//end-user-code
   }



   protected void attachedActivityIdToXML(Element parent) {
//begin-user-code
      // If the property is set, add the attachedActivityId element.
      Reference value = getAttachedActivityId();
      // When the reference is null no element is written, so a later read leaves the field at its
      // existing value.
      if (null != value) {
         Element element = new Element("attachedActivityId");
         XMLHelper.toXML(element, value);
         parent.addContent(element);
      }
//end-user-code
   }

   protected void teamRefToXML (Element parent) {
//begin-user-code
      Reference value = getTeamRef();
      if (null != value) {
         Element element = new Element("teamRef");
         XMLHelper.toXML(element, value);
         parent.addContent(element);
      }
//end-user-code
   }

   /* ---------------------------------------------
    Restore from XML
    --------------------------------------------- */

   @Override
   public void propertiesFromXML(Element element) throws BpmnException {
//begin-user-code
      super.propertiesFromXML(element);
      
      attachedActivityIdFromXML(element);

      teamRefFromXML(element);
   }

   protected void attachedActivityIdFromXML(Element element) throws BpmnException {
//begin-user-code
      final Element child =
         element.getChild("attachedActivityId");

      // A missing child leaves attachedActivityId unchanged; it is not reset to null.
      if (child != null) {
         attachedActivityId =
            XMLHelper.referenceFromXML(POType.TWProcess,
               child);
      }
//end-user-code
   }

   
   protected void teamRefFromXML (Element element) throws BpmnException {
//begin-user-code
      final Element child =
         element.getChild("teamRef");

      // As with attachedActivityId, a missing teamRef element keeps the current value instead of
      // clearing it.
      if (child != null) {
         teamRef =
            XMLHelper.referenceFromXML(POType.Participant,
               child);
      }
   
//end-user-code
      
   }

   /* ---------------------------------------------
    Visitor support
    --------------------------------------------- */

   @Override
   public void visitChildren(BPDVisitor visitor) throws BpmnException {
//begin-user-code
      super.visitChildren(visitor);
      // Inherited children are visited before the mappings.
      visitInputActivityParameterMapping(visitor);
//end-user-code
   }

   @Override
   public void visitChildren(Element element, BPDVisitor visitor)
      throws BpmnException {
//begin-user-code
      super.visitChildren(element, visitor);
      visitInputActivityParameterMapping(element, visitor);
//end-user-code
   }

   // Property inputActivityParameterMapping

   protected void visitInputActivityParameterMapping(BPDVisitor visitor)
      throws BpmnException {
//begin-user-code
      BPDActivityParameterMapping[] value = getInputActivityParameterMapping();
      // Only visit instance properties that actually have something in 
      // them. 
      if (value.length > 0) {
         // Each element is cast to BPDVisitorHost, so every mapping must implement it. An empty
         // array visits nothing.
         for (int i = 0;  i < value.length; ++i) {
            ((BPDVisitorHost)value[i]).accept("inputActivityParameterMapping", visitor);
         }
      }
//end-user-code
   }

   /**
    * Subclass lookup by id; the restore loop below treats a null result as "not present yet" and
    * creates a new mapping.
    */
   protected abstract BPDActivityParameterMapping getInputActivityParameterMapping(
      BpmnObjectId id);

   protected abstract void removeInputActivityParameterMapping(BpmnObjectId id);

   protected abstract BPDVisitorHost createForRestoreInputActivityParameterMapping(
      BPDObjectIdImpl id,
      Element element)
      throws BpmnException;

   protected void visitInputActivityParameterMapping(Element element, 
      BPDVisitor visitor) 
         throws BpmnException {
//begin-user-code
      Set existingIds = getIdsOfExistingObjects(getInputActivityParameterMapping());
      List children = element.getChildren("inputActivityParameterMapping");
      // Only make the target accept the visitor if there are children to
      // visit.
      if (!children.isEmpty()) {
         for (int i = 0; i < children.size(); ++i) {
            Element child = (Element)children.get(i);
            visitor.setParentElement(child);
   
            // The id is taken from the child element, or a new one is made, and it is matched
            // against the existing mappings.
            BPDObjectIdImpl objectId = getOrCreateObjectId(child);
   
            BPDActivityParameterMapping inputActivityParameterMapping =
               getInputActivityParameterMapping(objectId);
            if (inputActivityParameterMapping != null) {
               existingIds.remove(inputActivityParameterMapping.getBpmnId());
               ((BPDVisitorHost)inputActivityParameterMapping).accept(child, visitor);
            }
            else {
               // An unmatched child becomes a new mapping through the subclass hook, and that
               // mapping then accepts the visitor.
               createForRestoreInputActivityParameterMapping(objectId, child).accept(child, visitor);
            }
         }
         // Remove the existing objects that were not found in the XML.
         for (Iterator iter = existingIds.iterator(); iter.hasNext();) {
            BpmnObjectId objectId = ((BpmnObjectId)iter.next());
            removeInputActivityParameterMapping(objectId);
         }
         // Restores the outer element as the parent after the loop, so later visits of sibling
         // properties see the correct context.
         visitor.setParentElement(element);
      }
//end-user-code
   }


   /* ---------------------------------------------
    Helper functions
    --------------------------------------------- */

   @Override
   public Object clone() throws CloneNotSupportedException {
      //begin-user-code


      BPDInstanceViewServiceImplAG clone = (BPDInstanceViewServiceImplAG)
         super.clone();

      /*
      * Children
      */

      //inputActivityParameterMapping
      clone.inputActivityParameterMapping =
         new BPDActivityParameterMapping[inputActivityParameterMapping.length];
      // super.clone() copies only the array reference, so without this loop the clone and the
      // original would share and modify the same mapping objects. Each element must be a
      // BPDBeanPropertiesImpl for the cast.
      for (int i = 0; i < clone.inputActivityParameterMapping.length; ++i) {
         clone.inputActivityParameterMapping[i] =
            (BPDActivityParameterMapping)((BPDBeanPropertiesImpl)inputActivityParameterMapping[i]).clone();
      }

      // NOTE: Not cloning the following properties, as they are
      // references and not children:
      // attachedActivityId
      // teamRef

      return clone;
      //end-user-code
   }

   /**
    * Only attachedActivityId is reported; teamRef contributes no dependency here.
    */
   public void internalFindDependencies(ID sourceId,
                                                   String location,
                                                   List<PODependency> l) {
      //begin-user-code
      attachedActivityIdInternalDependency(sourceId, location, l);

      //end-user-code
   }

   public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
      //begin-user-code
      boolean rc = false;

      // Returns false when the reference is null or the map has no entry for it. Otherwise it
      // returns whatever the subclass hook reports for the replacement reference.
      if (attachedActivityId != null) {

         Reference key = attachedActivityId;

         if (dependencyUpdates.containsKey(key)) {
            rc = updateDependencyAttachedActivityId(dependencyUpdates.get(key));
         }
      }


      //end-user-code
      return rc;
   }



   protected void attachedActivityIdInternalDependency(ID sourceId,
                                                   String location,
                                                   List<PODependency> l) {
      //begin-user-code
      if (null != attachedActivityId) {
         // The location is a plain string prefix: a location of "x/" yields
         // "x/attachedActivityId".
         PODependency dependency =
                 new PODependency(sourceId,
                                  location + "attachedActivityId",
                                  attachedActivityId);
         l.add(dependency);
      }
      //end-user-code
   }

   /**
    * Subclass hook that applies the replacement process reference; its boolean result becomes the
    * return value of updateExternalDependencies.
    */
   protected abstract boolean updateDependencyAttachedActivityId(Reference<POType.TWProcess> newId);

}
