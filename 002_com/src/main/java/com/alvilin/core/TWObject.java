package com.alvilin.core;

import com.gartaro.annotation.serialization.Persisted;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.TWClassFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ResolvedID;
import com.alvilin.client.persistence.common.versioning.ReferenceHelper;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.helpers.SymbolTableObjectHelperRegistry;
import com.alvilin.core.helpers.XMLSerializationContext;
import com.alvilin.data.twclass.TWClassProperty;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.utility.ThunderdomeMarker;
import com.alvilin.utility.WLELoggerUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdom.Element;

import alrano.TWList;

/**
 * The TWObject is the wrapper that is used to transport "data" around in the
 * various systems of the Alrano server. TWObject supports three modes:
 * 
 * <ul>
 * <li>Properties - data are stored in string properties
 * <li>Array - data are stored in an array of objects<li>
 * <li>Both - data can be stored in both the properties and array.</li>
 * </ul>
 */
@Persisted
public class TWObject implements Serializable, alrano.TWObject, TWList {
	public static final String COPYRIGHT = "\n\n(C) Copyright Example Vendor 2002, 2013.\n\n";
	private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");
	private static final String CLASS_NAME = TWObject.class.getName();
    private static final long serialVersionUID = 1564839841252071151L;

    public static final int TYPE_BOTH = 0;

    public static final int TYPE_PROPERTIES = 1;

    public static final int TYPE_ARRAY = 2;

	// This struct contains the data used by this TWObject at runtime.
	// It is lazily created from the serialized form in getActiveForm()
	// when the activeForm field is null.
	private static class ActiveForm {
		private int type; // one of 3 elements of TYPE_XXX primitive enum above
		private Map<String, Object> properties;
		private List<Object> array;
		private List<Integer> selectedListIndices;
		private VersioningContext versioningContext;
		private TWClass twClass; // used for arrays as well
		private boolean arrayOfTWClass; // true only if array's base is twClass
		private TWObjectMetaData metadata;
	};
	// transient; the data is written through serializedForm instead
	private transient ActiveForm activeForm = new ActiveForm();

	// Serialized form is used for "at rest" data, and it is lazily turned
	// into activeForm as defined above. This object is made null in getActiveForm()
	// when the active form is created, and it is filled during writeObject(ObjectOutputStream).
    @Persisted
    private static class SerializedForm implements Serializable {
        private static final long serialVersionUID = 1564839841252071151L;
    	// able to be flattened

        private int type; // one of 3 elements of TYPE_XXX primitive enum above
        
        private Map<String, Object> properties;
                
        private List<Object> array;

       private boolean arrayOfTWClass; // true only if array's base is twClass
       
       // the first element is the most recently selected index
       private List<Integer> selectedListIndices = CollectionsFactory.newLinkedList(); 

        private VersioningContext originalVersioningContext;
        private ID<POType.TWClass> twClassId;	// null for untyped objects
        
		 private TWObjectMetaData metadata; // can come in null
	
		// set via setActivationVersioningContext below and used to activate this
		// object in getActiveForm(). The depth keeps the context supplied at the
		// shallowest level when this object is reached through several paths.
        private transient VersioningContext activationRootVersioningContext;
        private transient VersioningContext activationLocalVersioningContext;
        private transient int activationLocalVersioningContextDepth; // 0 until a context is set 
	};
    private SerializedForm serializedForm;

	// factory method
	public static TWObject newArbitraryObject(VersioningContext context) {
		return new TWObject( context, TYPE_BOTH );
	}
	// factory method
	public static TWObject newRecord(VersioningContext baseContext) {
		return new TWObject( baseContext, TYPE_PROPERTIES );	
	}
	// factory method
	public static TWObject newUntypedArray(VersioningContext baseContext) {
		return new TWObject( baseContext, TYPE_ARRAY );
	}
	
	// factory method
	public static TWObject newObject(TWClass type) {
		TWObject rc = new TWObject( TYPE_PROPERTIES );
		rc.setTWClass(type);
		return rc;
	}

    // internal factory method for creating "prototype" objects with all
    // declared properties of the type set to null.
    public static TWObject newProptotype(TWClass type) {
        return new TWObject(TYPE_PROPERTIES, type);
    }

	public static TWObject newObject(VersioningContext context, ID<POType.TWClass> classId) {
		return newObject( context, Reference.getLocalReference(classId) );
	}

	/**
	 * Lookup failures are logged and rethrown unchecked, so callers see no checked exception.
	 */
	public static TWObject newObject(VersioningContext context, Reference<POType.TWClass> classRef) {
		try {
			return newObject( TWClassFactory.getInstance().findByPrimaryKey(context, classRef) );
		} catch (AlraNoException ex) {
			WLELoggerUtils.logError(logger, "PROCESS_SERVER_SRC_CLNT_CANT_CREATE_OBJ_UNKNOWN_TYPE", 
					new Object[]{ex}, ex);
			throw AlraNoRuntimeException.asAlraNoRuntimeException(ex);
		}
	}

	// factory method
	public static TWObject newTypedArray(TWClass type) {
		TWObject rc = new TWObject( TYPE_ARRAY );
		rc.setArrayItemTWClass(type);
		return rc;
	}

	public static TWObject newTypedArray(VersioningContext context, ID<POType.TWClass> classId) {
		return newTypedArray( context, Reference.getLocalReference(classId) );
	}

	public static TWObject newTypedArray(VersioningContext context, Reference<POType.TWClass> classRef) {
		try {
			return newTypedArray( TWClassFactory.getInstance().findByPrimaryKey(context, classRef) );
		} catch (AlraNoException ex) {
			WLELoggerUtils.logError(logger, "PROCESS_SERVER_SRC_CLNT_CANT_CREATE_OBJ_UNKNOWN_TYPE", 
						new Object[]{ex}, ex);
			throw AlraNoRuntimeException.asAlraNoRuntimeException(ex);
		}
	}

	/**
	 * Default protected constructor for supporting writable properties and
	 * arrays only. As such, you must make sure the final versioning context
	 * is set appropriately.
	 */
	protected TWObject(int type) {
		activeForm.type = type;
		if ( type != TYPE_PROPERTIES ) {
			activeForm.array = CollectionsFactory.newArrayList();
			activeForm.selectedListIndices = CollectionsFactory.newLinkedList();
		}
		if ( type != TYPE_ARRAY ) {
			activeForm.properties = CollectionsFactory.newLinkedHashMap();
		}
		activeForm.metadata = new TWObjectMetaData();
	}

