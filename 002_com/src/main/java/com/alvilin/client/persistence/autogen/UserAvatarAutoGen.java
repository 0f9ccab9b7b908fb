/*
 * Holds a persistent user avatar: a user identifier and the avatar image as raw bytes, where the
 * user identifier also serves as the object's ID. Values are read and written either through typed
 * getters and setters or through the name-keyed getPropertyValue and setPropertyValue, which call
 * the same setters. Every setter reports through firePropertyChange, which adds the property name
 * to changedProperties unless old and new values are both non-null and equal.
 * clearLocalModificationState empties that record. The object reports no external dependencies,
 * and export writes the user identifier as one element.
 */
package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.UserAvatar;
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
import com.alvilin.expimp.ExportImportContext;
import com.alvilin.expimp.ExportImportException;
import com.alvilin.expimp.ExportImportUtil;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

/**
 * Generated abstract class for <code>UserAvatar</code>.
 */
public abstract class UserAvatarAutoGen extends AbstractRootPO<POType.UserAvatar> implements Serializable, UnversionedPO
{
    /**
     * The ID is the userId field itself, so getId and setId read and write userId, and a change
     * made through setId is tracked under the userId property name.
     */
    @Override
    public ID<POType.UserAvatar> getId()
    {
        return getUserId();
    }

    public void setId(ID<POType.UserAvatar> newValue)
    {
        setUserId(newValue);
    }

    @Override
    public void validate(Collection<ValidationError> validationErrors)
    {
        super.validate(validationErrors);
    }

    public void setVersioningContext(VersioningContext context)
    {
        super.setVersioningContext(context);
    }

    /**
     * Creates a new list and passes it to internalFindDependencies with an empty location; that
     * method adds nothing here, so the result is always an empty list.
     */
    public List<PODependency> getExternalDependencies()
    {
        List<PODependency> ret = CollectionsFactory.newArrayList();
        internalFindDependencies(userId, "", ret);
        return ret;
    }

    public final POType getPOType()
    {
        return POType.UserAvatar;
    }

    public void internalFindDependencies(ID sourceId, String location, List<PODependency> dependencies)
    {
    }

