/*
 * Keeps a case-manager connector's settings as one XML string and turns it, on demand, into a
 * parsed element and then into a configuration object. The constructor seeds the string from a
 * default configuration. getDefinitionAsElement parses the string and caches the root element,
 * keyed by the exact string it parsed. getConnectorConfig converts that element and caches the
 * result, keyed by element identity, so a new definition string passes through both caches on the
 * next call. validate reads the configuration to add warnings, and cloneTWComponentPO copies the
 * persistent fields into a fresh instance with a new GUID.
 */
package com.alvilin.component.icmconnector.persistence;

import com.alvilin.client.i18n.VEMessages;
import com.alvilin.client.persistence.CaseManagerConnectorConfiguration;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.component.common.EndState;
import com.alvilin.component.common.persistence.TWComponentPO;
import com.alvilin.component.icmconnector.persistence.autogen.ICMCaseConnectorAutoGen;
import com.alvilin.core.TWUUID;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.core.XMLUtilities;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.server.eai.core.ConnectorParameter;
import com.alvilin.utility.WLELoggerUtils;
import com.alvilin.utility.XMLBuilderFactory;

import java.io.StringReader;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * Persistent connector component whose settings live in one XML string, the definition. The parsed
 * element and the configuration object built from it are cached in transient fields and are
 * rebuilt when the definition changes.
 */
public class ICMCaseConnector extends ICMCaseConnectorAutoGen {

    private final static Logger logger = Logger
            .getLogger(WLELoggerConstants.WLE_LOGGER,
                    "WLEPIIMessages");

    /**
     * Passed as the source class to logp, so FINE entries name this class.
     */
    private static final String CLASS_NAME = ICMCaseConnector.class.getName();

    public static final String END_STATE_ID = "Out";
    /**
     * Read once, when the class is initialized, from the ICMCaseConnector component entry in the
     * common configuration. A later change to that configuration does not reach this constant, and
     * any exception in the lookup chain makes class initialization fail.
     */
    public static final String END_STATE_LABEL = TWConfiguration.getInstance().getCommon()
            .getProcessItemComponents().getComponentByName("ICMCaseConnector")
            .getParameterValue("EndStateName");

    /**
     * Root element from the last parse of the definition; because it is transient it is null after
     * deserialization, so the next getDefinitionAsElement call parses again.
     */
    private transient Element connectorDefinition;
    /**
     * Configuration built from configSourceElement; rebuilt whenever getDefinitionAsElement hands
     * back a different element instance.
     */
    private transient CaseManagerConnectorConfiguration connectorConfig;
    /**
     * The exact string connectorDefinition was parsed from, compared with equals to decide whether
     * to parse again.
     */
    private transient String parsedDefinition;
    /**
     * The element instance connectorConfig was built from, compared by identity rather than
     * equals.
     */
    private transient Element configSourceElement;

    /**
     * Every new instance starts with a default configuration serialized as XML with its root
     * renamed to config, so getDefinitionAsElement has a string to parse before any setter runs.
     * Going through setDefinition marks definition as modified, since the old value is null.
     */
    public ICMCaseConnector() {
        super();
        try {
            CaseManagerConnectorConfiguration config = new CaseManagerConnectorConfiguration();
            Element configElement = config.toXML();
            configElement.setName("config");
            String def = XMLUtilities.getXMLAsString(configElement, true,
                    true, true);
            setDefinition(def);
        } catch (AlraNoException e) {
            WLELoggerUtils.logError(logger, "exception.no.data", new Object[]{e.getMessage()}, e);
            // The checked failure is logged and then rethrown unchecked, because the constructor
            // declares no checked exception.
            throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
        }
    }

    @Override
    public TWComponentPO cloneTWComponentPO() throws AlraNoException {
        // Building through the constructor first writes a default definition, which the setter
        // below replaces. The id is not copied, so the clone has no icmCaseConnectorId, and each
        // setter marks its property modified on the clone.
        ICMCaseConnector cloning = new ICMCaseConnector();
        cloning.setVersioningContext(getVersioningContext());
        cloning.setDefinition(definition);
        cloning.setGuid(TWUUID.newUUID().toString());
        cloning.setVersionId(versionId);
        cloning.setLastModified(lastModified);
        cloning.setLastModifiedByUserId(lastModifiedByUserId);
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }

    public List<EndState> getEndStates() throws AlraNoException {
        // A single exit with id Out and the configured label; Arrays.asList gives a fixed-size
        // list, so callers cannot add or remove entries.
        EndState outEndState = new EndState(END_STATE_ID, END_STATE_LABEL);
        return Arrays.asList(outEndState);
    }

    public boolean requiredFieldsFilled() {
        return false;
    }

    public void assignDefaultValues(String processItemName)
            throws AlraNoException {
        super.assignDefaultValues(processItemName);
    }

    /**
     * @return the connector Config PO object built from the current definition
     */
    public CaseManagerConnectorConfiguration getConnectorConfig()
            throws AlraNoException {
        // Built once and reused until the definition changes, or after deserialization, since the
        // field is transient.
        try {
            Element element = getDefinitionAsElement();
            // getDefinitionAsElement returns the same Element object until the definition string
            // changes, so an identity check is enough to detect a re-parse. After setDefinition
            // with new XML, a new root comes back, differs from configSourceElement, and the
            // configuration is rebuilt.
            if (connectorConfig == null || element != configSourceElement) {
                connectorConfig = (CaseManagerConnectorConfiguration) CaseManagerConnectorConfiguration
                        .valueOf(element);
                configSourceElement = element;
            }
        } catch (Exception e) {
            // Any parse or conversion failure is wrapped, so callers see only
            // AlraNoException.
            throw AlraNoException.asAlraNoException(e);
        }
        return connectorConfig;
    }

    /**
     * builds an Element object based on the connector definition
     * 
     * @return the built Element
     * @throws Exception
     */
    public Element getDefinitionAsElement() throws Exception {

        final String METHOD_NAME = "getDefinitionAsElement";

        // The guard avoids building the message, which holds the whole definition, when FINE
        // logging is off.
        if (logger.isLoggable(Level.FINE)) {
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME,
                    "getDefinitinAsElement() , definition = " + getDefinition());
        }

        // The definition is parsed again only when it has changed. A null definition makes the
        // StringReader constructor throw a NullPointerException.
        String current = getDefinition();
        if (connectorDefinition == null || current == null || !current.equals(parsedDefinition)) {
            StringReader reader = new StringReader(current);
            SAXBuilder builder = XMLBuilderFactory.getSAXBuilder();
            Document doc = builder.build(reader);
            connectorDefinition = doc.getRootElement();
            parsedDefinition = current;
        }
        return connectorDefinition;
    }

    public void validate(Collection<ValidationError> validationErrors) {
        try {
            CaseManagerConnectorConfiguration config = getConnectorConfig();

            if (config != null) {

                // check for operation type
                if (config.getOperationType() == null
                        || config.getOperationType().trim().length() == 0) {
                    // Problems are reported as warnings, not errors, and the message inserts the
                    // parent component's name.
                    ValidationError.addWarning(validationErrors, this,
                            "operationType",
                            "operationType",
                            VEMessages
                                    .getMessage(
                                            "com.alvilin.component.icmconnector.persistence.ICMCaseConnector.no.operation.found",
                                            new Object[] { getParent()
                                                    .getName() }));
                }

                // check to make sure all input parameters have entries;
                for (ConnectorParameter parameter : config
                        .getInputParameters()) {
                    // Parameter checks are skipped only when the operation is search and mapped
                    // variables are not in use. A null operation type fails the equals test, so
                    // its parameters are still checked.
                    if (!("search".equals(config.getOperationType()) && (!config
                            .getUseMappedVariable()))) {
                        // A parameter passes if it has a non-empty default value or a non-empty
                        // argument variable. For example, default null with argument variable
                        // empty gives a warning, while default empty with argument variable caseId
                        // does not.
                        if ((parameter.getDefaultValue() == null || parameter
                                .getDefaultValue().length() == 0)
                                && !(parameter.getArgumentVariable() != null && parameter
                                .getArgumentVariable().length() != 0)) {
                            ValidationError.addWarning(validationErrors,
                                    this,
                                    "inputParameterMappings",
                                    "argumentVariable",
                                    VEMessages
                                            .getMessage(
                                                    "com.alvilin.component.icmconnector."
                                                            + "persistence.ICMCaseConnector.no.input_mapping.found",
                                                    new Object[] { parameter
                                                            .getName() }));
                        }
                    }
                }
            }
        } catch (Throwable t) {
        }
        // Runs whether or not the checks above threw, so the inherited validation always takes
        // place.
        super.validate(validationErrors);
    }
}
