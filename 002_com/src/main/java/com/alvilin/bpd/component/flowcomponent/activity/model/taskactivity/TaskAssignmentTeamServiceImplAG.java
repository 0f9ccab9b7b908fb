package com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity;

import com.alvilin.bpd.component.flowcomponent.common.model.BPDActivityParameterMapping;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.bpd.model.impl.BPDBeanPropertiesImpl;
import com.alvilin.bpd.model.impl.BPDBeanPropertiesWithIdImpl;
import com.alvilin.bpd.model.impl.BPDObjectIdImpl;
import com.alvilin.bpd.model.impl.XMLHelper;
import com.alvilin.bpd.model.runtime.BPDVisitor;
import com.alvilin.bpd.model.runtime.BPDVisitorHost;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.validator.IntegerPropertyValidator;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

/**
 * Bean-style model for a team assignment service: four properties exposed by name, saved to and
 * read from XML, walked by visitors and reported as dependencies.
 */
public abstract class TaskAssignmentTeamServiceImplAG extends BPDBeanPropertiesWithIdImpl implements Cloneable, Serializable
{
    /**
     * The service type; defaults to 0.
     */
    protected Integer serviceType = 0;
    
    /**
     * The team to be used when assigning the task.
     */
    protected Reference<POType.Participant> teamRef = null;
    
    /**
     * <code>BPDActivityParameterMapping</code> used by this Team Service Implementation.
     */
    protected BPDActivityParameterMapping[] inputActivityParameterMapping = new BPDActivityParameterMapping[0];
    
    /**
     * The process associated with this team assignment service.
     */
    protected Reference<POType.TWProcess> attachedActivityId;
    
    /**
     * Lazily created validator for the serviceType property.
     */
    protected transient IntegerPropertyValidator serviceTypeValidator;

    TaskAssignmentTeamServiceImplAG(BPDObjectIdImpl bPDObjectIdImplArg)
    {
        super(bPDObjectIdImplArg);
    }
    
    @Override
    public TWPropertyValidator getPropertyValidator(String propertyName)
    {
        TWPropertyValidator validator = null;
        
        if ("serviceType".equals(propertyName)) {
            // The validator is created on first request and kept; being transient, it is rebuilt
            // after deserialization.
            if (serviceTypeValidator == null) {
                serviceTypeValidator = new IntegerPropertyValidator();
                serviceTypeValidator.setModelObject(this);
                serviceTypeValidator.setPropertyName("serviceType");
            }
            validator = serviceTypeValidator;
        }
        
        // Names other than serviceType are handed to the superclass.
        if (validator == null) validator = super.getPropertyValidator(propertyName);
        return validator;
    }

    @Override
    public Collection<String> getPropertyNames()
    {
        // Adds to the collection the superclass returns, so that collection must allow changes.
        Collection<String> result = super.getPropertyNames();
        result.add("serviceType");
        result.add("teamRef");
        result.add("inputActivityParameterMapping");
        result.add("attachedActivityId");
        return result;
    }

    @Override
    public Object getPropertyValue(String propertyName)
    {
        if ("serviceType".equals(propertyName)) {
            return getServiceType();
        }
        if ("teamRef".equals(propertyName)) {
            return getTeamRef();
        }
        if ("inputActivityParameterMapping".equals(propertyName)) {
            return getInputActivityParameterMapping();
        }
        if ("attachedActivityId".equals(propertyName)) {
            return getAttachedActivityId();
        }
        return super.getPropertyValue(propertyName);
    }

    @Override
    public boolean setPropertyValue(String propertyName, Object propertyValue)
    {
        // There is no attachedActivityId branch, so that name falls through to the superclass; the
        // field changes only through XML or updateDependencyAttachedActivityId.
        if ("serviceType".equals(propertyName)) {
            setServiceType((Integer) propertyValue);
            return true;
        }
        if ("teamRef".equals(propertyName)) {
            setTeamRef((Reference) propertyValue);
            return true;
        }
        if ("inputActivityParameterMapping".equals(propertyName)) {
            setInputActivityParameterMapping((BPDActivityParameterMapping[]) propertyValue);
            return true;
        }
        return super.setPropertyValue(propertyName, propertyValue);
    }