    /**
     * Always returns false and leaves the given map untouched.
     */
    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates)
    {
        return false;
    }
    public static final String PROPERTY_USER_ID = "userId";
    public static final String PROPERTY_USER_AVATAR_IMAGE = "userAvatarImage";
    public static final String TAG_USER_ID = "userId";
    public static final String TAG_USER_AVATAR_IMAGE = "userAvatarImage";

    protected ID<POType.UserAvatar> userId;
    /**
     * Created lazily by getPropertyValidator; being transient it is not serialized and is rebuilt
     * on the first request after deserialization.
     */
    protected transient BigDecimalPropertyValidator userIdValidator;
    protected byte[] userAvatarImage;
    /**
     * Names of properties changed since the last clearLocalModificationState; it stays null until
     * the first change, and isPropertyModified treats null as nothing modified.
     */
    protected Set<String> changedProperties;

    /**
     * Only userId gets a validator here; the image and any other name go to the superclass. The
     * validator is built once, bound to this object and the property name, then reused. A null
     * propertyName throws NullPointerException at equals.
     */
    @Override
    public TWPropertyValidator getPropertyValidator(String propertyName)
    {
        if (propertyName.equals(PROPERTY_USER_ID)) {
            if (userIdValidator == null) {
                userIdValidator = new BigDecimalPropertyValidator();
                userIdValidator.setPropertyName(propertyName);
                userIdValidator.setModelObject(this);
            }
            return userIdValidator;
        }
        return super.getPropertyValidator(propertyName);
    }

    /**
     * Adds this class's two names after whatever the superclass collection already holds.
     */
    @Override
    public Collection<String> getPropertyNames()
    {
        Collection<String> result = super.getPropertyNames();
        result.add(PROPERTY_USER_ID);
        result.add(PROPERTY_USER_AVATAR_IMAGE);
        return result;
    }

    @Override
    public Object getPropertyValue(String propertyName)
    {
        if (propertyName.equals(PROPERTY_USER_ID)) { return userId; }
        else if (propertyName.equals(PROPERTY_USER_AVATAR_IMAGE)) { return userAvatarImage; }
        return super.getPropertyValue(propertyName);
    }

    /**
     * Returns true when the name belongs to this class, otherwise the superclass decides; a value
     * of the wrong class throws ClassCastException at the cast.
     */
    @Override
    public boolean setPropertyValue(String propertyName, Object propertyValue)
    {
        if (propertyName.equals(PROPERTY_USER_ID)) { setUserId((ID<POType.UserAvatar>)propertyValue); return true; }
        else if (propertyName.equals(PROPERTY_USER_AVATAR_IMAGE)) { setUserAvatarImage((byte[])propertyValue); return true; }
        return super.setPropertyValue(propertyName, propertyValue);
    }

    /**
     * Replaces the set with a new empty one, so afterwards isPropertyModified returns false for
     * every name.
     */
    @Override
    public void clearLocalModificationState()
    {
        super.clearLocalModificationState();
        changedProperties = CollectionsFactory.newHashSet();
    }

    /**
     * The superclass is notified on every call, even when nothing changed. Example: null to null
     * still counts as a change; for byte arrays equals compares identity, so a new array with
     * identical bytes is also marked modified.
     */
    @Override
    protected void firePropertyChange(String propName, Object oldValue, Object newValue)
    {
        super.firePropertyChange(propName, oldValue, newValue);
        if (oldValue != null && newValue != null && oldValue.equals(newValue)) { return; }
        setPropertyModified(propName, true);
    }

    /**
     * Passing false removes the name, so a property can be marked unmodified without clearing the
     * others.
     */
    protected void setPropertyModified(String property, boolean modified)
    {
        if (changedProperties == null) {
        changedProperties = CollectionsFactory.newHashSet();
        }
        if (modified) { changedProperties.add(property); } else { changedProperties.remove(property); }
    }

    public boolean isPropertyModified(String property)
    {
        return changedProperties != null && changedProperties.contains(property);
    }

    @Override
    public void setRecordStateRecursively(int newState)
    {
        super.setRecordStateRecursively(newState);
    }

    public ID<POType.UserAvatar> getUserId()
    {
        return userId;
    }

    public void setUserId(ID<POType.UserAvatar> newValue)
    {
        ID oldValue = userId;
        userId = newValue;
        firePropertyChange(PROPERTY_USER_ID, oldValue, newValue);
    }

    public byte[] getUserAvatarImage()
    {
        return userAvatarImage;
    }

    public void setUserAvatarImage(byte[] newValue)
    {
        byte[] oldValue = userAvatarImage;
        userAvatarImage = newValue;
        firePropertyChange(PROPERTY_USER_AVATAR_IMAGE, oldValue, newValue);
    }

    /**
     * Any exception while building the element is rethrown through
     * ExportImportException.asExportImportException.
     */
    public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException
    {
        try  {
            element.addContent(ExportImportUtil.exportToElement(TAG_USER_ID, getUserId()));
        }
        catch (Exception e)  {
            throw ExportImportException.asExportImportException (e);
        }
    }

    public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException
    {
    }

    /**
     * Each part has the form name(modifiedFlag) = value, for example userId(true) = ..., followed
     * by the superclass text after a comma.
     */
    @Override
    public String toString()
    {
        StringBuilder buf = new StringBuilder();
        buf.append(PROPERTY_USER_ID + "(" + isPropertyModified(PROPERTY_USER_ID) + ") = " + userId);
        buf.append(", " + PROPERTY_USER_AVATAR_IMAGE + "(" + isPropertyModified(PROPERTY_USER_AVATAR_IMAGE) + ") = " + userAvatarImage);
        buf.append(", " + super.toString());
        return buf.toString();
    }

    /**
     * Each field becomes a child element named after its property constant; the superclass
     * elements are appended last.
     */
    public void toXML(Element root)
    {
        root.addContent(createElementWithContent(PROPERTY_USER_ID, userId));
        root.addContent(createElementWithContent(PROPERTY_USER_AVATAR_IMAGE, userAvatarImage));
        super.toXML(root);
    }

    /**
     * The copy gets the same versioning context and the same image array reference, but no userId,
     * so it has no ID until one is set. It is marked RECORD_STATE_NEW.
     */
    public AbstractPO clonePO()
        throws AlraNoException
    {
        UserAvatar cloning = new UserAvatar();
        cloning.setVersioningContext(getVersioningContext());
        cloning.setUserAvatarImage(userAvatarImage);
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    } 
}
