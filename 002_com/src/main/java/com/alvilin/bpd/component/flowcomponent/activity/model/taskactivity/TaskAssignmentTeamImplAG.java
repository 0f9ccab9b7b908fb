/*
 * Holds a team assignment's type code, participant reference and dynamic team name, and plugs them
 * into the generic property bean parent. It provides name listing, string-keyed get and set,
 * lazily built validators, XML writing and reading, dependency discovery and reference rewriting.
 * Every setter fires a property change carrying the old and new values. The same name strings key
 * every path, so a renamed property must change in all of them at once. teamAssignmentType starts
 * as ASSIGNMENT_TYPE_REFERENCE while the other two properties start null, and null properties are
 * left out of the XML.
 */
package com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity;

import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.impl.BPDBeanPropertiesWithIdImpl;
import com.alvilin.bpd.model.impl.BPDObjectIdImpl;
import com.alvilin.bpd.model.impl.XMLHelper;
import com.alvilin.bpd.model.runtime.BPDVisitor;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.validator.IntegerPropertyValidator;
import com.alvilin.client.persistence.common.validator.StringPropertyValidator;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

/**
 * Abstract Generated. You should derive TaskAssignmentTeamImpl or TaskAssignmentTeam instead.
 */
public abstract class TaskAssignmentTeamImplAG extends BPDBeanPropertiesWithIdImpl implements Cloneable, Serializable
{
    /***************************************************************************
     * Properties
     **************************************************************************/

    /**
     * teamAssignmentType
     *
     * Integer
     */
    protected Integer teamAssignmentType = TaskAssignmentTeam.ASSIGNMENT_TYPE_REFERENCE;
    /**
     * teamRef
     *
     * Reference<Participant>
     */
    protected Reference<POType.Participant> teamRef = null;
    /**
     * dynamicTeamName
     *
     * String
     */
    protected String dynamicTeamName = null;
    
    //Validators
    protected transient IntegerPropertyValidator teamAssignmentTypeValidator;
    /**
     * Both validators are transient and start null. Java serialization skips them, and
     * getPropertyValidator builds each one again on first request.
     */
    protected transient StringPropertyValidator dynamicTeamNameValidator;
    
    /*
     * Constructor (Required) --------------------------------------------------------------------------------------
     */
    TaskAssignmentTeamImplAG(BPDObjectIdImpl bPDObjectIdImplArg)
    {
    	// The constructor is package-private, so only classes in this package, such as
    	// TaskAssignmentTeamImpl, can call it or subclass.
    	super(bPDObjectIdImplArg);
    }

    /*
     * Property Validators --------------------------------------------------------------------------------------
     */
    
    @Override
    public TWPropertyValidator getPropertyValidator(String propertyName) 
    {
        // Stays null when the name is not one of this class's validated properties, which hands
        // the lookup to the parent further down.
        TWPropertyValidator validator = null;

        // List property validators here.
        if ("teamAssignmentType".equals(propertyName)) {
            // Built once and then cached, bound to this object and to the property name it checks.
            if (teamAssignmentTypeValidator == null) {
                teamAssignmentTypeValidator = new IntegerPropertyValidator();
                teamAssignmentTypeValidator.setModelObject(this);
                teamAssignmentTypeValidator.setPropertyName("teamAssignmentType");
            }
            validator = teamAssignmentTypeValidator;
        }
        else if (TaskAssignmentTeam.PROPERTY_DYNAMIC_TEAM_NAME.equals(propertyName)) {
            if (dynamicTeamNameValidator == null) {
                dynamicTeamNameValidator = new StringPropertyValidator();
                dynamicTeamNameValidator.setModelObject(this);
                dynamicTeamNameValidator.setPropertyName(TaskAssignmentTeam.PROPERTY_DYNAMIC_TEAM_NAME);
            }
            validator = dynamicTeamNameValidator;
        }

        // Request my Super's
        if (validator == null) {
            // Unknown names go to the parent. So does "teamRef", which has no validator at this
            // level.
            validator = super.getPropertyValidator(propertyName);
        }
        
        return validator;
    }