    /**
     * @return Returns the serviceType.
     */
    public Integer getServiceType()
    {
        return serviceType;
    }

    /**
     * @param serviceType The serviceType to set.
     */
    public void setServiceType(Integer serviceType)
    {
        Integer oldValue = getServiceType();
        this.serviceType = serviceType;
        firePropertyChange("serviceType", oldValue, serviceType);
    }

    /**
     * @return Returns the teamRef.
     */
    public Reference<POType.Participant> getTeamRef()
    {
        return teamRef;
    }

    /**
     * @param teamRef The teamRef to set.
     */
    public void setTeamRef(Reference<POType.Participant> teamRef)
    {
        Reference oldValue = getTeamRef();
        this.teamRef = teamRef;
        firePropertyChange("teamRef", oldValue, teamRef);
    }

    /**
     * Getter for property <code>inputActivityParameterMapping</code> (array).
     *
     */
    public BPDActivityParameterMapping[] getInputActivityParameterMapping()
    {
        return inputActivityParameterMapping;
    }

    /**
     * Getter for property <code>inputActivityParameterMapping</code> (indexed).
     *
     */
    public BPDActivityParameterMapping getInputActivityParameterMapping(int index)
    {
        return inputActivityParameterMapping[index];
    }

    /**
     * A method to set the array of <code>BPDActivityParameterMappings</code>.
     *
     * @param inputActivityParameterMapping The array of parameters to be set.
     */
    protected void setInputActivityParameterMapping(BPDActivityParameterMapping[] inputActivityParameterMapping)
    {
        BPDActivityParameterMapping[] oldValue = getInputActivityParameterMapping();
        this.inputActivityParameterMapping = inputActivityParameterMapping;
        firePropertyChange("inputActivityParameterMapping", oldValue, inputActivityParameterMapping);
    }

    /**
     * Setter for property <code>inputActivityParameterMapping</code> (indexed).
     *
     */
    protected void setInputActivityParameterMapping(int index, BPDActivityParameterMapping inputActivityParameterMapping)
        throws BpmnException
    {    
        // Takes a copy of the whole array before the slot is replaced, so listeners get the
        // earlier contents as the old value; the new value fired is the single element, not the
        // array.
        BPDActivityParameterMapping[] oldValue = new BPDActivityParameterMapping[getInputActivityParameterMapping().length];
        System.arraycopy(this.inputActivityParameterMapping, 0, oldValue, 0, this.inputActivityParameterMapping.length);
        this.inputActivityParameterMapping[index] = inputActivityParameterMapping;
        firePropertyChange("inputActivityParameterMapping", oldValue, inputActivityParameterMapping);
    }
    /**
     * @return Returns the attachedActivityId.
     */
    public Reference<POType.TWProcess> getAttachedActivityId()
    {
        return attachedActivityId;
    }
    
    @Override
    public void propertiesToXML(Element element)
    {
        // The mapping array is not written here; the visitor-driven children walk covers it.
        super.propertiesToXML(element);
        serviceTypeToXML(element);
        teamRefToXML(element);
        attachedActivityIdToXML(element);
    }
    
    protected void serviceTypeToXML(Element parent)
    {
        Integer value = getServiceType();
        // Null properties write no element, and on reading a missing element leaves the field
        // unchanged, so a null never overwrites a value.
        if (value != null) {
            Element element = new Element("serviceType");
            XMLHelper.toXML(element, value);
            parent.addContent(element);
        }
    }
    
    protected void teamRefToXML(Element parent)
    {
        Reference value = getTeamRef();
        if (value != null) {
            Element element = new Element("teamRef");
            XMLHelper.toXML(element, value);
            parent.addContent(element);
        }
    }
    
    protected void attachedActivityIdToXML(Element parent)
    {
        Reference value = getAttachedActivityId();
        if (value != null) {
            Element element = new Element("attachedActivityId");
            XMLHelper.toXML(element, value);
            parent.addContent(element);
        }
    }
        
