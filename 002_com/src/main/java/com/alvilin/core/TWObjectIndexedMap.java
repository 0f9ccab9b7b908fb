package com.alvilin.core;

import com.gartaro.annotation.serialization.Persisted;
import com.alvilin.client.LocaleUtils;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.TWClassFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.server.core.Messages;

/**
 * Map-backed object. Named properties that are not fixed on the type are read from the nested
 * object stored under DATA_MAP_PROPERTY.
 */
@Persisted
public class TWObjectIndexedMap extends TWObject {
	/**
	 * Represents the name of the property which stores the actual map on normal
	 * instances of this object
	 */
	public static final String DATA_MAP_PROPERTY = "indexedMap";

	/**
	 * Creates an indexed map object of the given object type
	 * 
	 * @param mode
	 */
	protected TWObjectIndexedMap(final int mode) {
		super(mode);
	}

	/**
	 * Creates an indexed map object of the given object type in the given
	 * versioning context
	 * 
	 * @param mode
	 * @param baseContext
	 */
	protected TWObjectIndexedMap(final VersioningContext baseContext, final int mode) {
		super(baseContext, mode);
	}

	/**
	 * Needs to get the value stored in the map, if the String property is not a
	 * fixed property in the PropertyOwner.
	 * 
	 * @see com.alvilin.core.TWObject#getPropertyValue(java.lang.String)
	 */
	@Override
	public Object getPropertyValue(final String id) {
		Object retval = null;
		checkObjectType(1);
		try {
			// Unknown names throw, and that is the signal to fall back to the map. A name missing
			// from both places ends as a AlraNoRuntimeException.
			checkPropertyName(id);
			retval = super.getPropertyValue(id);
		} catch (final AlraNoException twe) {
			try {
				retval = getValueFromMap(id);
			} catch (final AlraNoException e) {
				throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
			}
		}
		return retval;
	}

	protected Object getValueFromMap(final String key) throws AlraNoException {
		// This relies on DATA_MAP_PROPERTY being a fixed property. If it were not, the lookup
		// would fall back into this method and recurse.
		final TWObject twObject = (TWObject) getPropertyValue(DATA_MAP_PROPERTY); //The backing map in the super class.
		// With no map yet, any unknown key reads as null instead of throwing.
		if (twObject == null) {
			return null;
		}
		if (!twObject.getPropertyNames().contains(key)) {
			throw new AlraNoException(Messages.getMessage(LocaleUtils.getCurrentUserLocale(), "core.TWObject.no_such_property", key,
					new Object[] { this.getClass().getName(), }));
		}
		return twObject.getPropertyValue(key);
	}

	/**
	 * Create new Indexed Map "Type". Instance specific properties.(Dynamic
	 * properties are stored in a map for the object.)
	 * 
	 * @param type
	 *            the type of the new object
	 * @return the new indexed map object
	 */
	public static TWObjectIndexedMap newObject(final TWClass type) {
		final TWObjectIndexedMap rc = new TWObjectIndexedMap(1);
		rc.setTWClass(type);
		return rc;
	}

	/**
	 * Creates a new indexed map 'type' object based on the type specified.
	 * 
	 * @param type
	 *            the (available) type
	 * @return an indexed map object of the given type
	 */
	public static TWObjectIndexedMap newObject(final VersioningContext baseContext, final ID<POType.TWClass> type) {		
		return newObject(baseContext, Reference.getLocalReference(type));
	}
	/**
	 * Creates a new indexed map 'type' object based on the type specified.
	 * 
	 * @param type
	 *            the (available) type
	 * @return an indexed map object of the given type
	 */
	public static TWObjectIndexedMap newObject(final VersioningContext baseContext, final Reference<POType.TWClass> type) {
		try {
			return newObject(TWClassFactory.getInstance().findByPrimaryKey(baseContext, type));
		} catch (final AlraNoException e) {
			throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
		}
	}

	/**
	 * Creates a new record object in the given versioning context.
	 * 
	 * @param context
	 *            the versioning context of the record
	 * @return the new record
	 */
	public static TWObjectIndexedMap newRecord(final VersioningContext context) {
		return new TWObjectIndexedMap(context, 1);
	}
}
