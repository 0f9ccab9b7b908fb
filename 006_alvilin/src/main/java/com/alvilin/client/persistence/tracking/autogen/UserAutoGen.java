/*
 * Base persistent object for a user record holding an id, a user name and a provider. Properties
 * can be read and written by name, and those calls are routed to typed setters. Each setter calls
 * firePropertyChange, which records the property name in changedProperties for isPropertyModified
 * and toString; clearLocalModificationState empties that record. Validators are built on demand
 * and cached, and the two string validators carry length limits. clonePO produces a new user
 * record with the same name and provider but no id.
 */
package com.alvilin.client.persistence.tracking.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.AbstractRootPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.mixin.UnversionedPO;
import com.alvilin.client.persistence.common.validator.BigDecimalPropertyValidator;
import com.alvilin.client.persistence.common.validator.StringPropertyValidator;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.client.persistence.tracking.User;
import com.alvilin.core.AlraNoException;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

/**
 * For the by-name methods, names not handled here are passed to AbstractRootPO, so inherited
 * properties stay reachable.
 */
@SuppressWarnings("cast")
public abstract class UserAutoGen extends AbstractRootPO<POType.Perf.User> implements Serializable, UnversionedPO
{
    /**
     * These strings serve as dispatch keys, change-tracking entries, toString labels and XML
     * element names.
     */
    public static final String PROPERTY_USER_ID = "userId";
    public static final String PROPERTY_USER_NAME = "userName";
    public static final String PROPERTY_PROVIDER = "provider";
    protected ID<POType.Perf.User> userId;
    /**
     * Validators are transient and rebuilt lazily by getPropertyValidator after deserialization.
     */
    protected transient BigDecimalPropertyValidator userIdValidator;
    protected String userName;
    protected transient StringPropertyValidator userNameValidator;
    protected String provider;
    protected transient StringPropertyValidator providerValidator;
    /**
     * Null until the first change or clearLocalModificationState. Null is read as no property
     * modified.
     */
    protected Set<String> changedProperties;
    /**
     * The id property is userId, so setId goes through setUserId and is tracked as a userId
     * change.
     */
    public ID<POType.Perf.User> getId ()
    {
        return getUserId();
    }

    public void setId (ID<POType.Perf.User> newValue)
    {
        setUserId( (ID<POType.Perf.User>) newValue);
    }

    @Override
    public void validate (Collection<ValidationError> validationErrors)
    {
        super.validate(validationErrors);
    }

    public void setVersioningContext (VersioningContext context)
    {
        super.setVersioningContext(context);
    }

    /**
     * Because internalFindDependencies below is empty, the returned list is always empty for this
     * class.
     */
    public List<PODependency> getExternalDependencies ()
    {
         List<PODependency> ret = CollectionsFactory.newArrayList();
         internalFindDependencies(userId, "", ret);
         return ret;
    }

    @SuppressWarnings("unchecked")
    public final POType getPOType()
    {
        return POType.Perf.User;
    }

    @SuppressWarnings("unchecked")
    public void internalFindDependencies (ID sourceId, String location, List<PODependency> l)
    {
    }

    /**
     * Always returns false: no references are rewritten.
     */
    public boolean updateExternalDependencies (Map<Reference,Reference> dependencyUpdates)
    {
        return false;
    }

