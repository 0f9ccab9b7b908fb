/*
 * Holds one report chart as a persisted object: its ids, a layout reference, a data string, name,
 * description, guid, version and modification stamps, all reachable through typed getters and
 * setters and through a name-keyed property API. The typed setters for these fields call
 * firePropertyChange, which records each changed property name in changedProperties so
 * isPropertyModified and toString can report it. A Report parent, when set, supplies reportId and
 * receives this chart on remove. Dependencies on the layout and on managed-asset links inside the
 * description are listed and rewritten here. export and overlay move values to and from a JDOM
 * element, with overlay putting the element's version and stamps into the original* fields rather
 * than the current ones.
 */
package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.templates.UnaryFunction;
import com.alvilin.client.LocaleUtils;
import com.alvilin.client.persistence.Report;
import com.alvilin.client.persistence.ReportChart;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.AttachmentReference;
import com.alvilin.client.persistence.common.DependencyPath;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.LibraryNLS;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.mixin.DescribedPO;
import com.alvilin.client.persistence.common.mixin.LocalizablePO;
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
import com.alvilin.utility.richtext.DescriptionDependencyResolver;
import com.alvilin.utility.richtext.RichTextFormatter;
import com.alvilin.utility.richtext.RichTextFormatterFactory;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

/**
 * remove and clonePO cast to and build ReportChart, so instances are expected to be ReportChart
 * objects.
 */
public abstract class ReportChartAutoGen extends AbstractPO<POType.ReportChart> implements Serializable, ModificationAwarePO, NamedPO, DescribedPO, VersionedPO, POWithGUID, LocalizablePO {

	// Properties
	public static final String PROPERTY_REPORT_CHART_ID = "reportChartId";
	/**
	 * These names are the keys for getPropertyValue, setPropertyValue, getPropertyValidator and
	 * changedProperties, and toXML also uses them as element names.
	 */
	public static final String PROPERTY_REPORT_ID = "reportId";
	public static final String PROPERTY_LAYOUT_REF = "layoutRef";
	public static final String PROPERTY_DATA = "data";
	public static final String PROPERTY_NAME = "name";
	public static final String PROPERTY_DESCRIPTION = "description";
	public static final String PROPERTY_GUID = "guid";
	public static final String PROPERTY_VERSION_ID = "versionId";
	public static final String PROPERTY_LAST_MODIFIED = "lastModified";
	public static final String PROPERTY_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";
	/**
	 * The three original* names have no tag of their own: overlay fills those fields from the
	 * versionId, lastModified and lastModifiedBy elements, and export writes the original stamps
	 * back under the lastModified and lastModifiedBy tags.
	 */
	public static final String PROPERTY_ORIGINAL_VERSION_ID = "originalVersionId";
	public static final String PROPERTY_ORIGINAL_LAST_MODIFIED = "originalLastModified";
	public static final String PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER = "originalLastModifiedByUser";

	// XML Tags
	public static final String TAG_LAST_MODIFIED_BY_USER = "lastModifiedBy";
	/**
	 * Tags reuse the property names, except TAG_LAST_MODIFIED_BY_USER, which is a different string
	 * from TAG_LAST_MODIFIED_BY_USER_ID.
	 */
	public static final String TAG_REPORT_CHART_ID = PROPERTY_REPORT_CHART_ID;
	public static final String TAG_REPORT_ID = PROPERTY_REPORT_ID;
	public static final String TAG_LAYOUT_REF = PROPERTY_LAYOUT_REF;
	public static final String TAG_DATA = PROPERTY_DATA;
	/**
	 * export writes the name as an attribute of the element, not as a child element.
	 */
	public static final String ATTR_NAME = PROPERTY_NAME;
	public static final String TAG_NAME = PROPERTY_NAME;
	public static final String TAG_DESCRIPTION = PROPERTY_DESCRIPTION;
	public static final String TAG_GUID = PROPERTY_GUID;
	public static final String TAG_VERSION_ID = PROPERTY_VERSION_ID;
	public static final String TAG_LAST_MODIFIED = PROPERTY_LAST_MODIFIED;
	public static final String TAG_LAST_MODIFIED_BY_USER_ID = PROPERTY_LAST_MODIFIED_BY_USER_ID;

