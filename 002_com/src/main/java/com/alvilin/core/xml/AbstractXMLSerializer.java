package com.alvilin.core.xml;

import com.ibm.ffdc.Manager;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.DateFormatHelper;
import com.alvilin.core.TWObject;
import com.alvilin.core.TWObjectSOAPPropertyDescriptor;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.XMLNodeList;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.config.common.CommonConfig;
import com.alvilin.core.xml.util.NamespaceContextImpl;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.utility.Base64Encoder;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.namespace.QName;

import org.apache.commons.collections.iterators.ListIteratorWrapper;
import org.jdom.Document;
import org.jdom.Element;

/**
 * This class is designed for extension by subclasses, one for each XML library to be supported: JDOM, DOM, etc.
 * This class contains all the business logic to perform XML serialization/de-serialization conversions, while
 * each subclass supports a particular XML library.
 */
public abstract class AbstractXMLSerializer<E, A, N> {

	/**
	 * The log used for this class.
	 */
	private static final Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");
	private static final String CLASS_NAME = AbstractXMLSerializer.class.getName();

    /**
     * The context within which serialization/deserialization is done, with its set of XML type descriptors.
     */
    private final XMLTypeDescriptorContext typeContext;
    
    /**
     * Versioning context for the serialization of objects.
     */
	private final VersioningContext context;

	/**
	 * Selected for time-zone code 1; the server zone below is selected for code 2. Both start as
	 * the JVM default, so they differ only once a setter is called.
	 */
	private TimeZone clientTimeZone = TimeZone.getDefault();
	private TimeZone serverTimeZone = TimeZone.getDefault();

    /**
     * "GMT" stands in for UTC, which getTimeZone selects for time-zone code 3.
     */
    private TimeZone utcTimeZone = TimeZone.getTimeZone("GMT");
	/**
	 * Used when no field descriptor is given, for example for values of an ANY type and for string
	 * type sniffing in findTypeDescriptor.
	 */
	private TimeZone defaultTimeZone = TimeZone.getDefault();
	/**
	 * This flag affects dateTime, date and time output. The BPM date-only fallback in
	 * serializeSimpleTypeValue always omits the zone.
	 */
	private boolean includeTimeZone = true;
	/**
	 * When false, milliseconds are dropped both when date/time values are formatted and when they
	 * are parsed.
	 */
	private boolean preserveMilliseconds = false;
	/**
	 * Loop detection is off by default. Without it, a self-referencing object graph recurses until
	 * the stack overflows.
	 */
	private boolean enableLoopDetection = false;
	/**
	 * The set of objects on the current serialization path. It uses the objects' equals and
	 * hashCode, so two distinct but equal objects on one path count as a loop. The set is not
	 * synchronized, so an instance with loop detection on must not serialize on several threads at
	 * once.
	 */
	private Set<Object> loopDetection = new HashSet<Object>();

	/**
	 * Read once, when the class is initialised, from the common configuration. A missing
	 * configuration or a missing value yields true, so a null array item in a nillable array is
	 * then written as xsi:nil="true". Otherwise the item gets type="ANY".
	 */
	private static final boolean isArrayItemNullNillable = getArrayItemNullNillable();
	
	/**
	 * Read once, when the class is initialised. It is false unless the configuration sets it to
	 * "true". When true, deserialization drops complex-array items whose name differs from the
	 * WSDL parameter name. It also returns null, or a partly filled object, for complex elements
	 * that carry only text or have an unknown child.
	 */
	private static final boolean serializerExcludeIncompleteElement = getSerializerExcludeIncompleteElement();
	
	/**
	 * Constructor using the classes in the given context.
	 * @param context The context within which serialization/deserialization is done, with its dependent classes, descriptors, etc.
	 * @throws AlraNoException if something goes wrong
	 */
	protected AbstractXMLSerializer(VersioningContext context) throws AlraNoException {
		// Reuses the cached type context only if it holds all classes; otherwise a fresh context
		// is built.
		this(createTypeContext(context), context);
	}
	
	protected AbstractXMLSerializer(VersioningContext context, Collection<TWClass> twClasses) throws AlraNoException { 
		this(new XMLTypeDescriptorContext(context, twClasses), context);
	}

	/**
	 * Constructor using the classes in the given namespace.
	 * @param context The context in which the serialization is to be used.  Certain decisions during the serialization process may be context-dependent.
	 * @param namespace The namespace whose classes are to be used during the serialization process.
	 * @throws AlraNoException if something goes wrong
	 */
	protected AbstractXMLSerializer(VersioningContext context, String namespace) throws AlraNoException { 
		this(createTypeContext(context, namespace), context);
	}

	protected AbstractXMLSerializer(XMLTypeDescriptorContext typeContext, VersioningContext context) { 
        String METHOD_NAME = "AbstractXMLSerializer(XMLTypeDescriptorContext, VersioningContext)";//$NON-NLS-1$
		if (logger.isLoggable(Level.FINE)) {
			Object[] params = {typeContext, context};
			logger.entering(CLASS_NAME, METHOD_NAME, params);
		}

	    this.typeContext = typeContext;
	    this.context = context;
	
		if (logger.isLoggable(Level.FINE)) {
			logger.exiting(CLASS_NAME, METHOD_NAME);
		}
	}

	/**
	 * Retrieves the appropriate XMLTypeDescriptorContext to be used to serialize (or de-serialize) within the given versioning context.
	 * @param context The versioning context in which the XMLTypeDescriptorContext is desired.
	 * @return The XMLTypeDescriptor to be used to serialize (or de-serialize) within the given versioning context.
	 * @throws AlraNoException if something goes wrong
	 */
	protected static XMLTypeDescriptorContext createTypeContext(VersioningContext context) throws AlraNoException {
        String METHOD_NAME = "createTypeContext(VersioningContext)";//$NON-NLS-1$
		if (logger.isLoggable(Level.FINE)) {
			logger.entering(CLASS_NAME, METHOD_NAME, new Object[] { context });
		}

        XMLTypeDescriptorContext typeContext =
            XMLTypeDescriptorContextLookup.getInstance().lookup(context);

        // Build a new context if none is cached or the cached one doesn't hold all classes
        if (typeContext == null || !typeContext.holdsAllClasses()) {
	        typeContext = new XMLTypeDescriptorContext(context);
	    }
		if (logger.isLoggable(Level.FINE)) {
			logger.log(Level.FINE, "typeContext = " + typeContext);
			logger.exiting(CLASS_NAME, METHOD_NAME);
		}

        return typeContext;
	}

	/**
	 * Retrieves the appropriate XMLTypeDescriptorContext to be used to serialize (or de-serialize) within the given versioning context.
	 * @param context The versioning context in which the XMLTypeDescriptorContext is desired.
	 * @param namespace The namespace whose classes are to be used during serialization (or de-serialization).
	 * @return The XMLTypeDescriptor to be used to serialize (or de-serialize) within the given versioning context.
	 * @throws AlraNoException if something goes wrong
	 */
	protected static XMLTypeDescriptorContext createTypeContext(VersioningContext context, String namespace) throws AlraNoException {
        String METHOD_NAME = "createTypeContext(VersioningContext, String)";//$NON-NLS-1$
		if (logger.isLoggable(Level.FINE)) {
			logger.entering(CLASS_NAME, METHOD_NAME, new Object[] { context, namespace });
		}

        XMLTypeDescriptorContext typeContext =
            XMLTypeDescriptorContextLookup.getInstance().lookup(context);

        // The cached context is reused only when it was built for exactly this namespace. A null
        // namespace always causes a rebuild. The rebuilt context uses the versioning context
        // alone; the namespace is not passed to it.
        if (typeContext == null || namespace == null || !namespace.equals(typeContext.getNamespace())) {
	        typeContext = new XMLTypeDescriptorContext(context);
	    }

		if (logger.isLoggable(Level.FINE)) {
			logger.log(Level.FINE, "typeContext = " + typeContext);
			logger.exiting(CLASS_NAME, METHOD_NAME);
		}

        return typeContext;
	}

	/**
	 * Retrieves the {@link XMLTypeDescriptor} named by the ID into this context of classes.
	 * @param classId The class id whose name is to be found.
	 * @return The XML type descriptor corresponding to that class, or null if that {@link TWClass} isn't in this context.
	 */
	public XMLTypeDescriptor findTypeDescriptorByClassId(ID<POType.TWClass> classId) {
		String METHOD_NAME = "findTypeDescriptorByClassId(ID<POType.TWClass>)";//$NON-NLS-1$
		if (logger.isLoggable(Level.FINE)) {
			logger.entering(CLASS_NAME, METHOD_NAME);
		}

		XMLTypeDescriptor xmlTypeDescriptor = typeContext.findTypeDescriptorByClassId(classId);

		if (logger.isLoggable(Level.FINE)) {
			logger.log(Level.FINE, "xmlTypeDescriptor = " + xmlTypeDescriptor);
			logger.exiting(CLASS_NAME, METHOD_NAME);
		}

		return xmlTypeDescriptor;
	}

	/**
	 * Get the time zone configured for representing date/times within the client.
	 * @return The time zone configured for representing date/times within the client.
	 */
	public TimeZone getClientTimeZone() {
		String METHOD_NAME = "getClientTimeZone()";//$NON-NLS-1$
		if (logger.isLoggable(Level.FINE)) {
			logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "clientTimeZone = " + clientTimeZone);
		}

