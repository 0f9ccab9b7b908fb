/*
 * A persistent record that ties a report datasource to a layout, holding a sequence number, name,
 * label, default value, GUID, version id and modification stamps. Every tracked value changes
 * through a typed setter that fires a property change and records the property name in
 * changedProperties. Generic access by name (getPropertyValue, setPropertyValue,
 * getPropertyValidator) covers the same fields and hands unknown names to the superclass.
 * setParent copies the parent's id into reportDatasourceId, and remove and syncWithServer read the
 * parent. export writes the fields as XML child elements, and overlay reads them back, putting the
 * imported version and stamps into the original* fields rather than the current ones.
 */
package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.templates.UnaryFunction;
import com.alvilin.client.persistence.ReportDatasource;
import com.alvilin.client.persistence.ReportDatasourceLayoutLink;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.mixin.ModificationAwarePO;
import com.alvilin.client.persistence.common.mixin.NamedPO;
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
 * remove casts this to ReportDatasourceLayoutLink and clonePO builds that type, so both assume the
 * concrete object is that subclass.
 */
@SuppressWarnings("unused")
public abstract class ReportDatasourceLayoutLinkAutoGen extends AbstractPO<POType.ReportDatasourceLayoutLink> implements Serializable, ModificationAwarePO, NamedPO, VersionedPO, POWithGUID
{
	/**
	 * PROPERTY_* keys are used by the by-name accessors, validators, change tracking, toString and
	 * toXML; TAG_* keys name the child elements read and written by export and overlay.
	 */
	public static final String PROPERTY_REPORT_DATASOURCE_LAYOUT_LINK_ID = "reportDatasourceLayoutLinkId";
	public static final String PROPERTY_REPORT_DATASOURCE_ID = "reportDatasourceId";
	public static final String PROPERTY_SEQ = "seq";
	public static final String PROPERTY_LAYOUT_REF = "layoutRef";
	public static final String PROPERTY_NAME = "name";
	public static final String PROPERTY_LABEL = "label";
	public static final String PROPERTY_DEFAULT_VALUE = "defaultValue";
	public static final String PROPERTY_GUID = "guid";
	public static final String PROPERTY_VERSION_ID = "versionId";
	public static final String PROPERTY_LAST_MODIFIED = "lastModified";
	public static final String PROPERTY_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";
	/**
	 * The three original* properties have no TAG of their own: export writes originalLastModified
	 * under TAG_LAST_MODIFIED and originalLastModifiedByUser under TAG_LAST_MODIFIED_BY_USER.
	 */
	public static final String PROPERTY_ORIGINAL_VERSION_ID = "originalVersionId";
	public static final String PROPERTY_ORIGINAL_LAST_MODIFIED = "originalLastModified";
	public static final String PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER = "originalLastModifiedByUser";
	/**
	 * export and overlay use this tag for the original-last-modified-by-user string; neither of
	 * them reads or writes TAG_LAST_MODIFIED_BY_USER_ID.
	 */
	public static final String TAG_LAST_MODIFIED_BY_USER = "lastModifiedBy";
	public static final String TAG_REPORT_DATASOURCE_LAYOUT_LINK_ID = "reportDatasourceLayoutLinkId";
	public static final String TAG_REPORT_DATASOURCE_ID = "reportDatasourceId";
	public static final String TAG_SEQ = "seq";
	public static final String TAG_LAYOUT_REF = "layoutRef";
	public static final String TAG_NAME = "name";
	public static final String TAG_LABEL = "label";
	public static final String TAG_DEFAULT_VALUE = "defaultValue";
	public static final String TAG_GUID = "guid";
	public static final String TAG_VERSION_ID = "versionId";
	public static final String TAG_LAST_MODIFIED = "lastModified";
	public static final String TAG_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";

	/**
	 * The original* fields hold stamps taken from an imported element by overlay, and export
	 * writes them back out; they are separate from lastModified and lastModifiedByUserId, which
	 * toXML and clonePO use instead.
	 */
	protected String originalLastModifiedByUser;
	/**
	 * Validator fields are transient, so they are not serialized; getPropertyValidator checks for
	 * null and rebuilds them on first use after deserialization.
	 */
	protected transient StringPropertyValidator originalLastModifiedByUserValidator;

	protected Timestamp originalLastModified;
	protected transient DatePropertyValidator originalLastModifiedValidator;

