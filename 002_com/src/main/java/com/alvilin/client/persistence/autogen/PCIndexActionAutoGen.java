/*
 * Abstract persistent-object base for one index action record, holding its own ID, the ID string
 * and integer type code of the object acted on, an integer user action code, the creating user's
 * ID and the creation time. Each property can be read and written by name through getPropertyValue
 * and setPropertyValue, which route to the typed setters. Every setter passes its old and new
 * value to firePropertyChange, which records the property name in changedProperties until
 * clearLocalModificationState empties the set. Validators are built per property on first request
 * and then cached, and the record reports no external dependencies of its own.
 */
package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.PCIndexAction;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.AbstractRootPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.mixin.CreationAwarePO;
import com.alvilin.client.persistence.common.mixin.UnversionedPO;
import com.alvilin.client.persistence.common.validator.BigDecimalPropertyValidator;
import com.alvilin.client.persistence.common.validator.DatePropertyValidator;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

public abstract class PCIndexActionAutoGen extends AbstractRootPO<POType.PCIndexAction> implements Serializable, UnversionedPO, CreationAwarePO
{

    /**
     * Static constants used to reference properties of this persistent object by name
     **/
    public static final String PROPERTY_ACTION_ID = "actionId";  // Type: ID<POType.PCIndexAction>
    /**
     * These names are the keys matched with equals in getPropertyValidator, getPropertyValue,
     * setPropertyValue and isPropertyModified, and the ones added by getPropertyNames; any other
     * name falls through to the superclass in each of those methods.
     */
    public static final String PROPERTY_PO_ID = "poId";  // Type: String
    public static final String PROPERTY_PO_TYPE = "poType";  // Type: Integer
    public static final String PROPERTY_USER_ACTION = "userAction";  // Type: Integer
    public static final String PROPERTY_CREATED_BY_USER_ID = "createdByUserId";  // Type: ID<POType.User>
    public static final String PROPERTY_CREATED_ON = "createdOn";  // Type: Timestamp



    /**
     * Instance variables
     */
    protected ID<POType.PCIndexAction> actionId;
    protected String poId;
    protected Integer poType;
    /**
     * The validators are transient, so they are not serialized with the object; after
     * deserialization they are null again and getPropertyValidator rebuilds them on the next
     * request.
     */
    protected transient BigDecimalPropertyValidator poTypeValidator;
    protected Integer userAction;
    protected transient BigDecimalPropertyValidator userActionValidator;
    protected ID<POType.User> createdByUserId;
    protected transient BigDecimalPropertyValidator createdByUserIdValidator;
    protected Timestamp createdOn;
    protected transient DatePropertyValidator createdOnValidator;

    /**
     * Holds the names of properties changed since the last reset. It stays null until the first
     * change or clearLocalModificationState, and isPropertyModified treats null as nothing
     * modified.
     */
    protected Set<String> changedProperties;

    /**
     * The generic identifier is the actionId property, so reading it here and reading getActionId
     * give the same value.
     */
    public ID<POType.PCIndexAction> getId()
    {
        return getActionId();
    }

    /**
     * Routes through setActionId, so changing the ID fires a change for actionId and marks it as
     * modified.
     */
    public void setId(ID<POType.PCIndexAction> newValue)
    {
        setActionId(newValue);
    }

    public void validate(Collection<ValidationError> validationErrors)
    {
        super.validate(validationErrors);
    }

    public void setVersioningContext(VersioningContext context)
    {
        super.setVersioningContext(context);
    }

    /**
     * Starts from an empty list and lets internalFindDependencies append to it, with actionId as
     * the source and an empty location; with the hook as defined in this class, the list comes
     * back empty.
     */
    public List<PODependency> getExternalDependencies()
    {
        List<PODependency> ret = CollectionsFactory.<PODependency>newArrayList();
        internalFindDependencies(actionId, "", ret);
        return ret;
    }

    public final POType getPOType()
    {
        return POType.PCIndexAction;
    }

    /**
     * Override this method to return external dependencies that cannot be easily calculated from the schema.  For
     * example, entity beans should include dependencies on root entities, if any attributes within the entity refer to
     * them.  In a similar vein, process definitions should include dependencies to each of their nodes, since the nodes
     * have the rest of the relationships in the containment hierarchy.
     *
     * @param sourceId The id for this PO
     * @param location
     * @param l        The list of dependencies to which to append any custom
     *                 dependencies.
     */
    public void internalFindDependencies(ID sourceId, String location, List<PODependency> l)
    {
    }

