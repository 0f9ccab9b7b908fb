package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.templates.UnaryFunction;
import com.alvilin.client.persistence.SharedObjectInstance;
import com.alvilin.client.persistence.SharedObjectValue;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.mixin.UnversionedPO;
import com.alvilin.client.persistence.common.validator.StringPropertyValidator;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.expimp.ExportImportContext;
import com.alvilin.expimp.ExportImportException;
import com.alvilin.expimp.ExportImportUtil;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

/**
 *         A value within a shared object instance.
 */
public abstract class SharedObjectValueAutoGen extends AbstractPO<POType.SharedObjectValue> implements Serializable, UnversionedPO {
  /**
   * Constant for the value identifier field.
   */
  public static final String PROPERTY_VALUE_ID = "valueId";
  /**
   * Constant for the instance version identifier field.
   */
  public static final String PROPERTY_INSTANCE_VERSION_ID = "instanceVersionId";
  /**
   * Constant for the field path field.
   */
  public static final String PROPERTY_FIELD_PATH = "fieldPath";
  /**
   * Constant for the value field.
   */
  public static final String PROPERTY_VALUE = "value";
  /**
   * Constant for the prior value field.
   */
  public static final String PROPERTY_PRIOR_VALUE = "priorValue";
  /**
   * Constant for the XML value identifier field.
   */
  public static final String TAG_VALUE_ID = "valueId";
  /**
   * Constant for the XML instance version identifier field.
   */
  public static final String TAG_INSTANCE_VERSION_ID = "instanceVersionId";
  /**
   * Constant for the XML field path field.
   */
  public static final String TAG_FIELD_PATH = "fieldPath";
  /**
   * Constant for the XML value field.
   */
  public static final String TAG_VALUE = "value";
  /**
   * Constant for the XML prior value field.
   */
  public static final String TAG_PRIOR_VALUE = "priorValue";
  /**
   * Server-side surrogate key for this object
   *
   * @noLabel true
   */
  protected ID<POType.SharedObjectValue> valueId;
  /**
   * The SharedObject graph (SharedObjectInstance) containing this property instance or array element.
   *
   * @noLabel true
   * @foreignKey SharedObjectInstance.id for idType: SharedObjectInstance
   */
  protected ID<POType.SharedObjectInstance> instanceVersionId;
  /**
   * The field's name relative to the parent object (i.e., 'address' or 'address.number')
   */
  protected String fieldPath;
  /**
   * Lazily created validator for the field path.
   */
  protected transient StringPropertyValidator fieldPathValidator;
  /**
   * Field to store the scalar value of the property in String format.
   *
   * @nullable true
   */
  protected String value;
  /**
   * Field to store the previous value of the field
   */
  protected String priorValue;
  /**
   * Set of properties changed.
   */
  protected Set<String> changedProperties;
  /**
   * The instance (graph) that this value belongs to
   */
  protected SharedObjectInstance parent;
  /**
   * The getParentId function
   */
  public static final UnaryFunction<SharedObjectValueAutoGen, ID<POType.SharedObjectInstance>, RuntimeException> getParentIdFunction = new UnaryFunction<SharedObjectValueAutoGen, ID<POType.SharedObjectInstance>, RuntimeException>() {
      // Exposes getParentId as a function object, so it returns the parent's id when a parent is
      // set.
      public ID<POType.SharedObjectInstance> execute(SharedObjectValueAutoGen po) {
        return po.getParentId();
      }
    };

  /**
   * Empty constructor.
   */
  public SharedObjectValueAutoGen() {
  }

  /**
   * Constructor setting the parent.
   */
  public SharedObjectValueAutoGen(SharedObjectInstance parent) {
    // Runs the empty constructor first, then goes through setParent so instanceVersionId is filled
    // from the parent rather than left unset.
    this();
    setParent(parent);
  }

  /**
   * Returns the parent Shared Object Instance that this value belongs to.
   * @return SharedObjectInstance
   */
  public SharedObjectInstance getParent() {
    return parent;
  }

  /**
   * Sets the parent Shared Object Instance that this value belongs to.
   * @param parent
   */
  public void setParent(SharedObjectInstance parent) {
    this.parent = parent;
    // The foreign key is kept in step with the parent. Detaching with null clears it, and that
    // counts as a change only if a key was set before.
    setInstanceVersionId(parent == null ? null : parent.getId());
  }

  /**
   * Gets the ID of this values parent SharedObjectInstance.
   * @return parent id.
   */
  public ID<POType.SharedObjectInstance> getParentId() {
    // A live parent's id wins over the stored foreign key, so a value attached to an instance
    // whose id has since changed still reports the current one. Only a detached value falls back
    // to instanceVersionId.
    return parent == null ? getInstanceVersionId() : parent.getId();
  }

