/*
 * Holds the stored fields of an SCA connector record and keeps a per-instance record of which
 * properties have changed since the last reset. Every field setter saves the old value, assigns
 * the new one and calls firePropertyChange, which adds the property name to changedProperties when
 * the value really differs. The same fields can be read and written by string name through
 * getPropertyValue and setPropertyValue, which route writes through the setters so change tracking
 * still applies. export and overlay move the fields to and from a JDOM element through
 * ExportImportUtil, toXML writes a different tag set, and clonePO builds a new SCAConnector with a
 * fresh guid.
 */
package com.alvilin.component.scaconnector.persistence.autogen;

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
import com.alvilin.client.persistence.common.validator.DatePropertyValidator;
import com.alvilin.client.persistence.common.validator.StringPropertyValidator;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.component.common.persistence.TWComponentPOImpl;
import com.alvilin.component.scaconnector.persistence.SCAConnector;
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
 * Abstract base whose property-name strings, literals and tag names must agree across
 * getPropertyNames, getPropertyValue, setPropertyValue, export, overlay and toXML; renaming one
 * place alone breaks lookups by name.
 */
public abstract class SCAConnectorAutoGen extends TWComponentPOImpl<POType.Component.SCAConnector> implements Serializable, ModificationAwarePO, VersionedPO, POWithGUID {
    /**
     * Each PROPERTY_ constant has the same text as the literal used in the name-based methods
     * below, so callers may pass either.
     */
    public static final String PROPERTY_SCA_CONNECTOR_ID = "scaConnectorId";
    public static final String PROPERTY_MODULE_NAME = "moduleName";
    public static final String PROPERTY_EXPORT_NAME = "exportName";
    public static final String PROPERTY_MODULE_VERSION = "moduleVersion";
    public static final String PROPERTY_OPERATION_NAME = "operationName";
    public static final String PROPERTY_LAST_SYNCHRONIZED = "lastSynchronized";
    public static final String PROPERTY_IS_ASYNC_INVOCATION = "isAsyncInvocation";
    public static final String PROPERTY_OPERATION_STYLE = "operationStyle";
    public static final String PROPERTY_GUID = "guid";
    public static final String PROPERTY_VERSION_ID = "versionId";
    public static final String PROPERTY_LAST_MODIFIED = "lastModified";
    public static final String PROPERTY_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";
    public static final String PROPERTY_ORIGINAL_VERSION_ID = "originalVersionId";
    public static final String PROPERTY_ORIGINAL_LAST_MODIFIED = "originalLastModified";
    public static final String PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER = "originalLastModifiedByUser";
    /**
     * Tag for the last-modifying user in export and overlay; it differs from the property name,
     * and it carries originalLastModifiedByUser rather than lastModifiedByUserId.
     */
    public static final String TAG_LAST_MODIFIED_BY_USER = "lastModifiedBy";
    public static final String TAG_SCA_CONNECTOR_ID = "scaConnectorId";
    public static final String TAG_MODULE_NAME = "moduleName";
    public static final String TAG_EXPORT_NAME = "exportName";
    public static final String TAG_MODULE_VERSION = "moduleVersion";
    public static final String TAG_OPERATION_NAME = "operationName";
    public static final String TAG_LAST_SYNCHRONIZED = "lastSynchronized";
    public static final String TAG_IS_ASYNC_INVOCATION = "isAsyncInvocation";
    public static final String TAG_OPERATION_STYLE = "operationStyle";
    public static final String TAG_GUID = "guid";
    public static final String TAG_VERSION_ID = "versionId";
    public static final String TAG_LAST_MODIFIED = "lastModified";
    public static final String TAG_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";
    /**
     * Filled by overlay from the "lastModified" and "lastModifiedBy" tags and written back by
     * export under the same tags; its setter does not fire a change event.
     */
    protected String originalLastModifiedByUser;
    /**
     * Validators are transient and built lazily by getPropertyValidator, so after deserialization
     * they are null until first requested and then rebuilt.
     */
    protected transient StringPropertyValidator originalLastModifiedByUserValidator;
    protected Timestamp originalLastModified;
    protected transient DatePropertyValidator originalLastModifiedValidator;
    /**
     * Serves as this object's id: getId and setId read and write this field through its getter and
     * setter.
     */
    protected ID<POType.Component.SCAConnector> scaConnectorId;
    protected String moduleName;
    protected String exportName;
    protected String moduleVersion;
    protected String operationName;
    protected String lastSynchronized;
    /**
     * A primitive, so it defaults to false and can never be null, unlike the other properties.
     */
    protected boolean isAsyncInvocation;
    protected BigDecimal operationStyle;
    /**
     * Every new instance gets its own random UUID string; overlay and clonePO may replace it with
     * another.
     */
    protected String guid = TWUUID.newUUID().toString();
    protected transient StringPropertyValidator guidValidator;
    protected TWUUID versionId;
    protected Timestamp lastModified;
    protected transient DatePropertyValidator lastModifiedValidator;
    protected ID<POType.User> lastModifiedByUserId;
    protected transient BigDecimalPropertyValidator lastModifiedByUserIdValidator;
    /**
     * Package-private and set only through setVersionSummaryId, which fires no change event, so it
     * never appears in changedProperties.
     */
    TWUUID versionSummaryId;
    /**
     * Set by overlay from the element's "versionId" tag; versionId itself is left untouched by
     * overlay.
     */
    protected TWUUID originalVersionId;
    /**
     * Stays null until a property is first marked or clearLocalModificationState runs;
     * isPropertyModified treats null as "nothing changed".
     */
    protected Set<String> changedProperties;

