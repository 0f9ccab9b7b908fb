/*
 * Holds one BPM event record as a persistable, versioned object: its own ID, correlation path and
 * value, additional data, the BPD and flow object it refers to, two integer type codes, and
 * version identifiers. The setters for the nine listed properties each store the new value and
 * pass old and new values to firePropertyChange, which records the property name in
 * changedProperties unless both values are non-null and equal; clearLocalModificationState empties
 * that set. Generic callers reach the same fields by name through getPropertyNames,
 * getPropertyValue, setPropertyValue and getPropertyValidator, and any name not handled here goes
 * to the superclass. export and toXML write the fields as child elements, overlay reads them back
 * through the setters, and clonePO copies them into a new BPMEventPO marked as new.
 */
package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.BPMEventPO;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.validator.BigDecimalPropertyValidator;
import com.alvilin.client.persistence.common.validator.StringPropertyValidator;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;
import com.alvilin.core.AlraNoException;
import com.alvilin.expimp.ExportImportException;
import com.alvilin.expimp.ExportImportUtil;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

/**
 * Abstract, so instances come from a subclass; clonePO creates a BPMEventPO. The class is
 * Serializable, and its validator fields are transient, so they are not written out and are
 * rebuilt on demand after deserialization.
 */
public abstract class BPMEventPOAutoGen extends com.alvilin.client.persistence.common.AbstractRootPO<com.alvilin.client.persistence.common.POType.BpmEvent> implements java.io.Serializable, com.alvilin.client.persistence.common.mixin.VersionedPO
{

    /**
     * Property names used by name lookup, validation and the change set. originalVersionId has a
     * constant but is not listed by getPropertyNames and is not handled by getPropertyValue or
     * setPropertyValue.
     */
    public static final String PROPERTY_BPM_EVENT_ID = "bpmEventId";
    public static final String PROPERTY_CORRELATION_PATH = "correlationPath";
    public static final String PROPERTY_CORRELATION_VALUE = "correlationValue";
    public static final String PROPERTY_ADDITIONAL_DATA = "additionalData";
    public static final String PROPERTY_BPD_ID = "bpdId";
    public static final String PROPERTY_BPD_FLOW_OBJECT_ID = "bpdFlowObjectId";
    public static final String PROPERTY_EVENT_TYPE = "eventType";
    public static final String PROPERTY_CORRELATION_TYPE = "correlationType";
    public static final String PROPERTY_VERSION_ID = "versionId";
    public static final String PROPERTY_ORIGINAL_VERSION_ID = "originalVersionId";

    /**
     * XML element names used by export, overlay and toXML; each matches its property name. There
     * is no element for originalVersionId, because overlay fills it from the versionId element.
     */
    public static final String TAG_BPM_EVENT_ID = "bpmEventId";
    public static final String TAG_CORRELATION_PATH = "correlationPath";
    public static final String TAG_CORRELATION_VALUE = "correlationValue";
    public static final String TAG_ADDITIONAL_DATA = "additionalData";
    public static final String TAG_BPD_ID = "bpdId";
    public static final String TAG_BPD_FLOW_OBJECT_ID = "bpdFlowObjectId";
    public static final String TAG_EVENT_TYPE = "eventType";
    public static final String TAG_CORRELATION_TYPE = "correlationType";
    public static final String TAG_VERSION_ID = "versionId";

    /**
     * Fixed serialization identity: if it changes, previously serialized instances fail to
     * deserialize with an InvalidClassException.
     */
    private static final long serialVersionUID = -6161878984550294303L;

    protected com.alvilin.client.persistence.common.ID<com.alvilin.client.persistence.common.POType.BpmEvent> bpmEventId;
    protected String correlationPath;
    /**
     * Filled lazily by getPropertyValidator and cached; because it is transient it is null after
     * deserialization until the validator is next requested. The other validator fields work the
     * same way.
     */
    protected transient StringPropertyValidator correlationPathValidator;
    protected String correlationValue;
    protected transient StringPropertyValidator correlationValueValidator;
    protected String additionalData;
    protected transient StringPropertyValidator additionalDataValidator;
    protected com.alvilin.client.persistence.common.ID<com.alvilin.client.persistence.common.POType.BPD> bpdId;
    protected String bpdFlowObjectId;
    protected transient StringPropertyValidator bpdFlowObjectIdValidator;
    /**
     * Both type codes are nullable Integers and are checked by BigDecimal validators rather than
     * integer-specific ones.
     */
    protected Integer eventType;
    protected transient BigDecimalPropertyValidator eventTypeValidator;
    protected Integer correlationType;
    protected transient BigDecimalPropertyValidator correlationTypeValidator;
    protected com.alvilin.core.TWUUID versionId;
    /**
     * Package-private and changed only through setVersionSummaryId, which fires no change, so it
     * never enters changedProperties and is not written by export or toXML.
     */
    com.alvilin.core.TWUUID versionSummaryId;
    /**
     * Filled by overlay from the imported versionId element; setOriginalVersionId records no
     * modification.
     */
    protected com.alvilin.core.TWUUID originalVersionId;
    /**
     * Names of the properties changed since the last clearLocalModificationState. It stays null
     * until the first recorded change or clear, and isPropertyModified and hasPropertiesChanged
     * treat null as no changes.
     */
    protected java.util.Set<String> changedProperties;

