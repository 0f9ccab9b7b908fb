/*
 * Wraps a connector whose definition is an XML string, parsing it lazily into a JDOM element and
 * deriving from it whether the connector is an internal reflection connector, whether it counts as
 * connector 2, its class name and a ConnectorConfiguration. Each derived value is cached in a
 * transient field, and setDefinition clears every one of them. Whether a class name is connector 2
 * is asked of the client services delegate once per class name and kept in a static map shared by
 * all instances. updateDefinition writes the configuration back as a new definition.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.delegate.ClientServicesDelegateFactory;
import com.alvilin.client.persistence.autogen.ConnectorAutoGen;
import com.alvilin.core.ClassLoaderUtils;
import com.alvilin.core.TWConstants;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.XMLUtilities;
import com.alvilin.server.eai.core.ConnectorConfiguration;
import com.alvilin.server.eai.core.InternalAlraNoReflectionConnector;
import com.alvilin.utility.XMLBuilderFactory;

import java.io.StringReader;
import java.math.BigDecimal;
import java.util.HashMap;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * Wraps an connector in the system.
 */
@SuppressWarnings("serial")
public class ConnectorDef extends ConnectorAutoGen {
	private static final long serialVersionUID = -3757053970992280067L;

	private static final Logger logCat = Logger.getLogger(ConnectorDef.class);

	public static final BigDecimal CONNECTOR_TYPE_UNKNOWN     = new BigDecimal(0);
	public static final BigDecimal CONNECTOR_TYPE_REFLECTION  = new BigDecimal(1);
	public static final BigDecimal CONNECTOR_TYPE_SOAP        = new BigDecimal(2);

	/**
	 * Maps class name to Boolean, guarded by synchronizing on the map itself; entries are only
	 * ever added.
	 */
	private static HashMap connectorTypes = new HashMap(); 
	
	/** The configuration for this connector. */
    private transient ConnectorConfiguration connectorConfiguration;
    /**
     * These caches are transient, so after deserialization they come back null and are recomputed
     * on first use; null means not yet computed.
     */
    private transient String connector2ClassName;
	private transient Element connectorDefinition;
	private transient Boolean isInternalReflectionConnector = null;
	private transient Boolean connector2 = null;
    
	
    /** Gets the internal representation of a connector configuration as a <code>ConnectorConfiguration</code>.
     * @throws AlraNoException */
    public ConnectorConfiguration getConnectorConfiguration() throws AlraNoException {
		// Null for a missing definition and for internal reflection connectors; otherwise the
		// configuration is parsed once and kept until the definition changes.
		if (getDefinition() == null) {
			return null;
		}
		if (isInternalReflectionConnector()) {
			// denotes this is some kind of reflector
			return null;
		}
	    if (connectorConfiguration == null) {
	    	if (!isConnector2()) {
	    		// Reached only for a non-null, non-reflection definition whose type the server
	    		// does not report as connector 2.
	    		throw new RuntimeException("getConnectorConfiguration() is not available for this Connector");
	    	}
	        try {
	        	Element elem = getDefinitionAsElement();
	        	// Definitions built by createDefinitionElement hold the settings in a config
	        	// child; others are read from the root element itself.
	        	if (elem.getChild("config") != null) {
	        		connectorConfiguration = ConnectorConfiguration.valueOf(elem.getChild("config"));
	        	} else {
	        		connectorConfiguration = ConnectorConfiguration.valueOf(elem);
	        	}
	        	
	        } catch (Exception x) {
	            throw AlraNoException.asAlraNoException(x);
	        }
	    }
	    return connectorConfiguration;
	}

    
    private static boolean isClassConnector2(String connectorClassName) throws AlraNoException {
    	Boolean isConnector2;
    	// The map is checked and filled under its own lock, but the delegate call runs outside it,
    	// so two threads missing at once may both ask the server and each store its answer.
    	synchronized (connectorTypes) {
    		isConnector2 = (Boolean) connectorTypes.get(connectorClassName);
    	}
    	if (isConnector2 == null) {
    		isConnector2 = ClientServicesDelegateFactory.getInstance().newInstance().isClassConnector2(connectorClassName);
    		synchronized (connectorTypes) {
    			connectorTypes.put(connectorClassName, isConnector2);
    		}
    	}
        return isConnector2;
    	
    }

    /**
     * True only when the definition type is one of the two reflection connector types and its
     * javaClassName loads and implements InternalAlraNoReflectionConnector. A class that fails
     * to load is logged and treated as not internal; XML errors are rethrown.
     */
    private boolean privateIsInternalReflectionConnector() throws AlraNoException {
        // Once a configuration is held, for example after updateDefinition, the connector is not
        // treated as internal.
        if (connectorConfiguration == null && getDefinition() != null) {
            try {
                Element definitionElement = getDefinitionAsElement();
                if ("alrano.connector.ReflectionConnector".equals(definitionElement.getAttributeValue("type"))
                        || "alrano.connector.ReflectionConnector2".equals(definitionElement.getAttributeValue("type"))) 
                {
                    // A missing javaClassName child fails here and leaves through the outer catch
                    // as an AlraNoException.
                    String className = definitionElement.getChild("javaClassName").getText();
                    try {
                        Class c = ClassLoaderUtils.forNameIncludeThreadContext(className);
                        if (InternalAlraNoReflectionConnector.class.isAssignableFrom(c)) {
                            return true;
                        }
                    } catch (Throwable t) {
                        logCat.error("(ignoring) Cannot load class '" + className + "' for reason " + t, t);
                    }
                }
            } catch (Exception x) {
                throw AlraNoException.asAlraNoException(x);
            }
        } 
        return false;
    }
    
