package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.LocaleUtils;
import com.alvilin.client.persistence.UCAEventType;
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
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

public abstract class UCAEventTypeAutoGen extends AbstractRootPO<POType.UCAEventType> implements Serializable, NamedPO, DescribedPO, UnversionedPO, LocalizablePO  {

    public static final String PROPERTY_UCA_EVENT_TYPE_ID = "ucaEventTypeId";
    public static final String PROPERTY_NAME = "name";
    public static final String PROPERTY_DESCRIPTION = "description";

    protected ID<POType.UCAEventType> ucaEventTypeId;
    protected transient BigDecimalPropertyValidator ucaEventTypeIdValidator;
    protected String name;
    protected transient StringPropertyValidator nameValidator;
    protected String description;
    protected transient StringPropertyValidator descriptionValidator;
    protected Set<String> changedProperties;

    @Override
    public ID<POType.UCAEventType> getId() {
        return getUcaEventTypeId();
    }

    public void setId(ID<POType.UCAEventType> newValue) {
        setUcaEventTypeId(newValue);
    }

    /**
     * Performs validation of this PO by delegating to the superclass.
     *
     * @param validationErrors A collection to which validation errors are added.
     */
    @Override
    public void validate(Collection<ValidationError> validationErrors) {
        super.validate(validationErrors);
    }

    /**
     * Sets the versioning context by delegating to the superclass.
     * @param context The versioning context.
     */
    @Override
    public void setVersioningContext(VersioningContext context) {
        super.setVersioningContext(context);
    }

    /**
     * Returns a list of external dependencies.
     */
    public List<PODependency> getExternalDependencies()
    {
        List<PODependency> ret = CollectionsFactory.newArrayList();
        // The id passed here becomes the source id of every dependency found, and the empty string
        // is the starting location.
        internalFindDependencies(ucaEventTypeId, "", ret);
        return ret;
    }

