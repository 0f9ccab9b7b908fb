/*
 * Holds one task-marker record: eight fields, each with a typed getter and a setter, plus
 * name-based access for callers that work by property key. Every setter routes through
 * firePropertyChange, which fills changedProperties with the keys that received a different value;
 * isPropertyModified and toString read that set, and clearLocalModificationState empties it.
 * Name-based lookups (getPropertyValue, setPropertyValue, getPropertyValidator) match literal keys
 * and hand any other name to the superclass. export writes all eight fields as child elements, and
 * overlay reads back every field except markerId. clonePO copies the same fields into a fresh
 * TaskMarker marked as a new record.
 */
package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.TaskMarker;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.AbstractRootPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.mixin.UnversionedPO;
import com.alvilin.client.persistence.common.validator.BigDecimalPropertyValidator;
import com.alvilin.client.persistence.common.validator.DatePropertyValidator;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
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

public abstract class TaskMarkerAutoGen extends AbstractRootPO<POType.TaskMarker> implements Serializable, UnversionedPO {

	public TaskMarkerAutoGen() {

	}

	/**
	 * These keys are passed to firePropertyChange by the setters and used by toString and toXML,
	 * while the name-based accessors compare against literal strings with the same text, so
	 * renaming a constant alone would split the two paths.
	 */
	public final static String PROPERTY_MARKER_ID = "markerId";
	public final static String PROPERTY_TASK_ID = "taskId";
	public final static String PROPERTY_MARKER_TYPE = "markerType";
	public final static String PROPERTY_CREATOR = "creator";
	public final static String PROPERTY_TARGET_USER = "targetUser";
	public final static String PROPERTY_MARKER_COMMENT = "markerComment";
	public final static String PROPERTY_CREATED_DATE = "createdDate";
	public final static String PROPERTY_BPD_INSTANCE_ID = "bpdInstanceId";
	/**
	 * Tag names are used as element names by export and read back by overlay, so changing one
	 * changes the exchanged format on both sides at once.
	 */
	public final static String TAG_MARKER_ID = "markerId";
	public final static String TAG_TASK_ID = "taskId";
	public final static String TAG_MARKER_TYPE = "markerType";
	public final static String TAG_CREATOR = "creator";
	public final static String TAG_TARGET_USER = "targetUser";
	public final static String TAG_MARKER_COMMENT = "markerComment";
	public final static String TAG_CREATED_DATE = "createdDate";
	public final static String TAG_BPD_INSTANCE_ID = "bpdInstanceId";
	/**
	 * markerId doubles as the record identity: getId and setId below read and write this field
	 * only.
	 */
	protected ID<POType.TaskMarker> markerId;

	@Override
	public ID<POType.TaskMarker> getId() { return getMarkerId(); }
	/**
	 * Delegating to setMarkerId means assigning the id fires a change event and marks markerId as
	 * modified, like any other property.
	 */
	public void setId(ID<POType.TaskMarker> newValue) { setMarkerId(newValue); }

	/**
	 * Validator fields are transient and start null; getPropertyValidator creates each one on
	 * first request and caches it, so after deserialization they are simply rebuilt on demand.
	 */
	protected transient BigDecimalPropertyValidator markerIdValidator;
	protected ID<POType.Task> taskId;

	protected transient BigDecimalPropertyValidator taskIdValidator;
	protected Long markerType;

	protected transient BigDecimalPropertyValidator markerTypeValidator;
	protected ID<POType.User> creator;

	protected transient BigDecimalPropertyValidator creatorValidator;
	protected ID<POType.User> targetUser;

	protected transient BigDecimalPropertyValidator targetUserValidator;
	/**
	 * markerComment has no validator field, so a validator request for it falls through to the
	 * superclass.
	 */
	protected String markerComment;

	protected java.sql.Timestamp createdDate;

	/**
	 * The only validator of the date kind; the other cached validators are of the BigDecimal kind.
	 */
	protected transient DatePropertyValidator createdDateValidator;
	protected ID<POType.BPDInstance> bpdInstanceId;

	protected transient BigDecimalPropertyValidator bpdInstanceIdValidator;
	/**
	 * Track which properties have been modified
	 *
	 */
	protected Set<String> changedProperties;

