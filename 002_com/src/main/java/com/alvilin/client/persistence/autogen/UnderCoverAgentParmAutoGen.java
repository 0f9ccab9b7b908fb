/*
 * Persistent model object for one named value (parmName, parmValue, ordered by seq) that belongs
 * to a parent UnderCoverAgentDef and carries audit fields such as versionId and lastModified.
 * Every typed setter stores the new value and then calls firePropertyChange. That call records the
 * property name in changedProperties, which isPropertyModified and toString read back. Generic
 * callers reach the same setters by string key through getPropertyValue and setPropertyValue.
 * export and overlay move the values to and from JDOM elements, and setParent keeps ucaId in step
 * with the parent's id.
 */
package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.templates.UnaryFunction;
import com.alvilin.client.persistence.UnderCoverAgentDef;
import com.alvilin.client.persistence.UnderCoverAgentParm;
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
import com.alvilin.client.persistence.common.validator.DatePropertyValidator;
import com.alvilin.client.persistence.common.validator.StringPropertyValidator;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.TWUUID;
import com.alvilin.core.AlraNoException;
import com.alvilin.expimp.ExportImportContext;
import com.alvilin.expimp.ExportImportException;
import com.alvilin.expimp.ExportImportUtil;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

/**
 * Auto-generated model object class for a {@code UnderCoverAgentParm} business object.
 *
 * @see com.alvilin.client.persistence.UnderCoverAgentParm
 */
public abstract class UnderCoverAgentParmAutoGen extends AbstractPO<POType.UCAParam> implements Serializable, ModificationAwarePO, VersionedPO, POWithGUID {

    // PROPERTY_XXX properties
    public static final String PROPERTY_UCA_PARM_ID = "ucaParmId";

    /**
     * Property keys are matched with equals in getPropertyValue, setPropertyValue and
     * getPropertyValidator. The setters pass the same text as literals, so a renamed constant must
     * be changed in both places or isPropertyModified will look under a different name.
     */
    public static final String PROPERTY_UCA_ID = "ucaId";

    public static final String PROPERTY_SEQ = "seq";

    public static final String PROPERTY_PARM_NAME = "parmName";

    public static final String PROPERTY_PARM_VALUE = "parmValue";

    /**
     * Key for the guid string, which is also the export tag name.
     */
    public static final String PROPERTY_GUID = "guid";

    // PROPERTY_XXX audit properties
    public static final String PROPERTY_VERSION_ID = "versionId";

    /**
     * Audit keys are handled like the other properties: getPropertyValue and setPropertyValue
     * serve them here rather than in the superclass.
     */
    public static final String PROPERTY_LAST_MODIFIED = "lastModified";

    /**
     * Key for the id of the user who last changed the record.
     */
    public static final String PROPERTY_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";

    /**
     * getPropertyNames does not list this key and getPropertyValue does not handle it, so a lookup
     * by this name falls through to the superclass.
     */
    public static final String PROPERTY_ORIGINAL_VERSION_ID = "originalVersionId";
    /**
     * Key for the timestamp that overlay reads from an imported element.
     */
    public static final String PROPERTY_ORIGINAL_LAST_MODIFIED = "originalLastModified";
    /**
     * Key for the user name that overlay reads from an imported element.
     */
    public static final String PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER = "originalLastModifiedByUser";

    // Export/Imports tag names.

    public static final String TAG_LAST_MODIFIED_BY_USER = "lastModifiedBy";
    /**
     * Element names used by export and overlay. Export writes TAG_UCA_ID and
     * TAG_LAST_MODIFIED_BY_USER_ID is declared, but overlay reads neither tag back.
     */
    public static final String TAG_UCA_PARM_ID = "ucaParmId";
    public static final String TAG_UCA_ID = "ucaId";
    public static final String TAG_SEQ = "seq";
    public static final String TAG_PARM_NAME = "parmName";
    public static final String TAG_PARM_VALUE = "parmValue";
    public static final String TAG_GUID = "guid";
    public static final String TAG_VERSION_ID = "versionId";
    public static final String TAG_LAST_MODIFIED = "lastModified";
    public static final String TAG_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";

    // Instance fields.