    public BPMEventPOAutoGen()
    {
    }

    /**
     * The identity is the bpmEventId, so setId goes through setBpmEventId and is recorded as a
     * change to bpmEventId.
     */
    public com.alvilin.client.persistence.common.ID<com.alvilin.client.persistence.common.POType.BpmEvent> getId()
    {
        return getBpmEventId();
    }

    public void setId(com.alvilin.client.persistence.common.ID<com.alvilin.client.persistence.common.POType.BpmEvent> newValue)
    {
        setBpmEventId(newValue);
    }

    /**
     * Adds no checks of its own; every validation error comes from the superclass.
     */
    public void validate(Collection<com.alvilin.client.persistence.common.ValidationError> validationErrors)
    {
        super.validate(validationErrors);
    }

    public void setVersioningContext(com.alvilin.client.persistence.common.versioning.VersioningContext context)
    {
        super.setVersioningContext(context);
    }

    /**
     * Builds a fresh list and lets internalFindDependencies fill it, starting from this event's ID
     * with an empty location. In this class that method adds nothing, so the result is empty
     * unless a subclass overrides it.
     */
    public List<com.alvilin.client.persistence.common.PODependency> getExternalDependencies()
    {
        List<com.alvilin.client.persistence.common.PODependency> ret = CollectionsFactory.newArrayList();
        internalFindDependencies(bpmEventId, "", ret);
        return ret;
    }

    /**
     * Declared final, so subclasses cannot report a different type.
     */
    public final com.alvilin.client.persistence.common.POType getPOType()
    {
        return com.alvilin.client.persistence.common.POType.BpmEvent;
    }

    public final com.alvilin.core.TWUUID getVersionSummaryId()
    {
        return versionSummaryId;
    }

    public final void setVersionSummaryId(com.alvilin.core.TWUUID versionSummaryId)
    {
        this.versionSummaryId = versionSummaryId;
    }

    public com.alvilin.core.TWUUID getOriginalVersionId()
    {
        // here will be original version for copy\imported version, either null, or populated from XML
        return originalVersionId;
    }

    public void setOriginalVersionId(com.alvilin.core.TWUUID originalVersionId)
    {
        this.originalVersionId = originalVersionId;
    }

    public void internalFindDependencies(com.alvilin.client.persistence.common.ID sourceId, String location, List<com.alvilin.client.persistence.common.PODependency> l)
    {
    }

    /**
     * Returns false, meaning no reference was rewritten; the map is never read.
     */
    public boolean updateExternalDependencies(Map<com.alvilin.client.persistence.common.Reference, com.alvilin.client.persistence.common.Reference> dependencyUpdates)
    {
        return false;
    }

