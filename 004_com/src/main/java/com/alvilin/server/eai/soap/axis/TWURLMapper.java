package com.alvilin.server.eai.soap.axis;

import com.alvilin.client.delegate.EnvironmentServicesDelegateFactory;
import com.alvilin.client.delegate.PersistenceServicesDelegateFactory;
import com.alvilin.client.delegate.RuntimeServicesDelegateFactory;
import com.alvilin.client.persistence.Branch;
import com.alvilin.client.persistence.Project;
import com.alvilin.client.persistence.ProjectDefaults;
import com.alvilin.client.persistence.ProjectDefaultsFactory;
import com.alvilin.client.persistence.ProjectFactory;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.SnapshotFactory;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.TWClassFactory;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessFactory;
import com.alvilin.client.persistence.TWProcessParameter;
import com.alvilin.client.persistence.WebService;
import com.alvilin.client.persistence.WebServiceFactory;
import com.alvilin.client.persistence.WebServiceOperation;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ResolvedID;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.Registry;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.config.common.WebServicesOverrideDefaultsConfig;
import com.alvilin.core.xml.XMLFieldAnnotation;
import com.alvilin.core.xml.XMLTypeDescriptor;
import com.alvilin.data.twclass.TWClassProperty;
import com.alvilin.instrumentation.ProcessServerInstrumentations;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.server.PsRegistryConstants;
import com.alvilin.server.eai.soap.wsgen.WebServiceClassGenerator;
import com.alvilin.server.eai.soap.wsgen.WebServiceClassGeneratorResult;
import com.alvilin.utility.WLELoggerUtils;

import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.namespace.QName;
import javax.xml.rpc.encoding.TypeMapping;
import javax.xml.rpc.holders.Holder;

import org.apache.axis.AxisFault;
import org.apache.axis.MessageContext;
import org.apache.axis.SimpleChain;
import org.apache.axis.constants.Style;
import org.apache.axis.description.AttributeDesc;
import org.apache.axis.description.ElementDesc;
import org.apache.axis.description.OperationDesc;
import org.apache.axis.description.ParameterDesc;
import org.apache.axis.description.ServiceDesc;
import org.apache.axis.description.TypeDesc;
import org.apache.axis.encoding.TypeMappingRegistry;
import org.apache.axis.encoding.TypeMappingRegistryImpl;
import org.apache.axis.encoding.ser.ArrayDeserializerFactory;
import org.apache.axis.encoding.ser.ArraySerializerFactory;
import org.apache.axis.encoding.ser.BeanDeserializerFactory;
import org.apache.axis.encoding.ser.BeanSerializerFactory;
import org.apache.axis.handlers.BasicHandler;
import org.apache.axis.handlers.soap.SOAPService;
import org.apache.axis.transport.http.HTTPConstants;
import org.apache.axis.utils.ClassUtils;
import org.apache.axis.utils.JavaUtils;

/**
 * This class is responsible for setting up web service request based on the path info in the servlet request
 * URL. This is a core place where we check the setup parameters of a web service like whether a web service is
 * enabled or not. Additionally, this class also creates an Axis Java Class from a Process (TWProcess) and then
 * creates an org.apache.axis.handlers.soap.SOAPService instance out of it. After setting up the service, it also
 * sets up the type mappings etc. Finally, once the service is set up correctly, this class sets the service on
 * the MessageContext.
 *
 */
public class TWURLMapper extends BasicHandler {

    /**
     * Logger for this class
     */
    private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");
    private static final String CLASS_NAME = TWURLMapper.class.getName();

    /**
     * Base URL for all web services. This will be used in creating full service namespace and specified
     * location of the web service.
     */
    private static final String WSDL_BASE_URL = TWConfiguration.getInstance().getCommon().getWebservices().getBaseUrl();

    private static final String WSDL_BASE_NAMESPACE = TWConfiguration.getInstance().getCommon().getWebservices().getBaseNamespace();

    /**
     * Holds the extension used to identify whether the request url is targeted to AlraNo web services.
     * Mainly used in the invoke method of this class. URLs not ending with the following won't be processed by this
     * handler
     */
    private static final String WEB_SERVICES_EXTENTION = TWConfiguration.getInstance().getCommon().getWebservices().getExtention();

    /**
     * Generator used to create Axis classes from TWProcess
     */
    private WebServiceClassGenerator wsClassGenerator;

    /**
     * Stores an instance of SOAP service which represents the target service configuration. Since we are not
     * using a static mapping file (a deploy.wsdd file), we need to dynamically create the service description
     * for each service.
     */
    private Map<ResolvedID<POType.WebService>, SOAPService> soapServices;

    /**
     * Default constructor
     */
    public TWURLMapper() {
        wsClassGenerator = Registry.getInstance().getObject(PsRegistryConstants.WEB_SERVICE_CLASS_GENERATOR);
        soapServices = new ConcurrentHashMap<ResolvedID<POType.WebService>, SOAPService>(101);
    }