	@Override
	public void validate(Collection<ValidationError> validationErrors) {
		super.validate(validationErrors);
	}

	@Override
	public void setVersioningContext(VersioningContext context) {
		super.setVersioningContext(context);
	}

	/**
	 * Starts an empty list and lets internalFindDependencies append entries for markerId with an
	 * empty location; since that method adds nothing here, the list stays empty unless a subclass
	 * overrides it.
	 */
	public List<PODependency> getExternalDependencies() {
		List<PODependency> ret = CollectionsFactory.newArrayList();
		internalFindDependencies(markerId, "", ret);
		return ret;
	}

	public final POType getPOType() { return POType.TaskMarker; }

	/**
	 * Intentionally adds no entries: none of the fields here are reported as dependencies.
	 */
	public void internalFindDependencies(ID sourceId, String location, List<PODependency> l) {
	}

	/**
	 * Ignores the given map, leaves every field unchanged and always returns false.
	 */
	public boolean updateExternalDependencies(
		Map<Reference, Reference> dependencyUpdates) {
		return false;
	}

	/**
	 * Tests the name against each known key in turn; on first match the validator is created,
	 * bound to the name and to this object, and cached, and later calls return that same instance.
	 * A null name throws NullPointerException because equals is called on it.
	 */
	@Override
	public TWPropertyValidator getPropertyValidator(String propertyName) {
		if (propertyName.equals("markerId")) {
			if (markerIdValidator == null) {
				markerIdValidator = new BigDecimalPropertyValidator();
				markerIdValidator.setPropertyName(propertyName);
				markerIdValidator.setModelObject(this);
			}

			return markerIdValidator;
		}

		if (propertyName.equals("taskId")) {
			if (taskIdValidator == null) {
				taskIdValidator = new BigDecimalPropertyValidator();
				taskIdValidator.setPropertyName(propertyName);
				taskIdValidator.setModelObject(this);
			}

			return taskIdValidator;
		}

		if (propertyName.equals("markerType")) {
			if (markerTypeValidator == null) {
				markerTypeValidator = new BigDecimalPropertyValidator();
				markerTypeValidator.setPropertyName(propertyName);
				markerTypeValidator.setModelObject(this);
			}

			return markerTypeValidator;
		}

		if (propertyName.equals("creator")) {
			if (creatorValidator == null) {
				creatorValidator = new BigDecimalPropertyValidator();
				creatorValidator.setPropertyName(propertyName);
				creatorValidator.setModelObject(this);
			}

			return creatorValidator;
		}

		if (propertyName.equals("targetUser")) {
			if (targetUserValidator == null) {
				targetUserValidator = new BigDecimalPropertyValidator();
				targetUserValidator.setPropertyName(propertyName);
				targetUserValidator.setModelObject(this);
			}

			return targetUserValidator;
		}

		if (propertyName.equals("createdDate")) {
			if (createdDateValidator == null) {
				createdDateValidator = new DatePropertyValidator();
				createdDateValidator.setPropertyName(propertyName);
				createdDateValidator.setModelObject(this);
			}

			return createdDateValidator;
		}

		if (propertyName.equals("bpdInstanceId")) {
			if (bpdInstanceIdValidator == null) {
				bpdInstanceIdValidator = new BigDecimalPropertyValidator();
				bpdInstanceIdValidator.setPropertyName(propertyName);
				bpdInstanceIdValidator.setModelObject(this);
			}

			return bpdInstanceIdValidator;
		}


		return super.getPropertyValidator(propertyName);
	}

	/**
	 * Appends all eight keys to whatever collection the superclass returns, so that collection
	 * must accept additions; markerComment is listed even though it has no validator here.
	 */
	@Override
	public Collection<String> getPropertyNames() {
		Collection<String> result = super.getPropertyNames();
		result.add("markerId");
		result.add("taskId");
		result.add("markerType");
		result.add("creator");
		result.add("targetUser");
		result.add("markerComment");
		result.add("createdDate");
		result.add("bpdInstanceId");
		return result;
	}