    /*
     * Generated Methods --------------------------------------------------------------------------------------
     */
	@Override
	public Collection<String> getPropertyNames()
	{
		// Adds to the collection the parent returns, so that collection must accept add.
		Collection<String> result = super.getPropertyNames();
		result.add("teamAssignmentType");
		result.add("teamRef");
		result.add(TaskAssignmentTeam.PROPERTY_DYNAMIC_TEAM_NAME);
		return result;
	}
	@Override
	public Object getPropertyValue(String propertyName)
	{
		// Names are matched by exact string equality; any other name falls through to the parent.
		if ("teamAssignmentType".equals(propertyName))
		{
			return getTeamAssignmentType();
		}
		if ("teamRef".equals(propertyName))
		{
			return getTeamRef();
		}
		if (TaskAssignmentTeam.PROPERTY_DYNAMIC_TEAM_NAME.equals(propertyName))
		{
			return getDynamicTeamName();
		}
		return super.getPropertyValue(propertyName);
	}
	@Override
	public boolean setPropertyValue(String propertyName, Object propertyValue)
	{
		if ("teamAssignmentType".equals(propertyName))
		{
			// A value of the wrong type throws ClassCastException, while null passes the cast and
			// clears the property. Returning true tells the caller the name was handled here.
			setTeamAssignmentType((Integer)propertyValue);
			return true;
		}
		if ("teamRef".equals(propertyName))
		{
			// The generic cast is unchecked: at run time only the Reference class is tested, not
			// its Participant type argument.
			setTeamRef((Reference<POType.Participant>)propertyValue);
			return true;
		}
		if (TaskAssignmentTeam.PROPERTY_DYNAMIC_TEAM_NAME.equals(propertyName))
		{
			setDynamicTeamName((String)propertyValue);
			return true;
		}
		return super.setPropertyValue(propertyName, propertyValue);
	}
    /***************************************************************************
     *
     *  teamAssignmentType
     *
     *  Integer
     *
     **************************************************************************/
    public Integer getTeamAssignmentType()
    {
        return teamAssignmentType;
    }

    public void setTeamAssignmentType(Integer teamAssignmentType)
    {
        // The old value is read before the field changes so the change event can carry both
        // values.
        Integer oldValue = this.getTeamAssignmentType();
        this.teamAssignmentType = teamAssignmentType;
        this.firePropertyChange("teamAssignmentType", oldValue, teamAssignmentType);
    }
    /***************************************************************************
     *
     *  teamRef
     *
     *  Reference<Participant>
     *
     **************************************************************************/
    public Reference<POType.Participant> getTeamRef()
    {
        return teamRef;
    }

    public void setTeamRef(Reference<POType.Participant> teamRef)
    {
        Reference<POType.Participant> oldValue = this.getTeamRef();
        this.teamRef = teamRef;
        this.firePropertyChange("teamRef", oldValue, teamRef);
    }
    /***************************************************************************
     *
     *  dynamicTeamName
     *
     *  String
     *
     **************************************************************************/
    public String getDynamicTeamName()
    {
        return dynamicTeamName;
    }

