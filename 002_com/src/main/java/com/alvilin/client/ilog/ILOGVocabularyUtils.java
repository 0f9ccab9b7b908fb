package com.alvilin.client.ilog;

import com.ibm.rules.sdk.builder.BuilderException;
import com.ibm.rules.sdk.builder.ObjectModelBuilder;
import com.ibm.rules.sdk.builder.RuleLanguageService;
import com.ibm.rules.sdk.builder.XmlSchema;
import com.ibm.scaservice.generator.XSDDocumentGenerator;
import com.ibm.scaservice.generator.XSDGenerationDescriptor;
import com.ibm.scaservice.generator.XSDGeneratorContext;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.TWClassFactory;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.client.persistence.TWProcessLocalVariable;
import com.alvilin.client.persistence.TWProcessParameter;
import com.alvilin.client.persistence.TWProcessVariable;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.component.ilogrule.persistence.ILOGDecision;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.xml.XMLTypeDescriptor;
import com.alvilin.logger.WLELoggerConstants;

import ilog.rules.vocabulary.model.bom.IlrBOMVocabulary;
import ilog.rules.xml.IlrXmlError;
import ilog.rules.xml.IlrXmlErrorException;
import ilog.rules.xml.util.IlrXsdLocationResolver;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.namespace.QName;

import org.jdom.Document;
import org.jdom.output.XMLOutputter;
import org.xml.sax.InputSource;

/**
 * Helper class for generating vocabularies for ILOG AlraNo decisions.
 *
 */
public class ILOGVocabularyUtils {

    private static Logger logger = Logger.getLogger(WLELoggerConstants.ILOG_LOGGER, "WLEPIIMessages");

    private static final String CLASS_NAME = ILOGVocabularyUtils.class.getName();


    /**
     * Generates the vocabulary for a decision service using ILOG rule business
     * service implementation.
     *
     * @param service
     * @param brlService the ILOG rule business service reference
     *
     * @return IlrBOMVocabulary vocabulary instance
     *
     */
    public static IlrBOMVocabulary generateVocabularyForService(TWProcess service, RuleLanguageService brlService) throws AlraNoException {
        return generateVocabularyForService(service, brlService, null);
    }


    public static IlrBOMVocabulary generateVocabularyForService(TWProcess service, RuleLanguageService brlService, Map<String, QName> variableNameToQNameMap) throws AlraNoException {
        return generateVocabularyForService(service, brlService, variableNameToQNameMap, null);
    }

    /** As above, for the given locales; null stands for the locales of the service's decisions. */
    public static IlrBOMVocabulary generateVocabularyForService(TWProcess service, RuleLanguageService brlService, Map<String, QName> variableNameToQNameMap, Set<Locale> locales) throws AlraNoException {

        IlrBOMVocabulary vocabulary = null;

        final String METHOD_NAME = "generateVocabularyForService";

        if (logger.isLoggable(Level.FINE)) {
            logger.entering(CLASS_NAME, METHOD_NAME, "("+service+", "+brlService+", "+variableNameToQNameMap+")");
        }

        final ObjectModelBuilder builder = new ObjectModelBuilder();
        ArrayList<TWClass> allTwClasses = new ArrayList<TWClass>();

        HashMap<TWProcessLocalVariable, XSDGenerationDescriptor> genDescriptorMap = new HashMap<TWProcessLocalVariable, XSDGenerationDescriptor>();
        HashMap<TWProcessLocalVariable, TWClass> variableToClassMap = new HashMap<TWProcessLocalVariable, TWClass>();

        TWClassFactory.getInstance();
        TWProcessParameter pp = null;
        TWClass clazz = null;
        VersioningContext vc = service.getVersioningContext();
        final Set<Locale> vocabularyLocales;

        // Callers may pass null. A private map is then filled and thrown away, so the
        // variable-to-QName results are only visible when the caller supplies the map.
        variableNameToQNameMap = (variableNameToQNameMap != null) ? variableNameToQNameMap : new HashMap<String, QName>();

        // Get the locales for which the vocabulary will be generated
        vocabularyLocales = (locales != null) ? locales : getLocalesForService(service);

        // Bail out if no vocabulary should be generated
        if(vocabularyLocales.isEmpty())
        {
            if(logger.isLoggable(Level.FINE)) {
                logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "No locales specified for service (or decisions within), so no vocabulary generated");
            }
            return null;
        }

