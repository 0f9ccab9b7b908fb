/*
 * Persistent model object for an environment type, holding an id, a name and a rich-text
 * description. Generic access by property name (getPropertyValue, setPropertyValue,
 * getPropertyValidator) dispatches on the PROPERTY_ constants and hands any other name to the
 * superclass. Every typed setter fires a property change, which also records the property in
 * changedProperties until clearLocalModificationState resets it. The description is stored in
 * storage format and formatted on the way out. Its embedded managed-asset links are reported as
 * dependencies and can be rewritten when those assets are remapped.
 */
package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.LocaleUtils;
import com.alvilin.client.persistence.EnvironmentType;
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

/**
 * Generated persistence base for environment types.
 *
 * Fields are declared with 'protected' scope so that subclasses can access them.
 */
public abstract class EnvironmentTypeAutoGen extends AbstractRootPO<com.alvilin.client.persistence.common.POType.EnvironmentType> implements Serializable
    , NamedPO
    , DescribedPO
    , UnversionedPO
    , LocalizablePO
{

    /**
     * Keys used by the generic property methods, toString and toXML; they must match the case
     * labels in those methods.
     */
    public static final String PROPERTY_ENV_TYPE_ID = "envTypeId";
    public static final String PROPERTY_NAME = "name";
    public static final String PROPERTY_DESCRIPTION = "description";


    /**
     * Validators are transient and built lazily, so after deserialization they are null and
     * getPropertyValidator rebuilds them on demand.
     */
    protected ID<POType.EnvironmentType> envTypeId;
    protected transient BigDecimalPropertyValidator envTypeIdValidator;
    protected String name;
    protected transient StringPropertyValidator nameValidator;
    protected String description;
    protected transient StringPropertyValidator descriptionValidator;

    /**
     * Names of properties changed since the last clearLocalModificationState. It is created lazily
     * by setPropertyModified, so it may be null before any change.
     */
    protected Set<String> changedProperties;


    /**
     * The generic id is an alias for envTypeId, so setId also fires an envTypeId change event.
     */
    public ID<POType.EnvironmentType> getId()
    {
        return getEnvTypeId();
    }



    public void setId(ID<POType.EnvironmentType> newValue)
    {
        setEnvTypeId(newValue);
    }


    /* (non-Javadoc)
     * @see com.alvilin.client.persistence.common.AbstractPO#validate(java.util.Collection)
     */
    public void validate(Collection<ValidationError> validationErrors)
    {
        super.validate(validationErrors);
    }

    /* (non-Javadoc)
     * @see com.alvilin.client.persistence.common.AbstractPO#setVersioningContext(com.alvilin.client.persistence.common.versioning.VersioningContext)
     */
    public void setVersioningContext(VersioningContext context)
    {
        super.setVersioningContext(context);
    }

    /**
     * Returns a list of all external dependencies
     * held by this PO
     */
    public List<PODependency> getExternalDependencies()
    {
        // The location argument is not used by internalFindDependencies; each dependency's
        // location is built from its asset id instead.
        List<PODependency> ret = CollectionsFactory.newArrayList();

        // envTypeId becomes the source id of every dependency found in the description.
        internalFindDependencies(this.envTypeId, "", ret);

        return ret;
    } 

    public String getRichDescription()
    {
        // Renders the stored description through the HTML formatter; getDescription() uses the
        // plain-text formatter instead.
        return getDescription(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.HTML));
    }

    public String getDescription(RichTextFormatter formatter)
    {
        return formatter.format(this.description);
    }



    public final POType getPOType()
    {

        return POType.EnvironmentType;

    }




    /**
     * Adds the attachment dependencies found in the description to the given list
     * 
     * @param sourceId
     * @param location
     * @param dependencies
     */
    public void internalFindDependencies(ID sourceId, String location, List<PODependency> dependencies)
    {
        // Scans the raw stored text, not a formatted copy, for embedded attachment links.
        String temp = this.description;
        Map<ID<POType.ManagedAsset>, ID<POType.Branch>> attachments = DescriptionDependencyResolver.resolve(temp);
               // A null or empty result from the resolver adds nothing to the list.
               if ((null != attachments) && (attachments.size() > 0))
               {
                   for (ID<POType.ManagedAsset> assetId : attachments.keySet())
                   {                 
                       AttachmentReference ref = null;
                       ID<POType.Branch> targetId = attachments.get(assetId);
                       // A link that names a branch gets a reference pinned to that branch.
                       // Without one, the reference names the asset only.
                       if (null != targetId)
                       {
                           ref = new AttachmentReference( DependencyPath.EMPTY_PATH, assetId, targetId);
                       }
                       else
                       {
                           ref = new AttachmentReference(DependencyPath.EMPTY_PATH, assetId);
                       }
                       // For example, an asset whose external id is X yields the location
                       // "managedAsset:X/attachmentRef".
                       String newLocation = "managedAsset:" + ID.toExternalString(assetId) + "/attachmentRef";
                       // AttachmentReference is cast through Object to fit the Reference parameter
                       // of PODependency.
                       PODependency dep = new PODependency(sourceId, newLocation, (Reference) (Object) ref);
                       dependencies.add(dep);
                   }
               }
    }
    /**
     * Updates the attachment references in the description for this PO
     * 
     * @param dependencyUpdates
     */
    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates)
    {
        boolean rc = false;

        // Now process attachment references in the description field
                String temp = this.description;

                 String updatedDoc = temp;
                 Map<ID<POType.ManagedAsset>, ID<POType.Branch>> attachments = null;
                 // Collects only the updates whose key is a ManagedAsset reference. Only those can
                 // affect links in the description.
                 Map<Reference, Reference> managedFileDependencyUpdates = new HashMap<Reference, Reference>();
                 Set keys = dependencyUpdates.keySet();
                 for ( Object thisKey : keys) {
                     // Skips entries mapped to the very same object, since they would change
                     // nothing.
                     if ((thisKey instanceof Reference) && (POType.ManagedAsset.equals(((Reference)thisKey).getType())) && ( thisKey != dependencyUpdates.get(thisKey))) {
                         managedFileDependencyUpdates.put((Reference)thisKey,dependencyUpdates.get(thisKey)); 
                     }
                }
               if ((null != managedFileDependencyUpdates) && (!managedFileDependencyUpdates.isEmpty())){
                    // The description is parsed only when there is at least one asset update, and
                    // rewritten only if it contains attachment links.
                    attachments = DescriptionDependencyResolver.resolve(temp);
               if ((null != attachments) && (!attachments.isEmpty())) {
                     updatedDoc = DescriptionDependencyResolver.updateManagedAssetLinks(managedFileDependencyUpdates, temp, this);
                }
               }



                // Returns true only when the rewritten text differs from the old text, so callers
                // can tell whether the description changed.
                if ((null != updatedDoc) && (!updatedDoc.equals(temp)))
                {
                    this.description = updatedDoc;
                    rc = true;
                }

        return rc;
    }




    /* (non-Javadoc)
     * @see com.alvilin.client.persistence.common.AbstractPO#getPropertyValidator(java.lang.String)
     */
    public TWPropertyValidator getPropertyValidator(String propertyName)
    {

        // Each branch builds its validator once and caches it in the matching transient field for
        // later calls.
        if (propertyName.equals(PROPERTY_ENV_TYPE_ID))
        {
            if (envTypeIdValidator == null) 
            {
                envTypeIdValidator = new BigDecimalPropertyValidator() ;
                envTypeIdValidator.setPropertyName(propertyName);
                envTypeIdValidator.setModelObject(this);
            }
            return envTypeIdValidator;
        }
        else
        if (propertyName.equals(PROPERTY_NAME))
        {
            if (nameValidator == null) 
            {
                nameValidator = new StringPropertyValidator() ;
                nameValidator.setPropertyName(propertyName);
                nameValidator.setModelObject(this);
                // Name values are limited to 64 characters; the id and description validators get
                // no length setting here.
                nameValidator.setLength(64) ;
            }
            return nameValidator;
        }
        else
        if (propertyName.equals(PROPERTY_DESCRIPTION))
        {
            if (descriptionValidator == null) 
            {
                descriptionValidator = new StringPropertyValidator() ;
                descriptionValidator.setPropertyName(propertyName);
                descriptionValidator.setModelObject(this);
            }
            return descriptionValidator;
        }


        else
        {
            // Names not declared here are resolved by the superclass.
            return super.getPropertyValidator(propertyName);
        }

    }


    /* (non-Javadoc)
     * @see com.alvilin.client.persistence.common.AbstractPO#getPropertyNames()
     */
    public Collection<String> getPropertyNames()
    {
        // Appends to the collection returned by the superclass, so that collection must accept
        // additions.
        Collection<String> result = super.getPropertyNames() ;
        result.add(PROPERTY_ENV_TYPE_ID);
        result.add(PROPERTY_NAME);
        result.add(PROPERTY_DESCRIPTION);


        return result ;
    }

    /* (non-Javadoc)
     * @see com.alvilin.client.persistence.common.AbstractPO#getPropertyValue(java.lang.String)
     */
    public Object getPropertyValue(String propertyName)
    {
        if (propertyName.equals(PROPERTY_ENV_TYPE_ID))
        {
            return this.envTypeId;
        }
        else
        if (propertyName.equals(PROPERTY_NAME))
        {
            // first check if there's a NL value
            String nameNL = getPropertyValue(propertyName, LocaleUtils.getCurrentUserLocale());
            if (nameNL != null)
            {
                return nameNL;
            }
            // Falls back to the stored name when no localized string exists for this id and
            // locale.
            return this.name;
        }
        else
        if (propertyName.equals(PROPERTY_DESCRIPTION))
        {
            // first check if there's a NL value
            String descriptionNL = getPropertyValue(propertyName, LocaleUtils.getCurrentUserLocale());
            if (descriptionNL != null)
            {
                return descriptionNL;
            }
            // Returns the raw stored description, not the plain-text form given by
            // getDescription().
            return this.description;
        }


        else
        {
            return super.getPropertyValue(propertyName);
        }
    }

    public String getPropertyValue(String propertyName, Locale locale) {

        if (propertyName.equals(PROPERTY_NAME))
        {
            // The lookup key is the external id string followed by ".name", for example "X.name"
            // for id X.
            return LibraryNLS.getString(ID.toExternalString(getId()) + "." + PROPERTY_NAME, locale);
        }
        else
        if (propertyName.equals(PROPERTY_DESCRIPTION))
        {
            return LibraryNLS.getString(ID.toExternalString(getId()) + "." + PROPERTY_DESCRIPTION, locale);
        }
        else
        {
            return super.getPropertyValue(propertyName, locale);
        }
    }

    /* (non-Javadoc)
     * @see com.alvilin.client.persistence.common.AbstractPO#setPropertyValue(java.lang.String, java.lang.Object)
     */
    public boolean setPropertyValue(String propertyName, Object propertyValue)
    {
        // Each known property goes through its typed setter, so change events and modification
        // tracking apply. The unchecked casts fail at runtime on a value of the wrong type.
        if (propertyName.equals(PROPERTY_ENV_TYPE_ID))
        {
            setEnvTypeId((ID<POType.EnvironmentType>) propertyValue);
            return true;
        }
        else
        if (propertyName.equals(PROPERTY_NAME))
        {
            setName((String) propertyValue);
            return true;
        }
        else
        if (propertyName.equals(PROPERTY_DESCRIPTION))
        {
            setDescription((String) propertyValue);
            return true;
        }


        else
        {
            return super.setPropertyValue(propertyName, propertyValue);
        }
    }

    /* (non-Javadoc)
     * @see com.alvilin.client.persistence.common.AbstractPO#clearLocalModificationState()
     */
    public void clearLocalModificationState()
    {
        super.clearLocalModificationState();
        // Replaces the set rather than clearing it, so every property reads as unmodified
        // afterwards.
        this.changedProperties = CollectionsFactory.newHashSet();
    }

    /* (non-Javadoc)
     * @see com.alvilin.client.persistence.common.AbstractPO#firePropertyChange()
     */
    protected void firePropertyChange(String propName, Object oldValue, Object newValue)
    {
        super.firePropertyChange(propName, oldValue, newValue);

        // Only a pair of equal non-null values counts as no change. Old "a" and new "a" returns
        // early, while old null and new null still marks the property modified.
        if ( (oldValue != null) && (newValue != null) && oldValue.equals(newValue) ) {
            return;
        } 
        setPropertyModified(propName, true);
    }


    protected void setPropertyModified (String property, boolean modified)
    {
        // Creates the set on first use, because it may not exist before
        // clearLocalModificationState has run.
        if (changedProperties == null) {
            changedProperties = CollectionsFactory.newHashSet();
        }

        if (modified) {
            changedProperties.add(property);
        } else {
            changedProperties.remove(property);
        }
    }


    /* (non-Javadoc)
     * @see com.alvilin.client.persistence.common.AbstractPO#isPropertyModified(java.lang.String)
     */
    public boolean isPropertyModified (String property) {
        // A null set means nothing has been recorded, so every property reads as unmodified.
        return changedProperties != null && changedProperties.contains(property);
    }

    public void setRecordStateRecursively(int newState)
    {
        super.setRecordStateRecursively(newState);
    }


    public ID<POType.EnvironmentType> getEnvTypeId()
    {
        return this.envTypeId;
    }

    public void setEnvTypeId(ID<POType.EnvironmentType> newValue)
    {
        ID<POType.EnvironmentType> oldValue = this.envTypeId;
        this.envTypeId = newValue;

        firePropertyChange(PROPERTY_ENV_TYPE_ID, oldValue, newValue);
    }

    /**
     * Name.
     */
    public String getName()
    {
        return this.name;
    }

    /**
     * Name.
     */
    public void setName(String newValue)
    {
        // The superclass is updated first, before this class's own name field and its change
        // event.
        super.setName(newValue);

        String oldValue = this.name;
        this.name = newValue;

        firePropertyChange(PROPERTY_NAME, oldValue, newValue);
    }

    /**
     * Description.
     */
    public String getDescription()
    {
        // Returns the stored description rendered by the plain-text formatter, not the raw field.
        return getDescription(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.PLAIN_TEXT));
    }

    /**
     * Description.
     */
    public void setDescription(String newValue)
    {
        String oldValue = this.description;
        // Once loaded, incoming text is converted to storage format; values set before loading are
        // kept as given.
        if (this.loaded) {
            this.description = RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.STORAGE).format(newValue);
        } else {
            this.description = newValue;
        }

        // The event carries the stored, possibly reformatted, value rather than the argument as
        // passed.
        firePropertyChange(PROPERTY_DESCRIPTION, oldValue, this.description);
    }


    /**
     * Converts <code>this</code> PO to an output suitable for a developer to
     * view and understand.
     */
    public String toString()
    {
        StringBuilder buf = new StringBuilder();
        // Each entry shows the name, whether it is modified and the raw value, e.g. "name(true) =
        // Test", followed by the superclass fields.
        buf.append(PROPERTY_ENV_TYPE_ID + "(" + isPropertyModified(PROPERTY_ENV_TYPE_ID) + ") = " + this.envTypeId);
        buf.append(", " + PROPERTY_NAME + "(" + isPropertyModified(PROPERTY_NAME) + ") = " + this.name);
        buf.append(", " + PROPERTY_DESCRIPTION + "(" + isPropertyModified(PROPERTY_DESCRIPTION) + ") = " + this.description);


        buf.append(", " + super.toString());
        return buf.toString();
    }

    /* (non-Javadoc)
     * @see com.alvilin.client.persistence.common.IXMLPO#toXML(org.jdom.Element)
     */
    public void toXML(Element root)
    {
        // The element content holds the raw field values, including the storage-format
        // description. This class's elements are added before the superclass's.
        root.addContent(createElementWithContent(PROPERTY_ENV_TYPE_ID, this.envTypeId));
        root.addContent(createElementWithContent(PROPERTY_NAME, this.name));
        root.addContent(createElementWithContent(PROPERTY_DESCRIPTION, this.description));


        super.toXML(root);
    }

    /**
     * Creates a new environment type carrying this PO's name and description.
     */
    public AbstractPO clonePO() throws AlraNoException
    {
        // The copy takes the versioning context, name and description but not the id, so it starts
        // as a separate record.
        EnvironmentType cloning = new EnvironmentType();
        cloning.setVersioningContext(getVersioningContext());
        cloning.setName(name);
        // The stored description passes through setDescription again, so the clone's loaded state
        // decides whether it is reformatted.
        cloning.setDescription(description);

        // Set last so the new object is treated as a new record, whatever state the setters left
        // behind.
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }



}
