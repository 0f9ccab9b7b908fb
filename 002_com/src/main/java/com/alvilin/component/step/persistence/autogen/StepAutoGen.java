/*
 * Base persistent object for a step component: it holds the step's id, an IC-active flag, a
 * reference to an IC, a GUID, version and last-modified data, and the "original" modification data
 * read during XML import. Name-based access (getPropertyValue, setPropertyValue,
 * getPropertyValidator, getPropertyNames) maps each property name to a field, a typed setter or a
 * lazily built validator, and passes names it does not handle to the superclass. Each typed setter
 * calls firePropertyChange, which records the property name in changedProperties unless the old
 * and new values are equal and non-null; the "original" setters fire nothing. export and overlay
 * move fields to and from a JDOM element, toXML writes a different field set, and clonePO builds a
 * new Step.
 */
package com.alvilin.component.step.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.mixin.ModificationAwarePO;
import com.alvilin.client.persistence.common.mixin.POWithGUID;
import com.alvilin.client.persistence.common.mixin.VersionedPO;
import com.alvilin.client.persistence.common.validator.BigDecimalPropertyValidator;
import com.alvilin.client.persistence.common.validator.BooleanPropertyValidator;
import com.alvilin.client.persistence.common.validator.DatePropertyValidator;
import com.alvilin.client.persistence.common.validator.StringPropertyValidator;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.component.common.persistence.TWComponentPOImpl;
import com.alvilin.component.step.persistence.Step;
import com.alvilin.core.TWUUID;
import com.alvilin.core.AlraNoException;
import com.alvilin.expimp.ExportImportContext;
import com.alvilin.expimp.ExportImportException;
import com.alvilin.expimp.ExportImportUtil;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

/**
 * Abstract, so it is only used through a concrete subclass; because getPOType is final, every
 * subclass reports POType.Component.Step.
 */
