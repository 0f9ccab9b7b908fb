/*
 * Models a connector component as a persisted object whose definition is an XML string. The
 * constructor fills the definition with a default configuration serialized under a root named
 * config. getConnectorConfig then parses that string through getDefinitionAsElement and converts
 * the element back into a configuration object. Both the parsed element and the configuration are
 * cached in transient fields on first use, so after deserialization they start null and are
 * rebuilt lazily. Cloning copies the definition and version fields but gives the copy a fresh
 * GUID.
 */
package com.alvilin.component.esconnector.persistence;

import com.ibm.bpm.logging.LoggerHelper;
import com.alvilin.client.persistence.ESConnectorConfiguration;
import com.alvilin.component.common.EndState;
import com.alvilin.component.common.persistence.TWComponentPO;
import com.alvilin.component.esconnector.persistence.autogen.ESConnectorAutoGen;
import com.alvilin.core.TWUUID;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.core.XMLUtilities;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.utility.WLELoggerUtils;
import com.alvilin.utility.XMLBuilderFactory;

import java.io.StringReader;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class ESConnector extends ESConnectorAutoGen {
	private static final long serialVersionUID = 972031000865800048L;
	
	public static final String COPYRIGHT = "\n\n(C) Copyright Northwind Systems 2016.\n\n";	
	
	private static final String CLASS_NAME = ESConnector.class.getName();
    private static final Logger logger = Logger.getLogger(CLASS_NAME, "WLEPIIMessages");
    
    static {
    	LoggerHelper.addLoggerToGroup(logger, WLELoggerConstants.WLE_LOGGER);
    }
    
    public static final String END_STATE_ID = "Out";
    /**
     * Read once, when the class is initialized, from the EndStateName parameter of the configured
     * ESConnector component, so every instance reports the same label.
     */
    public static final String END_STATE_LABEL = TWConfiguration.getInstance().getCommon().getProcessItemComponents().getComponentByName("ESConnector").getParameterValue("EndStateName");
    
    private transient Element connectorDefinition;
    private transient ESConnectorConfiguration connectorConfig;
    
    public ESConnector() {
    	try {
			ESConnectorConfiguration config = new ESConnectorConfiguration();
			Element configElement = config.toXML();
			// Renaming the root means the stored definition starts with a config element, which is
			// the root that getDefinitionAsElement later returns.
			configElement.setName("config");
	    	String def = XMLUtilities.getXMLAsString(configElement, true, true, true);
	    	setDefinition(def);
    	} catch (AlraNoException e) {
    		// The constructor declares no checked exception, and the factory calls it without a
    		// throws clause, so the failure is logged and rethrown unchecked.
    		WLELoggerUtils.logError(logger, "exception.no.data", new Object[] { e.getMessage() }, e);
			throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
    	}
	}
	
    public ESConnectorConfiguration getConnectorConfig( ) throws AlraNoException {
        try {
        	// Built on the first call and returned from the cache by later calls.
        	if (connectorConfig == null) {
	            Element element = getDefinitionAsElement();
	            connectorConfig = (ESConnectorConfiguration) ESConnectorConfiguration.valueOf(element);
        	}
        } catch (Exception e) {
            // Any parse or cast failure, including a null definition, reaches callers as
            // AlraNoException.
            throw AlraNoException.asAlraNoException(e);
        }
        
        return connectorConfig;
    }
    
    public Element getDefinitionAsElement() throws Exception {
        final String METHOD_NAME = "getDefinitionAsElement";
        // The guard keeps the message string from being built when FINE logging is off.
        if (logger.isLoggable(Level.FINE))
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "getDefinitinAsElement() , definition = " + getDefinition());

        if (connectorDefinition == null) {
            // A null definition makes the StringReader constructor throw NullPointerException,
            // which getConnectorConfig wraps as AlraNoException.
            StringReader reader = new StringReader(getDefinition());
            SAXBuilder builder = XMLBuilderFactory.getSAXBuilder();
            connectorDefinition = builder.build(reader).getRootElement();
        }

        return connectorDefinition;
    }
    
    @Override
    public TWComponentPO cloneTWComponentPO() throws AlraNoException {
    	// The constructor fills in a default definition, which the following lines replace with
    	// this object's definition.
    	ESConnector cloning = new ESConnector();
        cloning.setVersioningContext(getVersioningContext());
        cloning.setDefinition(definition);
        // A fresh GUID keeps the clone distinct from its source; the id is not copied, so the
        // clone starts without one.
        cloning.setGuid(TWUUID.newUUID().toString());
        cloning.setVersionId(versionId);
        cloning.setLastModified(lastModified);
        cloning.setLastModifiedByUserId(lastModifiedByUserId);
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }
    
    @Override
    public List<EndState> getEndStates() throws AlraNoException {
        // There is exactly one end state, with id Out and the configured label.
        return Arrays.asList(new EndState(END_STATE_ID, END_STATE_LABEL));
    }
    
    @Override
	public boolean requiredFieldsFilled() {
		return false;
	}
}