    @Override
    public void propertiesFromXML(Element element) throws BpmnException
    {    
        super.propertiesFromXML(element);
        serviceTypeFromXML(element);
        teamRefFromXML(element);
        attachedActivityIdFromXML(element);
    }
    
    /**
     * Assigns the field directly, so reading from XML fires no property change event.
     */
    protected void serviceTypeFromXML(Element element) throws BpmnException
    {
        Element child = element.getChild("serviceType");
        if (child != null) {
            serviceType = XMLHelper.integerFromXML(child);
        }
    }
    
    protected void teamRefFromXML(Element element) throws BpmnException
    {
        Element child = element.getChild("teamRef");
        if (child != null) {
            teamRef = XMLHelper.referenceFromXML(POType.Participant, child);
        }
    }
    
    protected void attachedActivityIdFromXML(Element element) throws BpmnException
    {
        Element child = element.getChild("attachedActivityId");
        if (child != null) {
            attachedActivityId = XMLHelper.referenceFromXML(POType.TWProcess, child);
        }
    }
        
    /**
     * A method to visit all child objects in the correct order.
     *
     * @param visitor The visitor.
     * @throws BpmnException if the call failed.
     */
    @Override
    public void visitChildren(BPDVisitor visitor) throws BpmnException
    {
        super.visitChildren(visitor);
        visitInputActivityParameterMapping(visitor);
    }
    
    /**
     * Visitor method for the children.
     * Figure out the ids of existing children, and the ids of children in the Element,
     * and if a child model element does not exist in the list of Children Elements then
     * remove the model element.
     *
     * @param element The Element to process.
     * @param visitor The visitor callback.
     * @throws BpmnException if there were problems calling children.
     */
    @Override
    public void visitChildren(Element element, BPDVisitor visitor) throws BpmnException
    {
        super.visitChildren(element, visitor);
        visitInputActivityParameterMapping(element, visitor);
    }
    
	protected void visitInputActivityParameterMapping(BPDVisitor visitor) throws BpmnException {
		BPDActivityParameterMapping[] value = getInputActivityParameterMapping();
		// An empty array visits nothing; every element must also be a BPDVisitorHost.
		if (value.length > 0) {
			for (int i = 0; i < value.length; i++) {
				((BPDVisitorHost) value[i])
				.accept("inputActivityParameterMapping", visitor);
			}
		}
	}
        
	protected abstract BPDActivityParameterMapping getInputActivityParameterMapping(BpmnObjectId aBpmnObjectIdArg);
        protected abstract void removeInputActivityParameterMapping(BpmnObjectId aBpmnObjectIdArg);
        protected abstract BPDVisitorHost createForRestoreInputActivityParameterMapping(BPDObjectIdImpl aBPDObjectIdImplArg, Element anElementArg) throws BpmnException;

	protected void visitInputActivityParameterMapping(Element element, BPDVisitor visitor)
			throws BpmnException {
		// Every existing mapping id starts out as a removal candidate; each one matched by a child
		// element is taken off, and whatever is left is removed after the loop.
		Set existingIds = getIdsOfExistingObjects(getInputActivityParameterMapping());
		List children = element
						.getChildren("inputActivityParameterMapping");
		// With no mapping elements at all, nothing is removed and the parent element is not reset,
		// so the existing mappings survive an element that lists none.
		if (!children.isEmpty()) {
			for (int i = 0; i < children.size(); i++) {
				Element child = (Element) children.get(i);
				visitor.setParentElement(child);
				BPDObjectIdImpl objectId = getOrCreateObjectId(child);
				BPDActivityParameterMapping inputActivityParameterMapping = getInputActivityParameterMapping((BpmnObjectId) objectId);
				if (inputActivityParameterMapping != null) {
					existingIds.remove(inputActivityParameterMapping.getBpmnId());
					((BPDVisitorHost) inputActivityParameterMapping).accept(child,visitor);
				} else {
					// A child element whose id matches no existing mapping becomes a new mapping,
					// built and then visited with that element.
					createForRestoreInputActivityParameterMapping(objectId, child).accept(child,visitor);
				}
			}
			Iterator iterator = existingIds.iterator();
			while (iterator.hasNext()) {
				BpmnObjectId objectId = (BpmnObjectId) iterator.next();
				removeInputActivityParameterMapping(objectId);
			}
			// Restores the visitor's parent element, which the loop left pointing at the last
			// child.
			visitor.setParentElement(element);
		}
	}