    // Properties
	protected String originalLastModifiedByUser;
	/**
	 * Validators are transient and created lazily by getPropertyValidator, so after
	 * deserialization they start as null and are rebuilt on the next request.
	 */
	protected transient StringPropertyValidator originalLastModifiedByUserValidator;
	protected Timestamp originalLastModified;
	protected transient DatePropertyValidator originalLastModifiedValidator;
	protected ID<POType.ReportChart> reportChartId;
	protected transient BigDecimalPropertyValidator reportChartIdValidator;
	protected ID<POType.Report> reportId;
	protected Reference<POType.Layout> layoutRef;
	protected String data;
	protected transient StringPropertyValidator dataValidator;
	protected String name;
	protected transient StringPropertyValidator nameValidator;
	protected String description;
	protected transient StringPropertyValidator descriptionValidator;
	/**
	 * Every new instance gets a fresh guid; overlay and clonePO may replace it.
	 */
	protected String guid = TWUUID.newUUID().toString();
	protected transient StringPropertyValidator guidValidator;
	protected TWUUID versionId;
	protected Timestamp lastModified;
	protected transient DatePropertyValidator lastModifiedValidator;
	protected ID<POType.User> lastModifiedByUserId;
	protected transient BigDecimalPropertyValidator lastModifiedByUserIdValidator;
	/**
	 * Package-private and set without firePropertyChange, so changes here never show up in
	 * changedProperties.
	 */
	TWUUID versionSummaryId;
	protected TWUUID originalVersionId;
	/**
	 * Stays null until the first recorded change or clearLocalModificationState;
	 * isPropertyModified treats null as no changes.
	 */
	protected Set<String> changedProperties;

	/**
	 * When set, getParentId prefers this object's id over the stored reportId.
	 */
	protected Report parent;
	/**
	 * Shared function object that maps a chart to getParentId, for callers that group or index
	 * charts by report.
	 */
	public static final UnaryFunction<ReportChartAutoGen, ID<POType.Report>, RuntimeException> getParentIdFunction = new UnaryFunction<ReportChartAutoGen, ID<POType.Report>, RuntimeException>() {
		public ID<POType.Report> execute(ReportChartAutoGen po) {
			return po.getParentId();
		}
	};

	public ReportChartAutoGen() {}

	/**
	 * Goes through setParent, so reportId is filled from the parent and a reportId change is
	 * recorded.
	 */
	public ReportChartAutoGen(Report parent) {
		this();
		setParent(parent);
	}

	public Report getParent() {
		return parent;
	}

	/**
	 * Keeps reportId in step with the parent; a null parent clears reportId, and that still counts
	 * as a modification (see firePropertyChange).
	 */
	public void setParent(Report parent) {
		this.parent = parent;
		setReportId(parent == null ? null : parent.getId());
	}

	/**
	 * Falls back to the stored reportId when no parent object is attached, for example after the
	 * chart was loaded on its own.
	 */
	public ID<POType.Report> getParentId() {
		return parent == null ? getReportId() : parent.getId();
	}

	public ID<POType.ReportChart> getId() {
		return getReportChartId();
	}

	public void setId(ID<POType.ReportChart> newValue) {
		setReportChartId(newValue);
	}

	public void validate(Collection<ValidationError> validationErrors) {
		super.validate(validationErrors);
	}

	public void setVersioningContext(VersioningContext context) {
		super.setVersioningContext(context);
	}

