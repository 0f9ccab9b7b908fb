package com.ibm.scaservice.generator;

import com.ibm.scaservice.generator.util.NCNameConverter;
import com.alvilin.bpd.model.impl.BPDParameterImpl;
import com.alvilin.bpd.model.impl.BPDPoolImpl;
import com.alvilin.bpd.model.runtime.BPDBusinessProcessDiagram;
import com.alvilin.client.persistence.Artifact;
import com.alvilin.client.persistence.ArtifactFactory;
import com.alvilin.client.persistence.BPDArtifactReference;
import com.alvilin.client.persistence.BPDTransferDataHelper;
import com.alvilin.client.persistence.BpdParameterPO;
import com.alvilin.client.persistence.ProcessArtifactReference;
import com.alvilin.client.persistence.Project;
import com.alvilin.client.persistence.ProjectDefaults;
import com.alvilin.client.persistence.ProjectDefaultsFactory;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessParameter;
import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.WSDLAnnotation;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.client.persistence.common.versioning.VersioningUtils;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.xml.XMLTypeDescriptor;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Namespace;

/**
 * Encapsulates the information used in constructing a WSDL for an AIS or BPD:
 * <ul>
 *   <li>The model element corresponding to the WSDL.</li>
 *   <li>The types of the input, output and fault parameters of the operation.</li>
 *   <li>The <code>definitions</code> root element of the WSDL document.</li>
 *   <li>The namespaces assigned to the imported schemas.</li>
 * </ul>
 * State information used by the XSD generation process is kept in {@link XSDGeneratorContext}.
 */
public class WSDLGeneratorContext extends AbstractGeneratorContext {
	static private final Logger logger =
		Logger.getLogger(WSDLGeneratorContext.class.getName());

	/** Maps a JDOM schema element to its namespace, prefixed "tns" or "tns0"... */
  private Map<Element, Namespace> importSchema2NS = null;
  /** Those schema's to be imported that are for unbound types. */
  private List<Element> unboundSchemas = null;
  /** Maps namespace URIs found in operations to namespaces created for this context. */
  private Map<String, Namespace> URI2NS = null;

  /** Only XSD methods on this object are used. */
	private XSDGeneratorContext xsdContext = null;

	/** Map of XMLTypeDescriptors describing process inputs. */
	private Map<String, XMLTypeDescriptor> inputs;
  /** Map of XMLTypeDescriptors describing process outputs. */
	private Map<String, XMLTypeDescriptor> outputs;
  private Map<String, XMLTypeDescriptor> faults;
  /** Information about the PO's parameters. */
  private List<BpdParameterPO> parameters;

  private AbstractLibraryPO po;
  private Namespace targetNS;
  private Element defintions;
  private String wsdlNCName = null;
  private String portTypeNCName = null;
  protected WSDLAnnotation wsdlAnnotation = null;

	
  /**
	 * Builds a context for the operation specified using the information provided.
   * @param vc {@link VersioningContext} to use.
	 * @param po The AIS or BPD instance to get information from.
   * @param xsdContext {@link XSDGeneratorContext} used to create the schemas.
	 * @param inputs Map of input argument name to class.
	 * @param outputs Map of output argument name to class.
   * @param faults Map of fault argument name to class.
   * @param renamedPOs POs whose file names have to be generated anew.
   * @param wsdlAnnotation optional overrides for the namespace and port type name.
	 */
	public WSDLGeneratorContext(VersioningContext vc,
                              AbstractLibraryPO po,
                              XSDGeneratorContext xsdContext,
                              Map<String, TWClass> inputs,
                              Map<String, TWClass> outputs,
                              Map<String, TWClass> faults,
                              Set<AbstractLibraryPO> renamedPOs,
                              WSDLAnnotation wsdlAnnotation) throws AlraNoException {
    // The super constructor must run first, and xsdContext must be set before convert, which asks
    // it for type descriptors.
    super(vc);
    this.po = po;
    this.xsdContext = xsdContext;
    // Determine the mapping from classes to XMLTypeDescriptor's.  This "converts" the Map's.
    this.inputs = convert(inputs);
    this.outputs = convert(outputs);
    this.faults = convert(faults);

    // Initialize namespace maps.
    importSchema2NS = new LinkedHashMap(inputs.size() + outputs.size());
    unboundSchemas = new ArrayList();
    URI2NS = new LinkedHashMap(inputs.size() + outputs.size());

    // Store renamed POs so that the resulting file name can be generated accordingly
    setRenamedPOs(renamedPOs);
    this.wsdlAnnotation = wsdlAnnotation;
    // Must come after the maps, xsdContext, po and wsdlAnnotation are set, since initialize fills
    // the maps and reads the annotation for the namespace and port type name.
    initialize();
  }

