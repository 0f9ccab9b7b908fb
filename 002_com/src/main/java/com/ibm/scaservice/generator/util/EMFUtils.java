package com.ibm.scaservice.generator.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.xmi.XMLResource;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;
import org.eclipse.emf.ecore.xmi.impl.XMLResourceFactoryImpl;
import org.eclipse.xsd.XSDSchema;
import org.eclipse.xsd.util.DefaultJAXPPool;
import org.eclipse.xsd.util.JAXPPool;
import org.eclipse.xsd.util.XSDResourceImpl;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.XMLOutputter;
import org.xml.sax.InputSource;

/**
 * <p>
 * Class Containing Utility methods for loading XSD/WSDL files into EMF model.
 * </p>
 */
public class EMFUtils{
	
	private static HashMap SAVE_OPTIONS = new HashMap();

	private static String DEFAULT_CMT_STRING = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><objectdefinition:ObjectDefinitions xmi:version=\"2.0\" xmlns:objectdefinition=\"http:///objectdefinition.ecore\"></objectdefinition:ObjectDefinitions>";

	private static final String UTF_8 = "UTF-8";

	/**
	 * Shared by every serialize method in this class; the options are only read after the static
	 * block fills them.
	 */
	private static final Logger logger = Logger.getLogger(EMFUtils.class
			.getName());

	static {
		SAVE_OPTIONS.put(XMLResource.OPTION_DECLARE_XML, Boolean.TRUE);
		SAVE_OPTIONS.put(XMLResource.OPTION_ENCODING, new String(UTF_8));
	}


	/**
	 * One pool is shared by the XSD and WSDL load paths, so every loadSchema call reuses the same
	 * parser pool.
	 */
	private static final JAXPPool JAXP_POOL = new DefaultJAXPPool();

	/**
	 * This map is public and mutable; entries put here by other code apply to every later
	 * loadSchema call.
	 */
	public final static Map<String, Object> LOAD_OPTIONS = new HashMap<String, Object>();

	static {
		LOAD_OPTIONS.put(XSDResourceImpl.XSD_JAXP_POOL, JAXP_POOL);
		// Plain string key, so the pool is passed to whichever loader reads that option name.
		LOAD_OPTIONS.put("WSDL_JAXP_POOL", JAXP_POOL);
	}

	/**
	 * Creates an XSD model using the supplied JDOM Document, and URI.
	 * 
	 * @param document
	 *            JDOM Document containing the XMLSchema.
	 * @param uri
	 *            URI of the XSD.
	 * @return <code>XSDSchema</code> object.
	 */
	public static XSDSchema loadSchema(Document document, URI uri) {
		return loadSchema(document, uri, null);
	}

	/**
	 * Creates an XSD model using the supplied JDOM Document, a URI and a
	 * ResourceSet. If ResourceSet is not null the XSD is added to it.
	 * 
	 * @param document
	 *            JDOM Document containing the XMLSchema.
	 * @param uri
	 *            URI of the XSD.
	 * @param resourceSet
	 *            ResourceSet which should contain the XSD
	 * @return <code>XSDSchema</code> object.
	 */
	public static XSDSchema loadSchema(Document document, URI uri,
			ResourceSet resourceSet) {
		// The document is printed to text and parsed again, so the schema comes from a copy and
		// later changes to the JDOM tree do not reach it.
		return loadSchema(new XMLOutputter().outputString(document), uri,
				resourceSet);

	}

	/**
	 * Creates an XSD model using the supplied JDOM Element, and URI.
	 * 
	 * @param document
	 *            JDOM Element containing the XMLSchema.
	 * @param uri
	 *            URI of the XSD.
	 * @return <code>XSDSchema</code> object.
	 */
	public static XSDSchema loadSchema(Element document, URI uri) {
		return loadSchema(new XMLOutputter().outputString(document), uri, null);
	}