	/**
	 * This id doubles as the object's own id through getId and setId.
	 */
	protected ID<POType.ReportDatasourceLayoutLink> reportDatasourceLayoutLinkId;
	protected transient BigDecimalPropertyValidator reportDatasourceLayoutLinkIdValidator;

	protected ID<POType.ReportDatasource> reportDatasourceId;
	protected transient BigDecimalPropertyValidator reportDatasourceIdValidator;

	protected BigDecimal seq;
	protected transient BigDecimalPropertyValidator seqValidator;

	/**
	 * layoutRef has no validator of its own, so getPropertyValidator hands "layoutRef" to the
	 * superclass; it is the only field reported by internalFindDependencies.
	 */
	protected Reference<POType.Layout> layoutRef;

	protected String name;
	protected transient StringPropertyValidator nameValidator;

	protected String label;
	protected transient StringPropertyValidator labelValidator;

	protected String defaultValue;
	protected transient StringPropertyValidator defaultValueValidator;

	/**
	 * Each new instance starts with a fresh random UUID string; overlay and clonePO replace it.
	 */
	protected String guid = TWUUID.newUUID().toString();
	protected transient StringPropertyValidator guidValidator;

	/**
	 * versionId has no validator here either; overlay does not set it and stores the imported
	 * version in originalVersionId instead.
	 */
	protected TWUUID versionId;

	protected Timestamp lastModified;
	protected transient DatePropertyValidator lastModifiedValidator;

	protected ID<POType.User> lastModifiedByUserId;
	protected transient BigDecimalPropertyValidator lastModifiedByUserIdValidator;

	/**
	 * Package-private, not among getPropertyNames, and its setter fires no change, so it is never
	 * tracked as modified.
	 */
	TWUUID versionSummaryId;

	/**
	 * Filled by overlay from the imported TAG_VERSION_ID; its setter fires no change.
	 */
	protected TWUUID originalVersionId;
	/**
	 * Created lazily by setPropertyModified; while null, isPropertyModified returns false for
	 * every property.
	 */
	protected Set<String> changedProperties;

	/**
	 * Leaves parent null, so getParentId falls back to the stored reportDatasourceId.
	 */
	public ReportDatasourceLayoutLinkAutoGen()
	{
		super();
	}

	/**
	 * remove dereferences parent with no null check, so removing a link that has no parent throws
	 * NullPointerException.
	 */
	protected ReportDatasource parent;

	/**
	 * this() runs the field initializers first, so guid already has a value before setParent fires
	 * its change for reportDatasourceId.
	 */
	public ReportDatasourceLayoutLinkAutoGen(ReportDatasource parent)
	{
		this();
		setParent(parent);
	}

	public ReportDatasource getParent()
	{
		return this.parent;
	}

	/**
	 * Even with a null parent the id change is recorded: old and new are both null, and
	 * firePropertyChange only skips values that are non-null and equal.
	 */
	public void setParent(ReportDatasource parent)
	{
		this.parent = parent;
		this.setReportDatasourceId(parent == null ? null : parent.getId());
	}

	/**
	 * Returns the parent's ID, or the stored reportDatasourceId when no parent is set.
	 */
	public ID<POType.ReportDatasource> getParentId()
	{
		return this.parent == null ? getReportDatasourceId() : parent.getId();
	}

	/**
	 * Delegates to the link id field, so setId and setReportDatasourceLayoutLinkId change the same
	 * value and fire the same property change.
	 */
	@Override
	public ID<POType.ReportDatasourceLayoutLink> getId()
	{
		return getReportDatasourceLayoutLinkId();
	}

	public void setId(ID<POType.ReportDatasourceLayoutLink> newValue)
	{
		setReportDatasourceLayoutLinkId(newValue);
	}

	@Override
	public void validate(Collection<ValidationError> validationErrors)
	{
		super.validate(validationErrors);
	}

	@Override
	public void setVersioningContext(VersioningContext context)
	{
		super.setVersioningContext(context);
	}

	public final POType getPOType()
	{
		return POType.ReportDatasourceLayoutLink;
	}

	/**
	 * These accessors and the original* ones below assign directly without firePropertyChange, so
	 * none of them shows up in isPropertyModified.
	 */
	public final TWUUID getVersionSummaryId()
	{
		return versionSummaryId;
	}