        String xsdStr = null;
        try {
            // Inputs, then outputs, then process variables are visited in that order. A variable
            // whose class cannot be found is skipped; getTWClass only logs the error.
            for (Object o: service.getAllInputParameters()) {
                pp = (TWProcessParameter)o;
                clazz = getTWClass(vc, pp.getClassRef());
                if(clazz != null) { // Then the class does actually exist
                    allTwClasses.add(clazz);
                    variableToClassMap.put(pp, clazz);
                    // Variables that share a name share one descriptor, so a parameter and a
                    // process variable with the same name produce a single schema element.
                    XSDGenerationDescriptor gd = getGenDescriptorForVariable(pp, clazz, genDescriptorMap);
                    // The descriptor is configured again for each variable that shares it, so the
                    // last variable visited decides its settings, such as the array flag.
                    configureGenDescriptor(gd, pp, service);
                }
            }

            for (Object o: service.getAllOutputParameters()) {
                pp = (TWProcessParameter)o;
                clazz = getTWClass(vc, pp.getClassRef());
                if(clazz != null) { // Then the class does actually exist
                    variableToClassMap.put(pp, clazz);
                    allTwClasses.add(clazz);
                    XSDGenerationDescriptor gd = getGenDescriptorForVariable(pp, clazz, genDescriptorMap);
                    configureGenDescriptor(gd, pp, service);
                }
            }

            for (TWProcessVariable pv: service.getProcessVariables()) {
                clazz = getTWClass(vc, pv.getClassId());
                if(clazz != null) { // Then the class does actually exist
                    variableToClassMap.put(pv, clazz);
                    allTwClasses.add(clazz);

                    XSDGenerationDescriptor gd = getGenDescriptorForVariable(pv, clazz, genDescriptorMap);
                    configureGenDescriptor(gd, pv, service);
                }
            }

            // Only classes that are values in variableToClassMap feed the generator. allTwClasses
            // is filled but not passed on.
            XSDDocumentGenerator xsdDocGenerator = new XSDDocumentGenerator(
                    new ArrayList<TWClass>(variableToClassMap.values()),
                    new ArrayList(genDescriptorMap.values()),
                    new ILOGXSDFileNameProvider());

            xsdDocGenerator.generate();

            XSDGeneratorContext xsdDocContext = xsdDocGenerator.getContext();

            if (logger.isLoggable(Level.FINE)) {
                logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "XSDs have been generated.");
            }

            final Map<String, String> filenameToSchemaStrMap = new HashMap<String, String>();
            String allXsdStr = "";
            XmlSchema xsd = null;
            Document rootDoc = null;
            // The root schema is the document of whichever descriptor the HashMap iterator yields
            // first. With no typed variables this is null, and no schema is added below.
            XSDGenerationDescriptor gd = genDescriptorMap.values().isEmpty() ? null : genDescriptorMap.values().iterator().next();
            rootDoc = (gd == null) ? null : xsdDocContext.getDocumentEntry(gd).schema.getDocument();


            // First pass: each non-empty document is serialised and stored by file name. The
            // resolver below looks schemas up through these names.
            for( Document doc : xsdDocContext.getNonEmptyDocuments() ) {
                xsdStr = (new XMLOutputter()).outputString( doc );
                allXsdStr = allXsdStr + xsdStr + "\n\n";

                String filename = xsdDocContext.getFileName( doc );
                filenameToSchemaStrMap.put( filename, xsdStr );
            }

            // Add the XSD wrappers to the generated schemas
            ILOGVocabXSDWrapperUtil.addXSDWrappers(filenameToSchemaStrMap);