	/**
	 * Creates an XSD model using the supplied XSD String, and URI.
	 * 
	 * @param string
	 *            the XMLSchema.
	 * @param uri
	 *            URI of the XSD.
	 * @param resourceSet
	 *            ResourceSet which should contain the XSD, may be null
	 * @return <code>XSDSchema</code> object.
	 */
	public static XSDSchema loadSchema(String string, URI uri,
			ResourceSet resourceSet) {

		return loadSchema(new InputSource(new StringReader(string)), uri,
				resourceSet);
	}

	/**
	 * Creates an XSD model using the supplied InputSource.
	 * 
	 * @param is
	 *            the InputSource.
	 * @param uri
	 *            URI of the XSD.
	 * @param resourceSet
	 *            ResourceSet which should contain the XSD, may be null
	 * @return <code>XSDSchema</code> object, or null if loading failed.
	 */
	public static XSDSchema loadSchema(InputSource is, URI uri,
			ResourceSet resourceSet) {

		// The resource is made even when loading fails; it is added to the resource set only if a
		// schema came out of it.
		XSDResourceImpl res = new XSDResourceImpl(uri);

		XSDSchema schema = null;
		try {

			// An IOException is swallowed here, so a parse failure shows up only as a null return.
			res.load(is, LOAD_OPTIONS);
			schema = res.getSchema();
		} catch (IOException ioe) {

		}

		// When resourceSet is null the resource is left unattached, and the caller holds the only
		// reference, through the schema.
		if (schema != null && resourceSet != null)
			resourceSet.getResources().add(res);
		return schema;

	}

