/*
 * Abstract persistent-object base for a launcher record with an ID, name, description, sequence,
 * user id, command text and command type. Each typed setter stores its value and then calls
 * firePropertyChange, which adds the property name to changedProperties unless the old and new
 * values are both non-null and equal. clearLocalModificationState empties that set again. The
 * string-keyed accessors (getPropertyValue, setPropertyValue, getPropertyValidator,
 * getPropertyNames) dispatch on the PROPERTY_ constants and hand unknown names to the superclass.
 * The description is the only field scanned for managed-asset attachment links:
 * internalFindDependencies reports those links as dependencies, and updateExternalDependencies
 * rewrites them when assets are remapped.
 */
package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.Launcher;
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
import java.math.BigDecimal;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

public abstract class LauncherAutoGen extends AbstractRootPO<POType.Launcher> implements Serializable, NamedPO, DescribedPO, UnversionedPO
{

    /**
     * These names are the keys for the generic property accessors, for change tracking and for
     * toString. They are also the XML element names written by toXML, so changing a value changes
     * the serialized form.
     */
    public static final String PROPERTY_LAUNCHER_ID = "launcherId";
    public static final String PROPERTY_NAME = "name";
    public static final String PROPERTY_DESCRIPTION = "description";
    public static final String PROPERTY_SEQ = "seq";
    public static final String PROPERTY_USER_ID = "userId";
    public static final String PROPERTY_CMD = "cmd";
    public static final String PROPERTY_CMD_TYPE = "cmdType";

    protected ID<POType.Launcher> launcherId;
    /**
     * The validator fields are transient and start null. getPropertyValidator builds each one on
     * first request, so after deserialization they are rebuilt lazily rather than restored.
     */
    protected transient BigDecimalPropertyValidator launcherIdValidator;

    protected String name;
    protected transient StringPropertyValidator nameValidator;

    protected String description;
    protected transient StringPropertyValidator descriptionValidator;

    protected BigDecimal seq;
    protected transient BigDecimalPropertyValidator seqValidator;

    protected BigDecimal userId;
    protected transient BigDecimalPropertyValidator userIdValidator;

    protected String cmd;
    protected transient StringPropertyValidator cmdValidator;

    protected BigDecimal cmdType;
    protected transient BigDecimalPropertyValidator cmdTypeValidator;

    /** keeps track of which properties have changed */
    protected Set<String> changedProperties;

    /**
     * The generic ID and the launcherId property share one field, so setId also fires a change
     * under PROPERTY_LAUNCHER_ID.
     */
    public ID<POType.Launcher> getId()
    {
        return getLauncherId();
    }


    public void setId(ID<POType.Launcher> newValue)
    {
        setLauncherId(newValue);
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
     * Get all external dependencies
     */
    public List<PODependency> getExternalDependencies()
    {
        // The launcher's own ID is the source of every dependency found, and the starting location
        // is empty. The result therefore contains only the attachment links found in the
        // description, and it is an empty list when there are none.
        List<PODependency> ret = CollectionsFactory.newArrayList();

        internalFindDependencies(launcherId, "", ret);
        return ret;
    }

    /**
     * Returns the description in rich-text form.
     *
     * @return Description
     */
    public String getRichDescription()
    {
        // This formats the stored description as HTML. The no-argument getDescription formats the
        // same stored text as plain text instead.
        return this.getDescription(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.HTML));
    }

    public String getDescription(RichTextFormatter formatter)
    {
        return formatter.format(description);
    }

    public final POType getPOType()
    {
        return (POType) POType.Launcher;
    }

    /**
     * The description is resolved into a map from managed-asset ID to an optional branch ID. A
     * null or empty map adds nothing. Each asset adds one PODependency with a location built as
     * "managedAsset:" + the asset's external string + "/attachmentRef". Entries are appended to
     * the caller's list, so repeated calls with the same list produce duplicates.
     */
    public void internalFindDependencies(ID sourceId, String sourceLocation, List<PODependency> accumulatedDependencies)
    {
        {
            String currentDescription = description;
            {
                Map<ID<POType.ManagedAsset>, ID<POType.Branch>> attachments = DescriptionDependencyResolver.resolve(currentDescription);
                if(attachments != null && attachments.size() > 0)
                {
                    for(ID<POType.ManagedAsset> assetId : attachments.keySet())
                    {
                        ID<POType.Branch> targetId = attachments.get(assetId);
                        AttachmentReference toReference;

                        // A null branch in the map selects the two-argument AttachmentReference,
                        // which carries no branch target.
                        if(targetId != null)
                        {
                            toReference = new AttachmentReference(DependencyPath.EMPTY_PATH, assetId, targetId);
                        }
                        else
                        {
                            toReference = new AttachmentReference(DependencyPath.EMPTY_PATH, assetId);
                        }

                        String newLocation = "managedAsset:" + ID.toExternalString(assetId) + "/attachmentRef";
                        // The cast goes through Object, so it compiles whatever the static
                        // relationship between the types is. Any type mismatch would only surface
                        // at run time as a ClassCastException.
                        PODependency dependency = new PODependency(sourceId, newLocation, (Reference) (Object) toReference);
                        accumulatedDependencies.add(dependency);
                    }
                }
            }
        }
    }

