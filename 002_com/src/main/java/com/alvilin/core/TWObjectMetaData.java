/*
 * Holds an object's metadata: its id, a dirty flag, a shared flag with a sharing key and change
 * version, a root versioning context id and a class name. The values can be reached through typed
 * accessors or through a string-keyed get/put view that KEY_LIST drives. A new instance gets a
 * fresh id from TWUUID, and setTWClass copies the sharing, context and class name from a class or
 * clears them for null. toString, toJSONString and serializeToXML all walk KEY_LIST in the order
 * the static block fills it, so a key appears in their output only if it is in that list.
 */
package com.alvilin.core;

import com.gartaro.annotation.serialization.Persisted;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.helpers.SymbolTableObjectHelperRegistry;
import com.alvilin.core.helpers.XMLSerializationContext;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

@Persisted
public class TWObjectMetaData implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Static and shared by every instance; getKeys hands out a copy, so callers cannot reorder or
	 * change the list.
	 */
	private static List<String> KEY_LIST = new ArrayList<String>();

	// not to be persisted
	private transient boolean dirty = false;

	// the unique identifier of the object
	private String objectID = null;

	// whether the object is shared
	private boolean shared;

	// key and change version of the shared object, used when shared == true
	private String shared_guuid_key = null;

	private BigInteger shared_change_version = null;

	private String rootVersionContextID = null;

	private String className = null;

	private static String KEY_OBJECTID = "objectID";

	private static String KEY_DIRTY = "dirty";

	private static String KEY_SHARED = "shared";

	private static String KEY_SHARED_GUUID_KEY = "key";

	private static String KEY_SHARED_CHANGE_VERSION = "version";

	private static String KEY_ROOT_VERSION_CONTEXT_ID = "rootVersionContextID";

	private static String KEY_CLASS_NAME = "className";

	private static String KEY_SHARED_LOAD_ON_ACCESS = "loadOnDemand";

	static {
		KEY_LIST.add(KEY_OBJECTID);
		KEY_LIST.add(KEY_DIRTY);
		KEY_LIST.add(KEY_SHARED);
		KEY_LIST.add(KEY_SHARED_GUUID_KEY);
		KEY_LIST.add(KEY_SHARED_CHANGE_VERSION);
		KEY_LIST.add(KEY_ROOT_VERSION_CONTEXT_ID);
		KEY_LIST.add(KEY_CLASS_NAME);
	}

	public List<String> getKeys() {
		return new ArrayList<String>(TWObjectMetaData.KEY_LIST);
	}

	public TWObjectMetaData() {
		setObjectID(TWUUID.newUUID());
	}

	public String getObjectID() {
		return objectID;
	}

	/**
	 * A null TWUUID clears the id; any other value is stored in its toString form.
	 */
	public void setObjectID(final TWUUID objectID) {
		if (objectID == null)
			this.objectID = null;
		else
			setObjectID(objectID.toString());
	}

	public void setObjectID(final String objectID) {
		this.objectID = objectID;
	}

	public boolean isDirty() {
		return dirty;
	}

	public void setDirty(final boolean dirty) {
		this.dirty = dirty;
	}

	public boolean isShared() {
		return shared;
	}

	public void setShared(final boolean shared) {
		this.shared = shared;
	}

	public String getSharedKey() {
		return shared_guuid_key;
	}

	public void setSharedKey(final String sharedGuuidKey) {
		this.shared_guuid_key = sharedGuuidKey;
	}

	public BigInteger getSharedVersion() {
		return shared_change_version;
	}

	public void setSharedVersion(final BigInteger sharedChangeVersion) {
		this.shared_change_version = sharedChangeVersion;
	}

	/**
	 * The text must be a decimal integer such as "42"; null or non-numeric text makes the
	 * BigInteger constructor throw.
	 */
	public void setSharedVersion(final String value) {
		setSharedVersion(String2BigInteger(value));
	}

	/**
	 * For a null class, shared becomes false and context id and class name become null; the object
	 * id and shared key are left as they are.
	 */
	public void setTWClass(final TWClass twClass) {
		if (twClass != null) {
			setShared(twClass.getShared());
			setRootVersionContextID(VersioningContext.toExternalString(twClass.getVersioningContext()));
			setClassName(twClass.getJSClassName());
		} else {
			setShared(false);
			setRootVersionContextID(null);
			setClassName(null);
		}
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(final String className) {
		this.className = className;
	}

	public String getRootVersionContextID() {
		return rootVersionContextID;
	}

	public void setRootVersionContextID(final String rootVersionContextID) {
		this.rootVersionContextID = rootVersionContextID;
	}

	/**
	 * A name that is not in the key set returns null, the same as a known key whose value is
	 * unset, so the two cases cannot be told apart here.
	 */
	public Object get(final String name) {
		if (KEY_OBJECTID.equals(name))
			return getObjectID();
		if (KEY_DIRTY.equals(name))
			return isDirty();
		if (KEY_SHARED.equals(name))
			return isShared();
		if (KEY_SHARED_GUUID_KEY.equals(name))
			return getSharedKey();
		if (KEY_SHARED_CHANGE_VERSION.equals(name))
			return getSharedVersion();
		if (KEY_ROOT_VERSION_CONTEXT_ID.equals(name))
			return getRootVersionContextID();
		if (KEY_CLASS_NAME.equals(name))
			return getClassName();
		return null;
	}

	/**
	 * Each value is cast to its setter's type, so a wrong type throws ClassCastException and a
	 * null for dirty or shared fails on unboxing. objectID accepts a TWUUID or a String, version
	 * accepts a String or a BigInteger, and unknown names are silently ignored.
	 */
	public void put(final String name, final Object value) {
		if (KEY_OBJECTID.equals(name))
			if (value instanceof TWUUID)
				setObjectID((TWUUID) value);
			else
				setObjectID((String) value);
		else if (KEY_DIRTY.equals(name))
			setDirty((Boolean) value);
		else if (KEY_SHARED.equals(name))
			setShared((Boolean) value);
		else if (KEY_SHARED_GUUID_KEY.equals(name))
			setSharedKey((String) value);
		else if (KEY_SHARED_CHANGE_VERSION.equals(name))
			if (value instanceof String)
				setSharedVersion((String) value);
			else
				setSharedVersion((BigInteger) value);
		else if (KEY_ROOT_VERSION_CONTEXT_ID.equals(name))
			setRootVersionContextID((String) value);
		else if (KEY_CLASS_NAME.equals(name))
			setClassName((String) value);
	}

	/**
	 * Entries go through put one by one, so the same casting rules apply and a failure partway
	 * leaves the earlier entries applied.
	 */
	public void putAll(final Map<String, Object> map) {
		for (Map.Entry<String, Object> entry : map.entrySet()) {
			this.put(entry.getKey(), entry.getValue());
		}
	}

	@Override
	public String toString() {
		// Nulls print as "null", giving output such as "MetaData: objectID=abc, dirty=false,
		// shared=false, key=null, ...".
		StringBuffer sb = new StringBuffer();
		sb.append("MetaData: ");
		String key, value;
		boolean first = true;
		Iterator<String> it = KEY_LIST.iterator();
		while (it.hasNext()) {
			key = it.next();
			if (!first)
				sb.append(", ");
			sb.append(key);
			sb.append("=");
			value = get(key) == null ? "null" : get(key).toString();
			sb.append(value);
			first = false;
		}	
		return sb.toString();
	}
	
	public String toJSONString() {
		StringBuffer sb = new StringBuffer();
		sb.append("\"@metadata\":{");
		String key;
		Object value;
		boolean first = true;
		Iterator<String> iter = KEY_LIST.iterator();
		while (iter.hasNext()) {
			key = iter.next();
			value = get(key);
			if (value != null) {
				if (!first) {
					sb.append(",");
				}
				first = false;
				sb.append("\"");
				sb.append(key);
				sb.append("\":");
				// numbers and booleans are written unquoted
				if (value instanceof Number || value instanceof Boolean) {
					sb.append(value.toString());
				} else {
					sb.append("\"");
					sb.append(value.toString());
					sb.append("\"");
				}
			}
		}
		sb.append("}");
		return sb.toString(); 
	}

	/**
	 * Every key gets a property element, and a null value leaves it with only its name attribute;
	 * a BigInteger is turned into its decimal string before the registry writes it.
	 */
	public void serializeToXML(final Element element, final XMLSerializationContext context) {
		final Element metadata = new Element("metadata");
		for (String key : KEY_LIST) {
			Object value = get(key);
			if (value instanceof BigInteger) {
				value = BigInteger2String((BigInteger) value);
			}
			final Element prop = new Element("property");
			prop.setAttribute("name", key);
			if (value != null) {
				SymbolTableObjectHelperRegistry.serializeToXML((Serializable) value, prop, context);
			}
			metadata.addContent(prop);
		}
		element.addContent(metadata);
	}

	private BigInteger String2BigInteger(final String s) {
		return new BigInteger(s);
	}

	private String BigInteger2String(final BigInteger b) {
		return b.toString();
	}

}