  /**
   * Returns the unique id of this persistent object.
   * @return this objects id
   */
  public ID<POType.SharedObjectValue> getId() {
    return getValueId();
  }

  /**
   * Sets the unique id of this persistent object.  Should only be used for temporary or new objects,
   *         not the current persistent ID assigned to an existing object.
   * @param newValue
   */
  public void setId(ID<POType.SharedObjectValue> newValue) {
    setValueId(newValue);
  }

  /**
   * @noinspection RedundantMethodOverride
   */
  public void validate(Collection<ValidationError> validationErrors) {
    super.validate(validationErrors);
  }

  /**
   * @noinspection RedundantMethodOverride
   */
  public void setVersioningContext(VersioningContext context) {
    super.setVersioningContext(context);
  }

  public final POType getPOType() {
    return POType.SharedObjectValue;
  }

  /**
   * @clientOnly true
   */
  public void internalFindDependencies(ID sourceId, String location, List<PODependency> l) {
    
  }

  /**
   * @noinspection RedundantMethodOverride,RedundantMethodOverride
   */
  public boolean updateExternalDependencies(Map<Reference, Reference> i18nUpdates) {
    return false;
  }

  /**
   * Fetch the appropriate property validator object associated with this PO.
   * The property name must be one on the getPropertyNames() list.  For variable length
   * properties, the 'length' will be initialized.
   *
   * @return a Validator object
   * @param(propertyName) the names of a property for which you need a validator
   */
  public TWPropertyValidator getPropertyValidator(String propertyName) {
    if (propertyName.equals(PROPERTY_FIELD_PATH)) {
      // Built once and cached in a transient field. After deserialization the field is null and
      // the validator is rebuilt here. The 1024 limit applies to fieldPath only; other names go to
      // the superclass.
      if (fieldPathValidator == null) {
        fieldPathValidator = new StringPropertyValidator();
        fieldPathValidator.setPropertyName(propertyName);
        fieldPathValidator.setModelObject(this);
        fieldPathValidator.setLength(1024);
      }
      return fieldPathValidator;
    }
    return super.getPropertyValidator(propertyName);
  }

  /**
   * @return the names of all properties in given PO
   */
  public Collection<String> getPropertyNames() {
    // Adds to whatever collection the superclass returns, so that collection must be mutable.
    Collection<String> result = super.getPropertyNames();
    result.add(PROPERTY_VALUE_ID);
    result.add(PROPERTY_INSTANCE_VERSION_ID);
    result.add(PROPERTY_FIELD_PATH);
    result.add(PROPERTY_VALUE);
    result.add(PROPERTY_PRIOR_VALUE);
    return result;
  }

  /**
   * Get the value of the given field/property.
   */
  public Object getPropertyValue(String propertyName) {
    if (propertyName.equals(PROPERTY_VALUE_ID)) {
      return valueId;
    }
    if (propertyName.equals(PROPERTY_INSTANCE_VERSION_ID)) {
      return instanceVersionId;
    }
    if (propertyName.equals(PROPERTY_FIELD_PATH)) {
      return fieldPath;
    }
    if (propertyName.equals(PROPERTY_VALUE)) {
      return value;
    }
    if (propertyName.equals(PROPERTY_PRIOR_VALUE)) {
      return priorValue;
    }
    return super.getPropertyValue(propertyName);
  }

  /**
   * Set the value of the given field/property.  No translation is done on the property values
   */
  public boolean setPropertyValue(String propertyName, Object propertyValue) {
    // Each cast throws ClassCastException when the value has the wrong type. Names that are not
    // matched fall through to the superclass.
    if (propertyName.equals(PROPERTY_VALUE_ID)) {
      setValueId((ID) propertyValue);
      return true;
    }
    if (propertyName.equals(PROPERTY_INSTANCE_VERSION_ID)) {
      setInstanceVersionId((ID) propertyValue);
      return true;
    }
    if (propertyName.equals(PROPERTY_FIELD_PATH)) {
      setFieldPath((String) propertyValue);
      return true;
    }
    if (propertyName.equals(PROPERTY_VALUE)) {
      setValue((String) propertyValue);
      return true;
    }
    if (propertyName.equals(PROPERTY_PRIOR_VALUE)) {
      setPriorValue((String) propertyValue);
      return true;
    }
    return super.setPropertyValue(propertyName, propertyValue);
  }

  /**
   * Clears the local modification state, including the set of changed properties.
   */
  public void clearLocalModificationState() {
    super.clearLocalModificationState();
    // Replaces the set instead of clearing it, so any set obtained from this object earlier is
    // left unchanged.
    changedProperties = CollectionsFactory.newHashSet();
  }