    protected String originalLastModifiedByUser;
    /**
     * Validators are transient and created lazily by getPropertyValidator. After deserialization
     * they are null and are rebuilt on first request.
     */
    protected transient StringPropertyValidator originalLastModifiedByUserValidator;
    protected Timestamp originalLastModified;
    protected transient DatePropertyValidator originalLastModifiedValidator;
    /**
     * Own identifier of this object, exposed through getId and setId.
     */
    protected ID<POType.UCAParam> ucaParmId;
    protected transient BigDecimalPropertyValidator ucaParmIdValidator;
    /**
     * Identifier of the owning definition. It is kept in step by setParent and syncWithServer.
     */
    protected ID<POType.UCA> ucaId;
    protected transient BigDecimalPropertyValidator ucaIdValidator;
    protected BigDecimal seq;
    protected transient BigDecimalPropertyValidator seqValidator;
    protected String parmName;
    protected transient StringPropertyValidator parmNameValidator;
    protected String parmValue;
    protected transient StringPropertyValidator parmValueValidator;
    /**
     * Each new instance starts with a fresh UUID string. clonePO, and overlay when no guid element
     * is present, also generate a new one rather than reusing one.
     */
    protected String guid = TWUUID.newUUID().toString();
    protected transient StringPropertyValidator guidValidator;
    protected TWUUID versionId;
    protected Timestamp lastModified;
    protected transient DatePropertyValidator lastModifiedValidator;
    protected ID<POType.User> lastModifiedByUserId;
    protected transient BigDecimalPropertyValidator lastModifiedByUserIdValidator;
    /**
     * Package-private and outside the property map. Its setter does not fire a change, so it never
     * shows up as modified.
     */
    TWUUID versionSummaryId;
    protected TWUUID originalVersionId;
    /**
     * Created lazily. While it is null, isPropertyModified reports false for every name.
     */
    protected Set<String> changedProperties;

    /**
     * Owning definition. It may be null, in which case getParentId falls back to the stored ucaId;
     * remove requires it to be set.
     */
    protected UnderCoverAgentDef parent;

    /**
     * Shared, stateless function that yields each object's parent id through getParentId. It works
     * the same whether the parent object is attached or only its id is stored.
     */
    public final static UnaryFunction<UnderCoverAgentParmAutoGen, ID<POType.UCA>, RuntimeException> getParentIdFunction =
        new UnaryFunction<UnderCoverAgentParmAutoGen, ID<POType.UCA>, RuntimeException>() {

            @Override
            public ID<POType.UCA> execute(UnderCoverAgentParmAutoGen po) {
                return po.getParentId();
            }
        };

    /**
     * Constructor.
     */
    public UnderCoverAgentParmAutoGen() {
    }

    /**
     * Constructor given a parent object.
     *
     * @param parent This {@code UnderCoverAgentParm} object's parent.
     */
    public UnderCoverAgentParmAutoGen(UnderCoverAgentDef parent) {
        // The default constructor runs first, so the guid field initializer has already produced a
        // UUID before the parent is linked.
        this();
        // Goes through setParent, so ucaId is assigned and marked modified even when parent is
        // null. firePropertyChange treats a null-to-null change as modified.
        setParent(parent);
    }

    // Relationship management methods.

    public UnderCoverAgentDef getParent() {
        return parent;
    }

    public void setParent(UnderCoverAgentDef parent) {
        this.parent = parent;
        // Clearing the parent also clears ucaId. This fires a change, so the object then reports
        // ucaId as modified.
        setUcaId(parent == null ? null : parent.getId());
    }

    public ID<POType.UCA> getParentId() {
        // Prefers the live parent's id over the cached ucaId, so an id the parent gained after
        // setParent is still reported correctly.
        return parent == null ? getUcaId() : parent.getId();
    }

    /** {@inheritDoc} */
    public ID<POType.UCAParam> getId() {
        // The generic id and ucaParmId are the same value, so setId also fires a "ucaParmId"
        // change.
        return getUcaParmId();
    }

    /** {@inheritDoc} */
    public void setId(ID<POType.UCAParam> newValue) {
        setUcaParmId(newValue);
    }

    /**
     * Adds no checks of its own. Per-property limits come from the validators built in
     * getPropertyValidator.
     */
    public void validate(Collection<ValidationError> validationErrors) {
        super.validate(validationErrors);
    }

    /** {@inheritDoc} */
    public void setVersioningContext(VersioningContext context) {
        super.setVersioningContext(context);
    }

    /** {@inheritDoc} */
    public final POType getPOType() {
        // Final, so every subclass reports the same POType.UCAParam.
        return POType.UCAParam;
    }

    public final TWUUID getVersionSummaryId() {
        return versionSummaryId;
    }

    /**
     * Plain assignment without firePropertyChange, so this is not tracked in changedProperties.
     */
    public final void setVersionSummaryId(TWUUID versionSummaryId) {
        this.versionSummaryId = versionSummaryId;
    }

