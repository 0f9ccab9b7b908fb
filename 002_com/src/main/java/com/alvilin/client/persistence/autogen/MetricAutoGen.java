/*
 * Abstract persistent object for a library metric. It holds the metric's identity, its rollup link
 * to another metric, its multiplier, unit, XML data, name, description, guid, and version and
 * modification stamps. These are exposed through typed getters and setters and through a
 * string-keyed property interface. The main-field setters go through firePropertyChange, which
 * records changed property names in changedProperties until clearLocalModificationState resets
 * them. Links to other metrics and to managed assets in the description are reported by
 * internalFindDependencies and rewritten by updateExternalDependencies. export and overlay move
 * values to and from a JDOM element, toXML writes the raw field values, and clonePO copies the
 * fields into a new Metric.
 */
package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.LocaleUtils;
import com.alvilin.client.persistence.Metric;
import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.AbstractPO;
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
import com.alvilin.client.persistence.common.mixin.ModificationAwarePO;
import com.alvilin.client.persistence.common.mixin.NamedPO;
import com.alvilin.client.persistence.common.mixin.POWithGUID;
import com.alvilin.client.persistence.common.mixin.VersionedPO;
import com.alvilin.client.persistence.common.validator.BigDecimalPropertyValidator;
import com.alvilin.client.persistence.common.validator.DatePropertyValidator;
import com.alvilin.client.persistence.common.validator.IntegerPropertyValidator;
import com.alvilin.client.persistence.common.validator.NonIntegerBigDecimalPropertyValidator;
import com.alvilin.client.persistence.common.validator.StringPropertyValidator;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.TWUUID;
import com.alvilin.core.AlraNoException;
import com.alvilin.expimp.ExportImportContext;
import com.alvilin.expimp.ExportImportException;
import com.alvilin.expimp.ExportImportUtil;
import com.alvilin.utility.richtext.DescriptionDependencyResolver;
import com.alvilin.utility.richtext.RichTextFormatter;
import com.alvilin.utility.richtext.RichTextFormatterFactory;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

