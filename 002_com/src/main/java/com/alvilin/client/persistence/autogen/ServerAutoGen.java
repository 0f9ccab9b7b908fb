/*
 * Holds one server record as a persistent object: connection settings (address, provider URL,
 * port, user name, password), status flags, heartbeat time, audit fields and a rich-text
 * description. Each field has a typed getter and setter, and the name-keyed methods
 * getPropertyValue, setPropertyValue and getPropertyValidator map property-name constants to those
 * fields, passing any unknown name to the superclass. Setters route through firePropertyChange,
 * which notifies the superclass and adds the property name to changedProperties until
 * clearLocalModificationState resets it. The description is scanned for managed-asset attachment
 * links, both to report them as external dependencies and to rewrite them when references move.
 * The record can also be written to XML, rendered by toString, or copied into a new Server by
 * clonePO.
 */
package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.Server;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.AbstractRootPO;
import com.alvilin.client.persistence.common.AttachmentReference;
import com.alvilin.client.persistence.common.DependencyPath;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.mixin.CreationAwarePO;
import com.alvilin.client.persistence.common.mixin.DescribedPO;
import com.alvilin.client.persistence.common.mixin.ModificationAwarePO;
import com.alvilin.client.persistence.common.mixin.NamedPO;
import com.alvilin.client.persistence.common.mixin.UnversionedPO;
import com.alvilin.client.persistence.common.validator.BigDecimalPropertyValidator;
import com.alvilin.client.persistence.common.validator.BooleanPropertyValidator;
import com.alvilin.client.persistence.common.validator.DatePropertyValidator;
import com.alvilin.client.persistence.common.validator.StringPropertyValidator;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.utility.richtext.DescriptionDependencyResolver;
import com.alvilin.utility.richtext.RichTextFormatter;
import com.alvilin.utility.richtext.RichTextFormatterFactory;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

/**
 * Abstract base that a concrete Server extends; clonePO creates that subclass, so any field added
 * here must also be copied there and listed in getPropertyNames, getPropertyValue,
 * setPropertyValue, toString and toXML to stay consistent.
 */
public abstract class ServerAutoGen extends AbstractRootPO<POType.Server> implements Serializable, ModificationAwarePO, NamedPO, DescribedPO, UnversionedPO, CreationAwarePO {
	/**
	 * Property-name keys used by the name-keyed accessors, toString and toXML; each must be
	 * unique, because the if-else chains stop at the first match.
	 */
	public static final String PROPERTY_CREATED_BY_USER_ID = "createdByUserId";
	public static final String PROPERTY_CREATED_ON = "createdOn";
	public static final String PROPERTY_LAST_MODIFIED = "lastModified";
	public static final String PROPERTY_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";
	public static final String PROPERTY_SERVER_ID = "serverId";
	public static final String PROPERTY_NAME = "name";
	public static final String PROPERTY_DESCRIPTION = "description";
	public static final String PROPERTY_ADDRESS = "address";
	public static final String PROPERTY_PROVIDER_URL = "providerUrl";
	public static final String PROPERTY_PORT = "port";
	public static final String PROPERTY_IS_OFFLINE = "isOffline";
	public static final String PROPERTY_LAST_HEARTBEAT = "lastHeartbeat";
	public static final String PROPERTY_IS_AVAILABLE = "isAvailable";
	public static final String PROPERTY_TYPE = "type";
	public static final String PROPERTY_USER_NAME = "userName";
	public static final String PROPERTY_PASSWORD = "password";
	public static final String PROPERTY_IS_ENCRYPTED = "isEncrypted";
	public static final String PROPERTY_INSTALLER_GROUP_ID = "installerGroupId";
	public static final String PROPERTY_IS_COMPATIBLE = "isCompatible";

	/**
	 * These two names are served by the name-keyed accessors and validators but are left out of
	 * toString, toXML and clonePO.
	 */
	public static final String PROPERTY_ORIGINAL_LAST_MODIFIED = "originalLastModified";
	public static final String PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER = "originalLastModifiedByUser";
	public static final String TAG_LAST_MODIFIED_BY_USER = "lastModifiedBy";