	/**
	 * Returns the raw field for a known key, otherwise the superclass answer; a null name throws
	 * NullPointerException.
	 */
	@Override
	public Object getPropertyValue(String propertyName) {
		if (propertyName.equals("markerId")) {
			return markerId;
		}
		if (propertyName.equals("taskId")) {
			return taskId;
		}
		if (propertyName.equals("markerType")) {
			return markerType;
		}
		if (propertyName.equals("creator")) {
			return creator;
		}
		if (propertyName.equals("targetUser")) {
			return targetUser;
		}
		if (propertyName.equals("markerComment")) {
			return markerComment;
		}
		if (propertyName.equals("createdDate")) {
			return createdDate;
		}
		if (propertyName.equals("bpdInstanceId")) {
			return bpdInstanceId;
		}

		return super.getPropertyValue(propertyName);
	}

	/**
	 * Each known key is cast to its field type and passed through the setter, so change tracking
	 * applies; a value of the wrong class fails the cast with ClassCastException. Returns true for
	 * the eight keys, otherwise whatever the superclass reports.
	 */
	@Override
	public boolean setPropertyValue(String propertyName, Object propertyValue) {
		if (propertyName.equals("markerId")) {
			setMarkerId((ID<POType.TaskMarker>) propertyValue);
			return true;
		}
		if (propertyName.equals("taskId")) {
			setTaskId((ID<POType.Task>) propertyValue);
			return true;
		}
		if (propertyName.equals("markerType")) {
			setMarkerType((Long) propertyValue);
			return true;
		}
		if (propertyName.equals("creator")) {
			setCreator((ID<POType.User>) propertyValue);
			return true;
		}
		if (propertyName.equals("targetUser")) {
			setTargetUser((ID<POType.User>) propertyValue);
			return true;
		}
		if (propertyName.equals("markerComment")) {
			setMarkerComment((String) propertyValue);
			return true;
		}
		if (propertyName.equals("createdDate")) {
			setCreatedDate((Timestamp) propertyValue);
			return true;
		}
		if (propertyName.equals("bpdInstanceId")) {
			setBpdInstanceId((ID<POType.BPDInstance>) propertyValue);
			return true;
		}

		return super.setPropertyValue(propertyName, propertyValue);
	}

	/**
	 * Clears transient state such as the modification tracking.
	 *
	 */
	@Override
	public void clearLocalModificationState() {
		// Runs the superclass reset first, then swaps in a new empty set, so isPropertyModified
		// reports false for every key until a setter assigns a different value.
		super.clearLocalModificationState();
		changedProperties = CollectionsFactory.newHashSet();
	}

	/**
	 * Fires the change and records the property as modified unless the value stayed equal.
	 */
	@Override
	protected void firePropertyChange(String propName,Object oldValue,Object newValue) {
		// Listeners are notified first, even when nothing changed. The property is then skipped
		// only when both values are non-null and equal: 5L to 5L is not marked, but null to null
		// and null to 5L both are.
		super.firePropertyChange(propName,oldValue,newValue);

		if (oldValue != null && newValue != null && oldValue.equals(newValue)) {
			// the values are the same, so the property is not marked as modified
			return;
		}

		// else we have a new value being set on the property.
		setPropertyModified(propName, true);
	}

	/**
	 * The set is created lazily because the field has no initializer and the constructor leaves it
	 * null; passing false removes the key rather than adding it.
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
		/**
	 * Return if a specific property has had a value set on it
	 *
	 */
	public boolean isPropertyModified(String property) {
		// Null-safe: before any setter or reset has run the set is absent and every property reads
		// as unmodified.
		return changedProperties != null && changedProperties.contains(property);
	}

	@Override
	public void setRecordStateRecursively(int newState) {
		super.setRecordStateRecursively(newState);
	}


	/**
	 * The ID of the marker
	 */

	public ID<POType.TaskMarker> getMarkerId() {
		return markerId;
	}

	/**
	 * The ID of the marker
	 */
	public void setMarkerId(ID<POType.TaskMarker> newValue) {
		// The previous value is captured before assignment so the change event and the
		// modification check both see old and new values.
		ID<POType.TaskMarker> oldValue = markerId;
		markerId = newValue;
		firePropertyChange(PROPERTY_MARKER_ID, oldValue, newValue);
	}

	/**
	 * The ID of the task
	 */

	public ID<POType.Task> getTaskId() {
		return taskId;
	}