	/**
	 * Register A Factory to the global Resource Registry.
	 * 
	 * @param clazz
	 *            factory class.
	 * @param name
	 *            Name of factory.
	 * @param type
	 *            true if name is extension false if name is protocol.
	 */
	public static void registerGlobalResourceFactory(Class clazz, String name,
			boolean type) {

		// Writes to the process-wide registry, so a registration affects every ResourceSet that
		// has no local factory for this name.
		Resource.Factory.Registry reg = Resource.Factory.Registry.INSTANCE;
		Map factoryMap;
		if (type) {
			factoryMap = reg.getExtensionToFactoryMap();
		} else {
			factoryMap = reg.getProtocolToFactoryMap();
		}
		Object factory;
		try {
			// Needs a public no-argument constructor. A failure is logged and the registry is left
			// as it was, so callers go on without knowing.
			factory = clazz.newInstance();

			// An entry already stored under this name is replaced, so repeated calls with the same
			// name leave one factory, a new instance each time.
			factoryMap.put(name, factory);
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Error in registerGlobalResourceFactory",
					e);
		}

	}

	/**
	 * <p>
	 * Serializes the EObject EMF Model to an XML string.
	 * </p>
	 * 
	 * @param eObject
	 *            EObject to be serialized
	 * @return String containing the XML.
	 * 
	 */
	public static String serializeModelToString(EObject eObject) {
		// Registered on every call so that the "generic.xmi" URI below picks the XMI factory.
		registerGlobalResourceFactory(XMIResourceFactoryImpl.class, "xmi",
				true);

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		String result = "";
		ResourceSet rs = new ResourceSetImpl();
		// The URI only selects the factory by its extension; nothing is read from or written to
		// that path.
		Resource resource = rs.createResource(URI.createURI("generic.xmi"));
		// Adding the object moves it out of any resource or container it was in before, so the
		// caller's model changes containment.
		resource.getContents().add(eObject);
		try {
			resource.save(baos, SAVE_OPTIONS);
			result = baos.toString(UTF_8);
		} catch (Exception e) {

			logger.log(Level.SEVERE, "Error in serializeModelToString", e);
			// On failure an empty ObjectDefinitions document is returned instead of null, so
			// callers always get parseable XML.
			return DEFAULT_CMT_STRING;
		}
		return result;
	}

	/**
	 * Deserializes EMFModel from XML String.
	 * 
	 * @param model
	 *            XML String.
	 * @return Contents of Resource loaded from String
	 */
	public static EObject deserializeModelFromString(String model) {
		registerGlobalResourceFactory(XMIResourceFactoryImpl.class, "xmi",
				true);
		ResourceSet rs = new ResourceSetImpl();
		Resource resource = rs.createResource(URI.createURI("generic.xmi"));
		ByteArrayInputStream bais = null;
		try {
			// The text is encoded as UTF-8 to match the encoding written by the serialize methods.
			bais = new ByteArrayInputStream(model.getBytes(UTF_8));
			resource.load(bais, Collections.EMPTY_MAP);
		} catch (Exception e) {

			logger.log(Level.SEVERE, "Error in deserializeModelFromString", e);
			return null;
		}
		// Only the first root is returned. An empty document throws IndexOutOfBoundsException
		// here, outside the try block.
		return resource.getContents().get(0);
	}

	/**
	 * Deserializes EMFModel from XML InputStream.
	 * 
	 * @param stream
	 *            XML InputStream.
	 * @return Contents of Resource loaded from InputStream
	 */
	public static EObject deserializeModelFromStream(InputStream stream) {
		registerGlobalResourceFactory(XMIResourceFactoryImpl.class, "xmi",
				true);
		ResourceSet rs = new ResourceSetImpl();
		Resource resource = rs.createResource(URI.createURI("generic.xmi"));
		try {

			// The stream is not closed here; closing it is left to the caller.
			resource.load(stream, Collections.EMPTY_MAP);
		} catch (Exception e) {

			logger.log(Level.SEVERE, "Error in deserializeModelFromStream", e);
			return null;
		}
		return resource.getContents().get(0);
	}

	/**
	 * <p>
	 * Serializes the EObject EMF Model to an XML String.
	 * </p>
	 * 
	 * @param eObject
	 *            EObject to be serialized
	 * @return String containing the XML.
	 * 
	 */
	public static String serializeModelToXMLString(EObject eObject) {
		// Registered for the "xml" extension so that generic.xml below is handled as plain XML,
		// not XMI.
		registerGlobalResourceFactory(XMLResourceFactoryImpl.class, "xml",
				true);

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		String result = "";
		ResourceSet rs = new ResourceSetImpl();
		Resource resource = rs.createResource(URI.createURI("generic.xml"));
		resource.getContents().add(eObject);

		try {
			resource.save(baos, SAVE_OPTIONS);
			result = baos.toString(UTF_8);
		} catch (Exception e) {

			logger.log(Level.SEVERE, "Error in serializeModelToSMLString", e);
			// Unlike the XMI variant, a failure here returns null.
			return null;
		}
		return result;
	}

	/**
	 * Deserializes an EMFModel from an XML InputStream
	 * 
	 * @param stream
	 *            XML InputStream
	 * @return EObject for the Root of the Saved model
	 */
	public static EObject deserializeXMLModelFromStream(InputStream stream) {
		registerGlobalResourceFactory(XMLResourceFactoryImpl.class, "xml",
				true);

		ResourceSet rs = new ResourceSetImpl();
		Resource resource = rs.createResource(URI.createURI("generic.xml"));
		try {

			resource.load(stream, Collections.EMPTY_MAP);
		} catch (Exception e) {

			logger.log(Level.SEVERE, "Error in deerializeXMLModelFromStream", e);
			return null;
		}
		// Any extra roots are dropped, and an empty resource throws here instead of returning
		// null.
		return resource.getContents().get(0);
	}

	/**
	 * Deserializes an EMFModel from an XML String
	 * 
	 * @param model
	 *            XML String
	 * @return EObject for the Root of the Saved model
	 */
	public static EObject deserializeXMLModelFromString(String model) {
		registerGlobalResourceFactory(XMLResourceFactoryImpl.class, "xml",
				true);
		ResourceSet rs = new ResourceSetImpl();
		Resource resource = rs.createResource(URI.createURI("generic.xml"));
		ByteArrayInputStream bais = null;
		try {
			bais = new ByteArrayInputStream(model.getBytes(UTF_8));
			resource.load(bais, Collections.EMPTY_MAP);
		} catch (Exception e) {

			logger.log(Level.SEVERE, "Error in deserializeXMLModelFromString", e);
			return null;
		}
		return resource.getContents().get(0);
	}

	public static EObject copy(EObject model) {
		// Deep copy, not attached to any resource.
		return EcoreUtil.copy(model);
	}

}