    /**
     * Matches names with equals on propertyName, so a null name throws NullPointerException. Each
     * validator is built once, bound to this object and its property name, then reused.
     * correlationPath, correlationValue and bpdFlowObjectId get a maximum length of 128,
     * additionalData gets no length, and the two Integer codes get BigDecimal validators. Names
     * with no validator here, such as the ID and version properties, go to the superclass.
     */
    public TWPropertyValidator getPropertyValidator(String propertyName)
    {
        if (propertyName.equals(PROPERTY_CORRELATION_PATH))
        {
            if (correlationPathValidator == null)
            {
                correlationPathValidator = new StringPropertyValidator();
                correlationPathValidator.setPropertyName(propertyName);
                correlationPathValidator.setModelObject(this);
                correlationPathValidator.setLength(128);
            }
            return correlationPathValidator;
        }
        if (propertyName.equals(PROPERTY_CORRELATION_VALUE))
        {
            if (correlationValueValidator == null)
            {
                correlationValueValidator = new StringPropertyValidator();
                correlationValueValidator.setPropertyName(propertyName);
                correlationValueValidator.setModelObject(this);
                correlationValueValidator.setLength(128);
            }
            return correlationValueValidator;
        }
        if (propertyName.equals(PROPERTY_ADDITIONAL_DATA))
        {
            if (additionalDataValidator == null)
            {
                additionalDataValidator = new StringPropertyValidator();
                additionalDataValidator.setPropertyName(propertyName);
                additionalDataValidator.setModelObject(this);
            }
            return additionalDataValidator;
        }
        if (propertyName.equals(PROPERTY_BPD_FLOW_OBJECT_ID))
        {
            if (bpdFlowObjectIdValidator == null)
            {
                bpdFlowObjectIdValidator = new StringPropertyValidator();
                bpdFlowObjectIdValidator.setPropertyName(propertyName);
                bpdFlowObjectIdValidator.setModelObject(this);
                bpdFlowObjectIdValidator.setLength(128);
            }
            return bpdFlowObjectIdValidator;
        }
        if (propertyName.equals(PROPERTY_EVENT_TYPE))
        {
            if (eventTypeValidator == null)
            {
                eventTypeValidator = new BigDecimalPropertyValidator();
                eventTypeValidator.setPropertyName(propertyName);
                eventTypeValidator.setModelObject(this);
            }
            return eventTypeValidator;
        }
        if (propertyName.equals(PROPERTY_CORRELATION_TYPE))
        {
            if (correlationTypeValidator == null)
            {
                correlationTypeValidator = new BigDecimalPropertyValidator();
                correlationTypeValidator.setPropertyName(propertyName);
                correlationTypeValidator.setModelObject(this);
            }
            return correlationTypeValidator;
        }
        return super.getPropertyValidator(propertyName);
    }

    /**
     * Appends this class's nine properties to the collection the superclass returns;
     * versionSummaryId and originalVersionId are not added.
     */
    public Collection<String> getPropertyNames()
    {
        Collection<String> result = super.getPropertyNames();
        result.add(PROPERTY_BPM_EVENT_ID);
        result.add(PROPERTY_CORRELATION_PATH);
        result.add(PROPERTY_CORRELATION_VALUE);
        result.add(PROPERTY_ADDITIONAL_DATA);
        result.add(PROPERTY_BPD_ID);
        result.add(PROPERTY_BPD_FLOW_OBJECT_ID);
        result.add(PROPERTY_EVENT_TYPE);
        result.add(PROPERTY_CORRELATION_TYPE);
        result.add(PROPERTY_VERSION_ID);
        return result;
    }

    /**
     * Returns the raw field for each of the nine names, which may be null; any other name is
     * resolved by the superclass.
     */
    @Override
    public Object getPropertyValue(String propertyName)
    {
        if (propertyName.equals(PROPERTY_BPM_EVENT_ID))
        {
            return bpmEventId;
        }
        else if (propertyName.equals(PROPERTY_CORRELATION_PATH))
        {
            return correlationPath;
        }
        else if (propertyName.equals(PROPERTY_CORRELATION_VALUE))
        {
            return correlationValue;
        }
        else if (propertyName.equals(PROPERTY_ADDITIONAL_DATA))
        {
            return additionalData;
        }
        else if (propertyName.equals(PROPERTY_BPD_ID))
        {
            return bpdId;
        }
        else if (propertyName.equals(PROPERTY_BPD_FLOW_OBJECT_ID))
        {
            return bpdFlowObjectId;
        }
        else if (propertyName.equals(PROPERTY_EVENT_TYPE))
        {
            return eventType;
        }
        else if (propertyName.equals(PROPERTY_CORRELATION_TYPE))
        {
            return correlationType;
        }
        else if (propertyName.equals(PROPERTY_VERSION_ID))
        {
            return versionId;
        }
        return super.getPropertyValue(propertyName);
    }