    /**
     * Generated clone routine.
     *
     * @return Object The cloned object.
     * @throws CloneNotSupportedException not supported.
     */
    @Override
    public Object clone() throws CloneNotSupportedException
    {
        // The inherited clone shares the mapping array, so a new array of clones is built; each
        // element must be a BPDBeanPropertiesImpl or the cast fails.
        TaskAssignmentTeamServiceImplAG clone =
            (TaskAssignmentTeamServiceImplAG) super.clone();
        clone.serviceTypeValidator = null;
        // Clone each array element which is a owned object, whose value is initialized.
        clone.inputActivityParameterMapping =
                new BPDActivityParameterMapping[inputActivityParameterMapping.length];
        for(int i = 0; i < clone.inputActivityParameterMapping.length; i++){
            clone.inputActivityParameterMapping[i] = (BPDActivityParameterMapping)((BPDBeanPropertiesImpl)
                    inputActivityParameterMapping[i]).clone();
        }
       return clone;
    }

    /**
     * Adds the internal dependencies of this object to the given list.
     *
     * @param sourceId Current object's id.
     * @param location prefix for the dependency locations.
     * @param l a list where to put the dependencies.
     */
    public void internalFindDependencies(ID sourceId, String location, List<PODependency> l)
    {
        teamRefInternalDependency(sourceId, location, l);
        attachedActivityIdInternalDependency(sourceId, location, l);
    }

    /**
     * Update all external depencies of this object based on the executed
     * update map. The update map gives the mapping from old to new references.
     * If any of the dependencies of the node have been in the update map, we
     * need to update them (dirty the node).
     *
     * @param dependencyUpdates a Map from old to new references.
     * @return true if this object is dirty.
     */
    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates)
    {
            boolean rc = false;

            // Only references present as keys in the map are replaced; a key mapped to null sets
            // teamRef to null and still counts as a change.
            if (teamRef != null) {
                Reference key = teamRef;
                if (dependencyUpdates.containsKey(key)) {
                    setTeamRef(dependencyUpdates.get(key));
                    rc = true;
                }
            }
            if (attachedActivityId != null) {
                Reference key = attachedActivityId;
                if (dependencyUpdates.containsKey(key)) {
                    // The subclass decides whether the new reference counts as a change, so rc
                    // follows its answer rather than the mere presence of the key.
                    if (updateDependencyAttachedActivityId(dependencyUpdates.get(key))) {
                        rc = true;
                    }
                }
            }
            return rc;
    }

        /**
         * @param sourceId current object's id.
         * @param location prefix for the dependency location.
         * @param l list of internal dependencies.
         */
        protected void teamRefInternalDependency(ID sourceId, String location, List<PODependency> l)
        {
                if (teamRef != null) {
                        // The location is the caller's prefix joined directly to the property
                        // name, with no separator added.
                        PODependency dependency = new PODependency(sourceId, (location + "teamRef"), teamRef);
                        l.add(dependency);
                }
        }
        /**
         * @param sourceId current object's id.
         * @param location prefix for the dependency location.
         * @param l list of internal dependencies.
         */
        protected void attachedActivityIdInternalDependency(ID sourceId, String location, List<PODependency> l)
        {
                if (attachedActivityId != null) {
                        PODependency dependency = new PODependency(sourceId, (location + "attachedActivityId"), attachedActivityId);
                        l.add(dependency);
                }
        }

        /**
         * @param attachedActivityIdRef the reference to set.
         * @return true if this object has changed.
         */
        protected abstract boolean updateDependencyAttachedActivityId(Reference<POType.TWProcess> attachedActivityIdRef);
}