    /**
     * Returns true only when the description text actually changes. The new text is assigned
     * straight to the field, bypassing setDescription. As a result no property change fires, the
     * property is not marked modified, and the STORAGE formatter is not applied.
     */
    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates)
    {
        boolean changed = false;
        {
            String currentDescription = description;
            String updatedDoc = currentDescription;
            Map<ID<POType.ManagedAsset>, ID<POType.Branch>> attachments = null;
            Map<Reference, Reference> managedFileDependencyUpdates = new HashMap<Reference, Reference>();
            {
                // The raw key set is filtered to Reference keys whose type is ManagedAsset. An
                // entry whose value is the very same object as its key is dropped. The test uses
                // identity, so an equal but distinct replacement is still kept.
                Set keys = dependencyUpdates.keySet();
                for (Object thisKey : keys)
                {
                    if (thisKey instanceof Reference && POType.ManagedAsset.equals(((Reference)thisKey).getType())
                            && thisKey != dependencyUpdates.get(thisKey))
                    {
                        managedFileDependencyUpdates.put((Reference)thisKey, dependencyUpdates.get(thisKey));
                    }
                }
            }
            // The resolver is only run when there is something to remap. Links are only rewritten
            // when the description actually contains attachments, so descriptions without links
            // are never passed to the rewriter.
            if (managedFileDependencyUpdates != null && !managedFileDependencyUpdates.isEmpty()) {
                attachments = DescriptionDependencyResolver.resolve(currentDescription);
                if(attachments != null && !attachments.isEmpty())
                {
                    updatedDoc = DescriptionDependencyResolver.updateManagedAssetLinks(managedFileDependencyUpdates, currentDescription, this);
                }
            }
            // If the rewriter returns null, or returns text equal to the current description,
            // nothing is changed and the method returns false.
            if(updatedDoc != null && !updatedDoc.equals(currentDescription))
            {
                this.description = updatedDoc;
                changed = true;
            }
        }
        return changed;
    }

    /**
     * Each known property gets one cached validator, bound to this object and to its property
     * name. The string validators carry length limits: 64 for name, 255 for description and 1024
     * for cmd. The numeric and ID properties get BigDecimal validators with no extra settings. A
     * null propertyName throws NullPointerException at the first equals call.
     */
    public TWPropertyValidator getPropertyValidator(String propertyName)
    {
        if (propertyName.equals(PROPERTY_LAUNCHER_ID))
        {
            if (launcherIdValidator == null)
            {
                launcherIdValidator = new BigDecimalPropertyValidator();
                launcherIdValidator.setPropertyName(propertyName);
                launcherIdValidator.setModelObject(this);
            }
            return launcherIdValidator;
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
                descriptionValidator.setLength(255);
            }
            return descriptionValidator;
        }

        if (propertyName.equals(PROPERTY_SEQ))
        {
            if (seqValidator == null)
            {
                seqValidator = new BigDecimalPropertyValidator();
                seqValidator.setPropertyName(propertyName);
                seqValidator.setModelObject(this);
            }
            return seqValidator;
        }

        if (propertyName.equals(PROPERTY_USER_ID))
        {
            if (userIdValidator == null)
            {
                userIdValidator = new BigDecimalPropertyValidator();
                userIdValidator.setPropertyName(propertyName);
                userIdValidator.setModelObject(this);
            }
            return userIdValidator;
        }

        if (propertyName.equals(PROPERTY_CMD))
        {
            if (cmdValidator == null)
            {
                cmdValidator = new StringPropertyValidator();
                cmdValidator.setPropertyName(propertyName);
                cmdValidator.setModelObject(this);
                cmdValidator.setLength(1024);
            }
            return cmdValidator;
        }

        if (propertyName.equals(PROPERTY_CMD_TYPE))
        {
            if (cmdTypeValidator == null)
            {
                cmdTypeValidator = new BigDecimalPropertyValidator();
                cmdTypeValidator.setPropertyName(propertyName);
                cmdTypeValidator.setModelObject(this);
            }
            return cmdTypeValidator;
        }

        return super.getPropertyValidator(propertyName);
    }

    /**
     * The seven launcher names are appended to the collection returned by the superclass, so the
     * caller gets the superclass names first.
     */
    public Collection<String> getPropertyNames()
    {
        Collection<String> result = super.getPropertyNames();
        result.add(PROPERTY_LAUNCHER_ID);
        result.add(PROPERTY_NAME);
        result.add(PROPERTY_DESCRIPTION);
        result.add(PROPERTY_SEQ);
        result.add(PROPERTY_USER_ID);
        result.add(PROPERTY_CMD);
        result.add(PROPERTY_CMD_TYPE);
        return result;
    }

    /**
     * Returns the raw fields. For description this is the stored form, unlike getDescription(),
     * which formats it as plain text.
     */
    public Object getPropertyValue(String propertyName)
    {
        if (propertyName.equals(PROPERTY_LAUNCHER_ID))
        {
            return this.launcherId;
        }

        if (propertyName.equals(PROPERTY_NAME))
        {
            return this.name;
        }

        if (propertyName.equals(PROPERTY_DESCRIPTION))
        {
            return this.description;
        }

        if (propertyName.equals(PROPERTY_SEQ))
        {
            return this.seq;
        }

        if (propertyName.equals(PROPERTY_USER_ID))
        {
            return this.userId;
        }

        if (propertyName.equals(PROPERTY_CMD))
        {
            return this.cmd;
        }

        if (propertyName.equals(PROPERTY_CMD_TYPE))
        {
            return this.cmdType;
        }

        return super.getPropertyValue(propertyName);
    }

    /**
     * Set a property value.
     *
     * @param propertyName the property name
     * @param propertyValue the property value
     * @return whether was able to find and set the property value
     */
    public boolean setPropertyValue(String propertyName, Object propertyValue)
    {
        // Every branch goes through the typed setter, so changes made here are tracked like direct
        // calls. A value of the wrong class throws ClassCastException. Returning true means the
        // name matched, not that the value differed.
        if (propertyName.equals(PROPERTY_LAUNCHER_ID))
        {
            setLauncherId((ID<POType.Launcher>) propertyValue);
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

        if (propertyName.equals(PROPERTY_SEQ))
        {
            setSeq((BigDecimal) propertyValue);
            return true;
        }

        if (propertyName.equals(PROPERTY_USER_ID))
        {
            setUserId((BigDecimal) propertyValue);
            return true;
        }

        if (propertyName.equals(PROPERTY_CMD))
        {
            setCmd((String) propertyValue);
            return true;
        }

        if (propertyName.equals(PROPERTY_CMD_TYPE))
        {
            setCmdType((BigDecimal) propertyValue);
            return true;
        }

        return super.setPropertyValue(propertyName, propertyValue);
    }

    public void clearLocalModificationState()
    {
        // The superclass state is cleared first, and then the change set is replaced with a fresh
        // empty set, so isPropertyModified returns false for every property.
        super.clearLocalModificationState();
        changedProperties = CollectionsFactory.newHashSet();
    }

    /**
     * The superclass is always notified, even when nothing changed. Only the modified flag is
     * skipped for equal non-null values. For example, setSeq(5) when seq is already 5 records
     * nothing, but setCmd(null) when cmd is already null still marks cmd as modified.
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
     * The set is created on first use because it can still be null before
     * clearLocalModificationState has run. Passing false removes the name, and removing a name
     * that is absent is harmless.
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
        // A null set means nothing has been recorded yet, so this returns false.
        return changedProperties != null && changedProperties.contains(property);
    }

    public void setRecordStateRecursively(int newState)
    {
        super.setRecordStateRecursively(newState);
    }

    public ID<POType.Launcher> getLauncherId()
    {
        return launcherId;
    }

    public void setLauncherId(ID<POType.Launcher> newValue)
    {
        ID oldValue = launcherId;
        this.launcherId = newValue;
        firePropertyChange(PROPERTY_LAUNCHER_ID, oldValue, newValue);
    }

    public String getName()
    {
        return name;
    }

    public void setName(String newValue)
    {
        // The superclass setName receives the value before the local field is stored and the
        // change is fired.
        super.setName(newValue);
        String oldValue = name;
        this.name = newValue;
        firePropertyChange(PROPERTY_NAME, oldValue, newValue);
    }

    public String getDescription()
    {
        // This returns the plain-text formatting of the stored description, not the raw field. Use
        // getPropertyValue to get the stored text.
        return this.getDescription(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.PLAIN_TEXT));
    }

    public void setDescription(String newValue)
    {
        String oldValue = description;
        // The inherited loaded flag decides the stored form. Once loaded is set, incoming text is
        // converted by the STORAGE formatter. Before that, for example while data is being read
        // in, the value is kept as given. The change event carries the stored form, not the
        // argument.
        if (loaded)
        {
            description = RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.STORAGE).format(newValue);
        }
        else
        {
            description = newValue;
        }
        firePropertyChange(PROPERTY_DESCRIPTION, oldValue, description);
    }

    public BigDecimal getSeq()
    {
        return seq;
    }

    public void setSeq(BigDecimal newValue)
    {
        BigDecimal oldValue = seq;
        this.seq = newValue;
        firePropertyChange(PROPERTY_SEQ, oldValue, newValue);
    }

    public BigDecimal getUserId()
    {
        return userId;
    }

    public void setUserId(BigDecimal newValue)
    {
        BigDecimal oldValue = userId;
        this.userId = newValue;
        firePropertyChange(PROPERTY_USER_ID, oldValue, newValue);
    }

    public String getCmd()
    {
        return cmd;
    }

    public void setCmd(String newValue)
    {
        String oldValue = cmd;
        this.cmd = newValue;
        firePropertyChange(PROPERTY_CMD, oldValue, newValue);
    }

    public BigDecimal getCmdType()
    {
        return cmdType;
    }

    public void setCmdType(BigDecimal newValue)
    {
        BigDecimal oldValue = cmdType;
        this.cmdType = newValue;
        firePropertyChange(PROPERTY_CMD_TYPE, oldValue, newValue);
    }

    public String toString()
    {
        StringBuilder buf = new StringBuilder();
        // Each entry has the form name(modified) = value, for example "seq(false) = 3". The
        // superclass text is appended last.
        buf.append(PROPERTY_LAUNCHER_ID + "(" + isPropertyModified(PROPERTY_LAUNCHER_ID) +  ") = " + launcherId);
        buf.append(", " + PROPERTY_NAME + "(" + isPropertyModified(PROPERTY_NAME) +  ") = " + name);
        buf.append(", " + PROPERTY_DESCRIPTION + "(" + isPropertyModified(PROPERTY_DESCRIPTION) +  ") = " + description);
        buf.append(", " + PROPERTY_SEQ + "(" + isPropertyModified(PROPERTY_SEQ) +  ") = " + seq);
        buf.append(", " + PROPERTY_USER_ID + "(" + isPropertyModified(PROPERTY_USER_ID) +  ") = " + userId);
        buf.append(", " + PROPERTY_CMD + "(" + isPropertyModified(PROPERTY_CMD) +  ") = " + cmd);
        buf.append(", " + PROPERTY_CMD_TYPE + "(" + isPropertyModified(PROPERTY_CMD_TYPE) +  ") = " + cmdType);
        buf.append(", " + super.toString());
        return buf.toString();
    }

    public void toXML(Element root)
    {
        // Elements are written in a fixed order, and raw field values are used, including the
        // stored description. Superclass content follows after the launcher elements.
        root.addContent(createElementWithContent(PROPERTY_LAUNCHER_ID, launcherId));
        root.addContent(createElementWithContent(PROPERTY_NAME, name));
        root.addContent(createElementWithContent(PROPERTY_DESCRIPTION, description));
        root.addContent(createElementWithContent(PROPERTY_SEQ, seq));
        root.addContent(createElementWithContent(PROPERTY_USER_ID, userId));
        root.addContent(createElementWithContent(PROPERTY_CMD, cmd));
        root.addContent(createElementWithContent(PROPERTY_CMD_TYPE, cmdType));
        super.toXML(root);
    }

    public AbstractPO clonePO() throws AlraNoException
    {
        // The clone receives every property except launcherId, so it starts without an ID and is
        // marked as a new record. The versioning context is set first and the same context object
        // is passed on. Because the values go through the setters, each copied property is
        // recorded as modified on the clone. The description is also re-run through the clone's
        // own loaded check.
        Launcher cloning = new Launcher();
        cloning.setVersioningContext(getVersioningContext());
        cloning.setName(name);
        cloning.setDescription(description);
        cloning.setSeq(seq);
        cloning.setUserId(userId);
        cloning.setCmd(cmd);
        cloning.setCmdType(cmdType);
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }
}