    public ID<POType.Component.SCAConnector> getId() {
        return getScaConnectorId();
    }

    /**
     * Goes through setScaConnectorId, so changing the id also marks "scaConnectorId" as modified.
     */
    public void setId(ID<POType.Component.SCAConnector> newValue) {
        setScaConnectorId(newValue);
    }

    public void validate(Collection<ValidationError> validationErrors) {
        super.validate(validationErrors);
    }

    public void setVersioningContext(VersioningContext context) {
        super.setVersioningContext(context);
    }

    /**
     * Starts from an empty list and asks internalFindDependencies to fill it for this id with an
     * empty location; with the no-op version in this class, the list comes back empty unless a
     * subclass overrides that method.
     */
    public List<PODependency> getExternalDependencies() {
        List<PODependency> ret = CollectionsFactory.newArrayList();
        this.internalFindDependencies(this.scaConnectorId, "", ret);
        return ret;
    }

    public final POType getPOType() {
        return POType.Component.SCAConnector;
    }

    public final TWUUID getVersionSummaryId() {
        return this.versionSummaryId;
    }

    public final void setVersionSummaryId(TWUUID versionSummaryId) {
        this.versionSummaryId = versionSummaryId;
    }

    public TWUUID getOriginalVersionId() {
        return this.originalVersionId;
    }

    public void setOriginalVersionId(TWUUID originalVersionId) {
        this.originalVersionId = originalVersionId;
    }

    public String getOriginalLastModifiedByUser() {
        return this.originalLastModifiedByUser;
    }

    public void setOriginalLastModifiedByUser(String originalLastModifiedByUser) {
        this.originalLastModifiedByUser = originalLastModifiedByUser;
    }

    public Timestamp getOriginalLastModified() {
        return this.originalLastModified;
    }

    public void setOriginalLastModified(Timestamp orignalLastModified) {
        this.originalLastModified = orignalLastModified;
    }

    /**
     * Adds nothing to the list; a subclass may override it to report dependencies into l.
     */
    public void internalFindDependencies(ID sourceId, String location, List<PODependency> l) {
    }