  /**
   * Override this so we can track when the PO gets
   * modified from the client.
   */
  protected void firePropertyChange(String propName, Object oldValue,
                                    Object newValue) {
    super.firePropertyChange(propName, oldValue, newValue);
    // skip marking the property when the value hasn't changed
    if (oldValue != null && newValue != null && oldValue.equals(newValue)) {
      return;
    }
    setPropertyModified(propName, true);
  }

  /**
   * Externally markup this one property as being modified (true) or not (false).
   */
  protected void setPropertyModified(String property, boolean modified) {
    // The set is created on first use because a fresh object may never have gone through
    // clearLocalModificationState.
    if (changedProperties == null) {
      changedProperties = CollectionsFactory.newHashSet();
    }
    if (modified) {
      changedProperties.add(property);
    } else {
      changedProperties.remove(property);
    }
  }

  /**
   * True if the given property has been marked as changed
   */
  public boolean isPropertyModified(String property) {
    // A null set means nothing has been marked yet, so every property reads as unmodified.
    return changedProperties != null && changedProperties.contains(property);
  }

  /**
   * Mark PO as deleted or synchronized, recursive reaching down into sub-objects.
   */
  public void setRecordStateRecursively(int newState) {
    super.setRecordStateRecursively(newState);
  }

  /**
   * New values are just unlisted from the parent; existing ones are marked deleted and removed.
   */
  public void remove() {
    // Record state 1 only takes the value out of the parent's list; no state is written. Any other
    // state is set to 2 before the parent's remove call, so the parent sees it already flagged.
    // Both branches dereference parent, so a value with no parent throws here.
    if (getRecordState() == RECORD_STATE_NEW) {
      parent.unlistSharedObjectValue((SharedObjectValue) this);
    } else {
      setRecordState(RECORD_STATE_REMOVED);
      parent.removeSharedObjectValue((SharedObjectValue) this);
    }
  }

  public void syncWithServer(Map updates) {
    super.syncWithServer(updates);
    // With no parent there is nothing to copy the id from, so the foreign key and the record state
    // stay as the superclass sync left them. With a parent, the key is refreshed from it, which
    // picks up an id the parent may have received during the same sync.
    if (parent != null) {
      setInstanceVersionId(parent.getId());
      setRecordState(RECORD_STATE_UP_TO_DATE);
    }
  }

  /**
   * Server-side surrogate key for this object
   *
   * @return the valueId
   */
  public ID<POType.SharedObjectValue> getValueId() {
    return valueId;
  }

  /**
   * Server-side surrogate key for this object
   *
   * @param newValue the value id
   */
  public void setValueId(ID<POType.SharedObjectValue> newValue) {
    ID oldValue = valueId;
    valueId = newValue;
    firePropertyChange(PROPERTY_VALUE_ID, oldValue, newValue);
  }

  /**
   * The SharedObject graph (SharedObjectInstance) containing this property instance or array element.
   *
   * @foreignKey SharedObjectInstance.id for idType: SharedObjectInstance
   * @return the instanceVersionId
   */
  public ID<POType.SharedObjectInstance> getInstanceVersionId() {
    return instanceVersionId;
  }

  /**
   * The SharedObject graph (SharedObjectInstance) containing this property instance or array element.
   *
   * @foreignKey SharedObjectInstance.id for idType: SharedObjectInstance
   * @param newValue the instance version id
   */
  public void setInstanceVersionId(ID<POType.SharedObjectInstance> newValue) {
    ID oldValue = instanceVersionId;
    instanceVersionId = newValue;
    firePropertyChange(PROPERTY_INSTANCE_VERSION_ID, oldValue, newValue);
  }

  /**
   * The field's name relative to the parent object (i.e., 'address' or 'address.number')
   *
   * @return the fieldPath
   */
  public String getFieldPath() {
    return fieldPath;
  }

  /**
   * The field's name relative to the parent object (i.e., 'address' or 'address.number')
   *
   * @param newValue the field path
   */
  public void setFieldPath(String newValue) {
    String oldValue = fieldPath;
    fieldPath = newValue;
    firePropertyChange(PROPERTY_FIELD_PATH, oldValue, newValue);
  }

  /**
   * Field to store the scalar value of the property in String format.
   *
   * @nullable true
   * @return the value
   */
  public String getValue() {
    return value;
  }

  /**
   * Field to store the scalar value of the property in String format.
   *
   * @nullable true
   * @param newValue the value
   */
  public void setValue(String newValue) {
    String oldValue = value;
    value = newValue;
    firePropertyChange(PROPERTY_VALUE, oldValue, newValue);
  }

