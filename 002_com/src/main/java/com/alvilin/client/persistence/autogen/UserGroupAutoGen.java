package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.UserGroup;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.AbstractRootPO;
import com.alvilin.client.persistence.common.AttachmentReference;
import com.alvilin.client.persistence.common.DependencyPath;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.mixin.DescribedPO;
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
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

/**
 * Generated abstract class for <code>UserGroup</code>.
 */
public abstract class UserGroupAutoGen extends AbstractRootPO<POType.UserGroup> implements Serializable, DescribedPO, UnversionedPO
{
    /**
     * The ID is the groupId field, so getId and setId read and write groupId, and changes are
     * tracked under the groupId name.
     */
    @Override
    public ID<POType.UserGroup> getId()
    {
        return getGroupId();
    }

    public void setId(ID<POType.UserGroup> newValue)
    {
        setGroupId(newValue);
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
     * The result holds one dependency per managed asset found in the description, each with
     * groupId as its source.
     */
    public List<PODependency> getExternalDependencies()
    {
        List<PODependency> ret = CollectionsFactory.newArrayList();
        internalFindDependencies(groupId, "", ret);
        return ret;
    }

    /**
     * Formats the stored description as HTML; getDescription() uses the plain-text formatter on
     * the same field.
     */
    public String getRichDescription()
    {
        return getDescription(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.HTML));
    }

    /**
     * Always formats the raw stored field, whatever form setDescription left it in. A null
     * formatter throws NullPointerException.
     */
    public String getDescription(RichTextFormatter formatter)
    {
        return formatter.format(description);
    }

    public final POType getPOType()
    {
        return POType.UserGroup;
    }

    /**
     * The resolver maps each asset ID in the description to an optional branch ID. A null or empty
     * map adds nothing. Each asset yields an AttachmentReference with an empty path, carrying the
     * branch only when it is non-null. The location is built from the asset alone, as
     * "managedAsset:" plus the asset's external string plus "/attachmentRef", and does not use the
     * location argument.
     */
    public void internalFindDependencies(ID sourceId, String location, List<PODependency> dependencies)
    {
        String temp = description;
        java.util.Map<ID<POType.ManagedAsset>, ID<POType.Branch>> attachments = DescriptionDependencyResolver.resolve(temp);
        if(attachments != null && attachments.size() > 0) {
            for (ID<POType.ManagedAsset> assetId : attachments.keySet()) {
                ID<POType.Branch> targetId = attachments.get(assetId);
                AttachmentReference reference;
                if(targetId != null) {
                    reference = new AttachmentReference(DependencyPath.EMPTY_PATH, assetId, targetId);
                } else {
                    reference = new AttachmentReference(DependencyPath.EMPTY_PATH, assetId);
                }
                String newLocation = "managedAsset:"+ID.toExternalString(assetId)+"/attachmentRef";
                PODependency dependency = new PODependency(sourceId, newLocation, reference);
                dependencies.add(dependency);
            }
        }
    }