  public Map<String, XMLTypeDescriptor> getInputs() {
    return inputs;
  }

  public Map<String, XMLTypeDescriptor> getOutputs() {
    return outputs;
  }

  public Map<String, XMLTypeDescriptor> getFaults() {
    return faults;
  }

  /**
	 * Initializes this context for WSDL generation:
   * <ul>
   *   <li>Creates the definitions element, setting its target namespace to
   *       <code><em>projectNamespace</em>/AIS/<em>name</em></code> (or <code>/BPD/</code> for a BPD),
   *       unless the WSDL annotation specifies a namespace.</li>
   *   <li>Assigns a namespace to each schema of the parameter types: the target namespace
   *       prefix <code>tns</code> if the schema shares the target namespace URI, otherwise
   *       <code>tns<em>n</em></code>.</li>
   * </ul>
	 */
	protected void initialize()	throws AlraNoException {
		String projectName = getProjectName(po);
    // Determine namespace by looking in project defaults
    ProjectDefaults projectDefaults = ProjectDefaultsFactory.getInstance().find(baseVC);
    String projectSpecifiedNamespace = (projectDefaults != null) ? projectDefaults.getNamespace() : null;
    if ((projectSpecifiedNamespace == null) || projectSpecifiedNamespace.isEmpty())
			projectSpecifiedNamespace = "http://" + getProjectName(po);
    String classifier = isBPD() ? "BPD" : "AIS";
    String nsUrl = projectSpecifiedNamespace + "/" + classifier + "/" + getWSDLNCName();
    // A namespace from the annotation replaces the whole derived URL, not just the project part.
    if (wsdlAnnotation != null && wsdlAnnotation.getNamespace() != null)
        nsUrl = wsdlAnnotation.getNamespace();
    targetNS = Namespace.getNamespace("tns", nsUrl);
    defintions =
        createRootElement(projectName, targetNS, "definitions", GeneratorConstants.WSDL_SCHEMA_NAMESPACE, new String[][] { { "name", getPortTypeNCName() }});

    List<XMLTypeDescriptor> imports = new ArrayList(inputs.values());
    imports.addAll(outputs.values());
    imports.addAll(faults.values());  // may be empty
		// The loop index, not a counter of new namespaces, forms the prefix, so prefixes can skip
		// numbers, e.g. tns0 and tns2 when entry 1 shares a schema already seen.
		for (int i = 0; i < imports.size(); i++) {
      XMLTypeDescriptor descriptor = imports.get(i);
      String nsURI = xsdContext.getNamespaceURIForType(descriptor);
      Element schema = xsdContext.getSchema(descriptor);
      // Is there already an entry for this schema?
      Namespace ns = importSchema2NS.get(schema);
      // Each schema gets one namespace, assigned at its first occurrence, so later parameters of
      // the same type reuse its prefix.
      if(ns == null) {
        String prefix;
        // A schema whose URI equals the target namespace shares the "tns" prefix instead of
        // getting a second prefix bound to the same URI.
        if (getTargetNS().getURI().equals(nsURI))
          prefix = getTargetNS().getPrefix();  // reuse this
        else
          prefix = "tns" + i;
        // Create a new one.
        ns = Namespace.getNamespace(prefix, nsURI);
        importSchema2NS.put(schema, ns);

        // Remember schemas of types that are not bound to an element.
        if (XSDGeneratorContext.isUnboundType(descriptor.getTWClass()))
          unboundSchemas.add(schema);
      }
      // Make sure this also has the namespace URI.
      URI2NS.put(nsURI, ns);
		}
	}

