/*
 * Abstract persistent-object base for a named, described indexer record that holds its ID, the
 * time it last indexed, a name and a rich-text description. Properties are read and written by
 * name; reads of name and description first try a localized string for the current user's locale
 * and fall back to the stored field. The description is both formatted text and a source of
 * dependencies: internalFindDependencies turns the managed assets it links into attachment
 * dependencies, and updateExternalDependencies rewrites those links when assets are remapped.
 * Setters record changed names in changedProperties, which clearLocalModificationState resets, and
 * validators are built lazily per property.
 */
package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.LocaleUtils;
import com.alvilin.client.persistence.PCIndexer;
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
import com.alvilin.client.persistence.common.validator.DatePropertyValidator;
import com.alvilin.client.persistence.common.validator.StringPropertyValidator;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.utility.richtext.DescriptionDependencyResolver;
import com.alvilin.utility.richtext.RichTextFormatter;
import com.alvilin.utility.richtext.RichTextFormatterFactory;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

public abstract class PCIndexerAutoGen extends AbstractRootPO<POType.PCIndexer>
        implements Serializable, NamedPO, DescribedPO, UnversionedPO, LocalizablePO {

    /**
     * Static constants used to reference properties of this persistent object by name
     **/
    public static final String PROPERTY_INDEXER_ID = "indexerId";  // Type: ID<POType.PCIndexer>
    /**
     * These names are the keys matched with equals by the by-name accessors, validators and
     * isPropertyModified; unknown names go to the superclass.
     */
    public static final String PROPERTY_LAST_INDEXED_ON = "lastIndexedOn";  // Type: Timestamp
    public static final String PROPERTY_NAME = "name";  // Type: String
    public static final String PROPERTY_DESCRIPTION = "description";  // Type: String


    /**
     * Instance variables
     **/
    protected ID<POType.PCIndexer> indexerId;
    protected Timestamp lastIndexedOn;
    /**
     * Transient validators are not serialized, so they are null after deserialization and
     * getPropertyValidator recreates them on demand.
     */
    protected transient DatePropertyValidator lastIndexedOnValidator;
    protected String name;
    protected transient StringPropertyValidator nameValidator;
    protected String description;
    protected transient StringPropertyValidator descriptionValidator;

    /**
     * Holds the names of properties changed since the last reset; while it is null,
     * isPropertyModified reports nothing modified.
     */
    protected Set<String> changedProperties;


    /**
     * The generic identifier is the indexerId property, and setId goes through setIndexerId, so an
     * ID change is tracked like any other property.
     */
    public ID<POType.PCIndexer> getId() {
        return getIndexerId();
    }

    public void setId(ID<POType.PCIndexer> newValue) {
        setIndexerId(newValue);
    }

    public void validate(Collection<ValidationError> validationErrors) {
        super.validate(validationErrors);
    }

    public void setVersioningContext(VersioningContext context) {
        super.setVersioningContext(context);
    }

    /**
     * Uses indexerId as the source and an empty location, so every dependency returned here comes
     * from the attachments that internalFindDependencies finds in the description.
     */
    public List<PODependency> getExternalDependencies() {
        List<PODependency> ret = CollectionsFactory.<PODependency>newArrayList();
        internalFindDependencies(indexerId, "", ret);
        return ret;
    }

    /**
     * Returns the description rendered by formatter 3.
     */
    public String getRichDescription() {
        // Applies the factory's HTML formatter to the stored description.
        return getDescription(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.HTML));
    }

    /**
     * Formats the stored field itself, not the localized text that getPropertyValue can return; a
     * null formatter throws NullPointerException.
     */
    public String getDescription(RichTextFormatter formatter) {
        return formatter.format(this.description);
    }

    public final POType getPOType() {
        return POType.PCIndexer;
    }

    /**
     * Override this method to return external dependencies that cannot
     * be easily calculated from the schema.  For example, entity beans
     * should include dependencies on root entities, if any attributes
     * within the entity refer to them.  In a similar vein, process
     * definitions should include dependencies to each of their
     * nodes, since the nodes have the rest of the relationships in the
     * containment hierarchy.
     *
     * @param sourceId      The id for this PO
     * @param l     The list of dependencies to which to append any custom
     *              dependencies.
     * @param location
     */
    public void internalFindDependencies(ID sourceId, String location, List<PODependency> l) {
        // Each managed asset linked in the description becomes one dependency from sourceId. When
        // the resolver maps the asset to a branch, the reference carries that branch; otherwise
        // the two-argument reference is used. For example, a description linking one asset with no
        // branch adds a single PODependency at location managedAsset:<external form of that asset
        // ID>/attachmentRef. A null or empty map adds nothing.
        String temp = description;
        Map<ID<POType.ManagedAsset>, ID<POType.Branch>> attachments =
                DescriptionDependencyResolver.resolve(temp);
        if (attachments != null && attachments.size() > 0) {
            Set<ID<POType.ManagedAsset>> attachIds = attachments.keySet();
            for (ID<POType.ManagedAsset> assetId : attachIds) {
                ID<POType.Branch> targetId = attachments.get(assetId);
                AttachmentReference reference;
                if (targetId != null) {
                    reference = new AttachmentReference(DependencyPath.EMPTY_PATH, assetId, targetId);
                } else {
                    reference = new AttachmentReference(DependencyPath.EMPTY_PATH, assetId);
                }
                String newLocation = "managedAsset:" + ID.toExternalString(assetId) + "/attachmentRef";
                PODependency dependency = new PODependency(sourceId, newLocation, reference);
                l.add(dependency);
            }
        }
    }

    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
        // Returns true only when the rewritten description differs from the stored one. The new
        // text is assigned straight to the field and does not go through setDescription, so no
        // property change fires and description is not marked modified.
        boolean rc = false;
        String temp = description;
        String updatedDoc = temp;
        Map<ID<POType.ManagedAsset>, ID<POType.Branch>> attachments = null;

        //Obtain only managed asset (file attached) dependency updates,
        //skipping keys that map to themselves.
        Map<Reference, Reference> managedFileDependencyUpdates = new HashMap<Reference, Reference>();
        Set keys = dependencyUpdates.keySet();
        for (Object thisKey : keys) {
            if (thisKey instanceof Reference && POType.ManagedAsset.equals(((Reference) thisKey).getType())) {
                // This test compares object identity, so a key mapped to an equal but distinct
                // Reference is still kept.
                if (thisKey != dependencyUpdates.get(thisKey)) {
                    managedFileDependencyUpdates.put((Reference) thisKey, dependencyUpdates.get(thisKey));
                }
            }
        }

        // The resolver runs only when at least one managed-asset update exists, and the links are
        // rewritten only if the description links at least one asset; otherwise updatedDoc stays
        // the original text and the method returns false.
        if (managedFileDependencyUpdates != null && !managedFileDependencyUpdates.isEmpty()) {
            //Do not attempt to update links if none exist.
            attachments = DescriptionDependencyResolver.resolve(temp);
            if (attachments != null && !attachments.isEmpty()) {
                updatedDoc = DescriptionDependencyResolver.updateManagedAssetLinks(
                        managedFileDependencyUpdates, temp, this);
            }
        }
        // A null result from the rewrite, or identical text, keeps the stored description.
        if (updatedDoc != null && !updatedDoc.equals(temp)) {
            description = updatedDoc;
            rc = true;
        }

        return rc;
    }

    /**
     * The name validator gets its length limit of 64 once, when it is created; description has no
     * limit set here, and indexerId and unknown names go to the superclass. A null propertyName
     * throws NullPointerException.
     */
    public TWPropertyValidator getPropertyValidator(String propertyName) {
        if (propertyName.equals(PROPERTY_LAST_INDEXED_ON)) {
            if (lastIndexedOnValidator == null) {
                lastIndexedOnValidator = new DatePropertyValidator();
                lastIndexedOnValidator.setPropertyName(propertyName);
                lastIndexedOnValidator.setModelObject(this);
            }
            return lastIndexedOnValidator;
        } else if (propertyName.equals(PROPERTY_NAME)) {
            if (nameValidator == null) {
                nameValidator = new StringPropertyValidator();
                nameValidator.setPropertyName(propertyName);
                nameValidator.setModelObject(this);
                nameValidator.setLength(64);
            }
            return nameValidator;
        } else if (propertyName.equals(PROPERTY_DESCRIPTION)) {
            if (descriptionValidator == null) {
                descriptionValidator = new StringPropertyValidator();
                descriptionValidator.setPropertyName(propertyName);
                descriptionValidator.setModelObject(this);
            }
            return descriptionValidator;
        }

        return super.getPropertyValidator(propertyName);
    }

    public Collection<String> getPropertyNames() {
        // Adds to the collection that the superclass returns, so that collection must accept
        // additions.
        Collection<String> result = super.getPropertyNames();
        result.add(PROPERTY_INDEXER_ID);
        result.add(PROPERTY_LAST_INDEXED_ON);
        result.add(PROPERTY_NAME);
        result.add(PROPERTY_DESCRIPTION);
        return result;
    }

    /**
     * For name and description, a non-null localized string for the current user's locale takes
     * priority over the stored field, so the value read here can differ from the value just set
     * with setName or setDescription. indexerId and lastIndexedOn return their fields as they are.
     */
    public Object getPropertyValue(String propertyName) {
        if (propertyName.equals(PROPERTY_INDEXER_ID)) {
            return indexerId;
        } else if (propertyName.equals(PROPERTY_LAST_INDEXED_ON)) {
            return lastIndexedOn;
        } else if (propertyName.equals(PROPERTY_NAME)) {
            String nameNL = getPropertyValue(propertyName, LocaleUtils.getCurrentUserLocale());
            if(nameNL!=null)
                return nameNL;
            return name;
        } else if (propertyName.equals(PROPERTY_DESCRIPTION)) {
            String descriptionNL = getPropertyValue(propertyName, LocaleUtils.getCurrentUserLocale());
            if(descriptionNL!=null)
                return descriptionNL;
            return description;
        }

        return super.getPropertyValue(propertyName);
    }

    /**
     * Looks up a LibraryNLS key made of the external form of this object's ID followed by .name or
     * .description, so localized entries belong to each instance by its ID. Any other property
     * name goes to the superclass.
     */
    public String getPropertyValue(String propertyName, Locale locale) {
        if (propertyName.equals(PROPERTY_NAME)) {
            return LibraryNLS.getString(ID.toExternalString(getId()) + ".name", locale);
        } else if (propertyName.equals(PROPERTY_DESCRIPTION)) {
            return LibraryNLS.getString(ID.toExternalString(getId()) + ".description", locale);
        }
        return super.getPropertyValue(propertyName, locale);
    }

    /**
     * Each value is cast to the declared type of its property, so a value of the wrong class
     * throws ClassCastException before any field changes; true means the name was handled here.
     */
    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if (propertyName.equals(PROPERTY_INDEXER_ID)) {
            setIndexerId((ID<POType.PCIndexer>) propertyValue);
            return true;
        } else if (propertyName.equals(PROPERTY_LAST_INDEXED_ON)) {
            setLastIndexedOn((Timestamp) propertyValue);
            return true;
        } else if (propertyName.equals(PROPERTY_NAME)) {
            setName((String) propertyValue);
            return true;
        } else if (propertyName.equals(PROPERTY_DESCRIPTION)) {
            setDescription((String) propertyValue);
            return true;
        }
        return super.setPropertyValue(propertyName, propertyValue);
    }

    public void clearLocalModificationState() {
        // The superclass is reset first; the fresh empty set then makes every property read as
        // unmodified.
        super.clearLocalModificationState();
        changedProperties = CollectionsFactory.newHashSet();
    }

    /**
     * The property is marked only when the values differ or either one is null. For example,
     * renaming from A to A leaves name unmarked, while null to null still marks it.
     */
    protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
        super.firePropertyChange(propName, oldValue, newValue);
        if (oldValue != null && newValue != null && oldValue.equals(newValue)) {
            return;
        }
        setPropertyModified(propName, true);
    }

    /**
     * Creates the set on first use; passing false removes the name, and removing an absent name
     * does nothing.
     */
    protected void setPropertyModified(String property, boolean modified) {
        if (changedProperties == null) {
            changedProperties = CollectionsFactory.newHashSet();
        }
        if (modified) {
            changedProperties.add(property);
        } else {
            changedProperties.remove(property);
        }
    }

    public boolean isPropertyModified(String property) {
        return changedProperties != null && changedProperties.contains(property);
    }

    public void setRecordStateRecursively(int newState) {
        super.setRecordStateRecursively(newState);
    }

    /*
     *  Getters & Setters
     */
    public ID<POType.PCIndexer> getIndexerId() {
        return indexerId;
    }

    public void setIndexerId(ID<POType.PCIndexer> newValue) {
        ID<POType.PCIndexer> oldValue = indexerId;
        this.indexerId = newValue;
        firePropertyChange(PROPERTY_INDEXER_ID, oldValue, newValue);
    }

    public Timestamp getLastIndexedOn() {
        return lastIndexedOn;
    }

    public void setLastIndexedOn(Timestamp newValue) {
        Timestamp oldValue = lastIndexedOn;
        this.lastIndexedOn = newValue;
        firePropertyChange(PROPERTY_LAST_INDEXED_ON, oldValue, newValue);
    }

    public String getName() {
        return this.name;
    }

    /**
     * The superclass receives the new name before this class's own field is updated and the change
     * is fired with the old and new values.
     */
    public void setName(String newValue) {
        super.setName(newValue);
        String oldValue = name;
        this.name = newValue;
        firePropertyChange(PROPERTY_NAME, oldValue, newValue);
    }

    /**
     * Returns the description rendered by formatter 0.
     *
     * @see #getRichDescription()
     * @see DescribedPO#getDescription()
     */
    public String getDescription() {
        // Applies the factory's PLAIN_TEXT formatter to the stored description.
        return getDescription(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.PLAIN_TEXT));
    }

    /**
     * Set description for PO
     *
     * @param newValue
     * @see com.alvilin.client.persistence.common.mixin.DescribedPO#setDescription(java.lang.String)
     */
    public void setDescription(String newValue) {
        String oldValue = description;
        // loaded is inherited state: while it is false, the text is kept exactly as given, and
        // once it is true each new value is normalized by the STORAGE formatter. The change event
        // carries the stored text rather than newValue, so the equality test compares against what
        // was actually stored.
        if (loaded) {
            this.description = RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.STORAGE).format(newValue);
        } else {
            // just store the raw content of newValue.
            this.description = newValue;
        }
        firePropertyChange(PROPERTY_DESCRIPTION, oldValue, description);
    }

    public String toString() {
        // Each entry shows the modified flag and the stored value, so name and description appear
        // unlocalized here, followed by the superclass text.
        StringBuilder buf = new StringBuilder();
        buf.append("indexerId(" + isPropertyModified(PROPERTY_INDEXER_ID) + ") = " + indexerId);
        buf.append(", lastIndexedOn(" + isPropertyModified(PROPERTY_LAST_INDEXED_ON) + ") = " + lastIndexedOn);
        buf.append(", name(" + isPropertyModified(PROPERTY_NAME) + ") = " + name);
        buf.append(", description(" + isPropertyModified(PROPERTY_DESCRIPTION) + ") = " + description);
        buf.append(", " + super.toString());

        return buf.toString();
    }

    /**
     * Writes the stored name and description, not the localized values, as child elements before
     * the superclass adds its content to the same root.
     */
    public void toXML(Element root) {
        root.addContent(createElementWithContent("indexerId", indexerId));
        root.addContent(createElementWithContent("lastIndexedOn", lastIndexedOn));
        root.addContent(createElementWithContent("name", name));
        root.addContent(createElementWithContent("description", description));
        super.toXML(root);
    }

    /**
     * Copies the versioning context, lastIndexedOn, name and description onto a new PCIndexer,
     * leaving out indexerId, and then marks the copy RECORD_STATE_NEW. Because the copies go
     * through the setters, name also reaches the superclass, and description is reformatted by the
     * STORAGE formatter if the clone's loaded flag is set.
     */
    public AbstractPO clonePO() throws AlraNoException {
        PCIndexer cloning = new PCIndexer();
        cloning.setVersioningContext(getVersioningContext());
        cloning.setLastIndexedOn(lastIndexedOn);
        cloning.setName(name);
        cloning.setDescription(description);
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }

}
