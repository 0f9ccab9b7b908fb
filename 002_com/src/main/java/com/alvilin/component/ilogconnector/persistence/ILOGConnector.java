/*
 * Models the ILOG connector process component. A persisted XML definition string is seeded in the
 * constructor from a default ILOGConnectorConfiguration. That string is lazily parsed into a JDOM
 * element and then into a configuration object, and each step is cached in a pair of transient
 * fields. getConnectorConfig builds on getDefinitionAsElement, and validate builds on
 * getConnectorConfig to check that the configured server resolves to an ILOG resource environment
 * variable in the current versioning context. The component has a single end state whose label
 * comes from the platform configuration.
 */
package com.alvilin.component.ilogconnector.persistence;

import com.alvilin.client.i18n.VEMessages;
import com.alvilin.client.persistence.EnvironmentVariableFactory;
import com.alvilin.client.persistence.EnvironmentVariableType;
import com.alvilin.client.persistence.ILOGConnectorConfiguration;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.component.common.EndState;
import com.alvilin.component.common.persistence.TWComponentPO;
import com.alvilin.component.ilogconnector.persistence.autogen.ILOGConnectorAutoGen;
import com.alvilin.core.TWUUID;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.core.XMLUtilities;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.utility.WLELoggerUtils;
import com.alvilin.utility.XMLBuilderFactory;

import java.io.StringReader;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * Class for the ILOG Connector component
 */
public class ILOGConnector extends ILOGConnectorAutoGen
{
   private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");
   private static final String CLASS_NAME = ILOGConnector.class.getName();

   public static final String END_STATE_ID = "Out";
   /**
    * Evaluated once during class initialization, so this holds whatever EndStateName parameter the
    * ILOGConnector component entry had when the class was first loaded.
    */
   public static final String END_STATE_LABEL = 
            TWConfiguration.getInstance().getCommon().getProcessItemComponents().getComponentByName(
            "ILOGConnector").getParameterValue("EndStateName");

   /**
    * Parsed root of the definition, valid only while parsedDefinition is the same String reference
    * as the current definition. Both fields are transient, so a deserialized instance starts with
    * them null and parses again on first use.
    */
   private transient Element connectorDefinition;
   private transient ILOGConnectorConfiguration connectorConfig;
   private transient String parsedDefinition;
   /**
    * Element that the cached connectorConfig was built from, compared by identity to decide
    * whether connectorConfig is stale.
    */
   private transient Element configSource;

   public ILOGConnector()
   {
      super();
      // Seeds a new component with the serialized form of a default configuration so
      // getDefinitionAsElement always has a string to parse. Any AlraNoException is logged and
      // rethrown unchecked, so construction fails instead of leaving the definition unset.
      try
      {
         ILOGConnectorConfiguration config = new ILOGConnectorConfiguration();
         Element configElement = config.toXML();
         // The root element must be named "config"
         configElement.setName("config"); 
         String def = XMLUtilities.getXMLAsString(configElement, true, true, true);
         setDefinition(def);
      }
      catch (AlraNoException e)
      {
         WLELoggerUtils.logError(logger, "exception.no.data", new Object[] { e.getMessage() }, e);
         throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
      }
   }

   /**
    * Clones the component
    * @return the clone
    * @throws AlraNoException on error
    */
   public TWComponentPO cloneTWComponentPO() throws AlraNoException
   {
      // The constructor first gives the clone a default definition, which the next call replaces
      // with this one's. The clone gets a new guid and RECORD_STATE_NEW, while the id and the
      // original* fields are not copied.
      ILOGConnector cloning = new ILOGConnector();
      cloning.setVersioningContext(getVersioningContext());
      cloning.setDefinition(definition);
      cloning.setGuid(TWUUID.newUUID().toString());
      cloning.setVersionId(versionId);
      cloning.setLastModified(lastModified);
      cloning.setLastModifiedByUserId(lastModifiedByUserId);
      cloning.setRecordState(RECORD_STATE_NEW);
      return cloning;
   }