	/**
	 * The ID of the task
	 */
	public void setTaskId(ID<POType.Task> newValue) {
		ID<POType.Task> oldValue = taskId;
		taskId = newValue;
		firePropertyChange(PROPERTY_TASK_ID, oldValue, newValue);
	}

	/**
	 * The marker type
	 */

	public Long getMarkerType() {
		return markerType;
	}

	/**
	 * The marker type
	 */
	public void setMarkerType(Long newValue) {
		Long oldValue = markerType;
		markerType = newValue;
		firePropertyChange(PROPERTY_MARKER_TYPE, oldValue, newValue);
	}

	/**
	 * The creator
	 */

	public ID<POType.User> getCreator() {
		return creator;
	}

	/**
	 * The creator
	 */
	public void setCreator(ID<POType.User> newValue) {
		ID<POType.User> oldValue = creator;
		creator = newValue;
		firePropertyChange(PROPERTY_CREATOR, oldValue, newValue);
	}

	/**
	 * The target user
	 */

	public ID<POType.User> getTargetUser() {
		return targetUser;
	}

	/**
	 * The target user
	 */
	public void setTargetUser(ID<POType.User> newValue) {
		ID<POType.User> oldValue = targetUser;
		targetUser = newValue;
		firePropertyChange(PROPERTY_TARGET_USER, oldValue, newValue);
	}

	/**
	 * The comment on the marker
	 */

	public String getMarkerComment() {
		return markerComment;
	}

	/**
	 * The comment on the marker
	 */
	public void setMarkerComment(String newValue) {
		String oldValue = markerComment;
		markerComment = newValue;
		firePropertyChange(PROPERTY_MARKER_COMMENT, oldValue, newValue);
	}

	/**
	 * The created DateTime
	 */

	public java.sql.Timestamp getCreatedDate() {
		return createdDate;
	}

	/**
	 * The created DateTime
	 */
	public void setCreatedDate(java.sql.Timestamp newValue) {
		java.sql.Timestamp oldValue = createdDate;
		createdDate = newValue;
		firePropertyChange(PROPERTY_CREATED_DATE, oldValue, newValue);
	}

	/**
	 * The ID of the BPD instance
	 */

	public ID<POType.BPDInstance> getBpdInstanceId() {
		return bpdInstanceId;
	}

	/**
	 * The ID of the BPD instance
	 */
	public void setBpdInstanceId(ID<POType.BPDInstance> newValue) {
		ID<POType.BPDInstance> oldValue = bpdInstanceId;
		bpdInstanceId = newValue;
		firePropertyChange(PROPERTY_BPD_INSTANCE_ID, oldValue, newValue);
	}

	/**
	 * Appends one child per field in a fixed order, using each getter's current value; any
	 * exception raised while building or adding elements is converted by asExportImportException,
	 * so callers only need to handle ExportImportException.
	 */
	public void export(Element element,ExportImportContext exportImportContext) throws ExportImportException {
		try {
			element.addContent(ExportImportUtil.exportToElement(TAG_MARKER_ID,getMarkerId()));
			element.addContent(ExportImportUtil.exportToElement(TAG_TASK_ID,getTaskId()));
			element.addContent(ExportImportUtil.exportToElement(TAG_MARKER_TYPE,getMarkerType()));
			element.addContent(ExportImportUtil.exportToElement(TAG_CREATOR,getCreator()));
			element.addContent(ExportImportUtil.exportToElement(TAG_TARGET_USER,getTargetUser()));
			element.addContent(ExportImportUtil.exportToElement(TAG_MARKER_COMMENT,getMarkerComment()));
			element.addContent(ExportImportUtil.exportToElement(TAG_CREATED_DATE,getCreatedDate()));
			element.addContent(ExportImportUtil.exportToElement(TAG_BPD_INSTANCE_ID,getBpdInstanceId()));

	}
		catch (Exception ex) {
			throw ExportImportException.asExportImportException(ex);
		}
	}