    /**
     * Routes each value through its typed setter so that change tracking fires. A value of the
     * wrong type throws ClassCastException at the cast. Returns true for the nine names handled
     * here, and otherwise whatever the superclass returns.
     */
    public boolean setPropertyValue(String propertyName, Object propertyValue)
    {
        if (propertyName.equals(PROPERTY_BPM_EVENT_ID))
        {
            setBpmEventId((ID) propertyValue);
            return true;
        }
        else if (propertyName.equals(PROPERTY_CORRELATION_PATH))
        {
            setCorrelationPath((String) propertyValue);
            return true;
        }
        else if (propertyName.equals(PROPERTY_CORRELATION_VALUE))
        {
            setCorrelationValue((String) propertyValue);
            return true;
        }
        else if (propertyName.equals(PROPERTY_ADDITIONAL_DATA))
        {
            setAdditionalData((String) propertyValue);
            return true;
        }
        else if (propertyName.equals(PROPERTY_BPD_ID))
        {
            setBpdId((ID) propertyValue);
            return true;
        }
        else if (propertyName.equals(PROPERTY_BPD_FLOW_OBJECT_ID))
        {
            setBpdFlowObjectId((String) propertyValue);
            return true;
        }
        else if (propertyName.equals(PROPERTY_EVENT_TYPE))
        {
            setEventType((Integer) propertyValue);
            return true;
        }
        else if (propertyName.equals(PROPERTY_CORRELATION_TYPE))
        {
            setCorrelationType((Integer) propertyValue);
            return true;
        }
        else if (propertyName.equals(PROPERTY_VERSION_ID))
        {
            setVersionId((com.alvilin.core.TWUUID) propertyValue);
            return true;
        }
        return super.setPropertyValue(propertyName, propertyValue);
    }

    /**
     * Replaces the change set with a new empty set rather than null, so hasPropertiesChanged is
     * false until a setter records another change.
     */
    public void clearLocalModificationState()
    {
        super.clearLocalModificationState();
        changedProperties = CollectionsFactory.newHashSet();
    }

    /**
     * The superclass notification always runs first, even when the value is unchanged; only
     * afterwards is the name recorded. A change is skipped only when both values are non-null and
     * equal: setting eventType from 3 to 3 records nothing, while null to null, null to 3 or 3 to
     * null each record eventType.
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
     * Creates the set on first use, so it works before any clear. Passing false removes the name,
     * and removing a name that is not there has no effect.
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

    /**
     * Returns false both for a property that was never changed and when tracking has not started.
     */
    public boolean isPropertyModified(String property)
    {
        return changedProperties != null && changedProperties.contains(property);
    }

    public boolean hasPropertiesChanged()
    {
        return changedProperties != null && !changedProperties.isEmpty();
    }

    public void setRecordStateRecursively(int newState)
    {
        super.setRecordStateRecursively(newState);
    }

    public com.alvilin.client.persistence.common.ID<com.alvilin.client.persistence.common.POType.BpmEvent> getBpmEventId()
    {
        return bpmEventId;
    }

    public void setBpmEventId(com.alvilin.client.persistence.common.ID<com.alvilin.client.persistence.common.POType.BpmEvent> newValue)
    {
        // The old value is captured before the assignment so that firePropertyChange can compare
        // it with the new one; every other tracked setter follows the same order.
        com.alvilin.client.persistence.common.ID<com.alvilin.client.persistence.common.POType.BpmEvent> oldValue = bpmEventId;
        bpmEventId = newValue;
        firePropertyChange(PROPERTY_BPM_EVENT_ID, oldValue, newValue);
    }

    public String getCorrelationPath()
    {
        return correlationPath;
    }

    public void setCorrelationPath(String newValue)
    {
        String oldValue = correlationPath;
        correlationPath = newValue;
        firePropertyChange(PROPERTY_CORRELATION_PATH, oldValue, newValue);
    }

    public String getCorrelationValue()
    {
        return correlationValue;
    }

    public void setCorrelationValue(String newValue)
    {
        String oldValue = correlationValue;
        correlationValue = newValue;
        firePropertyChange(PROPERTY_CORRELATION_VALUE, oldValue, newValue);
    }

    public String getAdditionalData()
    {
        return additionalData;
    }

    public void setAdditionalData(String newValue)
    {
        String oldValue = additionalData;
        additionalData = newValue;
        firePropertyChange(PROPERTY_ADDITIONAL_DATA, oldValue, newValue);
    }

    public com.alvilin.client.persistence.common.ID<com.alvilin.client.persistence.common.POType.BPD> getBpdId()
    {
        return bpdId;
    }

    public void setBpdId(com.alvilin.client.persistence.common.ID<com.alvilin.client.persistence.common.POType.BPD> newValue)
    {
        com.alvilin.client.persistence.common.ID<com.alvilin.client.persistence.common.POType.BPD> oldValue = bpdId;
        bpdId = newValue;
        firePropertyChange(PROPERTY_BPD_ID, oldValue, newValue);
    }