  /**
   * Field to store the previous value of the field
   *
   * @return the priorValue
   */
  public String getPriorValue() {
    return priorValue;
  }

  /**
   * Field to store the previous value of the field
   *
   * @param newValue the prior value
   */
  public void setPriorValue(String newValue) {
    String oldValue = priorValue;
    priorValue = newValue;
    firePropertyChange(PROPERTY_PRIOR_VALUE, oldValue, newValue);
  }

  /**
   * Write the properties of this object into a JDOM XML element.
   *
   * @param(element) The element that should be initialized
   * @param(exportImportContext) The {@link com.alvilin.expimp.ExportImportContext}
   */
  public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException {
    try {
      element.addContent(ExportImportUtil.exportToElement(TAG_VALUE_ID, getValueId()));
      element.addContent(ExportImportUtil.exportToElement(TAG_INSTANCE_VERSION_ID, getInstanceVersionId()));
      element.addContent(ExportImportUtil.exportToElement(TAG_FIELD_PATH, getFieldPath()));
      element.addContent(ExportImportUtil.exportToElement(TAG_VALUE, getValue()));
      element.addContent(ExportImportUtil.exportToElement(TAG_PRIOR_VALUE, getPriorValue()));
    } catch (Exception e) {
      // Any failure while building the elements, unchecked ones included, is rethrown as
      // ExportImportException.
      throw ExportImportException.asExportImportException(e);
    }
  }

  /**
   * Overlay (update) the instance variables of this object from a JDOM XML element.
   *
   * @param(element) The XML jdom Element
   * @param(exportImportContext) The {@link com.alvilin.expimp.ExportImportContext}
   */
  public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException {
    try {
      // A missing valueId keeps the current id instead of clearing it. The other three fields are
      // always overwritten, even when their tags are absent. instanceVersionId is never read back,
      // because it comes from the parent.
      ID<POType.SharedObjectValue> subPOId = ExportImportUtil.getID(POType.SharedObjectValue, element, TAG_VALUE_ID);
      if (subPOId != null) {
        setValueId(subPOId);
      }
      setFieldPath(ExportImportUtil.getString(element, TAG_FIELD_PATH));
      setValue(ExportImportUtil.getString(element, TAG_VALUE));
      setPriorValue(ExportImportUtil.getString(element, TAG_PRIOR_VALUE));
    } catch (Exception e) {
      throw ExportImportException.asExportImportException(e);
    }
  }

  public String toString() {
    StringBuilder buf = new StringBuilder();
    // Each field is followed by its modified flag, for example "value(true) = x".
    buf.append("valueId(" + isPropertyModified(PROPERTY_VALUE_ID) + ") = " + valueId);
    buf.append(", instanceVersionId(" + isPropertyModified(PROPERTY_INSTANCE_VERSION_ID) + ") = " + instanceVersionId);
    buf.append(", fieldPath(" + isPropertyModified(PROPERTY_FIELD_PATH) + ") = " + fieldPath);
    buf.append(", value(" + isPropertyModified(PROPERTY_VALUE) + ") = " + value);
    buf.append(", priorValue(" + isPropertyModified(PROPERTY_PRIOR_VALUE) + ") = " + priorValue);
    buf.append(", " + super.toString());
    return buf.toString();
  }

  /**
   * Add the properties of this PO as XML content to the given root element.
   */
  public void toXML(Element root) {
    // Writes the fields before the superclass content, so this PO's tags come first under root.
    root.addContent(createElementWithContent(TAG_VALUE_ID, valueId));
    root.addContent(createElementWithContent(TAG_INSTANCE_VERSION_ID, instanceVersionId));
    root.addContent(createElementWithContent(TAG_FIELD_PATH, fieldPath));
    root.addContent(createElementWithContent(TAG_VALUE, value));
    root.addContent(createElementWithContent(TAG_PRIOR_VALUE, priorValue));
    super.toXML(root);
  }

  /**
   * Factory method for creating a clone of the current object.
   */
  public AbstractPO clonePO() throws AlraNoException {
    // The copy starts detached with no valueId. It has state 1, so a later remove() only unlists
    // it. Because the setters fire, the copied fields show as modified.
    SharedObjectValue cloning = new SharedObjectValue((SharedObjectInstance) null);
    cloning.setVersioningContext(getVersioningContext());
    cloning.setFieldPath(fieldPath);
    cloning.setValue(value);
    cloning.setPriorValue(priorValue);
    cloning.setRecordState(RECORD_STATE_NEW);
    return cloning;
  }
}
