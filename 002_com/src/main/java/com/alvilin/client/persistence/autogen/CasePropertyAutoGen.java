/*
 * Holds one case property record: its own id, snapshot, branch and project ids, a symbolic name, a
 * tip flag, and an internal name and numeric type for a referenced PO. Fields can be read and
 * written through typed getters and setters or by string key through getPropertyValue,
 * setPropertyValue and getPropertyNames. Every setter goes through firePropertyChange, which adds
 * the property name to changedProperties unless old and new are equal non-null values;
 * clearLocalModificationState empties that set. Validators exist for four properties and are built
 * the first time they are requested. clonePO copies every value except propId into a new
 * CaseProperty.
 */
package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.CaseProperty;
import com.alvilin.client.persistence.common.AbstractRootPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.mixin.UnversionedPO;
import com.alvilin.client.persistence.common.validator.BigDecimalPropertyValidator;
import com.alvilin.client.persistence.common.validator.BooleanPropertyValidator;
import com.alvilin.client.persistence.common.validator.StringPropertyValidator;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

@SuppressWarnings({ "deprecation", "unchecked" })
public abstract class CasePropertyAutoGen extends AbstractRootPO<POType.CaseProperty> implements Serializable, UnversionedPO  {
	// These string keys select the field in the generic get and set methods, name entries in
	// changedProperties and validators, and are passed as the first argument to
	// createElementWithContent in toXML.
	public static final String PROPERTY_PROP_ID = "propId";
	public static final String PROPERTY_SYMBOLIC_NAME = "symbolicName";
	public static final String PROPERTY_SNAPSHOT_ID = "snapshotId";
	public static final String PROPERTY_BRANCH_ID = "branchId";
	public static final String PROPERTY_PROJECT_ID = "projectId";
	public static final String PROPERTY_IS_TIP = "isTip";
	public static final String PROPERTY_REF_PO_INTERNAL_NAME = "refPoInternalName";
	public static final String PROPERTY_REF_PO_TYPE = "refPoType";
	protected ID<POType.CaseProperty> propId;
	protected String symbolicName;
	// Validator fields are transient, so they are not serialized; after deserialization they are
	// null and getPropertyValidator rebuilds them on demand.
	protected transient StringPropertyValidator symbolicNameValidator;
	protected ID<POType.Snapshot> snapshotId;
	protected ID<POType.Branch> branchId;
	protected ID<POType.Project> projectId;
	protected boolean isTip;
	protected transient BooleanPropertyValidator isTipValidator;
	protected String refPoInternalName;
	protected transient StringPropertyValidator refPoInternalNameValidator;
	protected BigDecimal refPoType;
	protected transient BigDecimalPropertyValidator refPoTypeValidator;
	// Names of properties changed since the last clearLocalModificationState. It is not transient,
	// so the modification state travels with a serialized object.
	protected Set<String> changedProperties = new HashSet<String>();

	public CasePropertyAutoGen()
	{
		// Seeding all eight names makes a freshly constructed object report every property as
		// modified until clearLocalModificationState runs.
		changedProperties.add(PROPERTY_PROP_ID);
		changedProperties.add(PROPERTY_SYMBOLIC_NAME);
		changedProperties.add(PROPERTY_SNAPSHOT_ID);
		changedProperties.add(PROPERTY_BRANCH_ID);
		changedProperties.add(PROPERTY_PROJECT_ID);
		changedProperties.add(PROPERTY_IS_TIP);
		changedProperties.add(PROPERTY_REF_PO_INTERNAL_NAME);
		changedProperties.add(PROPERTY_REF_PO_TYPE);
	}

	// The generic id is the same value as propId; setId also fires a change under the propId key.
	public ID<POType.CaseProperty> getId()
	{
			return getPropId();
	}

	public void setId(ID<POType.CaseProperty> newValue)
	{
			setPropId(newValue);
	}
	
	public void validate(Collection<ValidationError> validationErrors) {
		super.validate(validationErrors);
	}

    public void setVersioningContext(VersioningContext context)
    {
    		super.setVersioningContext(context);
    }

    // Passes propId as the source id with an empty location; internalFindDependencies adds nothing
    // here, so the list is empty unless a subclass overrides that method.
    public List<PODependency> getExternalDependencies(){
        List<PODependency> ret = CollectionsFactory.<PODependency>newArrayList();

		internalFindDependencies(this.propId,"",ret);

		return ret;
	}

	public final POType getPOType() {
		return POType.CaseProperty;
	}
	