  /**
	 * @param classes Map from argument name to TWClass.
   * @return Map from argument name to XMLTypeDescriptor
	 */
	private Map<String, XMLTypeDescriptor> convert(Map<String, TWClass> classes) {
		// LinkedHashMap keeps the argument order of the caller, which also fixes the order of
		// imports and prefixes.
		Map<String, XMLTypeDescriptor> types = new LinkedHashMap<String, XMLTypeDescriptor>(classes.size());
    for(String name : classes.keySet())
			types.put(name, xsdContext.getTypeDescriptor(classes.get(name)));
		return types;
	}

  /** @return a Map of the unique schema's for which xmlns='uri' declarations should be made for. */
  public Map<Element, Namespace> getImportSchemas() { return importSchema2NS; }

  public boolean isUnboundSchema(Element schema) {
    return unboundSchemas.contains(schema);
  }

  /** @return the JDOM <code>definitions</code> namespace for <em>targetNS</em> */
  public Namespace getTargetNS() { return targetNS; }

  /** @return the JDOM definition element in WSDL */
  public Element getDefinitions() { return defintions; }

  /**
   * @return the only WSDL document in this context
   */
  public Document getWSDLDocument() {
    // Assumes the first document of this context is the WSDL; fails if no document has been added
    // yet.
    return getDocuments().get(0);
  }

  public String getWSDLNCName() {
    // Computed once and cached, so later changes to the PO name are not picked up.
    if (wsdlNCName == null) {
        String baseName = po.getName();
        if (NCNameConverter.isValidNCName(baseName))
            wsdlNCName = baseName;
        else
            wsdlNCName = NCNameConverter.stringToNcname(baseName);
    }
    return wsdlNCName;
  }

  public String getPortTypeNCName() {
      if (portTypeNCName == null) {
          String baseName = po.getName();
          // The annotation's port type name overrides the PO name but still goes through NC name
          // conversion if invalid.
          if (wsdlAnnotation != null && wsdlAnnotation.getPortTypeName() != null)
              baseName = wsdlAnnotation.getPortTypeName();
          if (NCNameConverter.isValidNCName(baseName))
              portTypeNCName = baseName;
          else
              // PortType name is convenient to be readable
              portTypeNCName = NCNameConverter.stringToReadableNcname(baseName);
      }
      return portTypeNCName;
  }

  /**
   * @param type the type descriptor
   * @return the namespace URI for the specified type.
   */
  @Override
  public String getNamespaceURIForType(XMLTypeDescriptor type) throws AlraNoException {
    return xsdContext.getNamespaceURIForType(type);
  }

  /**
   *
   * @param nsURI a namespace URI
   * @return the namespace registered for the URI, a built-in namespace, or a new namespace without prefix
   */
  public Namespace getNamespaceByURI(String nsURI) {
    Namespace ns = URI2NS.get(nsURI);
    // Unregistered URIs fall back to the XML Schema or WSDL namespace, else to a new namespace
    // with no prefix.
    if (ns == null) {
      // If this is a built-in type, return appropriate namespace.
      if (GeneratorConstants.XML_SCHEMA_NAMESPACE.getURI().equals(nsURI))
        return GeneratorConstants.XML_SCHEMA_NAMESPACE;
      else if (GeneratorConstants.WSDL_SCHEMA_NAMESPACE.getURI().equals(nsURI))
        return GeneratorConstants.WSDL_SCHEMA_NAMESPACE;

      // It's a strange type that for which a XSD hasn't been generated.
      return Namespace.getNamespace(nsURI);
    }
    return ns;
  }