public abstract class StepAutoGen extends TWComponentPOImpl<POType.Component.Step>
        implements Serializable, ModificationAwarePO, VersionedPO, POWithGUID {
    /**
     * These names are the keys that the name-based accessors below accept and the entries recorded
     * in changedProperties; overlay also uses PROPERTY_VERSION_ID as an element tag.
     */
    public static final String PROPERTY_STEP_ID = "stepId";
    public static final String PROPERTY_IS_IC_ACTIVE = "isICActive";
    public static final String PROPERTY_IC_REF = "icRef";
    public static final String PROPERTY_GUID = "guid";
    public static final String PROPERTY_VERSION_ID = "versionId";
    public static final String PROPERTY_LAST_MODIFIED = "lastModified";
    public static final String PROPERTY_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";
    public static final String PROPERTY_ORIGINAL_VERSION_ID = "originalVersionId";
    public static final String PROPERTY_ORIGINAL_LAST_MODIFIED = "originalLastModified";
    public static final String PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER = "originalLastModifiedByUser";

    /**
     * The "lastModifiedBy" tag carries the original user name string in both export and overlay;
     * neither method reads or writes TAG_LAST_MODIFIED_BY_USER_ID.
     */
    public static final String TAG_LAST_MODIFIED_BY_USER = "lastModifiedBy";
    public static final String TAG_STEP_ID = "stepId";
    public static final String TAG_IS_IC_ACTIVE = "isICActive";
    public static final String TAG_IC_REF = "icRef";
    public static final String TAG_GUID = "guid";
    public static final String TAG_VERSION_ID = "versionId";
    public static final String TAG_LAST_MODIFIED = "lastModified";
    public static final String TAG_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";

    /** original lastModifiedByUser */
    protected String originalLastModifiedByUser;
    /**
     * Validator fields are transient, so they are null after deserialization; getPropertyValidator
     * rebuilds them the next time they are requested.
     */
    protected transient StringPropertyValidator originalLastModifiedByUserValidator;

    /** original lastModified */
    protected Timestamp originalLastModified;
    protected transient DatePropertyValidator originalLastModifiedValidator;

    /** stepId */
    protected ID<POType.Component.Step> stepId;
    protected transient BigDecimalPropertyValidator stepIdValidator;

    /** isICActive */
    protected boolean isICActive;
    protected transient BooleanPropertyValidator isICActiveValidator;

    /** icRef */
    protected Reference<POType.IC> icRef;

    /** guid */
    protected String guid = TWUUID.newUUID().toString();
    protected transient StringPropertyValidator guidValidator;

    /** versionId */
    protected TWUUID versionId;

    /** lastModified */
    protected Timestamp lastModified;
    protected transient DatePropertyValidator lastModifiedValidator;

    /** lastModifiedByUserId */
    protected ID<POType.User> lastModifiedByUserId;
    protected transient BigDecimalPropertyValidator lastModifiedByUserIdValidator;


    /**
     * The generic id is the stepId field itself, so setId fires a change under the "stepId"
     * property name.
     */
    public ID<POType.Component.Step> getId() {
        return getStepId();
    }

    public void setId(ID<POType.Component.Step> newValue) {
        setStepId(newValue);
    }

    /**
     * Only delegates; the validators returned by getPropertyValidator are not run here.
     */
    public void validate(Collection<ValidationError> validationErrors) {
        super.validate(validationErrors);
    }


    
    public void setVersioningContext(VersioningContext context) {
        super.setVersioningContext(context);
    }

    /**
     * Builds a new list on each call, using stepId as the source and an empty location prefix, so
     * an IC dependency gets the location "icRef"; the list is empty when icRef is null.
     */
    public List<PODependency> getExternalDependencies() {
        List<PODependency> ret = CollectionsFactory.newArrayList();
        internalFindDependencies(stepId, "", ret);
        return ret;
    }

    public final POType getPOType() {
        return POType.Component.Step;
    }

    /**
     * Package-private and outside the property machinery: it is not listed in getPropertyNames,
     * not exported, and setting it marks nothing as modified.
     */
    TWUUID versionSummaryId;

    public final TWUUID getVersionSummaryId() {
        return versionSummaryId;
    }

    public final void setVersionSummaryId(TWUUID versionSummaryId) {
        this.versionSummaryId = versionSummaryId;
    }
    
    /** AlraNo XML Export/Import : store original versionId */
    protected TWUUID originalVersionId;

    public TWUUID getOriginalVersionId() {
        return originalVersionId;
    }

    /**
     * Set by overlay from the imported versionId element; like the other "original" setters, it
     * fires no property change, so importing it never marks anything modified.
     */
    public void setOriginalVersionId(TWUUID originalVersionId) {
        this.originalVersionId = originalVersionId;
    }

    /**
     * AlraNo XML Export/Import: return the name of the user who last modified this component. 
     */
    public String getOriginalLastModifiedByUser() {
        return originalLastModifiedByUser;
    }

    /**
     * @param originalLastModifiedByUser the user who last modified this component
     */
    public void setOriginalLastModifiedByUser(String originalLastModifiedByUser) {
        this.originalLastModifiedByUser = originalLastModifiedByUser;
    }

    /**
     * AlraNo XML Export/Import: return when this component was last modified 
     */
    public Timestamp getOriginalLastModified() {
        return originalLastModified;
    }

    /**
     * @param orignalLastModified the time this component was last modified
     */
    public void setOriginalLastModified(Timestamp orignalLastModified) {
        // Stores the value directly with no change event, unlike setLastModified.
        this.originalLastModified = orignalLastModified;
    }


    /**
     * Allow the caller to enumerate the dependencies.
     * @param l  The list to add the references to.
     */
    public void internalFindDependencies(ID sourceId, String location, List<PODependency> l) {
        // Adds at most one entry to the caller's list and never clears it; the location is the
        // prefix plus "icRef", so a prefix of "steps/" gives "steps/icRef".
        if (icRef != null) {
            PODependency dependency = new PODependency(sourceId,
                                                       location + PROPERTY_IC_REF,
                                                       icRef);
            l.add(dependency);
        }
    }

    /**
     * Looks up the current icRef by key equality. When the map contains it, the replacement goes
     * through setIcRef, which fires a change and marks icRef as modified, and the method returns
     * true. It returns false when icRef is null or has no mapping.
     */
    public boolean updateExternalDependencies(final Map<Reference, Reference> dependencyUpdates) {
        boolean rc = false;
        if (icRef != null) {
            Reference key = icRef;
            if (dependencyUpdates.containsKey(key)) {
                setIcRef(POType.IC.cast(dependencyUpdates.get(key)));
                rc = true;
            }
        }
        return rc;
    }


    /**
     * Builds one validator per property the first time it is requested, binds it to this object
     * and caches it in the transient field. The guid is limited to 128 and the original user name
     * to 50; the code does not state the unit. icRef, versionId and unknown names fall through to
     * the superclass, and a null name throws NullPointerException at equals.
     */
    public TWPropertyValidator getPropertyValidator(String propertyName) {
        if (propertyName.equals(PROPERTY_STEP_ID)) {
            if (stepIdValidator == null) {
                stepIdValidator = new BigDecimalPropertyValidator();
                stepIdValidator.setPropertyName(propertyName);
                stepIdValidator.setModelObject(this);
            }
            return stepIdValidator;
        }
        if (propertyName.equals(PROPERTY_IS_IC_ACTIVE)) {
            if (isICActiveValidator == null) {
                isICActiveValidator = new BooleanPropertyValidator();
                isICActiveValidator.setPropertyName(propertyName);
                isICActiveValidator.setModelObject(this);
            }
            return isICActiveValidator;
        }
        if (propertyName.equals(PROPERTY_GUID)) {
            if (guidValidator == null) {
                guidValidator = new StringPropertyValidator();
                guidValidator.setPropertyName(propertyName);
                guidValidator.setModelObject(this);
                guidValidator.setLength(128);
            }
            return guidValidator;
        }
        if (propertyName.equals(PROPERTY_LAST_MODIFIED)) {
            if (lastModifiedValidator == null) {
                lastModifiedValidator = new DatePropertyValidator();
                lastModifiedValidator.setPropertyName(propertyName);
                lastModifiedValidator.setModelObject(this);
            }
            return lastModifiedValidator;
        }
        if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID)) {
            if (lastModifiedByUserIdValidator == null) {
                lastModifiedByUserIdValidator = new BigDecimalPropertyValidator();
                lastModifiedByUserIdValidator.setPropertyName(propertyName);
                lastModifiedByUserIdValidator.setModelObject(this);
            }
            return lastModifiedByUserIdValidator;
        }
        if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED)) {
            if (originalLastModifiedValidator == null) {
                originalLastModifiedValidator = new DatePropertyValidator();
                originalLastModifiedValidator.setPropertyName(propertyName);
                originalLastModifiedValidator.setModelObject(this);
            }
            return originalLastModifiedValidator;
        }
        if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER)) {
            if (originalLastModifiedByUserValidator == null) {
                originalLastModifiedByUserValidator = new StringPropertyValidator();
                originalLastModifiedByUserValidator.setPropertyName(propertyName);
                originalLastModifiedByUserValidator.setModelObject(this);
                originalLastModifiedByUserValidator.setLength(50);
            }
            return originalLastModifiedByUserValidator;
        }
        return super.getPropertyValidator(propertyName);
    }

    /**
     * Adds nine names to whatever collection the superclass returns, so that collection must
     * accept additions.
     */
    public Collection<String> getPropertyNames() {
        Collection<String> result = super.getPropertyNames();
        result.add(PROPERTY_STEP_ID);
        result.add(PROPERTY_IS_IC_ACTIVE);
        result.add(PROPERTY_IC_REF);
        result.add(PROPERTY_GUID);
        result.add(PROPERTY_VERSION_ID);
        result.add(PROPERTY_LAST_MODIFIED);
        result.add(PROPERTY_LAST_MODIFIED_BY_USER_ID);
        result.add(PROPERTY_ORIGINAL_LAST_MODIFIED);
        result.add(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER);
        return result;
    }

    public Object getPropertyValue(String propertyName) {
        if (propertyName.equals(PROPERTY_STEP_ID)) {
            return stepId;
        }
        if (propertyName.equals(PROPERTY_IS_IC_ACTIVE)) {
            // Boxes the primitive flag to the shared Boolean constants, so callers receive
            // Boolean.TRUE or Boolean.FALSE.
            return isICActive ? Boolean.TRUE : Boolean.FALSE;
        }
        if (propertyName.equals(PROPERTY_IC_REF)) {
            return icRef;
        }
        if (propertyName.equals(PROPERTY_GUID)) {
            return guid;
        }
        if (propertyName.equals(PROPERTY_VERSION_ID)) {
            return versionId;
        }
        if (propertyName.equals(PROPERTY_LAST_MODIFIED)) {
            return lastModified;
        }
        if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID)) {
            return lastModifiedByUserId;
        }
        if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED)) {
            return originalLastModified;
        }
        if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER)) {
            return originalLastModifiedByUser;
        }
        return super.getPropertyValue(propertyName);
    }

    /**
     * Casts are unchecked at this point: a value of the wrong type throws ClassCastException
     * inside the setter call, and a null for isICActive throws NullPointerException when it is
     * unboxed. Handled names return true; any other name returns whatever the superclass returns.
     */
    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if (propertyName.equals(PROPERTY_STEP_ID)) {
            setStepId((ID<POType.Component.Step>) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_IS_IC_ACTIVE)) {
            setIsICActive((Boolean) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_IC_REF)) {
            setIcRef((Reference<POType.IC>) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_GUID)) {
            setGuid((String) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_VERSION_ID)) {
            setVersionId((TWUUID) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_LAST_MODIFIED)) {
            setLastModified((Timestamp) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID)) {
            setLastModifiedByUserId((ID<POType.User>) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED)) {
            setOriginalLastModified((Timestamp) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER)) {
            setOriginalLastModifiedByUser((String) propertyValue);
            return true;
        }
        return super.setPropertyValue(propertyName, propertyValue);
    }


    /**
     * Stays null until the first modification or until clearLocalModificationState runs;
     * isPropertyModified treats null as "nothing modified".
     */
    protected Set<String> changedProperties;

    public void clearLocalModificationState() {
        super.clearLocalModificationState();
        // Replaces the set with a new empty one instead of clearing it, after the superclass has
        // reset its own state.
        changedProperties = CollectionsFactory.newHashSet();
    }

    protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
        // The superclass is notified of every call, including no-op assignments; only the modified
        // flag below is skipped.
        super.firePropertyChange(propName, oldValue, newValue);

        // Equal non-null values do not mark the property as modified.
        if (oldValue != null && newValue != null && oldValue.equals(newValue)) {
            return;
        }
        // Nulls always count as a change. For example, setIcRef(null) when icRef is already null
        // still marks icRef, while setGuid("x") when guid is already "x" does not.
        setPropertyModified(propName, true);
    }

    protected void setPropertyModified(String property, boolean modified) {
        // Created lazily, so setPropertyModified works even before clearLocalModificationState has
        // ever run.
        if (changedProperties == null) {
            changedProperties = CollectionsFactory.newHashSet();
        }
        if (modified) {
            changedProperties.add(property);
        } else {
            // Passing false removes the name, and isPropertyModified then reports the property as
            // unmodified.
            changedProperties.remove(property);
        }
    }

    public boolean isPropertyModified(String property) {
        return changedProperties != null && changedProperties.contains(property);
    }


    public void setRecordStateRecursively(int newState) {
        super.setRecordStateRecursively(newState);
    }


    public ID<POType.Component.Step> getStepId() {
        return stepId;
    }

    public void setStepId(ID<POType.Component.Step> newValue) {
        ID<POType.Component.Step> oldValue = stepId;
        this.stepId = newValue;
        firePropertyChange(PROPERTY_STEP_ID, oldValue, newValue);
    }

    public boolean getIsICActive() {
        return isICActive;
    }

    public void setIsICActive(boolean newValue) {
        // The old value is boxed before the assignment, so firePropertyChange compares the
        // previous flag with the new one; true followed by true compares Boolean.TRUE with
        // Boolean.TRUE and marks nothing.
        Boolean oldValue = isICActive;
        this.isICActive = newValue;
        firePropertyChange(PROPERTY_IS_IC_ACTIVE, oldValue, isICActive);
    }

    public Reference<POType.IC> getIcRef() {
        return icRef;
    }

    public void setIcRef(Reference<POType.IC> newValue) {
        Reference<POType.IC> oldValue = icRef;
        this.icRef = newValue;
        firePropertyChange(PROPERTY_IC_REF, oldValue, newValue);
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String newValue) {
        String oldValue = guid;
        this.guid = newValue;
        firePropertyChange(PROPERTY_GUID, oldValue, newValue);
    }

    public TWUUID getVersionId() {
        return versionId;
    }

    public void setVersionId(TWUUID newValue) {
        TWUUID oldValue = versionId;
        this.versionId = newValue;
        firePropertyChange(PROPERTY_VERSION_ID, oldValue, newValue);
    }

    public Timestamp getLastModified() {
        return lastModified;
    }

    public void setLastModified(Timestamp newValue) {
        Timestamp oldValue = lastModified;
        this.lastModified = newValue;
        firePropertyChange(PROPERTY_LAST_MODIFIED, oldValue, newValue);
    }

    public ID<POType.User> getLastModifiedByUserId() {
        return lastModifiedByUserId;
    }

    public void setLastModifiedByUserId(ID<POType.User> newValue) {
        ID<POType.User> oldValue = lastModifiedByUserId;
        this.lastModifiedByUserId = newValue;
        firePropertyChange(PROPERTY_LAST_MODIFIED_BY_USER_ID, oldValue, newValue);
    }


    /**
     * The "lastModified" and "lastModifiedBy" elements take the original import values, not the
     * lastModified field or lastModifiedByUserId. The order of addContent calls sets the order of
     * child elements. Any failure, including one from a null value, is rethrown wrapped as an
     * ExportImportException.
     */
    public void export(final Element element, final ExportImportContext exportImportContext) throws ExportImportException {
        try {
            element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED, getOriginalLastModified()));
            element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED_BY_USER, getOriginalLastModifiedByUser()));

            element.addContent(ExportImportUtil.exportToElement(TAG_STEP_ID, getStepId()));
            element.addContent(ExportImportUtil.exportToElement(TAG_IS_IC_ACTIVE, getIsICActive()));
            element.addContent(ExportImportUtil.exportToElement(TAG_IC_REF, getIcRef()));
            element.addContent(ExportImportUtil.exportToElement(TAG_GUID, getGuid()));
            element.addContent(ExportImportUtil.exportToElement(TAG_VERSION_ID, getVersionId()));

        }
        catch (Exception e) {
            throw ExportImportException.asExportImportException(e);
        }
    }


    /**
     * Reads the versionId element into originalVersionId rather than versionId, and does not read
     * stepId. The original fields are set without change events, while isICActive, icRef and guid
     * go through firing setters and become marked as modified. Any failure is rethrown as an
     * ExportImportException.
     */
    public void overlay(final Element element, final ExportImportContext exportImportContext) throws ExportImportException {
        try {
            setOriginalVersionId(ExportImportUtil.getTWUUID(element, PROPERTY_VERSION_ID));
            setOriginalLastModified(ExportImportUtil.getTimestamp(element, TAG_LAST_MODIFIED));
            setOriginalLastModifiedByUser(ExportImportUtil.getString(element, TAG_LAST_MODIFIED_BY_USER));
            setIsICActive(ExportImportUtil.getBoolean(element, TAG_IS_IC_ACTIVE));
            setIcRef((ExportImportUtil.getReference(POType.IC, ExportImportUtil.getChildElement(element, TAG_IC_REF))));
            // When the element has no guid child, a freshly generated GUID replaces the current
            // one instead of a value being read from a missing child.
            if (element.getChild(TAG_GUID) == null) {
                setGuid(TWUUID.newUUID().toString());
            }
            else {
                setGuid(ExportImportUtil.getString(element, TAG_GUID));
            }
        }
        catch (Exception e) {
            throw ExportImportException.asExportImportException(e);
        }
    }

    /**
     * Each property is printed with its modified flag in parentheses, as in "guid(true) =
     * <value>"; the original import fields are left out, and the superclass text is appended last.
     */
    public String toString() {
        StringBuilder buf = new StringBuilder();
        buf.append(PROPERTY_STEP_ID + "(" + isPropertyModified(PROPERTY_STEP_ID) + ") = " + stepId);
        buf.append(", " + PROPERTY_IS_IC_ACTIVE + "(" + isPropertyModified(PROPERTY_IS_IC_ACTIVE) + ") = " + isICActive);
        buf.append(", " + PROPERTY_IC_REF + "(" + isPropertyModified(PROPERTY_IC_REF) + ") = " + icRef);
        buf.append(", " + PROPERTY_GUID + "(" + isPropertyModified(PROPERTY_GUID) + ") = " + guid);
        buf.append(", " + PROPERTY_VERSION_ID + "(" + isPropertyModified(PROPERTY_VERSION_ID) + ") = " + versionId);
        buf.append(", " + PROPERTY_LAST_MODIFIED + "(" + isPropertyModified(PROPERTY_LAST_MODIFIED) + ") = " + lastModified);
        buf.append(", " + PROPERTY_LAST_MODIFIED_BY_USER_ID + "(" + isPropertyModified(PROPERTY_LAST_MODIFIED_BY_USER_ID) + ") = " + lastModifiedByUserId);
        buf.append(", " + super.toString());
        return buf.toString();
    }

    /**
     * Element names are the property names. Unlike export, this writes the lastModified and
     * lastModifiedByUserId fields, not the original values, and it adds this class's elements
     * before the superclass's.
     */
    public void toXML(Element root) {
        root.addContent(createElementWithContent(PROPERTY_STEP_ID, stepId));
        root.addContent(createElementWithContent(PROPERTY_IS_IC_ACTIVE, isICActive));
        root.addContent(createElementWithContent(PROPERTY_IC_REF, icRef));
        root.addContent(createElementWithContent(PROPERTY_GUID, guid));
        root.addContent(createElementWithContent(PROPERTY_VERSION_ID, versionId));
        root.addContent(createElementWithContent(PROPERTY_LAST_MODIFIED, lastModified));
        root.addContent(createElementWithContent(PROPERTY_LAST_MODIFIED_BY_USER_ID, lastModifiedByUserId));
        super.toXML(root);
    }


    /**
     * The versioning context is set before the other setters run. stepId, the original import
     * fields and versionSummaryId are not copied, so the clone has no id. It gets a new GUID,
     * receives the same icRef instance, and is marked RECORD_STATE_NEW. The copied values pass
     * through firing setters, so on the clone the properties whose values are non-null end up
     * marked as modified.
     */
    public AbstractPO clonePO() throws AlraNoException {
        Step cloning = new Step();
        cloning.setVersioningContext(getVersioningContext());
        cloning.setIsICActive(isICActive);
        cloning.setIcRef(icRef);
        cloning.setGuid(TWUUID.newUUID().toString());
        cloning.setVersionId(versionId);
        cloning.setLastModified(lastModified);
        cloning.setLastModifiedByUserId(lastModifiedByUserId);
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }
}