    public String getRichDescription() {
        // Both description getters pass the raw stored text through a formatter; 3 selects the
        // rich form here and 0 the plain form used by getDescription().
        return getDescription(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.HTML));
    }
    public String getDescription(RichTextFormatter formatter) {
        return formatter.format(description);
    }

    public final POType getPOType()
    {
        return POType.UCAEventType;
    }

	/**
     * Finds the attachment dependencies referenced by the description and adds them to the provided List.
     * @param sourceId ID The id of the object under observation
     * @param location String The current location
     * @param l List The list of dependencies to add to
     */
	public void internalFindDependencies(ID sourceId, String location, List<PODependency> l)
    {
        // Dependencies come only from attachment links found in the description; name and id add
        // none.
        String temp = description;
        Map<ID<POType.ManagedAsset>, ID<POType.Branch>> attachments = DescriptionDependencyResolver.resolve(temp);
        if(attachments != null && attachments.size() > 0) {
            for(ID<POType.ManagedAsset> assetId : attachments.keySet()) {
                AttachmentReference reference;
                ID<POType.Branch> targetId = attachments.get(assetId);
                // With no branch mapped for an asset, the reference is built from the asset id
                // alone.
                if(targetId != null)
                    reference = new AttachmentReference( DependencyPath.EMPTY_PATH, assetId, targetId);
                else
                    reference = new AttachmentReference( DependencyPath.EMPTY_PATH, assetId);

                // The location identifies the asset inside the description, for example
                // "managedAsset:" plus the asset's external id plus "/attachmentRef".
                String newLocation = "managedAsset:" + ID.toExternalString(assetId) + "/attachmentRef";
				PODependency dependency = new PODependency(sourceId, newLocation, reference);
                l.add(dependency);
			}
		}
	}

	/**
     * Updates managed asset links in the description according to the given dependency updates.
     */
	public boolean updateExternalDependencies(Map<Reference , Reference> dependencyUpdates)
    {
        boolean rc = false;

        //Checking the rich description.
        String temp = description;

        String updatedDoc = temp;
        Map<ID<POType.ManagedAsset>, ID<POType.Branch>> attachments = null;

        //Collecting the managed asset updates from the dependencyUpdates map
        Map<Reference , Reference> managedFileDependencyUpdates = new HashMap<Reference , Reference>();
       
        Set keys = dependencyUpdates.keySet();
        for (Object thisKey : keys) {
            if (thisKey instanceof Reference && POType.ManagedAsset.equals(((Reference)thisKey).getType())) {
                // Skips an entry only when the key is mapped to the very same object; a key mapped
                // to an equal but distinct Reference is still passed on for rewriting.
                if(thisKey != dependencyUpdates.get(thisKey))
                managedFileDependencyUpdates.put((Reference) thisKey, dependencyUpdates.get(thisKey));
            }
        }

        // The description is parsed for attachments only when at least one managed asset reference
        // is being remapped, so unrelated updates leave the text untouched.
        if (managedFileDependencyUpdates != null && !managedFileDependencyUpdates.isEmpty()) {
            attachments = DescriptionDependencyResolver.resolve(temp);
            if(attachments != null && !attachments.isEmpty())
                updatedDoc = DescriptionDependencyResolver.updateManagedAssetLinks(managedFileDependencyUpdates, temp, this);
        }
        // Returns true only when the rewritten text differs from the stored description; a null
        // result from the link rewriter leaves the description as it was.
        if(updatedDoc != null && !updatedDoc.equals(temp)) {
            //Only update the description if it actually changed
            description = updatedDoc;
            rc = true;
        }
        return rc;
    }

    /**
     * Returns the Validator implementation associated with the specified property name.
     *
     * @param propertyName The name of the property with which the returned validator object is associated.
     * @return The Validator implementation.
     */
    @Override
    public TWPropertyValidator getPropertyValidator(String propertyName) {
        // Validators are created lazily, one per property, and kept in transient fields, so after
        // deserialization they are rebuilt on first request.
        if (propertyName.equals("ucaEventTypeId")) {
            if (ucaEventTypeIdValidator == null) {
                ucaEventTypeIdValidator = new BigDecimalPropertyValidator();
                ucaEventTypeIdValidator.setPropertyName(propertyName);
                ucaEventTypeIdValidator.setModelObject(this);
            }
            return ucaEventTypeIdValidator;
        } else if (propertyName.equals("name")) {
            if (nameValidator == null) {
                nameValidator = new StringPropertyValidator();
                nameValidator.setPropertyName(propertyName);
                nameValidator.setModelObject(this);
                // Names are checked against a 64-character limit; the description has no length
                // limit set here.
                nameValidator.setLength(64);
            }
            return nameValidator;
        } else if (propertyName.equals("description")) {
            if (descriptionValidator == null) {
                descriptionValidator = new StringPropertyValidator();
                descriptionValidator.setPropertyName(propertyName);
                descriptionValidator.setModelObject(this);
            }
            return descriptionValidator;
        }
        return super.getPropertyValidator(propertyName);
    }

    /**
     * Returns the names of all properties associated with this PO.
     *
     * @return A collection of property names.
     */
    @Override
    public Collection<String> getPropertyNames() {
        // This adds to the list returned by the superclass, so the order is the superclass names
        // first, then the id, name and description.
        Collection<String> result = super.getPropertyNames();
        result.add("ucaEventTypeId");
        result.add("name");
        result.add("description");
        return result;
    }

    /**
     * Returns the value of the specified property.
     *
     * @param propertyName The name of the property whose value is being retrieved.
     * @return The value of the specified property (may be null).
     */
    @Override
    public Object getPropertyValue(String propertyName) {
        if (propertyName.equals("ucaEventTypeId")) {
            return ucaEventTypeId;
        } else if (propertyName.equals("name")) {
            // A localized value for the current user's locale takes precedence; the stored field
            // is returned only when no localized string exists.
            String nameNL = getPropertyValue(propertyName, LocaleUtils.getCurrentUserLocale());
            if(nameNL!=null) {
                return nameNL;
            }
            return name;
        } else if (propertyName.equals("description")) {
            String descriptionNL = getPropertyValue(propertyName, LocaleUtils.getCurrentUserLocale());
            if(descriptionNL!=null) {
                return descriptionNL;
            }
            return description;
        }
        return super.getPropertyValue(propertyName);
    }

    /**
     * Returns the value of the specified property.
     *
     * @param propertyName The name of the property whose value is being retrieved.
     * @param locale - Locale
     * @return The value of the specified property (may be null).
     */
    @Override
    public String getPropertyValue(String propertyName, Locale locale) {
        if (propertyName.equals("name")) {
            // The localization key is the external form of this object's id followed by ".name",
            // so lookups depend on the id having been set.
            return LibraryNLS.getString(ID.toExternalString(getId()) + ".name", locale);
        } else if (propertyName.equals("description")) {
            return LibraryNLS.getString(ID.toExternalString(getId()) + ".description", locale);
        }
        return super.getPropertyValue(propertyName, locale);
    }

    /**
     * Sets the value of the specified property.
     *
     * @param propertyName The name of the property whose value should be set.
     * @param propertyValue The value to assign to the property.
     * @return true, if the propertyValue was actually set; otherwise, false.
     */
    @Override
    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if (propertyName.equals("ucaEventTypeId")) {
            // The unchecked cast throws ClassCastException when a value of another type is passed
            // for one of these three properties.
            setUcaEventTypeId((ID<POType.UCAEventType>) propertyValue);
            return true;
        } else if (propertyName.equals("name")) {
            setName((String) propertyValue);
            return true;
        } else if (propertyName.equals("description")) {
            setDescription((String) propertyValue);
            return true;
        }
        return super.setPropertyValue(propertyName, propertyValue);
    }

    /**
     * Clears the local modification state, including the set of changed properties.
     */
    @Override
    public void clearLocalModificationState() {
        super.clearLocalModificationState();
        // A fresh set replaces the old one rather than clearing it, so after this call every
        // isPropertyModified check returns false.
        changedProperties = CollectionsFactory.newHashSet();
    }

    /**
     * Fires the property change and marks the property as modified unless the value is unchanged.
     */
    @Override
    protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
        super.firePropertyChange(propName, oldValue, newValue);
        // Only a pair of equal non-null values counts as unchanged. Setting null over null, or
        // switching between null and a value, still marks the property as modified.
        if (oldValue != null && newValue != null && oldValue.equals(newValue))
            return;
        setPropertyModified(propName, true);
    }

    protected void setPropertyModified(String property, boolean modified) {
        // The set is created on first use because it may be null before the first change or after
        // deserialization.
        if (changedProperties == null)
            changedProperties = CollectionsFactory.newHashSet();

        if (modified) {
            changedProperties.add(property);
        } else {
            changedProperties.remove(property);
        }
    }

    public boolean isPropertyModified(String property) {
        // A null set means no property has been modified.
        return changedProperties != null && changedProperties.contains(property);
    }

    @Override
    public void setRecordStateRecursively(int newState) {
        super.setRecordStateRecursively(newState);
    }
    
    // Property Accessors and Mutators

    public ID<POType.UCAEventType> getUcaEventTypeId() { 
        return ucaEventTypeId; 
    }

    public void setUcaEventTypeId(ID<POType.UCAEventType> newValue) {
        ID oldValue = ucaEventTypeId;
        ucaEventTypeId = newValue;
        firePropertyChange(PROPERTY_UCA_EVENT_TYPE_ID, oldValue, newValue);
    }

    @Override
    public String getName() { 
        return name; 
    }

    @Override
    public void setName(String newValue) {
        // The superclass is given the new name before the local field changes and the event is
        // fired.
        super.setName(newValue);
        String oldValue = name;
        name = newValue;
        firePropertyChange(PROPERTY_NAME, oldValue, newValue);
    }

    public String getDescription() {
        return getDescription(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.PLAIN_TEXT));
    }

    public void setDescription(String newValue) {
        String oldValue = description;
        // While the object is loaded, the incoming text is run through formatter 2 before it is
        // stored, and the change event carries the stored text, not the raw argument. When not
        // loaded, the value is stored as given.
        if(loaded) {
            description = RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.STORAGE).format(newValue);
        } else {
            description = newValue;
        }
        // The old value is read before any formatting takes place, so the event compares the
        // previous stored text with the new stored text.
        firePropertyChange(PROPERTY_DESCRIPTION, oldValue, description);
    }

    @Override
    public String toString() {
        StringBuilder buf = new StringBuilder();
        buf.append("ucaEventTypeId(" + isPropertyModified("ucaEventTypeId") + ") = " + this.ucaEventTypeId );
        buf.append(", name(" + isPropertyModified("name") + ") = " + this.name );
        buf.append(", description(" + isPropertyModified("description") + ") = " + this.description );
        buf.append(", " + super.toString());
        return buf.toString();
    }

    @Override
    public void toXML(Element root) {
        root.addContent(createElementWithContent(PROPERTY_UCA_EVENT_TYPE_ID, this.ucaEventTypeId));
        root.addContent(createElementWithContent(PROPERTY_NAME, this.name));
        root.addContent(createElementWithContent(PROPERTY_DESCRIPTION, this.description));
        // The fields of this class are written before those of the superclass.
        super.toXML(root);
    }

    public AbstractPO clonePO() throws AlraNoException {
        // The copy receives the name, the description and the versioning context but not the id,
        // so it becomes a separate record.
        UCAEventType cloning = new UCAEventType();
        cloning.setVersioningContext(this.getVersioningContext());
        cloning.setName(this.name);
        // The description is already in stored form; if the clone is loaded it goes through
        // formatter 2 once more in setDescription.
        cloning.setDescription(this.description);
        // Record state 1 is applied after the setters, so it is the final state of the clone.
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }

}
