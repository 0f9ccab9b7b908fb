/*
 * Holds the stored properties of a content event correlation: server name, object class string,
 * object type id and an include-subtypes flag. It provides generic property access, validation,
 * XML persistence, visiting, cloning and dependency walks over them. Each setter fires a property
 * change with the old and new values, while the XML readers assign fields directly and fire
 * nothing. The subclass supplies the data mapping list, the lookup by id and the creation hook.
 * Visiting with an XML element uses these to match the mappings in memory against the mapping
 * elements: matches are updated, missing ones are created and the rest are removed.
 */
package com.alvilin.bpd.extension.impl;

import com.alvilin.bpd.extension.BPDContentEventDataMapping;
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
import com.alvilin.client.persistence.common.validator.BooleanPropertyValidator;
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

/**
 * Represents the content event correlation.
 * 
 *
 */
public abstract class BPDContentEventCorrelationImplAG extends BPDBeanPropertiesWithIdImpl implements Cloneable, Serializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Server name
	 */
	protected String serverName= null;
	
	/**
	 * Content event object class
	 */
	protected String objectClassString = null;
	
	/**
	 * Object type ID
	 */
	protected String objectTypeId = null;
	
	/**
	 * Include subclasses
	 * A null value is equivalent to false.
	 */
	protected Boolean includeSubTypes = Boolean.FALSE;

	/**
	 * Built on first request and transient, so they are not serialized; clone clears them so that
	 * a copy builds validators bound to itself.
	 */
	protected transient StringPropertyValidator serverNameValidator;
	protected transient StringPropertyValidator objectClassStringValidator;
	protected transient StringPropertyValidator objectTypeIdValidator;
	protected transient BooleanPropertyValidator includeSubTypesValidator;
	/**
	 * Raw list of data mapping objects; the subclass exposes it through getDataMappings, and clone
	 * replaces it with a list of copies.
	 */
	protected ArrayList dataMappings = new ArrayList();

	/**
	 * @param id
	 */
	BPDContentEventCorrelationImplAG(BPDObjectIdImpl id) {
		super(id);
	}

	/* (non-Javadoc)
	 * @see com.alvilin.client.persistence.common.TWModelObject#getPropertyValidator(java.lang.String)
	 */
	@Override
	public TWPropertyValidator getPropertyValidator(String propertyName) {
		TWPropertyValidator validator = null;

		// Each known name gets one cached validator bound to this object and that name, and
		// unknown names go to the base class. Example: two calls with "serverName" return the same
		// instance.
		if ("serverName".equals(propertyName)) {
			if (serverNameValidator == null) {
				serverNameValidator = new StringPropertyValidator();
				serverNameValidator.setModelObject(this);
				serverNameValidator.setPropertyName("serverName");
			}
			validator = serverNameValidator;
		} else if ("objectClassString".equals(propertyName)) {
			if (objectClassStringValidator == null) {
				objectClassStringValidator = new StringPropertyValidator();
				objectClassStringValidator.setModelObject(this);
				objectClassStringValidator.setPropertyName("objectClassString");
			}
			validator = objectClassStringValidator;
		} else if ("objectTypeId".equals(propertyName)) {
			if (objectTypeIdValidator == null) {
				objectTypeIdValidator = new StringPropertyValidator();
				objectTypeIdValidator.setModelObject(this);
				objectTypeIdValidator.setPropertyName("objectTypeId");
			}
			validator = objectTypeIdValidator;
		} else if ("includeSubTypes".equals(propertyName)) {
			if (includeSubTypesValidator == null) {
				// The flag gets a Boolean validator; the other three properties use string
				// validators.
				includeSubTypesValidator = new BooleanPropertyValidator();
				includeSubTypesValidator.setModelObject(this);
				includeSubTypesValidator.setPropertyName("includeSubTypes");
			}
			validator = includeSubTypesValidator;
		} 

		if (validator == null) {
			validator = super.getPropertyValidator(propertyName);
		}

		return validator;
	}

	/* (non-Javadoc)
	 * @see com.alvilin.client.persistence.common.TWModelObject#getPropertyNames()
	 */
	@Override
	@SuppressWarnings("unchecked")
	public Collection<String> getPropertyNames() {
		Collection<String> result = super.getPropertyNames();

		// Appends the four names after the inherited ones, in a fixed order.
		result.add("serverName");
		result.add("objectClassString");
		result.add("objectTypeId");
		result.add("includeSubTypes");
		
		return result;
	}

	/* (non-Javadoc)
	 * @see com.alvilin.client.persistence.common.TWModelObject#getPropertyValue(java.lang.String)
	 */
	@Override
	public Object getPropertyValue(String propertyName) {
		if ("serverName".equals(propertyName)) {
			return getServerName();
		} else if ("objectClassString".equals(propertyName)) {
			return getObjectClassString();
		} else if ("objectTypeId".equals(propertyName)) {
			return getObjectTypeId();
		} else if ("includeSubTypes".equals(propertyName)) {
			// Returns the raw Boolean, which may be null; isIncludeSubTypes in the subclass reads
			// null as false.
			return getIncludeSubTypes();
		} 
		return super.getPropertyValue(propertyName);
	}

	@Override
	public boolean setPropertyValue(String propertyName, Object propertyValue) {
		// Each known name casts the value to its type and returns true, so a value of the wrong
		// type throws ClassCastException. Other names go to the base class, and its result is
		// returned.
		if ("serverName".equals(propertyName)) {
			setServerName((String) propertyValue);
			return true;
		} else if ("objectClassString".equals(propertyName)) {
			// Goes through setObjectClassString, so an overriding subclass check applies here too.
			setObjectClassString((String) propertyValue);
			return true;
		} else if ("objectTypeId".equals(propertyName)) {
			setObjectTypeId((String) propertyValue);
			return true;
		} else if ("includeSubTypes".equals(propertyName)) {
			setIncludeSubTypes((Boolean) propertyValue);
			return true;
		} 
		return super.setPropertyValue(propertyName, propertyValue);
	}
	
	@Override
	public void validate(Collection<ValidationError> validationErrors) {
		super.validate(validationErrors);
		// Base validation runs first, then each data mapping validates itself into the same error
		// list.
		if (getDataMappings() != null) {
			Iterator iter = getDataMappings().iterator();
			while (iter.hasNext()) {

				TWModelObject child = (TWModelObject) iter.next();
				child.validate(validationErrors);
			}
		}
	}

	/**
	 * Get the server name.
	 * 
	 */
	public String getServerName() {
		return serverName;
	}
	
	/**
	 * Set the server name.
	 * 
	 * @param serverName
	 */
	public void setServerName(String serverName) {
		// The old value is read before the write so that listeners receive both values.
		String oldValue = getServerName();
		this.serverName = serverName;
		firePropertyChange("serverName", oldValue, serverName);
	}
	
	/**
	 * Return the string representation of this content event's object class.
	 * 
	 * @return
	 */
	public String getObjectClassString() {
		return objectClassString;
	}
	
	/**
	 * Set the content event object class as a string.
	 * 
	 * @param objectClassString
	 */
	public void setObjectClassString(String objectClassString) {
		String oldValue = getObjectClassString();
		this.objectClassString = objectClassString;
		firePropertyChange("objectClassString", oldValue, objectClassString);
	}
	
	/**
	 * Return the object type ID.
	 * 
	 * @return 
	 */
	public String getObjectTypeId() {
		return objectTypeId;
	}
	
	/**
	 * Set the object type ID for the object class we want to monitor
	 * 
	 * @param objectTypeId
	 */
	public void setObjectTypeId(String objectTypeId) {
		String oldValue = getObjectTypeId();
		this.objectTypeId = objectTypeId;
		firePropertyChange("objectTypeId", oldValue, objectTypeId);
	}
	
	/**
	 * Answers if we should include subclasses for the specified object type ID
	 * 
	 * @return
	 */
	public Boolean getIncludeSubTypes() {
		return includeSubTypes;
	}
	
	/**
	 * Set whether or not to include subclasses of the specified object class.
	 * 
	 * @param includeSubTypes
	 */
	public void setIncludeSubTypes(Boolean includeSubTypes) {
		Boolean oldValue = getIncludeSubTypes();
		this.includeSubTypes = includeSubTypes;
		firePropertyChange("includeSubTypes", oldValue, includeSubTypes);
	}



	/**
	 * Subclass hooks for the list holding the mappings and for lookup by object id; validation,
	 * visiting, cloning and the dependency walks all use them.
	 */
	protected abstract List getDataMappings();
	
	protected abstract BPDContentEventDataMapping getDataMapping(BpmnObjectId id);
	
	/**
	 * @see com.alvilin.bpd.model.impl.BPDBeanPropertiesWithIdImpl#propertiesToXML(org.jdom.Element)
	 */
	@Override
	public void propertiesToXML(Element element) {
		// Base properties are written first, then one child element for each non-null property, in
		// the order serverName, objectClassString, objectTypeId, includeSubTypes.
		super.propertiesToXML(element);
		serverNameToXML(element);
		objectClassStringToXML(element);
		objectTypeIdToXML(element);
		includeSubTypesToXML(element);
	}

	protected void serverNameToXML(Element parent) {
		String value = getServerName();
		// A null value writes no element, and the matching reader then keeps the field's current
		// value.
		if (value != null) {
			Element element = new Element("serverName");
			XMLHelper.toXML(element, value);
			parent.addContent(element);
		}
	}

	protected void objectClassStringToXML(Element parent) {
		String value = getObjectClassString();
		if (value != null) {
			Element element = new Element("objectClassString");
			XMLHelper.toXML(element, value);
			parent.addContent(element);
		}
	}

	protected void objectTypeIdToXML(Element parent) {
		String value = getObjectTypeId();
		if (value != null) {
			Element element = new Element("objectTypeId");
			XMLHelper.toXML(element, value);
			parent.addContent(element);
		}
	}

	protected void includeSubTypesToXML(Element parent) {
		Boolean value = getIncludeSubTypes();
		// Only null is skipped; FALSE is written out.
		if (value != null) {
			Element element = new Element("includeSubTypes");
			XMLHelper.toXML(element, value);
			parent.addContent(element);
		}
	}

	/**
	 * @see com.alvilin.bpd.model.impl.BPDBeanPropertiesWithIdImpl#propertiesFromXML(org.jdom.Element)
	 */
	@Override
	public void propertiesFromXML(Element element) throws BpmnException {
		// Reads in the same order as writing. Fields are set directly, so no property change fires
		// during a restore.
		super.propertiesFromXML(element);
		serverNameFromXML(element);
		objectClassStringFromXML(element);
		objectTypeIdFromXML(element);
		includeSubTypesFromXML(element);
	}

	protected void serverNameFromXML(Element element) throws BpmnException {
		Element child = element.getChild("serverName");
		// A missing element leaves the current value as it was, unlike the subtype flag.
		if (child != null) {
			serverName = XMLHelper.stringFromXML(child);
		}
	}

	protected void objectClassStringFromXML(Element element) throws BpmnException {
		Element child = element.getChild("objectClassString");
		if (child != null) {
			objectClassString = XMLHelper.stringFromXML(child);
		}
	}

	protected void objectTypeIdFromXML(Element element) throws BpmnException {
		Element child = element.getChild("objectTypeId");
		if (child != null) {
			objectTypeId = XMLHelper.stringFromXML(child);
		}
	}

	protected void includeSubTypesFromXML(Element element) throws BpmnException {
		Element child = element.getChild("includeSubTypes");
		if (child != null) {
			includeSubTypes = XMLHelper.BooleanFromXML(child);
		}
		else {
			includeSubTypes = Boolean.FALSE;
		}
	}

	@Override
	public void visitChildren(BPDVisitor visitor) throws BpmnException {
		super.visitChildren(visitor);
		visitDataMapping(visitor);
	}

	@Override
	public void visitChildren(Element element, BPDVisitor visitor) throws BpmnException {
		super.visitChildren(element, visitor);
		visitDataMapping(element, visitor);
	}

	/* ================================================ */
	/* Content event data mapping 										*/
	/* ================================================ */
	protected void visitDataMapping(BPDVisitor visitor) throws BpmnException {
		// Visits each mapping in list order under the name "dataMapping".
		List hosts = getDataMappings();
		for (int i = 0; i < hosts.size(); i++) {
			BPDContentEventDataMappingImpl host = (BPDContentEventDataMappingImpl) hosts.get(i);
			host.accept("dataMapping", visitor);
		}
	}

	/**
	 * Called while matching XML against memory, for a mapping element whose id matches no existing
	 * mapping.
	 */
	protected abstract BPDContentEventDataMappingImpl createForRestoreDataMapping(BPDObjectIdImpl id, Element element) throws BpmnException;

	protected void visitDataMapping(Element element, BPDVisitor visitor) throws BpmnException {
		// Starts with the ids of all current mappings, and each id matched by an XML element is
		// taken out, so the ids left over belong to mappings with no element. Example: with
		// mappings A and B and elements for B and C, B is updated, C is created and A is removed.
		Set existingIds = getIdsOfExistingObjects(getDataMappings());
		List children = element.getChildren("dataMapping");
		for (int i = 0; i < children.size(); i++) {
			Element child = (Element) children.get(i);
			// Each child is the visitor's parent element while it is processed, and the
			// correlation's element is set back after the loop.
			visitor.setParentElement(child);
			BPDObjectIdImpl objectId = getOrCreateObjectId(child);
			BPDContentEventDataMappingImpl dataMapping = (BPDContentEventDataMappingImpl) getDataMapping(objectId);
			if (dataMapping != null) {
				existingIds.remove(dataMapping.getBpmnId());
				dataMapping.accept(child, visitor);
			} else {
				// No mapping has this id, so the subclass hook creates and registers one before it
				// reads the element.
				BPDContentEventDataMappingImpl host = createForRestoreDataMapping(objectId, child);
				host.accept(child, visitor);
			}
		}
		// Mappings still in the set had no element in the XML and remove themselves.
		for (Iterator iterator = existingIds.iterator(); iterator.hasNext();) {
			BpmnObjectId objectId = (BpmnObjectId) iterator.next();
			BPDContentEventDataMappingImpl bpmnObjectImpl = (BPDContentEventDataMappingImpl) getDataMapping(objectId);
			if (bpmnObjectImpl != null) {
				bpmnObjectImpl.remove();
			}
		}
		visitor.setParentElement(element);
	}
 
	@Override
	public Object clone() throws CloneNotSupportedException {
		// The copy gets cleared validator fields and its own new list holding a clone of each
		// mapping.
		BPDContentEventCorrelationImplAG clone = (BPDContentEventCorrelationImplAG) super.clone();
		clone.serverNameValidator = null;
		clone.objectClassStringValidator = null;
		clone.objectTypeIdValidator = null;
		clone.includeSubTypesValidator = null;
		ArrayList clonedDataMapping = new ArrayList();
		for (int i = 0; i < clone.dataMappings.size(); i++) {
			clonedDataMapping.add(((BPDBeanPropertiesImpl) clone.dataMappings.get(i)).clone());
		}
		clone.dataMappings = clonedDataMapping;
		return clone;
	}


	public void internalFindDependencies(ID sourceId, String location,List<PODependency> l) {
		Iterator iter = this.getDataMappings().iterator();
		while (iter.hasNext()) {
			BPDContentEventDataMappingImpl o = (BPDContentEventDataMappingImpl) iter.next();
			// The location grows by one segment per mapping. Example: location "root/" with
			// mapping id "m1" gives "root/dataMapping:m1/".
			String newlocation = location + "dataMapping:" + o.getBpmnId().getObjectId() + "/";
			o.internalFindDependencies(sourceId, newlocation, l);
		}
	}
	

	public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
		boolean rc = false;
		Iterator iter = this.getDataMappings().iterator();
		while (iter.hasNext()) {
			BPDContentEventDataMappingImpl o = (BPDContentEventDataMappingImpl) iter.next();
			// The non-short-circuit OR makes every mapping get updated; the result is true if at
			// least one reported a change.
			rc |= o.updateExternalDependencies(dependencyUpdates);
		}
		return rc;
	}

}
