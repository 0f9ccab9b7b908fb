package com.alvilin.core.script.js.refactoring.change;

import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.AbstractRootPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.mixin.NamedPO;
import com.alvilin.core.script.js.refactoring.JSStringUtils;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Contains changes made to an object (typically a PO).
 */
public class ObjectChange implements Serializable
{
    private static final long serialVersionUID = 5992735819238973792L;

    private static final String EOL_INDENT = JSStringUtils.DEFAULT_LINE_ENDING + "  - ";

    protected final TWModelObject object;
    protected final LinkedList<PropertyChange> propChanges;

    /**
     * Throws on a null object so later methods can dereference object without checks.
     */
    public ObjectChange(TWModelObject object) throws NullPointerException
    {
        if(object == null)
            throw new NullPointerException();

        this.object = object;
        propChanges = new LinkedList<PropertyChange>();
    }

    public void consider(PropertyChange propChange)
    {
        // Property changes whose old and new values are equal are dropped, so only real changes
        // are counted.
        if(propChange != null && propChange.isNeeded())
            propChanges.add(propChange);
    }

    public int getChangeCount()
    {
        return propChanges.size();
    }

    public TWModelObject getObject()
    {
        return object;
    }

    /**
     * @return The ID for the object. It is assumed there is a public
     *         getId method.
     */
    public ID<?> getObjectId()
    {
        // Falls back to reflection for other model objects; any failure gives null.
        if(object instanceof AbstractPO)
            return ((AbstractPO)object).getId();

        try
        {
            return (ID<?>)object.getClass().getMethod("getId").invoke(object);
        }
        catch(Throwable t)
        {
            return null;
        }
    }

    /**
     * Hook for sub-classes if external information is needed to get a name.
     *
     * @return The name for the object. It is assumed there is a public
     *         getName method.
     */
    public String getObjectName()
    {
        if(object instanceof NamedPO)
            return ((NamedPO)object).getName();

        try
        {
            return object.getClass().getMethod("getName").invoke(object).toString();
        }
        catch(Throwable t)
        {
            // When there is no usable getName, root POs fall back to their display name, and
            // anything else gives null.
            return (object instanceof AbstractRootPO) ? ((AbstractRootPO)object).getDisplayName() : null;
        }
    }

    /**
     * Decides whether obj is the object this change refers to, even when it is a different
     * instance.
     */
    public boolean isChangeFor(TWModelObject obj)
    {
        // Same instance.
        if(object == obj)
            return true;

        // No obj to match or not same class.
        if((obj == null) || (obj.getClass() != object.getClass()))
            return false;

        // Check object equality.
        if(obj.equals(object))
            return true;

        // A temporary wrapper, used only to reuse the ID and name lookups on obj.
        ObjectChange helper = new ObjectChange(obj);

        // Compare IDs (either may be null).
        ID<?> myId = getObjectId();
        ID<?> otherId = helper.getObjectId();

        if((myId != otherId) && ((myId == null) || !myId.equals(otherId)))
            return false;

        // IDs are equal, can quickly check names...
        String myName = getObjectName();
        String otherName = helper.getObjectName();

        return ((myName == otherName) || ((myName != null) && myName.equals(otherName)));
    }

    public boolean isNeeded()
    {
        return !propChanges.isEmpty();
    }

    public void redo()
    {
        for(PropertyChange propChange : propChanges)
            propChange.redoOn(object);
    }

    public void undo()
    {
        // Reverts properties in reverse order, so repeated changes to one property end at the
        // first old value.
        Iterator<PropertyChange> it = propChanges.descendingIterator();

        while(it.hasNext())
            it.next().undoOn(object);
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();

        String name = getObjectName();

        sb.append((name == null) ? "?" : name).append(" ");

        ID<?> id = getObjectId();

        if(id != null)
            sb.append("(").append(id).append(")");

        for(PropertyChange propChange : propChanges)
            sb.append(EOL_INDENT).append(propChange);

        return sb.toString();
    }
}