    public synchronized boolean isInternalReflectionConnector() throws AlraNoException {
        // Computed once per definition; the method lock keeps two threads on one instance from
        // running the class load at the same time.
        if (isInternalReflectionConnector == null) {
            isInternalReflectionConnector = privateIsInternalReflectionConnector();
        }
        return isInternalReflectionConnector;
    }
    
    public String getInternalReflectionClass() throws AlraNoException {
		try {
			// A definition without this child makes getText fail, which is rethrown as an
			// AlraNoException; the same holds for methodName below.
			return getDefinitionAsElement().getChild("javaClassName").getText();
		} catch (Exception x) {
			throw AlraNoException.asAlraNoException(x);
		}
    }
    
    public String getInternalReflectionMethod() throws AlraNoException {
		try {
			return getDefinitionAsElement().getChild("methodName").getText();
		} catch (Exception x) {
			throw AlraNoException.asAlraNoException(x);
		}
    }
    
    public synchronized boolean isConnector2() throws AlraNoException {
        if (connector2 == null) {
        	// These cases are settled without a server call: a held configuration, no definition,
        	// or an internal reflection connector; a ReflectionConnector definition whose class
        	// implements InternalAlraNoReflectionConnector, for example, yields true.
        	if (connectorConfiguration != null || getDefinition() == null || isInternalReflectionConnector()) {
        		connector2 = Boolean.TRUE;
        	} else {
    			try {
    				String className = getDefinitionAsElement().getAttributeValue("type");
    				// Otherwise the root element's type attribute is the class name asked about,
    				// through the shared per-class cache.
    				connector2 = isClassConnector2(className);
    			} catch (Exception x) {
    				throw AlraNoException.asAlraNoException(x);
    			}
    		}
        }
        return connector2;
    }
    
    public String getConnector2ClassName() throws AlraNoException {
        // Internal reflection connectors all report one fixed class name, others report the type
        // attribute; the answer is kept until setDefinition clears it.
        if (connector2ClassName == null) {
        	try {
        		if (isInternalReflectionConnector()) {
        			connector2ClassName = "alrano.connector.InternalReflectionConnector";
        		} else {
        			connector2ClassName = getDefinitionAsElement().getAttributeValue("type");
        		}
    			
    		} catch (Exception x) {
    			throw AlraNoException.asAlraNoException(x);
    		}
        }
    	return connector2ClassName;
    }

    public synchronized Element getDefinitionAsElement() throws Exception {
        if (logCat.isDebugEnabled()) {
            logCat.debug("getDefinitionAsElement(), definition = " + getDefinition());
        }
        // Parsed once per definition text; the definition must be non-null here, as StringReader
        // is given it directly.
        if (connectorDefinition == null) {
        	StringReader stringReader = new StringReader(getDefinition());
        	SAXBuilder saxBuilder = XMLBuilderFactory.getSAXBuilder();
        	Document document = saxBuilder.build(stringReader);
        	connectorDefinition = document.getRootElement();
        }
        return connectorDefinition;
    }    

    public Element createDefinitionElement(String connectorJavaClass, ConnectorConfiguration connectorConfig) throws AlraNoException {
        // The result is a connector element with type, description and version "2.0" attributes
        // and one config child, the shape getConnectorConfiguration looks for first;
        // connectorConfig must not be null since toXML is called on it.
        Element returnVal = new Element("connector");
        returnVal.setAttribute("type", connectorJavaClass);
        returnVal.setAttribute("description", connectorJavaClass);
        returnVal.setAttribute("version", "2.0");

        Element configElement = connectorConfig.toXML();
        configElement.setName("config");
        returnVal.addContent(configElement);
        
        return returnVal;
    }
    
	public synchronized void updateDefinition() throws AlraNoException {
		// Always rewrites the definition as a SOAP connector, whatever its previous type. This
		// goes through the overriding setDefinition, so the cached element and flags are reset;
		// the configuration object stays, as the editor keeps editing it.
		ConnectorConfiguration configuration = getConnectorConfiguration();
		setDefinition(XMLUtilities.getXMLAsString(createDefinitionElement(TWConstants.SOAP_CONNECTOR_CLASSNAME, configuration)));
		// Putting the object back after the reset means later calls return this same instance
		// instead of reparsing, and isConnector2 then answers true.
		connectorConfiguration = configuration;
	}
	
	public synchronized void setDefinition(String defintion) {
		super.setDefinition(defintion);

		// The cached configuration and the connector-2 flag are reset along with the other
		// derived values.
		connectorConfiguration = null;
		connector2 = null;
		connector2ClassName = null;
		connectorDefinition = null;
		isInternalReflectionConnector = null;
	}
}
