/*
 * Persistent SKELConnector component whose definition property holds XML configuration text.
 * getDefinitionAsElement parses that text with a SAX builder and keeps the root element until the
 * definition string changes. getConnectorConfig turns that element into a
 * SKELConnectorConfiguration and converts again only when a different element instance comes back.
 * Each new instance starts with the XML of a default configuration as its definition, and
 * cloneTWComponentPO copies the stored properties into a new record with a fresh guid.
 */
package com.alvilin.component.skelconnector.persistence;

import com.ibm.bpm.logging.LoggerHelper;
import com.alvilin.client.persistence.SKELConnectorConfiguration;
import com.alvilin.component.common.EndState;
import com.alvilin.component.common.persistence.TWComponentPO;
import com.alvilin.component.skelconnector.persistence.autogen.SKELConnectorAutoGen;
import com.alvilin.core.TWUUID;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.XMLUtilities;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.utility.XMLBuilderFactory;

import java.io.IOException;
import java.io.StringReader;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

public class SKELConnector extends SKELConnectorAutoGen {

	private static final long serialVersionUID = 5070184448706577090L;

	public static final String COPYRIGHT =
		"\n\n(C) Copyright IBM Corporation 2016.\n\n";

	private static final String CLASS_NAME = SKELConnector.class.getName();
	private static final Logger logger = Logger.getLogger(CLASS_NAME, "WLEPIIMessages");

	static{
		LoggerHelper.addLoggerToGroup(logger, WLELoggerConstants.WLE_LOGGER);
	}
		
	/**
	 * The caches below are transient, so they are null after deserialization and are rebuilt on
	 * the next call that needs them.
	 */
	private transient Element connectorDefinition;
	private transient SKELConnectorConfiguration connectorConfig;
	private transient Element configSource;
	private transient String parsedDefinition;

	public SKELConnector() {
		// start with a default configuration as the definition
		SKELConnectorConfiguration config = new SKELConnectorConfiguration();
		Element configElement = config.toXML();
		// The root element is renamed to config before serializing, so a new connector's
		// definition text always has a config root element.
		configElement.setName("config");
		String def = XMLUtilities.getXMLAsString(configElement, true, true, true);
		// setDefinition fires a property change from null, so a freshly built instance already
		// reports definition as modified.
		setDefinition(def);
	}

	/**
	 * Parses and caches the configuration on first call; any parse or conversion failure is
	 * rethrown as a AlraNoException.
	 */
	public SKELConnectorConfiguration getConnectorConfig() throws AlraNoException
    {
    	// The cache is rebuilt whenever the parsed definition element has changed.
    	Element element;
		try {
			element = getDefinitionAsElement();
			// An identity check is enough here because getDefinitionAsElement returns the same
			// cached element until the definition text changes; a new parse yields a new instance,
			// which forces a new conversion.
			if(connectorConfig == null || element != configSource)
			{
	    		connectorConfig = (SKELConnectorConfiguration)SKELConnectorConfiguration.valueOf(element);
	    		configSource = element;
			}
		} catch (Exception e) {
			// Runtime exceptions from parsing, conversion or the cast are wrapped the same way as
			// checked ones.
			throw AlraNoException.asAlraNoException(e);
		}
    	
    	return connectorConfig;
    }
    
	/**
	 * Parses the definition string and caches its root element until the definition changes; on a parse or I/O error it
	 * logs a warning and returns null.
	 */
	public Element getDefinitionAsElement() {
		final String METHOD_NAME = "getDefinitionAsElement";
    	if (logger.isLoggable(Level.FINE))
    	{
    		logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "getDefinitinAsElement() , definition = " + this.getDefinition());
    	}
    	
    	// Parse again when nothing is cached or the current text differs from the text last parsed
    	// successfully; Objects.equals lets either side be null.
    	if (connectorDefinition == null || !Objects.equals(getDefinition(), parsedDefinition))
    	{
    		// Cleared first so that a failed parse returns null rather than the element of an
    		// older definition; parsedDefinition keeps its old text, so the next call tries to
    		// parse again.
    		connectorDefinition = null;
    		String def = getDefinition();
    		StringReader reader = new StringReader(def);
    		SAXBuilder builder = XMLBuilderFactory.getSAXBuilder();
    		try {
    			Document document = builder.build(reader);
    			connectorDefinition = document.getRootElement();
    			parsedDefinition = def;
    		} catch (JDOMException e) {
    			logger.log(Level.WARNING, "Error parsing SKELConnector config definition", e);
    		} catch (IOException e) {
    			logger.log(Level.WARNING, "Error parsing SKELConnector config definition", e);
    		}
    	}

		return connectorDefinition;
	}
	
    @Override
    public TWComponentPO cloneTWComponentPO() throws AlraNoException
    {
        SKELConnector cloning = new SKELConnector();
        cloning.setVersioningContext( getVersioningContext() );
        // Fields are read directly, so the clone gets the stored values without going through any
        // getter override.
        cloning.setDefinition(definition);
        // A new guid keeps the clone from sharing its identity with the source; the id is not
        // copied, so the clone has no skelConnectorId yet.
        cloning.setGuid( TWUUID.newUUID().toString() );
        cloning.setVersionId(versionId);
        cloning.setLastModified(lastModified);
        cloning.setLastModifiedByUserId(lastModifiedByUserId);
        
        cloning.setRecordState(RECORD_STATE_NEW);
        
        return cloning;
    }

    @Override
    public boolean requiredFieldsFilled() {
        return false;
    }

    @Override
    public List<EndState> getEndStates() throws AlraNoException {
        // Collections.emptyList returns an immutable list, so callers cannot add end states to it.
        return Collections.emptyList();
    }
}