    /**
     * The first request for a name creates the validator, binds it to the name and this object,
     * and caches it. The userName validator is limited to 64 and the provider validator to 128,
     * and the limit is set only at creation. Other names are handled by the superclass, and a null
     * name throws NullPointerException.
     */
    @Override
    public TWPropertyValidator getPropertyValidator (String propertyName)
    {
        if (propertyName.equals(PROPERTY_USER_ID))
        {
            if(userIdValidator == null)
            {
                userIdValidator = new BigDecimalPropertyValidator();
                userIdValidator.setPropertyName(propertyName);
                userIdValidator.setModelObject(this);
            }
            return userIdValidator;
        }
        if (propertyName.equals(PROPERTY_USER_NAME))
        {
            if(userNameValidator == null)
            {
                userNameValidator = new StringPropertyValidator();
                userNameValidator.setPropertyName(propertyName);
                userNameValidator.setModelObject(this);
                userNameValidator.setLength(64);
            }
            return userNameValidator;
        }
        if (propertyName.equals(PROPERTY_PROVIDER))
        {
            if(providerValidator == null)
            {
                providerValidator = new StringPropertyValidator();
                providerValidator.setPropertyName(propertyName);
                providerValidator.setModelObject(this);
                providerValidator.setLength(128);
            }
            return providerValidator;
        }
        return super.getPropertyValidator(propertyName);
    }
    /**
     * Adds three names to the superclass collection, which must therefore be modifiable.
     */
    public Collection<String> getPropertyNames()
    {
        Collection<String> result = super.getPropertyNames();
        result.add(PROPERTY_USER_ID);
        result.add(PROPERTY_USER_NAME);
        result.add(PROPERTY_PROVIDER);
        return result;
    }
    @SuppressWarnings("unchecked")
    public Object getPropertyValue(String propertyName)
    {
        if (propertyName.equals(PROPERTY_USER_ID))
        {
            return userId;
        }
        if (propertyName.equals(PROPERTY_USER_NAME))
        {
            return userName;
        }
        if (propertyName.equals(PROPERTY_PROVIDER))
        {
            return provider;
        }
        return super.getPropertyValue(propertyName);
    }
    /**
     * A value of the wrong type throws ClassCastException before the setter runs. Matched names
     * return true, and others return the superclass result.
     */
    @SuppressWarnings("unchecked")
    public boolean setPropertyValue(String propertyName, Object propertyValue)
    {
        if (propertyName.equals(PROPERTY_USER_ID))
        {
            setUserId((ID<POType.Perf.User>) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_USER_NAME))
        {
            setUserName((String) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_PROVIDER))
        {
            setProvider((String) propertyValue);
            return true;
        }
        return super.setPropertyValue(propertyName, propertyValue);
    }
    public void clearLocalModificationState()
    {
        super.clearLocalModificationState();
        changedProperties = CollectionsFactory.newHashSet();
    }
    /**
     * Marks the property when either value is null or the values differ by equals. Setting "a"
     * over "a" is not recorded, but null over null is.
     */
    @Override
    protected void firePropertyChange(String propName, Object oldValue, Object newValue)
    {
        super.firePropertyChange(propName, oldValue, newValue);
        if((oldValue == null || newValue == null) || ! oldValue.equals(newValue))
        {
            setPropertyModified(propName, true);
        }
    }

    /**
     * Creates the set lazily. Passing false removes a single name.
     */
    protected void setPropertyModified ( String property, boolean modified )
    {
        if(changedProperties == null)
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
    public boolean isPropertyModified ( String property )
    {
        return (changedProperties != null && changedProperties.contains(property));
    }

    public void setRecordStateRecursively(int newState)
    {
        super.setRecordStateRecursively(newState);
    }
    public ID<POType.Perf.User> getUserId()
    {
        return userId;
    }
    /**
     * Each setter stores the old value first so the change event can report both values.
     */
    public void setUserId(ID<POType.Perf.User> newValue)
    {
        ID<POType.Perf.User> oldValue = this.userId;
        userId = newValue;
        firePropertyChange(PROPERTY_USER_ID, oldValue, newValue);
    }
    public String getUserName()
    {
        return userName;
    }
    public void setUserName(String newValue)
    {
        String oldValue = this.userName;
        userName = newValue;
        firePropertyChange(PROPERTY_USER_NAME, oldValue, newValue);
    }
    public String getProvider()
    {
        return provider;
    }
    public void setProvider(String newValue)
    {
        String oldValue = this.provider;
        provider = newValue;
        firePropertyChange(PROPERTY_PROVIDER, oldValue, newValue);
    }
    /**
     * Output looks like "userId(false) = null, userName(true) = …", followed by the superclass
     * string.
     */
    @Override
    public String toString()
    {
        StringBuilder buf = new StringBuilder();
        buf.append(PROPERTY_USER_ID + "(" + isPropertyModified(PROPERTY_USER_ID) + ") = " + userId);
        buf.append (", " + PROPERTY_USER_NAME + "(" + isPropertyModified(PROPERTY_USER_NAME) + ") = " + userName);
        buf.append (", " + PROPERTY_PROVIDER + "(" + isPropertyModified(PROPERTY_PROVIDER) + ") = " + provider);
        buf.append (", " + super.toString());
        return buf.toString();
    }
    /**
     * Adds one element per property in order, then the superclass content.
     */
    public void toXML(Element root)
    {
        root.addContent(createElementWithContent(PROPERTY_USER_ID, userId));
        root.addContent(createElementWithContent(PROPERTY_USER_NAME, userName));
        root.addContent(createElementWithContent(PROPERTY_PROVIDER, provider));
        super.toXML(root);
    }
    /**
     * userId is not copied, so the clone has no id. The versioning context is shared, and name and
     * provider are passed through setters, so change events fire on the clone.
     */
    public AbstractPO clonePO () throws AlraNoException
    {
        User cloning = new User();
        cloning.setVersioningContext(this.getVersioningContext());
        cloning.setUserName(userName);
        cloning.setProvider(provider);
        // The record state is set last, marking the clone as new after the setters have run.
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }
}