	/**
	 * Assigned only through its plain setter, which fires no property change, so it never appears
	 * in changedProperties.
	 */
	protected String originalLastModifiedByUser;
	/**
	 * Validator fields are transient and created lazily in getPropertyValidator, so after
	 * deserialization they are null and get rebuilt on first request.
	 */
	protected transient StringPropertyValidator originalLastModifiedByUserValidator;
	protected Timestamp originalLastModified;
	protected transient DatePropertyValidator originalLastModifiedValidator;
	protected ID<POType.User> createdByUserId;
	protected transient BigDecimalPropertyValidator createdByUserIdValidator;
	protected Timestamp createdOn;
	protected transient DatePropertyValidator createdOnValidator;
	protected Timestamp lastModified;
	protected transient DatePropertyValidator lastModifiedValidator;
	protected ID<POType.User> lastModifiedByUserId;
	protected transient BigDecimalPropertyValidator lastModifiedByUserIdValidator;
	/**
	 * Doubles as the object's id through getId and setId; it has no validator here, so a validator
	 * request for it falls through to the superclass.
	 */
	protected ID<POType.Server> serverId;
	protected String name;
	protected transient StringPropertyValidator nameValidator;
	protected String description;
	protected transient StringPropertyValidator descriptionValidator;
	protected String address;
	protected transient StringPropertyValidator addressValidator;
	protected String providerUrl;
	protected transient StringPropertyValidator providerUrlValidator;
	protected String port;
	protected transient StringPropertyValidator portValidator;
	protected boolean isOffline;
	protected transient BooleanPropertyValidator isOfflineValidator;
	protected Timestamp lastHeartbeat;
	protected transient DatePropertyValidator lastHeartbeatValidator;
	protected boolean isAvailable;
	protected transient BooleanPropertyValidator isAvailableValidator;
	/**
	 * Stored as a Long but validated with a BigDecimalPropertyValidator, the same kind used for
	 * the ID-typed fields.
	 */
	protected Long type;
	protected transient BigDecimalPropertyValidator typeValidator;
	protected String userName;
	protected transient StringPropertyValidator userNameValidator;
	protected String password;
	protected transient StringPropertyValidator passwordValidator;
	protected boolean isEncrypted;
	protected transient BooleanPropertyValidator isEncryptedValidator;
	protected ID<POType.UserGroup> installerGroupId;
	protected transient BigDecimalPropertyValidator installerGroupIdValidator;
	protected boolean isCompatible;
	protected transient BooleanPropertyValidator isCompatibleValidator;
	//keeps track of properties that have been changed in the modified property value fields.
	protected Set<String> changedProperties;

	@Override
	public ID<POType.Server> getId() {
		// Delegates to the serverId field, so setting the id through either method fires the same
		// serverId property change.
		return getServerId();
	}

	public void setId(ID<POType.Server> newValue) {
		setServerId(newValue);
	}

	@Override
	public void validate(Collection<ValidationError> validationErrors) {
		// Adds no checks of its own; per-property limits live in the validators returned by
		// getPropertyValidator.
		super.validate(validationErrors);
	}

	@Override
	public void setVersioningContext(VersioningContext context) {
		super.setVersioningContext(context);
	}

	public List<PODependency> getExternalDependencies() {
		// Collects the attachment references found in the description, using serverId as the
		// source of each dependency; the result is empty when the description links no managed
		// assets.
		List<PODependency> ret = CollectionsFactory.newArrayList();
		internalFindDependencies(serverId, "", ret);
		return ret;
	}