            for( Document doc : xsdDocContext.getNonEmptyDocuments() ) {
                // Only the root schema is given to the builder. The other schemas are reached
                // through the location resolver as the root imports them.
                if (doc.equals(rootDoc)) {
                    String filename = xsdDocContext.getFileName( doc );

                    xsdStr = filenameToSchemaStrMap.get( filename );
                    if(xsdStr == null) {
                        if(logger.isLoggable(Level.SEVERE))
                            logger.logp(Level.SEVERE, CLASS_NAME, METHOD_NAME, "Schema: " + filename
                                + " has no contents, xsdStr is null");
                    }
                    xsd = new XmlSchema(createInputSource(filename, xsdStr));

                    xsd.setImportMode(false);
                    // Imports are served from the in-memory map rather than from disk. If a name
                    // is not found as-is, it is retried after path adjustment in
                    // getSchemaFullPath.
                    xsd.setLocationResolver(new IlrXsdLocationResolver() {
                        @Override
                        public InputSource resolveLocation(String sourceLoc, String docLoc) {
                            String schemaStr = filenameToSchemaStrMap.get(docLoc);
                            if (schemaStr == null) {
                                docLoc = getSchemaFullPath(sourceLoc, docLoc);
                                schemaStr = filenameToSchemaStrMap.get(docLoc);
                            }
                            if(schemaStr == null) {
                                if(logger.isLoggable(Level.SEVERE))
                                    logger.logp(Level.SEVERE, CLASS_NAME, "resolveLocation", "Schema: " + docLoc
                                        + " has no contents, schemaStr is null");
                            }
                            // If the schema is still unknown, schemaStr is null and
                            // createInputSource will fail when it converts it to bytes.
                            return createInputSource(docLoc, schemaStr);
                        }
                    });
                    builder.addXmlSchema(xsd);                    
                }
            }