    public TWUUID getOriginalVersionId() {
        return originalVersionId;
    }

    /**
     * The original* setters assign directly without firing a change, so overlay can fill them
     * without marking the object modified.
     */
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

    /**
     * Stores the imported timestamp as given, without tracking it as a change.
     */
    public void setOriginalLastModified(Timestamp orignalLastModified) {
        this.originalLastModified = orignalLastModified;
    }

    /**
     * This object has no dependencies to add.
     *
     * @param sourceId IDs to ignore.
     * @param location Location information passed to resolver.
     * @param l        List of dependencies.
     */
    public void internalFindDependencies(ID sourceId, String location, List<PODependency> l) {
    }

    /** {@inheritDoc} */
    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
        // Returns false because this object holds no external references for the map to rewrite.
        return false;
    }

    /** {@inheritDoc} */
    public TWPropertyValidator getPropertyValidator(String propertyName) {
        // Checked name by name with equals, so a null propertyName throws NullPointerException.
        // Each validator is built once per instance, bound to this object and its name, and then
        // cached.
        if (propertyName.equals("ucaParmId")) {
            if (ucaParmIdValidator == null) {
                ucaParmIdValidator = new BigDecimalPropertyValidator();
                ucaParmIdValidator.setPropertyName(propertyName);
                ucaParmIdValidator.setModelObject(this);
            }
            return ucaParmIdValidator;
        }
        if (propertyName.equals("ucaId")) {
            if (ucaIdValidator == null) {
                ucaIdValidator = new BigDecimalPropertyValidator();
                ucaIdValidator.setPropertyName(propertyName);
                ucaIdValidator.setModelObject(this);
            }
            return ucaIdValidator;
        }
        if (propertyName.equals("seq")) {
            if (seqValidator == null) {
                seqValidator = new BigDecimalPropertyValidator();
                seqValidator.setPropertyName(propertyName);
                seqValidator.setModelObject(this);
            }
            return seqValidator;
        }
        if (propertyName.equals("parmName")) {
            if (parmNameValidator == null) {
                parmNameValidator = new StringPropertyValidator();
                parmNameValidator.setPropertyName(propertyName);
                parmNameValidator.setModelObject(this);
                // parmName validation uses a length limit of 255.
                parmNameValidator.setLength(255);
            }
            return parmNameValidator;
        }
        if (propertyName.equals("parmValue")) {
            if (parmValueValidator == null) {
                parmValueValidator = new StringPropertyValidator();
                parmValueValidator.setPropertyName(propertyName);
                parmValueValidator.setModelObject(this);
                // parmValue allows up to 1024 characters, the largest limit set in this class.
                parmValueValidator.setLength(1024);
            }
            return parmValueValidator;
        }
        if (propertyName.equals("guid")) {
            if (guidValidator == null) {
                guidValidator = new StringPropertyValidator();
                guidValidator.setPropertyName(propertyName);
                guidValidator.setModelObject(this);
                // The guid validator accepts up to 128 characters.
                guidValidator.setLength(128);
            }
            return guidValidator;
        }
        if (propertyName.equals("lastModified")) {
            if (lastModifiedValidator == null) {
                lastModifiedValidator = new DatePropertyValidator();
                lastModifiedValidator.setPropertyName(propertyName);
                lastModifiedValidator.setModelObject(this);
            }
            return lastModifiedValidator;
        }
        if (propertyName.equals("lastModifiedByUserId")) {
            if (lastModifiedByUserIdValidator == null) {
                lastModifiedByUserIdValidator = new BigDecimalPropertyValidator();
                lastModifiedByUserIdValidator.setPropertyName(propertyName);
                lastModifiedByUserIdValidator.setModelObject(this);
            }
            return lastModifiedByUserIdValidator;
        }
        if (propertyName.equals("originalLastModified")) {
            if (originalLastModifiedValidator == null) {
                originalLastModifiedValidator = new DatePropertyValidator();
                originalLastModifiedValidator.setPropertyName(propertyName);
                originalLastModifiedValidator.setModelObject(this);
            }
            return originalLastModifiedValidator;
        }
        if (propertyName.equals("originalLastModifiedByUser")) {
            if (originalLastModifiedByUserValidator == null) {
                originalLastModifiedByUserValidator = new StringPropertyValidator();
                originalLastModifiedByUserValidator.setPropertyName(propertyName);
                originalLastModifiedByUserValidator.setModelObject(this);
                // The imported user name is limited to 50 characters.
                originalLastModifiedByUserValidator.setLength(50);
            }
            return originalLastModifiedByUserValidator;
        }
        // Any other name, including versionId, which has no validator here, is handed to the
        // superclass.
        return super.getPropertyValidator(propertyName);
    }

    /** {@inheritDoc} */
    public Collection<String> getPropertyNames() {
        // Relies on the superclass returning a mutable collection and appends 11 names.
        // originalVersionId is not among them.
        Collection<String> result = super.getPropertyNames();
        result.add(PROPERTY_UCA_PARM_ID);
        result.add(PROPERTY_UCA_ID);
        result.add(PROPERTY_SEQ);
        result.add(PROPERTY_PARM_NAME);
        result.add(PROPERTY_PARM_VALUE);
        result.add(PROPERTY_GUID);
        result.add(PROPERTY_VERSION_ID);
        result.add(PROPERTY_LAST_MODIFIED);
        result.add(PROPERTY_LAST_MODIFIED_BY_USER_ID);
        result.add(PROPERTY_ORIGINAL_LAST_MODIFIED);
        result.add(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER);
        return result;
    }

    /** {@inheritDoc} */
    public Object getPropertyValue(String propertyName) {
        // Returns the fields directly rather than calling the getters, and gives no null check on
        // propertyName before equals.
        if (propertyName.equals(PROPERTY_UCA_PARM_ID)) {
            return ucaParmId;
        }
        if (propertyName.equals(PROPERTY_UCA_ID)) {
            return ucaId;
        }
        if (propertyName.equals(PROPERTY_SEQ)) {
            return seq;
        }
        if (propertyName.equals(PROPERTY_PARM_NAME)) {
            return parmName;
        }
        if (propertyName.equals(PROPERTY_PARM_VALUE)) {
            return parmValue;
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

    /** {@inheritDoc} */
    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        // Routes through the typed setters so change tracking fires. The unchecked casts throw
        // ClassCastException for a wrong value type. It returns true once a name is handled here,
        // otherwise it returns whatever the superclass reports.
        if (propertyName.equals(PROPERTY_UCA_PARM_ID)) {
            setUcaParmId((ID<POType.UCAParam>) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_UCA_ID)) {
            setUcaId((ID<POType.UCA>) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_SEQ)) {
            setSeq((BigDecimal) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_PARM_NAME)) {
            setParmName((String) propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_PARM_VALUE)) {
            setParmValue((String) propertyValue);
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

    /** {@inheritDoc} */
    public void clearLocalModificationState() {
        super.clearLocalModificationState();
        // Replaces the set with a new empty one after the superclass reset, so every property
        // reads as unmodified until the next setter call.
        changedProperties = CollectionsFactory.newHashSet();
    }

    /** {@inheritDoc} */
    protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
        // The superclass is notified first for every call. Only afterwards is the rule applied
        // that skips marking when both values are non-null and equal.
        super.firePropertyChange(propName, oldValue, newValue);
        // Equality is by equals, so BigDecimal scale counts. Setting seq from 1 to 1.0 is marked
        // modified, while setting it from 1 to 1 is not. Null to null also passes this test and is
        // marked.
        if ((oldValue != null) && (newValue != null) && oldValue.equals(newValue)) {
            // The values aren't different, so don't mark the property as modified.
            return;
        }
        // Only reached for a real change or when either side is null.
        setPropertyModified(propName, true);
    }

    /**
     * Adds or removes one name. Creating the set lazily lets it work before
     * clearLocalModificationState has ever run.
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
        // Null-safe: with no set yet the answer is false.
        return ((changedProperties != null) && changedProperties.contains(property));
    }

    /** {@inheritDoc} */
    public void setRecordStateRecursively(int newState) {
        super.setRecordStateRecursively(newState);
    }


    /** {@inheritDoc} */
    public void remove() {
        // A record that is still new is only dropped from the parent's list. Any other record is
        // first marked removed and then handed to the parent's remove method. Either path requires
        // parent to be non-null.
        if (getRecordState() == RECORD_STATE_NEW) {
            parent.unlistUnderCoverAgentParm((UnderCoverAgentParm) this);
        } else {
            setRecordState(RECORD_STATE_REMOVED);
            parent.removeUnderCoverAgentParm((UnderCoverAgentParm) this);
        }
    }

    /** {@inheritDoc} */
    public void syncWithServer(Map updates) {
        // After the superclass applies the updates, the parent's current id is copied back into
        // ucaId, which picks up an id the server may have assigned, and the record is marked up to
        // date. With no parent, the record state is left as the superclass set it.
        super.syncWithServer(updates);
        if (parent != null) {
            setUcaId(parent.getId());
            setRecordState(RECORD_STATE_UP_TO_DATE);
        }
    }

    public ID<POType.UCAParam> getUcaParmId() {
        return ucaParmId;
    }

    public void setUcaParmId(ID<POType.UCAParam> newValue) {
        // Every setter follows the same order: keep the old value, assign the field, then fire the
        // change. Listeners therefore already see the new value when they read the object.
        ID oldValue = ucaParmId;
        ucaParmId = newValue;
        firePropertyChange("ucaParmId", oldValue, newValue);
    }

    public ID<POType.UCA> getUcaId() {
        return ucaId;
    }

    public void setUcaId(ID<POType.UCA> newValue) {
        // Also reached from setParent and syncWithServer, so parent changes show up as a ucaId
        // modification.
        ID oldValue = ucaId;
        ucaId = newValue;
        firePropertyChange("ucaId", oldValue, newValue);
    }

    public BigDecimal getSeq() {
        return seq;
    }

    public void setSeq(BigDecimal newValue) {
        // seq is a BigDecimal, so the scale-sensitive equals in firePropertyChange applies here.
        BigDecimal oldValue = seq;
        seq = newValue;
        firePropertyChange("seq", oldValue, newValue);
    }

    public String getParmName() {
        return parmName;
    }

    public void setParmName(String newValue) {
        String oldValue = parmName;
        parmName = newValue;
        firePropertyChange("parmName", oldValue, newValue);
    }

    public String getParmValue() {
        return parmValue;
    }

    public void setParmValue(String newValue) {
        String oldValue = parmValue;
        parmValue = newValue;
        firePropertyChange("parmValue", oldValue, newValue);
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String newValue) {
        // overlay and clonePO replace the guid through this setter, so the new value is tracked as
        // modified.
        String oldValue = guid;
        guid = newValue;
        firePropertyChange("guid", oldValue, newValue);
    }

    public TWUUID getVersionId() {
        return versionId;
    }

    public void setVersionId(TWUUID newValue) {
        // A TWUUID version marker; overlay copies the imported one into originalVersionId instead
        // of calling this.
        TWUUID oldValue = versionId;
        versionId = newValue;
        firePropertyChange("versionId", oldValue, newValue);
    }

    public Timestamp getLastModified() {
        return lastModified;
    }

    public void setLastModified(Timestamp newValue) {
        Timestamp oldValue = lastModified;
        lastModified = newValue;
        firePropertyChange("lastModified", oldValue, newValue);
    }

    public ID<POType.User> getLastModifiedByUserId() {
        return lastModifiedByUserId;
    }

    public void setLastModifiedByUserId(ID<POType.User> newValue) {
        ID oldValue = lastModifiedByUserId;
        lastModifiedByUserId = newValue;
        firePropertyChange("lastModifiedByUserId", oldValue, newValue);
    }

    /** {@inheritDoc} */
    public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException {
        // The lastModified tags carry the original* values, not the current lastModified and
        // lastModifiedByUserId. This lets overlay restore them into the same original* fields. Any
        // exception is wrapped as an ExportImportException.
        try {
            element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED, getOriginalLastModified()));
            element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED_BY_USER, getOriginalLastModifiedByUser()));
            element.addContent(ExportImportUtil.exportToElement(TAG_UCA_PARM_ID, getUcaParmId()));
            element.addContent(ExportImportUtil.exportToElement(TAG_UCA_ID, getUcaId()));
            element.addContent(ExportImportUtil.exportToElement(TAG_SEQ, getSeq()));
            element.addContent(ExportImportUtil.exportToElement(TAG_PARM_NAME, getParmName()));
            element.addContent(ExportImportUtil.exportToElement(TAG_PARM_VALUE, getParmValue()));
            element.addContent(ExportImportUtil.exportToElement(TAG_GUID, getGuid()));
            element.addContent(ExportImportUtil.exportToElement(TAG_VERSION_ID, getVersionId()));
        }
        catch (Exception e) {
            throw ExportImportException.asExportImportException(e);
        }
    }

    /** {@inheritDoc} */
    public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException {
        try {
            // The imported audit values go into the untracked original* fields. ucaId is not read,
            // so the parent link stays the source of the owning id.
            setOriginalVersionId(ExportImportUtil.getTWUUID(element, TAG_VERSION_ID));
            setOriginalLastModified(ExportImportUtil.getTimestamp(element, TAG_LAST_MODIFIED));
            setOriginalLastModifiedByUser(ExportImportUtil.getString(element, TAG_LAST_MODIFIED_BY_USER));
            ID<POType.UCAParam> subPOId = ExportImportUtil.getID(POType.UCAParam, element, TAG_UCA_PARM_ID);
            // An id is set only when the element has one, so overlaying onto an existing object
            // keeps its current ucaParmId otherwise.
            if (subPOId != null) {
                setUcaParmId(subPOId);
            }
            // seq, parmName and parmValue are set unconditionally from the element, through
            // tracked setters.
            setSeq(ExportImportUtil.getBigDecimal(element, TAG_SEQ));
            setParmName(ExportImportUtil.getString(element, TAG_PARM_NAME));
            setParmValue(ExportImportUtil.getString(element, TAG_PARM_VALUE));
            // A missing guid element gets a fresh UUID; an existing one is read as a string.
            if (element.getChild(TAG_GUID) == null) {
              setGuid(TWUUID.newUUID().toString());
            }
            else {
              setGuid(ExportImportUtil.getString(element, TAG_GUID));
            }
        }
        catch (Exception e) {
            // Any failure during overlay is rethrown in the export/import exception type, so
            // callers deal with one checked exception.
            throw ExportImportException.asExportImportException(e);
        }
    }

    /** {@inheritDoc} */
    public String toString() {

        // Each entry shows the modified flag and the value, for example "seq(true) = 3". The
        // superclass text is appended last.
        StringBuilder buf = new StringBuilder();

        buf.append("ucaParmId(" + isPropertyModified("ucaParmId") + ") = " + ucaParmId);
        buf.append(", ucaId(" + isPropertyModified("ucaId") + ") = " + ucaId);
        buf.append(", seq(" + isPropertyModified("seq") + ") = " + seq);
        buf.append(", parmName(" + isPropertyModified("parmName") + ") = " + parmName);
        buf.append(", parmValue(" + isPropertyModified("parmValue") + ") = " + parmValue);
        buf.append(", guid(" + isPropertyModified("guid") + ") = " + guid);
        buf.append(", versionId(" + isPropertyModified("versionId") + ") = " + versionId);
        buf.append(", lastModified(" + isPropertyModified("lastModified") + ") = " + lastModified);
        buf.append(", lastModifiedByUserId(" + isPropertyModified("lastModifiedByUserId") + ") = " + lastModifiedByUserId);
        buf.append(", " + super.toString());

        return buf.toString();
    }

    /** {@inheritDoc} */
    public void toXML(Element root) {
        // Uses the PROPERTY_* names as element names and writes the current audit values, unlike
        // export, which writes the original* values. The superclass then adds its own elements.
        root.addContent(createElementWithContent(PROPERTY_UCA_PARM_ID, ucaParmId));
        root.addContent(createElementWithContent(PROPERTY_UCA_ID, ucaId));
        root.addContent(createElementWithContent(PROPERTY_SEQ, seq));
        root.addContent(createElementWithContent(PROPERTY_PARM_NAME, parmName));
        root.addContent(createElementWithContent(PROPERTY_PARM_VALUE, parmValue));
        root.addContent(createElementWithContent(PROPERTY_GUID, guid));
        root.addContent(createElementWithContent(PROPERTY_VERSION_ID, versionId));
        root.addContent(createElementWithContent(PROPERTY_LAST_MODIFIED, lastModified));
        root.addContent(createElementWithContent(PROPERTY_LAST_MODIFIED_BY_USER_ID, lastModifiedByUserId));
        super.toXML(root);
    }

    /** {@inheritDoc} */
    public AbstractPO clonePO() throws AlraNoException {
        // The clone starts with a null parent, so ucaId is null and no ucaParmId is copied. It
        // gets a new guid and shares this object's versioning context.
        UnderCoverAgentParm cloning = new UnderCoverAgentParm(null);
        cloning.setVersioningContext(getVersioningContext());
        // Values are copied through tracked setters, so the clone reports these properties as
        // modified.
        cloning.setSeq(seq);
        cloning.setParmName(parmName);
        cloning.setParmValue(parmValue);
        cloning.setGuid(TWUUID.newUUID().toString());
        cloning.setVersionId(versionId);
        cloning.setLastModified(lastModified);
        cloning.setLastModifiedByUserId(lastModifiedByUserId);
        // Marked new so that it is treated as a record that has not yet been stored.
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }
    
}