	public String getRichDescription() {
		// Renders the stored description through the HTML formatter, while the no-argument
		// getDescription uses the plain-text formatter.
		return getDescription(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.HTML));
	}

	public String getDescription(RichTextFormatter formatter) {
		// Applies the given formatter to the stored description text, so the result depends
		// entirely on the formatter chosen by the caller.
		return formatter.format(description);	}

	public final POType getPOType() {
		return POType.Server;
	}

	public String getOriginalLastModifiedByUser() {
		return originalLastModifiedByUser;
	}

	/**
	 * Plain assignment without firePropertyChange, so listeners are not notified and
	 * isPropertyModified stays false for this property.
	 */
	public void setOriginalLastModifiedByUser(String originalLastModifiedByUser) {
		this.originalLastModifiedByUser = originalLastModifiedByUser;
	}

	public Timestamp getOriginalLastModified() {
		return originalLastModified;
	}

	/**
	 * Like the setter above, this bypasses change tracking.
	 */
	public void setOriginalLastModified(Timestamp orignalLastModified) {
		this.originalLastModified = orignalLastModified;
	}

	/**
	 * Adds one PODependency to the caller's list for each managed asset linked in the description;
	 * the list is appended to, not cleared, so the caller owns its prior contents.
	 */
	public void internalFindDependencies(ID sourceId, String location, List<PODependency> dependencies) {
        String temp = null;
		temp = this.description;
		// The resolver maps each linked managed-asset ID to a branch ID, or to null when the link
		// names no branch.
		Map<ID<POType.ManagedAsset>, ID<POType.Branch>> attachments = DescriptionDependencyResolver.resolve(temp);
		// A null or empty map adds nothing, so a description without links leaves the list
		// unchanged.
		if (attachments!=null && attachments.size()>0) {
			for (ID<POType.ManagedAsset> assetId : attachments.keySet()) {
				ID<POType.Branch> targetId = attachments.get(assetId);
				AttachmentReference reference;
				// A link with a branch yields a reference pinned to that branch; otherwise the
				// reference carries only the asset ID.
				if (targetId != null)
					reference = new AttachmentReference(DependencyPath.EMPTY_PATH, assetId, targetId);
				else
					reference = new AttachmentReference(DependencyPath.EMPTY_PATH, assetId);
				// Builds the dependency location from the asset's external string, for example an
				// asset whose external form is X gives managedAsset:X/attachmentRef.
				String newLocation = "managedAsset:" + ID.toExternalString(assetId) + "/attachmentRef";
				PODependency dependency = new PODependency(sourceId, newLocation, reference);
				dependencies.add(dependency);
			}
		}
	}


	/**
	 * Rewrites managed-asset links in the description from old references to new ones and returns
	 * true only when the stored text actually changed.
	 */
	public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
		boolean rc = false;
        String temp = null;
        String updatedDoc = null;
		Map<ID<POType.ManagedAsset>, ID<POType.Branch>> attachments = null;
		// Holds only the updates that concern managed assets, since the description links only
		// those.
		Map<Reference, Reference> managedFileDependencyUpdates = new HashMap<Reference, Reference>();
		for (Reference thisKey : dependencyUpdates.keySet()) {
			// The instanceof test is false for a null key, so null keys are skipped before getType
			// is called.
			if (thisKey instanceof Reference && POType.ManagedAsset.equals(thisKey.getType())) {
				// This is a reference-identity comparison: an entry whose key and value are the
				// very same object is dropped, while distinct but equal objects are still kept.
				if (thisKey != dependencyUpdates.get(thisKey)) {
					managedFileDependencyUpdates.put(thisKey, dependencyUpdates.get(thisKey));
				}
			}
		}
		temp = this.description;
		updatedDoc = temp;
		// With no managed-asset updates, updatedDoc stays equal to the current text and the method
		// returns false.
		if (managedFileDependencyUpdates != null && managedFileDependencyUpdates.isEmpty() == false) {
			// Links are resolved first so the rewrite runs only when the description contains at
			// least one managed-asset link.
			attachments = DescriptionDependencyResolver.resolve(temp);
			if (attachments != null && attachments.isEmpty() == false) {
				// Passes this object to the resolver along with the filtered updates and the
				// current text; the returned string replaces the description only if it differs.
				updatedDoc = DescriptionDependencyResolver.updateManagedAssetLinks(managedFileDependencyUpdates, temp, this);
			}
		}
		// A null result or unchanged text leaves description as it was; a change is written
		// straight to the field, bypassing setDescription, so no property change is fired and the
		// property is not marked modified.
		if (updatedDoc != null && updatedDoc.equals(temp) == false) {
			this.description = updatedDoc;
			rc = true;
		}
		return rc;
	}

	@Override
	public TWPropertyValidator getPropertyValidator(String propertyName) {
		if (propertyName.equals(PROPERTY_CREATED_BY_USER_ID)) {
			if (createdByUserIdValidator == null) {
				createdByUserIdValidator = new BigDecimalPropertyValidator();
				createdByUserIdValidator.setPropertyName(propertyName);
				createdByUserIdValidator.setModelObject(this);
			}
			return createdByUserIdValidator;
		} else if (propertyName.equals(PROPERTY_CREATED_ON)) {
			if (createdOnValidator == null) {
				createdOnValidator = new DatePropertyValidator();
				createdOnValidator.setPropertyName(propertyName);
				createdOnValidator.setModelObject(this);
			}
			return createdOnValidator;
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
		} else if (propertyName.equals(PROPERTY_NAME)) {
			if (nameValidator == null) {
				nameValidator = new StringPropertyValidator();
				nameValidator.setPropertyName(propertyName);
				nameValidator.setModelObject(this);
		// Caps name at 64 characters; address, provider URL, port, user name, password and the
		// original last-modified user get 128, 500, 5, 50, 250 and 50 in the same way.
		nameValidator.setLength(64);
			}
			return nameValidator;
		} else if (propertyName.equals(PROPERTY_DESCRIPTION)) {
			if (descriptionValidator == null) {
				// No length is set for description, so the validator's default limit applies.
				descriptionValidator = new StringPropertyValidator();
				descriptionValidator.setPropertyName(propertyName);
				descriptionValidator.setModelObject(this);
			}
			return descriptionValidator;
		} else if (propertyName.equals(PROPERTY_ADDRESS)) {
			if (addressValidator == null) {
				addressValidator = new StringPropertyValidator();
				addressValidator.setPropertyName(propertyName);
				addressValidator.setModelObject(this);
		addressValidator.setLength(128);
			}
			return addressValidator;
		} else if (propertyName.equals(PROPERTY_PROVIDER_URL)) {
			if (providerUrlValidator == null) {
				providerUrlValidator = new StringPropertyValidator();
				providerUrlValidator.setPropertyName(propertyName);
				providerUrlValidator.setModelObject(this);
		providerUrlValidator.setLength(500);
			}
			return providerUrlValidator;
		} else if (propertyName.equals(PROPERTY_PORT)) {
			if (portValidator == null) {
				portValidator = new StringPropertyValidator();
				portValidator.setPropertyName(propertyName);
				portValidator.setModelObject(this);
		// Port is kept as a string, and the 5-character limit matches the widest port number, for
		// example 65535.
		portValidator.setLength(5);
			}
			return portValidator;
		} else if (propertyName.equals(PROPERTY_IS_OFFLINE)) {
			if (isOfflineValidator == null) {
				isOfflineValidator = new BooleanPropertyValidator();
				isOfflineValidator.setPropertyName(propertyName);
				isOfflineValidator.setModelObject(this);
			}
			return isOfflineValidator;
		} else if (propertyName.equals(PROPERTY_LAST_HEARTBEAT)) {
			if (lastHeartbeatValidator == null) {
				lastHeartbeatValidator = new DatePropertyValidator();
				lastHeartbeatValidator.setPropertyName(propertyName);
				lastHeartbeatValidator.setModelObject(this);
			}
			return lastHeartbeatValidator;
		} else if (propertyName.equals(PROPERTY_IS_AVAILABLE)) {
			if (isAvailableValidator == null) {
				isAvailableValidator = new BooleanPropertyValidator();
				isAvailableValidator.setPropertyName(propertyName);
				isAvailableValidator.setModelObject(this);
			}
			return isAvailableValidator;
		} else if (propertyName.equals(PROPERTY_TYPE)) {
			if (typeValidator == null) {
				// Type is a Long but gets a numeric BigDecimal validator, like the ID fields.
				typeValidator = new BigDecimalPropertyValidator();
				typeValidator.setPropertyName(propertyName);
				typeValidator.setModelObject(this);
			}
			return typeValidator;
		} else if (propertyName.equals(PROPERTY_USER_NAME)) {
			if (userNameValidator == null) {
				userNameValidator = new StringPropertyValidator();
				userNameValidator.setPropertyName(propertyName);
				userNameValidator.setModelObject(this);
		userNameValidator.setLength(50);
			}
			return userNameValidator;
		} else if (propertyName.equals(PROPERTY_PASSWORD)) {
			if (passwordValidator == null) {
				passwordValidator = new StringPropertyValidator();
				passwordValidator.setPropertyName(propertyName);
				passwordValidator.setModelObject(this);
		passwordValidator.setLength(250);
			}
			return passwordValidator;
		} else if (propertyName.equals(PROPERTY_IS_ENCRYPTED)) {
			if (isEncryptedValidator == null) {
				isEncryptedValidator = new BooleanPropertyValidator();
				isEncryptedValidator.setPropertyName(propertyName);
				isEncryptedValidator.setModelObject(this);
			}
			return isEncryptedValidator;
		} else if (propertyName.equals(PROPERTY_INSTALLER_GROUP_ID)) {
			if (installerGroupIdValidator == null) {
				installerGroupIdValidator = new BigDecimalPropertyValidator();
				installerGroupIdValidator.setPropertyName(propertyName);
				installerGroupIdValidator.setModelObject(this);
			}
			return installerGroupIdValidator;
		} else if (propertyName.equals(PROPERTY_IS_COMPATIBLE)) {
			if (isCompatibleValidator == null) {
				isCompatibleValidator = new BooleanPropertyValidator();
				isCompatibleValidator.setPropertyName(propertyName);
				isCompatibleValidator.setModelObject(this);
			}
			return isCompatibleValidator;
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
				originalLastModifiedByUserValidator.setLength(50);
			}
			return originalLastModifiedByUserValidator;
		}
		// Names not handled here, including serverId, go to the superclass validator lookup.
		return super.getPropertyValidator(propertyName);
	}

	@Override
	public Collection<String> getPropertyNames() {
		Collection<String> result = super.getPropertyNames();
		result.add(PROPERTY_CREATED_BY_USER_ID);
		result.add(PROPERTY_CREATED_ON);
		result.add(PROPERTY_LAST_MODIFIED);
		result.add(PROPERTY_LAST_MODIFIED_BY_USER_ID);
		result.add(PROPERTY_SERVER_ID);
		result.add(PROPERTY_NAME);
		result.add(PROPERTY_DESCRIPTION);
		result.add(PROPERTY_ADDRESS);
		result.add(PROPERTY_PROVIDER_URL);
		result.add(PROPERTY_PORT);
		result.add(PROPERTY_IS_OFFLINE);
		result.add(PROPERTY_LAST_HEARTBEAT);
		result.add(PROPERTY_IS_AVAILABLE);
		result.add(PROPERTY_TYPE);
		result.add(PROPERTY_USER_NAME);
		result.add(PROPERTY_PASSWORD);
		result.add(PROPERTY_IS_ENCRYPTED);
		result.add(PROPERTY_INSTALLER_GROUP_ID);
		result.add(PROPERTY_IS_COMPATIBLE);
		result.add(PROPERTY_ORIGINAL_LAST_MODIFIED);
		result.add(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER);
		return result;
	}

	@Override
	public Object getPropertyValue(String propertyName) {
		if (propertyName.equals(PROPERTY_CREATED_BY_USER_ID)) {
			return createdByUserId;
		} else if (propertyName.equals(PROPERTY_CREATED_ON)) {
			return createdOn;
		} else if (propertyName.equals(PROPERTY_LAST_MODIFIED)) {
			return lastModified;
		} else if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID)) {
			return lastModifiedByUserId;
		} else if (propertyName.equals(PROPERTY_SERVER_ID)) {
			return serverId;
		} else if (propertyName.equals(PROPERTY_NAME)) {
			return name;
		} else if (propertyName.equals(PROPERTY_DESCRIPTION)) {
			return description;
		} else if (propertyName.equals(PROPERTY_ADDRESS)) {
			return address;
		} else if (propertyName.equals(PROPERTY_PROVIDER_URL)) {
			return providerUrl;
		} else if (propertyName.equals(PROPERTY_PORT)) {
			return port;
		} else if (propertyName.equals(PROPERTY_IS_OFFLINE)) {
			// Boolean fields are returned as the shared Boolean constants rather than primitives,
			// since the method returns Object.
			return isOffline ? Boolean.TRUE : Boolean.FALSE;
		} else if (propertyName.equals(PROPERTY_LAST_HEARTBEAT)) {
			return lastHeartbeat;
		} else if (propertyName.equals(PROPERTY_IS_AVAILABLE)) {
			return isAvailable ? Boolean.TRUE : Boolean.FALSE;
		} else if (propertyName.equals(PROPERTY_TYPE)) {
			return type;
		} else if (propertyName.equals(PROPERTY_USER_NAME)) {
			return userName;
		} else if (propertyName.equals(PROPERTY_PASSWORD)) {
			return password;
		} else if (propertyName.equals(PROPERTY_IS_ENCRYPTED)) {
			return isEncrypted ? Boolean.TRUE : Boolean.FALSE;
		} else if (propertyName.equals(PROPERTY_INSTALLER_GROUP_ID)) {
			return installerGroupId;
		} else if (propertyName.equals(PROPERTY_IS_COMPATIBLE)) {
			return isCompatible ? Boolean.TRUE : Boolean.FALSE;
		} else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED)) {
			return originalLastModified;
		} else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER)) {
			return originalLastModifiedByUser;
		}
		// Unknown names are resolved by the superclass, which decides what to return for a name
		// nobody handles.
		return super.getPropertyValue(propertyName);
	}

	@Override
	public boolean setPropertyValue(String propertyName, Object propertyValue) {
		if (propertyName.equals(PROPERTY_CREATED_BY_USER_ID)) {
			// Unchecked cast: the generic parameter of the ID is not checked at run time, so an ID
			// of another type is stored without error.
			setCreatedByUserId((ID<POType.User>) propertyValue);
			return true;
		} else if (propertyName.equals(PROPERTY_CREATED_ON)) {
			setCreatedOn((Timestamp) propertyValue);
			return true;
		} else if (propertyName.equals(PROPERTY_LAST_MODIFIED)) {
			setLastModified((Timestamp) propertyValue);
			return true;
		} else if (propertyName.equals(PROPERTY_LAST_MODIFIED_BY_USER_ID)) {
			setLastModifiedByUserId((ID<POType.User>) propertyValue);
			return true;
		} else if (propertyName.equals(PROPERTY_SERVER_ID)) {
			setServerId((ID<POType.Server>) propertyValue);
			return true;
		} else if (propertyName.equals(PROPERTY_NAME)) {
			setName((String) propertyValue);
			return true;
		} else if (propertyName.equals(PROPERTY_DESCRIPTION)) {
			// Goes through setDescription, so the storage formatter is applied when the object is
			// loaded.
			setDescription((String) propertyValue);
			return true;
		} else if (propertyName.equals(PROPERTY_ADDRESS)) {
			setAddress((String) propertyValue);
			return true;
		} else if (propertyName.equals(PROPERTY_PROVIDER_URL)) {
			setProviderUrl((String) propertyValue);
			return true;
		} else if (propertyName.equals(PROPERTY_PORT)) {
			setPort((String) propertyValue);
			return true;
		} else if (propertyName.equals(PROPERTY_IS_OFFLINE)) {
			setIsOffline((Boolean) propertyValue);
			return true;
		} else if (propertyName.equals(PROPERTY_LAST_HEARTBEAT)) {
			setLastHeartbeat((Timestamp) propertyValue);
			return true;
		} else if (propertyName.equals(PROPERTY_IS_AVAILABLE)) {
			setIsAvailable((Boolean) propertyValue);
			return true;
		} else if (propertyName.equals(PROPERTY_TYPE)) {
			setType((Long) propertyValue);
			return true;
		} else if (propertyName.equals(PROPERTY_USER_NAME)) {
			setUserName((String) propertyValue);
			return true;
		} else if (propertyName.equals(PROPERTY_PASSWORD)) {
			setPassword((String) propertyValue);
			return true;
		} else if (propertyName.equals(PROPERTY_IS_ENCRYPTED)) {
			setIsEncrypted((Boolean) propertyValue);
			return true;
		} else if (propertyName.equals(PROPERTY_INSTALLER_GROUP_ID)) {
			setInstallerGroupId((ID<POType.UserGroup>) propertyValue);
			return true;
		} else if (propertyName.equals(PROPERTY_IS_COMPATIBLE)) {
			setIsCompatible((Boolean) propertyValue);
			return true;
		} else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED)) {
			// Calls the plain setter, so setting these two properties by name also fires no change
			// and marks nothing modified.
			setOriginalLastModified((Timestamp) propertyValue);
			return true;
		} else if (propertyName.equals(PROPERTY_ORIGINAL_LAST_MODIFIED_BY_USER)) {
			setOriginalLastModifiedByUser((String) propertyValue);
			return true;
		}
		// Returns whatever the superclass reports for names it handles or does not know.
		return super.setPropertyValue(propertyName, propertyValue);
	}

	@Override
	public void clearLocalModificationState() {
		super.clearLocalModificationState();
		// Replaces the set after the superclass clears its own state, so isPropertyModified
		// reports false for every property here afterwards.
		changedProperties = CollectionsFactory.newHashSet();
	}

	/**
	 * Listeners are notified through the superclass before the local check, so they see every
	 * call, including ones whose values are equal.
	 */
	protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
		super.firePropertyChange(propName, oldValue, newValue);

		//are both not null && equal?  Then return without setting property to modified.
		if (oldValue != null && newValue != null && oldValue.equals(newValue))
			return;

		setPropertyModified(propName, true);
	}

	/**
	 * Creates the set on first use, since it stays null until a change is recorded or the
	 * modification state is cleared.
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
		// A null set means nothing has been recorded yet, so the result is false.
		return changedProperties !=null && changedProperties.contains(property);
	}

	/**
	 * Marks this po recursively with the state passed in the parameter.
	 * @param  newState the new recordState
	 */
	@Override
	public void setRecordStateRecursively(int newState) {
		// Adds nothing to the superclass behavior for this object.
		super.setRecordStateRecursively(newState);
	}


	public ID<POType.User> getCreatedByUserId() {
		return createdByUserId;
	}

	public void setCreatedByUserId(ID<POType.User> newValue) {
		ID<POType.User> oldValue = createdByUserId;
		this.createdByUserId = newValue;
		firePropertyChange(PROPERTY_CREATED_BY_USER_ID, oldValue, newValue);
	}

	public Timestamp getCreatedOn() {
		return createdOn;
	}

	public void setCreatedOn(Timestamp newValue) {
		Timestamp oldValue = createdOn;
		this.createdOn = newValue;
		firePropertyChange(PROPERTY_CREATED_ON, oldValue, newValue);
	}

	public Timestamp getLastModified() {
		return lastModified;
	}

	public void setLastModified(Timestamp newValue) {
		Timestamp oldValue = lastModified;
		this.lastModified = newValue;
		firePropertyChange(PROPERTY_LAST_MODIFIED, oldValue, newValue);
	}

	public ID<POType.User> getLastModifiedByUserId() {
		return lastModifiedByUserId;
	}

	public void setLastModifiedByUserId(ID<POType.User> newValue) {
		ID<POType.User> oldValue = lastModifiedByUserId;
		this.lastModifiedByUserId = newValue;
		firePropertyChange(PROPERTY_LAST_MODIFIED_BY_USER_ID, oldValue, newValue);
	}

	public ID<POType.Server> getServerId() {
		return serverId;
	}

	public void setServerId(ID<POType.Server> newValue) {
		ID<POType.Server> oldValue = serverId;
		this.serverId = newValue;
		firePropertyChange(PROPERTY_SERVER_ID, oldValue, newValue);
	}

	public String getName() {
		return name;
	}

	public void setName(String newValue) {
		// The superclass setter runs first, then the local field is updated and the change is
		// fired with the local old value.
		super.setName(newValue);
		String oldValue = name;
		name = newValue;
		firePropertyChange(PROPERTY_NAME, oldValue, newValue);
	}

	public String getDescription() {
		// Returns the plain-text rendering, not the stored form; use getPropertyValue or the
		// formatter variant to get other forms.
		return getDescription(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.PLAIN_TEXT));
	}

	public void setDescription(String newValue) {
		String oldValue = description;
		// The inherited loaded flag decides the path: a loaded object stores the storage-formatted
		// text, while an object still being filled keeps the value as given.
		if (loaded) {
			description = RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.STORAGE).format(newValue);
		} else {
			description = newValue;
		}
		// Fires with the stored description, so the new value reported to listeners is the
		// formatted text, not necessarily the argument.
		firePropertyChange(PROPERTY_DESCRIPTION, oldValue, description);
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String newValue) {
		String oldValue = address;
		this.address = newValue;
		firePropertyChange(PROPERTY_ADDRESS, oldValue, newValue);
	}

	public String getProviderUrl() {
		return providerUrl;
	}

	public void setProviderUrl(String newValue) {
		String oldValue = providerUrl;
		this.providerUrl = newValue;
		firePropertyChange(PROPERTY_PROVIDER_URL, oldValue, newValue);
	}

	public String getPort() {
		return port;
	}

	public void setPort(String newValue) {
		String oldValue = port;
		this.port = newValue;
		firePropertyChange(PROPERTY_PORT, oldValue, newValue);
	}

	public boolean getIsOffline() {
		return isOffline;
	}

	public void setIsOffline(boolean newValue) {
		// The old value is boxed so firePropertyChange can compare with equals; for example,
		// setting false while false compares two equal Booleans and is not marked modified.
		Boolean oldValue = isOffline;
		this.isOffline = newValue;
		firePropertyChange(PROPERTY_IS_OFFLINE, oldValue, isOffline);
	}

	public Timestamp getLastHeartbeat() {
		return lastHeartbeat;
	}

	public void setLastHeartbeat(Timestamp newValue) {
		Timestamp oldValue = lastHeartbeat;
		this.lastHeartbeat = newValue;
		firePropertyChange(PROPERTY_LAST_HEARTBEAT, oldValue, newValue);
	}

	public boolean getIsAvailable() {
		return isAvailable;
	}

	public void setIsAvailable(boolean newValue) {
		Boolean oldValue = isAvailable;
		this.isAvailable = newValue;
		firePropertyChange(PROPERTY_IS_AVAILABLE, oldValue, isAvailable);
	}

	public Long getType() {
		return type;
	}

	public void setType(Long newValue) {
		Long oldValue = type;
		this.type = newValue;
		firePropertyChange(PROPERTY_TYPE, oldValue, newValue);
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String newValue) {
		String oldValue = userName;
		this.userName = newValue;
		firePropertyChange(PROPERTY_USER_NAME, oldValue, newValue);
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String newValue) {
		String oldValue = password;
		this.password = newValue;
		firePropertyChange(PROPERTY_PASSWORD, oldValue, newValue);
	}

	public boolean getIsEncrypted() {
		return isEncrypted;
	}

	public void setIsEncrypted(boolean newValue) {
		Boolean oldValue = isEncrypted;
		this.isEncrypted = newValue;
		firePropertyChange(PROPERTY_IS_ENCRYPTED, oldValue, isEncrypted);
	}

	public ID<POType.UserGroup> getInstallerGroupId() {
		return installerGroupId;
	}

	public void setInstallerGroupId(ID<POType.UserGroup> newValue) {
		ID<POType.UserGroup> oldValue = installerGroupId;
		this.installerGroupId = newValue;
		firePropertyChange(PROPERTY_INSTALLER_GROUP_ID, oldValue, newValue);
	}

	public boolean getIsCompatible() {
		return isCompatible;
	}

	public void setIsCompatible(boolean newValue) {
		Boolean oldValue = isCompatible;
		this.isCompatible = newValue;
		firePropertyChange(PROPERTY_IS_COMPATIBLE, oldValue, isCompatible);
	}

	/**
	 * Lists each property with its modified flag, for example name(true) = MyServer, then appends
	 * the superclass text; the two original-last-modified fields are not included.
	 */
	public String toString() {
		StringBuilder buf= new StringBuilder();
		buf.append(PROPERTY_CREATED_BY_USER_ID + "(" + isPropertyModified(PROPERTY_CREATED_BY_USER_ID) + ") = " + this.createdByUserId); //$NON-NLS-1$ //$NON-NLS-2$
		buf.append(", " + PROPERTY_CREATED_ON + "(" + isPropertyModified(PROPERTY_CREATED_ON) + ") = " + this.createdOn); //$NON-NLS-1$ //$NON-NLS-2$
		buf.append(", " + PROPERTY_LAST_MODIFIED + "(" + isPropertyModified(PROPERTY_LAST_MODIFIED) + ") = " + this.lastModified); //$NON-NLS-1$ //$NON-NLS-2$
		buf.append(", " + PROPERTY_LAST_MODIFIED_BY_USER_ID + "(" + isPropertyModified(PROPERTY_LAST_MODIFIED_BY_USER_ID) + ") = " + this.lastModifiedByUserId); //$NON-NLS-1$ //$NON-NLS-2$
		buf.append(", " + PROPERTY_SERVER_ID + "(" + isPropertyModified(PROPERTY_SERVER_ID) + ") = " + this.serverId); //$NON-NLS-1$ //$NON-NLS-2$
		buf.append(", " + PROPERTY_NAME + "(" + isPropertyModified(PROPERTY_NAME) + ") = " + this.name); //$NON-NLS-1$ //$NON-NLS-2$
		buf.append(", " + PROPERTY_DESCRIPTION + "(" + isPropertyModified(PROPERTY_DESCRIPTION) + ") = " + this.description); //$NON-NLS-1$ //$NON-NLS-2$
		buf.append(", " + PROPERTY_ADDRESS + "(" + isPropertyModified(PROPERTY_ADDRESS) + ") = " + this.address); //$NON-NLS-1$ //$NON-NLS-2$
		buf.append(", " + PROPERTY_PROVIDER_URL + "(" + isPropertyModified(PROPERTY_PROVIDER_URL) + ") = " + this.providerUrl); //$NON-NLS-1$ //$NON-NLS-2$
		buf.append(", " + PROPERTY_PORT + "(" + isPropertyModified(PROPERTY_PORT) + ") = " + this.port); //$NON-NLS-1$ //$NON-NLS-2$
		buf.append(", " + PROPERTY_IS_OFFLINE + "(" + isPropertyModified(PROPERTY_IS_OFFLINE) + ") = " + this.isOffline); //$NON-NLS-1$ //$NON-NLS-2$
		buf.append(", " + PROPERTY_LAST_HEARTBEAT + "(" + isPropertyModified(PROPERTY_LAST_HEARTBEAT) + ") = " + this.lastHeartbeat); //$NON-NLS-1$ //$NON-NLS-2$
		buf.append(", " + PROPERTY_IS_AVAILABLE + "(" + isPropertyModified(PROPERTY_IS_AVAILABLE) + ") = " + this.isAvailable); //$NON-NLS-1$ //$NON-NLS-2$
		buf.append(", " + PROPERTY_TYPE + "(" + isPropertyModified(PROPERTY_TYPE) + ") = " + this.type); //$NON-NLS-1$ //$NON-NLS-2$
		buf.append(", " + PROPERTY_USER_NAME + "(" + isPropertyModified(PROPERTY_USER_NAME) + ") = " + this.userName); //$NON-NLS-1$ //$NON-NLS-2$
		buf.append(", " + PROPERTY_PASSWORD + "(" + isPropertyModified(PROPERTY_PASSWORD) + ") = " + this.password); //$NON-NLS-1$ //$NON-NLS-2$
		buf.append(", " + PROPERTY_IS_ENCRYPTED + "(" + isPropertyModified(PROPERTY_IS_ENCRYPTED) + ") = " + this.isEncrypted); //$NON-NLS-1$ //$NON-NLS-2$
		buf.append(", " + PROPERTY_INSTALLER_GROUP_ID + "(" + isPropertyModified(PROPERTY_INSTALLER_GROUP_ID) + ") = " + this.installerGroupId); //$NON-NLS-1$ //$NON-NLS-2$
		buf.append(", " + PROPERTY_IS_COMPATIBLE + "(" + isPropertyModified(PROPERTY_IS_COMPATIBLE) + ") = " + this.isCompatible); //$NON-NLS-1$ //$NON-NLS-2$
		buf.append(", " + super.toString());
		return buf.toString();
	}

	/**
	 * Adds one child element per property in declaration order, then lets the superclass add its
	 * own; the two original-last-modified fields are not written.
	 */
	public void toXML(Element root) {
		root.addContent(createElementWithContent(PROPERTY_CREATED_BY_USER_ID, this.createdByUserId));
		root.addContent(createElementWithContent(PROPERTY_CREATED_ON, this.createdOn));
		root.addContent(createElementWithContent(PROPERTY_LAST_MODIFIED, this.lastModified));
		root.addContent(createElementWithContent(PROPERTY_LAST_MODIFIED_BY_USER_ID, this.lastModifiedByUserId));
		root.addContent(createElementWithContent(PROPERTY_SERVER_ID, this.serverId));
		root.addContent(createElementWithContent(PROPERTY_NAME, this.name));
		root.addContent(createElementWithContent(PROPERTY_DESCRIPTION, this.description));
		root.addContent(createElementWithContent(PROPERTY_ADDRESS, this.address));
		root.addContent(createElementWithContent(PROPERTY_PROVIDER_URL, this.providerUrl));
		root.addContent(createElementWithContent(PROPERTY_PORT, this.port));
		root.addContent(createElementWithContent(PROPERTY_IS_OFFLINE, this.isOffline));
		root.addContent(createElementWithContent(PROPERTY_LAST_HEARTBEAT, this.lastHeartbeat));
		root.addContent(createElementWithContent(PROPERTY_IS_AVAILABLE, this.isAvailable));
		root.addContent(createElementWithContent(PROPERTY_TYPE, this.type));
		root.addContent(createElementWithContent(PROPERTY_USER_NAME, this.userName));
		root.addContent(createElementWithContent(PROPERTY_PASSWORD, this.password));
		root.addContent(createElementWithContent(PROPERTY_IS_ENCRYPTED, this.isEncrypted));
		root.addContent(createElementWithContent(PROPERTY_INSTALLER_GROUP_ID, this.installerGroupId));
		root.addContent(createElementWithContent(PROPERTY_IS_COMPATIBLE, this.isCompatible));
		super.toXML(root);
	}

	/**
	 * Builds a new Server carrying this object's versioning context and property values, then
	 * marks it as a new record.
	 */
	public AbstractPO clonePO() throws AlraNoException {
		Server cloning = new Server();
		// The versioning context is set before any property so that the copied values are applied
		// to a clone already in the same context.
		cloning.setVersioningContext(getVersioningContext());
		// Copies go through the setters, so on the fresh clone each reference-valued property is
		// marked modified, while booleans are marked only when true, because false to false
		// compares equal.
		cloning.setCreatedByUserId(createdByUserId);
		cloning.setCreatedOn(createdOn);
		cloning.setLastModified(lastModified);
		cloning.setLastModifiedByUserId(lastModifiedByUserId);
		cloning.setName(name);
		// The stored description is passed in, and setDescription may reformat it depending on the
		// clone's loaded flag.
		cloning.setDescription(description);
		cloning.setAddress(address);
		cloning.setProviderUrl(providerUrl);
		cloning.setPort(port);
		cloning.setIsOffline(isOffline);
		cloning.setLastHeartbeat(lastHeartbeat);
		cloning.setIsAvailable(isAvailable);
		cloning.setType(type);
		cloning.setUserName(userName);
		cloning.setPassword(password);
		cloning.setIsEncrypted(isEncrypted);
		cloning.setInstallerGroupId(installerGroupId);
		cloning.setIsCompatible(isCompatible);
		// serverId and the two original-last-modified fields are not copied, so the clone has no
		// id until one is assigned.
		cloning.setRecordState(RECORD_STATE_NEW);
		return cloning;
	}
}