    public void setDynamicTeamName(String dynamicTeamName)
    {
        String oldValue = this.getDynamicTeamName();
        this.dynamicTeamName = dynamicTeamName;
        this.firePropertyChange(TaskAssignmentTeam.PROPERTY_DYNAMIC_TEAM_NAME, oldValue, dynamicTeamName);
    }
    /***************************************************************************
     *
     * (de)serialization, visitation and clone
     *
     **************************************************************************/
    @Override
    public void propertiesToXML(Element element)
    {
        // Parent properties are written first, then this class's properties in the fixed order
        // type, ref, name. propertiesFromXML reads them in the same order.
        super.propertiesToXML(element);
        teamAssignmentTypeToXML(element);
        teamRefToXML(element);
        dynamicTeamNameToXML(element);
    }
    protected void teamAssignmentTypeToXML(Element parent)
    {
        Integer value = getTeamAssignmentType();
        // A null value writes no element. When the XML is read back, a missing element leaves the
        // field alone, so on a new object a null type comes back as 0.
        if (value != null)
        {
            Element element = new Element("teamAssignmentType");
            XMLHelper.toXML(element, value);
            parent.addContent(element);
        }
    }
    protected void teamRefToXML(Element parent)
    {
        Reference value = getTeamRef();
        if (value != null)
        {
            Element element = new Element("teamRef");
            XMLHelper.toXML(element, value);
            parent.addContent(element);
        }
    }
    protected void dynamicTeamNameToXML(Element parent)
    {
        String value = getDynamicTeamName();
        if (value != null)
        {
            Element element = new Element(TaskAssignmentTeam.PROPERTY_DYNAMIC_TEAM_NAME);
            XMLHelper.toXML(element, value);
            parent.addContent(element);
        }
    }
    @Override
    public void propertiesFromXML(Element element) throws BpmnException
    {
        // Mirrors the order of propertiesToXML.
        super.propertiesFromXML(element);
        teamAssignmentTypeFromXML(element);
        teamRefFromXML(element);
        dynamicTeamNameFromXML(element);
    }
    protected void teamAssignmentTypeFromXML(Element element)
            throws BpmnException
    {
        // JDOM getChild returns the first child with this name and no namespace, or null. When it
        // is null the field keeps its current value.
        Element child = element.getChild("teamAssignmentType");
        if (child != null)
        {
            // Assigns the field directly instead of calling the setter, so loading from XML fires
            // no property change events.
            teamAssignmentType = XMLHelper.integerFromXML(child);
        }
    }
    protected void teamRefFromXML(Element element)
            throws BpmnException
    {
        Element child = element.getChild("teamRef");
        if (child != null)
        {
            // The reference is read as a POType.Participant reference, the same type the teamRef
            // field holds.
            teamRef = XMLHelper.referenceFromXML(POType.Participant, child);
        }
    }
    protected void dynamicTeamNameFromXML(Element element)
            throws BpmnException
    {
        Element child = element.getChild(TaskAssignmentTeam.PROPERTY_DYNAMIC_TEAM_NAME);
        if (child != null)
        {
            dynamicTeamName = XMLHelper.stringFromXML(child);
        }
    }
    /**
     *
     *  We are a leaf
     */
    @Override
    public void visitChildren(BPDVisitor visitor) throws BpmnException
    {
        // There are no child objects at this level, so only the parent's visiting runs.
        super.visitChildren(visitor);
    }
    @Override
    public void visitChildren(Element element, BPDVisitor visitor) throws BpmnException
    {
        super.visitChildren(element, visitor);
    }
    @Override
    public Object clone() throws CloneNotSupportedException
    {
        // A shallow copy: teamRef is shared with the original; the cached validators are dropped.
        TaskAssignmentTeamImplAG clone = (TaskAssignmentTeamImplAG)super.clone();
        // The copied validators still point at the original object through setModelObject.
        // Clearing them makes the clone build its own on first request.
        clone.teamAssignmentTypeValidator = null;
        clone.dynamicTeamNameValidator = null;
        return clone;
    }
    /*
     * Implementation method for finding dependencies
     */
    public void internalFindDependencies(ID sourceId, String location, List<PODependency> l)
	{
		// Only teamRef is reported. The location is joined to "teamRef" with no separator, so a
		// location of "a." gives "a.teamRef".
		teamRefInternalDependency(sourceId,location,l);
	}
	/*
     * Implementation method for updating dependencies
     */
	public boolean updateExternalDependencies(Map<Reference,Reference> dependencyUpdates)
	{ 
		boolean rc = false;
		// Matches teamRef against the map keys by their equals and hashCode. If the key is mapped
		// to null, the reference becomes null.
		if(teamRef != null && dependencyUpdates.containsKey(teamRef))
		{
			// Goes through the setter, so the rewrite fires a property change. The method returns
			// true only when a replacement was made.
			setTeamRef(dependencyUpdates.get(teamRef));
			rc = true;
		}
		return rc;
	}
	/*
     * Implementation method for finding Internal Dependencies of this type
     */
	protected void teamRefInternalDependency(ID sourceId, String location, List<PODependency> l)
	{
		// A null teamRef adds nothing to the list.
		if(teamRef != null)
		{
			PODependency dependency = new PODependency(sourceId, location + "teamRef", teamRef);
			l.add(dependency);
		}
	}
}