public abstract
class MetricAutoGen extends AbstractLibraryPO<POType.Metric>
        implements Serializable, ModificationAwarePO, NamedPO, DescribedPO, VersionedPO, POWithGUID, LocalizablePO {
    public static final String PROPERTY_METRIC_ID = "metricId";
    public static final String PROPERTY_ROLLUP_METRIC_REF = "rollupMetricRef";
    public static final String PROPERTY_ROLLUP_MULTIPLIER = "rollupMultiplier";
    public static final String PROPERTY_UNIT = "unit";
    public static final String PROPERTY_XML_DATA = "xmlData";
    public static final String PROPERTY_NAME = "name";
    public static final String PROPERTY_DESCRIPTION = "description";
    public static final String PROPERTY_GUID = "guid";
    public static final String PROPERTY_VERSION_ID = "versionId";
    public static final String PROPERTY_LAST_MODIFIED = "lastModified";
    public static final String PROPERTY_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";
    public static final String PROPERTY_ORIGINAL_VERSION_ID = "originalVersionId";
    public static final String PROPERTY_ORIGINAL_LAST_MODIFIED = "originalLastModified";
    public static final String PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER = "originalLastModifiedByUser";
    public static final String TAG_LAST_MODIFIED_BY_USER = "lastModifiedBy";
    
    public static final String TAG_METRIC_ID = "metricId";
    public static final String TAG_ROLLUP_METRIC_REF = "rollupMetricRef";
    public static final String TAG_ROLLUP_MULTIPLIER = "rollupMultiplier";
    public static final String TAG_UNIT = "unit";
    public static final String TAG_XML_DATA = "xmlData";
    public static final String ATTR_NAME = "name";
    public static final String TAG_NAME = "name";
    public static final String TAG_DESCRIPTION = "description";
    public static final String TAG_GUID = "guid";
    public static final String TAG_VERSION_ID = "versionId";
    public static final String TAG_LAST_MODIFIED = "lastModified";
    public static final String TAG_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";
    /**
     * Filled by overlay from an imported element and written back by export; its setter assigns
     * directly without firing a property change, so it never appears in changedProperties.
     */
    protected String originalLastModifiedByUser;
    /**
     * Validators are built lazily by getPropertyValidator; being transient they are not
     * serialized, so after deserialization they are null and are rebuilt on the next request.
     */
    protected transient StringPropertyValidator originalLastModifiedByUserValidator;
    protected Timestamp originalLastModified;
    protected transient DatePropertyValidator originalLastModifiedValidator;
    
    /**
     * Serves as the object's id through getId/setId, as the source id of every dependency from
     * getExternalDependencies, and as the prefix of the LibraryNLS key for the localized
     * description.
     */
    protected ID<POType.Metric> metricId;

    /**
     * Link to another metric; it is the only typed reference reported by internalFindDependencies
     * and replaced by updateExternalDependencies.
     */
    protected Reference<POType.Metric> rollupMetricRef;

    protected BigDecimal rollupMultiplier;
    protected transient NonIntegerBigDecimalPropertyValidator rollupMultiplierValidator;

    protected Integer unit;
    protected transient IntegerPropertyValidator unitValidator;

    protected String xmlData;
    protected transient StringPropertyValidator xmlDataValidator;

    protected String name;
    protected transient StringPropertyValidator nameValidator;

    /**
     * Holds the stored form of the description; getDescription renders it as plain text,
     * getRichDescription as HTML, and getPropertyValue prefers a localized string over it.
     */
    protected String description;
    protected transient StringPropertyValidator descriptionValidator;

    /**
     * Every instance gets a fresh UUID string when it is constructed, so guid is non-null before
     * any setGuid call; clonePO issues another new one instead of copying this one.
     */
    protected String guid = TWUUID.newUUID()
            .toString();
    protected transient StringPropertyValidator guidValidator;

    protected TWUUID versionId;

    protected Timestamp lastModified;
    protected transient DatePropertyValidator lastModifiedValidator;

    protected ID<POType.User> lastModifiedByUserId;
    protected transient BigDecimalPropertyValidator lastModifiedByUserIdValidator;

    /**
     * Package-private and absent from the property names, toString, toXML and export; its setter
     * fires no property change.
     */
    TWUUID versionSummaryId;

    protected TWUUID originalVersionId;
    /**
     * Null until the first setPropertyModified or clearLocalModificationState; isPropertyModified
     * treats null as "nothing modified".
     */
    protected Set<String> changedProperties;

    /**
     * The id and the metricId property are the same value, so setId fires a change under
     * PROPERTY_METRIC_ID.
     */
    @Override
    public ID<POType.Metric> getId() {
        return getMetricId();
    }
    
    public void setId(ID<POType.Metric> newValue) {
        setMetricId(newValue);
    }

    @Override
    public void validate(Collection<ValidationError> validationErrors) {
        super.validate(validationErrors);
    }

    @Override
    public void setVersioningContext(VersioningContext context) {
        super.setVersioningContext(context);
    }
    
    /**
     * Uses metricId as the source and an empty location prefix, so the rollup dependency's
     * location is just "rollupMetricRef".
     */
    public List<PODependency> getExternalDependencies() {
        List<PODependency> ret = CollectionsFactory.newArrayList();
        internalFindDependencies(metricId, "", ret);
        return ret;
    }
    
    /**
     * Applies the HTML formatter to the stored field; export writes this rendering, not the stored
     * form.
     */
    @Override
    public String getRichDescription() {
        return getDescription(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.HTML));
    }
    
    /**
     * Formats the raw stored field and ignores any localized description.
     */
    public String getDescription(RichTextFormatter formatter) {
        return formatter.format(description);
    }

    @Override
    public final POType getPOType() {
        return POType.Metric;
    }
    
    public final TWUUID getVersionSummaryId() {
        return versionSummaryId;
    }
    
    public final void setVersionSummaryId(TWUUID versionSummaryId) {
        this.versionSummaryId = versionSummaryId;
    }

    public TWUUID getOriginalVersionId() {
        return originalVersionId;
    }
    
    public void setOriginalVersionId(TWUUID originalVersionId) {
        this.originalVersionId = originalVersionId;
    }
    
    public String getOriginalLastModifiedByUser() {
        return originalLastModifiedByUser;
    }
    
    public void setOriginalLastModifiedByUser(String originalLastModifiedByUser) {
        this.originalLastModifiedByUser = originalLastModifiedByUser;
    }
    
    public Timestamp getOriginalLastModified() {
        return originalLastModified;
    }
    
    public void setOriginalLastModified(Timestamp orignalLastModified) {
        this.originalLastModified = orignalLastModified;
    }

    /**
     * Appends to l without clearing it. Only the rollup dependency uses location, as a prefix:
     * location "a/" yields "a/rollupMetricRef". Attachment dependencies ignore location and use
     * "managedAsset:" + external asset id + "/attachmentRef".
     */
    public void internalFindDependencies(ID sourceId, String location, List<PODependency> l) {

        if (rollupMetricRef != null) {
            PODependency dependency = new PODependency(sourceId, location + PROPERTY_ROLLUP_METRIC_REF, rollupMetricRef);
            l.add(dependency);
        }

        String temp = description;
        // Finds the managed assets linked from the description text and maps each asset id to a
        // branch id, or to null when no branch is given.
        Map<ID<POType.ManagedAsset>, ID<POType.Branch>> attachments = DescriptionDependencyResolver.resolve(temp);
        if (attachments != null && attachments.size() > 0) {
            for (ID<POType.ManagedAsset> assetId : attachments.keySet()) {
                AttachmentReference reference;
                ID<POType.Branch> targetId = attachments.get(assetId);
                // With a known branch the reference pins that branch; otherwise it names only the
                // asset.
                if (targetId != null) {
                    reference = new AttachmentReference(DependencyPath.EMPTY_PATH, assetId, targetId);
                } else {
                    reference = new AttachmentReference(DependencyPath.EMPTY_PATH, assetId);
                }
                String newLocation = "managedAsset:" + ID.toExternalString(assetId) + "/attachmentRef";
                PODependency dependency = new PODependency(sourceId, newLocation, (Reference) (Object) reference);
                l.add(dependency);
            }
        }
    }

    /**
     * Returns true if the rollup reference was replaced or the description text changed. Example:
     * with {r1 -> r2} where r1 is the current rollupMetricRef, setRollupMetricRef(r2) fires a
     * change and the result is true.
     */
    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
        boolean rc = false;
        if (rollupMetricRef != null) {
            Reference key = rollupMetricRef;
            if (dependencyUpdates.containsKey(key)) {
                // The looked-up key is the reference object itself, so a match depends on the
                // map's key equality for Reference.
                this.setRollupMetricRef(POType.Metric.cast(dependencyUpdates.get(key)));
                rc = true;
            }
        }
        String temp = description;
        String updatedDoc = temp;
        Map<ID<POType.ManagedAsset>, ID<POType.Branch>> attachments = null;

        // Collect the updates that point at managed assets referenced from the description
        Map<Reference, Reference> managedFileDependencyUpdates = new HashMap<Reference, Reference>();
        // Keeps only keys that are Reference instances of type ManagedAsset and whose mapped value
        // is not the very same object; this is an identity test, not equals.
        Set keys = dependencyUpdates.keySet();
        for (Object thisKey : keys) {
            if (thisKey instanceof Reference &&
                    POType.ManagedAsset.equals(((Reference) thisKey).getType()) &&
                    thisKey != dependencyUpdates.get(thisKey)) {
                managedFileDependencyUpdates.put((Reference) thisKey, dependencyUpdates.get(thisKey));
            }
        }

        // The description is resolved only when at least one asset update exists, and links are
        // rewritten only when the description actually contains attachments.
        if (managedFileDependencyUpdates != null && !managedFileDependencyUpdates.isEmpty()) {
            attachments = DescriptionDependencyResolver.resolve(temp);
            if (attachments != null && !attachments.isEmpty()) {
                updatedDoc = DescriptionDependencyResolver.updateManagedAssetLinks(managedFileDependencyUpdates , temp, this);
            }
        }
        // The new text is assigned to the field directly, bypassing setDescription. It therefore
        // gets no STORAGE formatting, fires no property change and is not recorded in
        // changedProperties.
        if (updatedDoc != null && !updatedDoc.equals(temp)) {
            this.description = updatedDoc;
            rc = true;
        }

        return rc;
    }

    @Override
    public TWPropertyValidator getPropertyValidator(String propertyName) {
        if (propertyName.equals(PROPERTY_ROLLUP_MULTIPLIER)) {
            if (rollupMultiplierValidator == null) {
                rollupMultiplierValidator = new NonIntegerBigDecimalPropertyValidator();
                rollupMultiplierValidator.setPropertyName(propertyName);
                rollupMultiplierValidator.setModelObject(this);
            }
            return rollupMultiplierValidator;
        } else if (propertyName.equals(PROPERTY_UNIT)) {
            if (unitValidator == null) {
                unitValidator = new IntegerPropertyValidator();
                unitValidator.setPropertyName(propertyName);
                unitValidator.setModelObject(this);
            }
            return unitValidator;
        } else if (propertyName.equals(PROPERTY_XML_DATA)) {
            if (xmlDataValidator == null) {
                xmlDataValidator = new StringPropertyValidator();
                xmlDataValidator.setPropertyName(propertyName);
                xmlDataValidator.setModelObject(this);
            }
            return xmlDataValidator;
        } else if (propertyName.equals(PROPERTY_NAME)) {
            if (nameValidator == null) {
                nameValidator = new StringPropertyValidator();
                nameValidator.setPropertyName(propertyName);
                nameValidator.setModelObject(this);
                // The name validator is configured with length 64. The description, guid and
                // original-user validators below use 4000, 128 and 50.
                nameValidator.setLength(64);
            }
            return nameValidator;
        } else if (propertyName.equals(PROPERTY_DESCRIPTION)) {
            if (descriptionValidator == null) {
                descriptionValidator = new StringPropertyValidator();
                descriptionValidator.setPropertyName(propertyName);
                descriptionValidator.setModelObject(this);
                descriptionValidator.setLength(4000);
            }
            return descriptionValidator;
        } else if (propertyName.equals(PROPERTY_GUID)) {
            if (guidValidator == null) {
                guidValidator = new StringPropertyValidator();
                guidValidator.setPropertyName(propertyName);
                guidValidator.setModelObject(this);
                guidValidator.setLength(128);
            }
            return guidValidator;
        } else if (propertyName.equals(PROPERTY_LAST_MODIFIED)) {
            if (lastModifiedValidator == null) {
                lastModifiedValidator = new DatePropertyValidator();
                lastModifiedValidator.setPropertyName(propertyName);
                lastModifiedValidator.setModelObject(this);
            }
            return lastModifiedValidator;
        } else if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID)) {
            if (lastModifiedByUserIdValidator == null) {
                lastModifiedByUserIdValidator = new BigDecimalPropertyValidator();
                lastModifiedByUserIdValidator.setPropertyName(propertyName);
                lastModifiedByUserIdValidator.setModelObject(this);
            }
            return lastModifiedByUserIdValidator;
        } else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED)) {
            if (originalLastModifiedValidator == null) {
                originalLastModifiedValidator = new DatePropertyValidator();
                originalLastModifiedValidator.setPropertyName(propertyName);
                originalLastModifiedValidator.setModelObject(this);
            }
            return originalLastModifiedValidator;
        } else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER)) {
            if (originalLastModifiedByUserValidator == null) {
                originalLastModifiedByUserValidator = new StringPropertyValidator();
                originalLastModifiedByUserValidator.setPropertyName(propertyName);
                originalLastModifiedByUserValidator.setModelObject(this);
                originalLastModifiedByUserValidator.setLength(50);
            }
            return originalLastModifiedByUserValidator;
        } else {
            return super.getPropertyValidator( propertyName );
        }
    }

    @Override
    public Collection<String> getPropertyNames() {
        Collection<String> result = super.getPropertyNames();
        result.add(PROPERTY_METRIC_ID);
        result.add(PROPERTY_ROLLUP_METRIC_REF);
        result.add(PROPERTY_ROLLUP_MULTIPLIER);
        result.add(PROPERTY_UNIT);
        result.add(PROPERTY_XML_DATA);
        result.add(PROPERTY_NAME);
        result.add(PROPERTY_DESCRIPTION);
        result.add(PROPERTY_GUID);
        result.add(PROPERTY_VERSION_ID);
        result.add(PROPERTY_LAST_MODIFIED);
        result.add(PROPERTY_LAST_MODIFIED_BY_USER_ID);
        result.add(PROPERTY_ORIGINAL_LAST_MODIFIED);
        result.add(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER);

        return result;
    }

    @Override
    public Object getPropertyValue(String propertyName) {
        if (propertyName.equals(PROPERTY_METRIC_ID)) {
            return metricId;
        } else 
        if (propertyName.equals(PROPERTY_ROLLUP_METRIC_REF)) {
            return rollupMetricRef;
        } else 
        if (propertyName.equals(PROPERTY_ROLLUP_MULTIPLIER)) {
            return rollupMultiplier;
        } else 
        if (propertyName.equals(PROPERTY_UNIT)) {
            return unit;
        } else 
        if (propertyName.equals(PROPERTY_XML_DATA)) {
            return xmlData;
        } else 
        if (propertyName.equals(PROPERTY_NAME)) {
            return name;
        } else
        if (propertyName.equals(PROPERTY_DESCRIPTION)) {
			// Looks up the localized description for the current user's locale first. Only when
			// that is null does it return the raw stored field, which, unlike getDescription, is
			// not plain-text formatted.
			String descriptionNL = getPropertyValue(propertyName,
					LocaleUtils.getCurrentUserLocale());
			if (descriptionNL != null) {
				return descriptionNL;
			} else {
				return description;
			}
        } else 
        if (propertyName.equals(PROPERTY_GUID)) {
            return guid;
        } else 
        if (propertyName.equals(PROPERTY_VERSION_ID)) {
            return versionId;
        } else 
        if (propertyName.equals(PROPERTY_LAST_MODIFIED)) {
            return lastModified;
        } else 
        if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID)) {
            return lastModifiedByUserId;
        } else           
        if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED)) {
            return originalLastModified;
        } else 
        if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER)) {
            return originalLastModifiedByUser;
        } else {
            return super.getPropertyValue(propertyName);
        }
    }

	@Override
	public String getPropertyValue( String propertyName, Locale locale ) {
		if( propertyName.equals(PROPERTY_DESCRIPTION) ) {
			// The lookup key is the external string of getId() followed by ".description", so the
			// localized text follows the metric id, not the guid.
			return LibraryNLS.getString( ID.toExternalString( getId() ) + ".description", locale );
		}
		else {
			return super.getPropertyValue( propertyName, locale );
		}
	}

	@Override
    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if (propertyName.equals(PROPERTY_METRIC_ID)) {
            setMetricId((ID<POType.Metric>) propertyValue);
            return true;
        } else
        if (propertyName.equals(PROPERTY_ROLLUP_METRIC_REF)) {
            setRollupMetricRef((Reference<POType.Metric>) propertyValue);
            return true;
        } else
        if (propertyName.equals(PROPERTY_ROLLUP_MULTIPLIER)) {
            setRollupMultiplier((BigDecimal) propertyValue);
            return true;
        } else
        if (propertyName.equals(PROPERTY_UNIT)) {
            setUnit((Integer) propertyValue);
            return true;
        } else
        if (propertyName.equals(PROPERTY_XML_DATA)) {
            setXmlData((String) propertyValue);
            return true;
        } else
        if (propertyName.equals(PROPERTY_NAME)) {
            setName((String) propertyValue);
            return true;
        } else
        if (propertyName.equals(PROPERTY_DESCRIPTION)) {
            // Routed through setDescription, so STORAGE formatting applies when loaded is set.
            setDescription((String) propertyValue);
            return true;
        } else
        if (propertyName.equals(PROPERTY_GUID)) {
            setGuid((String) propertyValue);
            return true;
        } else
        if (propertyName.equals(PROPERTY_VERSION_ID)) {
            setVersionId((TWUUID) propertyValue);
            return true;
        } else
        if (propertyName.equals(PROPERTY_LAST_MODIFIED)) {
            setLastModified((Timestamp) propertyValue);
            return true;
        } else
        if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID)) {
            setLastModifiedByUserId((ID<POType.User>) propertyValue);
            return true;
        } else
        if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED)) {
            setOriginalLastModified((Timestamp) propertyValue);
            return true;
        } else
        if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER)) {
            setOriginalLastModifiedByUser((String) propertyValue);
            return true;
        } else
        {
            return super.setPropertyValue(propertyName, propertyValue);
        }
    }

    @Override
    public void clearLocalModificationState() {
        super.clearLocalModificationState();
        changedProperties = CollectionsFactory.newHashSet();
    }

    @Override
    protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
        super.firePropertyChange(propName, oldValue, newValue);

        if (oldValue != null && newValue != null && oldValue.equals(newValue)) {
            // if oldvalue and newValue both aren't null and they are equal
            return;
        }

        setPropertyModified(propName, true);
    }

    /**
     * Creates the set on first use; passing false removes the name, and removing an absent name
     * has no effect.
     */
    protected void setPropertyModified(String property, boolean modified) {
        if (changedProperties == null) {
            changedProperties = CollectionsFactory.newHashSet();
        }

        if (modified) {
            changedProperties.add(property);
        }
        else {
            changedProperties.remove(property);
        }
    }

    public boolean isPropertyModified(String property) {
        return changedProperties != null && changedProperties.contains(property);
    }

	@Override
    public void setRecordStateRecursively(int newState) {
        super.setRecordStateRecursively(newState);

    }
    public ID<POType.Metric> getMetricId() {
        return metricId;
    }

        /**
         * Like the other main-field setters, it captures the old value before assigning, so the
         * change event and modification tracking see both values.
         */
        public void setMetricId(ID<POType.Metric> newValue) {
            ID oldValue = metricId;
            metricId = newValue;
            firePropertyChange(PROPERTY_METRIC_ID, oldValue, newValue);
        }
    public Reference<POType.Metric> getRollupMetricRef() {
        return rollupMetricRef;
    }

        public void setRollupMetricRef(Reference<POType.Metric> newValue) {
            Reference oldValue = rollupMetricRef;
            rollupMetricRef = newValue;
            firePropertyChange(PROPERTY_ROLLUP_METRIC_REF, oldValue, newValue);
        }
    public BigDecimal getRollupMultiplier() {
        return rollupMultiplier;
    }

        public void setRollupMultiplier(BigDecimal newValue) {
            BigDecimal oldValue = rollupMultiplier;
            rollupMultiplier = newValue;
            firePropertyChange(PROPERTY_ROLLUP_MULTIPLIER, oldValue, newValue);
        }
    public Integer getUnit() {
        return unit;
    }

        public void setUnit(Integer newValue) {
            Integer oldValue = unit;
            unit = newValue;
            firePropertyChange(PROPERTY_UNIT, oldValue, newValue);
        }
    public String getXmlData() {
        return xmlData;
    }

        public void setXmlData(String newValue) {
            String oldValue = xmlData;
            xmlData = newValue;
            firePropertyChange(PROPERTY_XML_DATA, oldValue, newValue);
        }
   @Override
    public String getName() {
        return name;
    }

        @Override
        public void setName(String newValue) {
            super.setName(newValue);
            String oldValue = this.name;
            this.name = newValue;
            firePropertyChange(PROPERTY_NAME, oldValue, this.name);

        }
    /**
     * Returns the plain-text rendering, which can differ from both the stored field and
     * getPropertyValue(PROPERTY_DESCRIPTION).
     */
    public String getDescription() {
        return getDescription(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.PLAIN_TEXT));
    }

        /**
         * The inherited loaded flag selects the path. When it is set, input is normalized by the
         * STORAGE formatter; otherwise it is stored verbatim. The change event carries the stored
         * value, which may be the formatted one.
         */
        public void setDescription(String newValue) {
            String oldValue = this.description;
            if (loaded) {
                this.description = RichTextFormatterFactory.getFormatter(
                        RichTextFormatterFactory.STORAGE).format(newValue);
            } else {
                this.description = newValue;
            }
            firePropertyChange(PROPERTY_DESCRIPTION, oldValue, this.description);
        }
    @Override
    public String getGuid() {
        return guid;
    }

        public void setGuid(String newValue) {
            String oldValue = guid;
            guid = newValue;
            firePropertyChange(PROPERTY_GUID, oldValue, newValue);
        }
    public TWUUID getVersionId() {
        return versionId;
    }

        public void setVersionId(TWUUID newValue) {
            TWUUID oldValue = versionId;
            versionId = newValue;
            firePropertyChange(PROPERTY_VERSION_ID, oldValue, newValue);
        }
    public Timestamp getLastModified() {
        return lastModified;
    }

        public void setLastModified(Timestamp newValue) {
            Timestamp oldValue = lastModified;
            lastModified = newValue;
            firePropertyChange(PROPERTY_LAST_MODIFIED, oldValue, newValue);
        }
    public ID<POType.User> getLastModifiedByUserId() {
        return lastModifiedByUserId;
    }

        public void setLastModifiedByUserId(ID<POType.User> newValue) {
            ID oldValue = lastModifiedByUserId;
            lastModifiedByUserId = newValue;
            firePropertyChange(PROPERTY_LAST_MODIFIED_BY_USER_ID, oldValue, newValue);
        }


    /**
     * Writes the original last-modified time and user, not the current lastModified fields, under
     * the last-modified tags. The name is written as an attribute, and the description as its HTML
     * rendering. xmlData and lastModifiedByUserId are not written. Any exception is wrapped as an
     * ExportImportException.
     */
    public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException {
        try {
        	element.addContent( ExportImportUtil.exportToElement(TAG_LAST_MODIFIED, getOriginalLastModified()) );
	        element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED_BY_USER, getOriginalLastModifiedByUser()));
        	element.addContent( ExportImportUtil.exportToElement( TAG_METRIC_ID, getMetricId() ) );
        	element.addContent( ExportImportUtil.exportToElement( TAG_ROLLUP_METRIC_REF, getRollupMetricRef() ) );
        	element.addContent( ExportImportUtil.exportToElement( TAG_ROLLUP_MULTIPLIER, getRollupMultiplier() ) );
        	element.addContent( ExportImportUtil.exportToElement( TAG_UNIT, getUnit() ) );
        	element.setAttribute( ATTR_NAME, getName() );
            element.addContent( ExportImportUtil.exportToElement( TAG_DESCRIPTION, getRichDescription() ) );
        	element.addContent( ExportImportUtil.exportToElement( TAG_GUID, getGuid() ) );
        	element.addContent( ExportImportUtil.exportToElement( TAG_VERSION_ID, getVersionId() ) );

        } catch (Exception e) {
            throw ExportImportException.asExportImportException(e);
        }
    }

    public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException {
        try {

        	// The version and last-modified values go into the original* fields, whose setters
        	// fire no change. The remaining fields go through the normal setters, so each one is
        	// marked modified.
        	setOriginalVersionId(ExportImportUtil.getTWUUID( element,TAG_VERSION_ID));
        	setOriginalLastModified(ExportImportUtil.getTimestamp(element, TAG_LAST_MODIFIED));
	        setOriginalLastModifiedByUser(ExportImportUtil.getString(element, TAG_LAST_MODIFIED_BY_USER));

        	// Reads the rollup reference from the child element named by TAG_ROLLUP_METRIC_REF,
        	// typed as a Metric reference.
        	setRollupMetricRef( (Reference<POType.Metric>) ExportImportUtil.getReference((POType)POType.Metric, ExportImportUtil.getChildElement( element, TAG_ROLLUP_METRIC_REF)) );
        	setRollupMultiplier( ExportImportUtil.getBigDecimal( element, TAG_ROLLUP_MULTIPLIER) );
        	setUnit( ExportImportUtil.getInteger( element, TAG_UNIT) );
        	// The name is read from a child element named by TAG_NAME.
        	setName( ExportImportUtil.getString( element, TAG_NAME) );
        	// Passes through setDescription, so the STORAGE formatter runs if loaded is set.
        	// metricId, xmlData and versionId are not touched by overlay.
        	setDescription( ExportImportUtil.getString( element, TAG_DESCRIPTION) );
        	setGuid( ExportImportUtil.getString( element, TAG_GUID) );
        } catch (Exception e) {
            throw ExportImportException.asExportImportException(e);
        }
    }

    @Override
    public String toString() {
        StringBuilder buf = new StringBuilder();
        buf.append(PROPERTY_METRIC_ID + "(" + isPropertyModified(PROPERTY_METRIC_ID) + ") = " + metricId); 
        buf.append(", " + PROPERTY_ROLLUP_METRIC_REF + "(" + isPropertyModified(PROPERTY_ROLLUP_METRIC_REF) + ") = " + rollupMetricRef); 
        buf.append(", " + PROPERTY_ROLLUP_MULTIPLIER + "(" + isPropertyModified(PROPERTY_ROLLUP_MULTIPLIER) + ") = " + rollupMultiplier); 
        buf.append(", " + PROPERTY_UNIT + "(" + isPropertyModified(PROPERTY_UNIT) + ") = " + unit); 
        buf.append(", " + PROPERTY_XML_DATA + "(" + isPropertyModified(PROPERTY_XML_DATA) + ") = " + xmlData); 
        buf.append(", " + PROPERTY_NAME + "(" + isPropertyModified(PROPERTY_NAME) + ") = " + name); 
        buf.append(", " + PROPERTY_DESCRIPTION + "(" + isPropertyModified(PROPERTY_DESCRIPTION) + ") = " + description); 
        buf.append(", " + PROPERTY_GUID + "(" + isPropertyModified(PROPERTY_GUID) + ") = " + guid); 
        buf.append(", " + PROPERTY_VERSION_ID + "(" + isPropertyModified(PROPERTY_VERSION_ID) + ") = " + versionId); 
        buf.append(", " + PROPERTY_LAST_MODIFIED + "(" + isPropertyModified(PROPERTY_LAST_MODIFIED) + ") = " + lastModified); 
        buf.append(", " + PROPERTY_LAST_MODIFIED_BY_USER_ID + "(" + isPropertyModified(PROPERTY_LAST_MODIFIED_BY_USER_ID) + ") = " + lastModifiedByUserId); 
        buf.append(", " + super.toString() );
        return buf.toString();
    }

    @Override
    public void toXML(Element root) {
        root.addContent( createElementWithContent(TAG_METRIC_ID, metricId));
        root.addContent( createElementWithContent(TAG_ROLLUP_METRIC_REF, rollupMetricRef));
        root.addContent( createElementWithContent(TAG_ROLLUP_MULTIPLIER, rollupMultiplier));
        root.addContent( createElementWithContent(TAG_UNIT, unit));
        root.addContent( createElementWithContent(TAG_XML_DATA, xmlData));
        root.addContent( createElementWithContent(TAG_NAME, name));
        root.addContent( createElementWithContent(TAG_DESCRIPTION, description));
        root.addContent( createElementWithContent(TAG_GUID, guid));
        root.addContent( createElementWithContent(TAG_VERSION_ID, versionId));
        root.addContent( createElementWithContent(TAG_LAST_MODIFIED, lastModified));
        root.addContent( createElementWithContent(TAG_LAST_MODIFIED_BY_USER_ID, lastModifiedByUserId));
        super.toXML(root);
    }

    /**
     * Builds a concrete Metric sharing this object's versioning context. metricId is not copied,
     * so the clone has none. Every copy goes through a setter, and the clone's fields start null
     * or differ from the new values, so each copied property is marked modified. This includes
     * guid, whose initial UUID differs from the new one.
     */
    public AbstractPO clonePO() throws AlraNoException {
        Metric cloning = new Metric();
        cloning.setVersioningContext( getVersioningContext() );

        cloning.setRollupMetricRef(rollupMetricRef);

        cloning.setRollupMultiplier(rollupMultiplier);

        cloning.setUnit(unit);

        cloning.setXmlData(xmlData);

        cloning.setName(name);

        // Goes through the clone's setDescription, so it is re-formatted by STORAGE if the clone's
        // loaded flag is set.
        cloning.setDescription(description);

        // the clone gets its own guid
        cloning.setGuid(TWUUID.newUUID().toString());

        cloning.setVersionId(versionId);

        cloning.setLastModified(lastModified);

        cloning.setLastModifiedByUserId(lastModifiedByUserId);

        // Marking the clone as a new record comes after all fields are set.
        cloning.setRecordState(RECORD_STATE_NEW);

        return cloning;
    }


}
