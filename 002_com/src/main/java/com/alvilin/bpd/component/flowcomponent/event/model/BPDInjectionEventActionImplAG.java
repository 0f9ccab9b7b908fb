/*
 * Adds two Boolean flags, visibleInLane and visibleInMilestone, to an event implementation and
 * exposes them through a name-keyed property API whose lookups fall through to the superclass for
 * any other name. Setters fire a property change carrying the old and new value. XML persistence
 * writes each flag as a child element and reads it back, and the superclass's properties are
 * handled first in both directions. A validator for each flag is built on first request and cached
 * in a transient field, which clone resets.
 */
package com.alvilin.bpd.component.flowcomponent.event.model;

import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.impl.BPDObjectIdImpl;
import com.alvilin.bpd.model.impl.XMLHelper;
import com.alvilin.bpd.model.runtime.BPDVisitor;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.validator.BooleanPropertyValidator;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

public abstract class BPDInjectionEventActionImplAG extends BPDEventImplementation implements Cloneable, Serializable
{
    /**
     * Package-private, so only classes in this package can build the subclass chain; both
     * arguments go unchanged to the superclass.
     */
    BPDInjectionEventActionImplAG(BPDObjectIdImpl bpdId, BPDEventActionImpl event)
    {
        super(bpdId, event);
    }

    /**
     * Returns the same cached validator for a flag on every call; for example, two calls with
     * "visibleInLane" yield one instance bound to this object.
     */
    public TWPropertyValidator getPropertyValidator(String propertyName)
    {
        TWPropertyValidator twPropertyValidator = null;
        if ("visibleInLane".equals(propertyName)) {
            if (visibleInLaneValidator == null) {
                visibleInLaneValidator = new BooleanPropertyValidator();
                visibleInLaneValidator.setModelObject(this);
                visibleInLaneValidator.setPropertyName("visibleInLane");
            }
            twPropertyValidator = visibleInLaneValidator;
        }
        else if ("visibleInMilestone".equals(propertyName)) {
            if (visibleInMilestoneValidator == null) {
                visibleInMilestoneValidator = new BooleanPropertyValidator();
                visibleInMilestoneValidator.setModelObject(this);
                visibleInMilestoneValidator.setPropertyName("visibleInMilestone");
            }
            twPropertyValidator = visibleInMilestoneValidator;
        }
        // Any name other than the two flags ends up here, and so does any unknown name, which is
        // left for the superclass to answer.
        if (twPropertyValidator == null) {
            twPropertyValidator = super.getPropertyValidator(propertyName);
        }
        return twPropertyValidator;
    }

    /**
     * Mutates and returns the collection the superclass produced, so the two flag names follow the
     * inherited ones.
     */
    public Collection<String> getPropertyNames() {
        Collection<String> result = super.getPropertyNames();
            result.add("visibleInLane");
            result.add("visibleInMilestone");
        return result;
    }

    public Object getPropertyValue(String propertyName) {
        Object propertyValue = null;
        if ("visibleInLane".equals(propertyName)) {
            propertyValue = getVisibleInLane();
        }
        else if ("visibleInMilestone".equals(propertyName)) {
            propertyValue = getVisibleInMilestone();
        }
        else {
            propertyValue = super.getPropertyValue(propertyName);
        }
        return propertyValue;
    }

