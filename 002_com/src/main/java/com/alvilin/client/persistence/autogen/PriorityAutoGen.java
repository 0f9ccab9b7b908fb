/*
 * Abstract persistent object for a priority record, holding an id, a ranking, a default flag, a
 * legacy guid, a name and a rich-text description. Typed getters and setters sit alongside a
 * string-keyed property API (getPropertyValue, setPropertyValue, getPropertyValidator,
 * getPropertyNames) that generic code can drive by property name. Every typed setter ends in
 * firePropertyChange, which records the property in changedProperties unless old and new values
 * are both non-null and equal; clearLocalModificationState empties that set again. The description
 * is scanned for managed-asset attachment links, both to report dependencies and to rewrite them.
 * export/overlay and toXML move the fields to and from JDOM elements, and clonePO copies every
 * field except the id into a new Priority marked as new.
 */
package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.LocaleUtils;
import com.alvilin.client.persistence.Priority;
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
import com.alvilin.expimp.ExportImportContext;
import com.alvilin.expimp.ExportImportException;
import com.alvilin.expimp.ExportImportUtil;
import com.alvilin.utility.richtext.DescriptionDependencyResolver;
import com.alvilin.utility.richtext.RichTextFormatter;
import com.alvilin.utility.richtext.RichTextFormatterFactory;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

/**
 * clonePO builds its copies as Priority instances.
 */
public abstract class PriorityAutoGen extends AbstractRootPO<POType.Priority> implements Serializable, NamedPO, DescribedPO,  UnversionedPO, LocalizablePO
{

    /**
     * Keys for the string-keyed property API and for the changedProperties set; toString also
     * prints them as field labels.
     */
    public static final String PROPERTY_PRIORITY_ID = "priorityId";
    public static final String PROPERTY_RANKING = "ranking";
    public static final String PROPERTY_IS_DEFAULT = "isDefault";
    public static final String PROPERTY_LEGACY_GUID = "legacyGuid";
    public static final String PROPERTY_NAME = "name";
    public static final String PROPERTY_DESCRIPTION = "description";

    /**
     * Element names written by export and toXML and read by overlay. export writes the name as the
     * ATTR_NAME attribute, while toXML and overlay use a child element named TAG_NAME.
     */
    public static final String TAG_PRIORITY_ID = "priorityId";
    public static final String TAG_RANKING = "ranking";
    public static final String TAG_IS_DEFAULT = "isDefault";
    public static final String TAG_LEGACY_GUID = "legacyGuid";
    public static final String ATTR_NAME = "name";
    public static final String TAG_NAME = "name";
    public static final String TAG_DESCRIPTION = "description";

    /**
     * Primary key of the record; getId and setId read and write this field. The transient
     * validator fields start as null and are filled lazily by getPropertyValidator, so they are
     * rebuilt on demand after deserialization.
     */
    protected ID<POType.Priority> priorityId;
    protected transient BigDecimalPropertyValidator priorityIdValidator;
    protected BigDecimal ranking;
    protected transient BigDecimalPropertyValidator rankingValidator;
    protected boolean isDefault;
    protected transient BooleanPropertyValidator isDefaultValidator;
    protected String legacyGuid;
    protected transient StringPropertyValidator legacyGuidValidator;
    protected String name;
    protected transient StringPropertyValidator nameValidator;
    protected String description;
    protected transient StringPropertyValidator descriptionValidator;

    /**
     * Holds the set of properties which have been modified since the last version change.
     */
    protected Set<String> changedProperties;

    /**
     * Delegates to the priorityId property, so the generic id and the typed id never diverge.
     */
    public ID<POType.Priority> getId()
    {
        return getPriorityId();
    }

    /**
     * Goes through setPriorityId, so changing the id also fires a change event and marks
     * priorityId as modified.
     */
    public void setId(ID<POType.Priority> newValue)
    {
        setPriorityId(newValue);
    }

    public void validate(Collection<ValidationError> validationErrors)
    {
        super.validate(validationErrors);
    }

    public void setVersioningContext(final VersioningContext context)
    {
        super.setVersioningContext(context);
    }

    /**
     * Uses priorityId as the source id and an empty location. Only attachment links in the
     * description contribute, so a description without links yields an empty list.
     */
    public List<PODependency> getExternalDependencies()
    {
        List<PODependency> ret = CollectionsFactory.newArrayList();
        internalFindDependencies(priorityId, "", ret);
        return ret;
    }