    /**
     * Every declared property becomes a key with a null value, so getPropertyNames lists them all
     * before any value is set. The type argument must not be TYPE_ARRAY, because the property map
     * would then be null.
     */
    protected TWObject(int type, TWClass twClass) {
        this(type);
       
       // pre-populate the map with null values for all declared properties of the class
       Map properties = activeForm.properties;
       List<TWClassProperty> propertyDefs = twClass.getDefinition().getProperties();
       for( TWClassProperty property : propertyDefs ) {
           properties.put(property.getName(), null);
       }
    }
    
    /**
	 * Default protected constructor for setting the versioning context.
	 */
	protected TWObject(VersioningContext context, int type) {
		this( type );
		activeForm.versioningContext = context;
	}

	public ID<POType.TWClass> getTWClassId() {
        ActiveForm data = getActiveForm(); // only active will have these fields filled
		// Arrays always report null here even when typed. Use getArrayItemTWClassId for the item
		// class.
		return isArray() ? null : (data.twClass == null ? null :  data.twClass.getId());
	}

	protected VersioningContext getVersioningContext() {
        return getActiveForm().versioningContext;
	}

    /**
     * The array-ness is read once, before the cast changes the type field. That way the check and
     * the branch both see the state from before the cast.
     */
    public void cast( VersioningContext context, ID<POType.TWClass> twClassId ) {
        final boolean array = isArray(); // cache this result
        assertTypeCastValid(context, twClassId, array);
        try {
            TWClass twClass = TWClassFactory.getInstance().findByPrimaryKey(context, twClassId);

            if ( array ) {
                setArrayItemTWClass(twClass);
            } else {
                setTWClass(twClass);
            }
        } catch (AlraNoException ex) {
            throw AlraNoRuntimeException.asAlraNoRuntimeException(ex);
        }
    }

	/**
	 * Retypes this object as a record of twClass and makes every existing property value conform.
	 * Untyped nested structures are cast to the declared property class, and scalar values are
	 * converted and validated. An undeclared property name throws no_such_property.
	 */
	protected void setTWClass(TWClass twClass) {
        ActiveForm data = getActiveForm();
		data.type = TYPE_PROPERTIES;
		// The versioning context switches to the class's own context before the loop, because the
		// property classes are resolved against it.
		data.versioningContext = twClass.getVersioningContext();
		data.twClass = twClass;
		data.arrayOfTWClass = false;
        data.metadata.setTWClass(twClass); //keep it in sync
        try {
            if (data.properties != null) {
                for (Iterator< Map.Entry< String, Object > > it = data.properties.entrySet().iterator(); it.hasNext();) {
                    Map.Entry< String, Object > entry = it.next();
                    String key = entry.getKey();
                    Object value = entry.getValue();

                    TWClassProperty property = getDeclaredPropertyByName( key );
                    TWClass propertyClass = TWClassFactory.getInstance().findByPrimaryKey( data.versioningContext,
                            property.getClassRef() );
                    if (property.isArrayProperty() && (value instanceof TWObject) && ((TWObject) value).isStructure()) {
                        ResolvedID<POType.TWClass> rid = Reference.resolve( getVersioningContext(), property.getClassRef() );
                        ((TWObject) value).cast( rid.getVersioningContext(), rid.getId() );
                    } else if (propertyClass.isComplexType() && (value instanceof TWObject) && ((TWObject) value).isStructure()) {
                        ResolvedID<POType.TWClass> rid = Reference.resolve( getVersioningContext(), property.getClassRef() );
                        ((TWObject) value).cast( rid.getVersioningContext(), rid.getId() );
                    }
                    if (property.isArrayProperty()) {
                        propertyClass.assertValidArrayValue( value );
                    } else {
                        Object value2 = propertyClass.convertValue( value );
                        propertyClass.assertValidValue( value2 );
                        // A converted value is written back under the same key, replacing the
                        // value for an existing entry. Iteration can continue because the map's
                        // structure does not change.
                        if (value2 != value) {
                            //if value is converted - reassign in the map
                            getProperties().put( key, value2 );
                        }
                    }
                }
            }
        } catch (AlraNoException ex) {
            throw AlraNoRuntimeException.asAlraNoRuntimeException(ex);
        }
    }

    private void assertTypeCastValid(VersioningContext context, ID<POType.TWClass> newTWClassId, final boolean convertToArray) {
        ActiveForm data = getActiveForm();
        // Untyped objects and ANY-typed objects may be cast freely.
        if (data.twClass == null || data.twClass.getName().equals("ANY")) {
            return;
        } else {
            String currentClassName, newClassName;
            try {
                if (!isArray()) {
                    currentClassName = data.twClass.getName();
                } else {
                    currentClassName = data.twClass.getName() + "[]";
                }
                TWClass newTWClass = TWClassFactory.getInstance().findByPrimaryKey(context, newTWClassId);
                if (convertToArray) {
                    newClassName = newTWClass.getName() + "[]";
                } else {
                    newClassName = newTWClass.getName();
                }
            } catch (AlraNoException ex) {
                throw AlraNoRuntimeException.asAlraNoRuntimeException(ex);
            }

            // Only reached when this object already has a concrete class other than ANY, so any
            // cast of a typed object throws, even to the same class. The class names are built
            // only to fill in the error message.
            throw new AlraNoRuntimeException("core.TWObject.type_cast_error", new String[] { currentClassName, newClassName });
        }
   }

    public ID<POType.TWClass> getArrayItemTWClassId() {
        ActiveForm data = getActiveForm(); // only active will have these fields filled
		// Only typed arrays return an id. A typed record returns null here.
		return (data.arrayOfTWClass ? (data.twClass == null ? null :  data.twClass.getId()) : null);
	}

	/**
	 * Retypes this object as an array of twClass and casts untyped structure items to it.
	 * Converted item values are only validated, not stored back, so the array keeps the original
	 * objects.
	 */
	protected void setArrayItemTWClass(TWClass twClass) {
        ActiveForm data = getActiveForm();
		data.type = TYPE_ARRAY;
		data.versioningContext = twClass.getVersioningContext();
		data.twClass = twClass;
		data.arrayOfTWClass = true;
        
        try {
            if (data.array != null) {
                for (Iterator< Object > it = data.array.iterator(); it.hasNext();) {
                    Object value = it.next();

                    if (twClass.isComplexType() && (value instanceof TWObject)
                            && ((TWObject) value).isStructure())
                    {
                        ((TWObject) value).cast( twClass.getVersioningContext(), twClass.getId() );

                    }
                    Object value2 = twClass.convertValue( value );
                    twClass.assertValidValue( value2 );
                }
            }
        } catch (AlraNoException ex) {
            throw AlraNoRuntimeException.asAlraNoRuntimeException(ex);
        }
    }

