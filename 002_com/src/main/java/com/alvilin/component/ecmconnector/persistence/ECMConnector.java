/*
 * Persists an ECM connector process item whose settings live in an XML definition string. The
 * constructor seeds that string from a default configuration. getDefinitionAsElement and
 * getConnectorConfig parse it lazily and cache the results in transient fields. A fault parameter
 * named ECMError is either looked up on the grandparent process by the id stored in the
 * configuration, or added to that process with its id written back into the definition. validate
 * reports the operation type, server and parameter mapping problems it finds as warnings or
 * errors, then hands over to the superclass checks.
 */
package com.alvilin.component.ecmconnector.persistence;

import com.alvilin.client.i18n.VEMessages;
import com.alvilin.client.persistence.ACMConnectorParameter;
import com.alvilin.client.persistence.ECMConnectorConfiguration;
import com.alvilin.client.persistence.EnvironmentVariable;
import com.alvilin.client.persistence.EnvironmentVariableFactory;
import com.alvilin.client.persistence.EnvironmentVariableType;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessParameter;
import com.alvilin.client.persistence.common.DependencyPath;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.versioning.ReferenceHelper;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.component.common.EndState;
import com.alvilin.component.common.persistence.TWComponentPO;
import com.alvilin.component.ecmconnector.persistence.autogen.ECMConnectorAutoGen;
import com.alvilin.core.SequenceComparator;
import com.alvilin.core.TWUUID;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.core.XMLUtilities;
import com.alvilin.core.callable.TWCallableFaultParameter;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.data.acm.ACMConstants;
import com.alvilin.expimp.ExportImportContext;
import com.alvilin.expimp.ExportImportException;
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