    /**
     * Ignores the map and reports false in every case.
     */
    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
        return false;
    }

    /**
     * Builds each validator once on first request and caches it in its field, so repeated calls
     * return the same object; names not listed go to the superclass. A null propertyName throws
     * NullPointerException at the first equals call.
     */
    public TWPropertyValidator getPropertyValidator(String propertyName) {
        if (propertyName.equals("guid")) {
            if (this.guidValidator == null) {
                this.guidValidator = new StringPropertyValidator();
                this.guidValidator.setPropertyName(propertyName);
                this.guidValidator.setModelObject(this);
                // guid values are checked against a limit of 128 characters.
                this.guidValidator.setLength(128);
            }

            return this.guidValidator;
        } else if (propertyName.equals("lastModified")) {
            if (this.lastModifiedValidator == null) {
                this.lastModifiedValidator = new DatePropertyValidator();
                this.lastModifiedValidator.setPropertyName(propertyName);
                this.lastModifiedValidator.setModelObject(this);
            }

            return this.lastModifiedValidator;
        } else if (propertyName.equals("lastModifiedByUserId")) {
            if (this.lastModifiedByUserIdValidator == null) {
                this.lastModifiedByUserIdValidator = new BigDecimalPropertyValidator();
                this.lastModifiedByUserIdValidator.setPropertyName(propertyName);
                this.lastModifiedByUserIdValidator.setModelObject(this);
            }

            return this.lastModifiedByUserIdValidator;
        } else if (propertyName.equals("originalLastModified")) {
            if (this.originalLastModifiedValidator == null) {
                this.originalLastModifiedValidator = new DatePropertyValidator();
                this.originalLastModifiedValidator.setPropertyName(propertyName);
                this.originalLastModifiedValidator.setModelObject(this);
            }

            return this.originalLastModifiedValidator;
        } else if (propertyName.equals("originalLastModifiedByUser")) {
            if (this.originalLastModifiedByUserValidator == null) {
                this.originalLastModifiedByUserValidator = new StringPropertyValidator();
                this.originalLastModifiedByUserValidator.setPropertyName(propertyName);
                this.originalLastModifiedByUserValidator.setModelObject(this);
                // originalLastModifiedByUser is checked against a limit of 50 characters.
                this.originalLastModifiedByUserValidator.setLength(50);
            }

            return this.originalLastModifiedByUserValidator;
        } else {
            return super.getPropertyValidator(propertyName);
        }
    }

    /**
     * Adds this class's fourteen names to whatever the superclass returns, so that collection must
     * accept additions. versionSummaryId and originalVersionId are not among them.
     */
    public Collection<String> getPropertyNames() {
        Collection<String> result = super.getPropertyNames();
        result.add("scaConnectorId");
        result.add("moduleName");
        result.add("exportName");
        result.add("moduleVersion");
        result.add("operationName");
        result.add("lastSynchronized");
        result.add("isAsyncInvocation");
        result.add("operationStyle");
        result.add("guid");
        result.add("versionId");
        result.add("lastModified");
        result.add("lastModifiedByUserId");
        result.add("originalLastModified");
        result.add("originalLastModifiedByUser");
        return result;
    }

    /**
     * Returns the raw field for each known name and boxes isAsyncInvocation to Boolean.TRUE or
     * Boolean.FALSE; unknown names fall through to the superclass.
     */
    public Object getPropertyValue(String propertyName) {
        if (propertyName.equals("scaConnectorId")) {
            return this.scaConnectorId;
        } else if (propertyName.equals("moduleName")) {
            return this.moduleName;
        } else if (propertyName.equals("exportName")) {
            return this.exportName;
        } else if (propertyName.equals("moduleVersion")) {
            return this.moduleVersion;
        } else if (propertyName.equals("operationName")) {
            return this.operationName;
        } else if (propertyName.equals("lastSynchronized")) {
            return this.lastSynchronized;
        } else if (propertyName.equals("isAsyncInvocation")) {
            return this.isAsyncInvocation ? Boolean.TRUE : Boolean.FALSE;
        } else if (propertyName.equals("operationStyle")) {
            return this.operationStyle;
        } else if (propertyName.equals("guid")) {
            return this.guid;
        } else if (propertyName.equals("versionId")) {
            return this.versionId;
        } else if (propertyName.equals("lastModified")) {
            return this.lastModified;
        } else if (propertyName.equals("lastModifiedByUserId")) {
            return this.lastModifiedByUserId;
        } else if (propertyName.equals("originalLastModified")) {
            return this.originalLastModified;
        } else {
            // The last name is tested inline; if it does not match, the superclass answers.
            return propertyName.equals("originalLastModifiedByUser") ? this.originalLastModifiedByUser : super.getPropertyValue(propertyName);
        }
    }

    /**
     * Returns true once a known name is handled, after the matching setter has run with its change
     * tracking; unknown names are passed to the superclass. A value of the wrong type throws
     * ClassCastException, and a null for isAsyncInvocation throws NullPointerException when the
     * Boolean is unboxed.
     */
    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if (propertyName.equals("scaConnectorId")) {
            this.setScaConnectorId((ID) propertyValue);
            return true;
        } else if (propertyName.equals("moduleName")) {
            this.setModuleName((String) propertyValue);
            return true;
        } else if (propertyName.equals("exportName")) {
            this.setExportName((String) propertyValue);
            return true;
        } else if (propertyName.equals("moduleVersion")) {
            this.setModuleVersion((String) propertyValue);
            return true;
        } else if (propertyName.equals("operationName")) {
            this.setOperationName((String) propertyValue);
            return true;
        } else if (propertyName.equals("lastSynchronized")) {
            this.setLastSynchronized((String) propertyValue);
            return true;
        } else if (propertyName.equals("isAsyncInvocation")) {
            // Unboxing happens here, so only a non-null Boolean can reach the primitive setter.
            this.setIsAsyncInvocation(((Boolean) propertyValue));
            return true;
        } else if (propertyName.equals("operationStyle")) {
            this.setOperationStyle((BigDecimal) propertyValue);
            return true;
        } else if (propertyName.equals("guid")) {
            this.setGuid((String) propertyValue);
            return true;
        } else if (propertyName.equals("versionId")) {
            this.setVersionId((TWUUID) propertyValue);
            return true;
        } else if (propertyName.equals("lastModified")) {
            this.setLastModified((Timestamp) propertyValue);
            return true;
        } else if (propertyName.equals("lastModifiedByUserId")) {
            this.setLastModifiedByUserId((ID) propertyValue);
            return true;
        } else if (propertyName.equals("originalLastModified")) {
            // The two original* setters fire no change events, so values written by these two
            // branches are never marked modified.
            this.setOriginalLastModified((Timestamp) propertyValue);
            return true;
        } else if (propertyName.equals("originalLastModifiedByUser")) {
            this.setOriginalLastModifiedByUser((String) propertyValue);
            return true;
        } else {
            return super.setPropertyValue(propertyName, propertyValue);
        }
    }

    /**
     * Replaces the set with a new empty one after the superclass reset, so every property reads as
     * unmodified until a setter changes it again.
     */
    public void clearLocalModificationState() {
        super.clearLocalModificationState();
        this.changedProperties = CollectionsFactory.newHashSet();
    }

    /**
     * Marks the property modified unless both values are non-null and equal. For example, "a" to
     * "a" leaves the mark alone, "a" to "b" sets it, and null to null sets it too because oldValue
     * is null.
     */
    protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
        super.firePropertyChange(propName, oldValue, newValue);
        if (oldValue == null || newValue == null || !oldValue.equals(newValue)) {
            this.setPropertyModified(propName, true);
        }

    }

    /**
     * Creates the set on demand so callers need no earlier reset; passing false removes the name,
     * and removing an absent name does nothing.
     */
    protected void setPropertyModified(String property, boolean modified) {
        if (this.changedProperties == null) {
            this.changedProperties = CollectionsFactory.newHashSet();
        }

        if (modified) {
            this.changedProperties.add(property);
        } else {
            this.changedProperties.remove(property);
        }

    }

    /**
     * A null set means no change has been recorded yet, so this reports false without creating the
     * set.
     */
    public boolean isPropertyModified(String property) {
        return this.changedProperties != null && this.changedProperties.contains(property);
    }

    public void setRecordStateRecursively(int newState) {
        super.setRecordStateRecursively(newState);
    }

    public ID<POType.Component.SCAConnector> getScaConnectorId() {
        return this.scaConnectorId;
    }

    /**
     * Reading the old value before the assignment lets the change event compare old and new
     * values; capturing it afterwards would pass equal values and the change would never be
     * recorded. All setters below follow this pattern.
     */
    public void setScaConnectorId(ID<POType.Component.SCAConnector> newValue) {
        ID oldValue = this.scaConnectorId;
        this.scaConnectorId = newValue;
        this.firePropertyChange("scaConnectorId", oldValue, newValue);
    }

    public String getModuleName() {
        return this.moduleName;
    }

    public void setModuleName(String newValue) {
        String oldValue = this.moduleName;
        this.moduleName = newValue;
        this.firePropertyChange("moduleName", oldValue, newValue);
    }

    public String getExportName() {
        return this.exportName;
    }

    public void setExportName(String newValue) {
        String oldValue = this.exportName;
        this.exportName = newValue;
        this.firePropertyChange("exportName", oldValue, newValue);
    }

    public String getModuleVersion() {
        return this.moduleVersion;
    }

    public void setModuleVersion(String newValue) {
        String oldValue = this.moduleVersion;
        this.moduleVersion = newValue;
        this.firePropertyChange("moduleVersion", oldValue, newValue);
    }

    public String getOperationName() {
        return this.operationName;
    }

    public void setOperationName(String newValue) {
        String oldValue = this.operationName;
        this.operationName = newValue;
        this.firePropertyChange("operationName", oldValue, newValue);
    }

    public String getLastSynchronized() {
        return this.lastSynchronized;
    }

    public void setLastSynchronized(String newValue) {
        String oldValue = this.lastSynchronized;
        this.lastSynchronized = newValue;
        this.firePropertyChange("lastSynchronized", oldValue, newValue);
    }

    public boolean getIsAsyncInvocation() {
        return this.isAsyncInvocation;
    }

    /**
     * Both values are autoboxed to Boolean, so equals compares their truth values. Setting false
     * over false records no change, and false to true does.
     */
    public void setIsAsyncInvocation(boolean newValue) {
        Boolean oldValue = this.isAsyncInvocation;
        this.isAsyncInvocation = newValue;
        this.firePropertyChange("isAsyncInvocation", oldValue, this.isAsyncInvocation);
    }

    public BigDecimal getOperationStyle() {
        return this.operationStyle;
    }

    public void setOperationStyle(BigDecimal newValue) {
        BigDecimal oldValue = this.operationStyle;
        this.operationStyle = newValue;
        this.firePropertyChange("operationStyle", oldValue, newValue);
    }

    public String getGuid() {
        return this.guid;
    }

    public void setGuid(String newValue) {
        String oldValue = this.guid;
        this.guid = newValue;
        this.firePropertyChange("guid", oldValue, newValue);
    }

    public TWUUID getVersionId() {
        return this.versionId;
    }

    public void setVersionId(TWUUID newValue) {
        TWUUID oldValue = this.versionId;
        this.versionId = newValue;
        this.firePropertyChange("versionId", oldValue, newValue);
    }

    public Timestamp getLastModified() {
        return this.lastModified;
    }

    public void setLastModified(Timestamp newValue) {
        Timestamp oldValue = this.lastModified;
        this.lastModified = newValue;
        this.firePropertyChange("lastModified", oldValue, newValue);
    }

    public ID<POType.User> getLastModifiedByUserId() {
        return this.lastModifiedByUserId;
    }

    public void setLastModifiedByUserId(ID<POType.User> newValue) {
        ID oldValue = this.lastModifiedByUserId;
        this.lastModifiedByUserId = newValue;
        this.firePropertyChange("lastModifiedByUserId", oldValue, newValue);
    }

    /**
     * Writes twelve child elements in a fixed order. The "lastModified" and "lastModifiedBy" tags
     * carry the original* values, not lastModified or lastModifiedByUserId, and
     * lastModifiedByUserId is not exported. Any failure is rethrown as an ExportImportException.
     */
    public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException {
        try {
            element.addContent(ExportImportUtil.exportToElement("lastModified", this.getOriginalLastModified()));
            element.addContent(ExportImportUtil.exportToElement("lastModifiedBy", this.getOriginalLastModifiedByUser()));
            element.addContent(ExportImportUtil.exportToElement("scaConnectorId", this.getScaConnectorId()));
            element.addContent(ExportImportUtil.exportToElement("moduleName", this.getModuleName()));
            element.addContent(ExportImportUtil.exportToElement("exportName", this.getExportName()));
            element.addContent(ExportImportUtil.exportToElement("moduleVersion", this.getModuleVersion()));
            element.addContent(ExportImportUtil.exportToElement("operationName", this.getOperationName()));
            element.addContent(ExportImportUtil.exportToElement("lastSynchronized", this.getLastSynchronized()));
            element.addContent(ExportImportUtil.exportToElement("isAsyncInvocation", this.getIsAsyncInvocation()));
            element.addContent(ExportImportUtil.exportToElement("operationStyle", this.getOperationStyle()));
            element.addContent(ExportImportUtil.exportToElement("guid", this.getGuid()));
            element.addContent(ExportImportUtil.exportToElement("versionId", this.getVersionId()));
        } catch (Exception e) {
            throw ExportImportException.asExportImportException(e);
        }
    }

    /**
     * Reverses export for most tags. "versionId" goes into originalVersionId, and "lastModified"
     * and "lastModifiedBy" fill the original* fields. scaConnectorId is not read, so this object
     * keeps its own id. The content setters fire change events, so overlaid values are marked
     * modified when they differ from the current ones.
     */
    public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException {
        try {
            this.setOriginalVersionId(ExportImportUtil.getTWUUID(element, "versionId"));
            this.setOriginalLastModified(ExportImportUtil.getTimestamp(element, "lastModified"));
            this.setOriginalLastModifiedByUser(ExportImportUtil.getString(element, "lastModifiedBy"));
            this.setModuleName(ExportImportUtil.getString(element, "moduleName"));
            this.setExportName(ExportImportUtil.getString(element, "exportName"));
            this.setModuleVersion(ExportImportUtil.getString(element, "moduleVersion"));
            this.setOperationName(ExportImportUtil.getString(element, "operationName"));
            this.setLastSynchronized(ExportImportUtil.getString(element, "lastSynchronized"));
            this.setIsAsyncInvocation(ExportImportUtil.getBoolean(element, "isAsyncInvocation"));
            this.setOperationStyle(ExportImportUtil.getBigDecimal(element, "operationStyle"));
            // An element with no "guid" child gives this object a new random guid instead of
            // keeping the current one, so importing such an element always changes the guid and
            // marks it modified.
            if (element.getChild("guid") == null) {
                this.setGuid(TWUUID.newUUID().toString());
            } else {
                this.setGuid(ExportImportUtil.getString(element, "guid"));
            }
        } catch (Exception e) {
            throw ExportImportException.asExportImportException(e);
        }
    }

    /**
     * Prints each of twelve fields with its modified flag, such as "moduleName(true) = Orders",
     * then appends the superclass text. The original* fields and versionSummaryId are not shown.
     */
    public String toString() {
        StringBuilder buf = new StringBuilder();
        buf.append("scaConnectorId(" + this.isPropertyModified("scaConnectorId") + ") = " + this.scaConnectorId);
        buf.append(", moduleName(" + this.isPropertyModified("moduleName") + ") = " + this.moduleName);
        buf.append(", exportName(" + this.isPropertyModified("exportName") + ") = " + this.exportName);
        buf.append(", moduleVersion(" + this.isPropertyModified("moduleVersion") + ") = " + this.moduleVersion);
        buf.append(", operationName(" + this.isPropertyModified("operationName") + ") = " + this.operationName);
        buf.append(", lastSynchronized(" + this.isPropertyModified("lastSynchronized") + ") = " + this.lastSynchronized);
        buf.append(", isAsyncInvocation(" + this.isPropertyModified("isAsyncInvocation") + ") = " + this.isAsyncInvocation);
        buf.append(", operationStyle(" + this.isPropertyModified("operationStyle") + ") = " + this.operationStyle);
        buf.append(", guid(" + this.isPropertyModified("guid") + ") = " + this.guid);
        buf.append(", versionId(" + this.isPropertyModified("versionId") + ") = " + this.versionId);
        buf.append(", lastModified(" + this.isPropertyModified("lastModified") + ") = " + this.lastModified);
        buf.append(", lastModifiedByUserId(" + this.isPropertyModified("lastModifiedByUserId") + ") = " + this.lastModifiedByUserId);
        buf.append(", " + super.toString());
        return buf.toString();
    }

    /**
     * Uses property names as tag names and writes lastModified and lastModifiedByUserId directly,
     * unlike export; the superclass adds its own content afterwards.
     */
    public void toXML(Element root) {
        root.addContent(this.createElementWithContent("scaConnectorId", this.scaConnectorId));
        root.addContent(this.createElementWithContent("moduleName", this.moduleName));
        root.addContent(this.createElementWithContent("exportName", this.exportName));
        root.addContent(this.createElementWithContent("moduleVersion", this.moduleVersion));
        root.addContent(this.createElementWithContent("operationName", this.operationName));
        root.addContent(this.createElementWithContent("lastSynchronized", this.lastSynchronized));
        root.addContent(this.createElementWithContent("isAsyncInvocation", this.isAsyncInvocation));
        root.addContent(this.createElementWithContent("operationStyle", this.operationStyle));
        root.addContent(this.createElementWithContent("guid", this.guid));
        root.addContent(this.createElementWithContent("versionId", this.versionId));
        root.addContent(this.createElementWithContent("lastModified", this.lastModified));
        root.addContent(this.createElementWithContent("lastModifiedByUserId", this.lastModifiedByUserId));
        super.toXML(root);
    }

    /**
     * Copies the versioning context and the content and audit fields into a new SCAConnector.
     * scaConnectorId, versionSummaryId and the original* fields are not copied, so the copy starts
     * with no id.
     */
    public AbstractPO clonePO() throws AlraNoException {
        SCAConnector cloning = new SCAConnector();
        cloning.setVersioningContext(this.getVersioningContext());
        cloning.setModuleName(this.moduleName);
        cloning.setExportName(this.exportName);
        cloning.setModuleVersion(this.moduleVersion);
        cloning.setOperationName(this.operationName);
        cloning.setLastSynchronized(this.lastSynchronized);
        cloning.setIsAsyncInvocation(this.isAsyncInvocation);
        cloning.setOperationStyle(this.operationStyle);
        // Overwrites the guid the new instance already created with another fresh UUID, so the
        // copy never shares the source's guid.
        cloning.setGuid(TWUUID.newUUID().toString());
        cloning.setVersionId(this.versionId);
        cloning.setLastModified(this.lastModified);
        cloning.setLastModifiedByUserId(this.lastModifiedByUserId);
        // Set last so the copy is treated as a new record whatever state the setters left behind.
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }
}
