/*
 * Holds a record linking a saved search to a team, with three fields (its own id, the search id
 * and the team id) on top of AbstractRootPO. The fields are reached through typed getters and
 * setters and through string-keyed property access. Each setter reports the change through
 * firePropertyChange, which notifies the parent and then adds the property name to
 * changedProperties unless the old and new values are both non-null and equal.
 * clearLocalModificationState empties that set. A fresh instance starts with all three names
 * marked as changed.
 */
package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.SavedSearchTeam;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.AbstractRootPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.mixin.UnversionedPO;
import com.alvilin.client.persistence.common.validator.BigDecimalPropertyValidator;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

/**
 * Base persistent object for a saved-search team link; SavedSearchTeam is the concrete type that
 * clonePO builds.
 */
public abstract class SavedSearchTeamAutoGen extends AbstractRootPO<com.alvilin.client.persistence.common.POType.SavedSearchTeam> implements Serializable, UnversionedPO
{
    //property name constants
    public static final String PROPERTY_SEARCH_TEAM_ID = "searchTeamId";
    public static final String PROPERTY_SEARCH_ID = "searchId";
    public static final String PROPERTY_TEAM_ID = "teamId";
    protected ID<com.alvilin.client.persistence.common.POType.SavedSearchTeam> searchTeamId;
    protected transient BigDecimalPropertyValidator searchTeamIdValidator;
    protected BigDecimal searchId;
    protected transient BigDecimalPropertyValidator searchIdValidator;
    protected ID<com.alvilin.client.persistence.common.POType.Participant> teamId;
    protected transient BigDecimalPropertyValidator teamIdValidator;
    /**
     * Names of properties modified since the last clearLocalModificationState; the methods below
     * still check it for null before use and recreate it when needed.
     */
    protected Set<String> changedProperties = new HashSet<String>();


    public SavedSearchTeamAutoGen()
    {
        // A newly built record reports every column as modified, so hasPropertiesChanged is true
        // until the state is cleared.
        changedProperties.add(PROPERTY_SEARCH_TEAM_ID);
        changedProperties.add(PROPERTY_SEARCH_ID);
        changedProperties.add(PROPERTY_TEAM_ID);
    }


    /**
     * The object's id and searchTeamId are the same field, so setId also fires the change event
     * under PROPERTY_SEARCH_TEAM_ID.
     */
    public ID<com.alvilin.client.persistence.common.POType.SavedSearchTeam> getId()
    {
        return getSearchTeamId();
    }


    public void setId(ID<com.alvilin.client.persistence.common.POType.SavedSearchTeam> newValue)
    {
        setSearchTeamId( newValue );
    }


    @Override
    public void validate(Collection<ValidationError> pValidationErrors)
    {

        super.validate(pValidationErrors);
    }


    @Override
    public void setVersioningContext(VersioningContext newVersioningContext)
    {

        super.setVersioningContext(newVersioningContext);
    }


    public List<PODependency> getExternalDependencies()
    {
        // internalFindDependencies, as defined here, adds nothing, so this list comes back empty
        // unless a subclass overrides that method.
        List<PODependency> ret = CollectionsFactory.newArrayList();
        internalFindDependencies(this.searchTeamId, "", ret);

        return ret;
    }


    public final POType getPOType()
    {
        return POType.SavedSearchTeam;
    }


    public void internalFindDependencies(ID sourceId, String location, List<PODependency> dependencies)
    {
    }