    public String getBpdFlowObjectId()
    {
        return bpdFlowObjectId;
    }

    public void setBpdFlowObjectId(String newValue)
    {
        String oldValue = bpdFlowObjectId;
        bpdFlowObjectId = newValue;
        firePropertyChange(PROPERTY_BPD_FLOW_OBJECT_ID, oldValue, newValue);
    }

    public Integer getEventType()
    {
        return eventType;
    }

    public void setEventType(Integer newValue)
    {
        Integer oldValue = eventType;
        eventType = newValue;
        firePropertyChange(PROPERTY_EVENT_TYPE, oldValue, newValue);
    }

    public Integer getCorrelationType()
    {
        return correlationType;
    }

    public void setCorrelationType(Integer newValue)
    {
        Integer oldValue = correlationType;
        correlationType = newValue;
        firePropertyChange(PROPERTY_CORRELATION_TYPE, oldValue, newValue);
    }

    public com.alvilin.core.TWUUID getVersionId()
    {
        return versionId;
    }

    public void setVersionId(com.alvilin.core.TWUUID newValue)
    {
        com.alvilin.core.TWUUID oldValue = versionId;
        versionId = newValue;
        firePropertyChange(PROPERTY_VERSION_ID, oldValue, newValue);
    }

    /**
     * Writes the nine property values as child elements in a fixed order, including bpmEventId and
     * versionId. Any failure, checked or unchecked, is rethrown wrapped as an
     * ExportImportException. exportImportContext is not read.
     */
    public void export(org.jdom.Element element, com.alvilin.expimp.ExportImportContext exportImportContext) throws com.alvilin.expimp.ExportImportException
    {
        try
        {
            element.addContent(ExportImportUtil.exportToElement(BPMEventPO.TAG_BPM_EVENT_ID, getBpmEventId()));
            element.addContent(ExportImportUtil.exportToElement(BPMEventPO.TAG_CORRELATION_PATH, getCorrelationPath()));
            element.addContent(ExportImportUtil.exportToElement(BPMEventPO.TAG_CORRELATION_VALUE, getCorrelationValue()));
            element.addContent(ExportImportUtil.exportToElement(BPMEventPO.TAG_ADDITIONAL_DATA, getAdditionalData()));
            element.addContent(ExportImportUtil.exportToElement(BPMEventPO.TAG_BPD_ID, getBpdId()));
            element.addContent(ExportImportUtil.exportToElement(BPMEventPO.TAG_BPD_FLOW_OBJECT_ID, getBpdFlowObjectId()));
            element.addContent(ExportImportUtil.exportToElement(BPMEventPO.TAG_EVENT_TYPE, getEventType()));
            element.addContent(ExportImportUtil.exportToElement(BPMEventPO.TAG_CORRELATION_TYPE, getCorrelationType()));
            element.addContent(ExportImportUtil.exportToElement(BPMEventPO.TAG_VERSION_ID, getVersionId()));
        }
        catch (Exception e)
        {
            throw ExportImportException.asExportImportException(e);
        }
    }

    /**
     * Applies the imported values through the setters, so each one goes through
     * firePropertyChange. bpmEventId and versionId are not taken from the XML, so the current
     * identity and version stay in place.
     */
    public void overlay(org.jdom.Element element, com.alvilin.expimp.ExportImportContext exportImportContext) throws com.alvilin.expimp.ExportImportException
    {
        try
        {

            // the version ID found in the XML is kept as the original version ID, not as the version ID
            setOriginalVersionId(ExportImportUtil.getTWUUID(element, TAG_VERSION_ID));
            
            setCorrelationPath(ExportImportUtil.getString(element, BPMEventPO.TAG_CORRELATION_PATH));
            setCorrelationValue(ExportImportUtil.getString(element, BPMEventPO.TAG_CORRELATION_VALUE));
            setAdditionalData(ExportImportUtil.getString(element, BPMEventPO.TAG_ADDITIONAL_DATA));
            // bpdId is rebuilt as a BPD-typed ID from the whole bpdId child element rather than
            // read as a plain string.
            setBpdId(ExportImportUtil.getID(POType.BPD, ExportImportUtil.getChildElement(element, BPMEventPO.TAG_BPD_ID)));
            setBpdFlowObjectId(ExportImportUtil.getString(element, BPMEventPO.TAG_BPD_FLOW_OBJECT_ID));
            setEventType(ExportImportUtil.getInteger(element, BPMEventPO.TAG_EVENT_TYPE));
            setCorrelationType(ExportImportUtil.getInteger(element, BPMEventPO.TAG_CORRELATION_TYPE));

        }
        catch (Exception e)
        {
            throw ExportImportException.asExportImportException(e);
        }
    }

