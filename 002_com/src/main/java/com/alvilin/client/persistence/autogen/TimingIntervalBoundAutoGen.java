/*
 * Keeps one persistent bound record of a timing interval: its own ID, the owning interval's ID, a
 * tracking point string, a bound string, optional references to a BPD and a process, a GUID and
 * version and last-modified data. Every typed setter sends old and new values through
 * firePropertyChange, which logs the property name in changedProperties so that isPropertyModified
 * and toString can report it. Forms reach the same fields by name through the PROPERTY_ constants,
 * using getPropertyNames, getPropertyValue, setPropertyValue and the lazily built validators. The
 * parent TimingInterval link keeps timingIntervalId in step, and export and overlay move the
 * fields to and from a JDOM element under the TAG_ names. The dependency methods list and rewrite
 * the two references.
 */
package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.templates.UnaryFunction;
import com.alvilin.client.persistence.TimingInterval;
import com.alvilin.client.persistence.TimingIntervalBound;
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
import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

/**
 * Subclasses supply the concrete TimingIntervalBound type, which remove and
 * internalFindDependencies rely on through casts and constants. The mixin interfaces are met by
 * the modification, version and GUID members declared below.
 */
public abstract class TimingIntervalBoundAutoGen extends AbstractPO<POType.TimingIntervalBound> implements Serializable, ModificationAwarePO, VersionedPO, POWithGUID {
  /**
   * PROPERTY_ names are the keys used by the name-based accessors, the validators, the
   * modification set and toXML. They must stay equal to the strings the superclass and forms use
   * for the same fields.
   */
  public static final String PROPERTY_TIMING_INTERVAL_BOUND_ID = "timingIntervalBoundId";
  public static final String PROPERTY_TRACKING_POINT_EUID = "trackingPointEuid";
  public static final String PROPERTY_TIMING_INTERVAL_ID = "timingIntervalId";
  public static final String PROPERTY_BOUND = "bound";
  public static final String PROPERTY_BPD_REF = "bpdRef";
  public static final String PROPERTY_PROCESS_REF = "processRef";
  public static final String PROPERTY_GUID = "guid";
  public static final String PROPERTY_VERSION_ID = "versionId";
  public static final String PROPERTY_LAST_MODIFIED = "lastModified";
  public static final String PROPERTY_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";
  public static final String PROPERTY_ORIGINAL_VERSION_ID = "originalVersionId";
  public static final String PROPERTY_ORIGINAL_LAST_MODIFIED = "originalLastModified";
  public static final String PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER = "originalLastModifiedByUser";

  /**
   * TAG_ names are the XML child element names for export and overlay. Most match the property
   * names, but the last-modifier tag is "lastModifiedBy", so renaming a constant changes the
   * exported format.
   */
  public static final String TAG_LAST_MODIFIED_BY_USER = "lastModifiedBy";
  public static final String TAG_TIMING_INTERVAL_BOUND_ID = "timingIntervalBoundId";
  public static final String TAG_TRACKING_POINT_EUID = "trackingPointEuid";
  public static final String TAG_TIMING_INTERVAL_ID = "timingIntervalId";
  public static final String TAG_BOUND = "bound";
  public static final String TAG_BPD_REF = "bpdRef";
  public static final String TAG_PROCESS_REF = "processRef";
  public static final String TAG_GUID = "guid";
  public static final String TAG_VERSION_ID = "versionId";
  public static final String TAG_LAST_MODIFIED = "lastModified";
  public static final String TAG_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";

  /**
   * Constructs the hollow shell of a TimingIntervalBound
   */
  public TimingIntervalBoundAutoGen() {
    super();
  }

  /**
   * Constructs a new TimingIntervalBound
   * 
   * @param parent the parent TimingInterval
   */
  public TimingIntervalBoundAutoGen(TimingInterval parent) {
    // setParent runs after the no-argument constructor has set the field defaults. It therefore
    // fires a timingIntervalId change, and a new bound starts with that property marked modified.
    this();
    setParent(parent);
  }