	/**
	 * Determines if this object is an array. This method will return true if
	 * the type is array, or if the object is BOTH but there are items in the
	 * array.
	 * 
	 * @return boolean true if the object is an array
	 */
	public boolean isArray() {
        final ActiveForm active = getActiveForm();
		// A TYPE_BOTH object counts as an array only while its array has at least one item. An
		// empty BOTH object reports false here, yet isEmptyArray reports true.
		return  ( active.type == TYPE_ARRAY ) || ((active.array != null) && !active.array.isEmpty() );
	}

	@Override
	public boolean isEmptyArray() {
        final ActiveForm active = getActiveForm();
		return (active.array != null) && active.array.isEmpty();
	}
	
	/**
	 * Returns the type of object - {@link #TYPE_ARRAY},
	 * {@link #TYPE_PROPERTIES}, or {@link #TYPE_BOTH}.
	 */
	public int getType() {
		return getActiveForm().type;
	}

	/**
	 * Returns the XML produced by {@link #toXML} as a string.
	 * 
	 * @see #toXML
	 */
	public String toXMLString() {
		return XMLUtilities.getXMLAsString(toXML());
	}

	/**
	 * Returns true if this object has no TWClass, false otherwise.
	 */
	public boolean isStructure() {
		return getActiveForm().twClass == null;
	}


	/**
	 * An untyped array counts as ANY. For a typed array, the answer depends on whether the item
	 * class is ANY. A non-array untyped object returns false.
	 */
	public boolean isArrayOfANY() {
		final ID<POType.TWClass> arrayItemTWClassId = getArrayItemTWClassId();
		if (arrayItemTWClassId == null) {
			return isArray();
		}
		final TWClass arrayItemClass = getTWClass();
		return arrayItemClass.isANY();
	}
	
	/**
	 * Converts the TWObject to a JDOM Element, which can be stored in a JDOM
	 * Document.
	 * 
	 * @return a JDOM Element describing this object
	 */
	public Element toXML() {
		// On the server, a configuration switch selects the older registry-based XML format.
		if ( TWEnvironment.isServer() && TWConfiguration.getInstance().getServer().isUseOldXmlFormat() ) {
	        return SymbolTableObjectHelperRegistry.toXML(this);
		}
		else {
			return VariableObjectSerializer.serialize( this, null, isArray(), getVersioningContext() );
		}
	}
	
    /**
     * Place the contents of this object in the provided element.
     */
    public void serializeToXML(Element element, XMLSerializationContext context) {
        // Null items and null property values are written as empty elements, so positions and
        // names are kept. The size attribute records the length.
        if (isArray()) {
            final Element arrayElement = new Element("arrayElement");
            List<Object> array = getActiveForm().array;
            arrayElement.setAttribute("size", ""+array.size());
            for (int i = 0; i < array.size(); i++) {
                final Object currentObject = array.get(i);
                final Element item; 
                if (currentObject != null) {
                    item = new Element("item");
                    SymbolTableObjectHelperRegistry.serializeToXML(
                            (Serializable) currentObject,
                            item,
                            context);
                } else {
                    item = new Element("item");
            }
                arrayElement.addContent(item);
            }
    
            element.addContent(arrayElement);
        }
    
        if (getProperties() != null) {

            for (final Iterator<Map.Entry<String, Object>> it = getProperties().entrySet().iterator(); it.hasNext();) {
                Map.Entry<String, Object> entry = it.next();
                String key = entry.getKey();
                Object value = entry.getValue();
                
                Element prop = new Element("property");
                prop.setAttribute("name", key);
                
                    if (value != null) {
                        SymbolTableObjectHelperRegistry.serializeToXML(
                                (Serializable) value,
                                prop,
                                context);
                    }
                element.addContent(prop);
            }
        }
    
        final TWObjectMetaData metadata = getMetadata();
        if (metadata != null) {
            metadata.serializeToXML(element, context);
            }
        }
    
	@Override
	public Object getPropertyValue(String id) {
		try {
			checkObjectType(TYPE_PROPERTIES);
			checkPropertyName( id );
			return getProperties().get(id);
		} catch (AlraNoException ex) {
			throw AlraNoRuntimeException.asAlraNoRuntimeException(ex);
		}
	}

	/**
	 * Returns the class property definition for a property with the given
	 * name, or null if this object has no TWClass.
	 */
   public TWClassProperty getDeclaredPropertyByName( String name )
           throws AlraNoException
   {
       ID<POType.TWClass> twClassId = getTWClassId();
       if(twClassId != null) {
           TWClass twClass = getTWClass();
           TWClassProperty property = twClass.getDefinition().getPropertyByName( name );
           if (property == null) {
               throw new AlraNoRuntimeException( "core.TWObject.no_such_property",
                       new String[] { name, twClass.getName() } );
           }
           return property;
       } else {
           return null; // object is not TWDataType-aware yet
       }
   }


	@Override
	public void setPropertyValue(String id, Object value) {
		try {
			checkObjectType(TYPE_PROPERTIES);
			checkPropertyName(id);
			TWClass expectedTWClass = null;
			boolean isArrayOf = false;
			
			// Typed objects validate against the declared property class. Untyped objects infer a
			// class only for non-TWObject values that the symbol-table registry supports, and
			// otherwise store any supported value unchecked.
			if (getTWClassId() != null) {
				// object is TWDataType aware, must check property type
				TWClassProperty property = getDeclaredPropertyByName(id);
				Reference<POType.TWClass> propertyRef = property.getClassRef();
				expectedTWClass = TWClassFactory.getInstance().findByPrimaryKey( getVersioningContext(), propertyRef );
				isArrayOf = property.isArrayProperty();
			} else {
				//not dealing with a TWClass reference, consider symbol table object serializers
				if (!(value instanceof TWObject) && (value instanceof Serializable) && (SymbolTableObjectHelperRegistry.isObjectSupported(value))) {
					final String twClassName = SymbolTableObjectHelperRegistry.getTWClassName((Serializable)value);
					Reference<POType.TWClass> expectedTWClassRef = ReferenceHelper.getClassByName(getVersioningContext(), twClassName); 
					expectedTWClass = TWClassFactory.getInstance().findByPrimaryKey( getVersioningContext(), expectedTWClassRef );
				}
			}

			value = SymbolTableObjectHelperRegistry.toSTSupportedObject(value, expectedTWClass, isArrayOf);

			SymbolTableObjectHelperRegistry.assertObjectIsSupported(value);
			if (expectedTWClass != null) {
				if (isArrayOf) {
					expectedTWClass.assertValidArrayValue(value);
				} else {
					expectedTWClass.assertValidValue(value);
				}
			}
			// Dirty is set by reference comparison, so storing an equal but distinct object still
			// marks the object dirty.
			final Object oldValue = getProperties().get(id);
			if (oldValue != value) {
				getMetadata().setDirty(true);
			}
			getProperties().put(id, value);
		} catch (AlraNoException ex) {
			throw AlraNoRuntimeException.asAlraNoRuntimeException(ex);
		}
	}
	