	public final void setVersionSummaryId(TWUUID versionSummaryId)
	{
		this.versionSummaryId = versionSummaryId;
	}

	public TWUUID getOriginalVersionId()
	{
		return originalVersionId;
	}

	public void setOriginalVersionId(TWUUID originalVersionId)
	{
		this.originalVersionId = originalVersionId;
	}

	public String getOriginalLastModifiedByUser()
	{
		return originalLastModifiedByUser;
	}

	public void setOriginalLastModifiedByUser(String originalLastModifiedByUser)
	{
		this.originalLastModifiedByUser = originalLastModifiedByUser;
	}

	public Timestamp getOriginalLastModified()
	{
		return originalLastModified;
	}

	public void setOriginalLastModified(Timestamp orignalLastModified)
	{
		this.originalLastModified = orignalLastModified;
	}

	/**
	 * location is joined to "layoutRef" with no separator, so the caller supplies any delimiter:
	 * location "links/" gives "links/layoutRef"; a null layoutRef adds nothing to the list.
	 */
	public void internalFindDependencies(ID sourceId, String location, List<PODependency> dependencies)
	{
		if(layoutRef != null)
		{
			PODependency dependency = new PODependency(sourceId, location + PROPERTY_LAYOUT_REF, layoutRef);
			dependencies.add(dependency);
		}
	}