  public TimingInterval getParent() {
    return parent;
  }

  /**
   * Holds the object link and the ID column together. Passing null clears timingIntervalId, which
   * also counts as a change.
   */
  public void setParent(TimingInterval parent) {
    this.parent = parent;
    // The ID is copied at this moment. If the parent's ID changes later, syncWithServer copies it
    // again.
    setTimingIntervalId(parent==null? null : parent.getId());
  }

  /**
   * Prefers the live parent's ID. It falls back to the stored timingIntervalId when no parent
   * object is attached, as with a hollow shell built by the no-argument constructor.
   */
  public ID<POType.TimingInterval> getParentId() { return parent==null? getTimingIntervalId(): parent.getId(); }

  /**
   * The object's ID is the timingIntervalBoundId property, so setId also fires that property's
   * change and marks it modified.
   */
  public ID<POType.TimingIntervalBound> getId() {
    return getTimingIntervalBoundId();
  }
  
  public void setId(ID<POType.TimingIntervalBound> newValue) {
    setTimingIntervalBoundId(newValue);
  }

  /** Validates this object.
   *  @param  validationErrors the list of ValidationError which will be populated if this object is not valid
   */
  public void validate(Collection<ValidationError> validationErrors) {
    // No checks of its own here. It adds nothing beyond what the superclass puts into
    // validationErrors.
    super.validate(validationErrors);
  }

  /**
   * Sets the versioning context in which this object is used.
   * @param context the versioning context in which this object is being used
   */
  public void setVersioningContext(VersioningContext context) {
    super.setVersioningContext(context);
  }

  /**
   * Final so that every subclass reports the same persistence type that the class's generic
   * parameter names.
   */
  public final POType getPOType() {
    return POType.TimingIntervalBound;
  }

  /**
   * versionSummaryId has no property name and no change event, so setting it neither marks the
   * object modified nor takes part in export or toXML.
   */
  public final TWUUID getVersionSummaryId() {
    return versionSummaryId;
  }
  
  public final void setVersionSummaryId(TWUUID versionSummaryId) {
    this.versionSummaryId = versionSummaryId;
  }

  /**
   *  
   * Holds intermediate TWUUID value during export/import. Do not use this
   * outside of the context of the export/import mechanism.
   * 
   * @return the versionId of this object prior to export. 
   */
  public TWUUID getOriginalVersionId() {
    return originalVersionId;
  }  
  
  public void setOriginalVersionId(TWUUID originalVersionId) {
    this.originalVersionId = originalVersionId;
  }  
  
  /**
   *  
   * Holds intermediate String value during export/import. Do not use this
   * outside of the context of the export/import mechanism.
   * 
   * @return the lastModifiedByUser of this object prior to export. 
   */
  public String getOriginalLastModifiedByUser() {
    return originalLastModifiedByUser;
  }  
  
  public void setOriginalLastModifiedByUser(String originalLastModifiedByUser) {
    this.originalLastModifiedByUser = originalLastModifiedByUser;
  }  
  
  /**
   *  
   * Holds intermediate Timestamp value during export/import. Do not use this
   * outside of the context of the export/import mechanism.
   * 
   * @return the lastModified of this object prior to export. 
   */
  public Timestamp getOriginalLastModified() {
    return originalLastModified;
  }  
  
  public void setOriginalLastModified(Timestamp originalLastModified) {
    this.originalLastModified = originalLastModified;
  }  
  
  /**
   * Adds one PODependency for each non-null reference, so the list grows by 0, 1 or 2 entries. The
   * location string is joined to the property name with no separator; for example, a location of
   * "x." yields "x.bpdRef". The caller must therefore pass any separator it wants.
   */
  public void internalFindDependencies(ID sourceId, String location, List<PODependency> dependencies)
  {
    if (bpdRef != null)
    {
      PODependency dependency = new PODependency(sourceId, location + TimingIntervalBound.PROPERTY_BPD_REF, bpdRef);
      dependencies.add(dependency);
    }
    if (processRef != null)
    {
      PODependency dependency = new PODependency(sourceId, location + TimingIntervalBound.PROPERTY_PROCESS_REF, processRef);
      dependencies.add(dependency);
    }
  }

