/*
 * Holds one condition row of a switch as a client persistent object: its own id, the owning
 * switch's id, an ordering number, an end state id, the condition text, a guid, version data and
 * last-modified data. Every generated setter routes through firePropertyChange, which records
 * changed property names in a set that clearLocalModificationState empties again. Name-based
 * access (property names, values, setters, validators) dispatches on the PROPERTY_ constants and
 * hands unknown names to AbstractPO. export and overlay move the fields to and from XML tags,
 * while the parent link keeps switchId equal to the owning switch's id.
 */
package com.alvilin.component.twswitch.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.templates.UnaryFunction;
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
import com.alvilin.component.twswitch.persistence.TWSwitch;
import com.alvilin.component.twswitch.persistence.TWSwitchCondition;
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
 * Abstract base whose concrete form is TWSwitchCondition, the class that clonePO instantiates and
 * that remove casts this to before calling the parent.
 */
public abstract class TWSwitchConditionAutoGen extends AbstractPO<POType.Component.SwitchCondition>
  implements Serializable, ModificationAwarePO, VersionedPO, POWithGUID {

  /**
   * Keys for the name-based accessors and the element names written by toXML; the literal names
   * passed by the setters to firePropertyChange must match these so isPropertyModified finds them.
   */
  public static final String PROPERTY_SWITCH_CONDITION_ID = "switchConditionId";

  public static final String PROPERTY_SWITCH_ID = "switchId";

  public static final String PROPERTY_SEQ = "seq";

  public static final String PROPERTY_END_STATE_ID = "endStateId";

  public static final String PROPERTY_CONDITION = "condition";

  public static final String PROPERTY_GUID = "guid";

  public static final String PROPERTY_VERSION_ID = "versionId";

  public static final String PROPERTY_LAST_MODIFIED = "lastModified";

  public static final String PROPERTY_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";

  /**
   * Used only by the name-based accessors; unlike the other original fields, originalVersionId has
   * no entry in getPropertyNames, getPropertyValue or setPropertyValue.
   */
  public static final String PROPERTY_ORIGINAL_VERSION_ID = "originalVersionId";

  public static final String PROPERTY_ORIGINAL_LAST_MODIFIED = "originalLastModified";

  public static final String PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER = "originalLastModifiedByUser";

  /**
   * Differs from the property name: export writes originalLastModifiedByUser under this tag and
   * overlay reads it back from the same tag.
   */
  public static final String TAG_LAST_MODIFIED_BY_USER = "lastModifiedBy";

  public static final String TAG_SWITCH_CONDITION_ID = "switchConditionId";

  public static final String TAG_SWITCH_ID = "switchId";

  public static final String TAG_SEQ = "seq";

  public static final String TAG_END_STATE_ID = "endStateId";

  public static final String TAG_CONDITION = "condition";

  public static final String TAG_GUID = "guid";

  public static final String TAG_VERSION_ID = "versionId";

  /**
   * export writes originalLastModified, not lastModified, under this tag, and overlay reads it
   * back into originalLastModified.
   */
  public static final String TAG_LAST_MODIFIED = "lastModified";

  public static final String TAG_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";

  /**
   * Filled from imported XML by overlay and written back unchanged by export; its setter does not
   * fire a property change, so it never appears in changedProperties.
   */
  protected String originalLastModifiedByUser;

  /**
   * Validators are transient and created lazily by getPropertyValidator, so after deserialization
   * they are null and get rebuilt on the next request.
   */
  protected transient StringPropertyValidator originalLastModifiedByUserValidator;

  protected Timestamp originalLastModified;

  protected transient DatePropertyValidator originalLastModifiedValidator;

  protected ID<POType.Component.SwitchCondition> switchConditionId;

  protected transient BigDecimalPropertyValidator switchConditionIdValidator;

  protected ID<POType.Component.Switch> switchId;

  protected transient BigDecimalPropertyValidator switchIdValidator;

  protected BigDecimal seq;

  protected transient BigDecimalPropertyValidator seqValidator;

  protected String endStateId;

  protected transient StringPropertyValidator endStateIdValidator;

  protected String condition;

  protected transient StringPropertyValidator conditionValidator;

  /**
   * Every new instance starts with a fresh random guid; clonePO and overlay without a guid tag
   * also replace it with a new one.
   */
  protected String guid = TWUUID.newUUID().toString();

  protected transient StringPropertyValidator guidValidator;

  /**
   * No validator branch exists for versionId, so getPropertyValidator hands that name to the
   * superclass.
   */
  protected com.alvilin.core.TWUUID versionId;

  protected Timestamp lastModified;

  protected transient DatePropertyValidator lastModifiedValidator;

  protected ID<POType.User> lastModifiedByUserId;

  protected transient BigDecimalPropertyValidator lastModifiedByUserIdValidator;

  /**
   * Package-private and outside the name-based property set; it is neither exported nor cloned.
   */
  TWUUID versionSummaryId;

  /**
   * Set by overlay from the exported version tag, leaving versionId itself untouched.
   */
  protected com.alvilin.core.TWUUID originalVersionId;

  /**
   * Names of properties changed since the last clear; null until the first change or clear, which
   * isPropertyModified treats as nothing modified.
   */
  protected Set<String> changedProperties;

  /**
   * Null when the condition is detached; getParentId then falls back to the stored switchId.
   */
  protected TWSwitch parent;

  /**
   * Shared stateless function that maps any condition to its switch id, using the same
   * parent-or-stored-id rule as getParentId.
   */
  public static final UnaryFunction<TWSwitchConditionAutoGen, ID<POType.Component.Switch>, RuntimeException> getParentIdFunction = new UnaryFunction<TWSwitchConditionAutoGen, ID<POType.Component.Switch>, RuntimeException>() {
    public ID<POType.Component.Switch> execute(TWSwitchConditionAutoGen po) {
      return po.getParentId();
    }
  };

  public TWSwitchConditionAutoGen() {
  }

  /**
   * Goes through setParent, so switchId is copied from the parent and marked as modified from the
   * start.
   */
  public TWSwitchConditionAutoGen(TWSwitch parent) {
    this();
    setParent(parent);
  }

  public TWSwitch getParent() {
    return parent;
  }

  /**
   * Keeps switchId in step with the parent: a null parent sets switchId to null, which counts as a
   * change only if it was non-null before.
   */
  public void setParent(TWSwitch parent) {
    this.parent = (parent);
    setSwitchId((parent == null ? null : parent.getId()));
  }

  /**
   * For example, a condition loaded without a parent object but with switchId 7 returns 7; once
   * attached, the parent's current id wins even if switchId differs.
   */
  public ID<POType.Component.Switch> getParentId() {
    return (parent == null ? getSwitchId() : parent.getId());
  }

  public ID<POType.Component.SwitchCondition> getId() {
    return getSwitchConditionId();
  }

  public void setId(ID<POType.Component.SwitchCondition> newValue) {
    setSwitchConditionId(newValue);
  }

  public void validate(Collection<ValidationError> validationErrors) {
    super.validate(validationErrors);
  }

  public void setVersioningContext(VersioningContext context) {
    super.setVersioningContext(context);
  }

  /**
   * Fixed type tag, final so subclasses cannot report a different type.
   */
  public final POType getPOType() {
    return POType.Component.SwitchCondition;
  }

  public final com.alvilin.core.TWUUID getVersionSummaryId() {
    return versionSummaryId;
  }

  public final void setVersionSummaryId(com.alvilin.core.TWUUID versionSummaryId) {
    this.versionSummaryId = (versionSummaryId);
  }

  public com.alvilin.core.TWUUID getOriginalVersionId() {
    return originalVersionId;
  }

  public void setOriginalVersionId(com.alvilin.core.TWUUID originalVersionId) {
    this.originalVersionId = (originalVersionId);
  }

  public String getOriginalLastModifiedByUser() {
    return originalLastModifiedByUser;
  }

  public void setOriginalLastModifiedByUser(String originalLastModifiedByUser) {
    this.originalLastModifiedByUser = (originalLastModifiedByUser);
  }

  public Timestamp getOriginalLastModified() {
    return originalLastModified;
  }

  public void setOriginalLastModified(Timestamp orignalLastModified) {
    this.originalLastModified = (orignalLastModified);
  }

  public void internalFindDependencies(ID sourceId, String location, List<PODependency> dependencies) {
  }

  /**
   * Reports that no reference was changed; the map is not consulted.
   */
  public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
    boolean rc = false;

    return rc;
  }

  /**
   * Each supported name lazily creates one validator bound to this object and caches it, so
   * repeated calls return the same instance; for example, the first request for "condition" builds
   * a string validator with length 1024 and later requests reuse it. String limits are 128 for
   * endStateId and guid, and 50 for originalLastModifiedByUser. Names without a branch, including
   * versionId, go to the superclass.
   */
  public TWPropertyValidator getPropertyValidator(String propertyName) {
    if (propertyName.equals(PROPERTY_SWITCH_CONDITION_ID)) {
      if (switchConditionIdValidator == null) {
        switchConditionIdValidator = new BigDecimalPropertyValidator();
        switchConditionIdValidator.setPropertyName(propertyName);
        switchConditionIdValidator.setModelObject(this);
      }
      return switchConditionIdValidator;
    } else if (propertyName.equals(PROPERTY_SWITCH_ID)) {
      if (switchIdValidator == null) {
        switchIdValidator = new BigDecimalPropertyValidator();
        switchIdValidator.setPropertyName(propertyName);
        switchIdValidator.setModelObject(this);
      }
      return switchIdValidator;
    } else if (propertyName.equals(PROPERTY_SEQ)) {
      if (seqValidator == null) {
        seqValidator = new BigDecimalPropertyValidator();
        seqValidator.setPropertyName(propertyName);
        seqValidator.setModelObject(this);
      }
      return seqValidator;
    } else if (propertyName.equals(PROPERTY_END_STATE_ID)) {
      if (endStateIdValidator == null) {
        endStateIdValidator = new StringPropertyValidator();
        endStateIdValidator.setPropertyName(propertyName);
        endStateIdValidator.setModelObject(this);
        endStateIdValidator.setLength(128);
      }
      return endStateIdValidator;
    } else if (propertyName.equals(PROPERTY_CONDITION)) {
      if (conditionValidator == null) {
        conditionValidator = new StringPropertyValidator();
        conditionValidator.setPropertyName(propertyName);
        conditionValidator.setModelObject(this);
        conditionValidator.setLength(1024);
      }
      return conditionValidator;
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
      return super.getPropertyValidator(propertyName);
    }
  }

  /**
   * Appends eleven names to the collection returned by the superclass, so that collection must
   * accept additions; duplicates depend on the collection type the superclass returns.
   */
  public Collection<String> getPropertyNames() {
    Collection<String> result = super.getPropertyNames();
    result.add(PROPERTY_SWITCH_CONDITION_ID);
    result.add(PROPERTY_SWITCH_ID);
    result.add(PROPERTY_SEQ);
    result.add(PROPERTY_END_STATE_ID);
    result.add(PROPERTY_CONDITION);
    result.add(PROPERTY_GUID);
    result.add(PROPERTY_VERSION_ID);
    result.add(PROPERTY_LAST_MODIFIED);
    result.add(PROPERTY_LAST_MODIFIED_BY_USER_ID);
    result.add(PROPERTY_ORIGINAL_LAST_MODIFIED);
    result.add(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER);
    return result;
  }

  /**
   * Returns the raw field rather than calling the getter; unknown names are answered by the
   * superclass.
   */
  public Object getPropertyValue(String propertyName) {
    if (propertyName.equals(PROPERTY_SWITCH_CONDITION_ID)) {
      return switchConditionId;
    } else if (propertyName.equals(PROPERTY_SWITCH_ID)) {
      return switchId;
    } else if (propertyName.equals(PROPERTY_SEQ)) {
      return seq;
    } else if (propertyName.equals(PROPERTY_END_STATE_ID)) {
      return endStateId;
    } else if (propertyName.equals(PROPERTY_CONDITION)) {
      return condition;
    } else if (propertyName.equals(PROPERTY_GUID)) {
      return guid;
    } else if (propertyName.equals(PROPERTY_VERSION_ID)) {
      return versionId;
    } else if (propertyName.equals(PROPERTY_LAST_MODIFIED)) {
      return lastModified;
    } else if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID)) {
      return lastModifiedByUserId;
    } else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED)) {
      return originalLastModified;
    } else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER)) {
      return originalLastModifiedByUser;
    } else {
      return super.getPropertyValue(propertyName);
    }
  }

  /**
   * The value is cast without a check, so a value of the wrong type throws ClassCastException.
   * Values go through the normal setters, so change tracking applies, except for the two original
   * fields, whose setters do not fire changes. The method returns true for every name handled
   * here; other names return the superclass's result.
   */
  public boolean setPropertyValue(String propertyName, Object propertyValue) {
    if (propertyName.equals(PROPERTY_SWITCH_CONDITION_ID)) {
      setSwitchConditionId((ID<POType.Component.SwitchCondition>) propertyValue);
      return true;
    } else if (propertyName.equals(PROPERTY_SWITCH_ID)) {
      setSwitchId((ID<POType.Component.Switch>) propertyValue);
      return true;
    } else if (propertyName.equals(PROPERTY_SEQ)) {
      setSeq((java.math.BigDecimal) propertyValue);
      return true;
    } else if (propertyName.equals(PROPERTY_END_STATE_ID)) {
      setEndStateId((String) propertyValue);
      return true;
    } else if (propertyName.equals(PROPERTY_CONDITION)) {
      setCondition((String) propertyValue);
      return true;
    } else if (propertyName.equals(PROPERTY_GUID)) {
      setGuid((String) propertyValue);
      return true;
    } else if (propertyName.equals(PROPERTY_VERSION_ID)) {
      setVersionId((com.alvilin.core.TWUUID) propertyValue);
      return true;
    } else if (propertyName.equals(PROPERTY_LAST_MODIFIED)) {
      setLastModified((java.sql.Timestamp) propertyValue);
      return true;
    } else if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID)) {
      setLastModifiedByUserId((ID<POType.User>) propertyValue);
      return true;
    } else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED)) {
      setOriginalLastModified((java.sql.Timestamp) propertyValue);
      return true;
    } else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER)) {
      setOriginalLastModifiedByUser((String) propertyValue);
      return true;
    } else {
      return super.setPropertyValue(propertyName, propertyValue);
    }
  }

  /**
   * Replaces the set with a new empty one instead of clearing it, so a set obtained earlier is not
   * emptied.
   */
  public void clearLocalModificationState() {
    super.clearLocalModificationState();
    changedProperties = CollectionsFactory.newHashSet();
  }

  /**
   * Listeners are always notified first, but the property is marked modified unless both values
   * are non-null and equal. For example, "a" to "a" is not a modification, null to null is, and
   * BigDecimal 1.0 to 1.00 is, because BigDecimal.equals compares scale.
   */
  protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
    super.firePropertyChange(propName, oldValue, newValue);
    if (oldValue != null && newValue != null && oldValue.equals(newValue)) {
      return;
    }
    setPropertyModified(propName, true);
  }

  /**
   * Creates the set on demand so that changes recorded before any clear are not lost.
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

  /**
   * A condition that is still new is only taken off the parent's list; any other is marked removed
   * and handed to the parent's removal. Both paths need a non-null parent, or a
   * NullPointerException is thrown.
   */
  public void remove() {
    if (getRecordState() == RECORD_STATE_NEW) {
      parent.unlistSwitchCondition((TWSwitchCondition) this);
    } else {
      setRecordState(RECORD_STATE_REMOVED);
      parent.removeSwitchCondition((TWSwitchCondition) this);
    }
  }

  /**
   * After the superclass sync, an attached condition copies the parent's current id into switchId
   * and is marked up to date; a detached one keeps its record state from the superclass.
   */
  public void syncWithServer(Map updates) {
    super.syncWithServer(updates);
    if (parent != null) {
      setSwitchId(parent.getId());
      setRecordState(RECORD_STATE_UP_TO_DATE);
    }
  }

  public ID<POType.Component.SwitchCondition> getSwitchConditionId() {
    return switchConditionId;
  }

  /**
   * Each setter keeps the same order: remember the old value, assign, then fire, so listeners see
   * the field already updated.
   */
  public void setSwitchConditionId(ID<POType.Component.SwitchCondition> newValue) {
    ID oldValue = this.switchConditionId;
    this.switchConditionId = (newValue);
    firePropertyChange("switchConditionId", oldValue, newValue);
  }

  public ID<POType.Component.Switch> getSwitchId() {
    return switchId;
  }

  public void setSwitchId(ID<POType.Component.Switch> newValue) {
    ID oldValue = this.switchId;
    this.switchId = (newValue);
    firePropertyChange("switchId", oldValue, newValue);
  }

  public BigDecimal getSeq() {
    return seq;
  }

  public void setSeq(BigDecimal newValue) {
    BigDecimal oldValue = this.seq;
    this.seq = (newValue);
    firePropertyChange("seq", oldValue, newValue);
  }

  public String getEndStateId() {
    return endStateId;
  }

  public void setEndStateId(String newValue) {
    String oldValue = this.endStateId;
    this.endStateId = (newValue);
    firePropertyChange("endStateId", oldValue, newValue);
  }

  public String getCondition() {
    return condition;
  }

  public void setCondition(String newValue) {
    String oldValue = this.condition;
    this.condition = (newValue);
    firePropertyChange("condition", oldValue, newValue);
  }

  public String getGuid() {
    return guid;
  }

  public void setGuid(String newValue) {
    String oldValue = this.guid;
    this.guid = (newValue);
    firePropertyChange("guid", oldValue, newValue);
  }

  public com.alvilin.core.TWUUID getVersionId() {
    return versionId;
  }

  public void setVersionId(com.alvilin.core.TWUUID newValue) {
    com.alvilin.core.TWUUID oldValue = this.versionId;
    this.versionId = (newValue);
    firePropertyChange("versionId", oldValue, newValue);
  }

  public Timestamp getLastModified() {
    return lastModified;
  }

  public void setLastModified(Timestamp newValue) {
    Timestamp oldValue = this.lastModified;
    this.lastModified = (newValue);
    firePropertyChange("lastModified", oldValue, newValue);
  }

  public ID<POType.User> getLastModifiedByUserId() {
    return lastModifiedByUserId;
  }

  public void setLastModifiedByUserId(ID<POType.User> newValue) {
    ID oldValue = this.lastModifiedByUserId;
    this.lastModifiedByUserId = (newValue);
    firePropertyChange("lastModifiedByUserId", oldValue, newValue);
  }

  /**
   * Writes the original last-modified values rather than lastModified and lastModifiedByUserId, so
   * an overlay followed by an export carries the imported values through. Any failure, including
   * one from a getter, is rethrown as an ExportImportException.
   */
  public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException {
    try {
      element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED, getOriginalLastModified()));
      element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED_BY_USER, getOriginalLastModifiedByUser()));
      element.addContent(ExportImportUtil.exportToElement(TAG_SWITCH_CONDITION_ID, getSwitchConditionId()));
      element.addContent(ExportImportUtil.exportToElement(TAG_SWITCH_ID, getSwitchId()));
      element.addContent(ExportImportUtil.exportToElement(TAG_SEQ, getSeq()));
      element.addContent(ExportImportUtil.exportToElement(TAG_END_STATE_ID, getEndStateId()));
      element.addContent(ExportImportUtil.exportToElement(TAG_CONDITION, getCondition()));
      element.addContent(ExportImportUtil.exportToElement(TAG_GUID, getGuid()));
      element.addContent(ExportImportUtil.exportToElement(TAG_VERSION_ID, getVersionId()));
    } catch (Exception e) {
      throw ExportImportException.asExportImportException(e);
    }
  }

  /**
   * Reads the tags written by export. The version tag goes into originalVersionId, not versionId,
   * and switchId is never read, so the parent link is kept. seq, endStateId and condition are
   * always overwritten with whatever the lookup returns for the tag, even when the tag is absent.
   */
  public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException {
    try {
      setOriginalVersionId(ExportImportUtil.getTWUUID(element, TAG_VERSION_ID));

      setOriginalLastModified(ExportImportUtil.getTimestamp(element, TAG_LAST_MODIFIED));
      setOriginalLastModifiedByUser(ExportImportUtil.getString(element, TAG_LAST_MODIFIED_BY_USER));

      // An absent id tag leaves the current switchConditionId in place instead of clearing it.
      ID<POType.Component.SwitchCondition> subPOId = ExportImportUtil.getID(POType.Component.SwitchCondition, element, TAG_SWITCH_CONDITION_ID);
      if (subPOId != null) {
        setSwitchConditionId(subPOId);
      }
      setSeq(ExportImportUtil.getBigDecimal(element, TAG_SEQ));
      setEndStateId(ExportImportUtil.getString(element, TAG_END_STATE_ID));
      setCondition(ExportImportUtil.getString(element, TAG_CONDITION));
      // Without a guid element a new guid is generated; with one, its text is used, even if empty.
      if (element.getChild(TAG_GUID) == null) {
        setGuid(TWUUID.newUUID().toString());
      } else {
        setGuid(ExportImportUtil.getString(element, TAG_GUID));
      }
    } catch (Exception e) {
      throw ExportImportException.asExportImportException(e);
    }
  }

  /**
   * Each field is printed with its modified flag in brackets, followed by the superclass's text.
   */
  public String toString() {
    StringBuilder buf = new StringBuilder();
    buf.append("switchConditionId(" + isPropertyModified("switchConditionId") + ") = " + switchConditionId);
    buf.append(", switchId(" + isPropertyModified("switchId") + ") = " + switchId);
    buf.append(", seq(" + isPropertyModified("seq") + ") = " + seq);
    buf.append(", endStateId(" + isPropertyModified("endStateId") + ") = " + endStateId);
    buf.append(", condition(" + isPropertyModified("condition") + ") = " + condition);
    buf.append(", guid(" + isPropertyModified("guid") + ") = " + guid);
    buf.append(", versionId(" + isPropertyModified("versionId") + ") = " + versionId);
    buf.append(", lastModified(" + isPropertyModified("lastModified") + ") = " + lastModified);
    buf.append(", lastModifiedByUserId(" + isPropertyModified("lastModifiedByUserId") + ") = " + lastModifiedByUserId);
    buf.append(", " + super.toString());
    return buf.toString();
  }

  /**
   * Unlike export, writes the current lastModified and lastModifiedByUserId under the property
   * names, and leaves out the original fields.
   */
  @Override
  public void toXML(Element root) {
    root.addContent(createElementWithContent(PROPERTY_SWITCH_CONDITION_ID, switchConditionId));
    root.addContent(createElementWithContent(PROPERTY_SWITCH_ID, switchId));
    root.addContent(createElementWithContent(PROPERTY_SEQ, seq));
    root.addContent(createElementWithContent(PROPERTY_END_STATE_ID, endStateId));
    root.addContent(createElementWithContent(PROPERTY_CONDITION, condition));
    root.addContent(createElementWithContent(PROPERTY_GUID, guid));
    root.addContent(createElementWithContent(PROPERTY_VERSION_ID, versionId));
    root.addContent(createElementWithContent(PROPERTY_LAST_MODIFIED, lastModified));
    root.addContent(createElementWithContent(PROPERTY_LAST_MODIFIED_BY_USER_ID, lastModifiedByUserId));
    super.toXML(root);
  }

  /**
   * The copy is built with no parent, so it has no switchId, and switchConditionId is not copied,
   * leaving it without an id. It gets a new guid and the record state new. Because values go
   * through setters, every copied field is marked modified in the clone.
   */
  public AbstractPO clonePO() throws AlraNoException {
    TWSwitchCondition cloning = new TWSwitchCondition(null);
    cloning.setVersioningContext(getVersioningContext());

    cloning.setSeq(seq);
    cloning.setEndStateId(endStateId);
    cloning.setCondition(condition);
    cloning.setGuid(TWUUID.newUUID().toString());
    cloning.setVersionId(versionId);
    cloning.setLastModified(lastModified);
    cloning.setLastModifiedByUserId(lastModifiedByUserId);

    cloning.setRecordState(RECORD_STATE_NEW);
    return cloning;
  }

}
