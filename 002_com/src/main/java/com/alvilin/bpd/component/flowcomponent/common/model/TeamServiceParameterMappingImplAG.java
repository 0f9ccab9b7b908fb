/*
 * Adds a process-parameter id property to the inherited parameter-mapping model. The property is
 * exposed through the generic property-name and value lookups, and is written to and read from XML
 * as a "parameterId" child element. Every read goes through getParameterId, so a subclass that
 * overrides it changes what lookups and XML output see. Subclasses can also replace the protected
 * XML hooks, while the remaining overrides delegate to the superclass.
 */
package com.alvilin.bpd.component.flowcomponent.common.model;

import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.impl.BPDObjectIdImpl;
import com.alvilin.bpd.model.impl.XMLHelper;
import com.alvilin.bpd.model.runtime.BPDVisitor;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

/**
 * A bpmn:parameterMapping element.
 */

public abstract class TeamServiceParameterMappingImplAG extends TeamParameterMappingImpl<POType.ProcessParameter> implements Cloneable, Serializable {

    /**
     * Null until set by a subclass setter or by reading XML.
     */
    protected ID<POType.ProcessParameter> parameterId;



    TeamServiceParameterMappingImplAG( BPDObjectIdImpl id) {
        super(id);
    }

    @Override
    public TWPropertyValidator getPropertyValidator( String propertyName )  {
        TWPropertyValidator validator = null;

        // if no validator found, default to inherited processing
        if(validator == null)  {
            // No property has its own validator at this level, so every name goes to the
            // superclass.
            validator = super.getPropertyValidator(propertyName);
        }

        return validator;
    }

    @Override
    public Collection<String> getPropertyNames() {
        // Appends to the collection returned by the superclass, so that collection must be
        // mutable.
        Collection<String> result = super.getPropertyNames();
        result.add( "parameterId");
        return result;
    }

    @Override
    public Object getPropertyValue( String propertyName ) {
        if ("parameterId".equals(propertyName)) {
            // Goes through the overridable getter rather than the field.
            return getParameterId();
        }
        return super.getPropertyValue(propertyName);
    }

    @Override
    public boolean setPropertyValue( String propertyName, Object propertyValue ) {
        // parameterId has no case here, so a generic set of it is left to the superclass.
        return super.setPropertyValue(propertyName, propertyValue);
    }

    public ID<POType.ProcessParameter> getParameterId() {
        return parameterId;
    }

    @Override
    public void propertiesToXML( Element element ) {
        super.propertiesToXML(element);

        // parameterId
        parameterIdToXML(element);
    }

    protected void parameterIdToXML( Element parent ) {
        // A null id writes no element; reading such XML back then leaves parameterId unchanged.
        ID value = getParameterId();
        if (value != null) {
            Element element = new Element("parameterId");
            XMLHelper.toXML(element, value);
            parent.addContent(element);
        }
    }

    @Override
    public void propertiesFromXML( Element element ) throws BpmnException {
        super.propertiesFromXML(element);

        // parameterId
        parameterIdFromXML(element);
    }

    protected void parameterIdFromXML(Element element) throws BpmnException {
        Element e = element.getChild("parameterId");
        // A missing child leaves the field as it was.
        if (e != null) {
            parameterId = XMLHelper.idFromXML(POType.ProcessParameter, e);
        }
    }

    @Override
    public void visitChildren( BPDVisitor visitor ) throws BpmnException {
        super.visitChildren(visitor);
    }

    @Override
    public void visitChildren( Element parent, BPDVisitor visitor ) throws BpmnException {
        super.visitChildren(parent, visitor);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Adds no copying of its own beyond the superclass clone.
        TeamServiceParameterMappingImplAG clone = (TeamServiceParameterMappingImplAG) super.clone();

        return clone;
    }

    @Override
    public void internalFindDependencies(ID sourceId, String location, List<PODependency> dependencies) {
        super.internalFindDependencies(sourceId, location, dependencies);
    }

    @Override
    public boolean updateExternalDependencies( Map<Reference, Reference> dependencyUpdates ) {
        boolean rc = false;

        rc = super.updateExternalDependencies(dependencyUpdates);

        return rc;
    }
}
