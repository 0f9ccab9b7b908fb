/*
 * Describes, for script completion, the hidden object that stands for one SLA library item. It has
 * two fixed members: violationLevel of type Double and value of type Decimal. The object's name
 * joins a fixed prefix with the item's external reference string, so each SLA item gets its own
 * name.
 */
package com.alvilin.client.ae.javascript;

import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.mozilla.javascript.parser.model.IDefinedObject;
import org.mozilla.javascript.parser.model.IDefinedVariable;
import org.mozilla.javascript.parser.model.IObjectMember;
import org.mozilla.javascript.parser.model.internal.InternalModelBuilder;

public class SLAObject implements IDefinedObject
{
    public static final String SLA_OBJECT_NAME_PREFIX = "_slaobject_";
    /**
     * Stays null until the first member query and is then reused.
     */
    private ArrayList members = null;
    private TWLibraryItem<POType.SLA> slaItem;

    public SLAObject(TWLibraryItem<POType.SLA> slaItem)
    {
        this.slaItem = slaItem;
    }

    public ArrayList getMembers()
    {
        updateMembers();
        return members;
    }

    /**
     * Builds the two members only once; later calls return early because the list is already set.
     */
    private void updateMembers()
    {
        if (members != null)
            return;
        members = new ArrayList();
        IDefinedVariable var = InternalModelBuilder.createDefinedVariable("violationLevel", "Double");
        // The text uses HTML entities for the less-than and greater-than signs around 1.0.
        var.setDocumentation("Violation level of the SLA between &lt;1.0 is unviolated, &gt;1.0 is violated");
        members.add(var);
        var = InternalModelBuilder.createDefinedVariable("value", "Decimal");
        var.setDocumentation("value of the SLA");
        members.add(var);
    }

    /**
     * Computed on each call from the item's reference from the root, so the name follows the
     * item's current reference.
     */
    public String getName()
    {
        return SLA_OBJECT_NAME_PREFIX + Reference.toExternalString(slaItem.getReferenceFromRoot());
    }

    public void setName(String name)
    {
    }

    public void addMember(IObjectMember member)
    {
    }

    /**
     * Linear scan; returns the first exact name match, or null.
     */
    public IObjectMember getMember(String name)
    {
        updateMembers();
        Iterator iter = members.iterator();
        while (iter.hasNext())
        {
            IObjectMember member = (IObjectMember) iter.next();
            if (member.getName().equals(name))
                return member;
        }
        return null;
    }

    /**
     * Collects members whose names start with the prefix into a new Vector; an empty prefix
     * returns both members.
     */
    public List getMembers(String startsWithName)
    {
        updateMembers();
        Vector ret = new Vector();
        Iterator iter = members.iterator();
        while (iter.hasNext())
        {
            IObjectMember member = (IObjectMember) iter.next();
            if (member.getName().startsWith(startsWithName))
                ret.add(member);
        }
        return ret;
    }

    public boolean isObjectHidden()
    {
        return true;
    }

    public boolean isObjectStatic()
    {
        return false;
    }

    public void setObjectStatic(boolean objectStatic)
    {
    }

    public String getDescription()
    {
        return "Epv Object";
    }

    public void setDescription(String description)
    {
    }

    public boolean getObjectHasStatic()
    {
        return false;
    }

    public void setObjectHasStatic(boolean objectStatic)
    {
    }

    /**
     * Group id "sla", unlike the "tw" group used by the other namespace objects in this package.
     */
    public String getGroupId()
    {
        return "sla";
    }

    public void setGroupId(String id)
    {
    }
    
    public boolean isShowInRootAC() {
		return false;
	}
	
	public void setShowInRootAC(boolean showInRootAC) {
	}
}
