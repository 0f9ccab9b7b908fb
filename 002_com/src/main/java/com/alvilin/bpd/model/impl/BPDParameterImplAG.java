/*
 * Adds a parameterType property to the local-variable model and wires it into the generic property
 * machinery: a lazily built integer validator, the property-name list, get and set by name, XML
 * output and input, and cloning. Each override handles its own property and hands any other name,
 * or the rest of the work, to the superclass, so the class chain builds up one combined property
 * set. getPropertyValue and setPropertyValue call getParameterType and setParameterType virtually,
 * so a subclass that overrides those accessors also receives name-based access.
 */
package com.alvilin.bpd.model.impl;

import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.runtime.BPDVisitor;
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

public abstract class BPDParameterImplAG extends BPDLocalVariableImpl
        implements Cloneable, Serializable
{
    /**
     * Starts null; parameterTypeFromXML assigns it directly without firing an event.
     */
    protected Integer parameterType = null;

    protected transient IntegerPropertyValidator parameterTypeValidator;

    BPDParameterImplAG(BPDObjectIdImpl objectId, BPDPoolImpl pool)
    {
        super(objectId, pool);
    }

    /**
     * Creates the integer validator on first request and then reuses it; the validator is bound to
     * this instance, which is why clone clears it.
     */
    public TWPropertyValidator getPropertyValidator(String propertyName)
    {
        TWPropertyValidator validator = null;
        if ("parameterType".equals(propertyName))
        {
            if (parameterTypeValidator == null)
            {
                parameterTypeValidator = new IntegerPropertyValidator();
                parameterTypeValidator.setModelObject(this);
                parameterTypeValidator.setPropertyName("parameterType");
            }
            validator = parameterTypeValidator;
        }
        if (validator == null)
        {
            validator = super.getPropertyValidator(propertyName);
        }
        return validator;
    }

    /**
     * Appends to the collection the superclass returns, so that collection must be mutable.
     */
    public Collection<String> getPropertyNames()
    {
        Collection<String> result = super.getPropertyNames();
        result.add("parameterType");
        return result;
    }

    public Object getPropertyValue(String propertyName)
    {
        if ("parameterType".equals(propertyName))
        {
            return getParameterType();
        }
        else
        {
            return super.getPropertyValue(propertyName);
        }
    }

    /**
     * The value is cast to Integer, so any other type throws ClassCastException; returning true
     * marks the name as handled.
     */
    public boolean setPropertyValue(String propertyName, Object propertyValue)
    {
        if ("parameterType".equals(propertyName))
        {
            setParameterType((Integer) propertyValue);
            return true;
        }
        else
        {
            return super.setPropertyValue(propertyName, propertyValue);
        }
    }

    public Integer getParameterType()
    {
        return parameterType;
    }

    public void setParameterType(Integer parameterType)
    {
        Integer oldValue = getParameterType();
        this.parameterType = parameterType;
        firePropertyChange("parameterType", oldValue, parameterType);
    }


    //*****************************************************
    // Overridden to implement toXML/fromXML
    //*****************************************************

    public void propertiesToXML(Element element)
    {
        // Always call the top-most superclass first!
        super.propertiesToXML(element);

        // In the output, the parameterType element comes after all inherited elements.
        parameterTypeToXML(element);
    }

    protected void parameterTypeToXML(Element parent)
    {
        Integer value = getParameterType();
        // A null type writes no element, and reading that XML back then leaves the field
        // untouched.
        if (value != null)
        {
            Element element = new Element("parameterType");
            XMLHelper.toXML(element, value);
            parent.addContent(element);
        }
    }

    public void propertiesFromXML(Element element)
            throws BpmnException
    {
        // Always call the top-most superclass first!
        super.propertiesFromXML(element);

        parameterTypeFromXML(element);
    }

    protected void parameterTypeFromXML(Element element)
            throws BpmnException
    {
        Element child = element.getChild("parameterType");
        if (child != null)
        {
            // Bypasses setParameterType, so restoring from XML fires no change event.
            this.parameterType = XMLHelper.integerFromXML(child);
        }
    }

    /**
     * Pass-through visitor and dependency hooks: this level adds no child objects or references of
     * its own.
     */
    public void visitChildren(BPDVisitor visitor)
            throws BpmnException
    {
        super.visitChildren(visitor);
    }

    public void visitChildren(Element element, BPDVisitor visitor)
            throws BpmnException
    {
        super.visitChildren(element, visitor);
    }

    public Object clone() throws CloneNotSupportedException {
        BPDParameterImplAG clone =(BPDParameterImplAG) super.clone();
        // The copied validator is still bound to the original object; clearing it makes the clone
        // build its own on next use.
        clone.parameterTypeValidator = null;
        return clone;
    }


    public void internalFindDependencies(ID sourceId, String location, List<PODependency> l)
    {
        super.internalFindDependencies(sourceId, location, l);
    }

    /**
     * Simply passes updateExternalDependencies calls down the inheritance chain.
     */
    public boolean updateExternalDependencies(Map<Reference,Reference> dependencyUpdates)
    {
        boolean rc = false;
        // Let the superclass update external dependencies first.
        rc = super.updateExternalDependencies(dependencyUpdates);
        return rc;
    }
}