  /**
   * @param schema not used
   * @return the namespaces of all imported schemas
   */
  @Override
  public List<Namespace> getImportedSchemaNS(Element schema) {
    // A fresh list each call, so callers may change it without affecting this context.
    return new ArrayList(importSchema2NS.values());
  }

  /** @return the description of the AIS or BPD */
  public String getPODocumentation() {
      return po.getRichDescription();
  }

  /**
   * @param key the parameter name in the AIS.
   * @return the parameter POJO or <code>null</code> if not found
   */
  public TWProcessParameter getProcessParameter(String key, boolean isInput) throws AlraNoException {
    // Only valid when the PO is a TWProcess; any other PO makes the cast fail.
    List<TWProcessParameter> parameters = ((TWProcess)po).getProcessParameters();
    for (TWProcessParameter param : parameters) {
      // Input and output are matched separately, so a name used for both returns the one matching
      // isInput; the first match wins.
      if(param.isInputParameter() && isInput && param.getName().equals(key))
        return param;
  		if(param.isOutputParameter() && ! isInput && param.getName().equals(key))
        return param;
    }
    return null;
  }

  /**
   * @param key the parameter name in the AIS.
   * @return the parameter POJO or <code>null</code> if not found
   */
  public TWProcessParameter getFaultProcessParameter(String key) throws AlraNoException {
    List<TWProcessParameter> parameters = ((TWProcess)po).getProcessParameters();
    for (TWProcessParameter param : parameters) {
      if (param.isFaultParameter() && param.getName().equals(key))
        return param;
    }
    return null;
  }

  /**
   * @param key the parameter name in the BPD.
   * @return the parameter POJO or <code>null</code> if not found
   */
  public BpdParameterPO getBPDParameter(String key, boolean isInput) throws AlraNoException {
    // First access of the PO parameters, populate the parameter cache
    if (parameters == null) {
      // The cache is built once from every pool and holds both inputs and outputs; later changes
      // to the diagram are not seen.
      parameters = new ArrayList<BpdParameterPO>();
      BPDBusinessProcessDiagram diagramPO = ((BPDTransferDataHelper)po).getDiagram();
      List pools = diagramPO.getPools();

      for (int i = 0; i < pools.size(); i++) {
        BPDPoolImpl bpdPool = (BPDPoolImpl) pools.get(i);

        //Collect input parameters in the pool
        List inputParameters = bpdPool.getInputParameters();
        for (int j = 0; j < inputParameters.size(); j++) {
          BPDParameterImpl bpdParameter = (BPDParameterImpl) inputParameters.get(j);
          BpdParameterPO param = bpdParameter.getParameterPO();
          parameters.add(param);
        } 
        // Collect output parameters in the pool
        List outputParameters = bpdPool.getOutputParameters();
        for (int j = 0; j < outputParameters.size(); j++) {
          BPDParameterImpl bpdParameter = (BPDParameterImpl) outputParameters.get(j);
          BpdParameterPO param = bpdParameter.getParameterPO();
          parameters.add(param);
        }
      }
    }

    // Search the cached parameters
    for (BpdParameterPO param : parameters) {
      // Parameter types are compared by int value because they are boxed integers.
      if (param.getParameterType().intValue() == BpdParameterPO.TYPE_INPUT.intValue() && isInput && param.getName().equals(key))
        return param;
      if (param.getParameterType().intValue() == BpdParameterPO.TYPE_OUTPUT.intValue() && !isInput && param.getName().equals(key))
        return param;
    }
    return null;
  }