  /**
   * dependencyUpdates maps old references to their replacements. For example, if bpdRef is A and
   * the map holds A to B, setBpdRef(B) is called, bpdRef is marked modified and the result is
   * true. References absent from the map are left alone, and the result is false when neither was
   * replaced.
   */
  public boolean updateExternalDependencies(Map<Reference,Reference> dependencyUpdates)
  {
    boolean updated = false;
    
    if (bpdRef != null && dependencyUpdates.containsKey(bpdRef))
    {    
      // The map's values are untyped References, so POType.BPD.cast narrows the replacement before
      // it is stored. A value of the wrong type would fail in the cast instead of being stored.
      setBpdRef(POType.BPD.cast(dependencyUpdates.get(bpdRef)));
      updated = true;
    }
    
    if (processRef != null && dependencyUpdates.containsKey(processRef))
    {    
      setProcessRef(POType.TWProcess.cast(dependencyUpdates.get(processRef)));
      updated = true;
    }
    
    
    
    return updated;    
  }

  /**
   * Gets the property validator described by the given property name.
   *
   * @param propertyName the name of the property whose validator will be returned.
   * @return the validator for the property or null if no validator exists.
   */
  public TWPropertyValidator getPropertyValidator(String propertyName) {
    // Each validator is made on first request, then cached in its transient field and reused.
    // Because those fields are not serialized, a deserialized object rebuilds them here when they
    // are first asked for. Names with no case here, such as bpdRef, processRef and versionId, fall
    // through to the superclass, which may return null.
    if (propertyName.equals(PROPERTY_TIMING_INTERVAL_BOUND_ID)) {
      if (timingIntervalBoundIdValidator == null) {
        timingIntervalBoundIdValidator = new BigDecimalPropertyValidator();
        timingIntervalBoundIdValidator.setPropertyName(propertyName);
        timingIntervalBoundIdValidator.setModelObject(this);
      }
      return timingIntervalBoundIdValidator;
    }
    if (propertyName.equals(PROPERTY_TRACKING_POINT_EUID)) {
      if (trackingPointEuidValidator == null) {
        trackingPointEuidValidator = new StringPropertyValidator();
        trackingPointEuidValidator.setPropertyName(propertyName);
        trackingPointEuidValidator.setModelObject(this);
        // Text properties carry a maximum length: 64 here, 8 for bound, 128 for guid and 50 for
        // the original last-modifier name. Values longer than that are for the validator to
        // report.
        trackingPointEuidValidator.setLength(64);
      }
      return trackingPointEuidValidator;
    }
    if (propertyName.equals(PROPERTY_TIMING_INTERVAL_ID)) {
      if (timingIntervalIdValidator == null) {
        timingIntervalIdValidator = new BigDecimalPropertyValidator();
        timingIntervalIdValidator.setPropertyName(propertyName);
        timingIntervalIdValidator.setModelObject(this);
      }
      return timingIntervalIdValidator;
    }
    if (propertyName.equals(PROPERTY_BOUND)) {
      if (boundValidator == null) {
        boundValidator = new StringPropertyValidator();
        boundValidator.setPropertyName(propertyName);
        boundValidator.setModelObject(this);
        boundValidator.setLength(8);
      }
      return boundValidator;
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
   * @return A Collection<String> where every String is the name of a property exposed by this model object
   * that a form might be interested in.
   * @see #getPropertyValue
   */
  public Collection<String> getPropertyNames() {
    // Builds on the superclass's collection by adding this class's twelve names to it. The two
    // export-only originals are included, but originalVersionId and versionSummaryId are not.
    Collection<String> result = super.getPropertyNames();
    result.add(PROPERTY_TIMING_INTERVAL_BOUND_ID);
    result.add(PROPERTY_TRACKING_POINT_EUID);
    result.add(PROPERTY_TIMING_INTERVAL_ID);
    result.add(PROPERTY_BOUND);
    result.add(PROPERTY_BPD_REF);
    result.add(PROPERTY_PROCESS_REF);
    result.add(PROPERTY_GUID);
    result.add(PROPERTY_VERSION_ID);
    result.add(PROPERTY_LAST_MODIFIED);
    result.add(PROPERTY_LAST_MODIFIED_BY_USER_ID);
    result.add(PROPERTY_ORIGINAL_LAST_MODIFIED);
    result.add(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER);
    return result;
  }

  /**
   * Gets the property value for the given property.
   *
   * @param propertyName the property to retrieve
   * @return the property value (can be null)
   */
  public Object getPropertyValue(String propertyName) {
    // Returns the field itself, not the getter result, so a subclass that overrides a getter does
    // not change what forms read here.
    if (propertyName.equals(PROPERTY_TIMING_INTERVAL_BOUND_ID)) return timingIntervalBoundId;
    if (propertyName.equals(PROPERTY_TRACKING_POINT_EUID)) return trackingPointEuid;
    if (propertyName.equals(PROPERTY_TIMING_INTERVAL_ID)) return timingIntervalId;
    if (propertyName.equals(PROPERTY_BOUND)) return bound;
    if (propertyName.equals(PROPERTY_BPD_REF)) return bpdRef;
    if (propertyName.equals(PROPERTY_PROCESS_REF)) return processRef;
    if (propertyName.equals(PROPERTY_GUID)) return guid;
    if (propertyName.equals(PROPERTY_VERSION_ID)) return versionId;
    if (propertyName.equals(PROPERTY_LAST_MODIFIED)) return lastModified;
    if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID)) return lastModifiedByUserId;
     if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED)) return originalLastModified;
     if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER)) return originalLastModifiedByUser;
    return super.getPropertyValue(propertyName);
  }

  /**
   * Sets a property value for the given property.  You can
   * always override this to prevent setting certain types.
   *
   * @param propertyName the property set
   * @param propertyValue to set for the property
   *
   * @return TRUE if the property was found and set, otherwise FALSE
   */
  public boolean setPropertyValue(String propertyName, Object propertyValue) {
    // Each value is cast unchecked to the field's type. A value of the wrong class throws
    // ClassCastException, while null is accepted for every property. Unknown names go to the
    // superclass, whose answer becomes the return value.
    if (propertyName.equals(PROPERTY_TIMING_INTERVAL_BOUND_ID)) {
      setTimingIntervalBoundId((ID<POType.TimingIntervalBound>)propertyValue);
      return true;
    }
    if (propertyName.equals(PROPERTY_TRACKING_POINT_EUID)) {
      setTrackingPointEuid((String)propertyValue);
      return true;
    }
    if (propertyName.equals(PROPERTY_TIMING_INTERVAL_ID)) {
      setTimingIntervalId((ID<POType.TimingInterval>)propertyValue);
      return true;
    }
    if (propertyName.equals(PROPERTY_BOUND)) {
      setBound((String)propertyValue);
      return true;
    }
    if (propertyName.equals(PROPERTY_BPD_REF)) {
      setBpdRef((Reference<POType.BPD>)propertyValue);
      return true;
    }
    if (propertyName.equals(PROPERTY_PROCESS_REF)) {
      setProcessRef((Reference<POType.TWProcess>)propertyValue);
      return true;
    }
    if (propertyName.equals(PROPERTY_GUID)) {
      setGuid((String)propertyValue);
      return true;
    }
    if (propertyName.equals(PROPERTY_VERSION_ID)) {
      setVersionId((TWUUID)propertyValue);
      return true;
    }
    if (propertyName.equals(PROPERTY_LAST_MODIFIED)) {
      setLastModified((Timestamp)propertyValue);
      return true;
    }
    // The two original-value setters below do not fire property changes, so setting them by name
    // never marks the object modified.
    if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID)) {
      setLastModifiedByUserId((ID<POType.User>)propertyValue);
      return true;
    }
    if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED)) {
      setOriginalLastModified((Timestamp)propertyValue);
      return true;
    }
    if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER)) {
      setOriginalLastModifiedByUser((String)propertyValue);
      return true;
    }
    return super.setPropertyValue(propertyName, propertyValue);
  }

  /**
   * Clear any local modification state.
   */
  public void clearLocalModificationState() {
    // Starts a fresh empty set instead of clearing the old one. After this, isPropertyModified is
    // false for every name until a setter fires again.
    super.clearLocalModificationState();
    changedProperties = CollectionsFactory.newHashSet();
  }

  /**
   * Invoked when a property changes.  Notifies the superclass and, unless the
   * value is unchanged, marks the property as modified.
   *
   * @param propName the property which changed.
   * @param oldValue the old property value
   * @param newValue the new property value
   */
  protected void firePropertyChange(String propName, Object oldValue, Object newValue)
  {
    // The superclass is notified before the equality check, so listeners there see every call,
    // including ones that do not change the value.
    super.firePropertyChange(propName, oldValue, newValue);

    // Equality is compared only when both values are non-null. A set from null to a value, from a
    // value to null, or from null to null therefore still marks the property modified.
    if (oldValue != null && newValue != null) {
      if (oldValue.equals(newValue))
        return;
    }

    setPropertyModified(propName, true);
  }

  /**
   * Method to keep track of which properties have been modified.
   *
   * @param property the property to track
   * @param modified TRUE if property modified flag is dirty, otherwise FALSE
   */
  protected void setPropertyModified(String property, boolean modified)
  {
    // Created lazily because a hollow or deserialized object may not have the set yet. The first
    // mark after that creates it.
    if (changedProperties == null) changedProperties = CollectionsFactory.newHashSet();

    if (modified)
      changedProperties.add(property);
    else
      changedProperties.remove(property);
  }

  /**
   * Checks whether the given property has been modified.
   *
   * @param property the property to check
   * @return TRUE if the property modified flag is true, otherwise FALSE
   */
  public boolean isPropertyModified(String property)
  {
    // Treats a missing set as nothing modified, so this can be called before any setter has run.
    return changedProperties != null && changedProperties.contains(property);
  }

   /**
    * Sets recordState for this object and contained collections.
   *
   * @param newState an integer representing the new record state
    */
  public void setRecordStateRecursively(int newState)
  {
    // No contained collections are declared here, so this forwards the new state only to the
    // superclass.
    super.setRecordStateRecursively(newState);
  }

  /**
   * Removes associated objects from whatever context holds them.
   */
  public void remove() {
    // A bound that was never stored is only dropped from the parent's list. A stored one is first
    // marked RECORD_STATE_REMOVED and then handed to the parent, which keeps it for the delete.
    // Both paths require a parent to be attached.
    if (getRecordState() == RECORD_STATE_NEW)
      parent.unlistTimingIntervalBound((TimingIntervalBound)this);
    else {
      setRecordState(RECORD_STATE_REMOVED);
      parent.removeTimingIntervalBound((TimingIntervalBound)this);
    }
  }

  public void syncWithServer(Map updates)
  {
      // The superclass applies the server updates first. After that, the parent's current ID is
      // copied in, so the foreign key matches whatever ID the parent holds once the sync is done.
      super.syncWithServer(updates);

      if (parent != null) {
        setTimingIntervalId(parent.getId());

        // ensure that we have the correct state of the item.
        setRecordState(RECORD_STATE_UP_TO_DATE);
      }
  }

  public ID<POType.TimingIntervalBound> getTimingIntervalBoundId() {
    return timingIntervalBoundId;
  }

  public void setTimingIntervalBoundId(ID<POType.TimingIntervalBound> newValue) {
    // Every typed setter below follows the same steps: keep the old value, store the new one, then
    // fire the change. Listeners and the modified flag therefore see the field already updated.
    ID oldValue = timingIntervalBoundId;
    timingIntervalBoundId = newValue;
    firePropertyChange(PROPERTY_TIMING_INTERVAL_BOUND_ID, oldValue, newValue);
  }

  public String getTrackingPointEuid() {
    return trackingPointEuid;
  }

  public void setTrackingPointEuid(String newValue) {
    String oldValue = trackingPointEuid;
    trackingPointEuid = newValue;
    firePropertyChange(PROPERTY_TRACKING_POINT_EUID, oldValue, newValue);
  }

  public ID<POType.TimingInterval> getTimingIntervalId() {
    return timingIntervalId;
  }

  public void setTimingIntervalId(ID<POType.TimingInterval> newValue) {
    ID oldValue = timingIntervalId;
    timingIntervalId = newValue;
    firePropertyChange(PROPERTY_TIMING_INTERVAL_ID, oldValue, newValue);
  }

  public String getBound() {
    return bound;
  }

  public void setBound(String newValue) {
    String oldValue = bound;
    bound = newValue;
    firePropertyChange(PROPERTY_BOUND, oldValue, newValue);
  }

  public Reference<POType.BPD> getBpdRef() {
    return bpdRef;
  }

  public void setBpdRef(Reference<POType.BPD> newValue) {
    Reference oldValue = bpdRef;
    bpdRef = newValue;
    firePropertyChange(PROPERTY_BPD_REF, oldValue, newValue);
  }

  public Reference<POType.TWProcess> getProcessRef() {
    return processRef;
  }

  public void setProcessRef(Reference<POType.TWProcess> newValue) {
    Reference oldValue = processRef;
    processRef = newValue;
    firePropertyChange(PROPERTY_PROCESS_REF, oldValue, newValue);
  }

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
   * Converts this object to XML into an existing JDOM element tree.
   *
   * @param element the element this object should be exported to
   * @param exportImportContext the export/import context
   * @throws ExportImportException If a problem occurs.
   */
  public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException {
    // Writes the stored original last-modified time and user name under the lastModified and
    // lastModifiedBy tags, not the current lastModified and lastModifiedByUserId. The current
    // versionId is written under versionId. Any failure, including a checked one, is rethrown as
    // an ExportImportException.
    try{
      element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED, getOriginalLastModified()));
      element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED_BY_USER, getOriginalLastModifiedByUser()));
      element.addContent(ExportImportUtil.exportToElement(TAG_TIMING_INTERVAL_BOUND_ID, getTimingIntervalBoundId()));
      element.addContent(ExportImportUtil.exportToElement(TAG_TRACKING_POINT_EUID, getTrackingPointEuid()));
      element.addContent(ExportImportUtil.exportToElement(TAG_TIMING_INTERVAL_ID, getTimingIntervalId()));
      element.addContent(ExportImportUtil.exportToElement(TAG_BOUND, getBound()));
      element.addContent(ExportImportUtil.exportToElement(TAG_BPD_REF, getBpdRef())); 
      element.addContent(ExportImportUtil.exportToElement(TAG_PROCESS_REF, getProcessRef())); 
      element.addContent(ExportImportUtil.exportToElement(TAG_GUID, getGuid()));
      element.addContent(ExportImportUtil.exportToElement(TAG_VERSION_ID, getVersionId()));
    }catch(Exception e){
      throw ExportImportException.asExportImportException(e);
    }
  }

  /**
   * Updates this object with values from a JDOM element tree.
   *
   * @param element the element from which values should be populated
   * @param exportImportContext the export/import context
   * @throws ExportImportException If a problem occurs.
   */
  public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException {
    try{
      // Values read from the version and last-modified tags go into the original fields, not the
      // live ones, so an import keeps them apart from this object's own version data. A read
      // followed by export writes the same last-modified values back out.
      setOriginalVersionId(ExportImportUtil.getTWUUID(element, TAG_VERSION_ID));
      setOriginalLastModified(ExportImportUtil.getTimestamp(element, TAG_LAST_MODIFIED));
      setOriginalLastModifiedByUser(ExportImportUtil.getString(element, TAG_LAST_MODIFIED_BY_USER));
      // The object's ID is replaced only when the element carries one, so an element without that
      // tag keeps the ID already set. timingIntervalId is not read at all, which leaves the parent
      // link as it was.
      ID<POType.TimingIntervalBound> subPOId = ExportImportUtil.getID(POType.TimingIntervalBound, element, TAG_TIMING_INTERVAL_BOUND_ID);
      if(subPOId != null)
        setTimingIntervalBoundId(subPOId);
      setTrackingPointEuid(ExportImportUtil.getString(element, TAG_TRACKING_POINT_EUID) );
      setBound(ExportImportUtil.getString(element, TAG_BOUND) );
      // A missing child element gives a null reference, which clears any existing bpdRef or
      // processRef instead of keeping it.
      setBpdRef( element.getChild(TAG_BPD_REF) == null? null : ExportImportUtil.getReference(POType.BPD, ExportImportUtil.getChildElement(element, TAG_BPD_REF)) );
      setProcessRef( element.getChild(TAG_PROCESS_REF) == null? null : ExportImportUtil.getReference(POType.TWProcess, ExportImportUtil.getChildElement(element, TAG_PROCESS_REF)) );
      if (element.getChild(TAG_GUID) == null) {
        // generate a GUID if none was exported.
        setGuid(TWUUID.newUUID().toString());
      } else {
        setGuid(ExportImportUtil.getString(element, TAG_GUID) );
      }
    }catch(Exception e){
      // Setters that ran before the failure keep their new values, so a failed overlay can leave
      // the object partly updated.
      throw ExportImportException.asExportImportException(e);
    }
  }

  public String toString()
  {
    // Each field appears as name(modified flag) = value, for example "bound(false) = null". The
    // original export fields and versionSummaryId are left out, and the superclass's text comes
    // last.
    StringBuilder buf = new StringBuilder();
    buf.append("timingIntervalBoundId(" + isPropertyModified(PROPERTY_TIMING_INTERVAL_BOUND_ID) + ") = " + timingIntervalBoundId);
    buf.append(", trackingPointEuid(" + isPropertyModified(PROPERTY_TRACKING_POINT_EUID) + ") = " + trackingPointEuid);
    buf.append(", timingIntervalId(" + isPropertyModified(PROPERTY_TIMING_INTERVAL_ID) + ") = " + timingIntervalId);
    buf.append(", bound(" + isPropertyModified(PROPERTY_BOUND) + ") = " + bound);
    buf.append(", bpdRef(" + isPropertyModified(PROPERTY_BPD_REF) + ") = " + bpdRef);
    buf.append(", processRef(" + isPropertyModified(PROPERTY_PROCESS_REF) + ") = " + processRef);
    buf.append(", guid(" + isPropertyModified(PROPERTY_GUID) + ") = " + guid);
    buf.append(", versionId(" + isPropertyModified(PROPERTY_VERSION_ID) + ") = " + versionId);
    buf.append(", lastModified(" + isPropertyModified(PROPERTY_LAST_MODIFIED) + ") = " + lastModified);
    buf.append(", lastModifiedByUserId(" + isPropertyModified(PROPERTY_LAST_MODIFIED_BY_USER_ID) + ") = " + lastModifiedByUserId);
    buf.append(", " + super.toString());
    return buf.toString();
  }

  /**
   * Writes the properties of this object as child elements of the given root.
   * @param root the element to add the property elements to
   */
  public void toXML(Element root) {
    // Child elements use the PROPERTY_ names and raw field values. The superclass then appends its
    // own properties to the same root.
    root.addContent(createElementWithContent(PROPERTY_TIMING_INTERVAL_BOUND_ID, timingIntervalBoundId));
    root.addContent(createElementWithContent(PROPERTY_TRACKING_POINT_EUID, trackingPointEuid));
    root.addContent(createElementWithContent(PROPERTY_TIMING_INTERVAL_ID, timingIntervalId));
    root.addContent(createElementWithContent(PROPERTY_BOUND, bound));
    root.addContent(createElementWithContent(PROPERTY_BPD_REF, bpdRef));
    root.addContent(createElementWithContent(PROPERTY_PROCESS_REF, processRef));
    root.addContent(createElementWithContent(PROPERTY_GUID, guid));
    root.addContent(createElementWithContent(PROPERTY_VERSION_ID, versionId));
    root.addContent(createElementWithContent(PROPERTY_LAST_MODIFIED, lastModified));
    root.addContent(createElementWithContent(PROPERTY_LAST_MODIFIED_BY_USER_ID, lastModifiedByUserId));
    super.toXML(root);
  }

  /**
   * Each persisted field is paired with a transient validator that getPropertyValidator fills in.
   * Fields with no such pairing fall back to the superclass for validation.
   */
  protected ID<POType.TimingIntervalBound> timingIntervalBoundId;
  protected transient BigDecimalPropertyValidator timingIntervalBoundIdValidator;

  protected String trackingPointEuid;
  protected transient StringPropertyValidator trackingPointEuidValidator;

  protected ID<POType.TimingInterval> timingIntervalId;
  protected transient BigDecimalPropertyValidator timingIntervalIdValidator;

  protected String bound;
  protected transient StringPropertyValidator boundValidator;

  protected Reference<POType.BPD> bpdRef;

  protected Reference<POType.TWProcess> processRef;

  /**
   * Every new instance, including a hollow shell, starts with a fresh random GUID. Loading or
   * overlay then replaces it through setGuid.
   */
  protected String guid = TWUUID.newUUID().toString();
  protected transient StringPropertyValidator guidValidator;

  protected TWUUID versionId;

  protected Timestamp lastModified;
  protected transient DatePropertyValidator lastModifiedValidator;

  protected ID<POType.User> lastModifiedByUserId;
  protected transient BigDecimalPropertyValidator lastModifiedByUserIdValidator;

  /**
   * This field is package-private, unlike the others.
   */
  TWUUID versionSummaryId;
  /**
   * These hold values read during overlay and written back during export. They are outside the
   * typed setters' change tracking.
   */
  protected TWUUID   originalVersionId;
  protected Timestamp originalLastModified;
  protected transient DatePropertyValidator originalLastModifiedValidator;

  protected String   originalLastModifiedByUser;
  protected transient StringPropertyValidator originalLastModifiedByUserValidator;

  /**
   * This holds the names of properties changed since the last clearLocalModificationState. It may
   * be null until the first mark is made.
   */
  protected Set<String> changedProperties;

  /**
   * This is the live owner used by getParentId, remove and syncWithServer. setParent keeps
   * timingIntervalId aligned with it.
   */
  protected TimingInterval parent;

  /**
   * Get the ID of this object's parent.
   */
  public static final UnaryFunction<TimingIntervalBoundAutoGen,ID<POType.TimingInterval>,RuntimeException> getParentIdFunction =
    new UnaryFunction<TimingIntervalBoundAutoGen,ID<POType.TimingInterval>,RuntimeException>() {
      // This wraps getParentId as a function value, so it has the same fallback to the stored
      // timingIntervalId when no parent object is attached.
      public ID<POType.TimingInterval> execute(TimingIntervalBoundAutoGen po) {
        return po.getParentId();
      }
    };

}