    /**
     * Renders the stored description as HTML; export writes the description in this form.
     */
    public String getRichDescription()
    {
        return getDescription(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.HTML));
    }

    /**
     * Get the POType enum for this PO class.
     *
     * @return The POType enum value.
     */
    public final POType getPOType()
    {
        return POType.Priority;
    }

    /**
     * Resolves the raw stored description, not a formatted copy, into a map from attachment asset
     * id to branch id, and appends one PODependency per entry to the caller's list without
     * clearing it. When an asset has no branch id, the reference is built without a target.
     */
    public void internalFindDependencies(ID sourceId, String location, List<PODependency> dependencies)
    {
        String temp = description;
        Map<ID<POType.ManagedAsset>, ID<POType.Branch>> attachments = DescriptionDependencyResolver.resolve(temp);
        if (attachments != null && attachments.size() > 0)
        {
            for (ID<POType.ManagedAsset> assetId : attachments.keySet())
            {
                ID<POType.Branch> targetId = attachments.get(assetId);
                AttachmentReference reference;
                if (targetId != null)
                    reference = new AttachmentReference(DependencyPath.EMPTY_PATH, assetId, targetId);
                else
                    reference = new AttachmentReference(DependencyPath.EMPTY_PATH, assetId);
                // For an asset whose external string is S, the location is
                // "managedAsset:S/attachmentRef".
                String newLocation = "managedAsset:" + ID.toExternalString(assetId) + "/attachmentRef";
                PODependency dependency = new PODependency(sourceId, newLocation, reference);
                dependencies.add(dependency);
            }
        }
    }

    /**
     * Returns true only when the description text actually changed as a result of the updates in
     * the map.
     */
    public boolean updateExternalDependencies(Map<Reference,Reference> dependencyUpdates)
    {
        boolean rc = false;
        String temp = description;
        String updatedDoc = temp;
        Map<ID<POType.ManagedAsset>, ID<POType.Branch>> attachments = null;

        // first look for updates related to managed file attachments
        Map<Reference,Reference> managedFileDependencyUpdates = new HashMap<Reference,Reference>();
        // Raw key set, so each key is checked with instanceof before it is cast.
        Set keys = dependencyUpdates.keySet();
        for (Object thisKey : keys)
        {
            // Keeps only updates for managed-asset references. The != test compares object
            // identity, so an entry that maps a reference to that same instance is skipped, but a
            // distinct instance that is equal to the key is kept.
            if ( thisKey instanceof Reference && POType.ManagedAsset.equals(((Reference)thisKey).getType()) && (thisKey != dependencyUpdates.get(thisKey)) )
            {
                managedFileDependencyUpdates.put( (Reference)thisKey, dependencyUpdates.get(thisKey) );
            }
        }
        // if something needs to be replaced
        if (managedFileDependencyUpdates != null && !managedFileDependencyUpdates.isEmpty())
        {
            // if there are currently references to update
            attachments = DescriptionDependencyResolver.resolve(temp);
            // The link rewrite runs only when there are asset updates and the description
            // currently contains attachment links; otherwise updatedDoc stays equal to temp.
            if (attachments != null && !attachments.isEmpty())
            {
                updatedDoc = DescriptionDependencyResolver.updateManagedAssetLinks( managedFileDependencyUpdates, temp, this );
            }
        }
        // Assigns the field directly instead of calling setDescription, so no property-change
        // event fires and description is not marked as modified.
        if (updatedDoc != null && !updatedDoc.equals(temp))
        {
            description = updatedDoc;
            rc = true;
        }

        return rc;
    }

    /**
     * Returns one validator per property, created on first request and cached in the matching
     * transient field. A null propertyName throws NullPointerException at equals, and names not
     * handled here go to the superclass.
     */
    public TWPropertyValidator getPropertyValidator(String propertyName)
    {
        if (propertyName.equals(PROPERTY_PRIORITY_ID))
        {
            if (priorityIdValidator == null)
            {
                priorityIdValidator = new BigDecimalPropertyValidator();
                priorityIdValidator.setPropertyName(propertyName);
                priorityIdValidator.setModelObject(this);
            }
            return priorityIdValidator;
        }
        if (propertyName.equals(PROPERTY_RANKING))
        {
            if (rankingValidator == null)
            {
                rankingValidator = new BigDecimalPropertyValidator();
                rankingValidator.setPropertyName(propertyName);
                rankingValidator.setModelObject(this);
            }
            return rankingValidator;
        }
        if (propertyName.equals(PROPERTY_IS_DEFAULT))
        {
            if (isDefaultValidator == null)
            {
                isDefaultValidator = new BooleanPropertyValidator();
                isDefaultValidator.setPropertyName(propertyName);
                isDefaultValidator.setModelObject(this);
            }
            return isDefaultValidator;
        }
        if (propertyName.equals(PROPERTY_LEGACY_GUID))
        {
            if (legacyGuidValidator == null)
            {
                legacyGuidValidator = new StringPropertyValidator();
                legacyGuidValidator.setPropertyName(propertyName);
                legacyGuidValidator.setModelObject(this);
                // legacyGuid is limited to 128 characters and name to 64. The description
                // validator gets no length limit.
                legacyGuidValidator.setLength(128);
            }
            return legacyGuidValidator;
        }
        if (propertyName.equals(PROPERTY_NAME))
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
        if (propertyName.equals(PROPERTY_DESCRIPTION))
        {
            if (descriptionValidator == null)
            {
                descriptionValidator = new StringPropertyValidator();
                descriptionValidator.setPropertyName(propertyName);
                descriptionValidator.setModelObject(this);

            }
            return descriptionValidator;
        }
        return super.getPropertyValidator(propertyName);
    }

    /**
     * Appends the six property names to the collection returned by the superclass.
     */
    public Collection<String> getPropertyNames()
    {
        Collection<String> result = super.getPropertyNames();
        result.add(PROPERTY_PRIORITY_ID);
        result.add(PROPERTY_RANKING);
        result.add(PROPERTY_IS_DEFAULT);
        result.add(PROPERTY_LEGACY_GUID);
        result.add(PROPERTY_NAME);
        result.add(PROPERTY_DESCRIPTION);
        return result;
    }

    /**
     * For name and description, a translation for the current user's locale wins; the stored field
     * is returned only when the lookup yields null. The description fallback is the raw stored
     * text, not the plain-text rendering from getDescription().
     */
    public Object getPropertyValue(String propertyName)
    {
        if (propertyName.equals(PROPERTY_PRIORITY_ID))
            return priorityId;
        if (propertyName.equals(PROPERTY_RANKING))
            return ranking;
        // The primitive flag is boxed so that callers always receive a Boolean object.
        if (propertyName.equals(PROPERTY_IS_DEFAULT))
            return isDefault ? Boolean.TRUE : Boolean.FALSE;
        if (propertyName.equals(PROPERTY_LEGACY_GUID))
            return legacyGuid;
        if (propertyName.equals(PROPERTY_NAME))
        {
            String nameNL = getPropertyValue(propertyName, LocaleUtils.getCurrentUserLocale());
            if (nameNL != null)
                return nameNL;
            return name;
        }
        if (propertyName.equals(PROPERTY_DESCRIPTION))
        {
            String descriptionNL = getPropertyValue(propertyName, LocaleUtils.getCurrentUserLocale());
            if (descriptionNL != null)
                return descriptionNL;
            return description;
        }
        return super.getPropertyValue(propertyName);
    }

    /**
     * Looks up the translation under a key made from the record's external id string plus a
     * suffix: for an id rendered as S, the keys are "S.name" and "S.description". If getId()
     * changes, the lookup key changes with it.
     */
    public String getPropertyValue(String propertyName, Locale locale)
    {
        if (propertyName.equals(PROPERTY_NAME))
            return LibraryNLS.getString(ID.toExternalString(getId()) + ".name", locale);
        if (propertyName.equals(PROPERTY_DESCRIPTION))
            return LibraryNLS.getString(ID.toExternalString(getId()) + ".description", locale);
        return super.getPropertyValue(propertyName, locale);
    }

    /**
     * Returns true for each of the six handled names. The value is cast without any type check, so
     * a value of the wrong type throws ClassCastException.
     */
    public boolean setPropertyValue(String propertyName, Object propertyValue)
    {
        if (propertyName.equals(PROPERTY_PRIORITY_ID))
        {
            setPriorityId((ID) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_RANKING))
        {
            setRanking((BigDecimal) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_IS_DEFAULT))
        {
            // A null value fails here when the Boolean is unboxed for setIsDefault(boolean).
            setIsDefault((Boolean) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_LEGACY_GUID))
        {
            setLegacyGuid((String) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_NAME))
        {
            setName((String) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_DESCRIPTION))
        {
            setDescription((String) propertyValue);
            return true;
        }
        return super.setPropertyValue(propertyName, propertyValue);
    }

    /**
     * Clears this PO's local modification state.
     */
    public void clearLocalModificationState()
    {
        // Replaces the set with a new empty one rather than null; isPropertyModified treats both
        // cases the same way.
        super.clearLocalModificationState();
        changedProperties = CollectionsFactory.newHashSet();
    }

    protected void firePropertyChange(String propName, Object oldValue, Object newValue)
    {
        // The superclass is always notified, even when the value is unchanged. Only the
        // modification mark depends on the equality check below.
        super.firePropertyChange(propName, oldValue, newValue);

        // bail out if the value did not actually change
        if (oldValue != null && newValue != null)
            if (oldValue.equals(newValue))
                return;

        // We have changed it, so mark this property as modified.
        setPropertyModified(propName, true);

    }

    /**
     * Sets if a property value has been modified since the last version.
     */
    protected void setPropertyModified(String property, boolean modified)
    {
        // The set is created lazily here because firePropertyChange can run before
        // clearLocalModificationState has ever been called.
        if (changedProperties == null)
            changedProperties = CollectionsFactory.newHashSet();

        if (modified)
            changedProperties.add(property);
        else
            changedProperties.remove(property);
    }

    /**
     * Returns true if a property value has been modified since the last version.
     */
    public boolean isPropertyModified(String property)
    {
        return changedProperties != null && changedProperties.contains(property);
    }

    public void setRecordStateRecursively(int newState)
    {
        super.setRecordStateRecursively(newState);
    }

    public ID<POType.Priority> getPriorityId()
    {
        return priorityId;
    }

    public void setPriorityId(ID<POType.Priority> newValue)
    {
        // The value passed on as the new value is the field just assigned, which is the same as
        // newValue.
        ID oldValue = priorityId;
        priorityId = newValue;
        firePropertyChange(PROPERTY_PRIORITY_ID, oldValue, priorityId);
    }

    public BigDecimal getRanking()
    {
        return ranking;
    }

    public void setRanking(BigDecimal newValue)
    {
        BigDecimal oldValue = ranking;
        ranking = newValue;
        firePropertyChange(PROPERTY_RANKING, oldValue, newValue);
    }

    public boolean getIsDefault()
    {
        return isDefault;
    }

    public void setIsDefault(boolean newValue)
    {
        // The old value is boxed so that firePropertyChange's equals test applies; setting the
        // same flag again does not mark it as modified.
        Boolean oldValue = isDefault;
        isDefault = newValue;
        firePropertyChange(PROPERTY_IS_DEFAULT, oldValue, isDefault);
    }

    public String getLegacyGuid()
    {
        return legacyGuid;
    }

    public void setLegacyGuid(String newValue)
    {
        String oldValue = legacyGuid;
        legacyGuid = newValue;
        firePropertyChange(PROPERTY_LEGACY_GUID, oldValue, newValue);
    }

    public String getName()
    {
        return name;
    }

    public void setName(String newValue)
    {
        // The superclass setter runs first, then this class's field is updated and the event
        // fires.
        super.setName(newValue);
        String oldValue = name;
        name = newValue;
        firePropertyChange(PROPERTY_NAME, oldValue, newValue);
    }

    public String getDescription()
    {
        // Returns a plain-text rendering of the stored description, not the raw text. The raw
        // field is exposed only through toXML, toString and the fallback in getPropertyValue.
        return getDescription(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.PLAIN_TEXT));
    }

    public void setDescription(String newValue)
    {
        String oldValue = description;
        // Once the inherited loaded flag is set, input is converted into storage format before it
        // is kept. Before that, the text is stored as given. The change event compares stored
        // forms, so input that converts to the current stored value is not marked as modified.
        if (loaded)
        {
            description = RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.STORAGE).format(newValue);
        } else
        {
            description = newValue;
        }
        firePropertyChange(PROPERTY_DESCRIPTION, oldValue, description);
    }

    public String getDescription(RichTextFormatter formatter)
    {
        // A null formatter throws NullPointerException here.
        return formatter.format(description);
    }

    /**
     * Writes the fields in a fixed order, with the description as HTML. Any exception from the
     * export helpers or JDOM is rethrown as an ExportImportException.
     */
    public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException
    {
        try
        {
            element.addContent(ExportImportUtil.exportToElement(TAG_PRIORITY_ID, getPriorityId()));
            element.addContent(ExportImportUtil.exportToElement(TAG_RANKING, getRanking()));
            element.addContent(ExportImportUtil.exportToElement(TAG_IS_DEFAULT, getIsDefault()));
            element.addContent(ExportImportUtil.exportToElement(TAG_LEGACY_GUID, getLegacyGuid()));
            // The name goes on the element as an attribute rather than as a child element.
            element.setAttribute(ATTR_NAME, getName());
            element.addContent(ExportImportUtil.exportToElement(TAG_DESCRIPTION, getRichDescription()));
        }
        catch (Exception e)
        {
            throw ExportImportException.asExportImportException(e);
        }
    }

    /**
     * Applies values from the element through the public setters, so each one fires a change
     * event, and the description is storage-formatted when loaded is set. priorityId is not read,
     * so overlaying keeps the current id.
     */
    public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException
    {
        try
        {
            setRanking(ExportImportUtil.getBigDecimal(element, TAG_RANKING));
            setIsDefault(ExportImportUtil.getBoolean(element, TAG_IS_DEFAULT));
            setLegacyGuid(ExportImportUtil.getString(element, TAG_LEGACY_GUID));
            setName(ExportImportUtil.getString(element, TAG_NAME));
            setDescription(ExportImportUtil.getString(element, TAG_DESCRIPTION));
        }
        catch (Exception e)
        {
            throw ExportImportException.asExportImportException(e);
        }
    }

    public String toString()
    {
        // Produces entries of the form "ranking(true) = 5", where the value in parentheses is the
        // property's modification flag; the superclass's text is appended at the end.
        StringBuilder buf = new StringBuilder();
        buf.append(PROPERTY_PRIORITY_ID + "(" + isPropertyModified(PROPERTY_PRIORITY_ID) + ") = " + priorityId);
        buf.append(", " + PROPERTY_RANKING + "(" + isPropertyModified(PROPERTY_RANKING) + ") = " + ranking);
        buf.append(", " + PROPERTY_IS_DEFAULT + "(" + isPropertyModified(PROPERTY_IS_DEFAULT) + ") = " + isDefault);
        buf.append(", " + PROPERTY_LEGACY_GUID + "(" + isPropertyModified(PROPERTY_LEGACY_GUID) + ") = " + legacyGuid);
        buf.append(", " + PROPERTY_NAME + "(" + isPropertyModified(PROPERTY_NAME) + ") = " + name);
        buf.append(", " + PROPERTY_DESCRIPTION + "(" + isPropertyModified(PROPERTY_DESCRIPTION) + ") = " + description);
        buf.append(", " + super.toString());
        return buf.toString();
    }

    public void toXML(Element root)
    {
        // Writes the raw field values, including the description in stored form, unlike export,
        // which writes HTML. The superclass content follows after these six elements.
        root.addContent(createElementWithContent(TAG_PRIORITY_ID, priorityId));
        root.addContent(createElementWithContent(TAG_RANKING, ranking));
        root.addContent(createElementWithContent(TAG_IS_DEFAULT, isDefault));
        root.addContent(createElementWithContent(TAG_LEGACY_GUID, legacyGuid));
        root.addContent(createElementWithContent(TAG_NAME, name));
        root.addContent(createElementWithContent(TAG_DESCRIPTION, description));
        super.toXML(root);
    }

    public AbstractPO clonePO() throws AlraNoException
    {
        // The versioning context is set before the copied fields. priorityId is not copied, so the
        // copy has no id from this record. The record state is set to new only after all the
        // setters have run.
        Priority cloning = new Priority();
        cloning.setVersioningContext(getVersioningContext());
        cloning.setRanking(this.ranking);
        cloning.setIsDefault(this.isDefault);
        cloning.setLegacyGuid(this.legacyGuid);
        cloning.setName(this.name);
        cloning.setDescription(this.description);
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }

}