import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class ECMConnector extends ECMConnectorAutoGen
{
   private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER,"WLEPIIMessages");

   static final transient private String CLASS_NAME = ECMConnector.class.getName();
   private static final long serialVersionUID = 1L;

   public static final String END_STATE_ID = "Out";
   /**
    * Read once when the class loads, from the EndStateName parameter of the ECMConnector component
    * in the configuration.
    */
   public static final String END_STATE_LABEL;

   static {
      END_STATE_LABEL = TWConfiguration.getInstance().getCommon().
      getProcessItemComponents().getComponentByName("ECMConnector").getParameterValue("EndStateName");
   }
   /**
    * Fallback class for the fault parameter, used by createFaultParameter when no class named
    * ECMError resolves in the versioning context.
    */
   public static final Reference<POType.TWClass> DUMMY_CLASS_REF =
      new Reference<POType.TWClass>(DependencyPath.EMPTY_PATH, ID.get(POType.TWClass, "46ab33d6-3cf8-4cd3-bb72-8258fbc340c6"));

   /**
    * Root of the parsed definition, filled on the first call to getDefinitionAsElement; being
    * transient, it is null again after Java deserialization and gets re-parsed.
    */
   private transient Element connectorDefinition;
   private transient ECMConnectorConfiguration connectorConfig;

   /**
    * Cache filled by getFaultParameter, so the lookup or creation runs only until it first
    * succeeds.
    */
   private transient TWProcessParameter faultParameter = null;
   /**
    * Set by connectorRemoved and cleared by getFaultParameterToRestore, so the fault parameter is
    * handed back for restoring at most once per removal.
    */
   private transient boolean parameterRemoved = false;

   public static final String ECM_ERROR_CODE = "ECMError";

   public ECMConnector()
   {
      super();
      // Serializes a fresh configuration, with its root renamed to config, as the starting
      // definition; an AlraNoException is logged and rethrown unchecked, so callers such as the
      // factory see no checked exception.
      try {
         // generate default definition for new ECM connector
         ECMConnectorConfiguration config = new ECMConnectorConfiguration();
         Element configElement = config.toXML();
         configElement.setName("config");
         String def = XMLUtilities.getXMLAsString(configElement, true, true, true);
         setDefinition(def);
      }
      catch (AlraNoException e)
      {
         WLELoggerUtils.logError(logger, "exception.no.data", new Object[]{e.getMessage()}, e);
         throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
      }
   }

   public TWComponentPO cloneTWComponentPO()
   throws AlraNoException
   {
      // The no-argument constructor first writes a default definition, which the setDefinition
      // call below replaces with this object's definition.
      ECMConnector cloning = new ECMConnector();
      cloning.setVersioningContext(getVersioningContext());
      cloning.setDefinition(definition);
      // A new guid makes the copy a separate record, which is then marked new while keeping
      // version and modification data.
      cloning.setGuid(TWUUID.newUUID().toString());
      cloning.setVersionId(versionId);
      cloning.setLastModified(lastModified);
      cloning.setLastModifiedByUserId(lastModifiedByUserId);
      cloning.setRecordState(RECORD_STATE_NEW);
      return cloning;
   }

   /**
    * Returns the fault parameter only on the first call after connectorRemoved; every other call
    * returns null.
    */
   public TWCallableFaultParameter<POType.ProcessParameter> getFaultParameterToRestore()
   {
      if (parameterRemoved)
      {
         parameterRemoved = false;
         return getFaultParameter();
      }
      return null;
   }

   public void connectorRemoved()
   {
      parameterRemoved = true;
   }

   @Override
   public void overlay(Element element, ExportImportContext exportImportContext)
   throws ExportImportException
   {
      // After the superclass loads the imported element, a configuration without a fault parameter
      // id gets one, resolved with the import's versioning context; checked failures become
      // ExportImportException.
      super.overlay(element, exportImportContext);
      try
      {
         if (getConnectorConfig().getFaultParameterId() == null)
         {
            // Add fault parameter if class id can be resolved.
            getFaultParameter(exportImportContext.getVersioningContext());
         }
      }
      catch (AlraNoException e)
      {
         throw new ExportImportException("exception.no.data", e);
      }
   }

   public TWCallableFaultParameter<POType.ProcessParameter> getFaultParameter()
   {
      return getFaultParameter(null);
   }

   /**
    * With no cached value, uses the configured id if present, otherwise creates a parameter,
    * stores its id in the configuration and re-serializes the definition. When creation yields
    * null, nothing is cached, so a later call retries; once set, the cached value is returned
    * without looking again.
    */
   protected TWCallableFaultParameter<POType.ProcessParameter> getFaultParameter(VersioningContext context)
   {
      try
      {
         if (faultParameter == null)
         {
            if (getConnectorConfig().getFaultParameterId() != null)
            {
               // The grandparent is the process that createFaultParameter also adds parameters to.
               faultParameter = getParent().getParent().getParameterById(getConnectorConfig().getFaultParameterId());
            }
            else
            {
               faultParameter = createFaultParameter(context);
               if (faultParameter == null) // still unable to create an appropriate fault parameter. Return null.
               {
                  return null;
               }
               getConnectorConfig().setFaultParameterId(faultParameter.getId());
               // Re-serializing keeps the persisted definition in step with the cached
               // configuration, which now carries the new parameter id.
               setDefinition(XMLUtilities.getXMLAsString(getConnectorConfig().toXML()));
            }
         }
      }
      catch (AlraNoException e)
      {
         WLELoggerUtils.logError(logger, "exception.no.connector.config", new Object[]{e.getMessage()}, e);
         throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
      }
      return faultParameter;
   }

   /**
    * The given context is used only to resolve the ECMError class. When it is null, the item's own
    * versioning context is used; if that is null too, null is returned before any parameter is
    * added to the process.
    */
   protected TWProcessParameter createFaultParameter(VersioningContext context)
   {
      if (context == null)	// if context is null, then use the current versioning context
      {
         context = getVersioningContext();
         if (context == null)
         {
            return null;
         }
      }
      TWProcess service = this.getParent().getParent();
      TWProcessParameter param = service.addProcessParameter();
      param.setParameterType(TWProcessParameter.PARAMETER_TYPE_FAULT);
      param.setName(ECM_ERROR_CODE);
      // The sequence number comes from the process's existing parameters, so the new fault
      // parameter is numbered relative to them.
      param.setSeq(SequenceComparator.getNextSequenceNumber(service.getProcessParameters()));
      param.setHasDefault(false);
      param.setDefaultValue(ECM_ERROR_CODE);

      // Prefers a class actually named ECMError in the versioning context; otherwise the fixed
      // dummy reference keeps the parameter's class id non-null.
      Reference<POType.TWClass> ref = ReferenceHelper.findByName(context, POType.TWClass, ECM_ERROR_CODE);
      if (ref == null)
      {
         ref = DUMMY_CLASS_REF;
      }
      param.setClassId(ref);
      return param;
   }

   public List<EndState> getEndStates()
   throws AlraNoException
   {
      // The connector has exactly one outcome, id Out, labelled with the configured end state
      // name.
      return Arrays.asList(new EndState(END_STATE_ID, END_STATE_LABEL));
   }

   public boolean requiredFieldsFilled()
   {
      return false;
   }

   public void assignDefaultValues(String processItemName)
   throws AlraNoException
   {
      // Runs the superclass defaults first, then makes sure a fault parameter exists, using the
      // item's own versioning context.
      super.assignDefaultValues(processItemName);
      getFaultParameter();
   }

   /**
    * Parsed once from the definition and cached. Any parse failure is wrapped as a
    * AlraNoException.
    */
   public ECMConnectorConfiguration getConnectorConfig()
   throws AlraNoException
   {
      // Parses through getDefinitionAsElement, whose cached element is reused here; any failure,
      // including the cast, is wrapped by the catch below.
      if (connectorConfig == null) {
         try  {
            Element element = getDefinitionAsElement();
            connectorConfig = (ECMConnectorConfiguration)ECMConnectorConfiguration.valueOf(element);
         } catch(Exception e) {
            throw AlraNoException.asAlraNoException(e);
         }
      }
      return connectorConfig;
   }

   public Element getDefinitionAsElement() throws Exception
   {
      final String METHOD_NAME = "getDefinitionAsElement";
      if (logger.isLoggable(Level.FINE))
      {
         logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "getDefinitinAsElement() , definition = " + getDefinition());
      }
      // Parsed only once; later calls return the same element even if the definition string has
      // changed since.
      if (connectorDefinition == null) {
         StringReader reader = new StringReader(getDefinition());
         SAXBuilder builder = XMLBuilderFactory.getSAXBuilder();
         connectorDefinition = builder.build(reader).getRootElement();
      }

      return connectorDefinition;
   }

   /**
    * Configuration checks run inside a catch of Throwable, so a broken definition adds no message
    * here and the superclass validation still runs.
    */
   public void validate(Collection<ValidationError> validationErrors) {

      try {

         ECMConnectorConfiguration config = getConnectorConfig();

         if (config != null) {
            // check the operation type
            if(config.getOperationType() == null || ACMConstants.ECMOutboundOperation.NONE == config.getOperationType()) {
               // A missing operation type or NONE gives a warning naming the parent item.
               ValidationError.addWarning(validationErrors, this, "operationType", "operationType", VEMessages.getMessage("com.alvilin.component.icmconnector.persistence.ICMCaseConnector.no.operation.found", new Object[]{this.getParent().getName()}));
            }

            // No lookup happens for a null server or the EMBEDDED_ECM_SERVER marker; any other
            // name must resolve as an ECM URL environment variable in the current versioning
            // context, or an error is recorded against the server field.
            if(config != null && config.getServer() != null && !"EMBEDDED_ECM_SERVER".equals(config.getServer()))
            {
               EnvironmentVariable ecmServerPS = EnvironmentVariableFactory.resolveServer(getVersioningContext(), config.getServer(), EnvironmentVariableType.BasicType.ECM_URL.asBigDecimal());
               if(ecmServerPS == null)
               {
                  ValidationError.addError(validationErrors,
                                            3,
                                            this,
                                            "server",
                                            "com.alvilin.component.ecmconnector.persistence.ECMConnector.server.not.found",
                                            VEMessages.getMessage("com.alvilin.component.ilogconnector.persistence.ILOGConnector.no.server.found", new Object[] {config.getServer()}));
               }
            }

            // check the mapping for input variables
            for(ConnectorParameter parameter : config.getInputParameters())
            {
               // Stays null for a plain ConnectorParameter, so only ACM parameters can be exempted
               // as optional for the operation.
               ACMConnectorParameter acmParameter = null;
               if (parameter instanceof ACMConnectorParameter) {
                  acmParameter = (ACMConnectorParameter) parameter;
               }
               // Warns only when none of these exemptions hold and both the default value and the
               // argument variable are null or empty. The exemptions are a search without mapped
               // variables, the server-name parameter with a server other than useMappingServer,
               // and a parameter optional for this operation. Example: under a non-search
               // operation, a required input with a null default and an argument variable of ""
               // warns.
               if(!(ACMConstants.ECMOutboundOperation.SEARCH_OP == config.getOperationType() && !config.getUseMappedVariable()) &&
                     !(ACMConstants.ECMOperationParameter.SERVER_NAME.getName().equals(parameter.getName()) && config.getServer() != null && !"useMappingServer".equals(config.getServer())) &&
                     !(acmParameter != null && acmParameter.isOptional(config.getOperationType())) &&
                     ((parameter.getDefaultValue() == null || parameter.getDefaultValue().length() == 0) &&
                           (parameter.getArgumentVariable() == null || parameter.getArgumentVariable().length() == 0)))
               {
                  ValidationError.addWarning(validationErrors, this, "inputParameterMappings", "argumentVariable", VEMessages.getMessage("com.alvilin.component.icmconnector.persistence.ICMCaseConnector.no.input_mapping.found", new Object[]{parameter.getName()}));
               }
            }
            // check the mapping for output variables
            for(ConnectorParameter parameter : config.getOutputParameters())
            {
               // Of the outputs, only the search result parameter is checked, warning when it has
               // neither a default value nor an argument variable.
               if(ACMConstants.ECMOperationParameter.SEARCH_RESULT.getName().equals(parameter.getName()) &&
                     ((parameter.getDefaultValue() == null || parameter.getDefaultValue().length() == 0) &&
                           (parameter.getArgumentVariable() == null || parameter.getArgumentVariable().length() == 0)))
               {
                  ValidationError.addWarning(validationErrors, this, "outputParameterMappings", "argumentVariable", VEMessages.getMessage("com.alvilin.component.ecmconnector.persistence.ECMConnector.no.output_mapping.found", new Object[]{parameter.getName()}));
               }
            }

         }
      }
      // ignore any exception raised while checking the configuration
      catch (Throwable e) {}
      super.validate(validationErrors);

   }

}
