/*
 * Persistent record for a capability type with an id, a config id, a name, a rich-text description
 * and an isOptional flag. Every typed setter stores its value and then calls firePropertyChange,
 * which records the property in changedProperties unless the old and new values are non-null and
 * equal. Name and description are read by property name through a localized lookup keyed on the
 * object's external id, and they fall back to the stored field when no translation exists. The
 * description is parsed for embedded managed-asset attachments: internalFindDependencies reports
 * them as dependencies, and updateExternalDependencies rewrites their links when those assets are
 * remapped. toString, toXML and clonePO read the stored fields directly, and clonePO builds a new
 * CapabilityType without the id.
 */
package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.LocaleUtils;
import com.alvilin.client.persistence.CapabilityType;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.AbstractRootPO;
import com.alvilin.client.persistence.common.AttachmentReference;
import com.alvilin.client.persistence.common.DependencyPath;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.LibraryNLS;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.mixin.DescribedPO;
import com.alvilin.client.persistence.common.mixin.LocalizablePO;
import com.alvilin.client.persistence.common.mixin.NamedPO;
import com.alvilin.client.persistence.common.mixin.UnversionedPO;
import com.alvilin.client.persistence.common.validator.BigDecimalPropertyValidator;
import com.alvilin.client.persistence.common.validator.BooleanPropertyValidator;
import com.alvilin.client.persistence.common.validator.StringPropertyValidator;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.utility.richtext.DescriptionDependencyResolver;
import com.alvilin.utility.richtext.RichTextFormatter;
import com.alvilin.utility.richtext.RichTextFormatterFactory;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

