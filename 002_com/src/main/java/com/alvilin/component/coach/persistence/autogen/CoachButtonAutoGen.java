/*
 * Holds the stored state of one button on a coach: its own id, the owning coach's id, a sequence
 * number, an end-state id, display flags, label, hint and text strings, metadata, an expression
 * string, a GUID and version and modification stamps. Every property setter captures the old value
 * and calls firePropertyChange, which notifies the superclass and then records the property name
 * in changedProperties unless the old and new values are both non-null and equal. The generic
 * getPropertyValue, setPropertyValue and getPropertyValidator methods dispatch on the PROPERTY_
 * constants and hand any other name to AbstractPO. export and overlay move values to and from JDOM
 * elements under the TAG_ constants, and overlay routes the exported stamps into the original*
 * fields. The live Coach parent and the stored coachId are kept in step by setParent and
 * syncWithServer, and remove chooses between unlisting and removing from the parent based on the
 * record state.
 */
package com.alvilin.component.coach.persistence.autogen;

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
import com.alvilin.client.persistence.common.validator.BooleanPropertyValidator;
import com.alvilin.client.persistence.common.validator.DatePropertyValidator;
import com.alvilin.client.persistence.common.validator.StringPropertyValidator;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.component.coach.persistence.Coach;
import com.alvilin.component.coach.persistence.CoachButton;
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

public abstract class CoachButtonAutoGen extends AbstractPO<POType.Component.CoachButton> implements Serializable, ModificationAwarePO, VersionedPO, POWithGUID {
	/**
	 * Property names are the keys shared by getPropertyValue, setPropertyValue,
	 * getPropertyValidator, getPropertyNames, toString and the changedProperties set. Renaming one
	 * changes the key for all of these at once.
	 */
	public static final String PROPERTY_COACH_BUTTON_ID = "coachButtonId";
	public static final String PROPERTY_COACH_ID = "coachId";
	public static final String PROPERTY_SEQ = "seq";
	public static final String PROPERTY_END_STATE_ID = "endStateId";
	public static final String PROPERTY_IS_SPECIAL = "isSpecial";
	public static final String PROPERTY_IS_DISPLAYED = "isDisplayed";
	public static final String PROPERTY_BUTTON_LABEL = "buttonLabel";
	public static final String PROPERTY_BUTTON_HINT = "buttonHint";
	public static final String PROPERTY_BUTTON_TEXT = "buttonText";
	public static final String PROPERTY_IS_CHECK_BOX_VISIBLE = "isCheckBoxVisible";
	public static final String PROPERTY_IS_UNCHECK_ALLOWED = "isUncheckAllowed";
	public static final String PROPERTY_META_DATA = "metaData";
	public static final String PROPERTY_BUTTON_EXPRESSION = "buttonExpression";
	public static final String PROPERTY_GUID = "guid";
	public static final String PROPERTY_VERSION_ID = "versionId";
	public static final String PROPERTY_LAST_MODIFIED = "lastModified";
	public static final String PROPERTY_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";
	public static final String PROPERTY_ORIGINAL_VERSION_ID = "originalVersionId";
	public static final String PROPERTY_ORIGINAL_LAST_MODIFIED = "originalLastModified";
	public static final String PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER = "originalLastModifiedByUser";


	//
	// TAGS for converting to/from XML
	//
	public static final String TAG_LAST_MODIFIED_BY_USER = "lastModifiedBy";
	public static final String TAG_COACH_BUTTON_ID = "coachButtonId";
	public static final String TAG_COACH_ID = "coachId";
	public static final String TAG_SEQ = "seq";
	public static final String TAG_END_STATE_ID = "endStateId";
	public static final String TAG_IS_SPECIAL = "isSpecial";
	public static final String TAG_IS_DISPLAYED = "isDisplayed";
	public static final String TAG_BUTTON_LABEL = "buttonLabel";
	public static final String TAG_BUTTON_HINT = "buttonHint";
	public static final String TAG_BUTTON_TEXT = "buttonText";
	public static final String TAG_IS_CHECK_BOX_VISIBLE = "isCheckBoxVisible";
	public static final String TAG_IS_UNCHECK_ALLOWED = "isUncheckAllowed";
	public static final String TAG_META_DATA = "metaData";
	public static final String TAG_BUTTON_EXPRESSION = "buttonExpression";
	public static final String TAG_GUID = "guid";
	public static final String TAG_VERSION_ID = "versionId";
	public static final String TAG_LAST_MODIFIED = "lastModified";
	public static final String TAG_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";


	/**
	 * Filled by overlay from the lastModifiedBy tag and written back by export. Its setter assigns
	 * directly, so changes to it never reach changedProperties.
	 */
	protected String originalLastModifiedByUser;
	/**
	 * Every validator field is transient and is built lazily by getPropertyValidator. After
	 * deserialization they start out null and are rebuilt on the next lookup.
	 */
	protected transient StringPropertyValidator originalLastModifiedByUserValidator;

	/**
	 * Filled by overlay from the lastModified tag. export writes this value, not lastModified,
	 * under that same tag.
	 */
	protected Timestamp originalLastModified;
	protected transient DatePropertyValidator originalLastModifiedValidator;

	/**
	 * The identity returned by getId. overlay replaces it only when the element carries an id.
	 * clonePO never copies it.
	 */
	protected ID<POType.Component.CoachButton> coachButtonId;
	protected transient BigDecimalPropertyValidator coachButtonIdValidator;

	/**
	 * The owning coach's id. It is kept in step with parent by setParent and syncWithServer.
	 * getParentId falls back to it when no parent object is attached.
	 */
	protected ID<POType.Component.Coach> coachId;
	protected transient BigDecimalPropertyValidator coachIdValidator;