	@Override
	public void setPropertyValue(Map<String, Object> map) {
		for(String s : map.keySet()) {
			setPropertyValue(s, map.get(s));			
		}
	}
	/**
	 * Sets the property value, type-aware, based on the property definition in
	 * the typed class. in this method, caller asserts and guarantees result
	 * validity.
	 */
	public void setPropertyValue(String id, Object value, TWClass expectedTWClass) {
		try {
			checkObjectType(TYPE_PROPERTIES);
			checkPropertyName(id);
			// object is TWDataType aware, must check property type
			TWClassProperty property = getTWClass().getDefinition()
					.getPropertyByName(id);
			boolean isArrayOf = property.isArrayProperty();
			value = SymbolTableObjectHelperRegistry.toSTSupportedObject(value,
					expectedTWClass,
					isArrayOf
					);

			SymbolTableObjectHelperRegistry.assertObjectIsSupported(value);
			if (expectedTWClass != null) {
				if (isArrayOf) {
					expectedTWClass.assertValidArrayValue(value);
				} else {
					expectedTWClass.assertValidValue(value);
				}
			}
			final Object oldValue = getProperties().get(id);
			if (oldValue != value) {
				getMetadata().setDirty(true);
			}
			getProperties().put(id, value);
		} catch (AlraNoException ex) {
			throw AlraNoRuntimeException.asAlraNoRuntimeException(ex);
		}
	}

	protected void checkObjectType(int requiredType) {
        final int type = getType();

        // A TYPE_BOTH object passes every check, so it accepts both property and array access.
        if (type == TYPE_BOTH) {
            return;
            }
            
        if (requiredType != type) {
            // With requiredType different from the current type: an array object fails with
            // must_be_array, and anything else fails with must_be_structure.
            if (type == TYPE_ARRAY) {
                throw new AlraNoRuntimeException("core.TWObject.must_be_array", new String[] {toString()});
            }
            throw new AlraNoRuntimeException("core.TWObject.must_be_structure", new String[]{toString()});
        }
	}

	/**
	 * Names are checked only for typed complex classes. Untyped objects accept any property name.
	 */
	protected void checkPropertyName(String name)
			throws AlraNoException {
		if (getTWClassId() != null) {
			TWClass twClass = getTWClass();
			if (twClass.isComplexType()) {
				assertPropertyExists( twClass, name );
			}
		}
	}
	/**
	 * Check that the property exists
	 */
    protected static void assertPropertyExists( TWClass twClass, String name )
            throws AlraNoException
    {
        boolean found = false;
     
        for ( TWClassProperty property : twClass.getDefinition()
                .getProperties() ) {
            // The given name is trimmed before comparing, so " a " matches a declared property
            // "a".
            if (name.trim().equals(property.getName())) {
                found = true;
                break;
            }
        }
     
        if (!found) {
            throw new AlraNoException( "core.TWObject.no_such_property",
                    new Object[] { name, twClass.getName() } );
        }
    }

	private void assertValidArrayTypeValue(Object value) {
		try {
			if (getArrayItemTWClassId() != null) {
				// object is arrayOf TWDataType aware, must check property type
				TWClass arrayItemClass = getTWClass();
				arrayItemClass.assertValidValue(value);
			} 
			
		} catch (AlraNoException ex) {
			throw AlraNoRuntimeException.asAlraNoRuntimeException(ex);
		}		
	}
	
	@Override
	public Set<String> getPropertyNames() {
		return Collections.unmodifiableSet(getProperties().keySet());
	}

	@Override
	public List<Object> getUnmodifiableArray() {
		// A fresh empty list is returned when there is no array, so callers never get null.
		if (getActiveForm().array == null) {
			return new ArrayList<Object>(0);
		}
		return Collections.unmodifiableList(getActiveForm().array);
	}

	@Override
	public int getArraySize() {
		if (getActiveForm().array == null) {
			return 0;
		}
		return getActiveForm().array.size();
	}

	/**
	 * Gets the object stored in the specified index of the array element.
	 * 
	 * @param index
	 *            int representing the array element index position
	 * @return Object stored in that position
	 */
	@Override
	public Object getArrayData(int index) {
		return getActiveForm().array.get(index);
	}

	/**
	 * Gets rid of the specified element from an index position in the
	 * <code>array</code>.
	 * 
	 * @param index
	 *            int representing the array element index position
	 */
	@Override
	public void removeIndex(int index) {
		listRemoveSelected(index);
		recreateSelectedList(index);
		getActiveForm().array.remove(index);
		getMetadata().setDirty(true);
	}
	/**
	 * Removes all index positions from the array.
	 * 
	 */
	public void clearArrayData() {
		listClearAllSelected();
		getActiveForm().array.clear();
		getMetadata().setDirty(true);
	}

	/**
	 * Removes the specified property from the property store, if it exists.
	 * 
	 * @param name
	 *            String representing the property key
	 */
	@Override
	public void removeProperty(String name) {
		// Removing a key whose value is null, or a key that is absent, leaves the dirty flag
		// unchanged.
		final Object oldValue = getProperties().get(name);
		if (oldValue != null) {
			getMetadata().setDirty(true);
		}
		getProperties().remove(name);
	}