    /**
     * Prints each property as name(modified) = value, for example correlationPath(true) = a.b,
     * then the superclass text, then the raw change set, which prints as null before any change or
     * clear.
     */
    public String toString()
    {
        StringBuilder buf = new StringBuilder();
        buf.append(PROPERTY_BPM_EVENT_ID + "(" + isPropertyModified(PROPERTY_BPM_EVENT_ID) + ")" + " = " + getBpmEventId());
        buf.append(", " + PROPERTY_CORRELATION_PATH + "(" + isPropertyModified(PROPERTY_CORRELATION_PATH) + ")" + " = " + getCorrelationPath());
        buf.append(", " + PROPERTY_CORRELATION_VALUE + "(" + isPropertyModified(PROPERTY_CORRELATION_VALUE) + ")" + " = " + getCorrelationValue());
        buf.append(", " + PROPERTY_ADDITIONAL_DATA + "(" + isPropertyModified(PROPERTY_ADDITIONAL_DATA) + ")" + " = " + getAdditionalData());
        buf.append(", " + PROPERTY_BPD_ID + "(" + isPropertyModified(PROPERTY_BPD_ID) + ")" + " = " + getBpdId());
        buf.append(", " + PROPERTY_BPD_FLOW_OBJECT_ID + "(" + isPropertyModified(PROPERTY_BPD_FLOW_OBJECT_ID) + ")" + " = " + getBpdFlowObjectId());
        buf.append(", " + PROPERTY_EVENT_TYPE + "(" + isPropertyModified(PROPERTY_EVENT_TYPE) + ")" + " = " + getEventType());
        buf.append(", " + PROPERTY_CORRELATION_TYPE + "(" + isPropertyModified(PROPERTY_CORRELATION_TYPE) + ")" + " = " + getCorrelationType());
        buf.append(", " + PROPERTY_VERSION_ID + "(" + isPropertyModified(PROPERTY_VERSION_ID) + ")" + " = " + getVersionId());
        buf.append(", " + super.toString());
        buf.append(", changedProperties: ").append(changedProperties);
        return buf.toString();
    }

    /**
     * Writes the same nine elements as export, built with createElementWithContent, and then lets
     * the superclass append its own elements after them.
     */
    public void toXML(Element root)
    {
        root.addContent(createElementWithContent(TAG_BPM_EVENT_ID, getBpmEventId()));
        root.addContent(createElementWithContent(TAG_CORRELATION_PATH, getCorrelationPath()));
        root.addContent(createElementWithContent(TAG_CORRELATION_VALUE, getCorrelationValue()));
        root.addContent(createElementWithContent(TAG_ADDITIONAL_DATA, getAdditionalData()));
        root.addContent(createElementWithContent(TAG_BPD_ID, getBpdId()));
        root.addContent(createElementWithContent(TAG_BPD_FLOW_OBJECT_ID, getBpdFlowObjectId()));
        root.addContent(createElementWithContent(TAG_EVENT_TYPE, getEventType()));
        root.addContent(createElementWithContent(TAG_CORRELATION_TYPE, getCorrelationType()));
        root.addContent(createElementWithContent(TAG_VERSION_ID, getVersionId()));
        super.toXML(root);
    }

    /**
     * Creates a BPMEventPO that shares this object's versioning context and copies eight
     * properties through the setters, so each copy goes through the clone's firePropertyChange.
     * The ID and version objects are passed by reference. bpmEventId, versionSummaryId and
     * originalVersionId are not copied, and the clone is given RECORD_STATE_NEW after the
     * properties are set.
     */
    public AbstractPO clonePO() throws AlraNoException
    {
        BPMEventPO cloning = new BPMEventPO();
        cloning.setVersioningContext(getVersioningContext());
        cloning.setCorrelationPath(getCorrelationPath());
        cloning.setCorrelationValue(getCorrelationValue());
        cloning.setAdditionalData(getAdditionalData());
        cloning.setBpdId(getBpdId());
        cloning.setBpdFlowObjectId(getBpdFlowObjectId());
        cloning.setEventType(getEventType());
        cloning.setCorrelationType(getCorrelationType());
        cloning.setVersionId(getVersionId());
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }

}