    /**
     * Nothing in this record is rewritten, so the map is ignored and false reports that no change
     * was made.
     */
    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates)
    {
        return false;
    }

    /**
     * Each branch creates its validator on the first call, binds it to the property name and to
     * this object, and keeps it in its field so later calls return the same instance. actionId,
     * poId and any unknown name get whatever the superclass returns. A null propertyName throws
     * NullPointerException at the first equals.
     */
    public TWPropertyValidator getPropertyValidator(String propertyName)
    {
        if (propertyName.equals(PROPERTY_PO_TYPE))
        {
            if (poTypeValidator == null)
            {
                poTypeValidator = new BigDecimalPropertyValidator();
                poTypeValidator.setPropertyName(propertyName);
                poTypeValidator.setModelObject(this);
            }
            return poTypeValidator;
        }
        else if (propertyName.equals(PROPERTY_USER_ACTION))
        {
            if (userActionValidator == null)
            {
                userActionValidator = new BigDecimalPropertyValidator();
                userActionValidator.setPropertyName(propertyName);
                userActionValidator.setModelObject(this);
            }
            return userActionValidator;
        }
        else if (propertyName.equals(PROPERTY_CREATED_BY_USER_ID))
        {
            if (createdByUserIdValidator == null)
            {
                createdByUserIdValidator = new BigDecimalPropertyValidator();
                createdByUserIdValidator.setPropertyName(propertyName);
                createdByUserIdValidator.setModelObject(this);
            }
            return createdByUserIdValidator;
        }
        else if (propertyName.equals(PROPERTY_CREATED_ON))
        {
            if (createdOnValidator == null)
            {
                createdOnValidator = new DatePropertyValidator();
                createdOnValidator.setPropertyName(propertyName);
                createdOnValidator.setModelObject(this);
            }
            return createdOnValidator;
        }

        return super.getPropertyValidator(propertyName);
    }

    /**
     * Adds to the collection that the superclass returns, so that collection must accept
     * additions; the six names of this record are added after the inherited ones.
     */
    public Collection<String> getPropertyNames()
    {
        Collection<String> result = super.getPropertyNames();
        result.add(PROPERTY_ACTION_ID);
        result.add(PROPERTY_PO_ID);
        result.add(PROPERTY_PO_TYPE);
        result.add(PROPERTY_USER_ACTION);
        result.add(PROPERTY_CREATED_BY_USER_ID);
        result.add(PROPERTY_CREATED_ON);
        return result;
    }

    /**
     * Returns the raw field for each of the six names, so null means the property is unset; for
     * other names the superclass decides the result.
     */
    public Object getPropertyValue(String propertyName)
    {
        if (propertyName.equals(PROPERTY_ACTION_ID))
        {
            return actionId;
        }
        else if (propertyName.equals(PROPERTY_PO_ID))
        {
            return poId;
        }
        else if (propertyName.equals(PROPERTY_PO_TYPE))
        {
            return poType;
        }
        else if (propertyName.equals(PROPERTY_USER_ACTION))
        {
            return userAction;
        }
        else if (propertyName.equals(PROPERTY_CREATED_BY_USER_ID))
        {
            return createdByUserId;
        }
        else if (propertyName.equals(PROPERTY_CREATED_ON))
        {
            return createdOn;
        }

        return super.getPropertyValue(propertyName);
    }

    /**
     * Each known name is cast to its declared type before the typed setter runs, so a value of the
     * wrong class throws ClassCastException and leaves the field unchanged. The generic ID casts
     * are unchecked, so only the raw ID class is checked here. True means the name was handled
     * here; other names get the superclass's answer.
     */
    public boolean setPropertyValue(String propertyName, Object propertyValue)
    {
        if (propertyName.equals(PROPERTY_ACTION_ID))
        {
            setActionId((ID<POType.PCIndexAction>) propertyValue);
            return true;
        }
        else if (propertyName.equals(PROPERTY_PO_ID))
        {
            setPoId((String) propertyValue);
            return true;
        }
        else if (propertyName.equals(PROPERTY_PO_TYPE))
        {
            setPoType((Integer) propertyValue);
            return true;
        }
        else if (propertyName.equals(PROPERTY_USER_ACTION))
        {
            setUserAction((Integer) propertyValue);
            return true;
        }
        else if (propertyName.equals(PROPERTY_CREATED_BY_USER_ID))
        {
            setCreatedByUserId((ID<POType.User>) propertyValue);
            return true;
        }
        else if (propertyName.equals(PROPERTY_CREATED_ON))
        {
            setCreatedOn((Timestamp) propertyValue);
            return true;
        }
        return super.setPropertyValue(propertyName, propertyValue);
    }

    /**
     * Calls the superclass first, then replaces changedProperties with a fresh empty set, so
     * isPropertyModified returns false for every property until a setter fires again.
     */
    public void clearLocalModificationState()
    {
        super.clearLocalModificationState();
        changedProperties = CollectionsFactory.newHashSet();
    }

    /**
     * The superclass is notified on every call, but the property is marked modified only when the
     * values differ or either one is null. For example, setting poType from 5 to 5 leaves it
     * unmarked, while setting it from null to null still marks it, because the equality test needs
     * both values to be non-null.
     */
    protected void firePropertyChange(String propName, Object oldValue, Object newValue)
    {
        super.firePropertyChange(propName, oldValue, newValue);
        if (oldValue != null && newValue != null && oldValue.equals(newValue))
        {
            return;
        }
        setPropertyModified(propName, true);
    }

    /**
     * Creates the set lazily so that marking works before clearLocalModificationState has ever
     * run; passing false removes the name, and removing a name that is not there does nothing.
     */
    protected void setPropertyModified(String property, boolean modified)
    {
        if (changedProperties == null)
        {
            changedProperties = CollectionsFactory.newHashSet();
        }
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
        return changedProperties != null && changedProperties.contains(property);
    }

    public void setRecordStateRecursively(int newState)
    {
        super.setRecordStateRecursively(newState);
    }

    /*
     *  Getters & Setters
     */
    public ID<POType.PCIndexAction> getActionId()
    {
        return actionId;
    }

    public void setActionId(ID<POType.PCIndexAction> newValue)
    {
        // The previous value is captured before the assignment so that firePropertyChange can
        // compare the two; every setter below follows the same order.
        ID<POType.PCIndexAction> oldValue = actionId;
        actionId = newValue;
        firePropertyChange(PROPERTY_ACTION_ID, oldValue, newValue);
    }

    public String getPoId()
    {
        return poId;
    }

    public void setPoId(String newValue)
    {
        String oldValue = poId;
        poId = newValue;
        firePropertyChange(PROPERTY_PO_ID, oldValue, newValue);
    }

    public Integer getPoType()
    {
        return poType;
    }

    public void setPoType(Integer newValue)
    {
        Integer oldValue = poType;
        poType = newValue;
        firePropertyChange(PROPERTY_PO_TYPE, oldValue, newValue);
    }

    public Integer getUserAction()
    {
        return userAction;
    }

    public void setUserAction(Integer newValue)
    {
        Integer oldValue = userAction;
        userAction = newValue;
        firePropertyChange(PROPERTY_USER_ACTION, oldValue, newValue);
    }

    public ID<POType.User> getCreatedByUserId()
    {
        return createdByUserId;
    }

    public void setCreatedByUserId(ID<POType.User> newValue)
    {
        ID<POType.User> oldValue = createdByUserId;
        createdByUserId = newValue;
        firePropertyChange(PROPERTY_CREATED_BY_USER_ID, oldValue, newValue);
    }

    public Timestamp getCreatedOn()
    {
        return createdOn;
    }

    public void setCreatedOn(Timestamp newValue)
    {
        Timestamp oldValue = createdOn;
        createdOn = newValue;
        firePropertyChange(PROPERTY_CREATED_ON, oldValue, newValue);
    }

    /**
     * Each entry shows the modified flag before the value, for example poId(true) = X after
     * setPoId("X") replaced a null poId, and the superclass text comes last.
     */
    public String toString()
    {
        StringBuilder buf = new StringBuilder();
        buf.append("actionId(" + isPropertyModified(PROPERTY_ACTION_ID) + ") = " + actionId);
        buf.append(", poId(" + isPropertyModified(PROPERTY_PO_ID) + ") = " + poId);
        buf.append(", poType(" + isPropertyModified(PROPERTY_PO_TYPE) + ") = " + poType);
        buf.append(", userAction(" + isPropertyModified(PROPERTY_USER_ACTION) + ") = " + userAction);
        buf.append(", createdByUserId(" + isPropertyModified(PROPERTY_CREATED_BY_USER_ID) + ") = " + createdByUserId);
        buf.append(", createdOn(" + isPropertyModified(PROPERTY_CREATED_ON) + ") = " + createdOn);
        buf.append(", " + super.toString());

        return buf.toString();
    }

    /**
     * Adds one child element per property, named after it and in declaration order, before the
     * superclass adds its own content to the same root.
     */
    public void toXML(Element root)
    {
        root.addContent(createElementWithContent("actionId", actionId));
        root.addContent(createElementWithContent("poId", poId));
        root.addContent(createElementWithContent("poType", poType));
        root.addContent(createElementWithContent("userAction", userAction));
        root.addContent(createElementWithContent("createdByUserId", createdByUserId));
        root.addContent(createElementWithContent("createdOn", createdOn));
        super.toXML(root);
    }

    /**
     * Copies the versioning context and every property except actionId onto a new PCIndexAction,
     * so the copy carries no identifier from this record, and then marks the copy
     * RECORD_STATE_NEW. The values go through the setters, so each copied property is recorded as
     * changed on the clone unless the clone already held an equal non-null value.
     */
    public AbstractPO clonePO() throws AlraNoException
    {
        PCIndexAction cloning = new PCIndexAction();
        cloning.setVersioningContext(getVersioningContext());
        cloning.setPoId(poId);
        cloning.setPoType(poType);
        cloning.setUserAction(userAction);
        cloning.setCreatedByUserId(createdByUserId);
        cloning.setCreatedOn(createdOn);
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }
}
