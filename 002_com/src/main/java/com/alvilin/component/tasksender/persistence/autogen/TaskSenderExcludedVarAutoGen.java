/*
 * Holds one excluded variable name that belongs to a task sender, and tracks which of its
 * properties have changed since the last reset. Every typed setter passes through
 * firePropertyChange, which fills the changedProperties set read by isPropertyModified and
 * toString. The string-keyed getPropertyValue, setPropertyValue and getPropertyValidator dispatch
 * on the PROPERTY_ constants and hand unknown names to AbstractPO. The parent link and
 * taskSenderId are kept in step by setParent and syncWithServer. export and overlay move the ids,
 * name, guid and the original version and modification data to and from a JDOM element.
 */
package com.alvilin.component.tasksender.persistence.autogen;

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
import com.alvilin.component.tasksender.persistence.TaskSender;
import com.alvilin.component.tasksender.persistence.TaskSenderExcludedVar;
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

public abstract class TaskSenderExcludedVarAutoGen extends AbstractPO<POType.Component.TaskSenderExcludedVar>
        implements Serializable, ModificationAwarePO, VersionedPO, POWithGUID {


    public static final String PROPERTY_EXCLUDED_VAR_ID = "excludedVarId";
    public static final String PROPERTY_TASK_SENDER_ID = "taskSenderId";
    public static final String PROPERTY_VARIABLE_NAME = "variableName";
    public static final String PROPERTY_GUID = "guid";
    public static final String PROPERTY_VERSION_ID = "versionId";
    public static final String PROPERTY_LAST_MODIFIED = "lastModified";
    public static final String PROPERTY_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";
    public static final String PROPERTY_ORIGINAL_VERSION_ID = "originalVersionId";
    public static final String PROPERTY_ORIGINAL_LAST_MODIFIED = "originalLastModified";
    public static final String PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER = "originalLastModifiedByUser";
    /**
     * Unlike the other tag constants, this tag name is not the same string as any property name;
     * export and overlay use it for the original modifying user.
     */
    public static final String TAG_LAST_MODIFIED_BY_USER = "lastModifiedBy";

    /**
     * Each of these tags is the same string as its property name, so exported child elements are
     * named after the properties they carry.
     */
    public static final String TAG_EXCLUDED_VAR_ID = PROPERTY_EXCLUDED_VAR_ID;
    public static final String TAG_TASK_SENDER_ID = PROPERTY_TASK_SENDER_ID;
    public static final String TAG_VARIABLE_NAME = PROPERTY_VARIABLE_NAME;
    public static final String TAG_GUID = PROPERTY_GUID;
    public static final String TAG_VERSION_ID = PROPERTY_VERSION_ID;
    public static final String TAG_LAST_MODIFIED = PROPERTY_LAST_MODIFIED;
    public static final String TAG_LAST_MODIFIED_BY_USER_ID = PROPERTY_LAST_MODIFIED_BY_USER_ID;

    protected String originalLastModifiedByUser; 


    /**
     * Validators are transient and created lazily by getPropertyValidator, so after
     * deserialization they are rebuilt on first request instead of being restored.
     */
    protected transient StringPropertyValidator originalLastModifiedByUserValidator;
    protected Timestamp originalLastModified; 
    protected transient DatePropertyValidator originalLastModifiedValidator;
    protected ID<POType.Component.TaskSenderExcludedVar> excludedVarId;

    protected transient BigDecimalPropertyValidator excludedVarIdValidator;
    protected ID<POType.Component.TaskSender> taskSenderId;

    protected transient BigDecimalPropertyValidator taskSenderIdValidator;
    protected String variableName;

    protected transient StringPropertyValidator variableNameValidator;
    /**
     * Every new instance starts with a fresh random guid; overlay and setGuid may replace it
     * later.
     */
    protected String guid = TWUUID.newUUID().toString();

    protected transient StringPropertyValidator guidValidator;
    protected TWUUID versionId;

    protected Timestamp lastModified;

    protected transient DatePropertyValidator lastModifiedValidator;
    protected ID<POType.User> lastModifiedByUserId;

    protected transient BigDecimalPropertyValidator lastModifiedByUserIdValidator;

    /**
     * Package-private field, reachable from outside the package only through the final accessors
     * below.
     */
    TWUUID versionSummaryId;
    /**
     * Filled by overlay from the version tag of an imported element, while versionId itself keeps
     * the local value.
     */
    protected TWUUID originalVersionId;
    /**
     * Names of properties marked modified; null until first needed, and treated by
     * isPropertyModified as an empty set.
     */
    protected Set<String> changedProperties;
    /**
     * When set, the parent's id takes precedence over the stored taskSenderId in getParentId and
     * is copied into taskSenderId by setParent and syncWithServer.
     */
    protected TaskSender parent;


    /**
     * Exposes getParentId as a function value, so code that takes a UnaryFunction can map these
     * objects to their parent id.
     */
    public static final UnaryFunction<TaskSenderExcludedVarAutoGen, ID<POType.Component.TaskSender>, RuntimeException> getParentIdFunction = new UnaryFunction<TaskSenderExcludedVarAutoGen, ID<POType.Component.TaskSender>, RuntimeException> () {
        public ID<POType.Component.TaskSender> execute(TaskSenderExcludedVarAutoGen po) {
                return po.getParentId();
        }
    };

    public TaskSenderExcludedVarAutoGen() {}

    public TaskSenderExcludedVarAutoGen(TaskSender parent) {
        this();
        setParent(parent);
    }

    public TaskSender getParent() {
        return parent;
    }

    /**
     * Setting the parent also rewrites taskSenderId, which fires a change and so marks
     * taskSenderId modified unless the new id equals the old non-null one; a null parent clears
     * the id.
     */
    public void setParent(TaskSender parent) {
        this.parent = parent;
        setTaskSenderId(parent == null ? null : parent.getId());
    }


	/**
	 * Falls back to the stored id when no parent object is attached. For example, an object loaded
	 * with taskSenderId X and no parent returns X, while an attached parent's current id wins even
	 * if the stored id is stale.
	 */
	public ID<POType.Component.TaskSender> getParentId() {
            return (parent == null) ? getTaskSenderId() : parent.getId();
    }

    /**
     * The persistent id of this object is the excludedVarId property, so setId and
     * setExcludedVarId change the same field and fire the same change.
     */
    @Override
    public ID<POType.Component.TaskSenderExcludedVar> getId() {
        return getExcludedVarId();
    }

    public void setId(ID<POType.Component.TaskSenderExcludedVar> newValue) {
        setExcludedVarId(newValue);
    }

    public void validate(Collection<ValidationError> validationErrors) {
        super.validate(validationErrors);

    }

    public void setVersioningContext(VersioningContext context) {
        super.setVersioningContext(context);
    }

	public final POType getPOType() {
		return POType.Component.TaskSenderExcludedVar;
	}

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

    public void setOriginalLastModified(Timestamp orignalLastModified) {
  		this.originalLastModified = orignalLastModified;
  	}
    

    public void internalFindDependencies(ID sourceId, String location, List<PODependency> dependencies) {
	}


    /**
     * Holds no external references to rewrite, so it always reports that nothing was updated.
     */
    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {

        boolean rc = false;

        return rc;
	}




    /**
     * Each known property gets one validator, built on the first request and cached in its
     * transient field, so later calls return the same instance. String properties carry a length
     * limit: 255 for the variable name, 128 for the guid and 50 for the original user. versionId
     * has no branch here, so its request goes to AbstractPO along with every other unknown name.
     */
    public TWPropertyValidator getPropertyValidator(String propertyName) {


		// Comparison uses propertyName.equals, so a null name throws NullPointerException.
		if (propertyName.equals(PROPERTY_EXCLUDED_VAR_ID)) {
			if (excludedVarIdValidator == null) {
                excludedVarIdValidator = new BigDecimalPropertyValidator();
                excludedVarIdValidator.setPropertyName(propertyName);
                excludedVarIdValidator.setModelObject(this);
			}
            return excludedVarIdValidator;
		}
		else if (propertyName.equals(PROPERTY_TASK_SENDER_ID)) {
			if (taskSenderIdValidator == null) {
                taskSenderIdValidator = new BigDecimalPropertyValidator();
                taskSenderIdValidator.setPropertyName(propertyName);
                taskSenderIdValidator.setModelObject(this);
			}
            return taskSenderIdValidator;
		}
		else if (propertyName.equals(PROPERTY_VARIABLE_NAME)) {
			if (variableNameValidator == null) {
                variableNameValidator = new StringPropertyValidator();
                variableNameValidator.setPropertyName(propertyName);
                variableNameValidator.setModelObject(this);
				variableNameValidator.setLength(255);
			}
            return variableNameValidator;
		}
		else if (propertyName.equals(PROPERTY_GUID)) {
			if (guidValidator == null) {
                guidValidator = new StringPropertyValidator();
                guidValidator.setPropertyName(propertyName);
                guidValidator.setModelObject(this);
				guidValidator.setLength(128);
			}
            return guidValidator;
		}
		else if (propertyName.equals(PROPERTY_LAST_MODIFIED)) {
			if (lastModifiedValidator == null) {
                lastModifiedValidator = new DatePropertyValidator();
                lastModifiedValidator.setPropertyName(propertyName);
                lastModifiedValidator.setModelObject(this);
			}
            return lastModifiedValidator;
		}
		else if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID)) {
			if (lastModifiedByUserIdValidator == null) {
                lastModifiedByUserIdValidator = new BigDecimalPropertyValidator();
                lastModifiedByUserIdValidator.setPropertyName(propertyName);
                lastModifiedByUserIdValidator.setModelObject(this);
			}
            return lastModifiedByUserIdValidator;
		}
	    else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED)) {
		    if (originalLastModifiedValidator == null) {
                originalLastModifiedValidator = new DatePropertyValidator();
                originalLastModifiedValidator.setPropertyName(propertyName);
                originalLastModifiedValidator.setModelObject(this);
 		    }
            return originalLastModifiedValidator;
	    }
        else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER)) {
            if (originalLastModifiedByUserValidator == null) {
                originalLastModifiedByUserValidator = new StringPropertyValidator();
                originalLastModifiedByUserValidator.setPropertyName(propertyName);
                originalLastModifiedByUserValidator.setModelObject(this);
                originalLastModifiedByUserValidator.setLength(50);
            }
            return originalLastModifiedByUserValidator;
        }
 		else {
 			return super.getPropertyValidator(propertyName);
		}


	}

	/**
	 * Adds to whatever collection AbstractPO returns. originalVersionId is not added, so callers
	 * that iterate these names never see it.
	 */
	public Collection<String> getPropertyNames() {

        Collection<String> result = super.getPropertyNames();

        result.add(PROPERTY_EXCLUDED_VAR_ID);
        result.add(PROPERTY_TASK_SENDER_ID);
        result.add(PROPERTY_VARIABLE_NAME);
        result.add(PROPERTY_GUID);
        result.add(PROPERTY_VERSION_ID);
        result.add(PROPERTY_LAST_MODIFIED);
        result.add(PROPERTY_LAST_MODIFIED_BY_USER_ID);
        result.add(PROPERTY_ORIGINAL_LAST_MODIFIED);
        result.add(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER);

        return result;
	}


	/**
	 * Returns the raw field and does not call the getter. Any name not matched here,
	 * originalVersionId included, goes to AbstractPO.
	 */
	public Object getPropertyValue(String propertyName) {


		if (propertyName.equals(PROPERTY_EXCLUDED_VAR_ID)) {
			return excludedVarId;
		}
		else if (propertyName.equals(PROPERTY_TASK_SENDER_ID)) {
			return taskSenderId;
		}
		else if (propertyName.equals(PROPERTY_VARIABLE_NAME)) {
			return variableName;
		}
		else if (propertyName.equals(PROPERTY_GUID)) {
			return guid;
		}
		else if (propertyName.equals(PROPERTY_VERSION_ID)) {
			return versionId;
		}
		else if (propertyName.equals(PROPERTY_LAST_MODIFIED)) {
			return lastModified;
		}
		else if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID)) {
			return lastModifiedByUserId;
		}
	    else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED)) {
			return originalLastModified;
	    }
        else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER)) {
            return originalLastModifiedByUser;
        }
		else {
			return super.getPropertyValue(propertyName);
		}


	}

	/**
	 * Goes through the typed setters, so change tracking applies just as for direct calls. The
	 * casts are unchecked, so a value of the wrong type throws ClassCastException. Returns true
	 * for every name handled here and otherwise the result from AbstractPO.
	 */
	public boolean setPropertyValue(String propertyName, Object propertyValue) {


		if (propertyName.equals(PROPERTY_EXCLUDED_VAR_ID)) {
            setExcludedVarId((ID<POType.Component.TaskSenderExcludedVar>)propertyValue);
            return true;
		}
		else if (propertyName.equals(PROPERTY_TASK_SENDER_ID)) {
            setTaskSenderId((ID<POType.Component.TaskSender>)propertyValue);
            return true;
		}
		else if (propertyName.equals(PROPERTY_VARIABLE_NAME)) {
            setVariableName((String)propertyValue);
            return true;
		}
		else if (propertyName.equals(PROPERTY_GUID)) {
            setGuid((String)propertyValue);
            return true;
		}
		else if (propertyName.equals(PROPERTY_VERSION_ID)) {
            setVersionId((TWUUID)propertyValue);
            return true;
		}
		else if (propertyName.equals(PROPERTY_LAST_MODIFIED)) {
            setLastModified((Timestamp)propertyValue);
            return true;
		}
		else if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID)) {
            setLastModifiedByUserId((ID<POType.User>)propertyValue);
            return true;
		}
	    else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED)) {
            setOriginalLastModified((Timestamp)propertyValue);
            return true;
	    }
        else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER)) {
            setOriginalLastModifiedByUser((String)propertyValue);
            return true;
        }
		else {
			return super.setPropertyValue(propertyName, propertyValue);
		}

	}


    /**
     * Replaces the set instead of clearing it, so every property reads as unmodified afterwards.
     */
    public void clearLocalModificationState() {
        super.clearLocalModificationState();
        changedProperties = CollectionsFactory.newHashSet();
    }

    /**
     * A change is skipped only when both values are non-null and equal. For example, setting
     * variableName to "a" when it is already "a" marks nothing, but setting a null field to null
     * still marks it modified. Listeners in AbstractPO are notified first in every case.
     */
    protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
        super.firePropertyChange(propName, oldValue, newValue);
        if (oldValue != null && newValue != null && oldValue.equals(newValue)) {
            return;
        }
        setPropertyModified(propName, true);
    }

    /**
     * Creates the set lazily so that objects never changed carry no set.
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
     * A new object is only unlisted from its parent, while a stored one is marked removed and
     * handed to the parent so that the deletion can be persisted. Both branches go through the
     * parent, so the object must have one attached.
     */
    public void remove() {
        // record state 1: new, never stored; 2: deleted
        if (getRecordState() == RECORD_STATE_NEW) {
            parent.unlistTaskSenderExcludedVar((TaskSenderExcludedVar) this);
        }
        else {
            setRecordState(RECORD_STATE_REMOVED);
            parent.removeTaskSenderExcludedVar((TaskSenderExcludedVar) this);
        }
    }

    /**
     * After the base sync, the parent may hold a server-assigned id, so it is copied into
     * taskSenderId before the record is marked up to date. Without a parent, neither the id nor
     * the record state is touched here.
     */
    public void syncWithServer(Map updates) {
        super.syncWithServer(updates);
        if (parent != null) {
            setTaskSenderId(parent.getId());
            setRecordState(RECORD_STATE_UP_TO_DATE);
        }
    }

    public ID<POType.Component.TaskSenderExcludedVar> getExcludedVarId() {
        return excludedVarId;
    }



    /**
     * Each setter stores the value before firing, so listeners see the new value already in place.
     */
    public void setExcludedVarId(ID<POType.Component.TaskSenderExcludedVar> newValue) {
        ID oldValue = this.excludedVarId;
        this.excludedVarId = newValue;
        firePropertyChange(PROPERTY_EXCLUDED_VAR_ID, oldValue, newValue);
    }

    public ID<POType.Component.TaskSender> getTaskSenderId() {
        return taskSenderId;
    }



    public void setTaskSenderId(ID<POType.Component.TaskSender> newValue) {
        ID oldValue = this.taskSenderId;
        this.taskSenderId = newValue;
        firePropertyChange(PROPERTY_TASK_SENDER_ID, oldValue, newValue);
    }

    public String getVariableName() {
        return variableName;
    }



    public void setVariableName(String newValue) {
        String oldValue = this.variableName;
        this.variableName = newValue;
        firePropertyChange(PROPERTY_VARIABLE_NAME, oldValue, newValue);
    }

    public String getGuid() {
        return guid;
    }



    public void setGuid(String newValue) {
        String oldValue = this.guid;
        this.guid = newValue;
        firePropertyChange(PROPERTY_GUID, oldValue, newValue);
    }

    public TWUUID getVersionId() {
        return versionId;
    }



    public void setVersionId(TWUUID newValue) {
        TWUUID oldValue = this.versionId;
        this.versionId = newValue;
        firePropertyChange(PROPERTY_VERSION_ID, oldValue, newValue);
    }

    public Timestamp getLastModified() {
        return lastModified;
    }



    public void setLastModified(Timestamp newValue) {
        Timestamp oldValue = this.lastModified;
        this.lastModified = newValue;
        firePropertyChange(PROPERTY_LAST_MODIFIED, oldValue, newValue);
    }

    public ID<POType.User> getLastModifiedByUserId() {
        return lastModifiedByUserId;
    }



    public void setLastModifiedByUserId(ID<POType.User> newValue) {
        ID oldValue = this.lastModifiedByUserId;
        this.lastModifiedByUserId = newValue;
        firePropertyChange(PROPERTY_LAST_MODIFIED_BY_USER_ID, oldValue, newValue);
    }

    /**
     * The modification tags carry the original timestamp and original user string, not
     * lastModified or lastModifiedByUserId, so a later overlay reads them back into the same
     * original fields. Any exception, including a runtime one, is wrapped as an
     * ExportImportException.
     */
    public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException {
		try {
            element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED, getOriginalLastModified()));
            element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED_BY_USER, (getOriginalLastModifiedByUser())));
			element.addContent(ExportImportUtil.exportToElement(TAG_EXCLUDED_VAR_ID, getExcludedVarId()));
			element.addContent(ExportImportUtil.exportToElement(TAG_TASK_SENDER_ID, getTaskSenderId()));
			element.addContent(ExportImportUtil.exportToElement(TAG_VARIABLE_NAME, getVariableName()));
			element.addContent(ExportImportUtil.exportToElement(TAG_GUID, getGuid()));
			element.addContent(ExportImportUtil.exportToElement(TAG_VERSION_ID, getVersionId()));

		}
		catch (Exception e) {
			throw ExportImportException.asExportImportException(e);
		}
    }

    /**
     * The version tag goes to originalVersionId and the modification tags go to the original
     * fields, so versionId, lastModified and lastModifiedByUserId stay local. taskSenderId is not
     * read here, so the parent link remains whatever it was.
     */
    public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException {
        try {
            setOriginalVersionId(ExportImportUtil.getTWUUID(element, TAG_VERSION_ID));
            setOriginalLastModified(ExportImportUtil.getTimestamp(element, TAG_LAST_MODIFIED));
            setOriginalLastModifiedByUser(ExportImportUtil.getString(element, TAG_LAST_MODIFIED_BY_USER));

            // The id is replaced only when the element supplies one, so a missing tag keeps the
            // current id instead of clearing it.
            ID<POType.Component.TaskSenderExcludedVar> subPOId = ExportImportUtil.getID(POType.Component.TaskSenderExcludedVar, element, TAG_EXCLUDED_VAR_ID);
            	if (subPOId != null) {
								setExcludedVarId(subPOId);
			}
 			// Unlike the id, the name is always overwritten, with whatever getString returns when
 			// the tag is absent.
 			setVariableName(ExportImportUtil.getString(element, TAG_VARIABLE_NAME));
            // An element without a guid child receives a freshly generated guid, not the one this
            // object already held.
            if (element.getChild(TAG_GUID) == null) {
                setGuid(TWUUID.newUUID().toString());
            } else {
                setGuid(ExportImportUtil.getString(element, TAG_GUID));
            }

      	}
		catch (Exception e) {
			throw ExportImportException.asExportImportException(e);
		}
	}


    /**
     * Each value is preceded by its modified flag, for example "variableName(true) = x". The
     * original fields are left out and AbstractPO's text is appended last.
     */
    public String toString() {
        StringBuilder buf = new StringBuilder();

		buf.append(PROPERTY_EXCLUDED_VAR_ID + "(" + isPropertyModified(PROPERTY_EXCLUDED_VAR_ID) + ")" + " = " + excludedVarId);
		buf.append(", " + PROPERTY_TASK_SENDER_ID + "(" + isPropertyModified(PROPERTY_TASK_SENDER_ID) + ")" + " = " + taskSenderId);
		buf.append(", " + PROPERTY_VARIABLE_NAME + "(" + isPropertyModified(PROPERTY_VARIABLE_NAME) + ")" + " = " + variableName);
		buf.append(", " + PROPERTY_GUID + "(" + isPropertyModified(PROPERTY_GUID) + ")" + " = " + guid);
		buf.append(", " + PROPERTY_VERSION_ID + "(" + isPropertyModified(PROPERTY_VERSION_ID) + ")" + " = " + versionId);
		buf.append(", " + PROPERTY_LAST_MODIFIED + "(" + isPropertyModified(PROPERTY_LAST_MODIFIED) + ")" + " = " + lastModified);
		buf.append(", " + PROPERTY_LAST_MODIFIED_BY_USER_ID + "(" + isPropertyModified(PROPERTY_LAST_MODIFIED_BY_USER_ID) + ")" + " = " + lastModifiedByUserId);
		buf.append(", " + super.toString());
 		return buf.toString();
    }

    /**
     * Writes the current local fields, including lastModified and lastModifiedByUserId, under
     * property-named elements, then lets AbstractPO add its own content.
     */
    public void toXML(Element root) {


		root.addContent(createElementWithContent(PROPERTY_EXCLUDED_VAR_ID, excludedVarId));
		root.addContent(createElementWithContent(PROPERTY_TASK_SENDER_ID, taskSenderId));
		root.addContent(createElementWithContent(PROPERTY_VARIABLE_NAME, variableName));
		root.addContent(createElementWithContent(PROPERTY_GUID, guid));
		root.addContent(createElementWithContent(PROPERTY_VERSION_ID, versionId));
		root.addContent(createElementWithContent(PROPERTY_LAST_MODIFIED, lastModified));
		root.addContent(createElementWithContent(PROPERTY_LAST_MODIFIED_BY_USER_ID, lastModifiedByUserId));

		super.toXML(root);
    }


    /**
     * The copy is built with no parent and receives neither excludedVarId nor taskSenderId, so it
     * stays unattached until a caller links it. It shares this object's versioning context, gets
     * its own new guid and is marked as a new record. Because the values pass through the setters,
     * each copied value that differs from the copy's starting value is marked modified.
     */
    public AbstractPO clonePO() throws AlraNoException {
           TaskSenderExcludedVar cloning = new TaskSenderExcludedVar(null);

        cloning.setVersioningContext(getVersioningContext());

        cloning.setVariableName(variableName);
        cloning.setGuid(TWUUID.newUUID().toString());
        cloning.setVersionId(versionId);
        cloning.setLastModified(lastModified);
        cloning.setLastModifiedByUserId(lastModifiedByUserId);
        // The record state is set last so that no earlier setter can leave the copy in another
        // state.
        cloning.setRecordState(RECORD_STATE_NEW);

        return cloning;
    }




}