	/**
	 * Checks and converts a value that is to be stored in the array.
	 * 
	 * @param value
	 *            Object to put in the array
	 * @return the value to store
	 */
	private Object doProcessArrayValue(Object value) {
		// If the item is already a TWObject of exactly the item class, it is stored unchanged
		// without conversion or validation. Otherwise it is converted and then checked against the
		// item class when there is one.
		checkObjectType(TWObject.TYPE_ARRAY);
		final ID<POType.TWClass> arrayItemTWClassId = getArrayItemTWClassId();
		if (value instanceof TWObject) {
			final ID<POType.TWClass> twClassId = ((TWObject)value).getTWClassId();
			if (twClassId != null && twClassId.equals( arrayItemTWClassId )) {
				return value;
			}
		}
		TWClass expectedTWClass = null;
			// For typed arrays, getTWClass holds the item class, because twClass stores the
			// array's base type.
			if (arrayItemTWClassId != null) {
			expectedTWClass = getTWClass();
			}
		value = SymbolTableObjectHelperRegistry.toSTSupportedObject(value, 
				expectedTWClass,
				false);
		assertValidArrayTypeValue(value);
		return value;
	}
	
	public void setArrayData(int index, Object value) {
		value = doProcessArrayValue(value);
		getActiveForm().array.set(index, value);
		getMetadata().setDirty(true);
	}
	/**
	 * Adds the specified value to this <code>TWObject</code>'s array.
	 * 
	 * @param value
	 *            Object to put in the specified array
	 */
	@Override
	public void addArrayData(Object value) {
		value = doProcessArrayValue(value);
		getActiveForm().array.add(value);
		getMetadata().setDirty(true);
	}

	@Override
	public void addArrayData(int pos, Object value) {
		value = doProcessArrayValue(value);
		getActiveForm().array.add(pos, value);
		getMetadata().setDirty(true);
	}

	public String getInternalScriptableClassName() {
		if (internalScriptableClassName == null) {
			return "com.alvilin.core.script.js.TWObjectScriptable";
		} else {
			return internalScriptableClassName;
		}
	}

	public void setInternalScriptableClassName(String internalScriptableClassName) {
		this.internalScriptableClassName = internalScriptableClassName;
	}
	private String internalScriptableClassName;

	@Override
	public String getTWClassName() throws AlraNoException {
		// Typed arrays append "[]" to the item class name. An untyped array reports "ANY[]", and
		// anything else untyped reports "Record".
		final ActiveForm data = getActiveForm();
		if (data.twClass != null) {
		  final TWClass twClass = getTWClass();
		if (data.arrayOfTWClass ) {
			return twClass.getName()+"[]";
		  } else {
		    return twClass.getName();
	    }
		  } else if (isArray()) {
		    return "ANY[]";
		  } else {
			return "Record";
		}
	}
	
	@Override
    public String toString() {
        // Reads whichever form is present without activating the object, so printing never
        // triggers a class lookup.
        ThunderdomeMarker.todo("THU-1790");
        
        StringBuffer sb = new StringBuffer("TWObject[(Active: ");
        
        int type;
        ID<POType.TWClass> twClassId;   
        Map<String, Object> properties;
        TWObjectMetaData metadata;
        if(activeForm != null) {
            sb.append('Y');
            type = activeForm.type;
            twClassId = activeForm.twClass != null ? activeForm.twClass.getId() : null;
            properties = activeForm.properties;
            metadata = activeForm.metadata;
        } else {
            sb.append('N');
            type = serializedForm.type;
            twClassId = serializedForm.twClassId;
            properties = serializedForm.properties;
            metadata = serializedForm.metadata;
        }
        
        sb.append("), (Type: ");
        sb.append(type);
        sb.append(")");
        
        if(twClassId != null){
            sb.append(", (TWClassID: ");
            sb.append(twClassId);
            sb.append(")");
        }
        
        if(properties != null && !properties.isEmpty()){
            sb.append(", (Property names: ");
            for(Iterator<String> it=properties.keySet().iterator(); it.hasNext();) {
                String s = it.next();
                sb.append(s);
                if(it.hasNext())
                    sb.append(", ");
            }
            sb.append(")");
        }
        
        if(metadata != null) {
            sb.append(", (" + metadata.toString() + ")");
        }
        
        sb.append("]");

        return sb.toString();
    }


    private Map<String, Object> getProperties() {
        return getActiveForm().properties;
            }
            
    /**
    * Returns the metadata for the object, creating it if missing. 
	 * @return TWObjectMetaData Meta data for this object instance.
    */
    public TWObjectMetaData getMetadata() {
        // Deserialized data can carry null metadata, so it is created on first use.
        if(getActiveForm().metadata == null ) {
            getActiveForm().metadata = new TWObjectMetaData();
        }
        return getActiveForm().metadata;
    }

	public com.alvilin.client.persistence.TWClass getTWClass() {
		return getActiveForm().twClass;
	}

	public void setActivationVersioningContext(VersioningContext rootContext, VersioningContext localContext,
			boolean ignoreWhenRestored) {
		setActivationVersioningContext(rootContext, localContext, ignoreWhenRestored, 1);
	}
  /**
   * Same as the plain overload but with autoflow on, so objects that are already active are
   * re-serialized and re-activated with the new contexts instead of being rejected.
   */
  public void setActivationVersioningContextHandleAutoflow(VersioningContext rootContext, VersioningContext localContext,
      boolean ignoreWhenRestored) {
    setActivationVersioningContext(rootContext, localContext, ignoreWhenRestored, 1, true);
  }
  
	protected void setActivationVersioningContext(VersioningContext rootContext, VersioningContext localContext,
			boolean ignoreWhenRestored, int depth) {
    setActivationVersioningContext(rootContext, localContext, ignoreWhenRestored, depth, false);
	}