    /**
     * Returns false, reporting that no references were rewritten, whatever map is passed.
     */
    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates)
    {
        return false;
    }


    /**
     * Builds each property's validator on first request and caches it in a transient field, so a
     * deserialized object rebuilds its validators lazily; an unknown name falls through to the
     * parent, and a null name throws NullPointerException from equals.
     */
    public TWPropertyValidator getPropertyValidator(String propertyName)
    {
        if (propertyName.equals(PROPERTY_SEARCH_TEAM_ID))
        {
            if (searchTeamIdValidator == null)
            {
                searchTeamIdValidator = new BigDecimalPropertyValidator();
                searchTeamIdValidator.setPropertyName(propertyName);
                searchTeamIdValidator.setModelObject(this);
            }
            return searchTeamIdValidator;
        }
        if (propertyName.equals(PROPERTY_SEARCH_ID))
        {
            if (searchIdValidator == null)
            {
                searchIdValidator = new BigDecimalPropertyValidator();
                searchIdValidator.setPropertyName(propertyName);
                searchIdValidator.setModelObject(this);
            }
            return searchIdValidator;
        }
        if (propertyName.equals(PROPERTY_TEAM_ID))
        {
            if (teamIdValidator == null)
            {
                teamIdValidator = new BigDecimalPropertyValidator();
                teamIdValidator.setPropertyName(propertyName);
                teamIdValidator.setModelObject(this);
            }
            return teamIdValidator;
        }

        return super.getPropertyValidator(propertyName);
    }


    @Override
    public Collection<String> getPropertyNames()
    {
        // Adds to the collection the parent returns, which must therefore be modifiable.
        Collection<String> ret = super.getPropertyNames();
        ret.add(PROPERTY_SEARCH_TEAM_ID);
        ret.add(PROPERTY_SEARCH_ID);
        ret.add(PROPERTY_TEAM_ID);
        return ret;
    }


    public Object getPropertyValue(String propertyName)
    {
        if (propertyName.equals(PROPERTY_SEARCH_TEAM_ID))
        {
            return searchTeamId;
        }
        if (propertyName.equals(PROPERTY_SEARCH_ID))
        {
            return searchId;
        }
        if (propertyName.equals(PROPERTY_TEAM_ID))
        {
            return teamId;
        }

        return super.getPropertyValue(propertyName);
    }


    /**
     * Returns true when one of the three properties was set, otherwise whatever the parent
     * returns; a value of the wrong class fails the cast with ClassCastException.
     */
    public boolean setPropertyValue(String propertyName, Object propertyValue)
    {
        if (propertyName.equals(PROPERTY_SEARCH_TEAM_ID))
        {
            setSearchTeamId((ID<com.alvilin.client.persistence.common.POType.SavedSearchTeam>) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_SEARCH_ID))
        {
            setSearchId((BigDecimal) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_TEAM_ID))
        {
            setTeamId((ID<com.alvilin.client.persistence.common.POType.Participant>) propertyValue);
            return true;
        }

        return super.setPropertyValue(propertyName, propertyValue);
    }


    @Override
    public void clearLocalModificationState()
    {
        super.clearLocalModificationState();
        // Swaps in a new empty set, so isPropertyModified is false for every name until a setter
        // runs again.
        changedProperties = CollectionsFactory.newHashSet();
    }


    @Override
    protected void firePropertyChange(String propName,
                                      Object oldValue,
                                      Object newValue)
    {
        // The parent is notified first, even when the value did not actually change.
        super.firePropertyChange(propName, oldValue, newValue);

        // Only two non-null equal values skip the mark: 5 to 5 is not recorded, while null to null
        // and 5 to null are both recorded; BigDecimal.equals also compares scale, so 1.0 to 1.00
        // counts as a change.
        if ((oldValue != null) && (newValue != null))
        {
            if (oldValue.equals(newValue))
            {
                return;
            }
        }

        setPropertyModified(propName, true);
    }


    protected void setPropertyModified(String property, boolean modified)
    {
        // Recreates the set if it is null, so marking works even when the field was never set.
        if (changedProperties == null)
        {
            changedProperties = CollectionsFactory.newHashSet();
        }

        // Passing false unmarks the property; removing a name that was never marked has no effect.
        if (modified)
        {
            changedProperties.add(property);
        }
        else
        {
            changedProperties.remove(property);
        }
    }


    public boolean isPropertyModified(String property)
    {
        // Null-safe: a missing set means no property is reported as modified.
        return (changedProperties != null && changedProperties.contains(property));
    }


    public boolean hasPropertiesChanged()
    {
        // True when at least one property name is recorded as changed.
        return (changedProperties != null && ! changedProperties.isEmpty());
    }


    @Override
    public void setRecordStateRecursively(int newRecordState)
    {
        super.setRecordStateRecursively(newRecordState);
    }

    /**
     * Gets the searchTeamId property.
     */
    public ID<com.alvilin.client.persistence.common.POType.SavedSearchTeam> getSearchTeamId()
    {
        return searchTeamId;
    }

    /**
     * Sets the searchTeamId property to the specified value.
     */
    public void setSearchTeamId(ID<com.alvilin.client.persistence.common.POType.SavedSearchTeam> newValue)
    {
        // The old value is captured before assignment so the change event carries both values.
        ID oldValue = searchTeamId;
        searchTeamId = newValue;
        firePropertyChange(PROPERTY_SEARCH_TEAM_ID, oldValue, newValue);
    }

    /**
     * Gets the searchId property.
     */
    public BigDecimal getSearchId()
    {
        return searchId;
    }

    /**
     * Sets the searchId property to the specified value.
     */
    public void setSearchId(BigDecimal newValue)
    {
        // Same pattern as setSearchTeamId, keyed by PROPERTY_SEARCH_ID.
        BigDecimal oldValue = searchId;
        searchId = newValue;
        firePropertyChange(PROPERTY_SEARCH_ID, oldValue, newValue);
    }

    /**
     * Gets the teamId property.
     */
    public ID<com.alvilin.client.persistence.common.POType.Participant> getTeamId()
    {
        return teamId;
    }

    /**
     * Sets the teamId property to the specified value.
     */
    public void setTeamId(ID<com.alvilin.client.persistence.common.POType.Participant> newValue)
    {
        // Same pattern, keyed by PROPERTY_TEAM_ID.
        ID oldValue = teamId;
        teamId = newValue;
        firePropertyChange(PROPERTY_TEAM_ID, oldValue, newValue);
    }


    public String toString()
    {
        StringBuilder buf = new StringBuilder();
                
        // Produces text such as "searchTeamId(true) = null, searchId(true) = null, ..." on a new
        // object, showing each property's modified flag beside its value.
        buf.append(PROPERTY_SEARCH_TEAM_ID + "(" + isPropertyModified(PROPERTY_SEARCH_TEAM_ID) + ") = " + getSearchTeamId());
        buf.append(", " + PROPERTY_SEARCH_ID + "(" + isPropertyModified(PROPERTY_SEARCH_ID) + ") = " + getSearchId());
        buf.append(", " + PROPERTY_TEAM_ID + "(" + isPropertyModified(PROPERTY_TEAM_ID) + ") = " + getTeamId());
        buf.append(", " + super.toString());
        buf.append(", changedProperties: ").append(changedProperties);
        return buf.toString();
    }


    public void toXML(Element root)
    {
        // Each property becomes a child element named after its constant, and these are written
        // before the parent adds its own content.
        root.addContent(createElementWithContent(PROPERTY_SEARCH_TEAM_ID, this.getSearchTeamId()));
        root.addContent(createElementWithContent(PROPERTY_SEARCH_ID, this.getSearchId()));
        root.addContent(createElementWithContent(PROPERTY_TEAM_ID, this.getTeamId()));
        super.toXML(root);

    }


    public AbstractPO clonePO() throws AlraNoException
    {
        // The copy is built through its setters, so its own constructor and firePropertyChange
        // mark it as changed.
        SavedSearchTeam cloning = new SavedSearchTeam();
        // The copy gets this object's versioning context so that it is handled under the same
        // context.
        cloning.setVersioningContext(getVersioningContext());
        cloning.setSearchId(getSearchId());
        // searchTeamId is not copied, so the clone has a null id.
        cloning.setTeamId(getTeamId());
        // The new record state marks the clone as a new record.
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }
}
