/*
 * Manages a web service connector component whose settings are stored as an XML string in the
 * inherited definition property. The constructor fills that string with a default
 * SOAPConnectorConfiguration. getDefinitionAsElement parses the string once, and
 * getConnectorConfig builds a configuration object from the parsed element; both keep their
 * results in transient fields. validate runs the base checks first and then the configuration's
 * own checks. If the definition cannot be read, validate adds one "definition unreadable" error
 * instead. Cloning copies the definition and version data, gives the copy a fresh GUID and marks
 * it as new.
 */
package com.alvilin.component.wsconnector.persistence;

import com.alvilin.client.i18n.VEMessages;
import com.alvilin.client.persistence.SOAPConnectorConfiguration;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.component.common.EndState;
import com.alvilin.component.common.persistence.TWComponentPO;
import com.alvilin.component.wsconnector.persistence.autogen.WSConnectorAutoGen;
import com.alvilin.core.GUID;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.core.XMLUtilities;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.utility.WLELoggerUtils;
import com.alvilin.utility.XMLBuilderFactory;

import java.io.StringReader;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class WSConnector extends WSConnectorAutoGen{
    private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER,
            "WLEPIIMessages");

    /**
     * Passed as the source class in the FINE trace written by getDefinitionAsElement.
     */
    private static final String CLASS_NAME = WSConnector.class.getName();

    /**
     * The end state identifier for the SOAP connector.
     */
    public static final String END_STATE_ID = "Out";

    /**
     * The end state label for the SOAP connector, taken from the process item component configuration.
     */
    public static final String END_STATE_LABEL =
            TWConfiguration.getInstance().getCommon().getProcessItemComponents().
                    getComponentByName("WSConnector").getParameterValue("EndStateName");

    /**
     * Constructs a new WSConnector object.
     */
    public WSConnector()
    {
        try
        {
            SOAPConnectorConfiguration config = new SOAPConnectorConfiguration();
            Element configElement = config.toXML();
            // Renames the root so that every default definition is stored with a root element
            // named config.
            configElement.setName("config");
            String def = XMLUtilities.getXMLAsString(configElement, true, true, true);
            setDefinition(def);
        }
        catch (AlraNoException e)
        {
            WLELoggerUtils.logError(logger, "exception.no.data", new Object[]
            { e.getMessage() }, e);
            // The constructor declares no checked exceptions, so the failure is logged and
            // rethrown as a runtime exception.
            throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
        }
    }

    public TWComponentPO cloneTWComponentPO() throws AlraNoException
    {
        // The constructor sets a default definition here; the next lines replace it with this
        // instance's values.
        WSConnector cloning = new WSConnector();
        cloning.setVersioningContext(getVersioningContext());
        cloning.setDefinition(definition);
        // The copy gets a new GUID, so it does not share identity with the source; all the other
        // copied fields keep the source's values.
        cloning.setGuid(GUID.generateGUID());
        cloning.setVersionId(versionId);
        cloning.setLastModified(lastModified);
        cloning.setLastModifiedByUserId(lastModifiedByUserId);
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }

    /** {@inheritDoc} */
    public List<EndState> getEndStates() throws AlraNoException
    {
        // There is exactly one exit, and its label comes from the component configuration when the
        // class is loaded.
        return Arrays.asList(new EndState(END_STATE_ID, END_STATE_LABEL));
    }

    /** {@inheritDoc} */
    public boolean requiredFieldsFilled()
    {
        // Always reports false, whatever the definition holds.
        return false;
    }

    /**
     * Both caches are transient and built on first use, so after deserialization they are null and
     * are built again from the definition.
     */
    private transient SOAPConnectorConfiguration connectorConfig;
    private transient Element connectorDefinition;

    public SOAPConnectorConfiguration getConnectorConfig() throws AlraNoException
    {
        if(connectorConfig == null)
        {
            try
            {
                Element element = getDefinitionAsElement();
                // If valueOf returns a different type, the cast throws a ClassCastException, which
                // the catch below wraps like any parse error.
                connectorConfig = (SOAPConnectorConfiguration) SOAPConnectorConfiguration.valueOf(element);
            }
            catch (Exception e)
            {
                // Any parse or cast failure, including a definition that is not well-formed XML or
                // a null definition, surfaces as AlraNoException.
                throw AlraNoException.asAlraNoException(e);
            }
        }
        return connectorConfig;
    }

    public Element getDefinitionAsElement()
        throws Exception
    {
        String METHOD_NAME = "getDefinitionAsElement";
        if (logger.isLoggable(Level.FINE)) {
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "getDefinitinAsElement() , definition = " + getDefinition());
        }
        // The definition is parsed only on the first call; later calls return the same element.
        if(connectorDefinition == null)
        {
            StringReader reader = new StringReader(getDefinition());
            SAXBuilder builder = XMLBuilderFactory.getSAXBuilder();
            // A null definition makes the StringReader throw a NullPointerException, and malformed
            // XML makes the build fail; neither leaves anything in the cache.
            connectorDefinition = builder.build(reader).getRootElement();
        }
        return connectorDefinition;
    }

    /** {@inheritDoc} */
    public void validate(Collection<ValidationError> validationErrors)
    {
        // Base errors are added to the collection before the connector-specific errors.
        super.validate(validationErrors);

        try
        {
            SOAPConnectorConfiguration config = getConnectorConfig();
            if (config != null)
            {
                // validate the configuration
                config.validate(validationErrors);
            }
        }
        catch (AlraNoException e)
        {
            // A definition that cannot be parsed is logged and reported as a validation error.
            WLELoggerUtils.logError(logger, "exception.no.data", new Object[]
            { e.getMessage() }, e);
            // Adds the error against the definition property, so a caller can tell which field
            // failed.
            ValidationError.addStandardError(validationErrors, this, "definition",
                    "com.alvilin.component.wsconnector.persistence.WSConnector.definition.unreadable",
                    VEMessages.getMessage("com.alvilin.component.wsconnector.persistence.WSConnector.definition.unreadable"));
        }

    }

}