		return clientTimeZone;
	}
	
	/**
	 * Set the time zone configured for representing date/times within the client.
	 * @param clientTimeZone The time zone configured for representing date/times within the client.
	 */
	public void setClientTimeZone(TimeZone clientTimeZone) {
		String METHOD_NAME = "setClientTimeZone(TimeZone)";//$NON-NLS-1$
		if (logger.isLoggable(Level.FINE)) {
			logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "clientTimeZone = " + clientTimeZone);
		}

		this.clientTimeZone = clientTimeZone;
	}
	
	/**
	 * Get the time zone configured for representing date/times within the server.
	 * @return The time zone configured for representing date/times within the server.
	 */
	public TimeZone getServerTimeZone() {
		String METHOD_NAME = "getServerTimeZone()";//$NON-NLS-1$
		if (logger.isLoggable(Level.FINE)) {
			logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "serverTimeZone = " + serverTimeZone);
		}

		return serverTimeZone;
	}
	/**
	 * Set the time zone configured for representing date/times within the server.
	 * @param serverTimeZone The time zone configured for representing date/times within the server.
	 */
	public void setServerTimeZone(TimeZone serverTimeZone) {
		String METHOD_NAME = "setServerTimeZone(TimeZone)";//$NON-NLS-1$
		if (logger.isLoggable(Level.FINE)) {
			logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "serverTimeZone = " + serverTimeZone);
		}

		this.serverTimeZone = serverTimeZone;
	}

    /**
     * @return the preserveMilliseconds
     */
    public boolean isPreserveMilliseconds() {
        return preserveMilliseconds;
    }

    /**
     * @param preserveMilliseconds the preserveMilliseconds to set
     */
    public void setPreserveMilliseconds(boolean preserveMilliseconds) {
        this.preserveMilliseconds = preserveMilliseconds;
    }

    /**
     * @return the enableLoopDetection
     */
    public boolean isEnableLoopDetection() {
        return enableLoopDetection;
    }

    /**
     * @param enableLoopDetection the enableLoopDetection to set
     */
    public void setEnableLoopDetection(boolean enableLoopDetection) {
        this.enableLoopDetection = enableLoopDetection;
    }

    /**
	 * Get the GMT time zone.
	 * @return The GMT time zone.
	 */
	public TimeZone getUTCTimeZone() {
		String METHOD_NAME = "getUTCTimeZone()";//$NON-NLS-1$
		if (logger.isLoggable(Level.FINE)) {
			logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "utcTimeZone = " + utcTimeZone);
		}

		return utcTimeZone;
	}

	/**
	 * Get the default time zone.
	 * @return The default time zone.
	 */
	public TimeZone getDefaultTimeZone() {
		String METHOD_NAME = "getDefaultTimeZone()";//$NON-NLS-1$
		if (logger.isLoggable(Level.FINE)) {
			logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "defaultTimeZone = " + defaultTimeZone);
		}

		return defaultTimeZone;
	}
	
	/**
	 * Set the default time zone.
	 * @param defaultTimeZone The default time zone.
	 */
	public void setDefaultTimeZone(TimeZone defaultTimeZone) {
		String METHOD_NAME = "setDefaultTimeZone(TimeZone)";//$NON-NLS-1$
		if (logger.isLoggable(Level.FINE)) {
			logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "defaultTimeZone = " + defaultTimeZone);
		}

		this.defaultTimeZone = defaultTimeZone;
	}

	/**
	 * Get the flag indicating if the time zones should be included in the representation of date/time strings.
	 * @return The flag indicating if the time zones should be included in the representation of date/time strings.
	 */
	public boolean isIncludeTimeZone() {
		String METHOD_NAME = "isIncludeTimeZone()";//$NON-NLS-1$
		if (logger.isLoggable(Level.FINE)) {
			logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "includeTimeZone = " + includeTimeZone);
		}

		return includeTimeZone;
	}
	/**
	 * Set the flag indicating if the time zones should be included in the representation of date/time strings.
	 * @param includeTimeZone The flag indicating if the time zones should be included in the representation of date/time strings.
	 */
	public void setIncludeTimeZone(boolean includeTimeZone) {
		String METHOD_NAME = "setIncludeTimeZone(boolean)";//$NON-NLS-1$
		if (logger.isLoggable(Level.FINE)) {
			logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "includeTimeZone = " + includeTimeZone);
		}

		this.includeTimeZone = includeTimeZone;
	}
	
	/**
	 * Serialize an element using the object and type descriptor given.
	 * @param obj The object to be serialized.
	 * @param twClass The class of the object to be serialized.
	 * @param isArray is the class to be serialized an array?
	 * @param elementName The QName under which the serialized element should be created.
	 * @return The element representing the serialized object.
	 * @throws AlraNoException if something goes wrong.
	 */
	public E serializeElement(Object obj, TWClass twClass, boolean isArray, QName elementName) throws AlraNoException {
		String METHOD_NAME = "serializeElement(Object, TWClass, boolean, QName)";//$NON-NLS-1$
		if (logger.isLoggable(Level.FINE)) {
			Object[] params = {obj, twClass, isArray, elementName};
			logger.entering(CLASS_NAME, METHOD_NAME, params);
		}

		// The element takes the prefix from the QName. A QName created without a prefix has the
		// empty prefix, which makes it a default namespace.
		N namespace = createNamespace(elementName.getPrefix(), elementName.getNamespaceURI());

		E parentElement = createElement(namespace, elementName.getLocalPart());
		
		E element = serialize(obj, twClass, isArray, parentElement);

		if (logger.isLoggable(Level.FINE)) {
			logger.log(Level.FINE, "element = " + element);
			logger.exiting(CLASS_NAME, METHOD_NAME);
		}

		return element;
	}
	
	public E serializeElement(Object obj, TWClass twClass, boolean isArray, QName elementName, N namespace) throws AlraNoException {
		String METHOD_NAME = "serializeElement(Object, TWClass, boolean, QName, N)";//$NON-NLS-1$
		if (logger.isLoggable(Level.FINE)) {
			Object[] params = {obj, twClass, isArray, elementName, namespace};
			logger.entering(CLASS_NAME, METHOD_NAME, params);
		}

		E parentElement = createElement(namespace, elementName.getLocalPart());
		
		E element = serialize(obj, twClass, isArray, parentElement);

		if (logger.isLoggable(Level.FINE)) {
			logger.log(Level.FINE, "element = " + element);
			logger.exiting(CLASS_NAME, METHOD_NAME);
		}

		return element;
	}
	

	/**
	 * Serialize an object to an element.
	 * @param obj The object to be converted into XML.
	 * @param twClass The object's TWClass being serialized.
	 * @param isArray indicates if obj is an array.
	 * @param parentElement The parent element to which the serialized object will be added as a child.
	 * @return The root element of the serialized object.
	 * @throws AlraNoException if something goes wrong.
	 */
	public E serialize(Object obj, TWClass twClass, boolean isArray, E parentElement) throws AlraNoException {
		String METHOD_NAME = "serialize(Object, TWClass, boolean, E)";//$NON-NLS-1$
		if (logger.isLoggable(Level.FINE)) {
			Object[] params = {obj, twClass, isArray, parentElement};
			logger.entering(CLASS_NAME, METHOD_NAME, params);
		}

		// Determine the XML type descriptor for the object we're serializing.  The passed TWClass
		// takes precedence, if it doesn't exist then we get the type descriptor based on the objs runtime type
		XMLTypeDescriptor typeDescriptor = null;
		// An explicit TWClass wins over the runtime type. The lookup is by version id, so the
		// descriptor matches that exact class version.
		if (twClass != null) {
			typeDescriptor = typeContext.findTypeDescriptorByVersion(twClass.getVersionId());
		} else {
			typeDescriptor = findTypeDescriptor(obj);	
		}

		// A TWObject that reports itself as an array forces array handling even when the caller
		// passed false.
		if(isArray(obj)){
			isArray = true;
		}
		// With no parent supplied, a root element is made from the descriptor's element or
		// array-element QName, and xsi is declared on it. A null typeDescriptor here fails with a
		// NullPointerException.
		if (parentElement == null) {
			QName name = isArray ? typeDescriptor.getArrayElement() : typeDescriptor.getElement();
			N namespace = createNamespace("", name.getNamespaceURI());//$NON-NLS-1$
			parentElement = createElement(namespace, name.getLocalPart());
			addNamespaceDeclaration(parentElement, getXsiNamespace());
		}

		// The prefix bindings are seeded from the parent and all its ancestors, so generated
		// prefixes do not reuse a prefix already declared above.
		NamespaceContextImpl namespaceContext = createNamespaceContext(parentElement);
		// The root call passes isRootArray=false and generateNillables=false. A null root object
		// therefore produces an empty parent element with no xsi:nil.
		serializeObject(obj, typeDescriptor, null, parentElement, namespaceContext);

		if (logger.isLoggable(Level.FINE)) {
			logger.log(Level.FINE, "parentElement = " + parentElement);
			logger.exiting(CLASS_NAME, METHOD_NAME);
		}

		return parentElement;
	}
	
	/**
	 * Serializes an object.
	 * @param obj The object to be converted to XML.
	 * @param typeDescriptor The object's type descriptor.
	 * @param fieldDescriptor The object's field descriptor if exists.
	 * @param parentElement The parent element to which the serialized object will be added as a child.
	 * @param namespaceContext namespace context.
	 * @throws AlraNoException if something goes wrong.
	 */
	private void serializeObject(Object obj, XMLTypeDescriptor typeDescriptor, XMLFieldDescriptor fieldDescriptor, E parentElement, NamespaceContextImpl namespaceContext) throws AlraNoException {
		String METHOD_NAME = "serializeObject(Object, XMLTypeDescriptor, XMLFieldDescriptor, E, NamespaceContextImpl)";//$NON-NLS-1$
		if (logger.isLoggable(Level.FINE)) {
			Object[] params = {obj, typeDescriptor, fieldDescriptor, parentElement, namespaceContext};
			logger.entering(CLASS_NAME, METHOD_NAME, params);
		}

		serializeObject(obj, typeDescriptor, fieldDescriptor, parentElement, namespaceContext, false, false);

		if (logger.isLoggable(Level.FINE)) {
			logger.exiting(CLASS_NAME, METHOD_NAME);
		}
	}
	
	/**
	 * Serializes an object.
	 * @param obj The object to be converted to XML.
	 * @param typeDescriptor The object's type descriptor.
	 * @param fieldDescriptor The object's field descriptor if exists.
	 * @param parentElement The parent element to which the serialized object will be added as a child.
	 * @param namespaceContext namespace context.
	 * @param isRootArray is the object passed an array. Also tells if to add the NS prefix/URI attributes.
	 * @param generateNillables whether a null object is written as an xsi:nil element.
	 * @throws AlraNoException if something goes wrong.
	 */
	private void serializeObject(Object obj, XMLTypeDescriptor typeDescriptor, XMLFieldDescriptor fieldDescriptor, E parentElement, NamespaceContextImpl namespaceContext, boolean isRootArray, boolean generateNillables) throws AlraNoException {
		String METHOD_NAME = "serializeObject(Object, XMLTypeDescriptor, XMLFieldDescriptor, E, NamespaceContextImpl, boolean)";//$NON-NLS-1$

		try {
			if (logger.isLoggable(Level.FINE)) {
				Object[] params = {obj, typeDescriptor, fieldDescriptor, parentElement, namespaceContext, isRootArray};
				logger.entering(CLASS_NAME, METHOD_NAME, params);
			}
			
			// The object is added before its children are serialized and removed in the finally
			// block below. The set therefore holds only the current path: the same object may
			// appear twice side by side, but it must not contain itself.
			if (obj != null && this.enableLoopDetection) {
				if (loopDetection.contains(obj)) {
					throw new AlraNoException("A circular dependency was discovered while serializing an Object of class "+obj.getClass()+". The object is {"+obj.toString()+"}");
				}
				loopDetection.add(obj);
			}
			
			TWObject twObject = (obj instanceof TWObject ? (TWObject)obj : null);
			// A null value returns here. The finally block still runs, and removing null from the
			// set does nothing.
			if (obj == null) {
				if(generateNillables){
					A attribute = createAttribute(getXsiNamespace(), "nil", "true");
					addAttribute(parentElement, attribute);
	
					if (logger.isLoggable(Level.FINE)) {
						logger.fine("detected nil object, parentElement = " + parentElement);
					}
				}else{
					if (logger.isLoggable(Level.FINE)) {
						logger.fine("skipping nil object because generateNillables is false, parentElement = " + parentElement);
					}
				}
				return;
			}

			// Check for an array 
			if (isArray(obj)) {
				XMLArrayDescriptor arrayDescriptor = typeDescriptor.getArrayDescriptor();
	
				// pass field specific array descriptor while serializing array of a struc
				if (fieldDescriptor != null && fieldDescriptor.getArrayDescriptor() != null) {
					arrayDescriptor = fieldDescriptor.getArrayDescriptor();
				}
				serializeArray(twObject, arrayDescriptor, parentElement, namespaceContext, isRootArray);
				if (logger.isLoggable(Level.FINE)) {
					logger.log(Level.FINE, "isArray(obj) == true");
					logger.exiting(CLASS_NAME, METHOD_NAME);
				}

				return;
			}

			// re-determine if obj is of ANY type.
			if (typeDescriptor.getTWClass().isANY()) {//e.g.field descriptor "any"
				typeDescriptor = findTypeDescriptor(obj);
				QName typeName = typeDescriptor.getType();
				addXsiTypeAttribute(namespaceContext, parentElement, typeName); 
	        }
	
			// if twobject is a structure, it is a record instance
			if (twObject != null && twObject.isStructure()) { 
	
				serializeRecord(twObject, typeDescriptor, parentElement, namespaceContext);
	
			} else if (typeDescriptor.isSimpleType()) { 
	
				serializeSimpleType(obj, typeDescriptor, fieldDescriptor, parentElement);
	
			} else if (typeDescriptor.getTWClass().isSystemClass()) { 
	
				serializeSystemType(obj, typeDescriptor, parentElement, namespaceContext);
	
			} else if (twObject != null && typeDescriptor.isComplexType()) { 
	
				serializeComplexType(twObject, typeDescriptor, parentElement, namespaceContext);
	
			} else { 
	
				throw new AlraNoException("Unable to serialize object: " + obj);
			}
		
		}finally {
			// The object is removed even when serialization throws, so a failed attempt does not
			// make a later retry look like a loop.
			if(enableLoopDetection){
				loopDetection.remove(obj);
			}
			if (logger.isLoggable(Level.FINE)) {
				logger.exiting(CLASS_NAME, METHOD_NAME);
				
			}
		} 
	}
	
	/**
	 * serializes an array.
	 * @param twObject The object to be converted to XML.
	 * @param arrayDescriptor The object's descriptor.
	 * @param parentElement The parent element to which the serialized object will be added as a child.
	 * @param namespaceContext Namespace context.
	 * @throws AlraNoException If something goes wrong.
	 */
	private void serializeArray(TWObject twObject, XMLArrayDescriptor arrayDescriptor, E parentElement, NamespaceContextImpl namespaceContext) throws AlraNoException {
		String METHOD_NAME = "serializeArray(TWObject, XMLArrayDescriptor, E, NamespaceContextImpl)";//$NON-NLS-1$
		if (logger.isLoggable(Level.FINE)) {
			Object[] params = {twObject, arrayDescriptor, parentElement, namespaceContext};
			logger.entering(CLASS_NAME, METHOD_NAME, params);
		}

		serializeArray(twObject, arrayDescriptor, parentElement, namespaceContext, false);

		if (logger.isLoggable(Level.FINE)) {
			logger.exiting(CLASS_NAME, METHOD_NAME);
		}
	}

	/**
	 * serializes an array.
	 * @param twObject The object to be converted to XML.
	 * @param arrayDescriptor The object's descriptor.
	 * @param parentElement The parent element to which the serialized object will be added as a child.
	 * @param namespaceContext Namespace context.
	 * @param isRootArray is the object an array. Also tells if to add the NS prefix/URI attributes.
	 * @throws AlraNoException If something goes wrong.
	 */
	private void serializeArray(TWObject twObject, XMLArrayDescriptor arrayDescriptor, E parentElement, NamespaceContextImpl namespaceContext, boolean isRootArray) throws AlraNoException {
		String METHOD_NAME = "serializeArray(TWObject, XMLArrayDescriptor, E, NamespaceContextImpl, boolean)";//$NON-NLS-1$
		if (logger.isLoggable(Level.FINE)) {
			Object[] params = {twObject, arrayDescriptor, parentElement, namespaceContext, isRootArray};
			logger.entering(CLASS_NAME, METHOD_NAME, params);
		}

		// obtain whether this is an array of ANYs
		boolean isANY = arrayDescriptor.getItemTypeDescriptor().getTWClass().isANY();
	    if (isANY){
	    	addAttribute(parentElement, "type", arrayDescriptor.getItemTypeDescriptor().getTWClass().getName()+"[]");
	    }	
		// getArraySize is read once before the loop. Items added to the array during serialization
		// are not written.
		int xMax = twObject.getArraySize();
		for (int x = 0; x < xMax; x++) {
			String name = arrayDescriptor.getItemName();
			E itemElement;
			
			XMLFieldDescriptor fieldDescriptor = arrayDescriptor.getItemFieldDescriptor();
	// In BPM mode the root scalar array is written "unwrapped". Every item becomes a sibling
	// element with the parent's own name and namespace under the grandparent. The now-empty
	// wrapper is detached after the loop. A parent with no parent of its own leaves each item
	// element with a null parent.
	if(isBpmWSEngine() && isRootArray){
		
		//swapping parentElement with parentParentElement for wrapped scalar arrays
		N parentNamespace = getNamespace(parentElement);
        String parentUri = getURI(parentNamespace);
        
        if (parentUri == null){
            parentUri = "";
        }
        String parentName = getName(parentElement);
        E parentParentElement = getParent(parentElement);
		itemElement = addChildElement(namespaceContext, parentParentElement, parentUri, parentName);
	} else if (fieldDescriptor != null) {
				
				String uri = fieldDescriptor.getNamespace();  
				itemElement = addChildElement(namespaceContext, parentElement, uri, name);
	}else{
				itemElement = addChildElement(parentElement, name);
	}
			// Array items are read by index, from 0 to size-1.
			Object arrayItem = twObject.getArrayData(x);
			if (arrayItem != null){
				XMLTypeDescriptor itemTypeDescriptor = arrayDescriptor.getItemTypeDescriptor();
				
				// Just pick up the serialization information from the current object class so that sub-serialization
				// of arrays retain the item field descriptor
				XMLFieldDescriptor itemFieldDescriptor = arrayDescriptor.getItemFieldDescriptor();
	
				// re-determine if the array item is of ANY
				if (isANY == true) {
					itemTypeDescriptor = findTypeDescriptor(arrayItem);
					// The field descriptor is cleared because a runtime-typed ANY item must not
					// inherit the declared item field's namespace or array override.
					itemFieldDescriptor = null; // reset field name
	
					// likewise, we have to add the type of the typed array that we are composing
					String itemType = isArray(arrayItem) ? itemTypeDescriptor.getTWClass().getName() + "[]" : itemTypeDescriptor.getTWClass().getName();
					addAttribute(itemElement, "type",  itemType);
				}
				// The two-argument serializeObject is used here, so a null value nested inside the
				// item is skipped rather than written as nil.
				serializeObject(arrayItem, itemTypeDescriptor, itemFieldDescriptor, itemElement, namespaceContext);
			}
			else { // if the item in the array is null then we need to add the nill attribute if the binding element is nillable	
				// A null item is written only as xsi:nil, and only if both the configuration flag
				// and the array descriptor allow it. Otherwise it gets type="ANY" with no content,
				// which reads back as an empty String.
				if(isArrayItemNullNillable && arrayDescriptor.isNillable()) {
					A attribute = createAttribute(getXsiNamespace(), "nil", "true");
					addAttribute(itemElement, attribute);
				}else{
					addAttribute(itemElement, "type",  "ANY");
				}
			}
	    }
	// The wrapper is detached only after all items have been added under the grandparent.
	// Detaching it earlier would leave the later items without a parent to attach to.
	if(isBpmWSEngine() && isRootArray){
        E parentParentElement = getParent(parentElement);
        if (parentParentElement != null){
            detachElement(parentElement);
        }
    }

		if (logger.isLoggable(Level.FINE)) {
			logger.exiting(CLASS_NAME, METHOD_NAME);
		}
	}

	/**
	 * Serialize a Record out to an element.
	 * @param recordObj The object to be converted into XML.
	 * @param typeDescriptor The object's XMLTypeDescriptor.
	 * @param parentElement The parent element to which the serialized object will be added as a child.
	 * @param namespaceContext Namespace context.
	 * @throws AlraNoException If anything goes wrong.
	 */
	private void serializeRecord(TWObject recordObj, XMLTypeDescriptor typeDescriptor, E parentElement, NamespaceContextImpl namespaceContext) throws AlraNoException {
		String METHOD_NAME = "serializeRecord(TWObject, XMLTypeDescriptor, E, NamespaceContextImpl)";//$NON-NLS-1$
		if (logger.isLoggable(Level.FINE)) {
			Object[] params = {recordObj, typeDescriptor, parentElement, namespaceContext};
			logger.entering(CLASS_NAME, METHOD_NAME, params);
		}

		// Record properties are written in the order getPropertyNames returns them. The element
		// type of each comes from its runtime value, not from a declared type.
		for (Iterator<String> it = recordObj.getPropertyNames().iterator(); it.hasNext();) {
			String propertyName = it.next();
			Object value = recordObj.getPropertyValue(propertyName);

			XMLTypeDescriptor propertyTypeDescriptor = findTypeDescriptor(value);				
			
			E propertyElement;

			TWObjectSOAPPropertyDescriptor soapPropertyDescriptor = recordObj.getSOAPPropertyDescriptor(propertyName);
			
			if (logger.isLoggable(Level.FINE)) {
				logger.log(Level.FINE, "soapPropertyDescriptor for property name \"" + propertyName + "\" = " + soapPropertyDescriptor);
			}
			if(isBpmWSEngine() && soapPropertyDescriptor != null){
				
				String soapPropertyDescriptorNS = soapPropertyDescriptor.getPropertyNS();
				String soapPropertyDescriptorName = soapPropertyDescriptor.getPropName();
				QName soapPropertyDescriptorQName = new QName(soapPropertyDescriptorNS, soapPropertyDescriptorName);
				
				// An unqualified property defaults to no namespace, which addChildElement turns
				// into a namespace-less element.
				String propertyNS = ""; //default no namespace
				 if(isQualified(soapPropertyDescriptorQName.toString()) || isQualified(soapPropertyDescriptorNS)){
					propertyNS = soapPropertyDescriptorNS;
				 }
				
				if (logger.isLoggable(Level.FINE)) {
					logger.log(Level.FINE, "soapPropertyDescriptorQName = " + soapPropertyDescriptorQName.toString() + ", " + "propertyNS = " + propertyNS); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				}
				
				propertyElement = addChildElement(namespaceContext, parentElement, propertyNS, propertyName);
			}else{
				propertyElement = addChildElement(parentElement, propertyName);
			}
			
			// Outside BPM mode every property element carries a plain type attribute, which
			// deserializeObject reads to recover ANY values. In BPM mode an xsi:type is added when
			// isTypeSubstitution says so, which in this class is always true.
			if(isBpmWSEngine()){
				if(isTypeSubstitution(parentElement, propertyName)){
					addAttribute(namespaceContext, propertyElement,
					"http://www.w3.org/2001/XMLSchema-instance", "type",
					propertyTypeDescriptor.getTWClass().getName());
				}
			}else{
				addAttribute(propertyElement, "type",  propertyTypeDescriptor.getTWClass().getName());
			}

			// Record properties pass generateNillables=true, so a null property is kept as an
			// xsi:nil element and is not dropped.
			serializeObject(value, propertyTypeDescriptor, null, propertyElement, namespaceContext, true, true);
		}

		if (logger.isLoggable(Level.FINE)) {
			logger.exiting(CLASS_NAME, METHOD_NAME);
		}
	}

	/**
	 * Serialize a simple type object out to an element.
	 * @param obj The object to be converted into XML.
	 * @param typeDescriptor The object's XMLTypeDescriptor.
	 * @param fieldDescriptor The object's XMLFieldDescriptor
	 * @param parentElement The parent element to which the serialized object will be added as a child.
	 * @throws AlraNoException If anything goes wrong.
	 */
	private void serializeSimpleType(Object obj, XMLTypeDescriptor typeDescriptor, XMLFieldDescriptor fieldDescriptor, E parentElement) throws AlraNoException {
		String METHOD_NAME = "serializeSimpleType(Object, XMLTypeDescriptor, XMLFieldDescriptor, E)";//$NON-NLS-1$
		if (logger.isLoggable(Level.FINE)) {
			Object[] params = {obj, typeDescriptor, fieldDescriptor, parentElement};
			logger.entering(CLASS_NAME, METHOD_NAME, params);
		}

		setText(parentElement, serializeSimpleTypeValue(obj, typeDescriptor, fieldDescriptor));
		
		if (logger.isLoggable(Level.FINE)) {
			logger.exiting(CLASS_NAME, METHOD_NAME);
		}
	}
	
	/**
	 * Serialize a simple type value to a String.
	 * @param obj The value to be converted to a String.
	 * @param typeDescriptor The object's XMLTypeDescriptor.
	 * @param fieldDescriptor The object's XMLFieldDescriptor
	 * @return The String representation of the value.
	 * @throws AlraNoException If anything goes wrong.
	 */
	private String serializeSimpleTypeValue(Object obj, XMLTypeDescriptor typeDescriptor, XMLFieldDescriptor fieldDescriptor) throws AlraNoException {
		String METHOD_NAME = "serializeSimpleTypeValue(Object, XMLTypeDescriptor, XMLFieldDescriptor)";//$NON-NLS-1$
		if (logger.isLoggable(Level.FINE)) {
			Object[] params = {obj, typeDescriptor, fieldDescriptor};
			logger.entering(CLASS_NAME, METHOD_NAME, params);
		}

		//Object is a simple type so it goes "as is"
		QName type = null;
		// The field's declared XML Schema type wins. If it is absent or not in the XSD namespace,
		// the descriptor's base type is used, then its own type. If the result is still not an XSD
		// type, the method throws.
		if (fieldDescriptor != null) {
			type = fieldDescriptor.getType();  // tries to get simple type
		}
		if (type == null || !type.getNamespaceURI().equals("http://www.w3.org/2001/XMLSchema")) {
			if (typeDescriptor.getBaseType() != null) {
				type = typeDescriptor.getBaseType();
			} else {
				type = typeDescriptor.getType();
			}
		}

		if (!type.getNamespaceURI().equals("http://www.w3.org/2001/XMLSchema")) {
			throw new IllegalArgumentException("Attempted to serialize simple type: " + type + " which is not from namespace: " + "http://www.w3.org/2001/XMLSchema");
		}

		String typeName = type.getLocalPart();
		if ("string".equals(typeName)) { //$NON-NLS-1$
			String returnStr = obj.toString();
			if (logger.isLoggable(Level.FINE)) {
				logger.log(Level.FINE, "returnStr = " + returnStr);
				logger.exiting(CLASS_NAME, METHOD_NAME);
			}

			return returnStr;
		} else if ("dateTime".equals(typeName)) { //$NON-NLS-1$
			TimeZone timeZone = getTimeZone(fieldDescriptor);		
			// In BPM mode a String is first validated as a dateTime. If that fails, it is
			// validated as a date and re-emitted as a date with no time-zone suffix. If both fail,
			// the date ParseException message is raised.
			if(isBpmWSEngine() && obj instanceof String){
	            try {
	                // This parse result is thrown away; the call is only a validity check so the
	                // catch can fall back to a date. toDateTime then parses the string again.
	                DateFormatHelper.parseISO8601DateTime((String)obj, timeZone, preserveMilliseconds);

	                Date dateTime = toDateTime(obj, timeZone);
	                String dateTimeStr = DateFormatHelper.formatISO8601DateTime(dateTime, timeZone, includeTimeZone, preserveMilliseconds);
	                
	                if (logger.isLoggable(Level.FINE)) {
	                    logger.log(Level.FINE, "isBpmWSEngine == true, dateTimeStr = " + dateTimeStr);
	                    logger.exiting(CLASS_NAME, METHOD_NAME);
	                }
	                //that is a valid date-time representation so just pass it as string
	                return dateTimeStr;
	            }catch (ParseException dtpe) { //if it cannot be transformed into a valid XSD dateTime
	                    //maybe it is a valid XSD date representation?
	                    try {
	                        DateFormatHelper.parseISO8601Date((String)obj, timeZone);
	                    }catch (ParseException dpe) {
	                        throw new AlraNoException(dpe.getMessage());
	                    }
	                    
	                    Date date = toDate(obj, timeZone);
	                    String dateStr = DateFormatHelper.formatISO8601Date(date, timeZone, false);
	            		if (logger.isLoggable(Level.FINE)) {
	            			logger.log(Level.FINE, "dateStr = " + dateStr);
	            			logger.exiting(CLASS_NAME, METHOD_NAME);
	            		}
	            		return dateStr;
	            }
			}
			//Call conversion util for date times
			Date dateTime = toDateTime(obj, timeZone);
			String dateTimeStr = DateFormatHelper.formatISO8601DateTime(dateTime, timeZone, includeTimeZone, preserveMilliseconds);
			if (logger.isLoggable(Level.FINE)) {
			logger.log(Level.FINE, "isBpmWSEngine != true, dateTimeStr = " + dateTimeStr);
			logger.exiting(CLASS_NAME, METHOD_NAME);
			}
			return dateTimeStr;
		} else if ("date".equals(typeName)) { //$NON-NLS-1$
			TimeZone timeZone = getTimeZone(fieldDescriptor);
			//Call conversion util for dates
			Date date = toDate(obj, timeZone);
			String dateStr = DateFormatHelper.formatISO8601Date(date, timeZone, includeTimeZone);
			if (logger.isLoggable(Level.FINE)) {
				logger.log(Level.FINE, "dateStr = " + dateStr);
				logger.exiting(CLASS_NAME, METHOD_NAME);
			}

			return dateStr;
		} else if ("time".equals(typeName)) { //$NON-NLS-1$
			TimeZone timeZone = getTimeZone(fieldDescriptor);
			//Call conversion util for times
			Date time = toTime(obj, timeZone);
			String timeStr = DateFormatHelper.formatISO8601Time(time, timeZone, includeTimeZone, preserveMilliseconds);
			if (logger.isLoggable(Level.FINE)) {
				logger.log(Level.FINE, "timeStr = " + timeStr);
				logger.exiting(CLASS_NAME, METHOD_NAME);
			}

			return timeStr;
		} else if ("boolean".equals(typeName)) { //$NON-NLS-1$
			// Any text other than a case-insensitive "true" becomes "false".
			String booleanStr = Boolean.valueOf(obj.toString()).toString();
			if (logger.isLoggable(Level.FINE)) {
				logger.log(Level.FINE, "booleanStr = " + booleanStr);
				logger.exiting(CLASS_NAME, METHOD_NAME);
			}

			return booleanStr;
		} else if ("base64Binary".equals(typeName)) { //$NON-NLS-1$
			try {
				// Only a String can be written as base64Binary, encoded from its UTF-8 bytes; any
				// other value fails with a ClassCastException.
				String base64Str = Base64Encoder.byteArrayToBase64(((String) obj).getBytes("UTF-8"));
				if (logger.isLoggable(Level.FINE)) {
					logger.log(Level.FINE, "base64Str = " + base64Str);
					logger.exiting(CLASS_NAME, METHOD_NAME);
				}

				return base64Str;
			} catch (UnsupportedEncodingException uee) { // unlikely to happen
				throw AlraNoException.asAlraNoException(uee);
			}
		} else {
			// All other XSD simple types are delegated to WPSTypesValidator, with the local type
			// name and the raw value.
			String wpsTypesValidatorStr = WPSTypesValidator.adjustWPSTypes(typeName, obj);
			if (logger.isLoggable(Level.FINE)) {
				logger.log(Level.FINE, "wpsTypesValidatorStr = " + wpsTypesValidatorStr);
				logger.exiting(CLASS_NAME, METHOD_NAME);
			}

			return wpsTypesValidatorStr;
		}
	}
	
	/**
	 * Converts an object to a date time.
	 * @param obj The object to be converted, either a Calendar, Date, or String.
	 * @param timeZone The timezone object to use.
	 * @return The date object.
	 * @throws AlraNoException If the object can't be converted to a date object.
	 */
	private Date toDateTime(Object obj, TimeZone timeZone) throws AlraNoException {
		String METHOD_NAME = "toDateTime(Object, TimeZone)";//$NON-NLS-1$
		if (logger.isLoggable(Level.FINE)) {
			Object[] params = {obj, timeZone};
			logger.entering(CLASS_NAME, METHOD_NAME, params);
		}

		Date d;
		// A Calendar or Date is returned as is, with no time zone applied. The zone is applied
		// only when a string is parsed and when the value is formatted.
		if (obj instanceof Calendar) {
			d = ((Calendar) obj).getTime();
			if (logger.isLoggable(Level.FINE)) {
				logger.log(Level.FINE, "calendar = " + d);
				logger.exiting(CLASS_NAME, METHOD_NAME);
			}
			return d;
		} else if (obj instanceof Date) {
			d = (Date) obj;
			if (logger.isLoggable(Level.FINE)) {
				logger.log(Level.FINE, "date = " + d);
				logger.exiting(CLASS_NAME, METHOD_NAME);
			}
			return d;
		} else {
			try {
				// Attempt to parse the date time within the given time zone.
				d = DateFormatHelper.parseISO8601DateTime(obj.toString(), timeZone, preserveMilliseconds);
				if (logger.isLoggable(Level.FINE)) {
					logger.log(Level.FINE, "dateTime = " + d);
					logger.exiting(CLASS_NAME, METHOD_NAME);
				}
				return d;
			} catch (ParseException ex) {
				throw new AlraNoException("Attempt to parse a XML Schema 'dateTime' from the string '" + obj + "' failed.", ex);
			}
		}
	}

	/**
	 * Converts an object to a date.
	 * @param obj The object to be converted, either a Calendar, Date, or String.
	 * @param timeZone The timezone object to use.
	 * @return The date object.
	 * @throws AlraNoException If the object can't be converted to a date object.
	 */
	private Date toDate(Object obj, TimeZone timeZone) throws AlraNoException {
		String METHOD_NAME = "toDate(Object, TimeZone)";//$NON-NLS-1$
		if (logger.isLoggable(Level.FINE)) {
			Object[] params = {obj, timeZone};
			logger.entering(CLASS_NAME, METHOD_NAME, params);
		}

		Date d;
		if (obj instanceof Calendar) {
			d = ((Calendar) obj).getTime();
			if (logger.isLoggable(Level.FINE)) {
				logger.log(Level.FINE, "calendar = " + d);
				logger.exiting(CLASS_NAME, METHOD_NAME);
			}
			return d;
		} else if (obj instanceof Date) {
			d = (Date) obj;
			if (logger.isLoggable(Level.FINE)) {
				logger.log(Level.FINE, "date = " + d);
				logger.exiting(CLASS_NAME, METHOD_NAME);
			}
			return d;
		} else {
			try {
				// Attempt to parse the date within the given time zone.
				d = DateFormatHelper.parseISO8601Date(obj.toString(), timeZone);
				if (logger.isLoggable(Level.FINE)) {
					logger.log(Level.FINE, "dateFH = " + d);
					logger.exiting(CLASS_NAME, METHOD_NAME);
				}
				return d;
			} catch (ParseException ex) {
				// Unlike toDateTime and toTime, this exception does not carry the ParseException
				// as its cause.
				throw new AlraNoException("Attempt to parse a XML Schema 'date' from the string '" + obj + "' failed.");
			}
		}
	}

	/**
	 * Converts an object to a time.
	 * @param obj The object to be converted, either a Calendar, Date, or String.
	 * @param timeZone The timezone object to use.
	 * @return The date object.
	 * @throws AlraNoException If the object can't be converted to a date object.
	 */
	private Date toTime(Object obj, TimeZone timeZone) throws AlraNoException {
		String METHOD_NAME = "toTime(Object, TimeZone)";//$NON-NLS-1$
		if (logger.isLoggable(Level.FINE)) {
			Object[] params = {obj, timeZone};
			logger.entering(CLASS_NAME, METHOD_NAME, params);
		}

		Date t;
		if (obj instanceof Calendar) {
			t = ((Calendar) obj).getTime();
			if (logger.isLoggable(Level.FINE)) {
				logger.log(Level.FINE, "calendar = " + t);
				logger.exiting(CLASS_NAME, METHOD_NAME);
			}
			return t;
		} else if (obj instanceof Date) {
			t = (Date) obj;
			if (logger.isLoggable(Level.FINE)) {
				logger.log(Level.FINE, "date = " + t);
				logger.exiting(CLASS_NAME, METHOD_NAME);
			}
			return t;
		} else {
			try {
				// Attempt to parse the time within the given time zone.
				t = DateFormatHelper.parseISO8601Time(obj.toString(), timeZone, preserveMilliseconds);
				if (logger.isLoggable(Level.FINE)) {
					logger.log(Level.FINE, "dateFH = " + t);
					logger.exiting(CLASS_NAME, METHOD_NAME);
				}
				return t;
			} catch (ParseException ex) {
				throw new AlraNoException("Attempt to parse a XML Schema 'time' from the string '" + obj + "' failed.", ex);
			}
		}
	}

	/**
	 * Serialize a system type out to an element.
	 * @param obj The object to be converted into XML.
	 * @param typeDescriptor The object's XMLTypeDescriptor.
	 * @param parentElement The parent element to which the serialized object will be added as a child.
	 * @param namespaceContext Namespace context.
	 * @throws AlraNoException If anything goes wrong.
	 */
	private void serializeSystemType(Object obj, XMLTypeDescriptor typeDescriptor, E parentElement, NamespaceContextImpl namespaceContext) throws AlraNoException {
		String METHOD_NAME = "serializeSystemType(Object, XMLTypeDescriptor, E, NamespaceContextImpl)";//$NON-NLS-1$
		if (logger.isLoggable(Level.FINE)) {
			Object[] params = {obj, typeDescriptor, parentElement, namespaceContext};
			logger.entering(CLASS_NAME, METHOD_NAME, params);
		}

		TWClass twClass = typeDescriptor.getTWClass();

		// System types are told apart by their TWClass name. The object's Java type must match, or
		// a AlraNoException names the actual class.
		if ("Map".equals(twClass.getName())) { //$NON-NLS-1$
			if (!(obj instanceof Map)) {
				throw new AlraNoException("Attempt to serialize object of type 'Map' failed because the object is not an instance of java.util.Map.  Its type is " + obj.getClass().getName() + ".");
			}
			serializeMap((Map) obj, typeDescriptor, parentElement, namespaceContext);
		} else if ("Record".equals(twClass.getName())) { //$NON-NLS-1$
			if (!(obj instanceof TWObject)) {
				throw new AlraNoException("Attempt to serialize object of type 'Record' failed because the object is not an instance of " + TWObject.class.getName() + ".  Its type is " + obj.getClass().getName() + ".");
			}
			serializeRecord((TWObject) obj, typeDescriptor, parentElement, namespaceContext);
		} else if ("XMLDocument".equals(twClass.getName())) { //$NON-NLS-1$
			if (!(obj instanceof Document)) {
				throw new AlraNoException("Attempt to serialize object of type 'XMLDocument' failed because the object is not an instance of " + Document.class.getName() + ".  Its type is " + obj.getClass().getName() + ".");
			}
			serializeXmlDocument((Document) obj, parentElement);
		} else if ("XMLElement".equals(twClass.getName())) { //$NON-NLS-1$
			if (!(obj instanceof Element)) {
				throw new AlraNoException("Attempt to serialize object of type 'XMLElement' failed because the object is not an instance of " + Element.class.getName() + ".  Its type is " + obj.getClass().getName() + ".");
			}
			serializeXmlElement((Element) obj, parentElement);
		} else if ("XMLNodeList".equals(twClass.getName())) { //$NON-NLS-1$
			if (!(obj instanceof XMLNodeList)) {
				throw new AlraNoException("Attempt to serialize object of type 'XMLNodeList' failed because the object is not an instance of " + XMLNodeList.class.getName() + ".  Its type is " + obj.getClass().getName() + ".");
			}
			serializeXmlNodeList((XMLNodeList) obj, parentElement);
		} else {
			throw new AlraNoException("Attempt to serialize object of type '" + twClass.getName() + "' " +
					"failed because the type is a system type but is not a recognized system type.  " +
					"The object's Java class is " + obj.getClass().getName() + ".");
		}

		if (logger.isLoggable(Level.FINE)) {
			logger.exiting(CLASS_NAME, METHOD_NAME);
		}
	}
	
	/**
	 * Serialize a Map out to an element.
	 * @param map The object to be converted into XML.
	 * @param typeDescriptor The object's XMLTypeDescriptor.
	 * @param parentElement The parent element to which the serialized object will be added as a child.
	 * @param namespaceContext Namespace context.
	 * @throws AlraNoException If anything goes wrong.
	 */
	private void serializeMap(Map map, XMLTypeDescriptor typeDescriptor, E parentElement, NamespaceContextImpl namespaceContext) throws AlraNoException {
		String METHOD_NAME = "serializeMap(Map, XMLTypeDescriptor, E, NamespaceContextImpl)";//$NON-NLS-1$
		if (logger.isLoggable(Level.FINE)) {
			Object[] params = {map, typeDescriptor, parentElement, namespaceContext};
			logger.entering(CLASS_NAME, METHOD_NAME, params);
		}

		// Each entry becomes <entry><key type=..>..</key><value type=..>..</value></entry>. The
		// type attributes let deserializeMap restore the key and value types through the ANY path.
		for (Iterator it = map.keySet().iterator(); it.hasNext();) {
			Object key = it.next();
			Object value = map.get(key);

			E entryElement = addChildElement(parentElement, "entry");//$NON-NLS-1$
			E keyElement = addChildElement(entryElement, "key");//$NON-NLS-1$

			XMLTypeDescriptor keyTypeDescriptor = findTypeDescriptor(key);
			addAttribute(keyElement, "type", keyTypeDescriptor.getTWClass().getName());
		
			// A null key or value goes through the two-argument serializeObject, which writes
			// nothing for null. That leaves an empty element typed "String", which deserializes as
			// an empty String, not null.
			serializeObject(key, keyTypeDescriptor, null, keyElement, namespaceContext);

			E valueElement = addChildElement(entryElement, "value");//$NON-NLS-1$

			XMLTypeDescriptor valueTypeDescriptor = findTypeDescriptor(value);
			addAttribute(valueElement, "type", valueTypeDescriptor.getTWClass().getName());

			serializeObject(value, valueTypeDescriptor, null, valueElement, namespaceContext);
		}

		if (logger.isLoggable(Level.FINE)) {
			logger.exiting(CLASS_NAME, METHOD_NAME);
		}
	}
	
	/**
	 * Serialize an XML Document out to an element.
	 * @param docObj The object to be converted into XML.
	 * @param parentElement The parent element to which the serialized object will be added as a child.
	 */
	private void serializeXmlDocument(Document docObj, E parentElement) {
		String METHOD_NAME = "serializeXmlDocument(Document, E)";//$NON-NLS-1$
		if (logger.isLoggable(Level.FINE)) {
			Object[] params = {docObj, parentElement};
			logger.entering(CLASS_NAME, METHOD_NAME, params);
		}

		serializeXmlElement(docObj.getRootElement(), parentElement);

		if (logger.isLoggable(Level.FINE)) {
			logger.exiting(CLASS_NAME, METHOD_NAME);
		}
	}
	
	/**
	 * Serialize an XML element out to an element.
	 * @param elementObj The object to be converted into XML.
	 * @param parentElement The parent element to which the serialized object will be added as a child.
	 */
	private void serializeXmlElement(Element elementObj, E parentElement) {
		String METHOD_NAME = "serializeXmlElement(Element, E)";//$NON-NLS-1$
		if (logger.isLoggable(Level.FINE)) {
			Object[] params = {elementObj, parentElement};
			logger.entering(CLASS_NAME, METHOD_NAME, params);
		}

		// fromJDOM converts the JDOM element into the subclass's element type before it is
		// appended.
		addChildElement(parentElement, fromJDOM(elementObj));
		
		if (logger.isLoggable(Level.FINE)) {
			logger.exiting(CLASS_NAME, METHOD_NAME);
		}
	}
	
	/**
	 * Serialize an XML node list out to an element.
	 * @param nodeListObj The object to be converted into XML.
	 * @param parentElement The parent element to which the serialized object will be added as a child.
	 */
	private void serializeXmlNodeList(XMLNodeList nodeListObj, E parentElement) {
		String METHOD_NAME = "serializeXmlNodeList(XMLNodeList, E)";//$NON-NLS-1$
		if (logger.isLoggable(Level.FINE)) {
			Object[] params = {nodeListObj, parentElement};
			logger.entering(CLASS_NAME, METHOD_NAME, params);
		}

		for (Iterator it = nodeListObj.getNodeList().iterator(); it.hasNext();) {
			// Every node must be a JDOM Element; any other node type fails the cast with a
			// ClassCastException.
			Element node = (Element) it.next();
			serializeXmlElement(node, parentElement);
		}

		if (logger.isLoggable(Level.FINE)) {
			logger.exiting(CLASS_NAME, METHOD_NAME);
		}
	}

	/**
	 * Serialize a complex type object out to an element.
	 * @param twObject The object to be converted into XML.
	 * @param typeDescriptor The object's XMLTypeDescriptor.
	 * @param parentElement The parent element to which the serialized object will be added as a child.
	 * @param namespaceContext Namespace context.
	 * @throws AlraNoException If anything goes wrong.
	 */
	private void serializeComplexType(TWObject twObject, XMLTypeDescriptor typeDescriptor, E parentElement, NamespaceContextImpl namespaceContext) throws AlraNoException {
		String METHOD_NAME = "serializeComplexType(TWObject, XMLTypeDescriptor, E, NamespaceContextImpl)";//$NON-NLS-1$
		if (logger.isLoggable(Level.FINE)) {
			Object[] params = {twObject, typeDescriptor, parentElement, namespaceContext};
			logger.entering(CLASS_NAME, METHOD_NAME, params);
		}

		if (!typeDescriptor.isAny()) {
	
			XMLFieldDescriptor[] fields = typeDescriptor.getFieldDescriptors();
			for (int i = 0; i < fields.length; i++) {
	
				XMLFieldDescriptor field = fields[i];
	
				// The value is looked up by the internal property name, while the element/attribute
				// is written under the field's (WSDL) name and namespace.
				Object value = twObject.getPropertyValue(field.getProperty().getName());
				String name = field.getName();
				String uri = field.getNamespace();
				
				if (field.isAttribute()) {
	
					// if field value is null then skip attribute
					if (value != null) {
						String sValue = serializeSimpleTypeValue(value, field.getTypeDescriptor(), field);
						addAttribute(namespaceContext, parentElement, uri, name, sValue);
					}
				} else if (field.isElement()) {
	
					// Each element field gets a child namespace context, so prefixes bound inside
					// one field do not leak into its siblings.
					NamespaceContextImpl childNSContext = new NamespaceContextImpl(namespaceContext);
	
					if (value != null) {
		                E propertyParentElement;
	
		                // Three cases decide where the value goes. An ANY field writes straight
		                // into the parent. A plain field or a wrapped array gets its own element.
		                // An unwrapped array writes its items straight into the parent under the
		                // item name.
		                if (field.getTypeDescriptor().isAny())
		                    propertyParentElement = parentElement;
		                else if (!field.isArray() || field.isWrapArray())
		                    propertyParentElement = addChildElement(childNSContext, parentElement, uri, name);
		                else
		                    propertyParentElement = parentElement;
	
		                if (isBpmWSEngine() && ! field.getTypeDescriptor().isAny() && (!field.isArray() || field.isWrapArray())){
		                    QName propParentElementQName = new QName(uri, name);
		                    N ns = null;
		                    // adding namespace uri in addition to prefix in order to resolve namespace
		                    // if prefix is a built-in one (xsd, xsi etc)
		                    if(isQualified(propParentElementQName.toString()) || isQualified(uri)){
		                        // A null prefix with the field's URI makes the child element use
		                        // that namespace directly. This also covers a prefix that is built
		                        // in, such as xsd or xsi.
		                        ns = createNamespace(null, uri);
		                        setNamespace (propertyParentElement, ns);
		                    }
		                }
		                serializeObject(value, field.getTypeDescriptor(), field, propertyParentElement, childNSContext);
					} 
		            else {
						// A null nillable field is written as an xsi:nil element; a required field as an empty element.
		                    if (field.isNillable()) {
		                        // A null field that is nillable becomes <name xsi:nil="true"/>. A
		                        // null field that is not nillable becomes an empty element only if
		                        // minOccurs > 0; otherwise it is omitted.
		                        E propertyElement = addChildElement(childNSContext, parentElement, uri, name);
	
		                        A attribute = createAttribute(getXsiNamespace(), "nil", "true");
		                        addAttribute(propertyElement, attribute);
		                    }
	
							else if (field.getMinOccurs() > 0)
							    addChildElement(childNSContext, parentElement, uri, name);
					}
				}
			}
		} else {
			// An xsd:any complex type holds its content as a JDOM Element in the "value" property.
			// The copy is put into the type's namespace with an empty prefix.
			Element value = (Element) twObject.getPropertyValue("value");
			if (value != null) {
				E child = fromJDOM(value);
				setNamespace (child, createNamespace("", typeDescriptor.getType().getNamespaceURI()));
				addChildElement(parentElement, child);
			}
		}

		if (logger.isLoggable(Level.FINE)) {
			logger.exiting(CLASS_NAME, METHOD_NAME);
		}
	}


	/**
	 * Deserialize in an object.
	 * @param elem The XML element containing the object to be instantiated.
	 * @param twClass The class of the object to be instantiated.
	 * @param isArray indicates if element is an array.
	 * @return The instantiated and partially filled-in object.
	 * @throws AlraNoException If anything goes wrong.
	 */
	public Object deserialize(E elem, TWClass twClass, boolean isArray) throws AlraNoException {
		String METHOD_NAME = "deserialize(E, TWClass, boolean)";//$NON-NLS-1$
		if (logger.isLoggable(Level.FINE)) {
			Object[] params = {elem, twClass, isArray};
			logger.entering(CLASS_NAME, METHOD_NAME, params);
		}

		XMLTypeDescriptor typeDescriptor = null;
		if (twClass != null) {
			typeDescriptor = typeContext.findTypeDescriptorByVersion(twClass.getVersionId());
		}

		// A null twClass leaves the descriptor null, so deserializeObject falls back to reading
		// the element's xsi:type or type attribute.
		Object obj = deserializeObject(elem, null, isArray , typeDescriptor, null);

		if (logger.isLoggable(Level.FINE)) {
			logger.log(Level.FINE, "obj = " + obj);
			logger.exiting(CLASS_NAME, METHOD_NAME);
		}

		return obj;
	}
	
	public Object deserialize(E elem, TWClass twClass, QName wsdlParamName, boolean isArray) throws AlraNoException {
		String METHOD_NAME = "deserialize(E, TWClass, QName, boolean)"; //$NON-NLS-1$
		if (logger.isLoggable(Level.FINE)) {
			Object[] params = {elem, twClass, wsdlParamName, isArray};
			logger.entering(CLASS_NAME, METHOD_NAME, params);
		}
		XMLTypeDescriptor typeDescriptor = null;
		if (twClass != null) {
			typeDescriptor = typeContext.findTypeDescriptorByVersion(twClass.getVersionId());
		}
		Object obj = deserializeObject(elem, wsdlParamName, isArray, typeDescriptor, null);
		if (logger.isLoggable(Level.FINE)) {
			logger.log(Level.FINE, "obj = " + obj);
			logger.exiting(CLASS_NAME, METHOD_NAME);
		}
		return obj;
	}

	/**
	 * Deserialize out an object.
	 * @param elem The XML element to be converted into an object.
	 * @param wsdlParamName The WSDL parameter name, if known.
	 * @param isArray is the object an array?
	 * @param typeDescriptor The object's type descriptor.
	 * @param fieldDescriptor The object's field descriptor, if it exists.
	 * @return The deserialized object.
	 * @throws AlraNoException If anything goes wrong.
	 */
	private Object deserializeObject(E elem, QName wsdlParamName, boolean isArray, XMLTypeDescriptor typeDescriptor, XMLFieldDescriptor fieldDescriptor) throws AlraNoException {
		String METHOD_NAME = "deserializeObject(E, QName, boolean, XMLTypeDescriptor, XMLFieldDescriptor)";//$NON-NLS-1$
		if (logger.isLoggable(Level.FINE)) {
			Object[] params = {elem, wsdlParamName, isArray, typeDescriptor, fieldDescriptor};
			logger.entering(CLASS_NAME, METHOD_NAME, params);
		}

		// This situation occurs if a nillable class type or array is not supplied so we return null, this
		// is the logical representation of a null structure or array object.	
		if (elem == null) {
			if (logger.isLoggable(Level.FINE)) {
				logger.log(Level.FINE, "element == null, returning null");
				logger.exiting(CLASS_NAME, METHOD_NAME);
			}

			return null;
		}
		
		// this situation occurs if a nillable class type or array is supplied and is null. we return null also, this
		// is the logical representation of a null structure or array object.  If the element has its nil attribute
		// set to true, we treat it as nillable regardless of what we've been told about it in the wsdl
		if (isNil(elem)) {
			if (logger.isLoggable(Level.FINE)) {
				logger.log(Level.FINE, "isNil(element) == true, returning null");
				logger.exiting(CLASS_NAME, METHOD_NAME);
			}

			return null;
		}

		// A null or ANY class means the real type must be taken from the element itself, by
		// checking in order a type="X[]" attribute, then xsi:type, then type="X", and finally
		// defaulting to String.
		TWClass twClass = typeDescriptor != null ? typeDescriptor.getTWClass() : null;

		XMLArrayDescriptor arrayDescriptor = typeDescriptor != null ? typeDescriptor.getArrayDescriptor() : null;
		// pass field specific array descriptor while Deserializing array of a struc
		if (fieldDescriptor != null && fieldDescriptor.getArrayDescriptor() != null) {
			arrayDescriptor = fieldDescriptor.getArrayDescriptor();
		}
			if (twClass == null || twClass.isANY()) { // situation where we are trying to de-serialize an ANY.
				
				QName xsiType = getXsiTypeAttributeValue(elem);
	
				// then we try to get the type attribute
				String typeName = getAttributeValue(elem, null, "type");
	            // An array is detected only from a type attribute that ends in "[]". This
	            // overrides the caller's isArray flag. For example, type="Integer[]" gives the
	            // item class name "Integer".
	            isArray = (typeName != null) && (typeName.endsWith("[]"));
	            if (isArray) {
	                
	                String arrayItemTypeName = typeName.substring(0, typeName.length() - 2);
	
	                XMLTypeDescriptor arrayItemTypeDesc = typeContext.findTypeDescriptorByClassName(arrayItemTypeName);
	
	                // A class name that is not found returns null from
	                // findTypeDescriptorByClassName. The item class is then null, and the
	                // ANY fallback below is used, as it is when a descriptor has no class.
	                TWClass arrayItemClass = arrayItemTypeDesc != null ? arrayItemTypeDesc.getTWClass() : null;
	                if (arrayItemClass == null){
	                    // fall back to ANY when the item class is not found
	                    XMLTypeDescriptor anyTypeDesc = typeContext.findTypeDescriptorByClassName("ANY");
	                    arrayItemClass = anyTypeDesc.getTWClass();
	                }
	                
	                TWObject array = TWObject.newTypedArray(arrayItemClass);
	                
	                if (arrayItemClass.isANY()){
		                for (final E itemElement : getChildElements(elem)) {
		                    // This reads the type from the array element, not from each item.
		                    // Every item therefore resolves to the array's own class name with
		                    // "[]" removed.
		                    String itemTypeName = getAttributeValue(elem, null, "type");
		                    boolean isArrayItemArray = ((itemTypeName != null) && (itemTypeName.endsWith("[]")));
		                    String itemRootTypeName = isArrayItemArray ? itemTypeName.substring(0, itemTypeName.length() - 2):itemTypeName;
							XMLTypeDescriptor itemTypeDescriptor;
							if(typeName == null || typeName.trim().length()==0){
								itemTypeDescriptor = typeContext.findTypeDescriptorByClassName("String");
							}else{
								itemTypeDescriptor = typeContext.findTypeDescriptorByClassName(itemRootTypeName);
							}
		                    array.addArrayData(deserializeObject(itemElement, null, isArrayItemArray, itemTypeDescriptor, null));
		                }
	                }else{
	                	// Items are read with the latest version of the item class, not with any
	                	// version written in the message.
	                	XMLTypeDescriptor itemTypeDescriptor = typeContext.findTypeDescriptorByVersion(arrayItemClass.getVersionId()); //use the latest version type descriptor
	                	
	                	for (final E itemElement : getChildElements(elem)) {
		                    array.addArrayData(deserializeObject(itemElement, null, false, itemTypeDescriptor, fieldDescriptor));
		                }
	                }
	
					if (logger.isLoggable(Level.FINE)) {
						logger.log(Level.FINE, "(twClass == null || twClass.isANY) && isArray, array = " + array);
						logger.exiting(CLASS_NAME, METHOD_NAME);
					}

					return array;
				}
				
				// we got back something from the xsi:type attribute
				if (xsiType != null) {
					// we can take that value as is (after all it should be a recognized type)
					// and get a type descriptor for it
					XMLTypeDescriptor xsiTypeDescriptor = typeContext.findTypeDescriptorByType(xsiType);

					// and then we de-serialize that type
					Object obj = deserializeObject(elem, null, isArray, xsiTypeDescriptor, fieldDescriptor);
					if (logger.isLoggable(Level.FINE)) {
						logger.log(Level.FINE, "(twClass == null || twClass.isANY) && !isArray && xsiType != null, obj = " + obj);
						logger.exiting(CLASS_NAME, METHOD_NAME);
					}

					return obj;
				}
	
				if (typeName != null && typeName.trim().length() != 0) {
		
					XMLTypeDescriptor anyTypeDescriptor = typeContext.findTypeDescriptorByClassName(typeName);
					if (anyTypeDescriptor == null) {
						throw new AlraNoException("Attempt to deserialize element of type '" + typeName + "' failed " +
						"because it is not a known type.");
					}
					Object obj = deserializeObject(elem, null, isArray, anyTypeDescriptor, fieldDescriptor);
					if (logger.isLoggable(Level.FINE)) {
						logger.log(Level.FINE, "obj = " + obj);
						logger.exiting(CLASS_NAME, METHOD_NAME);
					}

					return obj;
				} else {
					XMLTypeDescriptor stringTypeDescriptor = typeContext.findTypeDescriptorByClassName("String");
					Object obj = deserializeObject(elem, null, isArray, stringTypeDescriptor, null);
					if (logger.isLoggable(Level.FINE)) {
						logger.log(Level.FINE, "typeName == null || typeName.isEmpty, obj = " + obj);
						logger.exiting(CLASS_NAME, METHOD_NAME);
					}

					return obj;
				}
	
			}

			// De-serialize the appropriate kind of object.
			if(twClass.isSimpleType()) {
				if (isArray) {
					TWObject array = TWObject.newTypedArray(twClass);
	
					for (final E itemElement : getChildElements(elem)) {
						// A nil item in a simple array is dropped by default. It is added as null
						// only when the ignore setting is configured as false. The setting is read
						// from the configuration on every nil item.
						if (isNil(itemElement)) {
                            if (!getIgnoreNilSimpleArrayItemsDuringDeserialization()) {
                                array.addArrayData(null);
                            }
						} else {
						    array.addArrayData(deserializeSimpleType(getText(itemElement), typeDescriptor, fieldDescriptor));
						}
					}
					if (logger.isLoggable(Level.FINE)) {
						logger.log(Level.FINE, "twClass.isSimpleType && isArray, array = " + array);
						logger.exiting(CLASS_NAME, METHOD_NAME);
					}

					return array;
				} else {
					Object obj = deserializeSimpleType(getText(elem), typeDescriptor, fieldDescriptor);
					if (logger.isLoggable(Level.FINE)) {
						logger.log(Level.FINE, "twClass.isSimpleType && !isArray, obj = " + obj);
						logger.exiting(CLASS_NAME, METHOD_NAME);
					}

					return obj;
				}
			} else if (twClass.isSystemClass()) {
				if (isArray) {
					TWObject array = TWObject.newTypedArray(twClass);
	
					for (final E itemElement : getChildElements(elem)) {
						array.addArrayData(deserializeSystemType(itemElement, twClass));
					}
					if (logger.isLoggable(Level.FINE)) {
						logger.log(Level.FINE, "twClass.isSystemClass() == true, array = " + array);
						logger.exiting(CLASS_NAME, METHOD_NAME);
					}

					return array;
				} else {
					Object obj = deserializeSystemType(elem, twClass);
					if (logger.isLoggable(Level.FINE)) {
						logger.log(Level.FINE, "twClass.isSystemClass() == true, obj = " + obj);
						logger.exiting(CLASS_NAME, METHOD_NAME);
					}

					return obj;
				}
			} else if (twClass.isComplexType()) { 
	
				if (isArray) {
	
					TWObject array = TWObject.newTypedArray(twClass);
	
					for (final E itemElement : getChildElements(elem)) {
						// An item element counts only if the array wraps its items or the
						// element's name matches the item name; any other children are skipped.
						if (arrayDescriptor.isWrapArray() || (getName(itemElement).equals(arrayDescriptor.getItemName()))) {
							if (serializerExcludeIncompleteElement 
								&& ((wsdlParamName != null) && (!getName(itemElement).equals(wsdlParamName.getLocalPart())))){
								continue;
							}
							Object obj = 
								deserializeComplexType(itemElement, typeDescriptor);
						
							if (logger.isLoggable(Level.FINE)) {
								logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "obj : "//$NON-NLS-1$
											+ ((obj != null) ? obj : " null"));//$NON-NLS-1$
							}
							
							// A complex item that returns null, whether nil or rejected by the
							// incomplete-element rules, is left out, so the array can be shorter
							// than the element list.
							if (obj != null) {
								array.addArrayData(obj);
							}
						}
					}
					if (logger.isLoggable(Level.FINE)) {
						logger.log(Level.FINE, "twClass.isComplexType() == true, array = " + array);
						logger.exiting(CLASS_NAME, METHOD_NAME);
					}

					return array;
				} else {
					Object obj = deserializeComplexType(elem, typeDescriptor);
	                if (logger.isLoggable(Level.FINE)) {
						logger.log(Level.FINE, "twClass.isComplexType() == true, obj = " + obj);
						logger.exiting(CLASS_NAME, METHOD_NAME);
					}

					return obj; // obj is null if deserialization failed
				}
			} else{
				throw new AlraNoException("Attempt to deserialize element of type '" + twClass.getName() + "' failed " +
				"because it is not a known type (simple, system, complex, or ANY).");
			}
	}
	
	/**
	 * Deserialize in an attribute.
	 * @param valueText The text of the attribute's value.
	 * @param xmlTypeDescriptor The type descriptor for the attribute value.
	 * @return The deserialized attribute object.
	 * @throws AlraNoException If anything goes wrong.
	 */
	public Object deserializeAttribute(final String valueText, final XMLTypeDescriptor xmlTypeDescriptor) throws AlraNoException {
		String METHOD_NAME = "deserializeAttribute(String, XMLTypeDescriptor)";//$NON-NLS-1$
		if (logger.isLoggable(Level.FINE)) {
			Object[] params = {valueText, xmlTypeDescriptor};
			logger.entering(CLASS_NAME, METHOD_NAME, params);
		}

		// A missing attribute value or an unknown type descriptor gives null rather than an error.
		if (valueText == null || xmlTypeDescriptor == null) {
			if (logger.isLoggable(Level.FINE)) {
				logger.log(Level.FINE, "valueText == null || xmlTypeDescriptor == null, returning null");
				logger.exiting(CLASS_NAME, METHOD_NAME);
			}
			return null;
		}

		Object obj = deserializeSimpleType(valueText, xmlTypeDescriptor, null);

		if (logger.isLoggable(Level.FINE)) {
			logger.log(Level.FINE, "obj = " + obj);
			logger.exiting(CLASS_NAME, METHOD_NAME);
		}

		return obj;
	}
	
	/**
	 * Deserialize in a simple type object out of an element.
	 * @param valueText The text of the element to be converted into an object.
	 * @param typeDescriptor The object's type descriptor.
	 * @param fieldDescriptor The object's field descriptor, if it exists.
	 * @return The deserialized simple type object.
	 * @throws AlraNoException If anything goes wrong.
	 */
	private Object deserializeSimpleType (String valueText, XMLTypeDescriptor typeDescriptor, XMLFieldDescriptor fieldDescriptor) throws AlraNoException {
		String METHOD_NAME = "deserializeSimpleType(String, XMLTypeDescriptor, XMLFieldDescriptor)";//$NON-NLS-1$
		if (logger.isLoggable(Level.FINE)) {
			Object[] params = {valueText, typeDescriptor, fieldDescriptor};
			logger.entering(CLASS_NAME, METHOD_NAME, params);
		}

		//convert from String representation to an object of the simple type represented by typeDescriptor
		QName type = null;
		if (fieldDescriptor != null) {
			type = fieldDescriptor.getType();  // tries to get simple type
		}
		if (type == null || !type.getNamespaceURI().equals("http://www.w3.org/2001/XMLSchema")) {
			if (typeDescriptor.getBaseType() != null) {
				type = typeDescriptor.getBaseType();
			} else {
				type = typeDescriptor.getType();
			}
		}
		String typeName = type.getLocalPart();		

		TWClass twClass = typeDescriptor.getTWClass();
		// The base type of the TWClass decides the result, not the XSD type name. The XSD name
		// only selects which date/time parser to use.
		if (twClass.isBaseTypeString()) {
			if (logger.isLoggable(Level.FINE)) {
				logger.log(Level.FINE, "twClass.isBaseTypeString == true, valueText = " + valueText);
				logger.exiting(CLASS_NAME, METHOD_NAME);
			}

			return valueText;
		}
		if (twClass.isBaseTypeDate() || twClass.isBaseTypeTime()) {
			TimeZone localTimeZone = getTimeZone(fieldDescriptor);
			
			Date date = null;
			if ("dateTime".equals(typeName)) {
			    try {
			        date = DateFormatHelper.parseISO8601DateTime(valueText,
			                        localTimeZone, preserveMilliseconds);
			    } catch (ParseException pe) {
			        // In BPM mode a dateTime field may also hold a plain date such as
			        // "2001-10-26". The result is then midnight of that day in the field's time
			        // zone.
			        if (isBpmWSEngine()) {
			            // try to parse the value as date
			            try {
			                date = DateFormatHelper.parseISO8601Date(valueText,
			                                localTimeZone);
			            } catch (ParseException pe1) {
			                throw AlraNoException.asAlraNoException(pe1);
			            }
			        } else
			            throw AlraNoException.asAlraNoException(pe);
			    }
			} else if ("date".equals(typeName)) {
				try {
					date = DateFormatHelper.parseISO8601Date(valueText,
							localTimeZone);
				} catch (ParseException pe) {
					throw AlraNoException.asAlraNoException(pe);
				}
			} else if ("time".equals(typeName)) {
				try {
					date = DateFormatHelper.parseISO8601Time(valueText,
							localTimeZone, preserveMilliseconds);
				} catch (ParseException pe) {
					throw AlraNoException.asAlraNoException(pe);
				}
			} else {
				throw new AlraNoException("Attempt to deserialize element of simple type " + twClass.getName() + " failed " +
						"because its XML Schema type: " + typeName + " is not one of: dateTime, date, or time.");
			}
			// The Calendar uses the JVM default zone and locale. Only the instant comes from the
			// parsed value.
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			if (logger.isLoggable(Level.FINE)) {
				logger.log(Level.FINE, "twClass.isBaseTypeDate() || twClass.isBaseTypeTime(), calendar = " + calendar);
				logger.exiting(CLASS_NAME, METHOD_NAME);
			}

			return calendar;
		} else if (twClass.isBaseTypeBoolean()) { 
			Boolean booleanObj = Boolean.valueOf(valueText);
			if (logger.isLoggable(Level.FINE)) {
				logger.log(Level.FINE, "twClass.isBaseTypeBoolean(), booleanObj = " + booleanObj);
				logger.exiting(CLASS_NAME, METHOD_NAME);
			}

			return booleanObj;
		} else if (twClass.isBaseTypeDecimal()) { 
			// Both the Double and Integer constructors throw NumberFormatException, which is
			// unchecked, on empty or malformed text. Integer text outside the int range also
			// throws.
			Double doubleObj = new Double(valueText);
			if (logger.isLoggable(Level.FINE)) {
				logger.log(Level.FINE, "twClass.isBaseTypeDecimal(), doubleObj = " + doubleObj);
				logger.exiting(CLASS_NAME, METHOD_NAME);
			}

			return doubleObj;
		} else if (twClass.isBaseTypeInteger()) { 
			Integer integerObj = new Integer(valueText);
			if (logger.isLoggable(Level.FINE)) {
				logger.log(Level.FINE, "twClass.isBaseTypeInteger(), integerObj = " + integerObj);
				logger.exiting(CLASS_NAME, METHOD_NAME);
			}

			return integerObj;
		} else if (twClass.isBaseTypeSelection()) {
			if (logger.isLoggable(Level.FINE)) {
				logger.log(Level.FINE, "twClass.isBaseTypeSelection(), valueText = " + valueText);
				logger.exiting(CLASS_NAME, METHOD_NAME);
			}

			return valueText;
		} else { 
			int configDataType = twClass.getDefinition().getValidator().getConfigData().getType();
			throw new AlraNoException("Attempt to deserialize element of simple type " + twClass.getName() + " failed " +
					"because its type does not have a known base type.  Its type is " + configDataType + ".");
		}
	}

	/**
	 * Get the time zone to be used for a field descriptor.
	 * @param fieldDescriptor The field descriptor whose time zone is being sought.
	 * @return The time zone to use for the field.
	 */
	private TimeZone getTimeZone(XMLFieldDescriptor fieldDescriptor) throws AlraNoException {
		String METHOD_NAME = "getTimeZone(XMLFieldDescriptor)";
		if (logger.isLoggable(Level.FINE)) {
			Object[] params = {fieldDescriptor};
			logger.entering(CLASS_NAME, METHOD_NAME, params);
		}
		if (fieldDescriptor == null) {
			if (logger.isLoggable(Level.FINE)) {
				logger.log(Level.FINE, "fieldDescriptor == null, defaultTimeZone = " + defaultTimeZone);
				logger.exiting(CLASS_NAME, METHOD_NAME);
			}
			return defaultTimeZone;
		}

		// The time-zone codes are 1 for the client, 2 for the server and 3 for UTC. Any other
		// value, including 0, throws.
		switch (fieldDescriptor.getTimeZone()) {
	
			case 1: // client time zone
				if (logger.isLoggable(Level.FINE)) {
					logger.log(Level.FINE, "clientTimeZone = " + clientTimeZone);
					logger.exiting(CLASS_NAME, METHOD_NAME);
				}
				return clientTimeZone;
			case 2: // server time zone
				if (logger.isLoggable(Level.FINE)) {
					logger.log(Level.FINE, "serverTimeZone = " + serverTimeZone);
					logger.exiting(CLASS_NAME, METHOD_NAME);
				}
				return serverTimeZone;
			case 3: // UTC time zone
				if (logger.isLoggable(Level.FINE)) {
					logger.log(Level.FINE, "utcTimeZone = " + utcTimeZone);
					logger.exiting(CLASS_NAME, METHOD_NAME);
				}
				return utcTimeZone;
	
			default:
	
				throw new AlraNoException("Field descriptor for field: " + fieldDescriptor.getName()
						+ " had an unknown time zone value: " + fieldDescriptor.getTimeZone());
		}
	}
	

	/**
	 * Deserialize a system type object out of an element.
	 * @param elem The element to be converted into an object.
	 * @param twClass The object's type class.
	 * @return The deserialized system type object.
	 * @throws AlraNoException If anything goes wrong.
	 */
	private Object deserializeSystemType(E elem, TWClass twClass) throws AlraNoException {
		String METHOD_NAME = "deserializeSystemType(E, TWClass)";//$NON-NLS-1$
		if (logger.isLoggable(Level.FINE)) {
			Object[] params = {elem, twClass};
			logger.entering(CLASS_NAME, METHOD_NAME, params);
		}

		if ("Map".equals(twClass.getName())) { //$NON-NLS-1$
			Object obj = deserializeMap(elem);
			if (logger.isLoggable(Level.FINE)) {
				logger.log(Level.FINE, twClass.getName() + ", obj = " + obj);
				logger.exiting(CLASS_NAME, METHOD_NAME);
			}
			return obj;
		} else if ("Record".equals(twClass.getName())) { //$NON-NLS-1$
			Object obj = deserializeRecord(elem);
			if (logger.isLoggable(Level.FINE)) {
				logger.log(Level.FINE, twClass.getName() + ", obj = " + obj);
				logger.exiting(CLASS_NAME, METHOD_NAME);
			}
			return obj;
		} else if ("XMLDocument".equals(twClass.getName())) { //$NON-NLS-1$
			Object obj = deserializeXmlDocument(elem);
			if (logger.isLoggable(Level.FINE)) {
				logger.log(Level.FINE, twClass.getName() + ", obj = " + obj);
				logger.exiting(CLASS_NAME, METHOD_NAME);
			}
			return obj;
		} else if ("XMLElement".equals(twClass.getName())) { //$NON-NLS-1$
			Object obj = deserializeXmlElement(elem);
			if (logger.isLoggable(Level.FINE)) {
				logger.log(Level.FINE, twClass.getName() + ", obj = " + obj);
				logger.exiting(CLASS_NAME, METHOD_NAME);
			}
			return obj;
		} else if ("XMLNodeList".equals(twClass.getName())) { //$NON-NLS-1$
			Object obj = deserializeXmlNodeList(elem, twClass);
			if (logger.isLoggable(Level.FINE)) {
				logger.log(Level.FINE, twClass.getName() + ", obj = " + obj);
				logger.exiting(CLASS_NAME, METHOD_NAME);
			}
			return obj;
		} else {
			throw new AlraNoException("Attempt to deserialize element of type '" + twClass.getName() + "' " +
					"failed because the type is a system type but is not a recognized system type.");
		}
	}

	/**
	 * Deserialize in a map out of an element.
	 * @param elem The element containing the map to be deserialized.
	 * @return The deserialized map.
	 * @throws AlraNoException If anything goes wrong.
	 */
	private Map deserializeMap(E elem) throws AlraNoException {
		String METHOD_NAME = "deserializeMap(E)";//$NON-NLS-1$
		if (logger.isLoggable(Level.FINE)) {
			Object[] params = {elem};
			logger.entering(CLASS_NAME, METHOD_NAME, params);
		}

		// Each system-type reader checks nil again because array items reach it directly, without
		// passing through deserializeObject.
		if (isNil(elem)) {
			if (logger.isLoggable(Level.FINE)) {
				logger.log(Level.FINE, "isNil(element) == true, returning null");
				logger.exiting(CLASS_NAME, METHOD_NAME);
			}

			return null;
		}
	
		Map<Object, Object> map = CollectionsFactory.newHashMap();
	
		for (final E entryElement : getChildElements(elem)) {
						
			if (!"entry".equals(getName(entryElement))) { //$NON-NLS-1$
				throw new AlraNoException("Attempt to deserialize element of type 'Map' failed because the message contained an element whose name is not 'entry'.");
			}

			// The key and value are looked up in the entry element's own namespace. Only the first
			// key and value children are used.
			E keyElement = getChildElement(entryElement, getNamespace(entryElement), "key"); //$NON-NLS-1$
			E valueElement = getChildElement(entryElement, getNamespace(entryElement), "value"); //$NON-NLS-1$

			// An entry with no key, no value, or a blank key text is skipped silently. A key whose
			// value is nested elements rather than text is skipped too.
			if (keyElement != null && valueElement != null && (getText(keyElement)!=null && getText(keyElement).trim().length() > 0)) {
				Object key = deserializeObject(keyElement, null, false, null, null);
				Object value = deserializeObject(valueElement, null, false, null, null);

				// A repeated key overwrites the earlier value, so the last entry wins.
				map.put(key, value);
			}
		}

		if (logger.isLoggable(Level.FINE)) {
			logger.log(Level.FINE, "map = " + map);
			logger.exiting(CLASS_NAME, METHOD_NAME);
		}

		return map;
	}
	
	/**
	 * Deserialize in a Record out of an element.
	 * @param elem The element containing the Record to be deserialized.
	 * @return The deserialized Record.
	 * @throws AlraNoException If anything goes wrong.
	 */
	private TWObject deserializeRecord(E elem) throws AlraNoException {
		String METHOD_NAME = "deserializeRecord(E)";//$NON-NLS-1$
		if (logger.isLoggable(Level.FINE)) {
			Object[] params = {elem};
			logger.entering(CLASS_NAME, METHOD_NAME, params);
		}

		if (isNil(elem)) {
			if (logger.isLoggable(Level.FINE)) {
				logger.log(Level.FINE, "isNil(element) == true, returning null");
				logger.exiting(CLASS_NAME, METHOD_NAME);
			}

			return null;
		}

		TWObject recordObj = TWObject.newRecord(context);
	
		for (final E propertyElement : getChildElements(elem)) {

			// Each property name is the child's local name. A repeated child name overwrites the
			// earlier value. The value type comes from the child's type or xsi:type attribute.
			String propertyName = getName(propertyElement);
			
			Object value = deserializeObject(propertyElement, null, false, null, null);
			recordObj.setPropertyValue(propertyName, value);
		}

		if (logger.isLoggable(Level.FINE)) {
			logger.log(Level.FINE, "recordObj = " + recordObj);
			logger.exiting(CLASS_NAME, METHOD_NAME);
		}

		return recordObj;
	}
	
	/**
	 * Deserialize in an XML Document out of an element.
	 * @param elem The element containing the XML Document to be deserialized.
	 * @return The deserialized XML Document.
	 * @throws AlraNoException If anything goes wrong.
	 */
	private Document deserializeXmlDocument(E elem) throws AlraNoException {
		String METHOD_NAME = "deserializeXmlDocument(E)";//$NON-NLS-1$
		if (logger.isLoggable(Level.FINE)) {
			Object[] params = {elem};
			logger.entering(CLASS_NAME, METHOD_NAME, params);
		}

		if (isNil(elem)) {
			if (logger.isLoggable(Level.FINE)) {
				logger.log(Level.FINE, "element is nil, returning null");
				logger.exiting(CLASS_NAME, METHOD_NAME);
			}

			return null;
		}

		// An element with no children gives null, not an empty document. Any children after the
		// first are ignored.
		Iterator<E> children = getChildElements(elem).iterator();
		if (!children.hasNext()) {
			if (logger.isLoggable(Level.FINE)) {
				logger.log(Level.FINE, "children.hasNext() == false, returning null");
				logger.exiting(CLASS_NAME, METHOD_NAME);
			}

			return null;
		}

		// The first child element becomes the document root
		E valueElement = children.next();
	
		Document document = new org.jdom.Document();
		document.setRootElement(toJDOM(valueElement));
		
		if (logger.isLoggable(Level.FINE)) {
			logger.log(Level.FINE, "document = " + document);
			logger.exiting(CLASS_NAME, METHOD_NAME);
		}

		return document;
	}
	
	/**
	 * Deserialize in an XML Element out of an element.
	 * @param elem The element containing the XML Element to be deserialized.
	 * @return The deserialized XML Element.
	 * @throws AlraNoException If anything goes wrong.
	 */
	private Element deserializeXmlElement(E elem) throws AlraNoException {
		String METHOD_NAME = "deserializeXmlElement(E)";//$NON-NLS-1$
		if (logger.isLoggable(Level.FINE)) {
			Object[] params = {elem};
			logger.entering(CLASS_NAME, METHOD_NAME, params);
		}

		if (isNil(elem)) {
			if (logger.isLoggable(Level.FINE)) {
				logger.log(Level.FINE, "isNil(element) == true, returning null");
				logger.exiting(CLASS_NAME, METHOD_NAME);
			}

			return null;
		}

		Iterator<E> children = getChildElements(elem).iterator();
		if (!children.hasNext()) {
			if (logger.isLoggable(Level.FINE)) {
				logger.log(Level.FINE, "children.hasNext() == false, returning null");
				logger.exiting(CLASS_NAME, METHOD_NAME);
			}

			return null;
		}

		// Only the first child element is used
		E valueElement = children.next();
		
		Element e = toJDOM(valueElement);
		if (logger.isLoggable(Level.FINE)) {
			logger.log(Level.FINE, "e = " + e);
			logger.exiting(CLASS_NAME, METHOD_NAME);
		}

		return e;
	}
	
	/**
	 * Deserialize in an XML Node List out of an element.
	 * @param elem The element containing the XML Node List to be deserialized.
	 * @param twClass The object's type class.
	 * @return The deserialized XML Node List.
	 * @throws AlraNoException If anything goes wrong.
	 */
	private XMLNodeList deserializeXmlNodeList(E elem, TWClass twClass) throws AlraNoException {
		String METHOD_NAME = "deserializeXmlNodeList(E, TWClass)";//$NON-NLS-1$
		if (logger.isLoggable(Level.FINE)) {
			Object[] params = {elem, twClass};
			logger.entering(CLASS_NAME, METHOD_NAME, params);
		}

		if (isNil(elem)) {
			if (logger.isLoggable(Level.FINE)) {
				logger.log(Level.FINE, "isNil(element) == true), returning null");
				logger.exiting(CLASS_NAME, METHOD_NAME);
			}

			return null;
		}

		// All children are kept, in document order; an element with no children gives an empty
		// XMLNodeList.
		List<Element> nodeList = new ArrayList<Element>();
	
		for (final E itemElement : getChildElements(elem)) {
			
			nodeList.add(toJDOM(itemElement));
		}
	
		XMLNodeList xmlNodeList = new XMLNodeList(nodeList);
		if (logger.isLoggable(Level.FINE)) {
			logger.log(Level.FINE, "xmlNodeList = " + xmlNodeList);
			logger.exiting(CLASS_NAME, METHOD_NAME);
		}

		return xmlNodeList;
	}
	
	/**
	 * Deserialize in a complex type object out of an element.
	 * @param elem The element containing the complex type object to be deserialized.
	 * @param typeDescriptor The object's type descriptor.
	 * @return The deserialized complex type object.
	 * @throws AlraNoException If anything goes wrong.
	 */
	private Object deserializeComplexType (E elem, XMLTypeDescriptor typeDescriptor) throws AlraNoException {
		String METHOD_NAME = "deserializeComplexType(E, XMLTypeDescriptor)";//$NON-NLS-1$
		// Set to false once any attribute or element has filled a property. It decides whether an
		// element holding only text gives null or the partly filled object.
		boolean twobjEmpty = true;
		if (logger.isLoggable(Level.FINE)) {
			Object[] params = {elem, typeDescriptor};
			logger.entering(CLASS_NAME, METHOD_NAME, params);
		}

		if (isNil(elem)) {
			if (logger.isLoggable(Level.FINE)) {
				logger.log(Level.FINE, "isNil(element) == true, returning null");
				logger.exiting(CLASS_NAME, METHOD_NAME);
			}

			return null;
		}

		TWClass twClass = typeDescriptor.getTWClass();
		TWObject object = TWObject.newObject(twClass);
	
	
		if (!typeDescriptor.isAny()) {
			
			// process attributes first
			if (typeDescriptor.isHasAttributes()) { 
	        
	        	// First de-serialize attributes as they are probably all simple types.  This is a choice but
	        	// it makes the de-serialization here easy.  They can be unordered we can just search the types
	        	for (final A propertyAttribute : getAttributes(elem)) {
	
					QName attrQName = new QName(getURI(getAttributeNamespace(propertyAttribute)), getAttributeName(propertyAttribute));
					XMLFieldDescriptor fieldDescriptor = typeDescriptor.getFieldDescriptorByAttributeQName(attrQName);
					
	                if (fieldDescriptor != null) {
	                    String name = fieldDescriptor.getProperty().getName();
	                    Object value = deserializeSimpleType(getAttributeValue(propertyAttribute), fieldDescriptor.getTypeDescriptor(), fieldDescriptor);
	                    object.setPropertyValue(name, value);
	                    twobjEmpty = false;
	                }
				} 
			}
	
			if (typeDescriptor.isHasElements()) {
	
				// The wrapper adds previous() on top of a plain iterator, which deserializeArray
				// needs in order to push back the element that ends an array.
				ListIterator<E> sequence = new ListIteratorWrapper(getChildElements(elem).iterator());
				// With the exclude option on, an element that has text but no child elements is
				// taken to be a simple value wrongly matched to this complex type. It therefore
				// yields null, or only the attribute-filled object.
				if (serializerExcludeIncompleteElement 
					&& (!sequence.hasNext()) && (!getText(elem).isEmpty())){
					if(twobjEmpty) {
						if (logger.isLoggable(Level.FINE)) {
							logger.log(Level.FINE, "deserializeComplexType wrongly parsing a simple type name: " + getName(elem));//$NON-NLS-1$
							logger.exiting(CLASS_NAME, METHOD_NAME, "object :  null");//$NON-NLS-1$
						}
						return null;
					}
					else {
						if (logger.isLoggable(Level.FINE)) {
							logger.log(Level.FINE, "deserializeComplexType wrongly parsing a simple type name: " + getName(elem));//$NON-NLS-1$
							logger.exiting(CLASS_NAME, METHOD_NAME, "object : " + object);//$NON-NLS-1$
						} 		
						return object;
					}
				}
				
				while (sequence.hasNext()) {
	
					E propertyElement = sequence.next();
					// skip nil elements
					if (isNil(propertyElement)) {
						continue;
					}
					
					// set when the field descriptor is found by a fallback lookup, relaxing namespace checks
					boolean lax = false;
					
					// Scheme: attempt to find an element definition, not the actual WSDL element name
	                QName elemQName =
	    				new QName (getNamespaceURI(propertyElement), getName(propertyElement));
	                XMLFieldDescriptor fieldDescriptor = typeDescriptor.getFieldDescriptorByElementQName(elemQName);  
	
	                // The BPM lookup falls back in this order: the parent's namespace, no
	                // namespace, the complex type's namespace, and finally the property name. Any
	                // fallback match sets lax, so the array reader stops checking namespaces.
	                if (fieldDescriptor == null && isBpmWSEngine()) {
	                    lax = true;
	                    // try using namespace uri of the root element
	                    elemQName = new QName(getNamespaceURI(elem),
	                                    getName(propertyElement));
	                    fieldDescriptor = typeDescriptor
	                                    .getFieldDescriptorByElementQName(elemQName);
	                    if (fieldDescriptor == null) {
	                        // try empty namespace uri
	                        elemQName = new QName("", getName(propertyElement));
	                        fieldDescriptor = typeDescriptor
	                                        .getFieldDescriptorByElementQName(elemQName);
	                        if (fieldDescriptor == null) {
	                            // try the namespace uri of complex type
	                            elemQName = new QName(typeDescriptor.getType()
	                                            .getNamespaceURI(), getName(propertyElement));
	                            fieldDescriptor = typeDescriptor.getFieldDescriptorByElementQName(elemQName);
	                        }
	
	                        if (fieldDescriptor == null) {
	                            fieldDescriptor = typeDescriptor.getFieldDescriptorByPropertyName(getName(propertyElement));
	                            if (fieldDescriptor != null
	                                            && fieldDescriptor.getTypeDescriptor().isSimpleType()) {
	                                if (logger.isLoggable(Level.FINE)) {
	                                    logger.log(Level.FINE, "deserializeComplexType found " + //$NON-NLS-1$
	                                                    "simple type with NS different from parent.  Simple type name : " + //$NON-NLS-1$
	                                                    propertyElement
	                                                    + ".  Parent qname: " + typeDescriptor.getElement()); //$NON-NLS-1$
	                                }
	                            }
	                        }
	                    }
	                }
	
	                if (fieldDescriptor != null) {
	                    Object value;
	                    // An unwrapped array has one element per item. Stepping back puts the
	                    // current element in front again so that deserializeArray reads it first
	                    // and then stops at the first element that does not match.
	                    if (fieldDescriptor.isArray() && (! fieldDescriptor.isWrapArray())) {
	    					// Note that one must be back up a step because the iterator is currently pointing at the element past
	                        // the one we just found.
	                        sequence.previous();
	                        value = deserializeArray(sequence, fieldDescriptor, lax);
	                    } else {
	                        // Pass in current element because we are in the right place
	                        value = deserializeObject(propertyElement , null ,  fieldDescriptor.isArray(), fieldDescriptor.getTypeDescriptor(), fieldDescriptor);                        
	                    }
	                    String name = fieldDescriptor.getProperty().getName();
	                    object.setPropertyValue(name, value);
	                    twobjEmpty = false;
	                } 
	                else {  // element cannot be found
	                	Manager.Ffdc.log(new AlraNoException("could not find fielddescriptor for " + elemQName), this, "deserializeCmplexType", "1251", new Object[]{elem!=null?elem.toString():elem, typeDescriptor});
	                	String message = new String("could not find fielddescriptor for " + elemQName + ", " + this + ", deserializeCmplexType, " +(elem!=null?elem.toString():elem) + ", " +typeDescriptor);
	                	logger.warning(message);
	                	logger.throwing(CLASS_NAME, METHOD_NAME, new AlraNoException(message));
	                	// An unknown child is always logged. With the exclude option on it rejects
	                	// the whole object; otherwise the child is skipped and the loop continues.
	                	if (serializerExcludeIncompleteElement){
	                		if (logger.isLoggable(Level.FINE)) {
	                			logger.exiting(CLASS_NAME, METHOD_NAME, "object :  null");//$NON-NLS-1$
	                		} 
	                		return null;
	                	}
	                }
				}
			}
		} else {
			object.setPropertyValue("value", toJDOM(elem));
		}

		if (logger.isLoggable(Level.FINE)) {
			logger.log(Level.FINE, "object = " + object);
			logger.exiting(CLASS_NAME, METHOD_NAME);
		}

		return object;
	}

	
	/**
	 * Deserialize in an array out of an element.
	 * @param sequence An iterator of a set of elements containing the array to be deserialized.
	 * @param fieldDescriptor The object's field descriptor.
	 * @param lax whether the element namespace check is skipped.
	 * @return The deserialized array object.
	 * @throws AlraNoException If anything goes wrong.
	 */
	private TWObject deserializeArray(ListIterator<? extends E> sequence, XMLFieldDescriptor fieldDescriptor, boolean lax) throws AlraNoException {
		String METHOD_NAME = "deserializeArray(ListIterator<? extends E>, XMLFieldDescriptor)";//$NON-NLS-1$
		if (logger.isLoggable(Level.FINE)) {
			Object[] params = {sequence, fieldDescriptor};
			logger.entering(CLASS_NAME, METHOD_NAME, params);
		}

		XMLTypeDescriptor type = fieldDescriptor.getTypeDescriptor();
		TWClass twClass = type.getTWClass();
		TWObject array = TWObject.newTypedArray(twClass);
		String name = fieldDescriptor.getName();
		String namespace = fieldDescriptor.getNamespace();

		// The array takes consecutive sibling elements with the field's name, and, unless lax is
		// set, the field's namespace. It stops at the first sibling that does not match and leaves
		// it for the caller.
		while (sequence.hasNext()) {
			E element = sequence.next();
			if (!getName(element).equals(name)) { // checks the (WSDL) element name against the field descriptor name
	
				// Note that back up must be done because one has just pulled the position of the next element
				// but that element may not be an array element.   
				sequence.previous();
	
				break;
			}
			if (!lax && !getNamespaceURI(element).equals(namespace)) {
				sequence.previous();
	
				break;
			}
			array.addArrayData(deserializeObject(element, null, false, type, fieldDescriptor));
		}

		if (logger.isLoggable(Level.FINE)) {
			logger.log(Level.FINE, "array = " + array);
			logger.exiting(CLASS_NAME, METHOD_NAME);
		}

		return array;
	}
	
	/**
	 * Determine the descriptor for the given type of object.
	 * @param obj The object whose type descriptor is being sought.
	 * @return The type descriptor for that object.
	 * @throws AlraNoException If the type descriptor cannot be found.
	 */
	private XMLTypeDescriptor findTypeDescriptor(Object obj) throws AlraNoException {
		String METHOD_NAME = "findTypeDescriptor(Object)";//$NON-NLS-1$
		if (logger.isLoggable(Level.FINE)) {
			Object[] params = {obj};
			logger.entering(CLASS_NAME, METHOD_NAME, params);
		}

		// Try to determine the appropriate type descriptor for the object.  The most reliable way is to obtain the
		// type id directly from the object.  Otherwise, the object is simple or is a legacy structure

		if (obj instanceof TWObject) {
			
			TWObject twObject = (TWObject) obj;
			
			// The array item class is checked first, so a typed array resolves to its item's
			// descriptor. isArray then steers serializeObject into the array path.
			if(twObject.getArrayItemTWClassId() != null){
				XMLTypeDescriptor xmlTypeDescriptor = typeContext.findTypeDescriptorByClassId(twObject.getArrayItemTWClassId());
				if (logger.isLoggable(Level.FINE)) {
					logger.log(Level.FINE, "obj instanceof TWObject, twObject.getArrayItemTWClassId() != null, xmlTypeDescriptor = " + xmlTypeDescriptor);
					logger.exiting(CLASS_NAME, METHOD_NAME);
				}
				return xmlTypeDescriptor;
			}else if (twObject.getTWClassId() != null) {
				XMLTypeDescriptor xmlTypeDescriptor = typeContext.findTypeDescriptorByClassId(twObject.getTWClassId());
				if (logger.isLoggable(Level.FINE)) {
					logger.log(Level.FINE, "obj instanceof TWObject, twObject.getTWClassId() != null, xmlTypeDescriptor = " + xmlTypeDescriptor);
					logger.exiting(CLASS_NAME, METHOD_NAME);
				}
				return xmlTypeDescriptor;
			}

			// No type implies it's a record
			XMLTypeDescriptor xmlTypeDescriptor = typeContext.findTypeDescriptorByClassName("Record");
			if (logger.isLoggable(Level.FINE)) {
				logger.log(Level.FINE, "obj instanceof TWObject, No type means record, xmlTypeDescriptor = " + xmlTypeDescriptor);
				logger.exiting(CLASS_NAME, METHOD_NAME);
			}

			return xmlTypeDescriptor;
		} else if ((obj instanceof Date) || (obj instanceof Calendar)) {
			XMLTypeDescriptor xmlTypeDescriptor = typeContext.findTypeDescriptorByClassName("Date");
			if (logger.isLoggable(Level.FINE)) {
				logger.log(Level.FINE, "typeContext.findTypeDescriptorByClassName(\"Date\"), xmlTypeDescriptor = " + xmlTypeDescriptor);
				logger.exiting(CLASS_NAME, METHOD_NAME);
			}

			return xmlTypeDescriptor;
		} else if (obj instanceof Boolean) {
			XMLTypeDescriptor xmlTypeDescriptor = typeContext.findTypeDescriptorByClassName("Boolean");
			if (logger.isLoggable(Level.FINE)) {
				logger.log(Level.FINE, "typeContext.findTypeDescriptorByClassName(\"Boolean\"), xmlTypeDescriptor = " + xmlTypeDescriptor);
				logger.exiting(CLASS_NAME, METHOD_NAME);
			}

			return xmlTypeDescriptor;
		} else if ((obj instanceof Integer) || (obj instanceof Long) || (obj instanceof Short) || (obj instanceof Byte)) {
			XMLTypeDescriptor xmlTypeDescriptor = typeContext.findTypeDescriptorByClassName("Integer");
			if (logger.isLoggable(Level.FINE)) {
				logger.log(Level.FINE, "typeContext.findTypeDescriptorByClassName(\"Integer\"), xmlTypeDescriptor = " + xmlTypeDescriptor);
				logger.exiting(CLASS_NAME, METHOD_NAME);
			}

			return xmlTypeDescriptor;
		} else if ((obj instanceof Float) || (obj instanceof Double)) {
			XMLTypeDescriptor xmlTypeDescriptor = typeContext.findTypeDescriptorByClassName("Decimal");
			if (logger.isLoggable(Level.FINE)) {
				logger.log(Level.FINE, "typeContext.findTypeDescriptorByClassName(\"Decimal\"), xmlTypeDescriptor = " + xmlTypeDescriptor);
				logger.exiting(CLASS_NAME, METHOD_NAME);
			}

			return xmlTypeDescriptor;
		} else if (obj instanceof Document) {
			XMLTypeDescriptor xmlTypeDescriptor = typeContext.findTypeDescriptorByClassName("XMLDocument");
			if (logger.isLoggable(Level.FINE)) {
				logger.log(Level.FINE, "typeContext.findTypeDescriptorByClassName(\"XMLDocument\"), xmlTypeDescriptor = " + xmlTypeDescriptor);
				logger.exiting(CLASS_NAME, METHOD_NAME);
			}

			return xmlTypeDescriptor;
		} else if (obj instanceof Element) {
			XMLTypeDescriptor xmlTypeDescriptor = typeContext.findTypeDescriptorByClassName("XMLElement");
			if (logger.isLoggable(Level.FINE)) {
				logger.log(Level.FINE, "typeContext.findTypeDescriptorByClassName(\"XMLElement\"), xmlTypeDescriptor = " + xmlTypeDescriptor);
				logger.exiting(CLASS_NAME, METHOD_NAME);
			}

			return xmlTypeDescriptor;
		} else if (obj instanceof XMLNodeList) {
			XMLTypeDescriptor xmlTypeDescriptor = typeContext.findTypeDescriptorByClassName("XMLNodeList");
			if (logger.isLoggable(Level.FINE)) {
				logger.log(Level.FINE, "typeContext.findTypeDescriptorByClassName(\"XMLNodeList\"), xmlTypeDescriptor = " + xmlTypeDescriptor);
				logger.exiting(CLASS_NAME, METHOD_NAME);
			}

			return xmlTypeDescriptor;
		} else if (obj instanceof Map) {
			XMLTypeDescriptor xmlTypeDescriptor = typeContext.findTypeDescriptorByClassName("Map");
			if (logger.isLoggable(Level.FINE)) {
				logger.log(Level.FINE, "typeContext.findTypeDescriptorByClassName(\"Map\"), xmlTypeDescriptor = " + xmlTypeDescriptor);
				logger.exiting(CLASS_NAME, METHOD_NAME);
			}

			return xmlTypeDescriptor;
		}
		else if (obj instanceof String){
			if (logger.isLoggable(Level.FINE)) {
				logger.log(Level.FINE, "obj instanceof String");
			}
			String str = (String)obj;
			// Strings are sniffed in this order: int, then double, then dateTime, date and time.
			// For example "42" becomes Integer, "4.2" and "1e3" become Decimal, and "NaN" and
			// "Infinity" also parse as Decimal.
			try
			{
				Integer.parseInt(str);
				XMLTypeDescriptor xmlTypeDescriptor = typeContext.findTypeDescriptorByClassName("Integer");
				if (logger.isLoggable(Level.FINE)) {
					logger.log(Level.FINE, "typeContext.findTypeDescriptorByClassName(\"Integer\"), xmlTypeDescriptor = " + xmlTypeDescriptor);
					logger.exiting(CLASS_NAME, METHOD_NAME);
				}

				return xmlTypeDescriptor;
			}catch(NumberFormatException nfe){
				// not an integer, try a decimal next
			}
			try
			{
				Double.parseDouble(str);
				XMLTypeDescriptor xmlTypeDescriptor = typeContext.findTypeDescriptorByClassName("Decimal");
				if (logger.isLoggable(Level.FINE)) {
					logger.log(Level.FINE, "typeContext.findTypeDescriptorByClassName(\"Decimal\"), xmlTypeDescriptor = " + xmlTypeDescriptor);
					logger.exiting(CLASS_NAME, METHOD_NAME);
				}

				return xmlTypeDescriptor;
			}catch(NumberFormatException nfe){
				// not a decimal either
			}
			// In BPM mode a non-numeric string stays a String and never becomes a date.
			if (isBpmWSEngine()) {
                XMLTypeDescriptor xmlTypeDescriptor = typeContext
                                .findTypeDescriptorByClassName("String");
                if (logger.isLoggable(Level.FINE)) {
                    logger.log(Level.FINE,
                                    "isBpmWSEngine() == true, typeContext.findTypeDescriptorByClassName(\"String\"), xmlTypeDescriptor = "
                                                    + xmlTypeDescriptor);
                    logger.exiting(CLASS_NAME, METHOD_NAME);
                }
                return xmlTypeDescriptor;
            }			
			// Date sniffing uses the default time zone, because no field descriptor is available
			// here.
			TimeZone timeZone = getTimeZone(null);
			// Attempt to parse the date time.
			try {
				DateFormatHelper.parseISO8601DateTime(str, timeZone, preserveMilliseconds);
				XMLTypeDescriptor xmlTypeDescriptor = typeContext.findTypeDescriptorByClassName("Date");
				if (logger.isLoggable(Level.FINE)) {
					logger.log(Level.FINE, "typeContext.findTypeDescriptorByClassName(\"Date\"), xmlTypeDescriptor = " + xmlTypeDescriptor);
					logger.exiting(CLASS_NAME, METHOD_NAME);
				}

				return xmlTypeDescriptor;
			} catch (ParseException pe) {
				try{
					DateFormatHelper.parseISO8601Date(str, timeZone);
					XMLTypeDescriptor xmlTypeDescriptor = typeContext.findTypeDescriptorByClassName("Date");
					if (logger.isLoggable(Level.FINE)) {
						logger.log(Level.FINE, "typeContext.findTypeDescriptorByClassName(\"Date\"), xmlTypeDescriptor = " + xmlTypeDescriptor);
						logger.exiting(CLASS_NAME, METHOD_NAME);
					}

					return xmlTypeDescriptor;
				} catch (ParseException pe1) {
					try{
						DateFormatHelper.parseISO8601Time(str, timeZone, preserveMilliseconds);
						XMLTypeDescriptor xmlTypeDescriptor = typeContext.findTypeDescriptorByClassName("Time");
						if (logger.isLoggable(Level.FINE)) {
							logger.log(Level.FINE, "typeContext.findTypeDescriptorByClassName(\"Time\"), xmlTypeDescriptor = " + xmlTypeDescriptor);
							logger.exiting(CLASS_NAME, METHOD_NAME);
						}

						return xmlTypeDescriptor;
					} catch (ParseException pe0) {
						// not a date/time value, fall back to String
					}
				}
			}
		
		}

		// default obj is a string
		XMLTypeDescriptor xmlTypeDescriptor = typeContext.findTypeDescriptorByClassName("String");
		if (logger.isLoggable(Level.FINE)) {
			logger.log(Level.FINE, "typeContext.findTypeDescriptorByClassName(\"String\"), xmlTypeDescriptor = " + xmlTypeDescriptor);
			logger.exiting(CLASS_NAME, METHOD_NAME);
		}

		return xmlTypeDescriptor;		
	}
	
	/**
	 * Determine if the given object should be serialized as though it is an array.
	 * @param obj The object in question.
	 * @return true if the object should be serialized as if it is an array.
	 */
	private boolean isArray(Object obj) {
		String METHOD_NAME = "isArray(Object)";//$NON-NLS-1$
		if (logger.isLoggable(Level.FINE)) {
			logger.entering(CLASS_NAME, METHOD_NAME, new Object[] {obj});
		}

		boolean isArray = (obj instanceof TWObject) && (((TWObject)obj).isArray()); 
		if (logger.isLoggable(Level.FINE)) {
			logger.log(Level.FINE, "isArray = " + isArray);
			logger.exiting(CLASS_NAME, METHOD_NAME);
		}

		return isArray;
	}
	
	/**
	 * Determine if the given element should be deserialized as null.
	 * @param elem The element in question.
	 * @return true if the element should be deserialized as null.
	 */
	private boolean isNil(E elem) {
		String METHOD_NAME = "isNil(E)";//$NON-NLS-1$
		if (logger.isLoggable(Level.FINE)) {
			logger.entering(CLASS_NAME, METHOD_NAME, new Object[] {elem});
		}

		// xsi:nil is checked first and a plain nil attribute second. Only the exact value "true"
		// counts, so "1" or "TRUE" is not nil.
		String nil = getAttributeValue(elem, getXsiNamespace(), "nil");
		if (nil == null) {
			nil = getAttributeValue(elem, null, "nil");
		}
		boolean isNil = "true".equals(nil);
		if (logger.isLoggable(Level.FINE)) {
			logger.log(Level.FINE, "isNil = " + isNil);
			logger.exiting(CLASS_NAME, METHOD_NAME);
		}

		return isNil;
	
	}

	/**
	 * Add the given child element to the parent element, copying namespace details from the parent.
	 * @param element		the element to add the child element into
	 * @param name			the new (child) element name
	 * @return the new element
	 */
	private E addChildElement(E element, String name) {
		String METHOD_NAME = "addChildElement(E, String)";//$NON-NLS-1$
		if (logger.isLoggable(Level.FINE)) {
			Object[] params = {element, name};
			logger.entering(CLASS_NAME, METHOD_NAME, params);
		}
		N namespace = getNamespace(element);
		E child = createElement(namespace, name);
		addChildElement(element, child);

		if (logger.isLoggable(Level.FINE)) {
			logger.log(Level.FINE, "child = " + child);
			logger.exiting(CLASS_NAME, METHOD_NAME);
		}

		return child;
	}
	
	/**
	 * Add the given child element to the given parent element, creating or finding a namespace for that child as appropriate.
	 * @param namespaceContext	the current namespace context for the parent element
	 * @param element			the element to add the child element into
	 * @param uri				the namespace uri of the new (child) element
	 * @param name				the new (child) element name
	 * @return the new element
	 */
	private E addChildElement(NamespaceContextImpl namespaceContext, E element,
			String uri, String name) {
		String METHOD_NAME = "addChildElement(NamespaceContextImpl, E, String, String)";//$NON-NLS-1$
		if (logger.isLoggable(Level.FINE)) {
			Object[] params = {namespaceContext, element, uri, name};
			logger.entering(CLASS_NAME, METHOD_NAME, params);
		}
		E child;
		// An empty URI gives an element with no namespace, not one that inherits its parent's. A
		// null URI fails with a NullPointerException at the equals call just below.
		if ("".equals(uri)) {//$NON-NLS-1$
			child = createElement(null, name);
		} else if (getNamespaceURI(element).equals(uri)) {
			child = createElement(getNamespace(element), name);
		} else {
			// A prefix is reused when the URI is already bound in this context. Otherwise a new
			// prefix is generated, bound, and declared on the child, so it is declared only once
			// per context.
			String prefix = namespaceContext.getPrefix(uri);

			boolean newPrefix = prefix == null;
			if (newPrefix) {
				prefix = namespaceContext.generatePrefix();
				namespaceContext.bind(prefix, uri);
			}
			N namespace = createNamespace(prefix, uri);
			child = createElement(namespace, name);
			if (newPrefix) {
				addNamespaceDeclaration(child, namespace);
			}
		}
	
		addChildElement(element, child);

		if (logger.isLoggable(Level.FINE)) {
			logger.log(Level.FINE, "child = " + child);//$NON-NLS-1$
			logger.exiting(CLASS_NAME, METHOD_NAME);
		}

		return child;
	}
	
	/**
	 * Add the given attribute, without a namespace, to the given element.
	 * @param element		the element to add the attribute to
	 * @param name			the new attribute's name
	 * @param value			the new attribute's value
	 */
	private void addAttribute(E element, String name, String value) {
		String METHOD_NAME = "addAttribute(E, String, String)";//$NON-NLS-1$
		if (logger.isLoggable(Level.FINE)) {
			Object[] params = {element, name, value};
			logger.entering(CLASS_NAME, METHOD_NAME, params);
		}
		A attribute = createAttribute(null, name, value);
	
		addAttribute(element, attribute);

		if (logger.isLoggable(Level.FINE)) {
			logger.exiting(CLASS_NAME, METHOD_NAME);
		}
	}
	
	/**
	 * Add the given attribute to the given element, creating or finding a namespace for that attribute as appropriate.
	 * @param namespaceContext	the current namespace context for the parent element
	 * @param element			the element to add the attribute to
	 * @param uri				the namespace uri of the new attribute
	 * @param name				the new attribute's name
	 * @param value				the new attribute's value
	 * @return the new attribute
	 */
	private A addAttribute(NamespaceContextImpl namespaceContext, E element,
			String uri, String name, String value) {
		String METHOD_NAME = "addAttribute(NamespaceContextImpl, E, String, String, String)";//$NON-NLS-1$
		if (logger.isLoggable(Level.FINE)) {
			Object[] params = {namespaceContext, element, uri, name};
			logger.entering(CLASS_NAME, METHOD_NAME, params);
		}
		A attribute;
		if ("".equals(uri)) {//$NON-NLS-1$
			attribute = createAttribute(null, name, value);
		} else {
			String prefix = namespaceContext.getPrefix(uri);
			// An attribute in a default namespace (empty prefix) would have no namespace in XML,
			// so it always needs a real prefix.
			boolean newPrefix = ((prefix == null) || ("".equals(prefix)));
			if (newPrefix) {
				prefix = namespaceContext.generatePrefix();
				namespaceContext.bind(prefix, uri);
			}
			N namespace = createNamespace(prefix, uri);
			attribute = createAttribute(namespace, name, value);
	
			if (newPrefix) {
				addNamespaceDeclaration(element, namespace);

			}
		}
	
		addAttribute(element, attribute);
	
		if (logger.isLoggable(Level.FINE)) {
			logger.log(Level.FINE, "attribute = " + attribute);
			logger.exiting(CLASS_NAME, METHOD_NAME);
		}

		return attribute;
	}
	
	private void addXsiTypeAttribute(NamespaceContextImpl namespaceContext, E element, QName typeName) {
		String METHOD_NAME = "addXsiTypeAttribute(NamespaceContextImpl, E, QName)";//$NON-NLS-1$
		if (logger.isLoggable(Level.FINE)) {
			Object[] params = {namespaceContext, element, typeName};
			logger.entering(CLASS_NAME, METHOD_NAME, params);
		}
		String uri = typeName.getNamespaceURI();
		String prefix = namespaceContext.getPrefix(uri);
		if ((prefix == null) || (prefix.length() == 0)) {
			// we generate a new prefix
			prefix = namespaceContext.generatePrefix();
			namespaceContext.bind(prefix, uri);  	   // no need to return the namespace object
			addNamespaceDeclaration (element, createNamespace(prefix, uri));  //no need to return the attr object
		}
		// The xsi:type value is written as "prefix:localPart", which relies on the prefix bound
		// just above being declared on this element or an ancestor.
		A attribute = createAttribute(getXsiNamespace(), "type", prefix + ":" + typeName.getLocalPart());
		addAttribute(element, attribute);
	
		if (logger.isLoggable(Level.FINE)) {
			logger.exiting(CLASS_NAME, METHOD_NAME);
		}
	}

	private QName getXsiTypeAttributeValue(E element) {
		String METHOD_NAME = "getXsiTypeAttributeValue(E)";//$NON-NLS-1$
		if (logger.isLoggable(Level.FINE)) {
			Object[] params = {element};
			logger.entering(CLASS_NAME, METHOD_NAME, params);
		}
		QName qname = null;
		String localName;
		String prefix;
		// With no prefix, the lookup finds the default namespace declared on this element or an
		// ancestor. If there is none, getURI receives null.
		String typeName = getAttributeValue(element, getXsiNamespace(), "type");
		if (typeName != null) {
			int idx = typeName.indexOf(":");
			if (idx == -1) {
				prefix = "";
				localName = typeName;
			} else {
				prefix = typeName.substring(0, idx);
				localName = typeName.substring(idx+1, typeName.length());
			}
			String uri = getURI(findNamespace(element, prefix));
			qname = new QName(uri, localName, prefix);
		}
	
		if (logger.isLoggable(Level.FINE)) {
			logger.log(Level.FINE, "qname = " + qname);
			logger.exiting(CLASS_NAME, METHOD_NAME);
		}

		return qname;
	}
	
	/**
	 * Create a namespace context from the namespace declarations of the given element and its ancestors.
	 * @param element The element enclosed within the namespace.
	 * @return a NamespaceContextImpl.
	 */
	protected NamespaceContextImpl createNamespaceContext(E element) {
		String METHOD_NAME = "createNamespaceContext(E)";//$NON-NLS-1$
		if (logger.isLoggable(Level.FINE)) {
			Object[] params = {element};
			logger.entering(CLASS_NAME, METHOD_NAME, params);
		}
		NamespaceContextImpl context = new NamespaceContextImpl(null);
		LinkedList<E> ancestors = new LinkedList<E>();
		// Ancestors are collected root-first so that inner declarations are bound last and
		// override outer ones with the same prefix.
		do {
			ancestors.addFirst(element);
		} while((element = getParent(element)) != null);
		for (E current: ancestors) {
			for (N namespace: getNamespaceDeclarations(current))
				context.bind(getPrefix(namespace), getURI(namespace));
		}
		if (logger.isLoggable(Level.FINE)) {
			logger.log(Level.FINE, "context = " + context);
			logger.exiting(CLASS_NAME, METHOD_NAME);
		}

		return context;
	}
	
	/**
	 * Gets the (string) value of the attribute with the given name within the given namespace, from the given element.
	 * @param element	the element in which to look for the attribute
	 * @param namespace	the namespace within which to look for the attribute
	 * @param name		the attribute's name
	 * @return the attribute's string value
	 */
	private String getAttributeValue(E element, N namespace, String name) {
		String METHOD_NAME = "getAttributeValue(E, N, String)";//$NON-NLS-1$
		if (logger.isLoggable(Level.FINE)) {
			Object[] params = {element, namespace, name};
			logger.entering(CLASS_NAME, METHOD_NAME, params);
		}
		
		A attribute = getAttribute(element, namespace, name);
		String attributeValue = attribute==null ? null : getAttributeValue(attribute);

		if (logger.isLoggable(Level.FINE)) {
			logger.log(Level.FINE, "attributeValue = " + attributeValue);
			logger.exiting(CLASS_NAME, METHOD_NAME);
		}

		return attributeValue;
	}
	
	/**
	 * Gets the namespace URI of the given element, or the empty String when that element has no namespace URI.
	 * @param element		the element in question
	 * @return that element's namespace URI
	 */
	private String getNamespaceURI(E element) {
		String METHOD_NAME = "getNamespaceURI(E)";//$NON-NLS-1$
		if (logger.isLoggable(Level.FINE)) {
			Object[] params = {element};
			logger.entering(CLASS_NAME, METHOD_NAME, params);
		}
		N namespace = getNamespace(element);
		String uri = getURI(namespace);
		// A missing namespace URI is returned as "", so callers can compare URIs with equals
		// without checking for null.
		String namespaceURI = uri==null ? "" : uri;//$NON-NLS-1$

		if (logger.isLoggable(Level.FINE)) {
			logger.log(Level.FINE, "namespaceURI = " + namespaceURI);
			logger.exiting(CLASS_NAME, METHOD_NAME);
		}

		return namespaceURI;
	}
	
	/**
	 * Find the given namespace, starting with the given element and then looking up the hierarchy towards the root.
	 * @param element		the starting element
	 * @param prefix		the namespace prefix to look for
	 * @return the namespace, or null if none is declared with that prefix
	 */
	private N findNamespace(E element, String prefix) {
		String METHOD_NAME = "findNamespace(E, String)";//$NON-NLS-1$
	
		if (logger.isLoggable(Level.FINE)) {
			Object[] params = {element, prefix};
			logger.entering(CLASS_NAME, METHOD_NAME, params);
		}
		// The search walks from this element up to the root and returns the first declaration of
		// the prefix, so the nearest declaration wins.
		do {	//find namespace for type
			// We start at current element and work our way up.
			for (N ns: getNamespaceDeclarations(element)) {
				if (prefix.equals(getPrefix(ns))) {
					if (logger.isLoggable(Level.FINE)) {
						logger.log(Level.FINE, "ns = " + ns);
						logger.exiting(CLASS_NAME, METHOD_NAME);
					}

					return ns;
	            }
	        }
		} while((element = getParent(element)) != null);
		
		if (logger.isLoggable(Level.FINE)) {
			logger.log(Level.FINE, "ns not found, returning null");
			logger.exiting(CLASS_NAME, METHOD_NAME);
		}

		return null;
	}
	
	/**
	 * Create the special XML schema instance namespace.
	 * @return the namespace
	 */
	private N getXsiNamespace() {
		String METHOD_NAME = "getXsiNamespace()";//$NON-NLS-1$
		if (logger.isLoggable(Level.FINE)) {
			Object[] params = {};
			logger.entering(CLASS_NAME, METHOD_NAME, params);
		}
		N n = createNamespace("xsi", "http://www.w3.org/2001/XMLSchema-instance");
	
		if (logger.isLoggable(Level.FINE)) {
			logger.log(Level.FINE, "n = " + n);
			logger.exiting(CLASS_NAME, METHOD_NAME);
		}

		return n;
	}



	/**
	 * Subclasses override this hook, which in this class always reports type substitution.
	 */
	protected boolean isTypeSubstitution (E parentElement, String propertyName) {
		
	    boolean isTypeSubstitution = true;
	
	    String METHOD_NAME = "isTypeSubstitution(E, String)";//$NON-NLS-1$

		if (logger.isLoggable(Level.FINE)) {
			logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "isTypeSubstitution = " + isTypeSubstitution);
		}
	
		return isTypeSubstitution;
	
	}
	
	protected E createElement (N namespace, String name, E parent) {
	    String METHOD_NAME = "createElement(N, String, E)";//$NON-NLS-1$
	
		if (logger.isLoggable(Level.FINE)) {
			logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "returning null");
		}
	    return null;
	}
	
	/**
	 * Subclasses override this to switch on the BPM web-service rules, such as unwrapped root
	 * arrays, qualified namespaces and lenient date and element lookup.
	 */
	protected boolean isBpmWSEngine () {
	    String METHOD_NAME = "isBpmWSEngine()";//$NON-NLS-1$
	
		if (logger.isLoggable(Level.FINE)) {
			logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "returning false");
		}
		return false;
	}

	/**
	 * The value is read once, for the static field that caches it.
	 */
	private static synchronized boolean getSerializerExcludeIncompleteElement() {
		CommonConfig config = TWConfiguration.getInstance().getCommon();
		String value = null;
		boolean rc = false;
	    if (config != null) 
	    	value = config.getSerializerExcludeIncompleteElement();
	    if (value != null)
	    	rc = Boolean.parseBoolean(value);
		
		if (logger.isLoggable(Level.FINE)) {
			logger.log(Level.FINE, "getSerializerExcludeIncompleteElement : " + rc);
		} 	        
		return rc;
	}
	
	/**
	 * Get whether null array items are written as xsi:nil when the array is nillable.
	 * @return the configured value, true by default
	 */
	private static synchronized boolean getArrayItemNullNillable() {
		String METHOD_NAME = "getArrayItemNullNillable()";//$NON-NLS-1$
		if (logger.isLoggable(Level.FINE)) {
			logger.entering(CLASS_NAME, METHOD_NAME);
		}
		
		CommonConfig config = TWConfiguration.getInstance().getCommon();
		String value = null;
	    if (config != null) value = config.getArrayItemNullNillable();
	    
	    // default is true
	    boolean isArrayItemNullNillable = true;
	    if (value != null){
	    	isArrayItemNullNillable = Boolean.parseBoolean(value);
	    }
		
		if (logger.isLoggable(Level.FINE)) {
			logger.log(Level.FINE, "isArrayItemNullNillable = " + isArrayItemNullNillable);
			logger.exiting(CLASS_NAME, METHOD_NAME);
		} 	        
	    return isArrayItemNullNillable;
	}
    
    /**
     * Get whether nil simple array items should be ignored during deserialization.
     * <p>
     * When not ignored, array items with 'nil=true' are added to the in-memory array as <code>null</code>.
     * @return Whether nil simple array items should be ignored during deserialization.
     */
    private static synchronized boolean getIgnoreNilSimpleArrayItemsDuringDeserialization() {
        // Unlike the other two settings, this one is not cached; it is read from the configuration
        // each time it is called.
        String METHOD_NAME = "getIgnoreNilSimpleArrayItemsDuringDeserialization()";//$NON-NLS-1$
        if (logger.isLoggable(Level.FINE)) {
            logger.entering(CLASS_NAME, METHOD_NAME);
        }
        
        CommonConfig config = TWConfiguration.getInstance().getCommon();
        String value = null;
        if (config != null) value = config.getIgnoreNilSimpleArrayItemsDuringDeserialization();
        
        // Default is true
        boolean ignoreNilSimpleArrayItemsDuringDeserialization = true;
        if (value != null){
            ignoreNilSimpleArrayItemsDuringDeserialization = Boolean.parseBoolean(value);
        }
        
        if (logger.isLoggable(Level.FINE)) {
            logger.log(Level.FINE, "ignoreNilSimpleArrayItemsDuringDeserialization = " + ignoreNilSimpleArrayItemsDuringDeserialization);
            logger.exiting(CLASS_NAME, METHOD_NAME);
        }           
        return ignoreNilSimpleArrayItemsDuringDeserialization;
    }
	
    protected abstract N createNamespace(String prefix, String uri);

    protected abstract String getPrefix(N ns);

    protected abstract String getURI(N ns);
    
    protected abstract A createAttribute(N namespace, String name, String value);

    protected abstract N getAttributeNamespace(A attr);

    protected abstract String getAttributeName(A attr);

    protected abstract String getAttributeValue(A attr);

	protected abstract E createElement(N namespace, String name);

	protected abstract String getName(E element);
		
	protected abstract void setNamespace(E elem, N namespace);

	protected abstract N getNamespace(E element);
	
    protected abstract void addNamespaceDeclaration (E element, N namespace);

    protected abstract Iterable<N> getNamespaceDeclarations(E element);

	protected abstract void addChildElement(E element, E child);

	protected abstract Iterable<E> getChildElements(E element);

	protected abstract E getChildElement(E element, N namespace, String name);

	protected abstract E getParent(E element);

	protected abstract void addAttribute(E element, A attribute);

	protected abstract Iterable<A> getAttributes(E element);

	protected abstract org.jdom.Element toJDOM(E elem);

	protected abstract E fromJDOM(org.jdom.Element jdomElement);

	protected abstract A getAttribute(E element, N namespace, String name);

	protected abstract void setText(E element, String valueText);

	protected abstract String getText(E element);
	
	protected abstract boolean isQualified(String name);
	
	protected abstract boolean detachElement(E elem);

}