    /**
     * First keeps only updates whose key is a managed-asset Reference. The resolver is asked to
     * rewrite links only if some remain and the description contains attachments. The description
     * is replaced, and true returned, only when the rewritten text differs. The field is assigned
     * directly, so no property change is fired and the description is not marked modified.
     */
    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates)
    {
        boolean rc=false;
        String temp = description;
        String updatedDoc = temp;
        java.util.Map<ID<POType.ManagedAsset>, ID<POType.Branch>> attachments = null;
        Map<Reference,Reference> managedFileDependencyUpdates = new HashMap<Reference,Reference>();
        Set keys = dependencyUpdates.keySet();
        for (Object thisKey : keys) {
            // The key set is iterated raw, so the instanceof check guards the cast before the type
            // is read.
            if (thisKey instanceof Reference && POType.ManagedAsset.equals(((Reference)thisKey).getType()))
            { 
                // This compares object identity, not equals: a mapping to an equal but distinct
                // Reference is still passed on as an update.
                if (thisKey!=dependencyUpdates.get(thisKey))
                {
                    managedFileDependencyUpdates.put((Reference)thisKey, dependencyUpdates.get(thisKey));                    
                }
            }
        }
        
        // The map was created above and is never null here; the isEmpty test is what skips the
        // resolver when no asset updates apply.
        if((managedFileDependencyUpdates != null) && (!managedFileDependencyUpdates.isEmpty())) {
            attachments = DescriptionDependencyResolver.resolve(temp);
            if((attachments != null) && (!attachments.isEmpty())) {
                updatedDoc = DescriptionDependencyResolver.updateManagedAssetLinks(managedFileDependencyUpdates,temp,this);
            }
        }

        // A null result from the resolver, or unchanged text, leaves the description as it was and
        // returns false.
        if((updatedDoc != null) && (!updatedDoc.equals(temp))) {
            description = updatedDoc;
            rc = true;
        }
        return rc;
    }
    /**
     * These names are used as property keys in the name-keyed accessors and as element names in
     * toXML.
     */
    public static final String PROPERTY_GROUP_ID = "groupId";
    public static final String PROPERTY_GROUP_NAME = "groupName";
    public static final String PROPERTY_DISPLAY_NAME = "displayName";
    public static final String PROPERTY_PARENT_GROUP_ID = "parentGroupId";
    public static final String PROPERTY_GROUP_TYPE = "groupType";
    public static final String PROPERTY_DESCRIPTION = "description";
    public static final String PROPERTY_GROUP_STATE = "groupState";
    public static final String PROPERTY_PARTICIPANT_ID = "participantId";

    protected ID<POType.UserGroup> groupId;
    /**
     * Each validator field is transient and filled lazily by getPropertyValidator, so it is
     * rebuilt after deserialization.
     */
    protected transient BigDecimalPropertyValidator groupIdValidator;
    protected String groupName;
    protected transient StringPropertyValidator groupNameValidator;
    protected String displayName;
    protected transient StringPropertyValidator displayNameValidator;
    protected ID<POType.UserGroup> parentGroupId;
    protected transient BigDecimalPropertyValidator parentGroupIdValidator;
    protected Integer groupType;
    protected transient BigDecimalPropertyValidator groupTypeValidator;
    protected String description;
    protected transient StringPropertyValidator descriptionValidator;
    protected Integer groupState;
    protected transient BigDecimalPropertyValidator groupStateValidator;
    /**
     * participantId has no validator field; getPropertyValidator hands that name to the
     * superclass.
     */
    protected ID<POType.Participant> participantId;
    protected Set<String> changedProperties;

    /**
     * Each validator is built on first request, bound to this object and the property name, then
     * reused. String validators are configured with length 256 for groupName and displayName and
     * 255 for description. Unknown names and participantId go to the superclass; a null name
     * throws NullPointerException.
     */
    @Override
    public TWPropertyValidator getPropertyValidator(String propertyName)
    {
        if (propertyName.equals(PROPERTY_GROUP_ID)) {
            if (groupIdValidator == null) {
                groupIdValidator = new BigDecimalPropertyValidator();
                groupIdValidator.setPropertyName(propertyName);
                groupIdValidator.setModelObject(this);
            }
            return groupIdValidator;
        }
        else if (propertyName.equals(PROPERTY_GROUP_NAME)) {
            if (groupNameValidator == null) {
                groupNameValidator = new StringPropertyValidator();
                groupNameValidator.setPropertyName(propertyName);
                groupNameValidator.setModelObject(this);
                groupNameValidator.setLength(256);
            }
            return groupNameValidator;
        }
        else if (propertyName.equals(PROPERTY_DISPLAY_NAME)) {
            if (displayNameValidator == null) {
                displayNameValidator = new StringPropertyValidator();
                displayNameValidator.setPropertyName(propertyName);
                displayNameValidator.setModelObject(this);
                displayNameValidator.setLength(256);
            }
            return displayNameValidator;
        }
        else if (propertyName.equals(PROPERTY_PARENT_GROUP_ID)) {
            if (parentGroupIdValidator == null) {
                parentGroupIdValidator = new BigDecimalPropertyValidator();
                parentGroupIdValidator.setPropertyName(propertyName);
                parentGroupIdValidator.setModelObject(this);
            }
            return parentGroupIdValidator;
        }
        else if (propertyName.equals(PROPERTY_GROUP_TYPE)) {
            if (groupTypeValidator == null) {
                groupTypeValidator = new BigDecimalPropertyValidator();
                groupTypeValidator.setPropertyName(propertyName);
                groupTypeValidator.setModelObject(this);
            }
            return groupTypeValidator;
        }
        else if (propertyName.equals(PROPERTY_DESCRIPTION)) {
            if (descriptionValidator == null) {
                descriptionValidator = new StringPropertyValidator();
                descriptionValidator.setPropertyName(propertyName);
                descriptionValidator.setModelObject(this);
                descriptionValidator.setLength(255);
            }
            return descriptionValidator;
        }
        else if (propertyName.equals(PROPERTY_GROUP_STATE)) {
            if (groupStateValidator == null) {
                groupStateValidator = new BigDecimalPropertyValidator();
                groupStateValidator.setPropertyName(propertyName);
                groupStateValidator.setModelObject(this);
            }
            return groupStateValidator;
        }
        return super.getPropertyValidator(propertyName);
    }

    /**
     * Appends all eight names in declaration order after the superclass names.
     */
    @Override
    public Collection<String> getPropertyNames()
    {
        Collection<String> result = super.getPropertyNames();
        result.add(PROPERTY_GROUP_ID);
        result.add(PROPERTY_GROUP_NAME);
        result.add(PROPERTY_DISPLAY_NAME);
        result.add(PROPERTY_PARENT_GROUP_ID);
        result.add(PROPERTY_GROUP_TYPE);
        result.add(PROPERTY_DESCRIPTION);
        result.add(PROPERTY_GROUP_STATE);
        result.add(PROPERTY_PARTICIPANT_ID);
        return result;
    }

    /**
     * Returns stored field values; for description this is the raw stored text, not the plain-text
     * form from getDescription().
     */
    @Override
    public Object getPropertyValue(String propertyName)
    {
        if (propertyName.equals(PROPERTY_GROUP_ID)) { return groupId; }
        else if (propertyName.equals(PROPERTY_GROUP_NAME)) { return groupName; }
        else if (propertyName.equals(PROPERTY_DISPLAY_NAME)) { return displayName; }
        else if (propertyName.equals(PROPERTY_PARENT_GROUP_ID)) { return parentGroupId; }
        else if (propertyName.equals(PROPERTY_GROUP_TYPE)) { return groupType; }
        else if (propertyName.equals(PROPERTY_DESCRIPTION)) { return description; }
        else if (propertyName.equals(PROPERTY_GROUP_STATE)) { return groupState; }
        else if (propertyName.equals(PROPERTY_PARTICIPANT_ID)) { return participantId; }
        return super.getPropertyValue(propertyName);
    }

    /**
     * Returns true for any of the eight names, after calling the typed setter. A value of the
     * wrong class throws ClassCastException at the cast.
     */
    @Override
    public boolean setPropertyValue(String propertyName, Object propertyValue)
    {
        if (propertyName.equals(PROPERTY_GROUP_ID)) { setGroupId((ID<POType.UserGroup>)propertyValue); return true; }
        else if (propertyName.equals(PROPERTY_GROUP_NAME)) { setGroupName((String)propertyValue); return true; }
        else if (propertyName.equals(PROPERTY_DISPLAY_NAME)) { setDisplayName((String)propertyValue); return true; }
        else if (propertyName.equals(PROPERTY_PARENT_GROUP_ID)) { setParentGroupId((ID<POType.UserGroup>)propertyValue); return true; }
        else if (propertyName.equals(PROPERTY_GROUP_TYPE)) { setGroupType((Integer)propertyValue); return true; }
        else if (propertyName.equals(PROPERTY_DESCRIPTION)) { setDescription((String)propertyValue); return true; }
        else if (propertyName.equals(PROPERTY_GROUP_STATE)) { setGroupState((Integer)propertyValue); return true; }
        else if (propertyName.equals(PROPERTY_PARTICIPANT_ID)) { setParticipantId((ID<POType.Participant>)propertyValue); return true; }
        return super.setPropertyValue(propertyName, propertyValue);
    }

    /**
     * Replaces the set with a new empty one, so every isPropertyModified check returns false
     * afterwards.
     */
    @Override
    public void clearLocalModificationState()
    {
        super.clearLocalModificationState();
        changedProperties = CollectionsFactory.newHashSet();
    }

    /**
     * The superclass is always notified. The name is recorded unless both values are non-null and
     * equal, so setting null over null still marks the property modified.
     */
    @Override
    protected void firePropertyChange(String propName, Object oldValue, Object newValue)
    {
        super.firePropertyChange(propName, oldValue, newValue);
        if (oldValue != null && newValue != null && oldValue.equals(newValue)) { return; }
        setPropertyModified(propName, true);
    }

    /**
     * Creates the set on demand, because changedProperties is null until the first change or
     * reset.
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

    public ID<POType.UserGroup> getGroupId()
    {
        return groupId;
    }

    public void setGroupId(ID<POType.UserGroup> newValue)
    {
        ID oldValue = groupId;
        groupId = newValue;
        firePropertyChange(PROPERTY_GROUP_ID, oldValue, newValue);
    }

    public String getGroupName()
    {
        return groupName;
    }

    public void setGroupName(String newValue)
    {
        String oldValue = groupName;
        groupName = newValue;
        firePropertyChange(PROPERTY_GROUP_NAME, oldValue, newValue);
    }

    public String getDisplayName()
    {
        return displayName;
    }

    public void setDisplayName(String newValue)
    {
        String oldValue = displayName;
        displayName = newValue;
        firePropertyChange(PROPERTY_DISPLAY_NAME, oldValue, newValue);
    }

    public ID<POType.UserGroup> getParentGroupId()
    {
        return parentGroupId;
    }

    public void setParentGroupId(ID<POType.UserGroup> newValue)
    {
        ID oldValue = parentGroupId;
        parentGroupId = newValue;
        firePropertyChange(PROPERTY_PARENT_GROUP_ID, oldValue, newValue);
    }

    public Integer getGroupType()
    {
        return groupType;
    }

    public void setGroupType(Integer newValue)
    {
        Integer oldValue = groupType;
        groupType = newValue;
        firePropertyChange(PROPERTY_GROUP_TYPE, oldValue, newValue);
    }

    /**
     * Returns the plain-text form of the stored description, which can differ from the raw field
     * used by getPropertyValue, toString and toXML.
     */
    public String getDescription()
    {
        return getDescription(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.PLAIN_TEXT));
    }

    /**
     * When the inherited loaded flag is set, the input is converted to the storage format before
     * it is stored. Otherwise it is stored as given. The change event carries the stored value,
     * not the argument, so modification is judged on stored text.
     */
    public void setDescription(String newValue)
    {
        String oldValue = description;
        if (loaded) {
        description = RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.STORAGE).format(newValue);
        } else {
        description = newValue;
        }
        firePropertyChange(PROPERTY_DESCRIPTION, oldValue, description);
    }

    public Integer getGroupState()
    {
        return groupState;
    }

    public void setGroupState(Integer newValue)
    {
        Integer oldValue = groupState;
        groupState = newValue;
        firePropertyChange(PROPERTY_GROUP_STATE, oldValue, newValue);
    }

    public ID<POType.Participant> getParticipantId()
    {
        return participantId;
    }

    public void setParticipantId(ID<POType.Participant> newValue)
    {
        ID oldValue = participantId;
        participantId = newValue;
        firePropertyChange(PROPERTY_PARTICIPANT_ID, oldValue, newValue);
    }

    @Override
    public String toString()
    {
        StringBuilder buf = new StringBuilder();
        buf.append(PROPERTY_GROUP_ID + "(" + isPropertyModified(PROPERTY_GROUP_ID) + ") = " + groupId);
        buf.append(", " + PROPERTY_GROUP_NAME + "(" + isPropertyModified(PROPERTY_GROUP_NAME) + ") = " + groupName);
        buf.append(", " + PROPERTY_DISPLAY_NAME + "(" + isPropertyModified(PROPERTY_DISPLAY_NAME) + ") = " + displayName);
        buf.append(", " + PROPERTY_PARENT_GROUP_ID + "(" + isPropertyModified(PROPERTY_PARENT_GROUP_ID) + ") = " + parentGroupId);
        buf.append(", " + PROPERTY_GROUP_TYPE + "(" + isPropertyModified(PROPERTY_GROUP_TYPE) + ") = " + groupType);
        buf.append(", " + PROPERTY_DESCRIPTION + "(" + isPropertyModified(PROPERTY_DESCRIPTION) + ") = " + description);
        buf.append(", " + PROPERTY_GROUP_STATE + "(" + isPropertyModified(PROPERTY_GROUP_STATE) + ") = " + groupState);
        buf.append(", " + PROPERTY_PARTICIPANT_ID + "(" + isPropertyModified(PROPERTY_PARTICIPANT_ID) + ") = " + participantId);
        buf.append(", " + super.toString());
        return buf.toString();
    }

    /**
     * Child elements follow the order of the property constants and are followed by the superclass
     * elements; the description is written in its stored form.
     */
    public void toXML(Element root)
    {
        root.addContent(createElementWithContent(PROPERTY_GROUP_ID, groupId));
        root.addContent(createElementWithContent(PROPERTY_GROUP_NAME, groupName));
        root.addContent(createElementWithContent(PROPERTY_DISPLAY_NAME, displayName));
        root.addContent(createElementWithContent(PROPERTY_PARENT_GROUP_ID, parentGroupId));
        root.addContent(createElementWithContent(PROPERTY_GROUP_TYPE, groupType));
        root.addContent(createElementWithContent(PROPERTY_DESCRIPTION, description));
        root.addContent(createElementWithContent(PROPERTY_GROUP_STATE, groupState));
        root.addContent(createElementWithContent(PROPERTY_PARTICIPANT_ID, participantId));
        super.toXML(root);
    }

    /**
     * Copies every field except groupId into a new UserGroup, which shares this object's
     * versioning context and is marked RECORD_STATE_NEW.
     */
    public AbstractPO clonePO()
        throws AlraNoException
    {
        UserGroup cloning = new UserGroup();
        cloning.setVersioningContext(getVersioningContext());
        cloning.setGroupName(groupName);
        cloning.setDisplayName(displayName);
        cloning.setParentGroupId(parentGroupId);
        cloning.setGroupType(groupType);
        // The field is already in stored form; the clone's setDescription converts it again only
        // if the clone's loaded flag is set.
        cloning.setDescription(description);
        cloning.setGroupState(groupState);
        cloning.setParticipantId(participantId);
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    } 
}