public abstract class CapabilityTypeAutoGen extends AbstractRootPO<POType.CapabilityType>
                                            implements Serializable, NamedPO, DescribedPO, UnversionedPO, LocalizablePO
{
    public static final String PROPERTY_CAPABILITY_TYPE_ID = "capabilityTypeId";
    public static final String PROPERTY_CAPABILITY_CONFIG_ID = "capabilityConfigId";
    public static final String PROPERTY_NAME = "name";
    public static final String PROPERTY_DESCRIPTION = "description";
    public static final String PROPERTY_IS_OPTIONAL = "isOptional";

    /**
     * Doubles as the object's id through getId and setId, and is checked by a BigDecimal
     * validator.
     */
    protected ID<POType.CapabilityType> capabilityTypeId;
    protected transient BigDecimalPropertyValidator capabilityTypeIdValidator;

    protected String capabilityConfigId;
    protected transient StringPropertyValidator capabilityConfigIdValidator;

    protected String name;
    protected transient StringPropertyValidator nameValidator;

    /**
     * Holds the description in stored form; readers receive a formatted copy through
     * getDescription and its variants.
     */
    protected String description;
    protected transient StringPropertyValidator descriptionValidator;

    protected boolean isOptional;
    protected transient BooleanPropertyValidator isOptionalValidator;

    /**
     * Names of properties changed since the last clearLocalModificationState; null is read as no
     * changes.
     */
    protected Set<String> changedProperties;

    /**
     * Returns the capabilityTypeId.
     * @return the id
     */
    public ID<POType.CapabilityType> getId()
    {
        return getCapabilityTypeId();
    }

    /**
     * Sets the id of this object.
     * @param newValue the new id value
     */
    public void setId(ID<POType.CapabilityType> newValue)
    {
        // The id is set through setCapabilityTypeId, so a change of id is tracked like any other
        // property.
        setCapabilityTypeId(newValue);
    }

    public void validate(Collection<ValidationError> validationErrors)
    {
        super.validate(validationErrors);
    }

    public void setVersioningContext(VersioningContext context)
    {
        super.setVersioningContext(context);
    }

    public List<PODependency> getExternalDependencies()
    {
        List<PODependency> ret = CollectionsFactory.newArrayList();
        // Uses capabilityTypeId as the source of every dependency found; the empty location
        // argument is not used by internalFindDependencies.
        internalFindDependencies(capabilityTypeId, "", ret);
        return ret;
    }

    /**
     * get a rich-text formatted copy of the description.
     * @return a String string.
     */
    public String getRichDescription()
    {
        // Formats the stored description with the HTML formatter; getDescription() does the same
        // with the plain-text formatter.
        return getDescription(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.HTML));
    }

    /**
     * get a reformatted copy of the description using the specified formatter.
     * @param formatter - the formatter to apply.
     * @return a String string.
     */
    public String getDescription(RichTextFormatter formatter)
    {
        // Works on the raw stored text, not on the localized value returned by getPropertyValue.
        return formatter.format(this.description);
    }

    public final POType getPOType()
    {
        return POType.CapabilityType;
    }

    public void internalFindDependencies(ID sourceId, String location, List<PODependency> l)
    {
        String temp = this.description;
        // Maps each managed asset linked from the description to a branch id, which may be null; a
        // null or empty map adds no dependencies.
        Map<ID<POType.ManagedAsset>,ID<POType.Branch>> attachments = DescriptionDependencyResolver.resolve(temp);
        if (attachments!= null && attachments.size() > 0){
            for (ID<POType.ManagedAsset> assetId : attachments.keySet())
            {
                AttachmentReference reference;
                ID<POType.Branch> targetId = attachments.get(assetId);
                // An attachment that names a branch keeps it as the reference target; without one,
                // the reference holds only the asset id.
                if (targetId != null)
                {
                    reference = new AttachmentReference(DependencyPath.EMPTY_PATH, assetId, targetId);
                }
                else
                {
                    reference = new AttachmentReference(DependencyPath.EMPTY_PATH, assetId);
                }
                // Each dependency's location names its asset, in the form managedAsset:<external
                // asset id>/attachmentRef, so two attachments yield two distinct locations.
                String newLocation = "managedAsset:" + ID.toExternalString(assetId) + "/attachmentRef";
                PODependency dependency = new PODependency(sourceId, newLocation, (Reference) (Object) reference);
                l.add(dependency);
            }
        }
    }

    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates)
    {
        // Returns true only when the description text actually changes.
        boolean rc = false;
        String temp = this.description;
        String updatedDoc = temp;

        Map<ID<POType.ManagedAsset>,ID<POType.Branch>> attachments = null;

        //keep only the changed managed asset references
        Map<Reference, Reference> managedFileDependencyUpdates = new HashMap<Reference, Reference>();

        // Keeps only remappings whose key is a managed-asset Reference and whose value is a
        // different object; the test is identity, not equals, and references of every other type
        // are ignored.
        for (Iterator iterator = dependencyUpdates.keySet().iterator(); iterator.hasNext();)
        {
            Object thisKey = iterator.next();
            if (thisKey instanceof Reference &&
                POType.ManagedAsset.equals(((Reference) thisKey).getType()))
            {
                if (thisKey != dependencyUpdates.get(thisKey)) {
                    managedFileDependencyUpdates.put((Reference)thisKey, dependencyUpdates.get(thisKey));
                }
            }
        }

        if (managedFileDependencyUpdates != null && !managedFileDependencyUpdates.isEmpty()) {
            // The description is parsed only when at least one asset remapping is left, and links
            // are rewritten only when it actually holds attachments.
            attachments = DescriptionDependencyResolver.resolve(temp);

            if (attachments != null && !attachments.isEmpty()) {
                  updatedDoc = DescriptionDependencyResolver.updateManagedAssetLinks(managedFileDependencyUpdates, temp, this);
            }
        }

        // A null result or unchanged text leaves the description as it is.
        if (updatedDoc != null && !updatedDoc.equals(temp))
        {
            // Assigned directly rather than through setDescription, so no property change is
            // fired, description is not added to changedProperties and no storage formatting is
            // applied.
            this.description = updatedDoc;
            rc = true;
        }

        return rc;
    }

    public TWPropertyValidator getPropertyValidator(String propertyName)
    {
            // Each validator is created once per object on first request; the transient fields are
            // rebuilt after deserialization.
            if (propertyName.equals(PROPERTY_CAPABILITY_TYPE_ID))
        {
            if (capabilityTypeIdValidator == null)
            {
                capabilityTypeIdValidator = new BigDecimalPropertyValidator();
                capabilityTypeIdValidator.setPropertyName(propertyName);
                capabilityTypeIdValidator.setModelObject(this);
                            }
            return capabilityTypeIdValidator;
        }
        else if (propertyName.equals(PROPERTY_CAPABILITY_CONFIG_ID))
        {
            if (capabilityConfigIdValidator == null)
            {
                capabilityConfigIdValidator = new StringPropertyValidator();
                capabilityConfigIdValidator.setPropertyName(propertyName);
                capabilityConfigIdValidator.setModelObject(this);
                                    // Config id and name are capped at 64; description has no
                                    // length set here.
                                    capabilityConfigIdValidator.setLength(64);
                            }
            return capabilityConfigIdValidator;
        }
        else if (propertyName.equals(PROPERTY_NAME))
        {
            if (nameValidator == null)
            {
                nameValidator = new StringPropertyValidator();
                nameValidator.setPropertyName(propertyName);
                nameValidator.setModelObject(this);
                                    nameValidator.setLength(64);
                            }
            return nameValidator;
        }
        else if (propertyName.equals(PROPERTY_DESCRIPTION))
        {
            if (descriptionValidator == null)
            {
                descriptionValidator = new StringPropertyValidator();
                descriptionValidator.setPropertyName(propertyName);
                descriptionValidator.setModelObject(this);
                            }
            return descriptionValidator;
        }
        else if (propertyName.equals(PROPERTY_IS_OPTIONAL))
        {
            if (isOptionalValidator == null)
            {
                isOptionalValidator = new BooleanPropertyValidator();
                isOptionalValidator.setPropertyName(propertyName);
                isOptionalValidator.setModelObject(this);
                            }
            return isOptionalValidator;
        }
        else
        {
            // Property names not handled above, including unknown ones, go to the superclass.
            return super.getPropertyValidator(propertyName);
        }
    }

    public Collection<String> getPropertyNames()
    {
        // Appends this class's five names, id first, to the collection the superclass returns.
        Collection<String> result = super.getPropertyNames();
        result.add(PROPERTY_CAPABILITY_TYPE_ID);
        result.add(PROPERTY_CAPABILITY_CONFIG_ID);
        result.add(PROPERTY_NAME);
        result.add(PROPERTY_DESCRIPTION);
        result.add(PROPERTY_IS_OPTIONAL);
        return result;
    }

    @Override
    public Object getPropertyValue(String propertyName)
    {
        if (propertyName.equals(PROPERTY_CAPABILITY_TYPE_ID))
        {
            return capabilityTypeId;
        }
        else if (propertyName.equals(PROPERTY_CAPABILITY_CONFIG_ID))
        {
            return capabilityConfigId;
        }
        else if (propertyName.equals(PROPERTY_NAME))
        {
            // A translation for the current user's locale takes priority; the stored name is
            // returned only when the lookup gives null.
            String nameNL = getPropertyValue(propertyName, LocaleUtils.getCurrentUserLocale());
            if (nameNL != null)
            {
                return nameNL;
            }
            else
            {
                return name;
            }
        }
        else if (propertyName.equals(PROPERTY_DESCRIPTION))
        {
            String descriptionNL = getPropertyValue(propertyName, LocaleUtils.getCurrentUserLocale());
            if (descriptionNL != null)
            {
                return descriptionNL;
            }
            else
            {
                // The fallback is the raw stored description, not the plain-text form that
                // getDescription() returns.
                return description;
            }
        }
        else if (propertyName.equals(PROPERTY_IS_OPTIONAL))
        {
            // Boxes the flag so callers always get a Boolean object, never null.
            return (isOptional ? Boolean.TRUE : Boolean.FALSE);
        }
        else
        {
            return super.getPropertyValue(propertyName);
        }
    }

    @Override
    public String getPropertyValue(String propertyName, Locale locale)
    {
        if (propertyName.equals(PROPERTY_NAME))
        {
            // The key is the external form of the id followed by ".name": for an id whose external
            // string is S, the key is S.name.
            return LibraryNLS.getString(ID.toExternalString(getId()) + "." + PROPERTY_NAME, locale);
        }
        else if (propertyName.equals(PROPERTY_DESCRIPTION))
        {
            // Built the same way as the name key, ending in ".description".
            return LibraryNLS.getString(ID.toExternalString(getId()) + "." + PROPERTY_DESCRIPTION, locale);
        }
        else
        {
            return super.getPropertyValue(propertyName, locale);
        }
    }

    public boolean setPropertyValue(String propertyName, Object propertyValue)
    {
        if (propertyName.equals(PROPERTY_CAPABILITY_TYPE_ID))
        {
            // Unchecked casts: a value of the wrong type fails with ClassCastException before any
            // field changes.
            setCapabilityTypeId((ID<POType.CapabilityType>)propertyValue);
            return true;
        }
        else if (propertyName.equals(PROPERTY_CAPABILITY_CONFIG_ID))
        {
            setCapabilityConfigId((String)propertyValue);
            return true;
        }
        else if (propertyName.equals(PROPERTY_NAME))
        {
            setName((String)propertyValue);
            return true;
        }
        else if (propertyName.equals(PROPERTY_DESCRIPTION))
        {
            setDescription((String)propertyValue);
            return true;
        }
        else if (propertyName.equals(PROPERTY_IS_OPTIONAL))
        {
            // The Boolean is unboxed for setIsOptional, so a null value throws
            // NullPointerException and leaves the flag unchanged.
            setIsOptional((Boolean)propertyValue);
            return true;
        }
        else
        {
            return super.setPropertyValue(propertyName, propertyValue);
        }
    }

    public void clearLocalModificationState()
    {
        super.clearLocalModificationState();
        // Runs after the superclass reset and swaps in a fresh empty set, so no property reads as
        // modified until the next change.
        changedProperties = CollectionsFactory.newHashSet();
    }

    protected void firePropertyChange(String propName, Object oldValue, Object newValue)
    {
        super.firePropertyChange(propName, oldValue, newValue);

        // Only a pair of equal non-null values is skipped; null to null is still marked modified.
        if (oldValue != null && newValue != null)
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
        // A set that has never been created means nothing is modified yet.
        return (changedProperties == null ? false : changedProperties.contains(property));
    }

    public void setRecordStateRecursively(int newState)
    {
        super.setRecordStateRecursively(newState);
    }


    /**
     * Retrieve the value for capabilityTypeId.
     * @return the current value
     */
    public ID<POType.CapabilityType> getCapabilityTypeId()
    {
        return capabilityTypeId;
    }

    /**
     * Set a value for capabilityTypeId.
     * @param newValue the new value.
     */
    public void setCapabilityTypeId(ID<POType.CapabilityType> newValue)
    {
        ID<POType.CapabilityType> oldValue = capabilityTypeId;
        capabilityTypeId = newValue;
        firePropertyChange(PROPERTY_CAPABILITY_TYPE_ID, oldValue, newValue);
    }

    /**
     * Retrieve the value for capabilityConfigId.
     * @return the current value
     */
    public String getCapabilityConfigId()
    {
        return capabilityConfigId;
    }

    /**
     * Set a value for capabilityConfigId.
     * @param newValue the new value.
     */
    public void setCapabilityConfigId(String newValue)
    {
        String oldValue = capabilityConfigId;
        capabilityConfigId = newValue;
        firePropertyChange(PROPERTY_CAPABILITY_CONFIG_ID, oldValue, newValue);
    }

    /**
     * Retrieve the value for name.
     * @return the current value
     */
    public String getName()
    {
        return name;
    }

    /**
     * Set a value for name.
     * @param newValue the new value.
     */
    public void setName(String newValue)
    {
        // The superclass receives the new name before the local field changes and the change is
        // fired.
        super.setName(newValue);
        String oldValue = name;
        name = newValue;
        firePropertyChange(PROPERTY_NAME, oldValue, newValue);
    }

    /**
     * Retrieve the value for description.
     * @return the current value
     */
    public String getDescription()
    {
        // Returns the stored description formatted as plain text; use getRichDescription for HTML
        // or getDescription(formatter) for another format.
        return getDescription(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.PLAIN_TEXT));
    }


    /**
     * Set a value for description.
     * @param newValue the new value.
     */
    public void setDescription(String newValue)
    {
        String oldValue = description;
        // Once the inherited loaded flag is set, incoming text is converted to the storage format;
        // before that it is stored as given.
        if (loaded)
        {
            description = RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.STORAGE).format(newValue);
        }
        else
        {
            description = newValue;
        }
        // Fires with the stored value rather than the argument, so the equality check compares two
        // stored forms.
        firePropertyChange(PROPERTY_DESCRIPTION, oldValue, description);
    }

    /**
     * Retrieve the value for isOptional.
     * @return the current value
     */
    public boolean getIsOptional()
    {
        return this.isOptional;
    }

    /**
     * Set a value for isOptional.
     * @param newValue the new value.
     */
    public void setIsOptional(boolean newValue)
    {
        // Boxing the old value lets firePropertyChange compare the values with equals, so false
        // over false records no change.
        Boolean oldValue = isOptional;
        isOptional = newValue;
        firePropertyChange(PROPERTY_IS_OPTIONAL, oldValue, isOptional);
    }

    public String toString()
    {
        StringBuilder buf = new StringBuilder();
        // Each entry reads name(modified) = value; description is shown in stored form.
        buf.append("capabilityTypeId(" + isPropertyModified(PROPERTY_CAPABILITY_TYPE_ID) + ") = " + capabilityTypeId);
        buf.append(", capabilityConfigId(" + isPropertyModified(PROPERTY_CAPABILITY_CONFIG_ID) + ") = " + capabilityConfigId);
        buf.append(", name(" + isPropertyModified(PROPERTY_NAME) + ") = " + name);
        buf.append(", description(" + isPropertyModified(PROPERTY_DESCRIPTION) + ") = " + description);
        buf.append(", isOptional(" + isPropertyModified(PROPERTY_IS_OPTIONAL) + ") = " + isOptional);

        buf.append(", " + super.toString());
        return buf.toString();
    }

    public void toXML(Element root)
    {
        root.addContent(createElementWithContent(PROPERTY_CAPABILITY_TYPE_ID, capabilityTypeId));
        root.addContent(createElementWithContent(PROPERTY_CAPABILITY_CONFIG_ID, capabilityConfigId));
        root.addContent(createElementWithContent(PROPERTY_NAME, name));
        // Writes the stored description as it is, without any formatter.
        root.addContent(createElementWithContent(PROPERTY_DESCRIPTION, description));
        root.addContent(createElementWithContent(PROPERTY_IS_OPTIONAL, isOptional));

        super.toXML(root);
    }

    /**
     * create a copy of the object's properties, without its id
     * @return - the cloned object
     */
    public AbstractPO clonePO() throws AlraNoException
    {
        // The copy receives the config id, name, description and flag, but not capabilityTypeId,
        // so it has no id.
        CapabilityType cloning = new CapabilityType();
        cloning.setVersioningContext(getVersioningContext());
        cloning.setCapabilityConfigId(capabilityConfigId);
        cloning.setName(name);
        // Passes the stored form; setDescription on the copy converts it again only when the
        // copy's loaded flag is set.
        cloning.setDescription(description);
        cloning.setIsOptional(isOptional);
        // Set last so the copy is a new record, whatever the setters above did to its state.
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }
}