	/**
	 * Uses the current layoutRef as the map key; when the map has an entry for it, the mapped
	 * reference is cast to a layout reference and stored through setLayoutRef, which fires a
	 * change. Returns true only when that replacement happened.
	 */
	public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates)
	{
		boolean updated = false;
		if(layoutRef != null)
		{
			Reference key = layoutRef;
			if(dependencyUpdates.containsKey(key))
			{
				setLayoutRef(POType.Layout.cast(dependencyUpdates.get(key)));
				updated = true;
			}
		}
		return updated;
	}

	/**
	 * Each branch builds its validator once, caches it in the transient field and returns the same
	 * instance afterwards; string limits differ per field: name 64, label 255, defaultValue 1024,
	 * guid 128, originalLastModifiedByUser 50. A null propertyName throws NullPointerException
	 * from equals.
	 */
	@Override
	public TWPropertyValidator getPropertyValidator(String propertyName)
	{
		if(propertyName.equals(PROPERTY_REPORT_DATASOURCE_LAYOUT_LINK_ID)) 
		{			
			if(reportDatasourceLayoutLinkIdValidator == null)
			{
				reportDatasourceLayoutLinkIdValidator = new BigDecimalPropertyValidator();
				reportDatasourceLayoutLinkIdValidator.setPropertyName(propertyName);
				reportDatasourceLayoutLinkIdValidator.setModelObject(this);
			}			
			return reportDatasourceLayoutLinkIdValidator;
		}
		if(propertyName.equals(PROPERTY_REPORT_DATASOURCE_ID)) 
		{			
			if(reportDatasourceIdValidator == null)
			{
				reportDatasourceIdValidator = new BigDecimalPropertyValidator();
				reportDatasourceIdValidator.setPropertyName(propertyName);
				reportDatasourceIdValidator.setModelObject(this);
			}			
			return reportDatasourceIdValidator;
		}
		if(propertyName.equals(PROPERTY_SEQ)) 
		{			
			if(seqValidator == null)
			{
				seqValidator = new BigDecimalPropertyValidator();
				seqValidator.setPropertyName(propertyName);
				seqValidator.setModelObject(this);
			}			
			return seqValidator;
		}
		if(propertyName.equals(PROPERTY_NAME)) 
		{			
			if(nameValidator == null)
			{
				nameValidator = new StringPropertyValidator();
				nameValidator.setPropertyName(propertyName);
				nameValidator.setModelObject(this);
				nameValidator.setLength(64);
			}			
			return nameValidator;
		}
		if(propertyName.equals(PROPERTY_LABEL)) 
		{			
			if(labelValidator == null)
			{
				labelValidator = new StringPropertyValidator();
				labelValidator.setPropertyName(propertyName);
				labelValidator.setModelObject(this);
				labelValidator.setLength(255);
			}			
			return labelValidator;
		}
		if(propertyName.equals(PROPERTY_DEFAULT_VALUE)) 
		{			
			if(defaultValueValidator == null)
			{
				defaultValueValidator = new StringPropertyValidator();
				defaultValueValidator.setPropertyName(propertyName);
				defaultValueValidator.setModelObject(this);
				defaultValueValidator.setLength(1024);
			}			
			return defaultValueValidator;
		}
		if(propertyName.equals(PROPERTY_GUID)) 
		{			
			if(guidValidator == null)
			{
				guidValidator = new StringPropertyValidator();
				guidValidator.setPropertyName(propertyName);
				guidValidator.setModelObject(this);
				guidValidator.setLength(128);
			}			
			return guidValidator;
		}
		if(propertyName.equals(PROPERTY_LAST_MODIFIED)) 
		{			
			if(lastModifiedValidator == null)
			{
				lastModifiedValidator = new DatePropertyValidator();
				lastModifiedValidator.setPropertyName(propertyName);
				lastModifiedValidator.setModelObject(this);
			}			
			return lastModifiedValidator;
		}
		if(propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID)) 
		{			
			if(lastModifiedByUserIdValidator == null)
			{
				lastModifiedByUserIdValidator = new BigDecimalPropertyValidator();
				lastModifiedByUserIdValidator.setPropertyName(propertyName);
				lastModifiedByUserIdValidator.setModelObject(this);
			}			
			return lastModifiedByUserIdValidator;
		}
		if(propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED)) 
		{			
			if(originalLastModifiedValidator == null)
			{
				originalLastModifiedValidator = new DatePropertyValidator();
				originalLastModifiedValidator.setPropertyName(propertyName);
				originalLastModifiedValidator.setModelObject(this);
			}			
			return originalLastModifiedValidator;
		}
		if(propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER)) 
		{			
			if(originalLastModifiedByUserValidator == null)
			{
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
	 * Adds thirteen names to whatever the superclass returns, including the two original* stamps
	 * but not originalVersionId or versionSummaryId.
	 */
	@Override
	public Collection<String> getPropertyNames()
	{
		Collection<String> result = super.getPropertyNames();
		result.add(PROPERTY_REPORT_DATASOURCE_LAYOUT_LINK_ID);
		result.add(PROPERTY_REPORT_DATASOURCE_ID);
		result.add(PROPERTY_SEQ);
		result.add(PROPERTY_LAYOUT_REF);
		result.add(PROPERTY_NAME);
		result.add(PROPERTY_LABEL);
		result.add(PROPERTY_DEFAULT_VALUE);
		result.add(PROPERTY_GUID);
		result.add(PROPERTY_VERSION_ID);
		result.add(PROPERTY_LAST_MODIFIED);
		result.add(PROPERTY_LAST_MODIFIED_BY_USER_ID);
		result.add(PROPERTY_ORIGINAL_LAST_MODIFIED);
		result.add(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER);
		return result;
	}

	/**
	 * Answers the same thirteen names as getPropertyNames and hands any other name to the
	 * superclass.
	 */
	@Override
	public Object getPropertyValue(String propertyName)
	{
		if(propertyName.equals(PROPERTY_REPORT_DATASOURCE_LAYOUT_LINK_ID)) return reportDatasourceLayoutLinkId;
		if(propertyName.equals(PROPERTY_REPORT_DATASOURCE_ID)) return reportDatasourceId;
		if(propertyName.equals(PROPERTY_SEQ)) return seq;
		if(propertyName.equals(PROPERTY_LAYOUT_REF)) return layoutRef;
		if(propertyName.equals(PROPERTY_NAME)) return name;
		if(propertyName.equals(PROPERTY_LABEL)) return label;
		if(propertyName.equals(PROPERTY_DEFAULT_VALUE)) return defaultValue;
		if(propertyName.equals(PROPERTY_GUID)) return guid;
		if(propertyName.equals(PROPERTY_VERSION_ID)) return versionId;
		if(propertyName.equals(PROPERTY_LAST_MODIFIED)) return lastModified;
		if(propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID)) return lastModifiedByUserId;
		if(propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED)) return originalLastModified;
		if(propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER)) return originalLastModifiedByUser;
		return super.getPropertyValue(propertyName);
	}

	/**
	 * Values are cast without checks: a wrong class for seq, name, label, defaultValue, guid,
	 * versionId or a timestamp throws ClassCastException, while the ID and Reference casts are
	 * erased and do not check the type argument. Handled names return true; others return the
	 * superclass's answer.
	 */
	@Override
	public boolean setPropertyValue(String propertyName, Object propertyValue)
	{
		if(propertyName.equals(PROPERTY_REPORT_DATASOURCE_LAYOUT_LINK_ID)) 
		{
			setReportDatasourceLayoutLinkId((ID<POType.ReportDatasourceLayoutLink>) propertyValue);
			return true;
		}
		if(propertyName.equals(PROPERTY_REPORT_DATASOURCE_ID)) 
		{
			setReportDatasourceId((ID<POType.ReportDatasource>) propertyValue);
			return true;
		}
		if(propertyName.equals(PROPERTY_SEQ)) 
		{
			setSeq((BigDecimal) propertyValue);
			return true;
		}
		if(propertyName.equals(PROPERTY_LAYOUT_REF)) 
		{
			setLayoutRef((Reference<POType.Layout>) propertyValue);
			return true;
		}
		if(propertyName.equals(PROPERTY_NAME)) 
		{
			setName((String) propertyValue);
			return true;
		}
		if(propertyName.equals(PROPERTY_LABEL)) 
		{
			setLabel((String) propertyValue);
			return true;
		}
		if(propertyName.equals(PROPERTY_DEFAULT_VALUE)) 
		{
			setDefaultValue((String) propertyValue);
			return true;
		}
		if(propertyName.equals(PROPERTY_GUID)) 
		{
			setGuid((String) propertyValue);
			return true;
		}
		if(propertyName.equals(PROPERTY_VERSION_ID)) 
		{
			setVersionId((TWUUID) propertyValue);
			return true;
		}
		if(propertyName.equals(PROPERTY_LAST_MODIFIED)) 
		{
			setLastModified((Timestamp) propertyValue);
			return true;
		}
		if(propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID)) 
		{
			setLastModifiedByUserId((ID<POType.User>) propertyValue);
			return true;
		}
		if(propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED)) 
		{
			setOriginalLastModified((Timestamp) propertyValue);
			return true;
		}
		if(propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER)) 
		{
			setOriginalLastModifiedByUser((String) propertyValue);
			return true;
		}
		return super.setPropertyValue(propertyName, propertyValue);
	}

	/**
	 * Replaces the set with a new empty one, so every property reads as unmodified until the next
	 * recorded change.
	 */
	@Override
	public void clearLocalModificationState()
	{
		super.clearLocalModificationState();
		changedProperties = CollectionsFactory.newHashSet();
	}

	/**
	 * The superclass is told of every change, even an equal one; only the local mark is skipped.
	 * Example: name "a" set to "a" is not marked, "a" set to "b" is marked, and null set to null
	 * is marked because the equality check needs both values non-null.
	 */
	@Override
	protected void firePropertyChange(String propName, Object oldValue, Object newValue)
	{
		super.firePropertyChange(propName, oldValue, newValue);
		if( oldValue != null && newValue != null && oldValue.equals(newValue) )
			return; 

		setPropertyModified(propName, true);
	}

	/**
	 * Nothing in this class calls this with false, so once marked a property stays marked until
	 * clearLocalModificationState.
	 */
	protected void setPropertyModified(String property, boolean modified)
	{
		if(changedProperties == null) changedProperties = CollectionsFactory.newHashSet();
		if(modified) changedProperties.add(property);
		else changedProperties.remove(property);
	}

	/**
	 * Whether the property has been changed since the modification state was last cleared.
	 */
	public boolean isPropertyModified(String property)
	{
		return changedProperties != null && changedProperties.contains(property);
	}

	/**
	 * Pass-through to the superclass; this class adds nothing for record state changes.
	 */
	@Override
	public void setRecordStateRecursively(int newState)
	{
		super.setRecordStateRecursively(newState);
	}

	/**
	 * A link still in the new state is only unlisted from its parent; otherwise its state is set
	 * to removed before the parent's remove call runs, so that call sees the removed state.
	 */
	@Override
	public void remove()
	{
		if(getRecordState() == RECORD_STATE_NEW)
			parent.unlistReportDatasourceLayoutLink((ReportDatasourceLayoutLink) this);
		else {
			setRecordState(RECORD_STATE_REMOVED);
			parent.removeReportDatasourceLayoutLink((ReportDatasourceLayoutLink) this);
		}
	}

	/**
	 * When there is a parent, its current id is copied into reportDatasourceId and the record is
	 * marked up to date; with no parent the record state is left as the superclass set it.
	 */
	@Override
	public void syncWithServer(Map updates)
	{
		super.syncWithServer(updates);     
		
		if(parent != null)
		{
			setReportDatasourceId(parent.getId());
			setRecordState(RECORD_STATE_UP_TO_DATE);
		}
	}

	public ID<POType.ReportDatasourceLayoutLink> getReportDatasourceLayoutLinkId()
	{
		return reportDatasourceLayoutLinkId;
	}

	/**
	 * Each setter follows the same pattern: keep the old value, assign the new one, then fire the
	 * change with both, which drives change tracking.
	 */
	public void setReportDatasourceLayoutLinkId(ID<POType.ReportDatasourceLayoutLink> newValue)
	{
		ID oldValue = this.reportDatasourceLayoutLinkId;
		this.reportDatasourceLayoutLinkId = newValue;
		firePropertyChange(PROPERTY_REPORT_DATASOURCE_LAYOUT_LINK_ID, oldValue, newValue);
	}

	public ID<POType.ReportDatasource> getReportDatasourceId()
	{
		return reportDatasourceId;
	}

	public void setReportDatasourceId(ID<POType.ReportDatasource> newValue)
	{
		ID oldValue = this.reportDatasourceId;
		this.reportDatasourceId = newValue;
		firePropertyChange(PROPERTY_REPORT_DATASOURCE_ID, oldValue, newValue);
	}

	public BigDecimal getSeq()
	{
		return seq;
	}

	public void setSeq(BigDecimal newValue)
	{
		BigDecimal oldValue = this.seq;
		this.seq = newValue;
		firePropertyChange(PROPERTY_SEQ, oldValue, newValue);
	}

	public Reference<POType.Layout> getLayoutRef()
	{
		return layoutRef;
	}

	public void setLayoutRef(Reference<POType.Layout> newValue)
	{
		Reference oldValue = this.layoutRef;
		this.layoutRef = newValue;
		firePropertyChange(PROPERTY_LAYOUT_REF, oldValue, newValue);
	}

	public String getName()
	{
		return name;
	}

	public void setName(String newValue)
	{
		String oldValue = this.name;
		this.name = newValue;
		firePropertyChange(PROPERTY_NAME, oldValue, newValue);
	}

	public String getLabel()
	{
		return label;
	}

	public void setLabel(String newValue)
	{
		String oldValue = this.label;
		this.label = newValue;
		firePropertyChange(PROPERTY_LABEL, oldValue, newValue);
	}

	public String getDefaultValue()
	{
		return defaultValue;
	}

	public void setDefaultValue(String newValue)
	{
		String oldValue = this.defaultValue;
		this.defaultValue = newValue;
		firePropertyChange(PROPERTY_DEFAULT_VALUE, oldValue, newValue);
	}

	public String getGuid()
	{
		return guid;
	}

	public void setGuid(String newValue)
	{
		String oldValue = this.guid;
		this.guid = newValue;
		firePropertyChange(PROPERTY_GUID, oldValue, newValue);
	}

	public TWUUID getVersionId()
	{
		return versionId;
	}

	public void setVersionId(TWUUID newValue)
	{
		TWUUID oldValue = this.versionId;
		this.versionId = newValue;
		firePropertyChange(PROPERTY_VERSION_ID, oldValue, newValue);
	}

	public Timestamp getLastModified()
	{
		return lastModified;
	}

	public void setLastModified(Timestamp newValue)
	{
		Timestamp oldValue = this.lastModified;
		this.lastModified = newValue;
		firePropertyChange(PROPERTY_LAST_MODIFIED, oldValue, newValue);
	}

	public ID<POType.User> getLastModifiedByUserId()
	{
		return lastModifiedByUserId;
	}

	public void setLastModifiedByUserId(ID<POType.User> newValue)
	{
		ID oldValue = this.lastModifiedByUserId;
		this.lastModifiedByUserId = newValue;
		firePropertyChange(PROPERTY_LAST_MODIFIED_BY_USER_ID, oldValue, newValue);
	}

	/**
	 * Writes eleven elements in a fixed order, using the original* stamps rather than lastModified
	 * and lastModifiedByUserId, which are not written; any exception is rethrown through
	 * ExportImportException.asExportImportException.
	 */
	public void export(org.jdom.Element element, ExportImportContext exportImportContext) throws com.alvilin.expimp.ExportImportException
	{
		try
		{
			element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED, getOriginalLastModified()));
			element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED_BY_USER, getOriginalLastModifiedByUser()));
			element.addContent(ExportImportUtil.exportToElement(TAG_REPORT_DATASOURCE_LAYOUT_LINK_ID, getReportDatasourceLayoutLinkId()));
			element.addContent(ExportImportUtil.exportToElement(TAG_REPORT_DATASOURCE_ID, getReportDatasourceId()));
			element.addContent(ExportImportUtil.exportToElement(TAG_SEQ, getSeq()));
			element.addContent(ExportImportUtil.exportToElement(TAG_LAYOUT_REF, getLayoutRef()));
			element.addContent(ExportImportUtil.exportToElement(TAG_NAME, getName()));
			element.addContent(ExportImportUtil.exportToElement(TAG_LABEL, getLabel()));
			element.addContent(ExportImportUtil.exportToElement(TAG_DEFAULT_VALUE, getDefaultValue()));
			element.addContent(ExportImportUtil.exportToElement(TAG_GUID, getGuid()));
			element.addContent(ExportImportUtil.exportToElement(TAG_VERSION_ID, getVersionId()));
		}
		catch (Exception e)
		{
			throw ExportImportException.asExportImportException(e);
		}
	}

	/**
	 * The imported version and stamps go into originalVersionId and the original* fields, while
	 * versionId, lastModified, lastModifiedByUserId and reportDatasourceId are left untouched, so
	 * the parent link survives an overlay.
	 */
	public void overlay(org.jdom.Element element, ExportImportContext exportImportContext) throws com.alvilin.expimp.ExportImportException
	{
		try
		{
			setOriginalVersionId(ExportImportUtil.getTWUUID(element, TAG_VERSION_ID));
			setOriginalLastModified(ExportImportUtil.getTimestamp(element, TAG_LAST_MODIFIED));
			setOriginalLastModifiedByUser(ExportImportUtil.getString(element, TAG_LAST_MODIFIED_BY_USER));
			{
				// The link id is replaced only when the element yields a non-null id, so an
				// element without one keeps the existing id.
				ID<POType.ReportDatasourceLayoutLink> subPOId = ExportImportUtil.getID(POType.ReportDatasourceLayoutLink, element, TAG_REPORT_DATASOURCE_LAYOUT_LINK_ID);
				if (subPOId != null)
					setReportDatasourceLayoutLinkId(subPOId);
			}
			// These fields are assigned whatever the helpers return, with no presence check, so
			// they overwrite the current values.
			setSeq(ExportImportUtil.getBigDecimal(element, TAG_SEQ));
			setLayoutRef(ExportImportUtil.getReference(POType.Layout, ExportImportUtil.getChildElement(element, TAG_LAYOUT_REF)));
			setName(ExportImportUtil.getString(element, TAG_NAME));
			setLabel(ExportImportUtil.getString(element, TAG_LABEL));
			setDefaultValue(ExportImportUtil.getString(element, TAG_DEFAULT_VALUE));
			// A missing guid child produces a fresh UUID instead of keeping the current guid; a
			// present child is read as a string.
			if (element.getChild(TAG_GUID) == null)
				setGuid(TWUUID.newUUID().toString());
			else setGuid(ExportImportUtil.getString(element, TAG_GUID));
		}
		catch (Exception e)
		{
			throw ExportImportException.asExportImportException(e);
		}
	}

	/**
	 * Each entry pairs a property with its modified flag, for example "seq(true) = 3"; the
	 * original* fields are left out, and the superclass text comes last.
	 */
	@Override
	public String toString()
	{
		StringBuilder buf = new StringBuilder();
		buf.append(PROPERTY_REPORT_DATASOURCE_LAYOUT_LINK_ID + "(" + isPropertyModified(PROPERTY_REPORT_DATASOURCE_LAYOUT_LINK_ID) + ") = " + reportDatasourceLayoutLinkId);
		buf.append(", " + PROPERTY_REPORT_DATASOURCE_ID + "(" + isPropertyModified(PROPERTY_REPORT_DATASOURCE_ID) + ") = " + reportDatasourceId);
		buf.append(", " + PROPERTY_SEQ + "(" + isPropertyModified(PROPERTY_SEQ) + ") = " + seq);
		buf.append(", " + PROPERTY_LAYOUT_REF + "(" + isPropertyModified(PROPERTY_LAYOUT_REF) + ") = " + layoutRef);
		buf.append(", " + PROPERTY_NAME + "(" + isPropertyModified(PROPERTY_NAME) + ") = " + name);
		buf.append(", " + PROPERTY_LABEL + "(" + isPropertyModified(PROPERTY_LABEL) + ") = " + label);
		buf.append(", " + PROPERTY_DEFAULT_VALUE + "(" + isPropertyModified(PROPERTY_DEFAULT_VALUE) + ") = " + defaultValue);
		buf.append(", " + PROPERTY_GUID + "(" + isPropertyModified(PROPERTY_GUID) + ") = " + guid);
		buf.append(", " + PROPERTY_VERSION_ID + "(" + isPropertyModified(PROPERTY_VERSION_ID) + ") = " + versionId);
		buf.append(", " + PROPERTY_LAST_MODIFIED + "(" + isPropertyModified(PROPERTY_LAST_MODIFIED) + ") = " + lastModified);
		buf.append(", " + PROPERTY_LAST_MODIFIED_BY_USER_ID + "(" + isPropertyModified(PROPERTY_LAST_MODIFIED_BY_USER_ID) + ") = " + lastModifiedByUserId);
		buf.append(", " + super.toString());
		return buf.toString();
	}

	/**
	 * Unlike export, element names are the PROPERTY_* keys and the values are the current fields,
	 * including lastModified and lastModifiedByUserId.
	 */
	@Override
	public void toXML(Element root)
	{
		root.addContent(createElementWithContent(PROPERTY_REPORT_DATASOURCE_LAYOUT_LINK_ID, reportDatasourceLayoutLinkId));
		root.addContent(createElementWithContent(PROPERTY_REPORT_DATASOURCE_ID, reportDatasourceId));
		root.addContent(createElementWithContent(PROPERTY_SEQ, seq));
		root.addContent(createElementWithContent(PROPERTY_LAYOUT_REF, layoutRef));
		root.addContent(createElementWithContent(PROPERTY_NAME, name));
		root.addContent(createElementWithContent(PROPERTY_LABEL, label));
		root.addContent(createElementWithContent(PROPERTY_DEFAULT_VALUE, defaultValue));
		root.addContent(createElementWithContent(PROPERTY_GUID, guid));
		root.addContent(createElementWithContent(PROPERTY_VERSION_ID, versionId));
		root.addContent(createElementWithContent(PROPERTY_LAST_MODIFIED, lastModified));
		root.addContent(createElementWithContent(PROPERTY_LAST_MODIFIED_BY_USER_ID, lastModifiedByUserId));
		super.toXML(root);
	}

	/**
	 * Copies the content fields, versionId and the last-modified stamps, but not the link id or
	 * reportDatasourceId. The copy gets a new guid and the new record state, and its values are
	 * set through setters, so change tracking sees them.
	 */
	public AbstractPO clonePO() throws AlraNoException
	{
		ReportDatasourceLayoutLink cloning = new ReportDatasourceLayoutLink(null);
		cloning.setVersioningContext(getVersioningContext());
		cloning.setSeq(seq);
		cloning.setLayoutRef(layoutRef);
		cloning.setName(name);
		cloning.setLabel(label);
		cloning.setDefaultValue(defaultValue);
		cloning.setGuid(TWUUID.newUUID().toString());
		cloning.setVersionId(versionId);
		cloning.setLastModified(lastModified);
		cloning.setLastModifiedByUserId(lastModifiedByUserId);
		cloning.setRecordState(RECORD_STATE_NEW);
		return cloning;
	}

	/**
	 * Exposes getParentId as a function value, so it returns the parent's id when a parent is set
	 * and the stored reportDatasourceId otherwise.
	 */
	public static final UnaryFunction<ReportDatasourceLayoutLinkAutoGen, ID<POType.ReportDatasource>, RuntimeException> getParentIdFunction = new UnaryFunction<ReportDatasourceLayoutLinkAutoGen, ID<POType.ReportDatasource>, RuntimeException>()
	{
		public ID<POType.ReportDatasource> execute(ReportDatasourceLayoutLinkAutoGen po)
		{
			return po.getParentId();
		}
	};
}