  /**
   * Pushes the activation contexts down through every TWObject reachable from properties, arrays
   * and maps, so each one can activate itself later. The depth grows by one per level. A context
   * already recorded at a shallower depth is kept: an object reachable at depths 1 and 3 keeps the
   * depth-1 contexts, whichever path arrives first.
   */
  protected void setActivationVersioningContext(VersioningContext rootContext, VersioningContext localContext,
      boolean ignoreWhenRestored, int depth, boolean autoflowEnabled) {
		// If this TWObject is already active it is left alone when ignoreWhenRestored is set,
		// rejected when autoflow is off, and otherwise moved back to its serialized form so
		// that it is activated again with the given contexts.
		if ( serializedForm == null ) {
			if ( ignoreWhenRestored ) {
				return;
        } else if (!autoflowEnabled) {
            throw new IllegalStateException(this + " already actually restored");
        } else {
        	// autoflow
        	serializedForm = new SerializedForm();
        	serializedForm.type = activeForm.type;
        	serializedForm.originalVersioningContext = activeForm.versioningContext;
        	serializedForm.twClassId = activeForm.twClass == null ? null : activeForm.twClass.getId();
        	serializedForm.arrayOfTWClass = activeForm.arrayOfTWClass;
        	serializedForm.properties = activeForm.properties;
        	serializedForm.array = activeForm.array;
        	serializedForm.selectedListIndices = activeForm.selectedListIndices;
        	serializedForm.metadata = activeForm.metadata;
        	activeForm = null;
        }
		}
		// Depth 0 means no context has been recorded yet. A call at equal or greater depth leaves
		// the existing contexts alone and does not recurse, which also stops cycles between
		// objects from looping.
		if ( serializedForm.activationLocalVersioningContextDepth == 0 
				|| depth < serializedForm.activationLocalVersioningContextDepth) {
			serializedForm.activationRootVersioningContext = rootContext;
			serializedForm.activationLocalVersioningContext = localContext;
			serializedForm.activationLocalVersioningContextDepth = depth;
            if ( serializedForm.properties != null ) {
                for( Object obj : serializedForm.properties.values() ) {
                    setActivationVersioningContextOnObject( obj, rootContext, localContext, ignoreWhenRestored, depth+1, autoflowEnabled );
                }
            }
            if ( serializedForm.array != null ) {
                for( Object obj : serializedForm.array ) {
                    setActivationVersioningContextOnObject( obj, rootContext, localContext, ignoreWhenRestored, depth+1, autoflowEnabled );
                }
			}
		}
	}

	/**
	 * Only TWObjects and maps are walked. A map has both its keys and its values visited, each one
	 * level deeper. Any other value, including a plain List or null, is skipped and only logged at
	 * FINEST.
	 */
	private static void setActivationVersioningContextOnObject( Object obj, VersioningContext rootContext, VersioningContext localContext, 
			boolean ignoreWhenRestored, int depth, boolean autoflowEnabled) {
		if ( obj instanceof TWObject ) {
			((TWObject)obj).setActivationVersioningContext( rootContext, localContext, ignoreWhenRestored, depth, autoflowEnabled );
		} else if ( obj instanceof Map ) {
            @SuppressWarnings("unchecked")
            Map<Object, Object> map = (Map)obj;
            for( Map.Entry<Object, Object> entry : map.entrySet() ) {
                setActivationVersioningContextOnObject( entry.getKey(), rootContext, localContext, ignoreWhenRestored, depth+1, autoflowEnabled );
                setActivationVersioningContextOnObject( entry.getValue(), rootContext, localContext, ignoreWhenRestored, depth+1, autoflowEnabled);
            }
		} else {
			if(logger.isLoggable(Level.FINEST)) {
				logger.finest("setActivationVersioningContextOnObject is not called for unknown object of class " +
						(obj == null ? "null" : obj.getClass().toString()));
			}
		
		}
	}

	/**
	 * Turns the at-rest form into the runtime form the first time any data is needed. Every
	 * accessor goes through here, so all of them can throw if the object was deserialized but
	 * never given activation contexts. Once this succeeds, serializedForm is null, which later
	 * activation calls use as the sign that the object is already active.
	 */
	private ActiveForm getActiveForm() {
		if ( activeForm != null ) {
			return activeForm;
		}
		final VersioningContext localContext = serializedForm.activationLocalVersioningContext;
		final VersioningContext rootContext = serializedForm.activationRootVersioningContext;
		// Both contexts are required because the class lookup below can fall back from the local
		// context to the root one.
		if ( localContext == null || rootContext == null ) {
			throw new IllegalStateException( 
					"TWObject should have been activated after de-serialization via activate() method" );
		}
		try {
			TWClass twClass = null;
			// The class id is looked up in this order: directly in the local context, then by a
			// breadth-first search from the local context, then directly in the root context, then
			// by a breadth-first search from the root context. Only when all four find nothing
			// does this throw. Untyped objects skip the lookup entirely.
			if ( serializedForm.twClassId != null ) {
				twClass = TWClassFactory.getInstance().findQuietlyByPrimaryKey( localContext, serializedForm.twClassId );
				if ( twClass == null ) {
					Reference<POType.TWClass> classRef = ReferenceHelper.breadthFirstIdSearch(localContext, serializedForm.twClassId);
					if (classRef == null) {
						twClass = TWClassFactory.getInstance().findQuietlyByPrimaryKey( rootContext, serializedForm.twClassId );
						if (twClass == null) {
							classRef = ReferenceHelper.breadthFirstIdSearch(rootContext, serializedForm.twClassId);
							if (classRef != null) {
								twClass = TWClassFactory.getInstance().findByPrimaryKey( rootContext, classRef );
							} else {
								throw new AlraNoRuntimeException("Attempt to access TWObject with classId " +
										serializedForm.twClassId + " that is not available rootContext=" + rootContext);
							}
						}
					} else {
						twClass = TWClassFactory.getInstance().findByPrimaryKey( localContext, classRef );
					}
				}
			}
			activeForm = new ActiveForm();
			activeForm.type = serializedForm.type;
			// A typed object takes its class's versioning context, not the activation context, so
			// later property lookups resolve against the versions where the class was found.
			activeForm.versioningContext = twClass != null ? twClass.getVersioningContext() : localContext;
			activeForm.twClass = twClass;
			activeForm.arrayOfTWClass = serializedForm.arrayOfTWClass;
			activeForm.properties = serializedForm.properties;
			activeForm.array = serializedForm.array;
			activeForm.selectedListIndices = serializedForm.selectedListIndices;
			activeForm.metadata = serializedForm.metadata;
			// Clearing serializedForm marks the object as active for
			// setActivationVersioningContext and toString.
			serializedForm = null;
		} catch (AlraNoException ex) {
			throw AlraNoRuntimeException.asAlraNoRuntimeException(ex);
		}
		return activeForm;
	}
	
	/**
	 * Because activeForm is transient, the active data is first copied into a fresh serializedForm
	 * so that defaultWriteObject has something to write. If neither form exists there is nothing
	 * to write, so it fails with IllegalStateException.
	 */
	private void writeObject(ObjectOutputStream stream) throws IOException {
		if ( activeForm != null ) { 
			// need to have the actual data for write to succeed, since activeForm is transient
			serializedForm = new SerializedForm();
			serializedForm.type = activeForm.type;
	        serializedForm.originalVersioningContext = activeForm.versioningContext;
	        serializedForm.twClassId = activeForm.twClass == null ? null : activeForm.twClass.getId();
			serializedForm.arrayOfTWClass = activeForm.arrayOfTWClass;
			serializedForm.properties = activeForm.properties;
			serializedForm.array = activeForm.array;
			serializedForm.selectedListIndices = activeForm.selectedListIndices;
			serializedForm.metadata = activeForm.metadata;
    		} else if ( serializedForm == null ) { 
    		  throw new IllegalStateException( "inMemoryData==null && serializedData==null for " + this );
        }
		// otherwise if serialize information is present, we are all set to re-serialize it
		stream.defaultWriteObject();
		// destroy data struct after serialization so it can be garbage collected now
		if ( activeForm != null ) {
			serializedForm = null;
	}
	}
	