	protected BigDecimal seq;
	protected transient BigDecimalPropertyValidator seqValidator;

	protected String endStateId;
	protected transient StringPropertyValidator endStateIdValidator;

	/**
	 * The four boolean flags are primitives, so they default to false. getPropertyValue boxes them
	 * into Boolean.TRUE or Boolean.FALSE.
	 */
	protected boolean isSpecial;
	protected transient BooleanPropertyValidator isSpecialValidator;

	protected boolean isDisplayed;
	protected transient BooleanPropertyValidator isDisplayedValidator;

	protected String buttonLabel;
	protected transient StringPropertyValidator buttonLabelValidator;

	protected String buttonHint;
	protected transient StringPropertyValidator buttonHintValidator;

	protected String buttonText;
	protected transient StringPropertyValidator buttonTextValidator;

	protected boolean isCheckBoxVisible;
	protected transient BooleanPropertyValidator isCheckBoxVisibleValidator;

	protected boolean isUncheckAllowed;
	protected transient BooleanPropertyValidator isUncheckAllowedValidator;

	protected String metaData;
	protected transient StringPropertyValidator metaDataValidator;

	protected String buttonExpression;
	protected transient StringPropertyValidator buttonExpressionValidator;

	/**
	 * Each new instance gets a fresh UUID string at construction. clonePO always replaces it, and
	 * overlay replaces it when the element has no guid child.
	 */
	protected String guid = TWUUID.newUUID().toString();
	protected transient StringPropertyValidator guidValidator;

	/**
	 * Has no validator field. getPropertyValidator therefore passes this name on to the
	 * superclass.
	 */
	protected TWUUID versionId;

	protected Timestamp lastModified;
	protected transient DatePropertyValidator lastModifiedValidator;

	protected ID<POType.User> lastModifiedByUserId;
	protected transient BigDecimalPropertyValidator lastModifiedByUserIdValidator;
	/**
	 * Leaves parent and coachId null. changedProperties stays null until the first property change
	 * or clearLocalModificationState.
	 */
	public CoachButtonAutoGen() {
	}

	/**
	 * Routes through setParent, so coachId is copied from p and recorded as changed. The old value
	 * is null, and a null on either side always counts as a change.
	 */
	public CoachButtonAutoGen(Coach p) {
		this();
		setParent(p);
	}


	public Coach getParent() {
		return parent;
	}

	/**
	 * Keeps coachId in step with the parent object. Passing null clears both fields. Because
	 * firePropertyChange records any change involving a null, coachId is flagged even when it was
	 * already null.
	 */
	public void setParent(Coach p) {
		parent = p;
		setCoachId(p == null ? null : p.getId());
	}


	/**
	 * Prefers the live parent's id, which may have changed after a server sync. It falls back to
	 * the stored coachId when no parent object is attached.
	 */
	public ID<POType.Component.Coach> getParentId() {
		return parent == null ? getCoachId() : parent.getId();
	}



	/**
	 * The generic id accessors are thin aliases for the coachButtonId property. Setting an id
	 * through setId therefore also fires a property change and marks coachButtonId modified.
	 */
	public ID<POType.Component.CoachButton> getId() {
		return getCoachButtonId();
	}

	public void setId(ID<POType.Component.CoachButton> newId) {
		this.setCoachButtonId(newId);
	}


	public void validate(Collection<ValidationError> validationErrors) {
		super.validate(validationErrors);
	}


	public void setVersioningContext(VersioningContext versioningContext) {
		super.setVersioningContext(versioningContext);
	}




	/**
	 * Marked final so subclasses cannot report a different type than the one given to AbstractPO.
	 */
	final



	public POType getPOType() {
		return POType.Component.CoachButton;
	}

	/**
	 * The version summary id is a plain field without change tracking. These accessors are final,
	 * and the field itself is package-private.
	 */
	final public TWUUID getVersionSummaryId() {
		return versionSummaryId;
	}

	final public void setVersionSummaryId(TWUUID versionSummaryId) {
		this.versionSummaryId = versionSummaryId;
	}

	//
	// ModificationAwarePO
	//
	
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

	public void internalFindDependencies(ID sourceId, String location, List<PODependency> l) {

	
	}

	public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
		boolean rc = false;


