/*
 * Base state and shared plumbing for a folder behavior: a linked process ID, a folder ID and a
 * name expression. These are exposed through a name-keyed property interface, XML persistence and
 * visitor traversal. The linked ID and folder ID go to and come from child XML elements and fire
 * change events when set. The name expression is reached only by visiting, and subclasses build it
 * through createForRestoreNameExpression.
 */
package com.alvilin.bpd.extension.impl;

import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.impl.BPDBeanPropertiesWithIdImpl;
import com.alvilin.bpd.model.impl.BPDObjectIdImpl;
import com.alvilin.bpd.model.impl.XMLHelper;
import com.alvilin.bpd.model.runtime.BPDExpression;
import com.alvilin.bpd.model.runtime.BPDVisitor;
import com.alvilin.bpd.model.runtime.BPDVisitorHost;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.validator.StringPropertyValidator;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

@SuppressWarnings("rawtypes")
public abstract class BPDCalledProcessFolderBehaviorImplAG extends BPDBeanPropertiesWithIdImpl implements Cloneable,
Serializable
{

	protected ID<POType.BPD> linkedProcessId = null;
	protected String folderId = null;
	protected BPDExpression nameExpression = null;
	
	private static final long serialVersionUID = 1L;

	BPDCalledProcessFolderBehaviorImplAG(BPDObjectIdImpl id) {
		super(id);
	}

	/**
	 * Transient, so it is null after deserialization and is rebuilt on the next request.
	 */
	protected transient StringPropertyValidator folderIdValidator = null;

	/**
	 * Only folderId gets its own validator, made on first request and bound to this object and
	 * property name. Other names, or null, go to the superclass.
	 */
	@Override
	public TWPropertyValidator getPropertyValidator( String propertyName )
	{
		TWPropertyValidator validator = null;
		if ( "folderId".equals( propertyName ) ) {
			if ( this.folderIdValidator == null ) {
				this.folderIdValidator = new StringPropertyValidator();
				this.folderIdValidator.setModelObject( this );
				this.folderIdValidator.setPropertyName( "folderId" );
			}
			validator = this.folderIdValidator;
		}
		if ( validator == null )
			validator = super.getPropertyValidator( propertyName );
		return validator;
	}

	@Override
	public Collection<String> getPropertyNames() {
		// Appends to the superclass's collection, so that collection has to allow add.
		Collection<String> result = super.getPropertyNames();
		result.add("linkedProcessId");
		result.add("folderId");
		result.add("nameExpression");
		return result;
	}

	@SuppressWarnings({ "unchecked" })
	@Override
	public Object getPropertyValue(String propertyName)
	{
		if ("linkedProcessId".equals(propertyName))
		{
			return getLinkedProcessId();
		}
		if ("folderId".equals(propertyName))
		{
			return getFolderId();
		}
		if ("nameExpression".equals(propertyName))
		{
			return getNameExpression();
		}
		return super.getPropertyValue(propertyName);
	}

	/**
	 * nameExpression can be read but not set here; that name falls to the superclass, whose result
	 * is returned. A value of the wrong type fails with ClassCastException.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public boolean setPropertyValue(String propertyName, Object propertyValue)
	{
		if ("linkedProcessId".equals(propertyName))
		{
			setLinkedProcessId((ID) propertyValue);
			return true;
		}
		if ("folderId".equals(propertyName))
		{
			setFolderId((String) propertyValue);
			return true;
		}

		return super.setPropertyValue(propertyName, propertyValue);
	}

	public ID<POType.BPD> getLinkedProcessId() {
		return linkedProcessId;
	}

	@SuppressWarnings("unchecked")
	public void setLinkedProcessId(ID<POType.BPD> linkedProcessId) {
		// The old value is read before assigning so the change event carries both values.
		ID oldValue   = getLinkedProcessId();
		this.linkedProcessId = linkedProcessId;
		firePropertyChange("linkedProcessId", oldValue, linkedProcessId);
	}

	public String getFolderId() {
		return folderId;
	}

	public void setFolderId(String folderId) {
		String oldValue   = getFolderId();
		this.folderId = folderId;
		firePropertyChange("folderId", oldValue, folderId);
	}

	public BPDExpression getNameExpression()
	{
		return nameExpression;
	}



	/**
	 * Writes the superclass properties first, then linkedProcessId and folderId children. A null
	 * value adds no element, and the name expression is not written here.
	 */
	public void propertiesToXML( Element element )
	{
		super.propertiesToXML(element);

		linkedProcessIdToXML(element);
		folderIdToXML(element);
	}

	protected void linkedProcessIdToXML( Element parent )
	{
		ID<POType.BPD> value = getLinkedProcessId();
		if( value != null )
		{
			Element element = new Element("linkedProcessId");
			XMLHelper.toXML( element, value );
			parent.addContent( element );
		}
	}


	protected void folderIdToXML( Element parent )
	{
		String value = getFolderId();
		if( value != null )
		{
			Element element = new Element("folderId");
			XMLHelper.toXML( element, value );
			parent.addContent( element );
		}
	}

	/**
	 * Absent children leave the current fields as they are instead of clearing them. Fields are
	 * assigned directly, so no change events fire.
	 */
	public void propertiesFromXML( Element element ) throws BpmnException
	{
		super.propertiesFromXML(element);

		linkedProcessIdFromXML(element);
		folderIdFromXML(element);
	}

	@SuppressWarnings("unchecked")
	protected void linkedProcessIdFromXML( Element element ) throws BpmnException
	{
		Element child = element.getChild("linkedProcessId");
		if( child != null )
		{
			this.linkedProcessId = XMLHelper.idFromXML( (POType) POType.BPD, child );
		}
	}

	protected void folderIdFromXML( Element element ) throws BpmnException
	{
		Element child = element.getChild("folderId");
		if( child != null )
		{
			this.folderId = XMLHelper.stringFromXML( child );
		}
	}


	@Override
	public void visitChildren(BPDVisitor visitor)
	throws BpmnException {
		super.visitChildren(visitor);
		visitNameExpression(visitor);
	}

	public void visitChildren(Element element, BPDVisitor visitor)
	throws BpmnException {
		super.visitChildren(element, visitor);
		visitNameExpression(element, visitor);
	}



	/**
	 * Visits the current name expression under the name nameExpression; a null expression is
	 * skipped.
	 */
	protected void visitNameExpression(BPDVisitor visitor)
	throws BpmnException {
		BPDExpression value = getNameExpression();
		if (value != null)
		{
			((BPDVisitorHost) value).accept("nameExpression", visitor);
		}
	}


	protected abstract BPDVisitorHost createForRestoreNameExpression(Element element)
	throws BpmnException;


	/**
	 * The visitor's parent element is switched to the nameExpression child for the visit and set
	 * back afterwards, so later sibling visits see the right parent. Without that child nothing is
	 * created.
	 */
	protected void visitNameExpression(Element element, BPDVisitor visitor)
	throws BpmnException {
		Element child = element.getChild("nameExpression");
		if (child != null)
		{
			visitor.setParentElement(child);
			createForRestoreNameExpression(child).accept(child, visitor);
			visitor.setParentElement(element);
		}
	}   

	@Override
	public Object clone() throws CloneNotSupportedException {

		return (BPDCalledProcessFolderBehaviorImplAG) super.clone();
	}
	
	/**
	 * Reports no dependencies: the list is left untouched, and updateExternalDependencies always
	 * returns false.
	 */
	public void internalFindDependencies(ID sourceId , String location , List< PODependency > l)
	{
	}
	
	public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {

		boolean rc = false;

		return rc;
	}

}
