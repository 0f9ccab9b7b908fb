/*
 * Keeps a team assignment's input parameter mappings as an array property, reachable by name
 * through the generic property methods and firing a change event when the whole array or one
 * element is set. The plain visit walks every mapping in array order. The element visit matches
 * the array against the element's inputParameterMapping children by id, through three abstract
 * hooks that a subclass supplies. Cloning gives the copy its own mapping objects.
 */
package com.alvilin.bpd.component.flowcomponent.common.model;

import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.bpd.model.impl.BPDBeanPropertiesImpl;
import com.alvilin.bpd.model.impl.BPDBeanPropertiesWithIdImpl;
import com.alvilin.bpd.model.impl.BPDObjectIdImpl;
import com.alvilin.bpd.model.runtime.BPDVisitor;
import com.alvilin.bpd.model.runtime.BPDVisitorHost;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

public abstract class TeamAssignmentImplAG
    extends BPDBeanPropertiesWithIdImpl
    implements Cloneable, Serializable    
{
    /**
     * Starts empty rather than null, so visiting or cloning a newly built object loops zero times.
     */
    protected TeamServiceParameterMapping [] inputParameterMapping = new TeamServiceParameterMapping [0];



    TeamAssignmentImplAG(BPDObjectIdImpl parentObjectId)
    {
        super(parentObjectId);
    }



    /* @see Bean#getPropertyValidator(String) */
    public TWPropertyValidator getPropertyValidator(String propertyName)
    {
        TWPropertyValidator result = null;
        // result is null here every time, so the validator always comes from the superclass; this
        // level adds none for inputParameterMapping.
        if (result == null) result = super.getPropertyValidator(propertyName);
        return result;
    }



    /* @see Bean#getPropertyNames() */
    public Collection<String> getPropertyNames()
    {
        Collection<String> result = super.getPropertyNames();
        result.add("inputParameterMapping");
        return result;
    }


    /* @see Bean#getPropertyValue(String) */
    public Object getPropertyValue(String propertyName)
    {
        // Returns the live array, so writing into its elements changes this object without firing
        // a change event.
        if ("inputParameterMapping".equals(propertyName)) return getInputParameterMapping();
        return super.getPropertyValue(propertyName);
    }


    /* @see Bean#setPropertyValue(String, Object) */
    public boolean setPropertyValue(String propertyName, Object propertyValue)
    {
        if ("inputParameterMapping".equals(propertyName))
        {
            // A value that is not a TeamServiceParameterMapping array throws ClassCastException;
            // returning true tells the caller the name was handled here.
            setInputParameterMapping((TeamServiceParameterMapping[]) propertyValue);
            return true;
        }
        return super.setPropertyValue(propertyName, propertyValue);
    }








    public TeamServiceParameterMapping [] getInputParameterMapping()
    {
        return inputParameterMapping;
    }




    public TeamServiceParameterMapping getInputParameterMapping(int i)
    {
        // Throws ArrayIndexOutOfBoundsException for i below 0 or i at least the array length.
        return inputParameterMapping[i];
    }




    protected void setInputParameterMapping(TeamServiceParameterMapping [] value)
    {
        TeamServiceParameterMapping [] oldValue = getInputParameterMapping();
        // The given array is stored without copying, and the old array is read first so the event
        // can carry both.
        this.inputParameterMapping = value;
        firePropertyChange("inputParameterMapping", oldValue, value);
    }




    protected void setInputParameterMapping(int i, TeamServiceParameterMapping value) throws BpmnException
    {
        // The copy is taken before the in-place write, so listeners receive the prior contents as
        // the old value; the event's new value is the single element, not the array.
        TeamServiceParameterMapping [] oldValue = new TeamServiceParameterMapping [getInputParameterMapping().length];
        System.arraycopy(inputParameterMapping, 0, oldValue, 0, inputParameterMapping.length);
        inputParameterMapping[i] = value;
        firePropertyChange("inputParameterMapping", oldValue, value);
     }







    /* @see Bean#propertiesToXML(Element) */
    public void propertiesToXML(Element parentElement)
    {
        super.propertiesToXML(parentElement);
    }


    /* @see Bean#propertiesFromXML(Element) */
    public void propertiesFromXML(Element element) throws BpmnException
    {
        super.propertiesFromXML(element);
    }


    /* @see BPDVisitorHost#visitChildren(BPDVisitor) */
    public void visitChildren(BPDVisitor visitor) throws BpmnException
    {
        super.visitChildren(visitor);
        visitInputParameterMapping(visitor);
    }


    /* @see BPDVisitorHost#visitChildren(Element, BPDVisitor) */
    public void visitChildren(Element element, BPDVisitor visitor) throws BpmnException
    {
        super.visitChildren(element, visitor);
        visitInputParameterMapping(element, visitor);
    }








    protected void visitInputParameterMapping(BPDVisitor visitor) throws BpmnException
    {
        TeamServiceParameterMapping [] value = getInputParameterMapping();
        if (value.length > 0)
        {
            // A null element, or one that is not a BPDVisitorHost, throws at this cast.
            for (int i = 0; i < value.length; i ++)
            {
                ((BPDVisitorHost) value[i]).accept("inputParameterMapping", visitor);
            }
        }
    }

    /**
     * Hooks for the element visit: the lookup must return null for an unknown id so a new mapping
     * is created instead, and removal receives the ids that the element no longer holds.
     */
    protected abstract TeamServiceParameterMapping getInputParameterMapping(BpmnObjectId objectId);
    protected abstract void removeInputParameterMapping(BpmnObjectId objectId);
    protected abstract BPDVisitorHost createForRestoreInputParameterMapping(BPDObjectIdImpl objectId, Element element) throws BpmnException;



    protected void visitInputParameterMapping(Element element, BPDVisitor visitor) throws BpmnException
    {
        // Each matched id is struck from this set, and the ids left after the loop are removed.
        // For example, with current ids A, B, C and children B, D: B is visited, D is created, and
        // A and C are removed.
        Set existingIds = getIdsOfExistingObjects(getInputParameterMapping());
        List children = element.getChildren("inputParameterMapping");
        // With no such children nothing runs, so the existing mappings stay and none are removed.
        if (!children.isEmpty())
        {
            for (int i=0; i < children.size(); i++)
            {
                Element child = (Element) children.get(i);
                // The visitor works against the child while it is visited and is set back to the
                // outer element after the loop.
                visitor.setParentElement(child);
                BPDObjectIdImpl objectId = getOrCreateObjectId(child);
                TeamServiceParameterMapping value = getInputParameterMapping(objectId);
                if (value != null)
                {
                    existingIds.remove(value.getBpmnId());
                    ((BPDVisitorHost) value).accept(child, visitor);
                }
                else
                {
                    createForRestoreInputParameterMapping(objectId, child).accept(child, visitor);
                }
            }
            for (Iterator iterator = existingIds.iterator(); iterator.hasNext(); )
            {
                BpmnObjectId objectId = (BpmnObjectId) iterator.next();
                removeInputParameterMapping(objectId);
            }
            visitor.setParentElement(element);
        }
        
    }



    /* @see BPDBeanPropertiesImpl#clone() */
    public Object clone() throws CloneNotSupportedException
    {
        TeamAssignmentImplAG clone = (TeamAssignmentImplAG)super.clone();


        // A new array of element-wise clones, so the copy does not share mapping objects with the
        // original; a null element throws NullPointerException.
        clone.inputParameterMapping = new TeamServiceParameterMapping [inputParameterMapping.length];
        for (int i = 0; i < clone.inputParameterMapping.length; i ++)
        {
            clone.inputParameterMapping[i] = (TeamServiceParameterMapping) ((BPDBeanPropertiesImpl)this.inputParameterMapping[i]).clone();
        }

        return clone;
    }




    public void internalFindDependencies(ID sourceId, String location, List<PODependency> l) {

    }
    public boolean updateExternalDependencies(Map<Reference,Reference> dependencyUpdates) {
        // Nothing is updated at this level, so the result is always false.
        boolean rc = false;



        return rc;
    }
}