		return rc;
	}


	/**
	 * Checks the name against each known property in turn, so property must not be null. The first
	 * request for a name builds a validator bound to this object, caches it in the transient
	 * field, and returns that same instance on later calls. For example, the first
	 * getPropertyValidator("buttonLabel") creates a StringPropertyValidator named buttonLabel with
	 * length 64, and the second call returns that object. Names not matched here go to the
	 * superclass.
	 */
	public TWPropertyValidator getPropertyValidator(String property) {
		if (property.equals(PROPERTY_COACH_BUTTON_ID)) {
			if (coachButtonIdValidator == null) {
				// Both id properties and lastModifiedByUserId are given BigDecimal validators,
				// even though their fields are ID objects.
				coachButtonIdValidator = new BigDecimalPropertyValidator();
				coachButtonIdValidator.setPropertyName(property);
				coachButtonIdValidator.setModelObject(this);
			}
			return coachButtonIdValidator;
		}
		if (property.equals(PROPERTY_COACH_ID)) {
			if (coachIdValidator == null) {
				coachIdValidator = new BigDecimalPropertyValidator();
				coachIdValidator.setPropertyName(property);
				coachIdValidator.setModelObject(this);
			}
			return coachIdValidator;
		}
		if (property.equals(PROPERTY_SEQ)) {
			if (seqValidator == null) {
				seqValidator = new BigDecimalPropertyValidator();
				seqValidator.setPropertyName(property);
				seqValidator.setModelObject(this);
			}
			return seqValidator;
		}
		if (property.equals(PROPERTY_END_STATE_ID)) {
			if (endStateIdValidator == null) {
				endStateIdValidator = new StringPropertyValidator();
				endStateIdValidator.setPropertyName(property);
				endStateIdValidator.setModelObject(this);
				// The string length limits set in this method are: endStateId 128, buttonLabel 64,
				// buttonHint 255, buttonText 4000, buttonExpression 64, guid 128 and
				// originalLastModifiedByUser 50. metaData gets no length set here.
				endStateIdValidator.setLength(128);
			}
			return endStateIdValidator;
		}
		if (property.equals(PROPERTY_IS_SPECIAL)) {
			if (isSpecialValidator == null) {
				isSpecialValidator = new BooleanPropertyValidator();
				isSpecialValidator.setPropertyName(property);
				isSpecialValidator.setModelObject(this);
			}
			return isSpecialValidator;
		}
		if (property.equals(PROPERTY_IS_DISPLAYED)) {
			if (isDisplayedValidator == null) {
				isDisplayedValidator = new BooleanPropertyValidator();
				isDisplayedValidator.setPropertyName(property);
				isDisplayedValidator.setModelObject(this);
			}
			return isDisplayedValidator;
		}
		if (property.equals(PROPERTY_BUTTON_LABEL)) {
			if (buttonLabelValidator == null) {
				buttonLabelValidator = new StringPropertyValidator();
				buttonLabelValidator.setPropertyName(property);
				buttonLabelValidator.setModelObject(this);
				buttonLabelValidator.setLength(64);
			}
			return buttonLabelValidator;
		}
		if (property.equals(PROPERTY_BUTTON_HINT)) {
			if (buttonHintValidator == null) {
				buttonHintValidator = new StringPropertyValidator();
				buttonHintValidator.setPropertyName(property);
				buttonHintValidator.setModelObject(this);
				buttonHintValidator.setLength(255);
			}
			return buttonHintValidator;
		}
		if (property.equals(PROPERTY_BUTTON_TEXT)) {
			if (buttonTextValidator == null) {
				buttonTextValidator = new StringPropertyValidator();
				buttonTextValidator.setPropertyName(property);
				buttonTextValidator.setModelObject(this);
				buttonTextValidator.setLength(4000);
			}
			return buttonTextValidator;
		}
		if (property.equals(PROPERTY_IS_CHECK_BOX_VISIBLE)) {
			if (isCheckBoxVisibleValidator == null) {
				isCheckBoxVisibleValidator = new BooleanPropertyValidator();
				isCheckBoxVisibleValidator.setPropertyName(property);
				isCheckBoxVisibleValidator.setModelObject(this);
			}
			return isCheckBoxVisibleValidator;
		}
		if (property.equals(PROPERTY_IS_UNCHECK_ALLOWED)) {
			if (isUncheckAllowedValidator == null) {
				isUncheckAllowedValidator = new BooleanPropertyValidator();
				isUncheckAllowedValidator.setPropertyName(property);
				isUncheckAllowedValidator.setModelObject(this);
			}
			return isUncheckAllowedValidator;
		}
		if (property.equals(PROPERTY_META_DATA)) {
			// Unlike the other string validators, this one receives no setLength call.
			if (metaDataValidator == null) {
				metaDataValidator = new StringPropertyValidator();
				metaDataValidator.setPropertyName(property);
				metaDataValidator.setModelObject(this);
			}
			return metaDataValidator;
		}
		if (property.equals(PROPERTY_BUTTON_EXPRESSION)) {
			if (buttonExpressionValidator == null) {
				buttonExpressionValidator = new StringPropertyValidator();
				buttonExpressionValidator.setPropertyName(property);
				buttonExpressionValidator.setModelObject(this);
				buttonExpressionValidator.setLength(64);
			}
			return buttonExpressionValidator;
		}
		if (property.equals(PROPERTY_GUID)) {
			if (guidValidator == null) {
				guidValidator = new StringPropertyValidator();
				guidValidator.setPropertyName(property);
				guidValidator.setModelObject(this);
				guidValidator.setLength(128);
			}
			return guidValidator;
		}
		if (property.equals(PROPERTY_LAST_MODIFIED)) {
			if (lastModifiedValidator == null) {
				lastModifiedValidator = new DatePropertyValidator();
				lastModifiedValidator.setPropertyName(property);
				lastModifiedValidator.setModelObject(this);
			}
			return lastModifiedValidator;
		}
		if (property.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID)) {
			if (lastModifiedByUserIdValidator == null) {
				lastModifiedByUserIdValidator = new BigDecimalPropertyValidator();
				lastModifiedByUserIdValidator.setPropertyName(property);
				lastModifiedByUserIdValidator.setModelObject(this);
			}
			return lastModifiedByUserIdValidator;
		}
		if (property.equals(PROPERTY_ORIGINAL_LAST_MODIFIED)) {
			if (originalLastModifiedValidator == null) {
				originalLastModifiedValidator = new DatePropertyValidator();
				originalLastModifiedValidator.setPropertyName(property);
				originalLastModifiedValidator.setModelObject(this);
			}
			return originalLastModifiedValidator;
		}
		if (property.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER)) {
			if (originalLastModifiedByUserValidator == null) {
				originalLastModifiedByUserValidator = new StringPropertyValidator();
				originalLastModifiedByUserValidator.setPropertyName(property);
				originalLastModifiedByUserValidator.setModelObject(this);
				originalLastModifiedByUserValidator.setLength(50);
			}
			return originalLastModifiedByUserValidator;
		}

		
		// BaseClass property/method?
		return super.getPropertyValidator(property);
	}


	/**
	 * Adds this class's 19 names after whatever the superclass returns. The result is the
	 * superclass collection with these entries added to it.
	 */
	public Collection<String> getPropertyNames() {
		Collection<String> result = super.getPropertyNames();
		result.add(PROPERTY_COACH_BUTTON_ID);
		result.add(PROPERTY_COACH_ID);
		result.add(PROPERTY_SEQ);
		result.add(PROPERTY_END_STATE_ID);
		result.add(PROPERTY_IS_SPECIAL);
		result.add(PROPERTY_IS_DISPLAYED);
		result.add(PROPERTY_BUTTON_LABEL);
		result.add(PROPERTY_BUTTON_HINT);
		result.add(PROPERTY_BUTTON_TEXT);
		result.add(PROPERTY_IS_CHECK_BOX_VISIBLE);
		result.add(PROPERTY_IS_UNCHECK_ALLOWED);
		result.add(PROPERTY_META_DATA);
		result.add(PROPERTY_BUTTON_EXPRESSION);
		result.add(PROPERTY_GUID);
		result.add(PROPERTY_VERSION_ID);
		result.add(PROPERTY_LAST_MODIFIED);
		result.add(PROPERTY_LAST_MODIFIED_BY_USER_ID);
		result.add(PROPERTY_ORIGINAL_LAST_MODIFIED);
		result.add(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER);
		return result;
	}
	
	/**
	 * Returns the raw field for a known name. Booleans are boxed, IDs come back as ID objects, and
	 * timestamps come back as Timestamp objects. Any other name is answered by the superclass.
	 */
	public Object getPropertyValue(String property) {
		if (property.equals(PROPERTY_COACH_BUTTON_ID)) {
			return coachButtonId;
		} else if (property.equals(PROPERTY_COACH_ID)) {
			return coachId;
		} else if (property.equals(PROPERTY_SEQ)) {
			return seq;
		} else if (property.equals(PROPERTY_END_STATE_ID)) {
			return endStateId;
		} else if (property.equals(PROPERTY_IS_SPECIAL)) {
			return isSpecial ? Boolean.TRUE : Boolean.FALSE;
		} else if (property.equals(PROPERTY_IS_DISPLAYED)) {
			return isDisplayed ? Boolean.TRUE : Boolean.FALSE;
		} else if (property.equals(PROPERTY_BUTTON_LABEL)) {
			return buttonLabel;
		} else if (property.equals(PROPERTY_BUTTON_HINT)) {
			return buttonHint;
		} else if (property.equals(PROPERTY_BUTTON_TEXT)) {
			return buttonText;
		} else if (property.equals(PROPERTY_IS_CHECK_BOX_VISIBLE)) {
			return isCheckBoxVisible ? Boolean.TRUE : Boolean.FALSE;
		} else if (property.equals(PROPERTY_IS_UNCHECK_ALLOWED)) {
			return isUncheckAllowed ? Boolean.TRUE : Boolean.FALSE;
		} else if (property.equals(PROPERTY_META_DATA)) {
			return metaData;
		} else if (property.equals(PROPERTY_BUTTON_EXPRESSION)) {
			return buttonExpression;
		} else if (property.equals(PROPERTY_GUID)) {
			return guid;
		} else if (property.equals(PROPERTY_VERSION_ID)) {
			return versionId;
		} else if (property.equals(PROPERTY_LAST_MODIFIED)) {
			return lastModified;
		} else if (property.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID)) {
			return lastModifiedByUserId;
		} else if (property.equals(PROPERTY_ORIGINAL_LAST_MODIFIED)) {
			return originalLastModified;
		} else if (property.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER)) {
			return originalLastModifiedByUser;
		} else
			return super.getPropertyValue(property);
	}


	/**
	 * Casts value to the field's type, so a mismatched type raises ClassCastException. The four
	 * boolean properties need a non-null Boolean, because the value is unboxed into the primitive
	 * setter. Known names return true after going through the normal setter, which means they fire
	 * property changes. Other names return whatever the superclass reports.
	 */
	public boolean setPropertyValue(String property, Object value) {
		if (property.equals(PROPERTY_COACH_BUTTON_ID)) {
			setCoachButtonId((ID<POType.Component.CoachButton>) value);
			return true;
		} else if (property.equals(PROPERTY_COACH_ID)) {
			setCoachId((ID<POType.Component.Coach>) value);
			return true;
		} else if (property.equals(PROPERTY_SEQ)) {
			setSeq((BigDecimal) value);
			return true;
		} else if (property.equals(PROPERTY_END_STATE_ID)) {
			setEndStateId((String) value);
			return true;
		} else if (property.equals(PROPERTY_IS_SPECIAL)) {
			setIsSpecial((Boolean) value);
			return true;
		} else if (property.equals(PROPERTY_IS_DISPLAYED)) {
			setIsDisplayed((Boolean) value);
			return true;
		} else if (property.equals(PROPERTY_BUTTON_LABEL)) {
			setButtonLabel((String) value);
			return true;
		} else if (property.equals(PROPERTY_BUTTON_HINT)) {
			setButtonHint((String) value);
			return true;
		} else if (property.equals(PROPERTY_BUTTON_TEXT)) {
			setButtonText((String) value);
			return true;
		} else if (property.equals(PROPERTY_IS_CHECK_BOX_VISIBLE)) {
			setIsCheckBoxVisible((Boolean) value);
			return true;
		} else if (property.equals(PROPERTY_IS_UNCHECK_ALLOWED)) {
			setIsUncheckAllowed((Boolean) value);
			return true;
		} else if (property.equals(PROPERTY_META_DATA)) {
			setMetaData((String) value);
			return true;
		} else if (property.equals(PROPERTY_BUTTON_EXPRESSION)) {
			setButtonExpression((String) value);
			return true;
		} else if (property.equals(PROPERTY_GUID)) {
			setGuid((String) value);
			return true;
		} else if (property.equals(PROPERTY_VERSION_ID)) {
			setVersionId((TWUUID) value);
			return true;
		} else if (property.equals(PROPERTY_LAST_MODIFIED)) {
			setLastModified((Timestamp) value);
			return true;
		} else if (property.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID)) {
			setLastModifiedByUserId((ID<POType.User>) value);
			return true;
		} else if (property.equals(PROPERTY_ORIGINAL_LAST_MODIFIED)) {
			setOriginalLastModified((Timestamp) value);
			return true;
		} else if (property.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER)) {
			setOriginalLastModifiedByUser((String) value);
			return true;
		} else {
			return super.setPropertyValue(property, value);
		}
	}

	/**
	 * Swaps in a new empty set after the superclass has cleared its own state. Every
	 * isPropertyModified check then reads false until the next setter call.
	 */
	public void clearLocalModificationState() {
		super.clearLocalModificationState();
		changedProperties = CollectionsFactory.newHashSet();
	}

	/**
	 * The superclass is always notified, even when the value is unchanged. Only the bookkeeping
	 * step is skipped. The equality test uses equals, so a BigDecimal seq going from 1.0 to 1.00
	 * counts as a change, because those values differ in scale.
	 */
	protected void firePropertyChange(String propName, Object oldValue,	Object newValue) {
		super.firePropertyChange(propName, oldValue, newValue);
		if (oldValue != null && newValue != null && oldValue.equals(newValue)) {
			// don't mark as changed if NON-null properties hold the same value
			// leave the bookkeeping alone in this case - so you don't have to do silly
			//  checks like if (!mybool.equals(value)) setMyBool(value);
			// note we DO put null values in the 'changedProperties' table
			return;
		}
		// Reached whenever either side is null or the values differ. Setting a null field to null
		// therefore still marks the property modified.
		setPropertyModified(propName, true);
	}
	
	/**
	 * Creates the set on first use. A false myChange removes the name, which lets a caller unmark
	 * a property.
	 */
	protected void setPropertyModified(String property, boolean myChange) {
		if (changedProperties == null) {
			changedProperties = CollectionsFactory.newHashSet();
		}
		if (myChange) {
			changedProperties.add(property);
		} else {
			changedProperties.remove(property);
		}
	}

	/**
	 * A null set means nothing has been recorded, so this reads false rather than failing.
	 */
	public boolean isPropertyModified(String property) {
		return changedProperties != null && changedProperties.contains(property);
	}

	/**
	 * Overridden only to delegate. This class keeps no child objects of its own to visit.
	 */
	public void setRecordStateRecursively(int newState) {
		super.setRecordStateRecursively(newState);
	}
 
	/* ------
	 * Event Methods
	 * ------ */

	public void remove() {
		// A button that is still new has never been stored, so it is only unlisted from the
		// parent. A stored button is marked REMOVED before removeCoachButton so the parent sees
		// the new state. Both branches need a non-null parent and rely on this object being a
		// CoachButton for the cast.
		if (getRecordState() == RECORD_STATE_NEW) {
			parent.unlistCoachButton((CoachButton) this);
		} else {
			setRecordState(RECORD_STATE_REMOVED);
			parent.removeCoachButton((CoachButton) this);				
		}
	}


	/**
	 * Runs the superclass sync before reading the parent's id. When parent is null, this method
	 * changes neither coachId nor the record state.
	 */
	public void syncWithServer(Map updates) {
		super.syncWithServer(updates);
		// get parent's new ID
		if (parent != null) {
			setCoachId(parent.getId());
			setRecordState(RECORD_STATE_UP_TO_DATE);
		}
	}
	
	

	public ID<POType.Component.CoachButton> getCoachButtonId() {
		return coachButtonId;
	}

	/**
	 * Each setter saves the old value before assigning it. firePropertyChange then receives both
	 * values to compare, and listeners see the real transition.
	 */
	public void setCoachButtonId(ID<POType.Component.CoachButton> newCoachButtonId) {
		ID<POType.Component.CoachButton> oldCoachButtonId = this.coachButtonId;
		this.coachButtonId = newCoachButtonId;
		firePropertyChange(PROPERTY_COACH_BUTTON_ID, oldCoachButtonId, newCoachButtonId);
	}

	public ID<POType.Component.Coach> getCoachId() {
		return coachId;
	}

	public void setCoachId(ID<POType.Component.Coach> newCoachId) {
		ID<POType.Component.Coach> oldCoachId = this.coachId;
		this.coachId = newCoachId;
		firePropertyChange(PROPERTY_COACH_ID, oldCoachId, newCoachId);
	}

	public BigDecimal getSeq() {
		return seq;
	}

	public void setSeq(BigDecimal newSeq) {
		BigDecimal oldSeq = this.seq;
		this.seq = newSeq;
		firePropertyChange(PROPERTY_SEQ, oldSeq, newSeq);
	}

	public String getEndStateId() {
		return endStateId;
	}

	public void setEndStateId(String newEndStateId) {
		String oldEndStateId = this.endStateId;
		this.endStateId = newEndStateId;
		firePropertyChange(PROPERTY_END_STATE_ID, oldEndStateId, newEndStateId);
	}

	public boolean getIsSpecial() {
		return isSpecial;
	}

	/**
	 * The old and new primitives are boxed to Boolean before firing, so the equality check
	 * applies. For example, calling setIsSpecial(false) when the flag is already false does not
	 * mark it modified.
	 */
	public void setIsSpecial(boolean newIsSpecial) {
		Boolean oldIsSpecial = this.isSpecial;
		this.isSpecial = newIsSpecial;
		firePropertyChange(PROPERTY_IS_SPECIAL, oldIsSpecial, this.isSpecial);
	}

	public boolean getIsDisplayed() {
		return isDisplayed;
	}

	public void setIsDisplayed(boolean newIsDisplayed) {
		Boolean oldIsDisplayed = this.isDisplayed;
		this.isDisplayed = newIsDisplayed;
		firePropertyChange(PROPERTY_IS_DISPLAYED, oldIsDisplayed, this.isDisplayed);
	}

	public String getButtonLabel() {
		return buttonLabel;
	}

	public void setButtonLabel(String newButtonLabel) {
		String oldButtonLabel = this.buttonLabel;
		this.buttonLabel = newButtonLabel;
		firePropertyChange(PROPERTY_BUTTON_LABEL, oldButtonLabel, newButtonLabel);
	}

	public String getButtonHint() {
		return buttonHint;
	}

	public void setButtonHint(String newButtonHint) {
		String oldButtonHint = this.buttonHint;
		this.buttonHint = newButtonHint;
		firePropertyChange(PROPERTY_BUTTON_HINT, oldButtonHint, newButtonHint);
	}

	public String getButtonText() {
		return buttonText;
	}

	public void setButtonText(String newButtonText) {
		String oldButtonText = this.buttonText;
		this.buttonText = newButtonText;
		firePropertyChange(PROPERTY_BUTTON_TEXT, oldButtonText, newButtonText);
	}

	public boolean getIsCheckBoxVisible() {
		return isCheckBoxVisible;
	}

	public void setIsCheckBoxVisible(boolean newIsCheckBoxVisible) {
		Boolean oldIsCheckBoxVisible = this.isCheckBoxVisible;
		this.isCheckBoxVisible = newIsCheckBoxVisible;
		firePropertyChange(PROPERTY_IS_CHECK_BOX_VISIBLE, oldIsCheckBoxVisible, this.isCheckBoxVisible);
	}

	public boolean getIsUncheckAllowed() {
		return isUncheckAllowed;
	}

	public void setIsUncheckAllowed(boolean newIsUncheckAllowed) {
		Boolean oldIsUncheckAllowed = this.isUncheckAllowed;
		this.isUncheckAllowed = newIsUncheckAllowed;
		firePropertyChange(PROPERTY_IS_UNCHECK_ALLOWED, oldIsUncheckAllowed, this.isUncheckAllowed);
	}

	public String getMetaData() {
		return metaData;
	}

	public void setMetaData(String newMetaData) {
		String oldMetaData = this.metaData;
		this.metaData = newMetaData;
		firePropertyChange(PROPERTY_META_DATA, oldMetaData, newMetaData);
	}

	public String getButtonExpression() {
		return buttonExpression;
	}

	public void setButtonExpression(String newButtonExpression) {
		String oldButtonExpression = this.buttonExpression;
		this.buttonExpression = newButtonExpression;
		firePropertyChange(PROPERTY_BUTTON_EXPRESSION, oldButtonExpression, newButtonExpression);
	}

	public String getGuid() {
		return guid;
	}

	/**
	 * overlay and clonePO also replace the GUID through this setter, so those replacements are
	 * recorded as changes.
	 */
	public void setGuid(String newGuid) {
		String oldGuid = this.guid;
		this.guid = newGuid;
		firePropertyChange(PROPERTY_GUID, oldGuid, newGuid);
	}

	public TWUUID getVersionId() {
		return versionId;
	}

	/**
	 * Unlike the other stamps, versionId has no validator. It is changed through this setter,
	 * which records the change in changedProperties.
	 */
	public void setVersionId(TWUUID newVersionId) {
		TWUUID oldVersionId = this.versionId;
		this.versionId = newVersionId;
		firePropertyChange(PROPERTY_VERSION_ID, oldVersionId, newVersionId);
	}

	public Timestamp getLastModified() {
		return lastModified;
	}

	public void setLastModified(Timestamp newLastModified) {
		Timestamp oldLastModified = this.lastModified;
		this.lastModified = newLastModified;
		firePropertyChange(PROPERTY_LAST_MODIFIED, oldLastModified, newLastModified);
	}

	public ID<POType.User> getLastModifiedByUserId() {
		return lastModifiedByUserId;
	}

	public void setLastModifiedByUserId(ID<POType.User> newLastModifiedByUserId) {
		ID<POType.User> oldLastModifiedByUserId = this.lastModifiedByUserId;
		this.lastModifiedByUserId = newLastModifiedByUserId;
		firePropertyChange(PROPERTY_LAST_MODIFIED_BY_USER_ID, oldLastModifiedByUserId, newLastModifiedByUserId);
	}

	/**
	 * Writes the original last-modified time and user first, under the lastModified and
	 * lastModifiedBy tags, then each button property in a fixed order ending with guid and
	 * versionId. Any exception, including one raised while building an element, is rethrown as an
	 * ExportImportException.
	 */
	public void export(Element element, ExportImportContext ctx) throws ExportImportException {
		try {

			// Persistable
			element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED, getOriginalLastModified()));
			element.addContent(ExportImportUtil.exportToElement(TAG_LAST_MODIFIED_BY_USER, getOriginalLastModifiedByUser()));

			element.addContent(ExportImportUtil.exportToElement(TAG_COACH_BUTTON_ID, getCoachButtonId()));
			element.addContent(ExportImportUtil.exportToElement(TAG_COACH_ID, getCoachId()));
			element.addContent(ExportImportUtil.exportToElement(TAG_SEQ, getSeq()));
			element.addContent(ExportImportUtil.exportToElement(TAG_END_STATE_ID, getEndStateId()));
			element.addContent(ExportImportUtil.exportToElement(TAG_IS_SPECIAL, getIsSpecial()));
			element.addContent(ExportImportUtil.exportToElement(TAG_IS_DISPLAYED, getIsDisplayed()));
			element.addContent(ExportImportUtil.exportToElement(TAG_BUTTON_LABEL, getButtonLabel()));
			element.addContent(ExportImportUtil.exportToElement(TAG_BUTTON_HINT, getButtonHint()));
			element.addContent(ExportImportUtil.exportToElement(TAG_BUTTON_TEXT, getButtonText()));
			element.addContent(ExportImportUtil.exportToElement(TAG_IS_CHECK_BOX_VISIBLE, getIsCheckBoxVisible()));
			element.addContent(ExportImportUtil.exportToElement(TAG_IS_UNCHECK_ALLOWED, getIsUncheckAllowed()));
			element.addContent(ExportImportUtil.exportToElement(TAG_META_DATA, getMetaData()));
			element.addContent(ExportImportUtil.exportToElement(TAG_BUTTON_EXPRESSION, getButtonExpression()));
			element.addContent(ExportImportUtil.exportToElement(TAG_GUID, getGuid()));
			element.addContent(ExportImportUtil.exportToElement(TAG_VERSION_ID, getVersionId()));

		} catch (Exception e) {
			throw ExportImportException.asExportImportException(e);
		}
	}

	/**
	 * Reads the exported version, time and user into the original* fields, which skips change
	 * tracking. The remaining values go through the normal setters and are recorded as changes.
	 * coachId is never read, so the button stays attached to its current coach. Any failure is
	 * wrapped in ExportImportException.
	 */
	public void overlay(Element element, ExportImportContext ctx) throws ExportImportException {
		try {

			// Persistable
			setOriginalVersionId(ExportImportUtil.getTWUUID(element, TAG_VERSION_ID));
			setOriginalLastModified(ExportImportUtil.getTimestamp(element, TAG_LAST_MODIFIED));
			setOriginalLastModifiedByUser(ExportImportUtil.getString(element, TAG_LAST_MODIFIED_BY_USER));

			// CANONICAL or STRING type IDs
			ID<POType.Component.CoachButton> subPOId = ExportImportUtil.getID(POType.Component.CoachButton, element, TAG_COACH_BUTTON_ID);
			// When the element has no id, the existing coachButtonId is kept rather than cleared.
			if (subPOId != null) {
				setCoachButtonId(subPOId);
			}
			// NON-ID PROPERTY VALUES
			setSeq(ExportImportUtil.getBigDecimal(element, TAG_SEQ));
			setEndStateId(ExportImportUtil.getString(element, TAG_END_STATE_ID));
			setIsSpecial(ExportImportUtil.getBoolean(element, TAG_IS_SPECIAL));
			setIsDisplayed(ExportImportUtil.getBoolean(element, TAG_IS_DISPLAYED));
			setButtonLabel(ExportImportUtil.getString(element, TAG_BUTTON_LABEL));
			setButtonHint(ExportImportUtil.getString(element, TAG_BUTTON_HINT));
			setButtonText(ExportImportUtil.getString(element, TAG_BUTTON_TEXT));
			setIsCheckBoxVisible(ExportImportUtil.getBoolean(element, TAG_IS_CHECK_BOX_VISIBLE));
			setIsUncheckAllowed(ExportImportUtil.getBoolean(element, TAG_IS_UNCHECK_ALLOWED));
			setMetaData(ExportImportUtil.getString(element, TAG_META_DATA));
			setButtonExpression(ExportImportUtil.getString(element, TAG_BUTTON_EXPRESSION));
			// A missing guid child produces a fresh UUID. This keeps the GUID non-null even for
			// elements that were exported without one.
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
	 * Builds entries of the form name(modified) = value, separated by commas, then appends the
	 * superclass string. For example, a seq of 3 that was just set appears as seq(true) = 3. The
	 * original* fields are not included.
	 */
	public String toString() {
		StringBuilder buf = new StringBuilder();
		buf.append(PROPERTY_COACH_BUTTON_ID + "(" + isPropertyModified(PROPERTY_COACH_BUTTON_ID) + ") = " + coachButtonId);
		buf.append(", " + PROPERTY_COACH_ID + "(" + isPropertyModified(PROPERTY_COACH_ID) + ") = " + coachId);
		buf.append(", " + PROPERTY_SEQ + "(" + isPropertyModified(PROPERTY_SEQ) + ") = " + seq);
		buf.append(", " + PROPERTY_END_STATE_ID + "(" + isPropertyModified(PROPERTY_END_STATE_ID) + ") = " + endStateId);
		buf.append(", " + PROPERTY_IS_SPECIAL + "(" + isPropertyModified(PROPERTY_IS_SPECIAL) + ") = " + isSpecial);
		buf.append(", " + PROPERTY_IS_DISPLAYED + "(" + isPropertyModified(PROPERTY_IS_DISPLAYED) + ") = " + isDisplayed);
		buf.append(", " + PROPERTY_BUTTON_LABEL + "(" + isPropertyModified(PROPERTY_BUTTON_LABEL) + ") = " + buttonLabel);
		buf.append(", " + PROPERTY_BUTTON_HINT + "(" + isPropertyModified(PROPERTY_BUTTON_HINT) + ") = " + buttonHint);
		buf.append(", " + PROPERTY_BUTTON_TEXT + "(" + isPropertyModified(PROPERTY_BUTTON_TEXT) + ") = " + buttonText);
		buf.append(", " + PROPERTY_IS_CHECK_BOX_VISIBLE + "(" + isPropertyModified(PROPERTY_IS_CHECK_BOX_VISIBLE) + ") = " + isCheckBoxVisible);
		buf.append(", " + PROPERTY_IS_UNCHECK_ALLOWED + "(" + isPropertyModified(PROPERTY_IS_UNCHECK_ALLOWED) + ") = " + isUncheckAllowed);
		buf.append(", " + PROPERTY_META_DATA + "(" + isPropertyModified(PROPERTY_META_DATA) + ") = " + metaData);
		buf.append(", " + PROPERTY_BUTTON_EXPRESSION + "(" + isPropertyModified(PROPERTY_BUTTON_EXPRESSION) + ") = " + buttonExpression);
		buf.append(", " + PROPERTY_GUID + "(" + isPropertyModified(PROPERTY_GUID) + ") = " + guid);
		buf.append(", " + PROPERTY_VERSION_ID + "(" + isPropertyModified(PROPERTY_VERSION_ID) + ") = " + versionId);
		buf.append(", " + PROPERTY_LAST_MODIFIED + "(" + isPropertyModified(PROPERTY_LAST_MODIFIED) + ") = " + lastModified);
		buf.append(", " + PROPERTY_LAST_MODIFIED_BY_USER_ID + "(" + isPropertyModified(PROPERTY_LAST_MODIFIED_BY_USER_ID) + ") = " + lastModifiedByUserId);
		buf.append(", " + super.toString()); // trailing string
		return buf.toString();
	}

	/**
	 * Writes the current field values, including lastModified and lastModifiedByUserId under their
	 * own tags, then lets the superclass add its elements to the same root.
	 */
	public void toXML(Element root) {
		root.addContent(createElementWithContent(TAG_COACH_BUTTON_ID, coachButtonId));
		root.addContent(createElementWithContent(TAG_COACH_ID, coachId));
		root.addContent(createElementWithContent(TAG_SEQ, seq));
		root.addContent(createElementWithContent(TAG_END_STATE_ID, endStateId));
		root.addContent(createElementWithContent(TAG_IS_SPECIAL, isSpecial));
		root.addContent(createElementWithContent(TAG_IS_DISPLAYED, isDisplayed));
		root.addContent(createElementWithContent(TAG_BUTTON_LABEL, buttonLabel));
		root.addContent(createElementWithContent(TAG_BUTTON_HINT, buttonHint));
		root.addContent(createElementWithContent(TAG_BUTTON_TEXT, buttonText));
		root.addContent(createElementWithContent(TAG_IS_CHECK_BOX_VISIBLE, isCheckBoxVisible));
		root.addContent(createElementWithContent(TAG_IS_UNCHECK_ALLOWED, isUncheckAllowed));
		root.addContent(createElementWithContent(TAG_META_DATA, metaData));
		root.addContent(createElementWithContent(TAG_BUTTON_EXPRESSION, buttonExpression));
		root.addContent(createElementWithContent(TAG_GUID, guid));
		root.addContent(createElementWithContent(TAG_VERSION_ID, versionId));
		root.addContent(createElementWithContent(TAG_LAST_MODIFIED, lastModified));
		root.addContent(createElementWithContent(TAG_LAST_MODIFIED_BY_USER_ID, lastModifiedByUserId));
		super.toXML(root);
	}

	/**
	 * Builds a new CoachButton with a null coach argument and shares this object's versioning
	 * context. Each copied value goes through a setter, so non-null values and nulls are marked
	 * modified on the clone. Copied booleans that are false stay unmarked, because the old default
	 * was also false. The clone gets a new GUID and keeps the version and last-modified stamps.
	 * Its record state is set to NEW, so calling remove on it would unlist it instead of marking
	 * it removed.
	 */
	public AbstractPO clonePO() throws AlraNoException {
		CoachButton cloning = new CoachButton(null);
		cloning.setVersioningContext(getVersioningContext());
		// identity and parent id are not copied
		cloning.setSeq(seq);
		cloning.setEndStateId(endStateId);
		cloning.setIsSpecial(isSpecial);
		cloning.setIsDisplayed(isDisplayed);
		cloning.setButtonLabel(buttonLabel);
		cloning.setButtonHint(buttonHint);
		cloning.setButtonText(buttonText);
		cloning.setIsCheckBoxVisible(isCheckBoxVisible);
		cloning.setIsUncheckAllowed(isUncheckAllowed);
		cloning.setMetaData(metaData);
		cloning.setButtonExpression(buttonExpression);
		cloning.setGuid(TWUUID.newUUID().toString());
		cloning.setVersionId(versionId);
		cloning.setLastModified(lastModified);
		cloning.setLastModifiedByUserId(lastModifiedByUserId);
		cloning.setRecordState(RECORD_STATE_NEW);
		return cloning;
	}

	/**
	 * The live coach that this button belongs to. getParentId, remove and syncWithServer depend on
	 * it, and remove fails when it is null.
	 */
	protected Coach parent;
	/**
	 * Names of properties changed since the last clear. It stays null until setPropertyModified or
	 * clearLocalModificationState creates it.
	 */
	protected Set<String> changedProperties;

	TWUUID versionSummaryId;
	protected TWUUID originalVersionId;	



	/**
	 * Wraps getParentId as a UnaryFunction so any button can be mapped to its coach id. It returns
	 * the live parent's id when a parent is attached and the stored coachId otherwise.
	 */
	public static final UnaryFunction<CoachButtonAutoGen, ID<POType.Component.Coach>, RuntimeException> getParentIdFunction
			= new UnaryFunction<CoachButtonAutoGen, ID<POType.Component.Coach>, RuntimeException>() {
		public ID<POType.Component.Coach> execute(CoachButtonAutoGen input) {
			return input.getParentId();
		}
	};



}