            if(logger.isLoggable(Level.FINE))
                logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "Generated XSDs: " + allXsdStr);

            // One vocabulary is built and registered per locale. Only the last one created is
            // returned.
            for(Locale currentLocale : vocabularyLocales) {
                vocabulary = builder.createVocabulary(currentLocale);
                brlService.registerVocabulary(vocabulary);
            }
            if(logger.isLoggable(Level.FINE))
                logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "Vocabulary created for given locales");

            // Parameters registered earlier are cleared first, so calling this again does not pile
            // up stale parameters.
            brlService.removeParameters();

            for ( TWProcessLocalVariable var : genDescriptorMap.keySet() ) {
                gd = genDescriptorMap.get( var );
                XMLTypeDescriptor typeDescriptor = xsdDocContext.getTypeDescriptor(genDescriptorMap.get(var).getClassDef());
                // The QName pairs the descriptor's destination namespace with its global element
                // name, i.e. the name of the first variable that created the descriptor.
                variableNameToQNameMap.put(var.getName(), new QName(gd.getDestinationNS(), gd.getGlobalElementName()));
                String typeLocalPart = null;
                String typeNamespaceURI = null;
                // Array variables use the type of the array wrapper and its namespace from the
                // generator context, not the element type.
                if(genDescriptorMap.get(var).isGenerateArray()){
                    typeLocalPart = typeDescriptor.getArrayDescriptor().getType().getLocalPart();
                    typeNamespaceURI = xsdDocContext.getNSURIForArray(typeDescriptor.getArrayDescriptor());
                } else {
                    typeLocalPart = typeDescriptor.getType().getLocalPart();
                    typeNamespaceURI = typeDescriptor.getType().getNamespaceURI();
                }
                for(Locale currentLocale : vocabularyLocales) {
                    // Each parameter is added once for every locale, with the same type and names.
                    brlService.addParameter(builder.getParameterType(new QName(typeNamespaceURI, typeLocalPart)), gd.getGlobalElementName(), var.getName(), currentLocale);
                }
            }
            if(logger.isLoggable(Level.FINE))
                logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "Parameters registered");
        } catch (AlraNoException e) {
            if(logger.isLoggable(Level.SEVERE))
                logger.logp(Level.SEVERE, CLASS_NAME, METHOD_NAME, e.getMessage(), e);
            throw e;
        } catch (BuilderException e) {
            if(logger.isLoggable(Level.SEVERE)) {
                // The individual XML errors are logged only when the cause is an
                // IlrXmlErrorException. This runs only when SEVERE logging is on.
                if (e.getCause() instanceof IlrXmlErrorException) {
                    IlrXmlErrorException xmlError = (IlrXmlErrorException) e.getCause();
                    for(IlrXmlError error : xmlError.getErrors()) {
                        if (error.getException()!=null) {
                            logger.logp(Level.SEVERE, CLASS_NAME, METHOD_NAME, error.getException().getMessage(), error.getException());
                        }
                    }
                }
                logger.logp(Level.SEVERE, CLASS_NAME, METHOD_NAME, e.getMessage(), e);
            }
            // Builder failures and all other exceptions reach the caller as a AlraNoException,
            // with the original as the cause.
            throw new AlraNoException(e.getMessage(), e);
        } catch (Exception e) {
            if(logger.isLoggable(Level.SEVERE))
                logger.logp(Level.SEVERE, CLASS_NAME, METHOD_NAME, e.getMessage(), e);
            throw new AlraNoException(e.getMessage(), e);
        }

        if (logger.isLoggable(Level.FINE)) {
            logger.exiting(CLASS_NAME, METHOD_NAME, "Result = "+ vocabulary);
        }

        return vocabulary;
    }


    /**
     * Obtains the set of locales for which the vocabulary should be generated.
     * This set contains all locales specified by the ILOG Decisions within the process service.
     *
     * @param service The process service from which the ILOG Decisions are retrieved.
     * @return The set of locales required by the ILOG Decisions (empty if none are specified)
     */
    private static Set<Locale> getLocalesForService(TWProcess service) {
        Set<Locale> localeSet = new HashSet<Locale>();
        for (TWProcessItem processItem : service.getProcessItems()) {
            // Items are matched by component name. Decisions with a null locale add nothing, and
            // duplicate locales collapse in the set.
            if ("ILOGDecision".equals(processItem.getTWComponentName()))
            {
                // Get ILOGDecision and its locale
                ILOGDecision ilogDecision = (ILOGDecision)processItem.getTWComponentPO();
                Locale locale = ilogDecision.getLocale();

                if (locale != null)
                    localeSet.add(locale);
            }
        }

        return localeSet;
    }


    /**
     * Creates an input source for the given schema contents
     *
     * @param filename public and system id of the input source
     * @param xsdStr schema contents
     * @return input source for the document
     */
    private static InputSource createInputSource(String filename, String xsdStr) {
        try {
            // Bytes and the declared encoding must agree, so both are UTF-8. The file name becomes
            // the public and system id that later imports resolve against.
            ByteArrayInputStream bais = new ByteArrayInputStream(xsdStr.getBytes("UTF-8"));
            InputSource is = new InputSource(bais);
            is.setPublicId(filename);
            is.setSystemId(filename);
            is.setEncoding("UTF-8");

            return is;
        } catch (UnsupportedEncodingException ex) {
            if(logger.isLoggable(Level.SEVERE))
                logger.logp(Level.SEVERE, CLASS_NAME, "createInputSource", ex.getMessage(), ex);
            return null;
        }
    }


    /**
     * Configures the generation descriptor for the given variable and service
     * Several things must be configured in addition to what can be obtained by the constructor
     * @param gd Generation descriptor
     * @param var The local process variable maped to it
     * @param service The process within which the variable is found
     */
    private static void configureGenDescriptor(XSDGenerationDescriptor gd, TWProcessLocalVariable var,
                                               TWProcess service)
    {
        gd.setUsageUUID(service.getId().toString());
        gd.setGenerateArray(var.getIsArrayOf());
        gd.setGlobalElementName(var.getName());
        gd.setVersioningContextForElement(service.getVersioningContext());
    }


    /**
     * This retrieves the generation descriptor for the given variable from the map. Three different
     * cases are covered. If none are found, a new one is created and added to the map (for the same
     * variable). If no matching descriptor is found, but one for a different variable with the same
     * name exists, that one is used. If one is found that maps to the same variable, that one is
     * used. The generation descriptor is returned from the map.
     *
     * @param var The variable mapped to the descriptor
     * @param clazz The ClassDef mapped to the descriptor
     * @param map The HashMap mapping variables to their corresponding descriptors
     * @return The found (or newly generated if none were found) descriptor mapped to the given
     * variable from the hashmap
     */
    private static XSDGenerationDescriptor getGenDescriptorForVariable(TWProcessLocalVariable var,
                                                                       TWClass clazz,
                                                                       HashMap<TWProcessLocalVariable, XSDGenerationDescriptor> map)
    {
        XSDGenerationDescriptor gd = map.get(var);
        if (gd == null) {
            // No match by identity, so look for a variable with the same name. If several match,
            // the last one the iteration yields wins.
            for(TWProcessLocalVariable key : map.keySet()) {
                if (key.getName().equals(var.getName())) {
                    gd = map.get(key);
                }
            }
            if(gd == null) { // Then there's none with the same name and will create a new one
                gd = new XSDGenerationDescriptor(clazz);
                // Only a brand-new descriptor is stored, and it is keyed under the first variable
                // seen with that name.
                map.put(var, gd);
            }
        }

        return gd;
    }


    /**
     * This method retrieves all the TWClasses needed for the decision service and returns them in a list.
     *
     * @param service
     *
     * @return arraylist of TWClasses
     */
    public static ArrayList<TWClass> getAllClasses(TWProcess service) {
        final String METHOD_NAME = "getAllClasses";

        // Unlike generateVocabularyForService, classes that cannot be found are not filtered out.
        // The first lookup failure stops the scan and returns the partial list.
        ArrayList<TWClass> allTwClasses = new ArrayList<TWClass>();

        TWClassFactory factory = TWClassFactory.getInstance();
        TWProcessParameter pp = null;
        VersioningContext vc = service.getVersioningContext();
        try {
            for (Object o: service.getAllInputParameters()) {
                pp = (TWProcessParameter)o;

                allTwClasses.add(factory.findByPrimaryKey(vc, pp.getClassRef()));
            }

            for (Object o: service.getAllOutputParameters()) {
                pp = (TWProcessParameter)o;
                allTwClasses.add(factory.findByPrimaryKey(vc, pp.getClassRef()));
            }

            for (TWProcessVariable pv: service.getProcessVariables()) {
                allTwClasses.add(factory.findByPrimaryKey(vc, pv.getClassId()));
            }
        } catch (AlraNoException e) {
            if (logger.isLoggable(Level.SEVERE)) {
                logger.logp(Level.SEVERE, CLASS_NAME, METHOD_NAME, e.getMessage(), e);
            }
        }

        return allTwClasses;
    }


    /**
     * This method determines the full location of schema by adding the first segment
     * of the source document location to the target location.
     *
     * @param source  resolver's current source schema location
     * @param target  schema location to resolve to full path.
     *
     * @return The location of the schema.
     */
    private static String getSchemaFullPath(String source, String target) {

        String fullTargetPath = target;

        // A target starting with ".." loses its first three characters, e.g. "../types/a.xsd"
        // becomes "types/a.xsd".
        if(target != null && target.startsWith("..")) {
            fullTargetPath = target.substring(3);
        } else if(source != null && target != null) {
            String sourceSegments[] = source.split("/");
            String targetSegments[] = target.split("/");

            // A bare file name inherits the source's first path segment, e.g. source
            // "pkg/root.xsd" and target "b.xsd" give "pkg/b.xsd". Targets containing a "/" are
            // returned unchanged.
            if(targetSegments.length == 1) {
                fullTargetPath = sourceSegments[0] + "/" + target;
            }
        }

        return fullTargetPath;
    }


    /**
     * Retrieves the TWClass with the given versioning context and reference.
     *
     * @param vc the versioning context for which the class was looked up.
     * @param classRef the reference to the searched TWClass.
     * @return The TWClass for the given versioning context.
     **/
    private static TWClass getTWClass(VersioningContext vc, Reference<POType.TWClass> classRef) {
        final String METHOD_NAME = "getTWClass";
        TWClass result = null;

        // Any lookup failure is logged and null is returned, and callers treat null as "class does
        // not exist".
        try {
            result = TWClassFactory.getInstance().findByPrimaryKey(vc, classRef);
        } catch (Exception ex) {
            if(logger.isLoggable(Level.SEVERE)) {
                logger.logp(Level.SEVERE, CLASS_NAME, METHOD_NAME, ex.getMessage(), ex);
            }
        }

        return result;
    }
}
