/*
 * Defines the persistent state of a process label that belongs to a TWProcess: its own id, the
 * parent process id, a rich-text description, a free data string, a GUID, version and
 * last-modified values, and "original" version and modification values read from imported XML. The
 * main property setters funnel through firePropertyChange, which records changed property names in
 * changedProperties until clearLocalModificationState empties it. Generic access by name
 * (getPropertyValue, setPropertyValue, getPropertyValidator, getPropertyNames) dispatches on the
 * PROPERTY_ constants and falls back to AbstractPO. The description is scanned for managed-asset
 * links, both to report dependencies and to rewrite them when assets are remapped. export and
 * overlay move fields to and from JDOM elements, and clonePO builds an unattached copy.
 */
package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.templates.UnaryFunction;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessLabel;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.AttachmentReference;
import com.alvilin.client.persistence.common.DependencyPath;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.mixin.DescribedPO;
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
import com.alvilin.utility.richtext.DescriptionDependencyResolver;
import com.alvilin.utility.richtext.RichTextFormatter;
import com.alvilin.utility.richtext.RichTextFormatterFactory;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

/**
 * Instances are cast to TWProcessLabel in remove and clonePO, so the code expects every object of
 * this type to be a TWProcessLabel.
 */
public abstract class TWProcessLabelAutoGen extends AbstractPO<POType.ProcessLabel> implements Serializable, ModificationAwarePO,
                   DescribedPO, VersionedPO, POWithGUID {

	/**
	 * Property names act as keys for by-name access, for validator lookup and for the entries in
	 * changedProperties.
	 */
	public static final String PROPERTY_PROCESS_LABEL_ID = "processLabelId";
	public static final String PROPERTY_PROCESS_ID = "processId";
	public static final String PROPERTY_DESCRIPTION = "description";
	public static final String PROPERTY_DATA = "data";
	public static final String PROPERTY_GUID = "guid";
	public static final String PROPERTY_VERSION_ID = "versionId";
	public static final String PROPERTY_LAST_MODIFIED = "lastModified";
	public static final String PROPERTY_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";
/**
 * The original* values are filled by overlay from an imported element and kept apart from
 * versionId and lastModified; their setters do not fire property changes, so they are never marked
 * modified.
 */
public static final String PROPERTY_ORIGINAL_VERSION_ID = "originalVersionId";
protected TWUUID originalVersionId;
public static final String PROPERTY_ORIGINAL_LAST_MODIFIED = "originalLastModified";
protected Timestamp originalLastModified;
/**
 * Validator fields are transient and created lazily, so after deserialization they are null and
 * getPropertyValidator rebuilds them on first use.
 */
protected transient DatePropertyValidator originalLastModifiedValidator;
public static final String PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER = "originalLastModifiedByUser";
protected String originalLastModifiedByUser;
protected transient StringPropertyValidator originalLastModifiedByUserValidator;

/**
 * XML tag names for export and overlay. The last-modified-by tag is "lastModifiedBy", which
 * differs from every property name.
 */
public static final String TAG_LAST_MODIFIED_BY_USER = "lastModifiedBy";	public static final String TAG_PROCESS_LABEL_ID = "processLabelId";
	public static final String TAG_PROCESS_ID = "processId";
	public static final String TAG_DESCRIPTION = "description";
	public static final String TAG_DATA = "data";
	public static final String TAG_GUID = "guid";
	public static final String TAG_VERSION_ID = "versionId";
	public static final String TAG_LAST_MODIFIED = "lastModified";
	public static final String TAG_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";
	/**
	 * Serves as this object's id through getId and setId.
	 */
	protected ID<POType.ProcessLabel> processLabelId;
	/**
	 * Copy of the parent's id, set by setParent and syncWithServer. getParentId falls back to it
	 * when no parent object is attached.
	 */
	protected ID<POType.TWProcess> processId;
	/**
	 * Held in the formatter's storage form once the object is loaded. getDescription and
	 * getRichDescription convert it on each read.
	 */
	protected String description;
	protected transient StringPropertyValidator descriptionValidator;
	protected String data;
	/**
	 * Each new instance starts with a freshly generated GUID; overlay and clonePO may replace it.
	 */
	protected String guid = TWUUID.newUUID().toString();
	protected transient StringPropertyValidator guidValidator;
	protected TWUUID versionId;
	protected Timestamp lastModified;
	protected transient DatePropertyValidator lastModifiedValidator;
	protected ID<POType.User> lastModifiedByUserId;
	protected transient BigDecimalPropertyValidator lastModifiedByUserIdValidator;

	/**
	 * Package-private and set without a property change, so updates are never recorded in
	 * changedProperties.
	 */
	TWUUID versionSummaryId;
	/**
	 * Null until the first recorded change or clear; isPropertyModified treats null as "nothing
	 * modified".
	 */
	protected Set<String> changedProperties;

	/**
	 * Parent object link. It may be null, as clonePO creates a label with a null parent, but
	 * remove dereferences it without checking.
	 */
	protected TWProcess parent;

	public TWProcessLabelAutoGen() { }

	/**
	 * Setting the parent here also sets processId through setParent, so a new label starts with
	 * processId already marked modified.
	 */
	public TWProcessLabelAutoGen(TWProcess parent) {
		this();
		setParent(parent);
	}

	public TWProcess getParent() {
		return parent;
	}

	/**
	 * Keeps processId in step with the parent. A null parent clears processId, and that change is
	 * recorded too.
	 */
	public void setParent(TWProcess parent) {
		this.parent = parent;
		setProcessId(parent == null ? null : (ID)parent.getId());
	}

	/**
	 * Prefers the live parent's id, which reflects an id the parent gains after processId was
	 * copied. The stored processId is used only when no parent object is attached.
	 */
	public ID<POType.TWProcess> getParentId() {
		return (parent == null) ? getProcessId() : (ID)parent.getId();
	}
	
	/**
	 * Stateless function object that returns getParentId for a label, usable wherever a
	 * UnaryFunction key extractor is expected.
	 */
	public static final UnaryFunction<TWProcessLabelAutoGen, ID<POType.TWProcess>, RuntimeException> getParentIdFunction =
			new UnaryFunction<TWProcessLabelAutoGen, ID<POType.TWProcess>, RuntimeException> () {
		public ID<POType.TWProcess> execute(TWProcessLabelAutoGen po) {
			return po.getParentId();
		}
	};

	/**
	 * Delegates to processLabelId, so setId fires and records a change for processLabelId.
	 */
	@SuppressWarnings("unchecked")
	public ID<POType.ProcessLabel> getId() {
		return getProcessLabelId();
	}

	@SuppressWarnings("unchecked")
	public void setId(ID<POType.ProcessLabel> newValue) {
		setProcessLabelId(newValue);
	}

	public void validate(Collection<ValidationError> validationErrors) {
		super.validate(validationErrors);
	}

	public void setVersioningContext(VersioningContext context) {
		super.setVersioningContext(context);
	}

	/**
	 * Uses the HTML formatter; export writes the description in this form.
	 */
	public String getRichDescription() {
		return getDescription(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.HTML));
	}
	
	public String getDescription(RichTextFormatter formatter) {
		return formatter.format(description);					
	}				

	@SuppressWarnings("unchecked")
	public final POType getPOType() {
		return POType.ProcessLabel;
	}

	/**
	 * Versioning summary id, read and written without change tracking.
	 */
	public final TWUUID getVersionSummaryId() {
		return versionSummaryId;
	}

	public final void setVersionSummaryId(TWUUID versionSummaryId) {
		this.versionSummaryId = versionSummaryId;
	}

	public TWUUID getOriginalVersionId() {
		return originalVersionId;
	}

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
	 * Assigns without firePropertyChange, like the other original* setters.
	 */
	public void setOriginalLastModified(Timestamp orignalLastModified) {
		this.originalLastModified = orignalLastModified;
	}
	/**
	 * Parses the stored description with DescriptionDependencyResolver and appends one
	 * PODependency per linked managed asset to the caller's list. A link that names a branch
	 * yields a reference with that branch; otherwise the reference names only the asset. A null or
	 * empty result from the resolver adds nothing. For example, a description linking two assets,
	 * one with a branch, appends two dependencies.
	 */
	public void internalFindDependencies(ID sourceId, String location,
			List<PODependency> dependencies) {
		String text = description;
		Map<ID<POType.ManagedAsset>, ID<POType.Branch>> attachments = DescriptionDependencyResolver
			.resolve(text);
		if (attachments != null && attachments.size() > 0) {
			for (ID<POType.ManagedAsset> assetId : attachments.keySet()) {
				ID<POType.Branch> versionId = attachments.get(assetId);
				AttachmentReference reference;
				if (null != versionId) {
					reference = new AttachmentReference(DependencyPath.EMPTY_PATH, assetId, versionId);
				} else {
					reference = new AttachmentReference(DependencyPath.EMPTY_PATH, assetId);
				}				
				// Location has the form "managedAsset:" + external asset id + "/attachmentRef",
				// one per asset key.
				String newLocation = "managedAsset:" + ID.toExternalString(assetId) + "/attachmentRef";
				PODependency dependency = new PODependency(sourceId,
						newLocation, (Reference) (Object) reference);
				dependencies.add(dependency);
			}
		}
	}

	/**
	 * Rewrites managed-asset links in the description for the given reference remappings and
	 * returns true only when the text actually changed. The new text is assigned straight to the
	 * field, so no property change is fired and changedProperties is not updated.
	 */
	public boolean updateExternalDependencies(
			Map<Reference, Reference> dependencyUpdates) {
		boolean changed = false;
		String text = description;
		String updatedDoc = text;
		Map<ID<POType.ManagedAsset>, ID<POType.Branch>> attachments = null;
		// see what is our type of dependency
		Map<Reference, Reference> managedFileDependencyUpdates = new HashMap<Reference, Reference>();
		Set keys = dependencyUpdates.keySet();
		Object thisKey = null;
		// Raw iteration over the keys; each key is tested at runtime before it is cast to
		// Reference.
		for (Iterator kIt = keys.iterator(); kIt.hasNext();) {
			thisKey = kIt.next();
			// Keeps only ManagedAsset keys whose mapped value is a different object. The test is
			// by identity, so an equal but distinct value still counts. For {assetA→assetB,
			// processX→processY} only the assetA entry is kept.
			if (thisKey instanceof Reference
					&& POType.ManagedAsset.equals(((Reference) thisKey).getType())
					&& thisKey != dependencyUpdates.get(thisKey)) {
				managedFileDependencyUpdates.put((Reference) thisKey,
						dependencyUpdates.get(thisKey));
			}
		}
		// check if we depend on any file
		if (managedFileDependencyUpdates != null
				&& !managedFileDependencyUpdates.isEmpty()) {
			// The description is parsed only when at least one asset remapping exists, and it is
			// rewritten only when it holds links.
			attachments = DescriptionDependencyResolver.resolve(text);
			if (attachments != null && !attachments.isEmpty()) {
				updatedDoc = DescriptionDependencyResolver
						.updateManagedAssetLinks(managedFileDependencyUpdates,
								text, this);
			}
		}
		// finally, are there any changes as a result ?
		if (updatedDoc != null && !updatedDoc.equals(text)) {
			description = updatedDoc;
			changed = true;
		}		
		return changed;
	}

	/**
	 * Returns a cached validator for the six properties handled here, creating and binding it to
	 * this object on the first call. Repeated calls return the same instance. Any other name,
	 * including processId, data and versionId, goes to the superclass.
	 */
	public TWPropertyValidator getPropertyValidator(String propertyName) {
		if (propertyName.equals(PROPERTY_DESCRIPTION)) {
			if (descriptionValidator == null) {
				descriptionValidator = new StringPropertyValidator();
				descriptionValidator.setPropertyName(propertyName);
				descriptionValidator.setModelObject(this);
			}
			return descriptionValidator;
		} else if (propertyName.equals(PROPERTY_GUID)) {
			if (guidValidator == null) {
				guidValidator = new StringPropertyValidator();
				guidValidator.setPropertyName(propertyName);
				guidValidator.setModelObject(this);
 				// GUID values are limited to 128 characters.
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
 				// The imported user name is limited to 50 characters.
 				originalLastModifiedByUserValidator.setLength(50);
			}
			return originalLastModifiedByUserValidator;
		}
		return super.getPropertyValidator(propertyName);
	}

	/**
	 * Appends this class's names to the collection returned by the superclass, which must
	 * therefore be modifiable. originalVersionId is not among the names added.
	 */
	public Collection<String> getPropertyNames() {
		Collection<String> result = super.getPropertyNames();
		result.add(PROPERTY_PROCESS_LABEL_ID);
		result.add(PROPERTY_PROCESS_ID);
		result.add(PROPERTY_DESCRIPTION);
		result.add(PROPERTY_DATA);
		result.add(PROPERTY_GUID);
		result.add(PROPERTY_VERSION_ID);
		result.add(PROPERTY_LAST_MODIFIED);
		result.add(PROPERTY_LAST_MODIFIED_BY_USER_ID);
		result.add(PROPERTY_ORIGINAL_LAST_MODIFIED);
		result.add(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER);
		return result;
	}

	/**
	 * Returns raw fields. The description comes back in stored form, unlike getDescription, which
	 * converts it to plain text.
	 */
	public Object getPropertyValue(String propertyName) {
		if (propertyName.equals(PROPERTY_PROCESS_LABEL_ID)) {
			return processLabelId;
		} else if (propertyName.equals(PROPERTY_PROCESS_ID)) {
			return processId;
		} else if (propertyName.equals(PROPERTY_DESCRIPTION)) {
			return description;
		} else if (propertyName.equals(PROPERTY_DATA)) {
			return data;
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
		}
		return super.getPropertyValue(propertyName);
	}

	/**
	 * Routes through the typed setters, so changes are recorded and the description gets storage
	 * formatting when loaded. A value of the wrong type throws ClassCastException. Returns true
	 * for each name handled here; otherwise it returns the superclass result.
	 */
	public boolean setPropertyValue(String propertyName, Object propertyValue) {
		if (propertyName.equals(PROPERTY_PROCESS_LABEL_ID)) {
			setProcessLabelId((ID<POType.ProcessLabel>)propertyValue);
			return true;
		} else if (propertyName.equals(PROPERTY_PROCESS_ID)) {
			setProcessId((ID<POType.TWProcess>)propertyValue);
			return true;
		} else if (propertyName.equals(PROPERTY_DESCRIPTION)) {
			setDescription((String)propertyValue);
			return true;
		} else if (propertyName.equals(PROPERTY_DATA)) {
			setData((String)propertyValue);
			return true;
		} else if (propertyName.equals(PROPERTY_GUID)) {
			setGuid((String)propertyValue);
			return true;
		} else if (propertyName.equals(PROPERTY_VERSION_ID)) {
			setVersionId((TWUUID)propertyValue);
			return true;
		} else if (propertyName.equals(PROPERTY_LAST_MODIFIED)) {
			setLastModified((Timestamp)propertyValue);
			return true;
		} else if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID)) {
			setLastModifiedByUserId((ID<POType.User>)propertyValue);
			return true;
		} else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED)) {
			setOriginalLastModified((Timestamp)propertyValue);
			return true;
		} else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER)) {
			setOriginalLastModifiedByUser((String)propertyValue);
			return true;
		}
		return super.setPropertyValue(propertyName, propertyValue);
	}

	public void clearLocalModificationState() {
		super.clearLocalModificationState();
		// Replaces the set with a new empty one instead of clearing it in place.
		changedProperties = CollectionsFactory.newHashSet();
	}

	/**
	 * The superclass is always notified, but a property is marked modified unless both values are
	 * non-null and equal. For example, "a"→"a" marks nothing, while null→null and "a"→null both
	 * mark the property.
	 */
	protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
		super.firePropertyChange(propName, oldValue, newValue);
		if ( oldValue != null && newValue != null
					&& oldValue.equals(newValue) ) return;
		setPropertyModified(propName, true);
	}

	/**
	 * Creates the set on demand, so it may be called before any clear.
	 */
	protected void setPropertyModified(String property, boolean modified) {
		if (changedProperties == null)
			changedProperties = CollectionsFactory.newHashSet();
		if (modified)
			changedProperties.add(property);
		else
			changedProperties.remove(property);
	}

	public boolean isPropertyModified(String property) {
		return changedProperties != null && changedProperties.contains(property);
	}

	public void setRecordStateRecursively(int newState) {
		super.setRecordStateRecursively(newState);
	}

	/**
	 * A label that was never saved is only unlisted from its parent. A saved label is flagged
	 * removed first and then handed to the parent's remove, so the parent sees the new state. Both
	 * paths need a non-null parent.
	 */
	public void remove() {
		if (getRecordState() == RECORD_STATE_NEW) {
			parent.unlistProcessLabel((TWProcessLabel)this);
		} else {
			setRecordState(RECORD_STATE_REMOVED);
			parent.removeProcessLabel((TWProcessLabel)this);
		}
	}

	@SuppressWarnings("unchecked")
	public void syncWithServer(Map updates) {
		super.syncWithServer(updates);
		if (parent != null) {
			setProcessId(parent.getId());
			setRecordState(RECORD_STATE_UP_TO_DATE);
		}
	}

	public ID<POType.ProcessLabel> getProcessLabelId() {
		return processLabelId;
	}

	public void setProcessLabelId(ID<POType.ProcessLabel> newValue) {
		Object oldValue = processLabelId;
		processLabelId = newValue;
		firePropertyChange(PROPERTY_PROCESS_LABEL_ID, oldValue, newValue);
	}

	public ID<POType.TWProcess> getProcessId() {
		return processId;
	}

	public void setProcessId(ID<POType.TWProcess> newValue) {
		Object oldValue = processId;
		processId = newValue;
		firePropertyChange(PROPERTY_PROCESS_ID, oldValue, newValue);
	}

	/**
	 * Plain-text view of the stored description, produced on each call.
	 */
	public String getDescription() {
		return getDescription(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.PLAIN_TEXT));
	}

	/**
	 * Once loaded, incoming text is converted to storage format; before loading, the value is
	 * stored as given so persisted text is kept unchanged. The change event compares the old value
	 * with the stored result, so text that converts to the current value marks nothing.
	 */
	public void setDescription(String newValue) {
		Object oldValue = description;
		if (loaded) {
			description = RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.STORAGE).format(newValue);
		} else {
			description = newValue;
		}
		firePropertyChange(PROPERTY_DESCRIPTION, oldValue, description);
	}

	public String getData() {
		return data;
	}

	public void setData(String newValue) {
		Object oldValue = data;
		data = newValue;
		firePropertyChange(PROPERTY_DATA, oldValue, newValue);
	}

	public String getGuid() {
		return guid;
	}

	public void setGuid(String newValue) {
		Object oldValue = guid;
		guid = newValue;
		firePropertyChange(PROPERTY_GUID, oldValue, newValue);
	}

	public TWUUID getVersionId() {
		return versionId;
	}

	public void setVersionId(TWUUID newValue) {
		Object oldValue = versionId;
		versionId = newValue;
		firePropertyChange(PROPERTY_VERSION_ID, oldValue, newValue);
	}

	public Timestamp getLastModified() {
		return lastModified;
	}

	public void setLastModified(Timestamp newValue) {
		Object oldValue = lastModified;
		lastModified = newValue;
		firePropertyChange(PROPERTY_LAST_MODIFIED, oldValue, newValue);
	}

	public ID<POType.User> getLastModifiedByUserId() {
		return lastModifiedByUserId;
	}

	public void setLastModifiedByUserId(ID<POType.User> newValue) {
		Object oldValue = lastModifiedByUserId;
		lastModifiedByUserId = newValue;
		firePropertyChange(PROPERTY_LAST_MODIFIED_BY_USER_ID, oldValue, newValue);
	}

	/**
	 * Writes the original last-modified values, not the current lastModified fields, under the
	 * lastModified tags. The description is written as HTML and versionId as is; originalVersionId
	 * is not written. Any failure is wrapped as an ExportImportException.
	 */
	@SuppressWarnings("unchecked")
	public void export(Element root, ExportImportContext exportHelper)
			throws ExportImportException {
		try {
			root.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED, getOriginalLastModified()));
			root.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED_BY_USER, getOriginalLastModifiedByUser()));
			root.addContent(ExportImportUtil.exportToElement(TAG_PROCESS_LABEL_ID, getProcessLabelId()));
			root.addContent(ExportImportUtil.exportToElement(TAG_PROCESS_ID, getProcessId()));
			root.addContent(ExportImportUtil.exportToElement(TAG_DESCRIPTION, getRichDescription()));
			root.addContent(ExportImportUtil.exportToElement(TAG_DATA, getData()));
			root.addContent(ExportImportUtil.exportToElement(TAG_GUID, getGuid()));
			root.addContent(ExportImportUtil.exportToElement(TAG_VERSION_ID, getVersionId()));
			
		} catch (Exception e) {
			throw ExportImportException.asExportImportException(e);
		}
	}

	/**
	 * Reads the element's versionId and last-modified values into the original* fields, not into
	 * versionId or lastModified. processLabelId is replaced only when the element carries one, and
	 * the element's processId is not read, so the parent link still decides it. The description
	 * goes through setDescription and is converted to storage form when loaded.
	 */
	@SuppressWarnings("unchecked")
	public void overlay(Element root, ExportImportContext exportHelper)
			throws ExportImportException {
		try {
			setOriginalVersionId(ExportImportUtil.getTWUUID(root, TAG_VERSION_ID));
			setOriginalLastModified(ExportImportUtil.getTimestamp(root, TAG_LAST_MODIFIED));
			setOriginalLastModifiedByUser(ExportImportUtil.getString(root, TAG_LAST_MODIFIED_BY_USER));
			ID<POType.ProcessLabel> subPOId = ExportImportUtil.getID((POType) POType.ProcessLabel, root, TAG_PROCESS_LABEL_ID);
			if (subPOId != null) {
				setProcessLabelId(subPOId);
			}
			setDescription(ExportImportUtil.getString(root, TAG_DESCRIPTION));
			setData(ExportImportUtil.getString(root, TAG_DATA));
			// without a GUID in the element, generate a fresh one
			if (root.getChild(TAG_GUID) == null) {
				setGuid(TWUUID.newUUID().toString());
			} else {
				setGuid(ExportImportUtil.getString(root, TAG_GUID));
			}
			
		} catch (Exception e) {
			throw ExportImportException.asExportImportException(e);
		}
	}

	/**
	 * Shows each main field with its modified flag, for example "processLabelId(true) = …",
	 * followed by the superclass text. The original* fields are not included.
	 */
	public String toString() {
		StringBuilder buf = new StringBuilder();
		buf.append(PROPERTY_PROCESS_LABEL_ID + "(" + isPropertyModified(PROPERTY_PROCESS_LABEL_ID) +
				") = " + processLabelId);
		buf.append(", " + PROPERTY_PROCESS_ID + "(" + isPropertyModified(PROPERTY_PROCESS_ID) +
				") = " + processId);
		buf.append(", " + PROPERTY_DESCRIPTION + "(" + isPropertyModified(PROPERTY_DESCRIPTION) +
				") = " + description);
		buf.append(", " + PROPERTY_DATA + "(" + isPropertyModified(PROPERTY_DATA) +
				") = " + data);
		buf.append(", " + PROPERTY_GUID + "(" + isPropertyModified(PROPERTY_GUID) +
				") = " + guid);
		buf.append(", " + PROPERTY_VERSION_ID + "(" + isPropertyModified(PROPERTY_VERSION_ID) +
				") = " + versionId);
		buf.append(", " + PROPERTY_LAST_MODIFIED + "(" + isPropertyModified(PROPERTY_LAST_MODIFIED) +
				") = " + lastModified);
		buf.append(", " + PROPERTY_LAST_MODIFIED_BY_USER_ID + "(" + isPropertyModified(PROPERTY_LAST_MODIFIED_BY_USER_ID) +
				") = " + lastModifiedByUserId);
		buf.append(", " + super.toString());
		return buf.toString();
	}

	/**
	 * Writes raw field values, with the description in stored form, under literal tag names equal
	 * to the TAG_ constants, then appends the superclass content.
	 */
	public void toXML(Element root) {
		root.addContent(createElementWithContent("processLabelId", processLabelId));
		root.addContent(createElementWithContent("processId", processId));
		root.addContent(createElementWithContent("description", description));
		root.addContent(createElementWithContent("data", data));
		root.addContent(createElementWithContent("guid", guid));
		root.addContent(createElementWithContent("versionId", versionId));
		root.addContent(createElementWithContent("lastModified", lastModified));
		root.addContent(createElementWithContent("lastModifiedByUserId", lastModifiedByUserId));
		super.toXML(root);
	}

	/**
	 * Builds a TWProcessLabel with no parent, so its processId and processLabelId stay unset. It
	 * shares this object's versioning context and copies description, data, version and
	 * last-modified values, but not the original* fields. Marking it new means remove would only
	 * unlist it.
	 */
	@SuppressWarnings("unchecked")
	public AbstractPO clonePO() throws AlraNoException {
		TWProcessLabel cloning = new TWProcessLabel(null);
		cloning.setVersioningContext(getVersioningContext());
		// Passes the stored text through setDescription, which converts it again if the clone
		// counts as loaded.
		cloning.setDescription(description);
		cloning.setData(data);
		// the clone gets its own GUID, since GUIDs must be unique
		cloning.setGuid(TWUUID.newUUID().toString());
		cloning.setVersionId(versionId);
		cloning.setLastModified(lastModified);
		cloning.setLastModifiedByUserId(lastModifiedByUserId);
		cloning.setRecordState(RECORD_STATE_NEW);
		return cloning;
	}
}