   public List<EndState> getEndStates() throws AlraNoException
   {
      // One end state only; Arrays.asList returns a fixed-size list, so callers cannot add to it
      // or remove from it.
      return Arrays.asList(new EndState[]
                          {
                            new EndState(END_STATE_ID, END_STATE_LABEL)
                          });
   }

   public boolean requiredFieldsFilled()
   {
      return false;
   }

   /**
    * @returns the ILOG Connector Configuration, lazily populated from the XML doc
    * @throws AlraNoException
    */
   public ILOGConnectorConfiguration getConnectorConfig() throws AlraNoException
   {
      // Parsed and cached; the cache is rebuilt when the definition element changes.
      try
      {
         Element element = getDefinitionAsElement();
         // Identity check: element stays the same object only while the definition string
         // reference is unchanged, so setting a new string forces valueOf to run again.
         // configSource is updated only after valueOf and the cast succeed, so a failed parse is
         // retried on the next call.
         if (connectorConfig == null || configSource != element)
         {
            connectorConfig = (ILOGConnectorConfiguration) ILOGConnectorConfiguration.valueOf(element);
            configSource = element;
         }
      }
      catch (Exception e)
      {
         // Parse and cast failures alike surface as AlraNoException.
         throw AlraNoException.asAlraNoException(e);
      }
      return connectorConfig;
   }

   /** 
    * @returns the definition as an Element.  Getting the element will load it from the definition
    * string if it has not already been loaded from the string.
    * @throws Exception
    */
   public Element getDefinitionAsElement() throws Exception
   {
   final String METHOD_NAME = "getDefinitionAsElement";
   // At FINE level the whole definition string is written to the log.
   if(logger.isLoggable(Level.FINE))
   {
      logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "getDefinitinAsElement() , definition = " + getDefinition());
   }
      // Cached until the definition string changes; a null definition makes the StringReader
      // constructor throw NullPointerException.
      String def = getDefinition();
      // Compares String references, not contents: an equal but distinct string still triggers a
      // reparse, while the same reference reuses the cache. Callers receive the cached element
      // itself, so changes they make to it stay visible until the next reparse.
      if(connectorDefinition == null || def != parsedDefinition) 
      {
         StringReader reader = new StringReader(def);
         SAXBuilder builder = XMLBuilderFactory.getSAXBuilder();
         // Only the root element is kept; parse errors from build propagate to the caller as
         // Exception.
         connectorDefinition = builder.build(reader).getRootElement();
         parsedDefinition = def;
      }
      return connectorDefinition;
   }

   public void validate(Collection<ValidationError> validationErrors)
   {
      // A failure to load the configuration is only printed, not reported as a validation error;
      // config stays null and the server check is skipped.
      ILOGConnectorConfiguration config = null;
      try
      {
         config = getConnectorConfig();
      }
      catch (AlraNoException e)
      {
         e.printStackTrace();
      }
      if(config != null && config.getServer() != null)
      {
         BigDecimal resourceType = EnvironmentVariableType.BasicType.ILOG_RES.asBigDecimal();
         // Resolves the configured server name as an ILOG resource environment variable within
         // this component's versioning context. A null result adds an error against the server
         // property, with the server name as the message argument.
         Object env = EnvironmentVariableFactory.resolveServer(getVersioningContext(), config.getServer(), resourceType);
         if(env == null) 
         {
            ValidationError.addError(validationErrors, 3, this, "server", "com.alvilin.component.ilogconnector.persistence.ILOGConnector.no.server.found", VEMessages.getMessage("com.alvilin.component.ilogconnector.persistence.ILOGConnector.no.server.found", new Object[]{config.getServer()}));
         }
      }
      // Inherited checks run in every case, after the server check.
      super.validate(validationErrors);
   }
   
}