	// No-op, so no field of this class is reported as an external dependency.
	public void internalFindDependencies(ID sourceId, String location,
			List<PODependency> dependencies) {
	}

	// Returns false because no field here holds a reference that needs rewriting.
	public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
		return false;
	}

	
	// Each validator is created once and cached, so repeated calls for "symbolicName" return the
	// same instance. propertyName must not be null, since equals is called on it. Names other than
	// the four handled here go to the superclass.
	public TWPropertyValidator getPropertyValidator(String propertyName) {
        if (propertyName.equals(PROPERTY_SYMBOLIC_NAME)) {
            if (symbolicNameValidator == null) {
                symbolicNameValidator = new StringPropertyValidator();
			    symbolicNameValidator.setPropertyName(propertyName);
			    symbolicNameValidator.setModelObject(this);
			    // Both string validators get a length, 64 here and 56 for refPoInternalName; the
			    // boolean and decimal validators get none.
			    symbolicNameValidator.setLength(64);
            }
			return symbolicNameValidator;
        } 
        if (propertyName.equals(PROPERTY_IS_TIP)) {
            if (isTipValidator == null) {
                isTipValidator = new BooleanPropertyValidator();
			    isTipValidator.setPropertyName(propertyName);
			    isTipValidator.setModelObject(this);
            }
			return isTipValidator;
        } 
        if (propertyName.equals(PROPERTY_REF_PO_INTERNAL_NAME)) {
            if (refPoInternalNameValidator == null) {
                refPoInternalNameValidator = new StringPropertyValidator();
			    refPoInternalNameValidator.setPropertyName(propertyName);
			    refPoInternalNameValidator.setModelObject(this);
			    refPoInternalNameValidator.setLength(56);
            }
			return refPoInternalNameValidator;
        } 
        if (propertyName.equals(PROPERTY_REF_PO_TYPE)) {
            if (refPoTypeValidator == null) {
                refPoTypeValidator = new BigDecimalPropertyValidator();
			    refPoTypeValidator.setPropertyName(propertyName);
			    refPoTypeValidator.setModelObject(this);
            }
			return refPoTypeValidator;
        } 
		return super.getPropertyValidator(propertyName);
	}
	
	public Collection<String> getPropertyNames() {
		// The collection from the superclass must accept add; the result lists the superclass
		// names followed by these eight.
		Collection<String> result = super.getPropertyNames();
		result.add(PROPERTY_PROP_ID);
		result.add(PROPERTY_SYMBOLIC_NAME);
		result.add(PROPERTY_SNAPSHOT_ID);
		result.add(PROPERTY_BRANCH_ID);
		result.add(PROPERTY_PROJECT_ID);
		result.add(PROPERTY_IS_TIP);
		result.add(PROPERTY_REF_PO_INTERNAL_NAME);
		result.add(PROPERTY_REF_PO_TYPE);
		return result;
	}

	public Object getPropertyValue(String propertyName) {
        if (propertyName.equals(PROPERTY_PROP_ID)) return propId;
        if (propertyName.equals(PROPERTY_SYMBOLIC_NAME)) return symbolicName;
        if (propertyName.equals(PROPERTY_SNAPSHOT_ID)) return snapshotId;
        if (propertyName.equals(PROPERTY_BRANCH_ID)) return branchId;
        if (propertyName.equals(PROPERTY_PROJECT_ID)) return projectId;
        // The primitive flag is returned as one of the shared Boolean constants, so callers always
        // get a non-null Boolean.
        if (propertyName.equals(PROPERTY_IS_TIP)) return (isTip ? Boolean.TRUE : Boolean.FALSE);
        if (propertyName.equals(PROPERTY_REF_PO_INTERNAL_NAME)) return refPoInternalName;
        if (propertyName.equals(PROPERTY_REF_PO_TYPE)) return refPoType;
		return super.getPropertyValue(propertyName);
	}
	
	// Returns true for each of the eight keys and otherwise returns the superclass result. A value
	// of the wrong type throws ClassCastException, and a null value for isTip throws
	// NullPointerException on unboxing. Going through the setters keeps change tracking and events
	// consistent with direct setter calls.
	public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if (propertyName.equals(PROPERTY_PROP_ID)) { 
            setPropId((ID<POType.CaseProperty>)propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_SYMBOLIC_NAME)) { 
            setSymbolicName((String)propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_SNAPSHOT_ID)) { 
            setSnapshotId((ID<POType.Snapshot>)propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_BRANCH_ID)) { 
            setBranchId((ID<POType.Branch>)propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_PROJECT_ID)) { 
            setProjectId((ID<POType.Project>)propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_IS_TIP)) { 
            setIsTip(((Boolean)propertyValue).booleanValue());
            return true;
        }
        if (propertyName.equals(PROPERTY_REF_PO_INTERNAL_NAME)) { 
            setRefPoInternalName((String)propertyValue);
            return true;
        }
        if (propertyName.equals(PROPERTY_REF_PO_TYPE)) { 
            setRefPoType((BigDecimal)propertyValue);
            return true;
        }
		return super.setPropertyValue(propertyName, propertyValue);
	}

    public void clearLocalModificationState()
    {
		super.clearLocalModificationState();

	
		// Assigns a new empty set rather than clearing the old one, so a set obtained earlier by
		// reference is left unchanged.
		changedProperties = CollectionsFactory.<String>newHashSet();
    }

    // The superclass is notified first and then the name is recorded. Only equal non-null values
    // are skipped: setting "a" over "a" marks nothing, while setting null over null still marks
    // the property modified.
    protected void firePropertyChange(String propName, Object oldValue, Object newValue)
    {
		super.firePropertyChange(propName, oldValue, newValue);
		
		if (oldValue != null && newValue != null && oldValue.equals(newValue)) {
			return;
		}
		setPropertyModified(propName, true);
    }

	protected void setPropertyModified(String property, boolean modified)
	{
		// Recreates the set if it is null, so marking works even when no set is present.
		if (changedProperties == null) {
			changedProperties = CollectionsFactory.<String>newHashSet();
		}
		if (modified) {
			changedProperties.add(property);
		} else {
			changedProperties.remove(property);
		}
	}
	
	public boolean isPropertyModified(String property)
	{
		// Null-safe: a missing set means no property counts as modified.
		return (changedProperties != null && changedProperties.contains(property));
	}

	public boolean hasPropertiesChanged()
	{
		// True when at least one name is recorded, which holds for any freshly constructed object
		// because of the constructor seeding.
		return changedProperties != null && !changedProperties.isEmpty();
	}

    public void setRecordStateRecursively(int newState)
    {
		super.setRecordStateRecursively(newState);
		
	}

	public ID<POType.CaseProperty> getPropId()
	{
		return propId;
	}
	
	public void setPropId(ID<POType.CaseProperty> newValue)
	{
		// The old value is captured before assignment so the change event can carry both values.
		ID oldValue = propId;
		propId = newValue;
		firePropertyChange(PROPERTY_PROP_ID, oldValue, newValue);
	}
	
	public String getSymbolicName()
	{
		return symbolicName;
	}
	
	public void setSymbolicName(String newValue)
	{
		String oldValue = symbolicName;
		symbolicName = newValue;
		firePropertyChange(PROPERTY_SYMBOLIC_NAME, oldValue, newValue);
	}
	
	public ID<POType.Snapshot> getSnapshotId()
	{
		return snapshotId;
	}
	
	public void setSnapshotId(ID<POType.Snapshot> newValue)
	{
		ID oldValue = snapshotId;
		snapshotId = newValue;
		firePropertyChange(PROPERTY_SNAPSHOT_ID, oldValue, newValue);
	}
	
	public ID<POType.Branch> getBranchId()
	{
		return branchId;
	}
	
	public void setBranchId(ID<POType.Branch> newValue)
	{
		ID oldValue = branchId;
		branchId = newValue;
		firePropertyChange(PROPERTY_BRANCH_ID, oldValue, newValue);
	}
	
	public ID<POType.Project> getProjectId()
	{
		return projectId;
	}
	
	public void setProjectId(ID<POType.Project> newValue)
	{
		ID oldValue = projectId;
		projectId = newValue;
		firePropertyChange(PROPERTY_PROJECT_ID, oldValue, newValue);
	}
	
	public boolean getIsTip()
	{
		return isTip;
	}
	
	public void setIsTip(boolean newValue)
	{
		// The old primitive is boxed and the new one is passed as Boolean.valueOf, so both are
		// non-null and setting the same flag again leaves it unmarked.
		Boolean oldValue = isTip;
		isTip = newValue;
		firePropertyChange(PROPERTY_IS_TIP, oldValue, Boolean.valueOf(isTip));
	}
	
	public String getRefPoInternalName()
	{
		return refPoInternalName;
	}
	
	public void setRefPoInternalName(String newValue)
	{
		String oldValue = refPoInternalName;
		refPoInternalName = newValue;
		firePropertyChange(PROPERTY_REF_PO_INTERNAL_NAME, oldValue, newValue);
	}
	
	public BigDecimal getRefPoType()
	{
		return refPoType;
	}
	
	public void setRefPoType(BigDecimal newValue)
	{
		BigDecimal oldValue = refPoType;
		refPoType = newValue;
		firePropertyChange(PROPERTY_REF_PO_TYPE, oldValue, newValue);
	}
	

	public String toString()
	{
		// Each entry reads name(modified) = value; for a fresh object the first entry is
		// "propId(true) = null". The superclass text and the raw change set follow.
		StringBuilder buf = new StringBuilder();
		buf.append(PROPERTY_PROP_ID + "(" + isPropertyModified(PROPERTY_PROP_ID) + ") = " + getPropId());
		buf.append(", " + PROPERTY_SYMBOLIC_NAME + "(" + isPropertyModified(PROPERTY_SYMBOLIC_NAME) + ") = " + getSymbolicName());
		buf.append(", " + PROPERTY_SNAPSHOT_ID + "(" + isPropertyModified(PROPERTY_SNAPSHOT_ID) + ") = " + getSnapshotId());
		buf.append(", " + PROPERTY_BRANCH_ID + "(" + isPropertyModified(PROPERTY_BRANCH_ID) + ") = " + getBranchId());
		buf.append(", " + PROPERTY_PROJECT_ID + "(" + isPropertyModified(PROPERTY_PROJECT_ID) + ") = " + getProjectId());
		buf.append(", " + PROPERTY_IS_TIP + "(" + isPropertyModified(PROPERTY_IS_TIP) + ") = " + getIsTip());
		buf.append(", " + PROPERTY_REF_PO_INTERNAL_NAME + "(" + isPropertyModified(PROPERTY_REF_PO_INTERNAL_NAME) + ") = " + getRefPoInternalName());
		buf.append(", " + PROPERTY_REF_PO_TYPE + "(" + isPropertyModified(PROPERTY_REF_PO_TYPE) + ") = " + getRefPoType());
		buf.append(", " + super.toString());
		buf.append(", changedProperties: ").append(changedProperties);
		return buf.toString();
	}

	public void toXML(Element root) {
		// Writes the eight properties in fixed order and then lets the superclass append its own
		// content to the same root.
		root.addContent(createElementWithContent(PROPERTY_PROP_ID, getPropId()));
		root.addContent(createElementWithContent(PROPERTY_SYMBOLIC_NAME, getSymbolicName()));
		root.addContent(createElementWithContent(PROPERTY_SNAPSHOT_ID, getSnapshotId()));
		root.addContent(createElementWithContent(PROPERTY_BRANCH_ID, getBranchId()));
		root.addContent(createElementWithContent(PROPERTY_PROJECT_ID, getProjectId()));
		root.addContent(createElementWithContent(PROPERTY_IS_TIP, getIsTip()));
		root.addContent(createElementWithContent(PROPERTY_REF_PO_INTERNAL_NAME, getRefPoInternalName()));
		root.addContent(createElementWithContent(PROPERTY_REF_PO_TYPE, getRefPoType()));
		super.toXML(root);
	}
    /**
     * Creates a copy of this PO with the same versioning context and
     * property values, except the ID, which is not copied.
     * The copy gets record state 1.
     */
	public com.alvilin.client.persistence.common.AbstractPO clonePO() throws AlraNoException
	{
		CaseProperty cloning = new CaseProperty();
		// The versioning context is set before the values so the clone carries the same context as
		// this object.
		cloning.setVersioningContext(this.getVersioningContext());
	    // Values are assigned by reference, so the clone shares the same ID and BigDecimal
	    // instances with this object. Its changedProperties still holds all eight names from the
	    // constructor, including propId.
	    cloning.setSymbolicName(this.getSymbolicName());
	    cloning.setSnapshotId(this.getSnapshotId());
	    cloning.setBranchId(this.getBranchId());
	    cloning.setProjectId(this.getProjectId());
	    cloning.setIsTip(this.getIsTip());
	    cloning.setRefPoInternalName(this.getRefPoInternalName());
	    cloning.setRefPoType(this.getRefPoType());
		cloning.setRecordState(RECORD_STATE_NEW);
		
		return cloning;
	}

}