    /**
     * Use this method to setup the service
     *
     * @param msgContext Message Context
     * @throws AxisFault if the service could not be set up, e.g. because the URL is malformed or the snapshot
     *                   or web service could not be found. Requests for a disabled web service are only logged
     *                   and no service is set.
     */
    public void invoke(MessageContext msgContext) throws AxisFault {
        final String METHOD_NAME = "invoke";
        if (logger.isLoggable(Level.FINE)) {
            String logMsg = "BEGIN: invoke(), msgContext.getProperty(HTTPConstants.MC_HTTP_SERVLETPATHINFO) = " +
                    msgContext.getProperty(HTTPConstants.MC_HTTP_SERVLETPATHINFO);
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, logMsg);
        }
        setupService(msgContext);
        if (logger.isLoggable(Level.FINE)) {
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "END: invoke()");
        }
    }

    private void createAxisClassInfo(VersioningContext vContext, WebService webService) throws AlraNoException {
        // Locking on the WebService object makes sure only one thread generates the Axis class for
        // a given service. The null check is repeated inside the lock because another thread may
        // have finished the generation while this one waited.
        synchronized (webService) {
            if (webService.getCachedAxisClassInfo() == null) {
                webService.setCachedAxisClassInfo(wsClassGenerator.createAxisClass(vContext, webService));
            }
        }
    }

    private WebServiceClassGeneratorResult getAxisClassInfo(VersioningContext vContext, WebService webService) throws AlraNoException {
        // The unsynchronized check skips the lock once the class info is cached. Otherwise
        // creation goes through the locked check.
        if (webService.getCachedAxisClassInfo() == null) {
            createAxisClassInfo(vContext, webService);
        }
        return (WebServiceClassGeneratorResult)webService.getCachedAxisClassInfo();
    }

    /**
     * This method sets up request chain with an RPC provider. If everything is successful, then we create the
     * service description including operations etc and then set the service on the message context
     * via the setService method.
     *
     * @param msgContext Message Context for current service
     * @throws AxisFault It throws an exception if everything is not as expected. Else, it returns nicely and
     *                   sets the service on the message context.
     */
    private void setupService(MessageContext msgContext) throws AxisFault {
        final String METHOD_NAME = "setupService";

        try {
            // A service that an earlier handler already set is left unchanged, and this handler
            // does nothing.
            if (msgContext.getService() == null) {
                /* first determine if we are dealing with a AlraNo web service */
                String path = (String) msgContext.getProperty(HTTPConstants.MC_HTTP_SERVLETPATHINFO);
                String originalPath = path;

                // A missing path, or one that is only "/", means there is no web service name, so
                // the request is passed on without setting a service.
                if (path == null || path.length() <= 1)
                    return;

                if(!path.endsWith(WEB_SERVICES_EXTENTION)) {
                    logger.log(Level.WARNING, "SERVER_SKIP_WEB_SERVICE_INVOKE", new Object[] {
                            path, WEB_SERVICES_EXTENTION
                    });
                    return;
                }

                /* Ok, this is a AlraNo web service, so we need to create the Axis service
                    * configuration for this AlraNo web service. */
                path = path.substring(1);
                int slashIndex = path.indexOf('/');
                if (slashIndex == -1) {
                    throw new AlraNoException("Malformed web services URL. Make sure you are specifying " +
                            "the short name of your process application before the name of your webservice. " +
                            "URL: " + originalPath);
                }

                String processAppName = path.substring(0, slashIndex);
                path = path.substring(slashIndex + 1);
                slashIndex = path.indexOf('/');
                String snapshotName = null;
                String encodedSnapshotName = null;
                // Without a second '/', no snapshot is named and the default one is used: on a
                // repository server that is the tip of the project's default branch, otherwise the
                // project's default snapshot.
                if (slashIndex != -1) {
                    encodedSnapshotName = path.substring(0, slashIndex);
                    path = path.substring(slashIndex + 1);
                    snapshotName = URLDecoder.decode(encodedSnapshotName, "UTF-8");
                }

                Snapshot snapshot = null;
                if (snapshotName != null) {
                    snapshot = SnapshotFactory.getInstance().findByNameInProject(processAppName, snapshotName);
                }
                else {
                    if (EnvironmentServicesDelegateFactory.getInstance().newInstance().isRepository()) {
                        Project project = ProjectFactory.getInstance().findByShortName(processAppName);
                        if (project != null) {
                            List<Branch> branches = PersistenceServicesDelegateFactory.getInstance().newInstance().findAll(VersioningContext.none(), POType.Branch);
                            for (Branch branch : branches) {
                                // Only the first default branch of the matching project is used.
                                // If there is none, snapshot stays null and the request fails
                                // below.
                                if (project.getId().compareTo(branch.getProjectId()) == 0 && branch.getIsDefault()) {
                                    snapshot = SnapshotFactory.getInstance().getTipOfBranch(branch.getBranchId());
                                    break;
                                }
                            }
                        }
                    }
                    else {
                        snapshot = SnapshotFactory.getInstance().findDefaultInProject(processAppName);
                    }
                }

                if (snapshot == null) {
                    if (snapshotName != null) {
                        throw new AlraNoException("Couldn't find snapshot '" + snapshotName +
                                "' in process app with short name '" + processAppName + "'");
                    }
                    else {
                        throw new AlraNoException("Couldn't find default snapshot in process app " +
                                "with short name '" + processAppName + "'");
                    }
                }

                final VersioningContext vContext = VersioningContext.forSnapshot(snapshot.getId());

                /*  Now, we need to get the invoked web service's name. This can be found from the remaining
                    * part of the URL */

                final String webServiceName = path.substring(0, path.length() - WEB_SERVICES_EXTENTION.length());

                if (logger.isLoggable(Level.FINE)) {
                    logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "webServiceName = " + webServiceName);
                }

                // Look up the web service by name
                WebService webService = null;
                try {
                    webService = WebServiceFactory.getInstance().findByName(vContext, webServiceName);
                }
                catch (AlraNoException e) {
                    // A lookup failure is rethrown unchecked, so it reaches the generic Exception
                    // handler below and not the AlraNoException handler.
                    throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
                }

                if (webService == null) {
                    throw new AlraNoException("Couldn't find web service from URL: " + originalPath);
                }

                ResolvedID<POType.WebService> webserviceResolvedId = new ResolvedID<POType.WebService>(vContext, webService.getId());

                // Check whether the web service is enabled or not
                if (!RuntimeServicesDelegateFactory.getInstance().newInstance().isWebServiceFavoriteEnabled(webService.getId(), snapshot.getId())) {
                    String snapshotLabel = (snapshotName != null ? snapshotName : "default");
                    logger.log(Level.WARNING, "SERVER_WEB_SERVICE_DISABLED", new Object[] {webService.getName(), snapshotLabel, processAppName});
                    return;
                }

                /* Now we have the web service object, so, we need to create an axis service described by this web service */
                String targetNSURL = null;
                StringBuffer targetNSURLBuff = new StringBuffer(WSDL_BASE_URL);
                targetNSURLBuff.append('/');
                targetNSURLBuff.append(processAppName);
                targetNSURLBuff.append('/');
                if (snapshotName != null) {
                    // The namespace URL uses the decoded snapshot name; the location URL below
                    // carries it percent-encoded, so it stays a valid URI.
                    targetNSURLBuff.append(snapshotName); 
                    targetNSURLBuff.append('/');
                }
                targetNSURLBuff.append(path);
                targetNSURL = targetNSURLBuff.toString();
                final String locationURL = snapshotName == null ? targetNSURL : WSDL_BASE_URL + '/' + processAppName + '/'
                        + URLEncoder.encode(snapshotName, "UTF-8").replace("+", "%20") + '/' + path;

                String targetNS = null;

                ProjectDefaults projectDefaults = ProjectDefaultsFactory.getInstance().find(vContext);

                // two different ways to set the target namespace of the wsdl
                // 1. project-specific default namespace as set in the project defaults
                // 2. global default namespace which uses the global default namespace prepended to the url of the web service
                // check to see if a project-specific default namespace has been set
                final String projectSpecifiedNamespace = (projectDefaults != null ? projectDefaults.getNamespace() : null);
                // An empty project namespace counts as unset. For example "urn:x" with snapshot S
                // and service Svc gives "urn:x/S/Svc.tws".
                if ((projectSpecifiedNamespace != null) && (!projectSpecifiedNamespace.isEmpty())) {
                    // a project specific default namespace exists, so use it
                    // 1. make sure to append the correct ending if it doesn't already exist
                    // 2. append the web service name (or snapshot/webservicename) to namespace all web services in this snapshot
                    StringBuffer projectTargetNSURL = new StringBuffer(projectSpecifiedNamespace);
                    if (!projectSpecifiedNamespace.endsWith("/")) {
                        projectTargetNSURL.append('/');
                    }

                    if (snapshotName != null) {
                        projectTargetNSURL.append(snapshotName);
                        projectTargetNSURL.append('/');
                    }

                    projectTargetNSURL.append(webServiceName);
                    projectTargetNSURL.append(".tws");
                    targetNS = projectTargetNSURL.toString();
                }
                else {
                    // With a global base namespace, only the path part of the location URL is
                    // appended to it. Without one, the namespace URL itself is the namespace. The
                    // snapshot name in the location URL is percent-encoded, so new URI can parse
                    // it.
                    targetNS = WSDL_BASE_NAMESPACE != null ? (WSDL_BASE_NAMESPACE + (new URI(locationURL)).getPath()) : targetNSURL;
                }

                // A per-service override from the configuration replaces the derived namespace for
                // both the schema and the interface.
                String wsdlNamespace = findSchemaNamespaceForWebService(webService.getName(), targetNS);

                msgContext.setProperty("axis.wsdlgen.serv.loc.url", locationURL);
                msgContext.setProperty("axis.wsdlgen.intfnamespace", wsdlNamespace);
                msgContext.setProperty("emitAllTypesInWSDL", Boolean.TRUE);

                /* Create the Axis service from the process using the WebServiceClassGenerator */
                final String className = wsClassGenerator.getAxisClassName(vContext, webService);
                // All checks and updates to the soapServices map for this service are done under
                // the WebService lock. The map itself is a ConcurrentHashMap, so calls for
                // different services need no common lock.
                synchronized (webService) {

                    // When the generated class has to be rebuilt, the cached SOAPService and the
                    // old class loader are discarded, so the next lines build the service from the
                    // new class.
                    if (!webService.isAxisJavaClassCreated()) {
                        // we need to dump the ClassLoader
                        soapServices.remove(webserviceResolvedId);
                        TWSoapClassLoader previousClassLoader = (TWSoapClassLoader) ClassUtils.getClassLoader(className);
                        if (previousClassLoader != null) {
                            previousClassLoader.cleanupAxisClassUtils();
                        }
                    }

                    SOAPService soapService = soapServices.get(webserviceResolvedId);

                    // the service is cached on the first instantiation only

                    ProcessServerInstrumentations.wsdlRequested.record(webService);

                    if (soapService == null) {
                        int instId = ProcessServerInstrumentations.wsdlBuilt.begin(webService);
                        try {

                            WebServiceClassGeneratorResult webServiceClassGeneratorResult = getAxisClassInfo(vContext, webService);
                            String classFile = webServiceClassGeneratorResult.getWebServiceClassFile();
                            if (logger.isLoggable(Level.FINE)) {
                                logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "classFile = " + classFile);
                                logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "className = " + className);
                            }

                            /* Get the class loader for this OBJECT using the ClassUtils of Axis library. */
                            ClassLoader loader = ClassUtils.getClassLoader(className);
                            if (logger.isLoggable(Level.FINE)) {
                                logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "classLoader in ClassUtils.getClassLoader = " + loader);
                            }

                            /* If this class loader is null, then we need to create a new class loader out of the
                             * generated class file */
                            if (loader == null) {
                                if (logger.isLoggable(Level.FINE)) {
                                    logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "Creating new classLoader ...");
                                }

                                loader = new TWSoapClassLoader(className, msgContext.getClassLoader(), classFile,
                                    webServiceClassGeneratorResult.getInnerClasses());
                                ClassUtils.setClassLoader(className, loader);
                                if (logger.isLoggable(Level.FINE)) {
                                    logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "ClassLoader created. cl = " + loader);
                                }
                            }

                            /* set the class loader into the message context */
                            msgContext.setClassLoader(loader);

                            TWSOAPLogger requestLogger = new TWSOAPLogger("SOAP Request", webServiceName);
                            SimpleChain requestChain = new SimpleChain();
                            // The request chain runs logging, then fault handling, then
                            // instrumentation. The response chain runs fault handling, then
                            // logging, then instrumentation, so the same InstrumentationLogger
                            // instance sees both directions.
                            requestChain.addHandler(requestLogger);
                            requestChain.addHandler(new TWSOAPFaultHandler());

                            TWRPCProvider rpcProvider = new TWRPCProvider();

                            TWSOAPLogger responseLogger = new TWSOAPLogger("SOAP Response", webServiceName);
                            SimpleChain responseChain = new SimpleChain();
                            responseChain.addHandler(new TWSOAPFaultHandler());
                            responseChain.addHandler(responseLogger);

                            InstrumentationLogger instLogger = new InstrumentationLogger(webService);
                            requestChain.addHandler(instLogger);
                            responseChain.addHandler(instLogger);

                            soapService = new SOAPService(requestChain, rpcProvider, responseChain);
                            soapService.setStyle(Style.WRAPPED);
                            // The WebService object is put on the service under this option key;
                            // the key string has to stay unchanged.
                            soapService.setOption("com.alvilin.server.eai.soap.axis.TWRPCProvider.WEB_SERVICE_OBJECT", webService);
                            soapService.setName(webService.getName());
                            // point Axis at the generated service class
                            soapService.setOption("className", className);
                            soapService.setOption("allowedMethods", "*");
                            soapService.setOption("alias", webService.getName());
                            soapService.setOption("wsdlPortType", webService.getName() + "PortType");
                            soapService.setOption("wsdlServicePort", webService.getName() + "Soap");
                            // The service description must be initialized from the class before it
                            // can be changed below.
                            soapService.getInitializedServiceDesc(msgContext);

                            /* Get and update the service description based on the given process */
                            ServiceDesc description = soapService.getServiceDescription();
                            // A TypeMappingRegistryImpl built with true gives this service its own
                            // registry, so its type registrations are kept apart from other
                            // services.
                            description.setTypeMappingRegistry(new TypeMappingRegistryImpl(true));
                            updateServiceDescriptionAndRegisterXSDTypes(vContext, soapService, webService, description, ClassUtils.forName(className), wsdlNamespace);
                            // The service is cached only after its description has been completed,
                            // so a failure here leaves no half-built service in the cache.
                            soapServices.put(webserviceResolvedId, soapService);
                            if (logger.isLoggable(Level.FINE)) {
                                logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "Web Service setup completed, webServiceName = " + webServiceName);
                            }
                        }
                        finally {
                            ProcessServerInstrumentations.wsdlBuilt.end(instId);
                        }
                    }

                    /* Now we have everything, set the service on to the message context */
                    msgContext.setService(soapService);
                }
            }
        }
        catch (AlraNoException e) {
            WLELoggerUtils.logError(logger, "exception.no.data", new Object[] {e.getMessage()}, e);
            // Only the message is passed into the AxisFault. The original exception is logged but
            // not attached as a cause.
            throw new AxisFault(e.getMessage());
        }
        catch (AxisFault e) {
            WLELoggerUtils.logError(logger, "exception.no.data", new Object[] {e.getMessage()}, e);
            throw e;
        }
        catch (Exception e) {
            WLELoggerUtils.logError(logger, "exception.no.data", new Object[] {e.getMessage()}, e);
            // Unexpected exceptions are turned into a fault whose text is the exception's
            // toString, which includes the class name.
            throw new AxisFault(e.toString());
        }
    }

    private String findSchemaNamespaceForWebService(String webservice, String defaultNamespace)
    {
        WebServicesOverrideDefaultsConfig overrideDefaultsConfig = TWConfiguration.getInstance().getCommon().getWebservices().findOverrideDefaultSettingsForWebService(webservice);

        if (overrideDefaultsConfig != null)
        {
            return overrideDefaultsConfig.getSchemaNamespace();
        }

        return defaultNamespace;
    }

    private void updateServiceDescriptionAndRegisterXSDTypes(VersioningContext vContext,
                                                             SOAPService soapService,
                                                             WebService webService,
                                                             ServiceDesc serviceDescription,
                                                             Class serviceClass,
                                                             String targetNS) throws Exception {
        final String METHOD_NAME = "updateServiceDescriptionAndRegisterXSDTypes";

        TypeMappingRegistry tmr = soapService.getTypeMappingRegistry();

        // register a fresh type mapping for the default (empty) encoding style
        tmr.register("", tmr.createTypeMapping());

        TypeMapping typeMapping = tmr.getTypeMapping("");

        // A single processed set is shared across all operations, so a type used by several
        // operations is registered only once.
        Set<String> processedClasses = new TreeSet<String>();

        for (WebServiceOperation operation : webService.getOperations()) {

            // Every operation of the web service is expected to exist in the service description
            // built from the generated class. A missing one makes this null and the next line
            // throws NullPointerException.
            OperationDesc operationDescription = serviceDescription.getOperationByName(operation.getName());
            operationDescription.setElementQName(new QName(targetNS, operation.getName()));
            operationDescription.setSoapAction(targetNS + "/" + operation.getName());

            TWProcess process = TWProcessFactory.getInstance().findByPrimaryKey(vContext, operation.getProcessRef());
            List<TWProcessParameter> allParams = process.getProcessParameters();

            // This collects the names of parameters that are inputs, so the later passes can tell
            // input/output parameters from output-only ones.
            Set<String> inputParameterNames = new HashSet<String>(allParams.size() * 2 + 1);
            // inputParams will be a subset of allParams
            for (Iterator<TWProcessParameter> inputParams = allParams.iterator(); inputParams.hasNext(); ) {
                TWProcessParameter parameter = inputParams.next();

                if (parameter.isInputParameter()) {
                    inputParameterNames.add(parameter.getName());
                }
            }

            int order = 0;

            // first pass orders all input parameters (including input/output ones)
            for (Iterator<TWProcessParameter> paramsIterator = allParams.iterator(); paramsIterator.hasNext(); ) {

                TWProcessParameter param = paramsIterator.next();
                if (param.isInputParameter()) {
                    ParameterDesc paramDescription = getParameterByName(operationDescription, param.getName());
                    paramDescription.setOrder(order);
                    ++order;

                }
            }

            // second pass handles the parameters that are ONLY output parameters
            for (Iterator<TWProcessParameter> paramsIterator = allParams.iterator(); paramsIterator.hasNext(); ) {
                TWProcessParameter param = paramsIterator.next();
                if (param.isOutputParameter()) {
                    if (!inputParameterNames.contains(param.getName())) {
                        ParameterDesc paramDescription = getParameterByName(operationDescription, param.getName());
                        paramDescription.setOrder(order);
                        ++order;
                    }
                }
            }

            // third pass sets the mode of output parameters and registers the types of all parameters
            for (Iterator<TWProcessParameter> paramsIterator = allParams.iterator(); paramsIterator.hasNext();) {
                TWProcessParameter param = paramsIterator.next();

                ParameterDesc paramDescription = getParameterByName(operationDescription, param.getName());
                // INOUT marks an input/output parameter and OUT an output-only one. Input-only
                // parameters keep the mode the description was built with.
                if ((paramDescription != null) && (param.isOutputParameter())) {
                    if (inputParameterNames.contains(param.getName())) {
                        // input/output param
                        paramDescription.setMode(ParameterDesc.INOUT);
                    }
                    else {
                        // output-only param
                        paramDescription.setMode(ParameterDesc.OUT);
                    }
                }

                // find the element QName for this class
                Class parameterJavaClass = paramDescription.getJavaType();
                // Output parameters are typed as JAX-RPC Holders, so the held value type is
                // unwrapped for the log line below.
                if (Holder.class.isAssignableFrom(parameterJavaClass)) {
                    parameterJavaClass = JavaUtils.getHolderValueType(parameterJavaClass);
                }

                String typeNS = resolveTypeNamespace(vContext, param.getClassRef(), param.getIsArrayOf(), targetNS, targetNS);
                paramDescription.setQName(new QName(targetNS, paramDescription.getQName().getLocalPart()));

                if (param.getIsArrayOf()) {
                    paramDescription.setItemQName(new QName(targetNS, "item"));
                }

                // register the type with the typemapping
                TypeDesc typeDesc = registerType(typeMapping, vContext, param.getClassRef(), param.getIsArrayOf(), processedClasses, serviceClass, targetNS, typeNS);
                // A null TypeDesc means the type was not registered as a bean or an array. Its XSD
                // QName is then built directly from the TWClass.
                if (typeDesc != null) {
                    paramDescription.setTypeQName(typeDesc.getXmlType());
                }
                else {
                    TWClass paramTWClass = TWClassFactory.getInstance().findByPrimaryKey(param.getVersioningContext(), param.getClassRef());
                    paramDescription.setTypeQName(getXSDType(paramTWClass, param.getIsArrayOf(), typeNS));
                }

                if (logger.isLoggable(Level.FINE)) {
                    final String logContent = "Parameter description updated, operation = " + operation.getName() +
                        ", paramName = " + param.getName() + ", parameterJavaClass = " + parameterJavaClass.getName();
                    logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, logContent);
                }
            }

            // If the web service is secured using auth tokens, they need to have their
            // namespace set to the target namespace and not the default namespace
            if (webService.getIsProtected()) {
                // Username and password parameters exist only on protected services, and only if
                // the generated class declares them, hence the null checks.
                ParameterDesc param = getParameterByName(operationDescription, "username");
                if (param != null) {
                    param.setQName(new QName(targetNS, param.getQName().getLocalPart()));
                }

                param = getParameterByName(operationDescription, "password");
                if (param != null) {
                    param.setQName(new QName(targetNS, param.getQName().getLocalPart()));
                }
            }

            // re-apply the updated parameter list to the operation description
            operationDescription.setParameters(operationDescription.getParameters());
        }
    }

    private QName getXSDType(TWClass twClass, boolean isArrayOf, String targetNS) {
        if (isArrayOf) {
            // Array types are always named ArrayOf_<localPart> in the given namespace, whatever
            // the element type's own namespace is.
            return new QName(targetNS, "ArrayOf_" + twClass.getXSDType().getLocalPart());
        }

        QName result = twClass.getXSDType();
        // An element type with no namespace, or one that is all whitespace, is placed in targetNS
        // so its QName never has an empty namespace.
        if (result.getNamespaceURI() == null || result.getNamespaceURI().trim().length() == 0) {
            result = new QName(targetNS, result.getLocalPart());
        }

        return result;
    }

    /**
     * Registers TWClass types in Axis' type registry
     *
     * @param typeMapping       TypeMapping
     * @param versioningContext versioning context
     * @param twClassRef        Reference to the TWClass which needs to be registered
     * @param isArrayOf         true if the TWClass represents an array
     * @param processedClasses  set of the Java class names of all already processed TWClasses. This is needed to
     *                          prevent recursion when registering TWClasses.
     * @param serviceClass      Class implementing web service
     * @param targetNS          target namespace of the web service
     * @param defaultNS         default target namespace of the TWClass. If it is possible to resolve namespace
     *                          exactly, the last parameter is ignored. targetNS and defaultNS are passed around separately
     *                          because only the namespaces of simple types are affected by this. Complex types get
     *                          their own namespace, whereas simple types use targetNS.
     * @return TypeDesc (XML type) of the given twClass
     * @throws Exception Java class description could not be resolved, XSD type could not be resolved etc.
     */
    private TypeDesc registerType(TypeMapping typeMapping, VersioningContext versioningContext, Reference<POType.TWClass> twClassRef,
                                  boolean isArrayOf, Set<String> processedClasses, Class serviceClass, String targetNS, String defaultNS) throws Exception {
        final String METHOD_NAME = "registerType";

        TWClass twClass = TWClassFactory.getInstance().findByPrimaryKey(versioningContext, twClassRef);

        String javaClassName;

        if (twClass.isComplexType()) {
            // Complex types are inner classes of the generated service class, so their Java name
            // is the service class name plus '$' plus the type name.
            javaClassName = getLoadableClassName(serviceClass.getName() + "$" + twClass.getWebServiceJavaType(), isArrayOf);
        }
        else {
            javaClassName = getLoadableClassName(twClass.getWebServiceJavaType(), isArrayOf);
        }

        // The class must be loaded through the service class's loader, because generated inner
        // classes are visible only to that TWSoapClassLoader.
        Class javaClass = ClassUtils.forName(javaClassName, true, serviceClass.getClassLoader());
            // check whether this type has already been processed
        if (!processedClasses.contains(javaClassName)) {
            // remember that we've attempted to process this type
            processedClasses.add(javaClassName);

            String typeNS = resolveTypeNamespace(versioningContext, twClassRef, isArrayOf, targetNS, defaultNS);

            QName paramXSDType = getXSDType(twClass, false, typeNS);

            if (isArrayOf) {
                QName arrayQName = getXSDType(twClass, true, targetNS);

                if (logger.isLoggable(Level.FINE)) {
                    final String logContent = "Registering typeMapping, javaClass = " + javaClass + ", XSDType = " + arrayQName;
                    logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, logContent);
                }
                TypeDesc typeDesc = new TypeDesc(javaClass);
                typeDesc.setXmlType(arrayQName);
                TypeDesc.registerTypeDescForClass(javaClass, typeDesc);
                typeMapping.register(javaClass,
                        arrayQName,
                        new ArraySerializerFactory(paramXSDType, new QName(targetNS, "item")),
                        new ArrayDeserializerFactory(paramXSDType));
                // now register the non-array version
                registerType(typeMapping, versioningContext, twClassRef, false, processedClasses, serviceClass, targetNS, defaultNS);
                // The array TypeDesc is returned even though the element registration above may
                // have been skipped as already processed.
                return typeDesc;
            }
            else if (twClass.isComplexType()) {
                if (logger.isLoggable(Level.FINE)) {
                    final String logContent = "Registering typeMapping, javaClass = " + javaClass + ", paramXSDType = " + paramXSDType;
                    logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, logContent);
                }
                TypeDesc typeDesc = new TypeDesc(javaClass);
                typeDesc.setXmlType(paramXSDType);
                TypeDesc.registerTypeDescForClass(javaClass, typeDesc);
                typeMapping.register(javaClass,
                        paramXSDType,
                        new BeanSerializerFactory(javaClass, paramXSDType),
                        new BeanDeserializerFactory(javaClass, paramXSDType));
                for (TWClassProperty property : twClass.getDefinition().getProperties()) {
                    // The property's class reference is prefixed with the owning class's
                    // dependency path, so the lookup resolves in the same dependency context as
                    // the owner.
                    Reference<POType.TWClass> propTWClassRef = Reference.prepend(twClassRef.getDependencyPath(), property.getClassRef());
                    ElementDesc elementDesc = null;
                    XMLFieldAnnotation xmlFieldAnnotation = (XMLFieldAnnotation)property.getAnnotationByType(XMLFieldAnnotation.ANNOTATION_TYPE);
                    if (xmlFieldAnnotation != null) {
                        elementDesc = new ElementDesc();
                        elementDesc.setFieldName(property.getName());
                        if (xmlFieldAnnotation.getTypeNamespace() != null && xmlFieldAnnotation.getTypeName() != null) {
                            elementDesc.setXmlType(new QName(xmlFieldAnnotation.getTypeNamespace(), xmlFieldAnnotation.getTypeName()));
                        }
                        if (xmlFieldAnnotation.getNamespace() != null && xmlFieldAnnotation.getName() != null) {
                            elementDesc.setXmlName(new QName(xmlFieldAnnotation.getNamespace(), xmlFieldAnnotation.getName()));
                        }
                        else if (xmlFieldAnnotation.getNamespace() != null) {
                            elementDesc.setXmlName(new QName(xmlFieldAnnotation.getNamespace(), property.getName()));
                        }
                        else if (xmlFieldAnnotation.getName() != null) {
                            elementDesc.setXmlName(new QName(typeNS, xmlFieldAnnotation.getName()));
                        }
                        else {
                            elementDesc.setXmlName(new QName(typeNS, property.getName()));
                        }
                        Integer maxOccurs = xmlFieldAnnotation.getMaxOccurs();
                        if (maxOccurs != null) {
                            // Integer.MAX_VALUE in the annotation stands for an unbounded
                            // maxOccurs and is never used as a literal bound.
                            if (Integer.MAX_VALUE == maxOccurs) {
                                elementDesc.setMaxOccursUnbounded(true);
                            }
                            else {
                                elementDesc.setMaxOccurs(maxOccurs);
                            }
                        }
                        Integer minOccurs = xmlFieldAnnotation.getMinOccurs();
                        if (minOccurs != null) {
                            elementDesc.setMinOccurs(minOccurs);
                        }
                        Boolean nillable = xmlFieldAnnotation.getNillable();
                        if (nillable != null) {
                            elementDesc.setNillable(nillable);
                        }
                        typeDesc.addFieldDesc(elementDesc);
                        Integer nodeType = xmlFieldAnnotation.getNodeType();
                        // An attribute node type adds an AttributeDesc for the field next to the
                        // ElementDesc that was already added for it.
                        if (nodeType != null) {
                            if (nodeType.equals(XMLFieldAnnotation.NODE_TYPE_ATTRIBUTE)) {
                                AttributeDesc attributeDesc = new AttributeDesc();
                                attributeDesc.setFieldName(property.getName());
                                typeDesc.addFieldDesc(attributeDesc);
                            }
                        }
                    }
                    TypeDesc paramTypeDesc = registerType(typeMapping, versioningContext, propTWClassRef, property.isArrayProperty(), processedClasses, serviceClass, targetNS, typeNS);
                    // An explicit xmlType from the annotation overrides the nested type's
                    // registered XML type. Otherwise the element takes the nested type's XML type.
                    if (elementDesc != null && paramTypeDesc != null) {
                        if (elementDesc.getXmlType() != null) {
                            paramTypeDesc.setXmlType(elementDesc.getXmlType());
                        }
                        else {
                            elementDesc.setXmlType(paramTypeDesc.getXmlType());
                        }
                    }
                }
                return typeDesc;
            }
        }
        else {
            // For a class already in processedClasses, this returns whatever TypeDesc was
            // registered for it earlier. For a simple type that was never registered it can be
            // null.
            return TypeDesc.getTypeDescForClass(javaClass);
        }
        // This is reached only on a first visit to a non-array simple type. Callers then derive
        // the XSD type through getXSDType instead.
        return null;
    }

    private String resolveTypeNamespace(VersioningContext versioningContext, Reference<POType.TWClass> twClassRef, boolean isArrayOf,
                                        String targetNS, String defaultNS) throws AlraNoException {
        TWClass twClass = TWClassFactory.getInstance().findByPrimaryKey(versioningContext, twClassRef);
        String typeNS;
        // Simple types that are system types or used as arrays take the web service's targetNS;
        // every other type takes the namespace its XMLTypeDescriptor reports.
        if (twClass.isSimpleType() && (twClass.getIsSystem() || isArrayOf)) {
            typeNS = targetNS;
        }
        else {
            XMLTypeDescriptor typeDesc = new XMLTypeDescriptor(twClass);
            typeNS = typeDesc.getType().getNamespaceURI();
        }
        if (typeNS != null && targetNS.lastIndexOf("/") >= 0 && typeNS.equals(targetNS.substring(0, targetNS.lastIndexOf("/")))) {
            // a type namespace equal to the parent of targetNS is mapped to targetNS itself; a
            // targetNS without a slash has no parent
            typeNS = targetNS;
        }
        if (typeNS == null || defaultNS.lastIndexOf("/") >= 0 && typeNS.equals(defaultNS.substring(0, defaultNS.lastIndexOf("/")))) {
            // fall back to defaultNS for a missing namespace or the parent of defaultNS
            typeNS = defaultNS;
        }
        return typeNS;
    }

    /**
     * Convenience method for creating loadable class file names from Java class names
     *
     * @param className  name of the class which needs to be loaded preferably Java
     * @param isArrayOf  true, if the class represents an array
     * @return Name of the class so that it can be loaded using Class.forName
     */
    private String getLoadableClassName(String className, boolean isArrayOf) {
        if (isArrayOf) {
            return JavaUtils.getLoadableClassName(JavaUtils.getTextClassName(className) + "[]");
        }
        else {
            return JavaUtils.getLoadableClassName(JavaUtils.getTextClassName(className));
        }
    }


    public void generateWSDL(MessageContext msgContext) throws AxisFault {
        // WSDL generation uses the same setup as a normal invoke, so the generated WSDL shows the
        // namespace and type settings that requests are served with.
        invoke(msgContext);
    }

    /**
     * get the parameter description by matching name
     * @param operationDescription describes the operation
     * @param paramName name of the parameter
     * @return ParameterDesc
     */
    private ParameterDesc getParameterByName(OperationDesc operationDescription, String paramName) {
        List params = operationDescription.getParameters();
        for (int i = 0; i < params.size(); ++i) {
            ParameterDesc param = (ParameterDesc)params.get(i);
            if (param.getName().equals(paramName)) {
                return param;
            }
        }
        return null;
    }

    /**
     * A single instance serves both the request and the response chain of a service. Because
     * instId is an instance field, calls that overlap on the same service share it.
     */
    private static class InstrumentationLogger extends BasicHandler {

        private int instId = -1;

        private WebService webService;

        public InstrumentationLogger(WebService webService) {
            this.webService = webService;
        }

        public void invoke(MessageContext msgContext) throws AxisFault {
            // A missing response message means this is the request leg, so timing starts. When a
            // response is present, timing ends.
            if (msgContext.getResponseMessage() == null) {
                instId = ProcessServerInstrumentations.inboundWsCall.begin(webService);
            }
            else {
                ProcessServerInstrumentations.inboundWsCall.end(instId);
            }
        }

        /**
         * On a fault before any response exists, the measurement begun for the call is not ended
         * here.
         */
        public void onFault(MessageContext msgContext) {
            // only end the measurement here if a response message has already been set
            if (msgContext.getResponseMessage() != null) {
                ProcessServerInstrumentations.inboundWsCall.end(instId);
            }
        }
    }
}
