/*
 * A persistence object holding ten named properties, each with a getter, a setter, a lazily built
 * validator and a name constant, and reachable by name through getPropertyValue, setPropertyValue
 * and getPropertyValidator. Every setter stores the value and then calls firePropertyChange. That
 * call notifies the superclass and records the property name in changedProperties unless the old
 * and new values are both non-null and equal. changedProperties starts with all ten names, and
 * only clearLocalModificationState empties it. toString shows this flag for each property, and
 * clonePO copies every property except the identifier into a new object in the new record state.
 */
package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.FavoriteAdditionalInfo;
import com.alvilin.client.persistence.common.AbstractPO;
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
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

/**
 * Serializable: the validator fields are transient, so they are rebuilt on demand after
 * deserialization, while changedProperties is an ordinary field and keeps its contents.
 */
public abstract class FavoriteAdditionalInfoAutoGen extends AbstractRootPO<POType.FavoriteAdditionalInfo> implements 
		Serializable,
		UnversionedPO
{
	/**
	 * These ten constants are the only keys that the by-name accessors, the validator lookup,
	 * getPropertyNames and the constructor's initial modified set recognise at this level; any
	 * other name goes to the superclass.
	 */
	public static final String PROPERTY_FAV_ADDITIONAL_INFO_ID = "favAdditionalInfoId";
	public static final String PROPERTY_INFO_TYPE = "infoType";
	public static final String PROPERTY_FAVORITE_ID = "favoriteId";
	public static final String PROPERTY_EVENT_SOURCE_ID = "eventSourceId";
	public static final String PROPERTY_SERVER_NAME = "serverName";
	public static final String PROPERTY_INFO = "info";
	public static final String PROPERTY_INCLUDE_SUB_TYPES = "includeSubTypes";
	public static final String PROPERTY_FIELD1 = "field1";
	public static final String PROPERTY_FIELD2 = "field2";
	public static final String PROPERTY_FIELD3 = "field3";

	/**
	 * The generic identifier is the favAdditionalInfoId property, so reading or setting the id
	 * goes through the same field and change tracking.
	 */
	@Override
	public ID<POType.FavoriteAdditionalInfo> getId() { return getFavAdditionalInfoId(); }
	/**
	 * Marks favAdditionalInfoId as modified through setFavAdditionalInfoId unless the old and new
	 * ids are both non-null and equal.
	 */
	public void setId(ID<POType.FavoriteAdditionalInfo> newValue) { setFavAdditionalInfoId(newValue); }
	
	@Override
	public void validate(Collection<ValidationError> validationErrors) {
		super.validate(validationErrors);
	}
	@Override
	public void setVersioningContext(VersioningContext context) {
		super.setVersioningContext(context);
	}

	
	/**
	 * Builds a fresh list on each call and lets internalFindDependencies append to it; because
	 * that method adds nothing, the list returned here is empty.
	 */
	public List<PODependency> getExternalDependencies() {
		List<PODependency> ret = CollectionsFactory.newArrayList();
		internalFindDependencies(favAdditionalInfoId, "", ret);
		return ret;
	}
	
	public final POType getPOType() {
		return POType.FavoriteAdditionalInfo;
	}

	
	/**
	 * Has an empty body, so the list passed in is left as it is.
	 */
	@SuppressWarnings("unchecked")
		public void internalFindDependencies(@SuppressWarnings("unused") ID sourceId, 
				@SuppressWarnings("unused") String location, @SuppressWarnings("unused") List<PODependency>dependencies) {		
	}
	

	/**
	 * updates all the dependencies for which the current object can hold references
	 * returns true if one or more of the dependencies were updated
	 */
	public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
		
		// No reference held by this object is rewritten, so the result stays false whatever map is
		// passed.
		boolean updated = false;
		
		return updated;
		
	}
	
	/**
	 * Each known name gets one validator, built on first request and cached in its transient
	 * field, so later calls on the same instance return the same object. A null name throws
	 * NullPointerException at the first equals call.
	 */
	@Override
	public TWPropertyValidator getPropertyValidator(String propertyName) {
		if (propertyName.equals(FavoriteAdditionalInfoAutoGen.PROPERTY_FAV_ADDITIONAL_INFO_ID)) {
			if (favAdditionalInfoIdValidator == null) {
				favAdditionalInfoIdValidator = new BigDecimalPropertyValidator();
				favAdditionalInfoIdValidator.setPropertyName(propertyName);
				favAdditionalInfoIdValidator.setModelObject(this);
			}
			return favAdditionalInfoIdValidator;
		}
		if (propertyName.equals(FavoriteAdditionalInfoAutoGen.PROPERTY_INFO_TYPE)) {
			if (infoTypeValidator == null) {
				infoTypeValidator = new BigDecimalPropertyValidator();
				infoTypeValidator.setPropertyName(propertyName);
				infoTypeValidator.setModelObject(this);
			}
			return infoTypeValidator;
		}
		if (propertyName.equals(FavoriteAdditionalInfoAutoGen.PROPERTY_FAVORITE_ID)) {
			if (favoriteIdValidator == null) {
				favoriteIdValidator = new BigDecimalPropertyValidator();
				favoriteIdValidator.setPropertyName(propertyName);
				favoriteIdValidator.setModelObject(this);
			}
			return favoriteIdValidator;
		}
		if (propertyName.equals(FavoriteAdditionalInfoAutoGen.PROPERTY_EVENT_SOURCE_ID)) {
			if (eventSourceIdValidator == null) {
				// Text properties get a StringPropertyValidator with a length bound: 128 here and
				// for serverName, field1 and field2, and 850 for info.
				eventSourceIdValidator = new StringPropertyValidator();
				eventSourceIdValidator.setPropertyName(propertyName);
				eventSourceIdValidator.setModelObject(this);
				eventSourceIdValidator.setLength(128);
			}
			return eventSourceIdValidator;
		}
		if (propertyName.equals(FavoriteAdditionalInfoAutoGen.PROPERTY_SERVER_NAME)) {
			if (serverNameValidator == null) {
				serverNameValidator = new StringPropertyValidator();
				serverNameValidator.setPropertyName(propertyName);
				serverNameValidator.setModelObject(this);
				serverNameValidator.setLength(128);
			}
			return serverNameValidator;
		}
		if (propertyName.equals(FavoriteAdditionalInfoAutoGen.PROPERTY_INFO)) {
			if (infoValidator == null) {
				infoValidator = new StringPropertyValidator();
				infoValidator.setPropertyName(propertyName);
				infoValidator.setModelObject(this);
				infoValidator.setLength(850);
			}
			return infoValidator;
		}
		if (propertyName.equals(FavoriteAdditionalInfoAutoGen.PROPERTY_INCLUDE_SUB_TYPES)) {
			if (includeSubTypesValidator == null) {
				includeSubTypesValidator = new BooleanPropertyValidator();
				includeSubTypesValidator.setPropertyName(propertyName);
				includeSubTypesValidator.setModelObject(this);
			}
			return includeSubTypesValidator;
		}
		if (propertyName.equals(FavoriteAdditionalInfoAutoGen.PROPERTY_FIELD1)) {
			if (field1Validator == null) {
				field1Validator = new StringPropertyValidator();
				field1Validator.setPropertyName(propertyName);
				field1Validator.setModelObject(this);
				field1Validator.setLength(128);
			}
			return field1Validator;
		}
		if (propertyName.equals(FavoriteAdditionalInfoAutoGen.PROPERTY_FIELD2)) {
			if (field2Validator == null) {
				field2Validator = new StringPropertyValidator();
				field2Validator.setPropertyName(propertyName);
				field2Validator.setModelObject(this);
				field2Validator.setLength(128);
			}
			return field2Validator;
		}
		if (propertyName.equals(FavoriteAdditionalInfoAutoGen.PROPERTY_FIELD3)) {
			if (field3Validator == null) {
				// field3 is a boolean, so like includeSubTypes it gets a BooleanPropertyValidator
				// and no length.
				field3Validator = new BooleanPropertyValidator();
				field3Validator.setPropertyName(propertyName);
				field3Validator.setModelObject(this);
			}
			return field3Validator;
		}
		// Names not matched above, including null-free unknown names, are resolved by the
		// superclass.
		return super.getPropertyValidator(propertyName);
	}
	@Override
	public Collection<String> getPropertyNames() {
		// The ten names are appended to whatever collection the superclass returns, so that
		// collection must accept add and the superclass names come first.
		Collection<String> result = super.getPropertyNames();
		result.add(FavoriteAdditionalInfoAutoGen.PROPERTY_FAV_ADDITIONAL_INFO_ID);
		result.add(FavoriteAdditionalInfoAutoGen.PROPERTY_INFO_TYPE);
		result.add(FavoriteAdditionalInfoAutoGen.PROPERTY_FAVORITE_ID);
		result.add(FavoriteAdditionalInfoAutoGen.PROPERTY_EVENT_SOURCE_ID);
		result.add(FavoriteAdditionalInfoAutoGen.PROPERTY_SERVER_NAME);
		result.add(FavoriteAdditionalInfoAutoGen.PROPERTY_INFO);
		result.add(FavoriteAdditionalInfoAutoGen.PROPERTY_INCLUDE_SUB_TYPES);
		result.add(FavoriteAdditionalInfoAutoGen.PROPERTY_FIELD1);
		result.add(FavoriteAdditionalInfoAutoGen.PROPERTY_FIELD2);
		result.add(FavoriteAdditionalInfoAutoGen.PROPERTY_FIELD3);
		return result;
	}
	@Override
	public Object getPropertyValue(String propertyName) {
		if (propertyName.equals(PROPERTY_FAV_ADDITIONAL_INFO_ID)) {
			return favAdditionalInfoId;
		}
		if (propertyName.equals(PROPERTY_INFO_TYPE)) {
			return infoType;
		}
		if (propertyName.equals(PROPERTY_FAVORITE_ID)) {
			return favoriteId;
		}
		if (propertyName.equals(PROPERTY_EVENT_SOURCE_ID)) {
			return eventSourceId;
		}
		if (propertyName.equals(PROPERTY_SERVER_NAME)) {
			return serverName;
		}
		if (propertyName.equals(PROPERTY_INFO)) {
			return info;
		}
		if (propertyName.equals(PROPERTY_INCLUDE_SUB_TYPES)) {
			// Primitive booleans are returned as the shared Boolean constants, so a caller always
			// gets a non-null value for includeSubTypes and field3, unlike the object-typed
			// properties, which may return null.
			return (includeSubTypes ? Boolean.TRUE : Boolean.FALSE);
		}
		if (propertyName.equals(PROPERTY_FIELD1)) {
			return field1;
		}
		if (propertyName.equals(PROPERTY_FIELD2)) {
			return field2;
		}
		if (propertyName.equals(PROPERTY_FIELD3)) {
			return (field3 ? Boolean.TRUE : Boolean.FALSE);
		}
		return super.getPropertyValue(propertyName);
	}
	@Override
	public boolean setPropertyValue(String propertyName, Object propertyValue) {
		if (propertyName.equals(PROPERTY_FAV_ADDITIONAL_INFO_ID)) {
			setFavAdditionalInfoId((ID<POType.FavoriteAdditionalInfo>)propertyValue);
			return true;
		}
		if (propertyName.equals(PROPERTY_INFO_TYPE)) {
			setInfoType((Integer)propertyValue);
			return true;
		}
		if (propertyName.equals(PROPERTY_FAVORITE_ID)) {
			setFavoriteId((ID<POType.Favorite>)propertyValue);
			return true;
		}
		if (propertyName.equals(PROPERTY_EVENT_SOURCE_ID)) {
			setEventSourceId((String)propertyValue);
			return true;
		}
		if (propertyName.equals(PROPERTY_SERVER_NAME)) {
			setServerName((String)propertyValue);
			return true;
		}
		if (propertyName.equals(PROPERTY_INFO)) {
			setInfo((String)propertyValue);
			return true;
		}
		if (propertyName.equals(PROPERTY_INCLUDE_SUB_TYPES)) {
			// The Boolean is unboxed when passed to setIncludeSubTypes, so a null value throws
			// NullPointerException; the same holds for field3 below.
			setIncludeSubTypes((Boolean)propertyValue);
			return true;
		}
		if (propertyName.equals(PROPERTY_FIELD1)) {
			setField1((String)propertyValue);
			return true;
		}
		if (propertyName.equals(PROPERTY_FIELD2)) {
			setField2((String)propertyValue);
			return true;
		}
		if (propertyName.equals(PROPERTY_FIELD3)) {
			setField3((Boolean)propertyValue);
			return true;
		}
		return super.setPropertyValue(propertyName, propertyValue);
	}

	@Override
	public void clearLocalModificationState() {
		super.clearLocalModificationState();
		// Replaces the set with an empty one, so right after this call isPropertyModified is false
		// for every property and hasPropertiesChanged is false.
		changedProperties = CollectionsFactory.newHashSet();
	}
	@Override
	protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
		// The superclass is notified before the equality check, so it sees every setter call,
		// including ones that do not change the value.
		super.firePropertyChange(propName, oldValue, newValue);
		// Only a pair of non-null, equal values skips marking. For example, setInfo("a") when info
		// is already "a" leaves info unmarked, while setInfo(null) when info is already null still
		// marks it, because the null check fails before equals is reached.
		if (oldValue != null && newValue != null) {
			if (oldValue.equals(newValue)) {
				return;
			}
		}
		setPropertyModified(propName, true);
	}
	protected void setPropertyModified(String property, boolean modified) {
		// Guards against a null set by creating one before the update, so callers never have to
		// check it themselves.
		if (changedProperties==null) {
			changedProperties = CollectionsFactory.newHashSet();
		}
		if (modified) {
			changedProperties.add(property);
		} else {
			changedProperties.remove(property);
		}
	}
	/**
	 * Returns false when the set is null, so this and hasPropertiesChanged are safe to call at any
	 * time.
	 */
	public boolean isPropertyModified(String property) {
		return (changedProperties != null && changedProperties.contains(property));
	}
	public boolean hasPropertiesChanged() {
		return (changedProperties != null && !changedProperties.isEmpty());
	}
	@Override
	public void setRecordStateRecursively(int newState) {
		super.setRecordStateRecursively(newState);
	}
	public ID<POType.FavoriteAdditionalInfo> getFavAdditionalInfoId() {
		return favAdditionalInfoId;
	}
	public void setFavAdditionalInfoId(ID<POType.FavoriteAdditionalInfo> newValue) {
		ID<POType.FavoriteAdditionalInfo> oldValue = favAdditionalInfoId;
		favAdditionalInfoId = newValue;
		firePropertyChange(PROPERTY_FAV_ADDITIONAL_INFO_ID, oldValue,newValue);
	}
	public Integer getInfoType() {
		return infoType;
	}
	public void setInfoType(Integer newValue) {
		Integer oldValue = infoType;
		infoType = newValue;
		firePropertyChange(PROPERTY_INFO_TYPE, oldValue,newValue);
	}
	public ID<POType.Favorite> getFavoriteId() {
		return favoriteId;
	}
	public void setFavoriteId(ID<POType.Favorite> newValue) {
		ID<POType.Favorite> oldValue = favoriteId;
		favoriteId = newValue;
		firePropertyChange(PROPERTY_FAVORITE_ID, oldValue,newValue);
	}
	public String getEventSourceId() {
		return eventSourceId;
	}
	public void setEventSourceId(String newValue) {
		String oldValue = eventSourceId;
		eventSourceId = newValue;
		firePropertyChange(PROPERTY_EVENT_SOURCE_ID, oldValue,newValue);
	}
	public String getServerName() {
		return serverName;
	}
	public void setServerName(String newValue) {
		String oldValue = serverName;
		serverName = newValue;
		firePropertyChange(PROPERTY_SERVER_NAME, oldValue,newValue);
	}
	public String getInfo() {
		return info;
	}
	public void setInfo(String newValue) {
		String oldValue = info;
		info = newValue;
		firePropertyChange(PROPERTY_INFO, oldValue,newValue);
	}
	public boolean getIncludeSubTypes() {
		return includeSubTypes;
	}
	public void setIncludeSubTypes(boolean newValue) {
		// The old value is boxed here and the new value is boxed when passed as an Object, so both
		// are non-null and firePropertyChange compares them with equals. Setting true over true
		// therefore leaves the property unmarked.
		Boolean oldValue = includeSubTypes;
		includeSubTypes = newValue;
		firePropertyChange(PROPERTY_INCLUDE_SUB_TYPES, oldValue,includeSubTypes);
	}
	public String getField1() {
		return field1;
	}
	public void setField1(String newValue) {
		String oldValue = field1;
		field1 = newValue;
		firePropertyChange(PROPERTY_FIELD1, oldValue,newValue);
	}
	public String getField2() {
		return field2;
	}
	public void setField2(String newValue) {
		String oldValue = field2;
		field2 = newValue;
		firePropertyChange(PROPERTY_FIELD2, oldValue,newValue);
	}
	public boolean getField3() {
		return field3;
	}
	public void setField3(boolean newValue) {
		// Same boxing as in setIncludeSubTypes, so assigning the current value of field3 does not
		// mark it modified.
		Boolean oldValue = field3;
		field3 = newValue;
		firePropertyChange(PROPERTY_FIELD3, oldValue,field3);
	}
	@Override
	public String toString() {
		StringBuilder buf = new StringBuilder();
		// Each entry shows the modified flag in parentheses before the value. For example,
		// infoType(true) = 5 means infoType is 5 and is in changedProperties.
		buf.append("favAdditionalInfoId("+isPropertyModified(PROPERTY_FAV_ADDITIONAL_INFO_ID)+") = " + getFavAdditionalInfoId());
		buf.append(", infoType("+isPropertyModified(PROPERTY_INFO_TYPE)+") = " + getInfoType());
		buf.append(", favoriteId("+isPropertyModified(PROPERTY_FAVORITE_ID)+") = " + getFavoriteId());
		buf.append(", eventSourceId("+isPropertyModified(PROPERTY_EVENT_SOURCE_ID)+") = " + getEventSourceId());
		buf.append(", serverName("+isPropertyModified(PROPERTY_SERVER_NAME)+") = " + getServerName());
		buf.append(", info("+isPropertyModified(PROPERTY_INFO)+") = " + getInfo());
		buf.append(", includeSubTypes("+isPropertyModified(PROPERTY_INCLUDE_SUB_TYPES)+") = " + getIncludeSubTypes());
		buf.append(", field1("+isPropertyModified(PROPERTY_FIELD1)+") = " + getField1());
		buf.append(", field2("+isPropertyModified(PROPERTY_FIELD2)+") = " + getField2());
		buf.append(", field3("+isPropertyModified(PROPERTY_FIELD3)+") = " + getField3());
		// The superclass text and then the raw changedProperties set follow the ten entries, so
		// the same flags appear twice, once per property and once as a set.
		buf.append(", " + super.toString());
		buf.append(", changedProperties: ").append(this.changedProperties);
		return buf.toString();
	}

	@Override
	public void toXML(Element root) {
		// One child element per property is appended in a fixed order, and then the superclass
		// adds its own content after these ten.
		root.addContent(createElementWithContent("favAdditionalInfoId", getFavAdditionalInfoId()));
		root.addContent(createElementWithContent("infoType", getInfoType()));
		root.addContent(createElementWithContent("favoriteId", getFavoriteId()));
		root.addContent(createElementWithContent("eventSourceId", getEventSourceId()));
		root.addContent(createElementWithContent("serverName", getServerName()));
		root.addContent(createElementWithContent("info", getInfo()));
		root.addContent(createElementWithContent("includeSubTypes", getIncludeSubTypes()));
		root.addContent(createElementWithContent("field1", getField1()));
		root.addContent(createElementWithContent("field2", getField2()));
		root.addContent(createElementWithContent("field3", getField3()));
		super.toXML(root);
	}
	
	
	
	
	public AbstractPO clonePO() throws AlraNoException {
		
		/*
		 * Skipping id.
		 */
		FavoriteAdditionalInfo cloning = new FavoriteAdditionalInfo();
		// Starts with the versioning context, which the setters below then run under. Each setter
		// call on the clone goes through firePropertyChange, but every name is already in the
		// clone's modified set from its constructor.
		cloning.setVersioningContext(getVersioningContext());
		// favAdditionalInfoId is not copied, so the clone keeps whatever id its own constructor
		// leaves.
		cloning.setInfoType(getInfoType());
		cloning.setFavoriteId(getFavoriteId());
		cloning.setEventSourceId(getEventSourceId());
		cloning.setServerName(getServerName());
		cloning.setInfo(getInfo());
		cloning.setIncludeSubTypes(getIncludeSubTypes());
		cloning.setField1(getField1());
		cloning.setField2(getField2());
		cloning.setField3(getField3());
		// The clone is put in the new record state whatever state this object is in.
		cloning.setRecordState(RECORD_STATE_NEW);
		return cloning;
	}
	/**
	 * Fixes the serialized class version, so serialized instances stay readable as long as this
	 * value is unchanged.
	 */
	private static final long serialVersionUID = 7150350274675063945L;
	protected ID<POType.FavoriteAdditionalInfo> favAdditionalInfoId;
	
	/**
	 * Caches the validator built by getPropertyValidator. It is transient, so it is not serialized
	 * and is rebuilt on first use afterwards.
	 */
	protected transient BigDecimalPropertyValidator favAdditionalInfoIdValidator;
	protected Integer infoType;
	
	protected transient BigDecimalPropertyValidator infoTypeValidator;
	protected ID<POType.Favorite> favoriteId;
	
	protected transient BigDecimalPropertyValidator favoriteIdValidator;
	protected String eventSourceId;
	
	protected transient StringPropertyValidator eventSourceIdValidator;
	protected String serverName;
	
	protected transient StringPropertyValidator serverNameValidator;
	protected String info;
	
	protected transient StringPropertyValidator infoValidator;
	/**
	 * A primitive field, so it defaults to false and can never be null; the same holds for field3.
	 */
	protected boolean includeSubTypes;
	
	protected transient BooleanPropertyValidator includeSubTypesValidator;
	protected String field1;
	
	protected transient StringPropertyValidator field1Validator;
	protected String field2;
	
	protected transient StringPropertyValidator field2Validator;
	protected boolean field3;
	
	protected transient BooleanPropertyValidator field3Validator;
	/**
	 * Holds the names of properties set since the last clearLocalModificationState. It is read by
	 * isPropertyModified, hasPropertiesChanged and toString, and is serialized with the object.
	 */
	protected Set<String> changedProperties = new HashSet<String>();
	
	public FavoriteAdditionalInfoAutoGen () {
		// A new object starts with all ten properties marked as modified, so hasPropertiesChanged
		// is true until clearLocalModificationState is called, even if no setter has run.
		changedProperties.add(FavoriteAdditionalInfoAutoGen.PROPERTY_FAV_ADDITIONAL_INFO_ID);
		changedProperties.add(FavoriteAdditionalInfoAutoGen.PROPERTY_INFO_TYPE);
		changedProperties.add(FavoriteAdditionalInfoAutoGen.PROPERTY_FAVORITE_ID);
		changedProperties.add(FavoriteAdditionalInfoAutoGen.PROPERTY_EVENT_SOURCE_ID);
		changedProperties.add(FavoriteAdditionalInfoAutoGen.PROPERTY_SERVER_NAME);
		changedProperties.add(FavoriteAdditionalInfoAutoGen.PROPERTY_INFO);
		changedProperties.add(FavoriteAdditionalInfoAutoGen.PROPERTY_INCLUDE_SUB_TYPES);
		changedProperties.add(FavoriteAdditionalInfoAutoGen.PROPERTY_FIELD1);
		changedProperties.add(FavoriteAdditionalInfoAutoGen.PROPERTY_FIELD2);
		changedProperties.add(FavoriteAdditionalInfoAutoGen.PROPERTY_FIELD3);
	}
}