	/**
	 * export uses this HTML rendering of the stored description.
	 */
	public String getRichDescription() {
		return getDescription(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.HTML));
	}

	public String getDescription(RichTextFormatter formatter) {
		return formatter.format(description);
	}

	public final POType getPOType() {
		return POType.ReportChart;
	}

	public final TWUUID getVersionSummaryId() {
		return versionSummaryId;
	}

	public final void setVersionSummaryId(TWUUID versionSummaryId) {
		this.versionSummaryId = versionSummaryId;
	}

	/**
	 * @return the originalVersionId
	 */
	public TWUUID getOriginalVersionId() {
		return originalVersionId;
	}

	/**
	 * @param originalVersionId the originalVersionId to set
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

	public void setOriginalLastModified(Timestamp orignalLastModified) {
		this.originalLastModified = orignalLastModified;
	}

	@SuppressWarnings("unchecked")
	public void internalFindDependencies(ID sourceId, String location, List<PODependency> dependencies) {
		if (layoutRef != null) {
			PODependency dependency = new PODependency(sourceId, location + TAG_LAYOUT_REF, layoutRef);
			dependencies.add(dependency);
		}
		// Handle any managed asset links in the description
		String currentDescription = description;
		// A null or empty result from the resolver adds no attachment dependencies.
		Map<ID<POType.ManagedAsset>, ID<POType.Branch>> attachments = DescriptionDependencyResolver.resolve(currentDescription);
		if ((attachments != null) && (attachments.size() > 0)) {
			for (ID<POType.ManagedAsset> assetId : attachments.keySet()) {
				ID<POType.Branch> targetId = attachments.get(assetId);
				AttachmentReference reference;
				if (targetId != null) {
					reference = new AttachmentReference(DependencyPath.EMPTY_PATH, assetId, targetId);
				} else {
					reference = new AttachmentReference(DependencyPath.EMPTY_PATH, assetId);
				}
				String newLocation = "managedAsset:" + ID.toExternalString(assetId) + "/attachmentRef";
				PODependency dependency = new PODependency(sourceId, newLocation, (Reference) (Object) reference);
				dependencies.add(dependency);
			}
		}
	}

	@SuppressWarnings("unchecked")
	public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
		boolean changed = false;
		if (layoutRef != null) {
			Reference key = layoutRef;
			if (dependencyUpdates.containsKey(key)) {
				setLayoutRef(POType.Layout.cast((Reference<POType.Layout>) dependencyUpdates.get(key)));
				changed = true;
			}
		}
		String currentDescription = description;
		String updatedDoc = currentDescription;
		Map<ID<POType.ManagedAsset>, ID<POType.Branch>> attachments = null;
		// Dependency updates for managed assets may also update managed asset links in the description
		Map<Reference, Reference> managedFileDependencyUpdates = new HashMap<Reference, Reference>();
		Set<Reference> keys = dependencyUpdates.keySet();
		for (Reference thisKey : keys) {
			// Keeps managed-asset keys whose mapped value is not the very same object; a mapping
			// to an equal but separate object still passes.
			if ((thisKey != null) && (POType.ManagedAsset.equals((thisKey).getType())) && (thisKey != dependencyUpdates.get(thisKey))) {
				managedFileDependencyUpdates.put(thisKey, dependencyUpdates.get(thisKey));
			}
		}
		if ((managedFileDependencyUpdates != null) && !managedFileDependencyUpdates.isEmpty()) {
			attachments = DescriptionDependencyResolver.resolve(currentDescription);
			if ((attachments != null) && !attachments.isEmpty()) {
				updatedDoc = DescriptionDependencyResolver.updateManagedAssetLinks(managedFileDependencyUpdates, currentDescription, this);
			}
		}
		// The description field is assigned directly, not through setDescription, so no property
		// change is recorded and no storage formatting is applied.
		if ((updatedDoc != null) && (!updatedDoc.equals(currentDescription))) {
			description = updatedDoc;
			changed = true;
		}
		return changed;
	}

	/**
	 * Builds each validator once and caches it in its transient field. Length limits are 64 for
	 * name, 4000 for description, 128 for guid and 50 for originalLastModifiedByUser. Names
	 * without a branch here, such as reportId, layoutRef and versionId, are passed on to the
	 * superclass.
	 */
	public TWPropertyValidator getPropertyValidator(String propertyName) {
		if (propertyName.equals(PROPERTY_REPORT_CHART_ID)) {
			if (reportChartIdValidator == null) {
				reportChartIdValidator = new BigDecimalPropertyValidator();
				reportChartIdValidator.setPropertyName(propertyName);
				reportChartIdValidator.setModelObject(this);
			}
			return reportChartIdValidator;
		}
		if (propertyName.equals(PROPERTY_DATA)) {
			if (dataValidator == null) {
				dataValidator = new StringPropertyValidator();
				dataValidator.setPropertyName(propertyName);
				dataValidator.setModelObject(this);
			}
			return dataValidator;
		}
		if (propertyName.equals(PROPERTY_NAME)) {
			if (nameValidator == null) {
				nameValidator = new StringPropertyValidator();
				nameValidator.setPropertyName(propertyName);
				nameValidator.setModelObject(this);
				nameValidator.setLength(64);
			}
			return nameValidator;
		}
		if (propertyName.equals(PROPERTY_DESCRIPTION)) {
			if (descriptionValidator == null) {
				descriptionValidator = new StringPropertyValidator();
				descriptionValidator.setPropertyName(propertyName);
				descriptionValidator.setModelObject(this);
				descriptionValidator.setLength(4000);
			}
			return descriptionValidator;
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
	 * Adds to the collection returned by the superclass, so that collection must accept additions.
	 */
	public Collection<String> getPropertyNames() {
		Collection<String> result = super.getPropertyNames();
		result.add(PROPERTY_REPORT_CHART_ID);
		result.add(PROPERTY_REPORT_ID);
		result.add(PROPERTY_LAYOUT_REF);
		result.add(PROPERTY_DATA);
		result.add(PROPERTY_NAME);
		result.add(PROPERTY_DESCRIPTION);
		result.add(PROPERTY_GUID);
		result.add(PROPERTY_VERSION_ID);
		result.add(PROPERTY_LAST_MODIFIED);
		result.add(PROPERTY_LAST_MODIFIED_BY_USER_ID);
		result.add(PROPERTY_ORIGINAL_LAST_MODIFIED);
		result.add(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER);
		return result;
	}

	/**
	 * Description is first looked up as a localized string in the current user's locale and falls
	 * back to the raw stored field only when that lookup returns null. Unknown names go to the
	 * superclass.
	 */
	public Object getPropertyValue(String propertyName) {
		if (propertyName.equals(PROPERTY_REPORT_CHART_ID)) {
			return reportChartId;
		}
		if (propertyName.equals(PROPERTY_REPORT_ID)) {
			return reportId;
		}
		if (propertyName.equals(PROPERTY_LAYOUT_REF)) {
			return layoutRef;
		}
		if (propertyName.equals(PROPERTY_DATA)) {
			return data;
		}
		if (propertyName.equals(PROPERTY_NAME)) {
			return name;
		}
		if (propertyName.equals(PROPERTY_DESCRIPTION)) {
			String descriptionNL = getPropertyValue(propertyName, LocaleUtils.getCurrentUserLocale());
			if (descriptionNL != null) {
				return descriptionNL;
			}
			return description;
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
	 * This method is a localization-aware get value message
	 */
	public String getPropertyValue(String propertyName, Locale locale){
		if (propertyName.equals(PROPERTY_DESCRIPTION)){
		return LibraryNLS.getString(ID.toExternalString(getId()) + ".description", locale);
		}

		return super.getPropertyValue(propertyName, locale);
	}

	/**
	 * Casts without checking, so a value of the wrong type throws ClassCastException. Handled
	 * names return true and go through the typed setters, so the change is recorded; other names
	 * return the superclass's answer.
	 */
	public boolean setPropertyValue(String propertyName, Object propertyValue) {
		if (propertyName.equals(PROPERTY_REPORT_CHART_ID)) {
			setReportChartId((ID<POType.ReportChart>)propertyValue);
			return true;
		}
		if (propertyName.equals(PROPERTY_REPORT_ID)) {
			setReportId((ID<POType.Report>)propertyValue);
			return true;
		}
		if (propertyName.equals(PROPERTY_LAYOUT_REF)) {
			setLayoutRef((Reference<POType.Layout>)propertyValue);
			return true;
		}
		if (propertyName.equals(PROPERTY_DATA)) {
			setData((String)propertyValue);
			return true;
		}
		if (propertyName.equals(PROPERTY_NAME)) {
			setName((String)propertyValue);
			return true;
		}
		if (propertyName.equals(PROPERTY_DESCRIPTION)) {
			setDescription((String)propertyValue);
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
	 * Resets the change set to empty, so every isPropertyModified call returns false until the
	 * next setter call.
	 */
	public void clearLocalModificationState() {
		super.clearLocalModificationState();
		changedProperties = CollectionsFactory.newHashSet();
	}

	@Override
	protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
		super.firePropertyChange(propName, oldValue, newValue);
		if (oldValue != null && newValue != null && oldValue.equals(newValue)) {
			return ;
		}
		setPropertyModified(propName, true);
	}

	/**
	 * Creates the set on first use, so it works before clearLocalModificationState has ever run.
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
	 * Needs a non-null parent. A chart still in the new state is only unlisted from the parent.
	 * Any other chart is marked removed before the parent is told, so the parent sees the removed
	 * state.
	 */
	public void remove() {
			if (getRecordState() == RECORD_STATE_NEW) {
		parent.unlistReportChart((ReportChart)this);
			} else {
		setRecordState(RECORD_STATE_REMOVED);
		parent.removeReportChart((ReportChart)this);
			}
	}

	@SuppressWarnings("unchecked")
	public void syncWithServer(Map updates) {
		super.syncWithServer(updates);
		if (parent != null) {
			setReportId(parent.getId());
			setRecordState(RECORD_STATE_UP_TO_DATE);
		}
	}

	public ID<POType.ReportChart> getReportChartId() {
		return reportChartId;
	}

	/**
	 * Like the other typed setters, this keeps the old value so firePropertyChange can compare old
	 * and new.
	 */
	public void setReportChartId(ID<POType.ReportChart> newValue) {
		ID<POType.ReportChart> oldValue = reportChartId;
		reportChartId = newValue;
		firePropertyChange(PROPERTY_REPORT_CHART_ID, oldValue, newValue);
	}

	public ID<POType.Report> getReportId() {
		return reportId;
	}

	public void setReportId(ID<POType.Report> newValue) {
		ID<POType.Report> oldValue = reportId;
		reportId = newValue;
		firePropertyChange(PROPERTY_REPORT_ID, oldValue, newValue);
	}

	public Reference<POType.Layout> getLayoutRef() {
		return layoutRef;
	}

	public void setLayoutRef(Reference<POType.Layout> newValue) {
		Reference<POType.Layout> oldValue = layoutRef;
		layoutRef = newValue;
		firePropertyChange(PROPERTY_LAYOUT_REF, oldValue, newValue);
	}

	public String getData() {
		return data;
	}

	public void setData(String newValue) {
		String oldValue = data;
		data = newValue;
		firePropertyChange(PROPERTY_DATA, oldValue, newValue);
	}

	public String getName() {
		return name;
	}

	public void setName(String newValue) {
		String oldValue = name;
		name = newValue;
		firePropertyChange(PROPERTY_NAME, oldValue, newValue);
	}

	/**
	 * Returns the description rendered as plain text; the raw stored form is available only
	 * through the field and toXML.
	 */
	public String getDescription() {
		return getDescription(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.PLAIN_TEXT));
	}

	/**
	 * Once the inherited loaded flag is set, input is converted to storage format before being
	 * kept; otherwise it is stored as given. The event carries the stored value, not the raw
	 * argument.
	 */
	public void setDescription(String newValue) {
		String oldValue = description;
		if (loaded) {
			description = RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.STORAGE).format(newValue);
		} else {
		description = newValue;
		}
		firePropertyChange(PROPERTY_DESCRIPTION, oldValue, description);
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
		ID<POType.User> oldValue = lastModifiedByUserId;
		lastModifiedByUserId = newValue;
		firePropertyChange(PROPERTY_LAST_MODIFIED_BY_USER_ID, oldValue, newValue);
	}


	/**
	 * Writes the original stamps, not the current lastModified and lastModifiedByUserId, under the
	 * lastModified and lastModifiedBy tags. The description is exported in HTML form. Any
	 * exception is rethrown as an ExportImportException.
	 */
	public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException{
		try {
			element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED, getOriginalLastModified()));
			element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED_BY_USER, getOriginalLastModifiedByUser()));
			element.addContent(ExportImportUtil.exportToElement(TAG_REPORT_CHART_ID, getReportChartId()));
			element.addContent(ExportImportUtil.exportToElement(TAG_REPORT_ID, getReportId()));
			element.addContent(ExportImportUtil.exportToElement(TAG_LAYOUT_REF, getLayoutRef()));
			element.addContent(ExportImportUtil.exportToElement(TAG_DATA, getData()));
			element.setAttribute(ATTR_NAME, getName());
			element.addContent(ExportImportUtil.exportToElement(TAG_DESCRIPTION, getRichDescription()));
			element.addContent(ExportImportUtil.exportToElement(TAG_GUID, getGuid()));
			element.addContent(ExportImportUtil.exportToElement(TAG_VERSION_ID, getVersionId()));
			} catch (Exception e){
				throw ExportImportException.asExportImportException(e);
			}
		}

	/**
	 * Reads the element's version and stamps into the original* fields, which do not fire change
	 * events. reportId is not read, so it keeps whatever the parent set. The other fields go
	 * through their setters and so are recorded as modified. Any exception is wrapped as an
	 * ExportImportException.
	 */
	public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException{
		try {
			setOriginalVersionId(ExportImportUtil.getTWUUID(element, TAG_VERSION_ID));
			setOriginalLastModified(ExportImportUtil.getTimestamp(element, TAG_LAST_MODIFIED));
			setOriginalLastModifiedByUser(ExportImportUtil.getString(element, TAG_LAST_MODIFIED_BY_USER));
			// The id is replaced only when the element carries one; otherwise the existing
			// reportChartId is kept.
			ID<POType.ReportChart> subPOId = ExportImportUtil.getID(POType.ReportChart, element, TAG_REPORT_CHART_ID);
			if (subPOId != null) {
				setReportChartId(subPOId);
			}
			setLayoutRef(ExportImportUtil.getReference(POType.Layout, ExportImportUtil.getChildElement(element, TAG_LAYOUT_REF)));
			setData(ExportImportUtil.getString(element, TAG_DATA));
			setName(ExportImportUtil.getString(element, TAG_NAME));
			setDescription(ExportImportUtil.getString(element, TAG_DESCRIPTION));
			// insert a guid if the element doesn't contain one
			if (element.getChild(TAG_GUID) == null) {
				setGuid(TWUUID.newUUID().toString());
			} else {
				setGuid(ExportImportUtil.getString(element, TAG_GUID));
			}
			} catch (Exception e){
				throw ExportImportException.asExportImportException(e);
			}
		}

	/**
	 * Prints each field with its modified flag, for example "name(true) = Sales", followed by the
	 * superclass's text.
	 */
	public String toString() {
		StringBuilder buf = new StringBuilder();
		buf.append("reportChartId(" + isPropertyModified(PROPERTY_REPORT_CHART_ID) + ") = " + reportChartId);
		buf.append(", reportId(" + isPropertyModified(PROPERTY_REPORT_ID) + ") = " + reportId);
		buf.append(", layoutRef(" + isPropertyModified(PROPERTY_LAYOUT_REF) + ") = " + layoutRef);
		buf.append(", data(" + isPropertyModified(PROPERTY_DATA) + ") = " + data);
		buf.append(", name(" + isPropertyModified(PROPERTY_NAME) + ") = " + name);
		buf.append(", description(" + isPropertyModified(PROPERTY_DESCRIPTION) + ") = " + description);
		buf.append(", guid(" + isPropertyModified(PROPERTY_GUID) + ") = " + guid);
		buf.append(", versionId(" + isPropertyModified(PROPERTY_VERSION_ID) + ") = " + versionId);
		buf.append(", lastModified(" + isPropertyModified(PROPERTY_LAST_MODIFIED) + ") = " + lastModified);
		buf.append(", lastModifiedByUserId(" + isPropertyModified(PROPERTY_LAST_MODIFIED_BY_USER_ID) + ") = " + lastModifiedByUserId);
		buf.append(", " + super.toString());
		return buf.toString();
	}

	/**
	 * Unlike export, this writes the raw stored description and the current lastModified and user
	 * id, each under its property name.
	 */
	public void toXML(Element root) {
		root.addContent(createElementWithContent(PROPERTY_REPORT_CHART_ID, reportChartId));
		root.addContent(createElementWithContent(PROPERTY_REPORT_ID, reportId));
		root.addContent(createElementWithContent(PROPERTY_LAYOUT_REF, layoutRef));
		root.addContent(createElementWithContent(PROPERTY_DATA, data));
		root.addContent(createElementWithContent(PROPERTY_NAME, name));
		root.addContent(createElementWithContent(PROPERTY_DESCRIPTION, description));
		root.addContent(createElementWithContent(PROPERTY_GUID, guid));
		root.addContent(createElementWithContent(PROPERTY_VERSION_ID, versionId));
		root.addContent(createElementWithContent(PROPERTY_LAST_MODIFIED, lastModified));
		root.addContent(createElementWithContent(PROPERTY_LAST_MODIFIED_BY_USER_ID, lastModifiedByUserId));
		super.toXML(root);
	}

	/**
	 * The copy has no parent, reportChartId or reportId, gets a fresh guid and is marked new, so
	 * it is saved as a separate chart. It shares the versioning context and passes the description
	 * through setDescription again.
	 */
	public AbstractPO clonePO() throws AlraNoException {
		ReportChart cloning = new ReportChart((Report)null);
		cloning.setVersioningContext(getVersioningContext());
		cloning.setLayoutRef(layoutRef);
		cloning.setData(data);
		cloning.setName(name);
		cloning.setDescription(description);
		cloning.setGuid(TWUUID.newUUID().toString());
		cloning.setVersionId(versionId);
		cloning.setLastModified(lastModified);
		cloning.setLastModifiedByUserId(lastModifiedByUserId);
		cloning.setRecordState(RECORD_STATE_NEW);
		return cloning;
	}
}