  /**
   * @param key the parameter name in the AIS or BPD.
   * @return the rich description of the parameter or <code>null</code> if not found
   */
  public String getParameterDocumentation(String key, boolean isInput) throws AlraNoException {
    // Returns null for a PO that is neither a TWProcess nor a BPDTransferDataHelper, or when no
    // parameter matches.
    if (po instanceof TWProcess) {
      TWProcessParameter param = getProcessParameter(key, isInput);
      if (param != null)
        return param.getRichDescription();
    }
    else if (po instanceof BPDTransferDataHelper) {
      BpdParameterPO param = getBPDParameter(key, isInput);
      if (param != null)
        return param.getRichDescription();
    }
    return null;
  }

  /**
   * Determines whether the parameter is multi-instance.
   * @param key the parameter name in the AIS or BPD.
   * @return <code>true</code> if the parameter is multi-instance (List); <code>false</code> if not
   */
  public boolean isListParameter(String key, boolean isInput) throws AlraNoException {
    if (po instanceof TWProcess) {
      TWProcessParameter param = getProcessParameter(key, isInput);
      if (param != null)
        return param.isList();
    }
    else if (po instanceof BPDTransferDataHelper) {
      BpdParameterPO param = getBPDParameter(key, isInput);
      if (param != null)
        return param.isList();
    }

    // A parameter that cannot be found is reported as not a list.
    return false;
  }

  /**
	 * @param nsURI the target namespace URI, or "input" for an input parameter; anything else selects an output parameter.
   * @param localPart parameter name to lookup.
   * @return the AIS or BPD itself, or the matching parameter.
	 *
	 * @throws AlraNoException
	 */
	@Override
	public AbstractPO getPO(String nsURI, String localPart)	throws AlraNoException {
    // NULL is always the target namespace and just return the AIS or BPD PO
    if (nsURI == null && localPart == null)
      return po;
    // All the variables in the targetNS shared the same PO
    if (getTargetNS().getURI().equals(nsURI))
      return po;

    // Otherwise look up the parameter in the process (AIS) or BPD
    if (po instanceof TWProcess)
      return getProcessParameter(localPart, nsURI.equals("input"));
    else
      return getBPDParameter(localPart, nsURI.equals("input"));    
  }

  /**
   * Returns the filename inside the project. 
   */
  @Override
  public String getFileName(AbstractLibraryPO po) {
    // Look up the cache first, return it if it exists
    String fileName = poId2filenameCache.get(po.getId());
    // Cached names are reused per PO id, so a PO keeps the same file name for the life of this
    // context.
    if (fileName != null)
      return fileName;

    // Renamed POs skip the existing artifact path so a new name is generated from the current PO.
    if (!renamedPoId.contains(po.getId())) {
      // Try and find the path of the existing artifact
      fileName = getArtifactPath(po);

      // Got it, cache it and return
      if (fileName != null) {
        poId2filenameCache.put(po.getId(), fileName);
        return fileName;
      }
    }

    // File does not exist, automatically generated.
    String newName = generateNewFileName(po, "wsdl");
    poId2filenameCache.put(po.getId(), newName);
    return newName;
  }

  @Override
  public AbstractLibraryPO getPO(Document document) { return po; }

