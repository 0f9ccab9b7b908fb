/*
 * Base for port objects in the diagram model, adding three properties: a settable positionId
 * string, an input flag and a BPDFlow. All three are listed as property names and can be read by
 * name, but setPropertyValue handles only positionId and passes the other names to the superclass.
 * XML output and input run the superclass first, then positionId, input and flow in that order,
 * with the flow's XML form left to subclasses through flowToXML and flowFromXML. Cloning replaces
 * the flow with its own clone when one is present.
 */
package com.alvilin.bpd.model.impl;

import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.runtime.BPDFlow;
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

public abstract class BPDPortImplAG extends BPDObjectImpl
        implements Cloneable, Serializable
{
    /**
     * Optional position identifier; when it is null, no positionId element is written.
     */
    protected String positionId = null;
    /**
     * Has no setter at this level; it changes only through inputFromXML or through subclasses.
     */
    protected boolean input;
    /**
     * Linked flow, which may be null; clone replaces it per copy, and subclasses serialize it.
     */
    protected BPDFlow flow;
    /**
     * Created on first request in getPropertyValidator and bound to this port.
     */
    protected transient StringPropertyValidator positionIdValidator;


    BPDPortImplAG(BPDObjectIdImpl objectId)
    {
        super(objectId);
    }

    /**
     * Only positionId gets a validator here; every other name falls through to the superclass.
     */
    public TWPropertyValidator getPropertyValidator(String propertyName)
    {
        TWPropertyValidator validator = null;
        if ("positionId".equals(propertyName))
        {
            if (positionIdValidator == null)
            {
                positionIdValidator = new StringPropertyValidator();
                positionIdValidator.setModelObject(this);
                positionIdValidator.setPropertyName("positionId");
            }
            validator = positionIdValidator;
        }
        if (validator == null)
        {
            validator = super.getPropertyValidator(propertyName);
        }
        return validator;
    }

    public Collection<String> getPropertyNames()
    {
        Collection<String> result = super.getPropertyNames();
        result.add("positionId");
        result.add("input");
        result.add("flow");
        return result;
    }

    public Object getPropertyValue(String propertyName)
    {
        if ("positionId".equals(propertyName))
        {
            return getPositionId();
        }
        else if ("input".equals(propertyName))
        {
            // Boxed into the shared Boolean constants because the generic accessor returns Object.
            return isInput() ? Boolean.TRUE : Boolean.FALSE;
        }
        else if ("flow".equals(propertyName))
        {
            return getFlow();
        }
        else
        {
            return super.getPropertyValue(propertyName);
        }
    }

    /**
     * input and flow are not handled here; a request for either goes to the superclass, which
     * decides the result.
     */
    public boolean setPropertyValue(String propertyName, Object propertyValue)
    {
        if ("positionId".equals(propertyName))
        {
            setPositionId((String) propertyValue);
            return true;
        }
        else
        {
            return super.setPropertyValue(propertyName, propertyValue);
        }
    }

    public String getPositionId()
    {
        return positionId;
    }

    /**
     * Fires positionId with the prior value, so listeners see a transition such as null to "p1".
     */
    public void setPositionId(String positionId)
    {
        String oldValue = getPositionId();
        this.positionId = positionId;
        firePropertyChange("positionId", oldValue, positionId);
    }

    public boolean isInput()
    {
        return input;
    }

    public BPDFlow getFlow()
    {
        return flow;
    }


    //*****************************************************
    // Overridden to implement toXML/fromXML
    //*****************************************************

    public void propertiesToXML(Element element)
    {
        // Always call the top-most superclass first!
        super.propertiesToXML(element);

        positionIdToXML(element);
        inputToXML(element);
        flowToXML(element);
    }

    protected void positionIdToXML(Element parent)
    {
        String value = getPositionId();
        if (value != null)
        {
            Element element = new Element("positionId");
            XMLHelper.toXML(element, value);
            parent.addContent(element);
        }
    }

    protected void inputToXML(Element parent)
    {
        boolean value = isInput();
        // A false flag writes nothing, and inputFromXML turns a missing element back into false,
        // so both values round-trip.
        if (value)
        {
            Element element = new Element("input");
            XMLHelper.toXML(element, value);
            parent.addContent(element);
        }
    }

    /**
     * Subclasses write the flow element themselves; this class never serializes the flow directly.
     */
    protected abstract void flowToXML(Element parent);

    public void propertiesFromXML(Element element)
            throws BpmnException
    {
        // Always call the top-most superclass first!
        super.propertiesFromXML(element);

        positionIdFromXML(element);
        inputFromXML(element);
        flowFromXML(element);
    }

    protected void positionIdFromXML(Element element)
            throws BpmnException
    {
        Element child = element.getChild("positionId");
        if (child != null)
        {
            // A missing element leaves positionId unchanged rather than clearing it.
            positionId = XMLHelper.stringFromXML(child);
        }
    }

    protected void inputFromXML(Element element)
            throws BpmnException
    {
        Element child = element.getChild("input");
        if (child != null)
        {
            this.input = XMLHelper.booleanFromXML(child);
        } else {
            // Resets the flag explicitly, so reading XML into a reused object cannot keep an old
            // true value.
            input = false;
        }
    }

    protected abstract void flowFromXML(Element element)
            throws BpmnException;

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
        BPDPortImplAG clone =(BPDPortImplAG) super.clone();
        // The flow may not be set, so only clone it when present
        if(clone.flow != null){
            // Casts the flow to BPDBeanPropertiesImpl to reach its clone, so a flow of any other
            // implementation fails with ClassCastException.
            clone.flow = (BPDFlow)((BPDBeanPropertiesImpl)clone.flow).clone();
        }
        return clone;
    }

    /**
     * Ports add no dependencies of their own at this level; the call only passes up the chain.
     */
    public void internalFindDependencies(ID sourceId, String location, List<PODependency> l) {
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