    /**
     * The value is cast to Boolean, so a non-Boolean object throws ClassCastException, while null
     * is accepted and stored as null.
     */
    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if ("visibleInLane".equals(propertyName)) {
            setVisibleInLane((Boolean)propertyValue);
            return true;
        }
        else if ("visibleInMilestone".equals(propertyName)) {
            setVisibleInMilestone((Boolean)propertyValue);
            return true;
        }
        return super.setPropertyValue(propertyName, propertyValue);
    }

    public Boolean getVisibleInLane()
    {
        return this.visibleInLane;
    }

    public void setVisibleInLane(Boolean visibleInLane)
    {
        // Reads the old value before the assignment so listeners receive both; a change from FALSE
        // to TRUE fires with FALSE as the old value and TRUE as the new value.
        Boolean oldValue = getVisibleInLane();
        this.visibleInLane = visibleInLane;
        firePropertyChange("visibleInLane", oldValue, visibleInLane);
    }

    public Boolean getVisibleInMilestone()
    {
        return this.visibleInMilestone;
    }

    public void setVisibleInMilestone(Boolean visibleInMilestone)
    {
        Boolean oldValue = getVisibleInMilestone();
        this.visibleInMilestone = visibleInMilestone;
        firePropertyChange("visibleInMilestone", oldValue, visibleInMilestone);
    }

    public void propertiesToXML (Element elem)
    {
        super.propertiesToXML(elem);
        visibleInLaneToXML(elem);
        visibleInMilestoneToXML(elem);
    }

    protected void visibleInLaneToXML(Element elem)
    {
        Boolean value = getVisibleInLane();
        // A null flag produces no element, and the reader then restores it as FALSE, so null does
        // not survive a save and load.
        if (value != null) {
            Element propertyElement = new Element("visibleInLane");
            XMLHelper.toXML(propertyElement, value);
            elem.addContent(propertyElement);
        }
    }

    protected void visibleInMilestoneToXML(Element elem)
    {
        Boolean value = getVisibleInMilestone();
        if (value != null) {
            Element propertyElement = new Element("visibleInMilestone");
            XMLHelper.toXML(propertyElement, value);
            elem.addContent(propertyElement);
        }
    }

    /**
     * Given XML, populate a model object
     */
    public void propertiesFromXML (Element top) throws BpmnException
    {
        // The superclass reads first, then each flag reads its own child element of the same
        // parent.
        super.propertiesFromXML(top);
        visibleInLaneFromXML(top);
        visibleInMilestoneFromXML(top);
    }

    protected void visibleInLaneFromXML(Element top) throws BpmnException
    {
        // Only the first child with this name is read; a missing child resets the field to FALSE
        // rather than keeping the current value.
        Element propertyElem = top.getChild("visibleInLane");
        if (propertyElem != null) {
            this.visibleInLane = XMLHelper.BooleanFromXML(propertyElem);
        }
        else {
            this.visibleInLane = Boolean.FALSE;
        }
    }

    protected void visibleInMilestoneFromXML(Element top) throws BpmnException
    {
        Element propertyElem = top.getChild("visibleInMilestone");
        if (propertyElem != null) {
            this.visibleInMilestone = XMLHelper.BooleanFromXML(propertyElem);
        }
        else {
            this.visibleInMilestone = Boolean.FALSE;
        }
    }

    /**
     * Adds no children of its own to visit and only delegates, because the two flags are plain
     * values.
     */
    public void visitChildren(BPDVisitor aVisitor) throws BpmnException
    {
        super.visitChildren(aVisitor);
    }

    public void visitChildren(Element parent, BPDVisitor visitor) throws BpmnException
    {
        super.visitChildren(parent, visitor);
    }

    /**
     * Both flags start as FALSE, which matches the value the XML reader assigns when an element is
     * absent.
     */
    protected Boolean visibleInLane = Boolean.FALSE;
    protected Boolean visibleInMilestone = Boolean.FALSE;
    /**
     * Transient, so after deserialization these are null and getPropertyValidator rebuilds them on
     * demand.
     */
    protected transient BooleanPropertyValidator visibleInLaneValidator;
    protected transient BooleanPropertyValidator visibleInMilestoneValidator;

    public Object clone() throws CloneNotSupportedException
    {
        // This is a shallow copy. The Boolean fields are immutable and can be shared; the cached
        // validators are dropped so that the clone builds its own.
        BPDInjectionEventActionImplAG newObj = (BPDInjectionEventActionImplAG)super.clone();
        newObj.visibleInLaneValidator = null;
        newObj.visibleInMilestoneValidator = null;
        return newObj;
    }

    /**
     * Leaves the list untouched, so the two flags add no dependencies to whatever the caller
     * collects.
     */
    public void internalFindDependencies(ID model, String propertyName, List<PODependency> dependencies)
    {
    }

    /**
     * Returns false whatever the map holds; neither flag stores a Reference that could be
     * remapped.
     */
    public boolean updateExternalDependencies(Map<Reference, Reference> idMap)
    {
      return false;
    }
}