  /**
   * Returns the WSDL artifact of the PO in the base VersioningContext, or in the PO's own if there is none.
   */
  @Override
  protected Artifact getMainArtifact(AbstractLibraryPO po) {
    VersioningContext vc = baseVC;
    // The PO's own versioning context is used only when no base context is set; with neither, null
    // is returned.
    if (vc == null)
      vc = po.getVersioningContext();

    if (vc != null) {
      // Process the case that the po is a TWProcess (AIS)
      if (po instanceof TWProcess) {
        TWProcess process = (TWProcess)po;
        List<ProcessArtifactReference> references = process.getArtifactReferences();
        for (ProcessArtifactReference processArtifactReference : references) {
          Reference<POType.Artifact> artRef = processArtifactReference.getArtifactRef();
          try {
            // A failed lookup is logged and the search goes on with the next reference.
            Artifact artifact = ArtifactFactory.getInstance().findByPrimaryKey(vc, artRef);
            String fileName = artifact.getFullPath();

            // Only an artifact whose path ends in ".wsdl" counts; the first such reference wins.
            if (fileName != null && fileName.endsWith(".wsdl")) {
              return artifact;
            }
          }
          catch (AlraNoException te) {
            logger.log(Level.SEVERE, "Cannot find artifact for AIS " + ID.toExternalString(po.getId()), te);
          }
        }
      }
      // Process the case when PO is a BPD
      else if (po instanceof BPDTransferDataHelper) {
        BPDTransferDataHelper bpd = (BPDTransferDataHelper)po;
        List<BPDArtifactReference> references = bpd.getArtifactReferences();
        for (BPDArtifactReference processArtifactReference : references) {
          Reference<POType.Artifact> artRef = processArtifactReference.getArtifactRef();
          try {
            Artifact artifact = ArtifactFactory.getInstance().findByPrimaryKey(vc, artRef);
            String fileName = artifact.getFullPath();

            if (fileName != null && fileName.endsWith(".wsdl")) {
              return artifact;
            }
          }
          catch (AlraNoException te) {
            logger.log(Level.SEVERE, "Cannot find artifact for BPD " + ID.toExternalString(po.getId()), te);
          }
        }
      }
    }
    return null;
  }

  /**
   * Determines if the PO interacting is AIS or BPD.
   * @throws AlraNoException
   */
  public boolean isBPD() throws AlraNoException {
    // getPO with two nulls always returns the PO of this context.
    return getPO(null, null) instanceof BPDTransferDataHelper;
  }

  /**
   * Return the default port type by the specified PO
   *
   * @param po PO to derive the default port type
   * @return default port type
   */
  public static String getDefaultPortTypeNCNameForPO(AbstractLibraryPO po) {
    String ptNCName = null;
    String baseName = po.getName();
    if (NCNameConverter.isValidNCName(baseName))
        ptNCName = baseName;
    else
        // PortType name is convenient to be readable
        ptNCName = NCNameConverter.stringToReadableNcname(baseName);
    return ptNCName;
  }

  /**
   * Return the default target namespace by the specified PO
   *
   * @param po PO to derive the default target namespace
   * @param versioningContext the context where the PO being generated
   * @return default target namespace
   */
  public static String getDefaultTargetNSForPO(AbstractLibraryPO po, VersioningContext versioningContext) {
    // Determine namespace by looking in project defaults
    ProjectDefaults projectDefaults = ProjectDefaultsFactory.getInstance().find(versioningContext);
    String projectSpecifiedNamespace = (projectDefaults != null) ? projectDefaults.getNamespace() : null;
    // Falls back to the project short name found through the versioning context, while initialize
    // uses getProjectName.
    if ((projectSpecifiedNamespace == null) || projectSpecifiedNamespace.isEmpty()) {
        // If there's no default namespace specified in the Project Defaults

        // Fetch the project of the versioning context
        Project project = VersioningUtils.getProject(versioningContext);

        // Get the project name
        String projectName = project.getShortName();
        projectSpecifiedNamespace = new StringBuffer("http://")
                                      .append(projectName)
                                      .toString();
    }

    // Any PO that is not a TWProcess is classed as BPD here, unlike isBPD, which checks for
    // BPDTransferDataHelper.
    String classifier = (po instanceof TWProcess) ? "AIS" : "BPD";
    return new StringBuffer(projectSpecifiedNamespace)
                                      .append("/")
                                      .append(classifier)
                                      .append("/")
                                      .append(getWSDLNCNameForPO(po))
                                      .toString();
  }

  /**
   * Return the default WSDL NC Name by the specified PO
   *
   * @param po PO to derive the default WSDL NC Name
   * @return default WSDL NC Name
   */
  public static String getWSDLNCNameForPO(AbstractLibraryPO po) {
    String baseName = po.getName();
    if (!NCNameConverter.isValidNCName(baseName))
        return NCNameConverter.stringToNcname(baseName);
    return baseName;
  }
}