	public void overlay(Element element,ExportImportContext exportImportContext) throws ExportImportException {
		try {
			// the marker id is not overlaid
			this.setTaskId(ExportImportUtil.getID(POType.Task,element,TAG_TASK_ID));
			// Each read goes through the setter, so overlaid values that differ from the current
			// ones are marked modified; if a later read throws, fields set by earlier lines keep
			// their new values.
			this.setMarkerType(ExportImportUtil.getLong(element,TAG_MARKER_TYPE));
			this.setCreator(ExportImportUtil.getID(POType.User,element,TAG_CREATOR));
			this.setTargetUser(ExportImportUtil.getID(POType.User,element,TAG_TARGET_USER));
			this.setMarkerComment(ExportImportUtil.getString(element,TAG_MARKER_COMMENT));
			this.setCreatedDate(ExportImportUtil.getTimestamp(element,TAG_CREATED_DATE));
			this.setBpdInstanceId(ExportImportUtil.getID(POType.BPDInstance,element,TAG_BPD_INSTANCE_ID));
		}
		catch (Exception ex) {
			throw ExportImportException.asExportImportException(ex);
		}
	}

	@Override
	public String toString() {
		// Produces text such as "markerId(true) = ..., taskId(false) = ..." for all eight fields,
		// with the flag taken from isPropertyModified, followed by the superclass string.
		StringBuilder buf = new StringBuilder();
		buf.append( PROPERTY_MARKER_ID + "("+isPropertyModified(PROPERTY_MARKER_ID)+") = " + markerId);
		buf.append(", " + PROPERTY_TASK_ID + "("+isPropertyModified(PROPERTY_TASK_ID)+") = " + taskId);
		buf.append(", " + PROPERTY_MARKER_TYPE + "("+isPropertyModified(PROPERTY_MARKER_TYPE)+") = " + markerType);
		buf.append(", " + PROPERTY_CREATOR + "("+isPropertyModified(PROPERTY_CREATOR)+") = " + creator);
		buf.append(", " + PROPERTY_TARGET_USER + "("+isPropertyModified(PROPERTY_TARGET_USER)+") = " + targetUser);
		buf.append(", " + PROPERTY_MARKER_COMMENT + "("+isPropertyModified(PROPERTY_MARKER_COMMENT)+") = " + markerComment);
		buf.append(", " + PROPERTY_CREATED_DATE + "("+isPropertyModified(PROPERTY_CREATED_DATE)+") = " + createdDate);
		buf.append(", " + PROPERTY_BPD_INSTANCE_ID + "("+isPropertyModified(PROPERTY_BPD_INSTANCE_ID)+") = " + bpdInstanceId);
		buf.append(", " + super.toString());
		return buf.toString();
	}

	@Override
	public void toXML(Element root) {
		// Uses the property keys, not the tag constants, as element names; the superclass then
		// appends its own elements after these eight.
		root.addContent(createElementWithContent(PROPERTY_MARKER_ID, (markerId)));
		root.addContent(createElementWithContent(PROPERTY_TASK_ID, (taskId)));
		root.addContent(createElementWithContent(PROPERTY_MARKER_TYPE, (markerType)));
		root.addContent(createElementWithContent(PROPERTY_CREATOR, (creator)));
		root.addContent(createElementWithContent(PROPERTY_TARGET_USER, (targetUser)));
		root.addContent(createElementWithContent(PROPERTY_MARKER_COMMENT, (markerComment)));
		root.addContent(createElementWithContent(PROPERTY_CREATED_DATE, (createdDate)));
		root.addContent(createElementWithContent(PROPERTY_BPD_INSTANCE_ID, (bpdInstanceId)));
		super.toXML(root);
	}

	/**
	 * Clones a PO as a new record; the marker id is not copied.
	 *
	 */
	public AbstractPO clonePO()  throws AlraNoException {
		// A fresh TaskMarker receives the same versioning context before any field is copied;
		// markerId is deliberately left unset, so the copy has no identity until one is assigned.
		TaskMarker cloning = new TaskMarker();

		cloning.setVersioningContext(getVersioningContext());
		// Fields are copied through the setters, so change events fire on the clone and its
		// modification tracking sees these assignments like any other.
		cloning.setTaskId(taskId);
		cloning.setMarkerType(markerType);
		cloning.setCreator(creator);
		cloning.setTargetUser(targetUser);
		cloning.setMarkerComment(markerComment);
		cloning.setCreatedDate(createdDate);
		cloning.setBpdInstanceId(bpdInstanceId);
		// The record state is set last, after all fields are copied, marking the clone as new
		// regardless of this object's own state.
		cloning.setRecordState(RECORD_STATE_NEW);

		return cloning;
	}

}