	private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
		stream.defaultReadObject();
	}

  /**
   * Activates each value of a variable map with autoflow off, so a value that is already active
   * throws unless ignoreWhenRestored is set.
   */
  public static void setActivationVersioningContext(
      VersioningContext rootContext, VersioningContext localContext, Map variables, boolean ignoreWhenRestored) {
    logger.entering(TWObject.class.getName(), "setActivationVersioningContext (Map)");
    if ( variables != null ) {
      for( Object obj : variables.values() ) {
        setActivationVersioningContext( rootContext, localContext, obj, ignoreWhenRestored, false);
      }
    }
    logger.exiting(TWObject.class.getName(), "setActivationVersioningContext (Map)");
  }
  /**
   * With this overload, autoflow is always enabled for every variable, whatever the
   * autoflowEnabled argument says.
   */
  public static void setActivationVersioningContext(
      VersioningContext rootContext, VersioningContext localContext, Map variables, boolean ignoreWhenRestored, boolean autoflowEnabled) {
    logger.entering(TWObject.class.getName(), "setActivationVersioningContext (Map)");
    if ( variables != null ) {
      for( Object obj : variables.values() ) {
        setActivationVersioningContext( rootContext, localContext, obj, ignoreWhenRestored, true );
      }
    }
    logger.exiting(TWObject.class.getName(), "setActivationVersioningContext (Map)");
  }

	/**
	 * Utility method provided for simplified activation of multiple 
	 * TWObjects that are in an array. This will often be used by a container
	 * to ensure that TWObject[s] in variable-containing objects are activatable.
	 */
	public static void setActivationVersioningContext(
			VersioningContext rootContext, VersioningContext localContext, Object[] variables, boolean ignoreWhenRestored) {
  logger.entering(TWObject.class.getName(), "setActivationVersioningContext (array)");
		if ( variables != null ) {
			for( Object obj : variables ) {
			setActivationVersioningContext( rootContext, localContext, obj, ignoreWhenRestored, false );
		}
	}
  logger.exiting(TWObject.class.getName(), "setActivationVersioningContext (array)");
	}
	/**
	 * Entry point for top-level variables, which start at depth 1. Null values are skipped.
	 */
	private static void setActivationVersioningContext(VersioningContext rootContext, VersioningContext localContext,
			Object obj, boolean ignoreWhenRestored, boolean autoflowEnabled) {
		if ( obj != null && !obj.getClass().isPrimitive() ) {
			setActivationVersioningContextOnObject( obj, rootContext, localContext, ignoreWhenRestored, 1, autoflowEnabled );
		}
	}

	/**
	 * Unlike removeProperty, this does not mark the object dirty.
	 */
	public void clearProperties() throws AlraNoException {
		getProperties().clear();
	}
	/********************************************************************
	***************DOM STORAGE MEMBERS**********************
	********************************************************************/
	
	private String soapTypeNS;
	private String soapTypeLocalPart;
	private String soapElementName; 
	private String soapElementNS;
	private List<TWObjectSOAPPropertyDescriptor> soapPropertyDescriptors;
    
    /**
     * This represents the TWObject properties, when they are exported to DOM.
     * This is to maintain the order, in which the properties arrived, because
     * of the dynamic nature of the TWObject (unlike regular java object).
     * 
     * @param propName The name of the property.
     * @param typeNamespace The type of the property (NS).
     * @param typeLocalPart The local name of the type.
     * @param isAttribute Is this property an attribute, or an enclosed element.
     * @param propertyNS The namespace of the property.
     */
    public void defineSOAPProperty(String propName, String typeNamespace, String typeLocalPart, boolean isAttribute, String propertyNS) {
    	TWObjectSOAPPropertyDescriptor pd = new TWObjectSOAPPropertyDescriptor(propName, propertyNS, typeNamespace, typeLocalPart, isAttribute);
    	if (soapPropertyDescriptors == null) {
    		soapPropertyDescriptors = CollectionsFactory.newArrayList();
    	}
    	soapPropertyDescriptors.add(pd);
    }

    public List<String> getSoapOrderedDefinedPropertyNames() {
    	if (soapPropertyDescriptors == null) return null;
    	List<String> result = new java.util.ArrayList<String>();
    	for (TWObjectSOAPPropertyDescriptor current : soapPropertyDescriptors) {
    		result.add(current.getPropName());
    	}
    	return result;
    }
    
    public TWObjectSOAPPropertyDescriptor getSOAPPropertyDescriptor(String propName) {
    	if (soapPropertyDescriptors == null) return null;
    	for (TWObjectSOAPPropertyDescriptor current : soapPropertyDescriptors) {
    		if (propName.equals(current.getPropName())) return current;
    	}
    	return null;    	
    }
    
    /**
     * The name space of the data type for this TWObject.
     * @param soapTypeNS The namespace.
     * @param soapTypeLocalPart The local part of the name of this object.
     */
    public void setSOAPType(String soapTypeNS, String soapTypeLocalPart) {
    	this.soapTypeNS = soapTypeNS;
    	this.soapTypeLocalPart = soapTypeLocalPart;
    }    
    
    /**
     * Get the SOAP type NS.
     * @return Typically like http://www.w3.org/2001/XMLSchema
     */
    public String getSOAPTypeNS() {
    	return soapTypeNS;
    }
    
    
    /**
     * Get the SOAP type local part.
     * @return Typically like "string" or "int"
     */
    public String getSOAPTypeLocalPart() {
    	return soapTypeLocalPart;
    }
    
    
    /**
     * The element name of the SOAP DOM.
     * @return Element name -- i.e. XML local name without namespace.
     */
    public String getSOAPElementName() {
		return soapElementName;
	}
    
    /**
     * The element name of the SOAP DOM.
     * @param soapElementName Element name -- i.e. XML local name without namespace.
     */
    public void setSOAPElementName(String soapElementName) {
		this.soapElementName = soapElementName;
	}
    
    /**
     * Get the namespace of the name of the SOAP element (if exists).
     * @return Namespace URI.
     */
    public String getSOAPElementNS() {
		return soapElementNS;
	}
    /**
     * Set the namespace of the name of the SOAP element (if any).
     * @param soapElementNS Namespace.
     */
    public void setSOAPElementNS(String soapElementNS) {
		this.soapElementNS = soapElementNS;
	}
    
	/********************************************************************
	***************BROWSER/FORM NAVIGATION INSPIRED EXTENSIONS**********************
	********************************************************************/
    /**
     * Removes an index position from the array of selected entries.
     * 
     * @param index int representing the array element index position
     */
    public void listRemoveSelected(int index) { // specialized list removal API for array cases
        List<Integer> selectedListIndices = getActiveForm().selectedListIndices;
       Integer i = Integer.valueOf(index);  // box int to Integer
       if ( selectedListIndices.contains( i ) ) { // only mark dirty if i was selected
    		getMetadata().setDirty(true);
    	}
       // Boxing to Integer makes remove match by value instead of treating i as a position in the
       // list.
       selectedListIndices.remove( i ); // guarantee removal from the linked list
    }

    /**
     * Adds the specified index position to the array of selected indices.
     * The specified index position must be a valid one in the current list 
     * of data. If <CODE>this .isArray() == false</CODE>, then
     * this does nothing.
     * 
     * @param index int representing the array element index position
     */
    public void listAddSelected(int index) { // specialized list selection API for array cases
    	if ( !isArray() ) return;
    	if ( index >= getArraySize() ) {
    		throw new ArrayIndexOutOfBoundsException( 
    				"Trying to select index " + index + " larger than max allowable value of " + (getArraySize()-1));
    	}
        List<Integer> selectedListIndices = getActiveForm().selectedListIndices;
        Integer i = Integer.valueOf(index);  // box int to Integer
        // only mark dirty if the selection actually changes
        if ( selectedListIndices.size() == 0 || !selectedListIndices.get(0).equals(i) ) {
            getMetadata().setDirty(true);
        }
       // The index is removed by Integer object, not by position, so only the matching value is
       // taken out.
       selectedListIndices.remove( i );  // guarantee unique entries of potential selected values
       selectedListIndices.add( 0, i ); // add to front of list
    }
    
    /**
     * Sets the index position to empty in the selected indices for list.
     * 
     */
    public void listClearAllSelected() {
        List<Integer> selectedListIndices = getActiveForm().selectedListIndices;
    	if ( selectedListIndices.size() > 0 ) {
    		getMetadata().setDirty(true);
    	}
       selectedListIndices.clear();
    }

    /**
	 * Returns true if the given index is among the selected indices.
	 */
 	public boolean listIsSelected(int index) { // specialized list selection API for array cases
    	List<Integer > selectedListIndices = getActiveForm().selectedListIndices;
    	// The int is autoboxed, so contains compares by value.
    	return selectedListIndices.contains(index);
    }

 	/**
     * Returns the index of the first entry of the selected indices
     * of the list of values.  Returns -1 if nothing is selected.
     * 
     * @return int representing the array element index of the first
     *         selected entry
     */
    public int listSelectedIndex() { // specialized list selection API for array cases
    	if ( !isArray() ) {
    		return -1;
    	}
        List<Integer>  selectedListIndices = getActiveForm().selectedListIndices;
    	if ( selectedListIndices.isEmpty() ) return -1;
    	return selectedListIndices.get(0).intValue();
    }

    /**
     * Returns an <code>ArrayList</code> of indices representing the any
     * currently selected indexes.
     */
    public ArrayList<Integer> listAllSelectedIndices() {
    	ArrayList<Integer> selectedIndices = CollectionsFactory.newArrayList();
    	if (this.isArray()) {
           List<Integer> selectedListIndices = getActiveForm().selectedListIndices;
    		for(int i = 0; i < selectedListIndices.size(); i++) {
    		  Integer integer = selectedListIndices.get(i);
              selectedIndices.add( integer );
    		}
    	}
    	return selectedIndices;
    }
    
    
    /**
     * Returns the object in the array at the first index position of the 
     * selected indices for this list.  Returns <code>null</code> if no 
     * selections are currently set.
     * 
     * @return Object representing the selected object
     */
    public Object listSelected() {
    	if ( !isArray() ) {
    		return null;
    	}
       List<Integer> selectedListIndices = getActiveForm().selectedListIndices;
    	if ( selectedListIndices.isEmpty() ) return null;
    	// Returns the item at the most recently selected index.
    	return getActiveForm().array.get( selectedListIndices.get(0).intValue() );
    }

    /**
     * Returns an <code>ArrayList</code> of selected values.  If no indices
     * are selected, then will return an empty array list.
     * 
     * @return ArrayList of Object objects that are currently in the currently
     *         set selected indices.
     */
    public ArrayList<Object> listAllSelected() {
        ArrayList<Object> selectedObjects = CollectionsFactory.newArrayList();
    	if (this.isArray()) {
           List<Integer> selectedListIndices = getActiveForm().selectedListIndices;
    		for(int i = 0; i < selectedListIndices.size(); i++) {
    		  Integer integer = selectedListIndices.get(i);
    		  // Each selected index is read straight from the array. A stale index past the end
    		  // throws IndexOutOfBoundsException.
    		  selectedObjects.add( getActiveForm().array.get( integer.intValue() ) );
    		}
    	}
    	return selectedObjects;
    }


    /**
     * Internal method used to re-create the selected list upon removal
     * of a value from the array.
     * 
     * @param index int representing the index position where something is
     *        removed.
     */
    private void recreateSelectedList(int index) {
        List<Integer> selectedListIndices = getActiveForm().selectedListIndices;
        List<Integer> updatedList = CollectionsFactory.newArrayList();
    	for(int i = 0; i < selectedListIndices.size(); i++) {
    		Integer listItem = selectedListIndices.get(i);
    		if ( listItem.intValue() < index ) {
    			updatedList.add(listItem);
    		}
    		else if ( listItem.intValue() >  index ) {
    			final int newInt = listItem.intValue() - 1;
    			updatedList.add(new Integer( newInt ));
        		getMetadata().setDirty(true);
    		} else {
        		getMetadata().setDirty(true);
    		}
    	}
    	// The selection is rebuilt through listAddSelected, which puts each index at the front and
    	// checks bounds. That check fails if the array is not an array, or if it has already
    	// shrunk.
    	listClearAllSelected();
    	for(int i = updatedList.size() - 1; i >= 0; i--) {
    		listAddSelected(updatedList.get(i).intValue());
    	}
    }
}
