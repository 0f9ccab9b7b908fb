/*
 * Imports an XML Schema model, loaded by Xerces, into TWClass variable types: each global type or
 * element, and every type reached through their fields, ends up created, updated, excluded or
 * reused as provided. importSchema runs the phases in a fixed order. initSchema builds the prefix
 * context, the SCD path of each relevant component and the SchemaTypeSystem; processSchema walks
 * global types and then elements through processDecl, which recurses into fields; storeTWTypes
 * saves depth-first unless in preview mode; getResult packages the outcome. All phases share
 * twTypeMap, keyed by each type's SCD path, whose TWTypeEntry resolve and save states stop
 * recursion on cyclic types. typeMap, keyed by lower-cased class name, is what name-collision
 * checks consult, and warnings collects non-fatal problems for the result.
 */
package com.alvilin.core.xml.schema.imp;

import com.ibm.bpm.pal.util.Messages;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.collections.Pair;
import com.alvilin.client.RegistryConstants;
import com.alvilin.client.persistence.Project;
import com.alvilin.client.persistence.ProjectDefaults;
import com.alvilin.client.persistence.ProjectDefaultsFactory;
import com.alvilin.client.persistence.ProjectDependency;
import com.alvilin.client.persistence.ProjectDependencyFactory;
import com.alvilin.client.persistence.ProjectFactory;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.TWClassFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ReferenceResolver;
import com.alvilin.client.persistence.common.versioning.ReferenceHelper;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.Registry;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.xml.XMLFieldAnnotation;
import com.alvilin.core.xml.XMLFieldDescriptor;
import com.alvilin.core.xml.XMLTypeAnnotation;
import com.alvilin.core.xml.XMLTypeDescriptor;
import com.alvilin.core.xml.XMLTypeDescriptorContext;
import com.alvilin.core.xml.XMLTypeDescriptorContextLookup;
import com.alvilin.core.xml.schema.mapping.SchemaDecl;
import com.alvilin.core.xml.schema.mapping.SchemaField;
import com.alvilin.core.xml.schema.mapping.SchemaProperty;
import com.alvilin.core.xml.schema.mapping.SchemaType;
import com.alvilin.core.xml.schema.mapping.SchemaTypeSystem;
import com.alvilin.core.xml.schema.mapping.SchemaTypeSystemBuilder;
import com.alvilin.core.xml.schema.mapping.SchemaUtils;
import com.alvilin.core.xml.schema.mapping.SchemaWildcardProperty;
import com.alvilin.core.xml.schema.xs.XSAnnotationData;
import com.alvilin.core.xml.schema.xs.XSAnnotationParser;
import com.alvilin.core.xml.schema.xs.XSCRef;
import com.alvilin.core.xml.schema.xs.XSLoader;
import com.alvilin.core.xml.schema.xs.scd.SCD;
import com.alvilin.core.xml.schema.xs.scd.SCDBuilder;
import com.alvilin.core.xml.util.NamespaceContextImpl;
import com.alvilin.core.xml.util.XMLResourceResolver;
import com.alvilin.data.twclass.TWClassDefinitionData;
import com.alvilin.data.twclass.TWClassProperty;
import com.alvilin.data.twclass.ValidatorConfigData;
import com.alvilin.logger.WLELoggerConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.namespace.NamespaceContext;
import javax.xml.namespace.QName;
import javax.xml.rpc.encoding.XMLType;

import org.apache.xerces.impl.dv.xs.XSSimpleTypeDecl;
import org.apache.xerces.impl.xs.XSAttributeDecl;
import org.apache.xerces.impl.xs.XSElementDecl;
import org.apache.xerces.xni.parser.XMLInputSource;
import org.apache.xerces.xs.StringList;
import org.apache.xerces.xs.XSAttributeDeclaration;
import org.apache.xerces.xs.XSAttributeUse;
import org.apache.xerces.xs.XSComplexTypeDefinition;
import org.apache.xerces.xs.XSConstants;
import org.apache.xerces.xs.XSElementDeclaration;
import org.apache.xerces.xs.XSModel;
import org.apache.xerces.xs.XSNamespaceItem;
import org.apache.xerces.xs.XSNamespaceItemList;
import org.apache.xerces.xs.XSObject;
import org.apache.xerces.xs.XSObjectList;
import org.apache.xerces.xs.XSSimpleTypeDefinition;
import org.apache.xerces.xs.XSTypeDefinition;
import org.apache.xerces.xs.XSWildcard;
import org.w3c.dom.Attr;

public class XSImporter
{
  /**
   * Logger bound to a message bundle, so keys such as the one logged for each warning in
   * importXSDFile are looked up there rather than printed raw.
   */
  private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages"); //$NON-NLS-1$
  private static final String CLASS_NAME = XSImporter.class.getName();


  /**
   * isSOAPArray and getSOAPArrayItemType compare a type's root base type against this name to
   * recognise SOAP-encoded arrays.
   */
  private static final QName SOAP_ENC_ARRAY = new QName("http://schemas.xmlsoap.org/soap/encoding/", "Array"); //$NON-NLS-1$ //$NON-NLS-2$
  /**
   * getSOAPArrayItemType looks for an attribute use with this name on the array type; the WSDL
   * arrayType attribute inside that use's annotations then gives the item type.
   */
  private static final QName SOAP_ENC_ARRAY_TYPE = new QName("http://schemas.xmlsoap.org/soap/encoding/", "arrayType"); //$NON-NLS-1$ //$NON-NLS-2$
  private static final QName WSDL_ARRAY_TYPE = new QName("http://schemas.xmlsoap.org/wsdl/", "arrayType"); //$NON-NLS-1$ //$NON-NLS-2$

  /**
   * Values for the local arrayTypeVariety in processProperty, where -1 means the property is not
   * wrapped as an array.
   */
  private static final int ARRAY_TYPE_VARIETY_WRAPPER = 1;
  private static final int ARRAY_TYPE_VARIETY_SOAP_ARRAY = 2;

  /**
   * CREATE builds a new class, UPDATE rewrites a class found through the descriptor context,
   * EXCLUDE keeps the entry out of saving, and PROVIDED reuses a built-in or dependency class
   * untouched. storeTWType skips both EXCLUDE and PROVIDED, and getTypeImportResult maps each
   * value one to one onto XSTypeImportResult.Resolution.
   */
  private enum Resolution
  {
    CREATE,
    UPDATE,
    EXCLUDE,
    PROVIDED
  }

  /**
   * Separate values are kept for resolving and saving. PENDING marks an entry still being worked
   * on further up the call stack, which is how a type that refers back to itself stops the
   * recursion instead of looping.
   */
  private enum ProcessingState
  {
    UNCOMPLETED,

    PENDING,

    COMPLETED
  }

  /**
   * Restricts the SCD map built in initSchema to attribute declarations, element declarations,
   * type definitions and wildcards. For any other component getPath falls back to toString, and
   * resolveTWType gets no path for it.
   */
  private static class SCDFilter
    implements SCDBuilder.PathFilter
  {
    @Override
    public boolean accept(SCDBuilder.PathContext pathCtx, XSObject comp)
    {
      switch (comp.getType())
      {
        case XSConstants.ATTRIBUTE_DECLARATION:
        case XSConstants.ELEMENT_DECLARATION:
        case XSConstants.TYPE_DEFINITION:
        case XSConstants.WILDCARD:
          return true;
      }
      return false;
    }
  }

  private XSImportSpec importSpec;
  private String author;
  private XSModel xsModel;
  private XSAnnotationParser annotationParser;
  private SchemaTypeSystem schemaTypeSystem;
  /**
   * Filled once in the constructor from the import spec, split on isElement and keyed by the XML
   * Schema name, so an element and a type with the same QName can carry different specs.
   */
  private Map<QName, XSTypeImportSpec> elementImportSpecs;
  private Map<QName, XSTypeImportSpec> typeImportSpecs;
  /**
   * Keyed by the lower-cased TWClass name, so isCollidingTWClassName treats names that differ only
   * in case as taken. createTWType adds to it, and a repeated-import context seeds it in the
   * constructor.
   */
  private Map<String, SchemaDecl> typeMap;
  /**
   * The single registry of type entries, keyed by the SCD path of a global type or, for a local
   * type, of the declaring component. processSchema, storeTWTypes and getResult all iterate its
   * values, and a repeated-import context seeds it.
   */
  private Map<String, TWTypeEntry> twTypeMap;
  /**
   * Written only when XSCRef is enabled. Each declaration's SCD path maps to its class, so an
   * element and the named type it uses both point at one class.
   */
  private Map<String, TWClass> xscRefTypeMap;
  private List<XSImportWarning> warnings;
  private XMLTypeDescriptorContext context;
  private NamespaceContextImpl nsCtx;
  private SCDBuilder xscdBuilder;
  /**
   * Filled instead of saving when the spec asks for delayed saving; a contains check keeps each
   * class in it once.
   */
  private List<TWClass> twClassesToBeSaved;
  /**
   * Taken from the project defaults. Combined with delayed saving it switches on deriveValues,
   * which leaves out annotation values that can be derived.
   */
  private boolean isIIDOptimized = false;

  private String projectSpecifiedNamespace;

  /**
   * Maps the SCD path of each array-wrapper type to the classes whose properties use it; getResult
   * passes it on as is.
   */
  private Map<String, List<TWClass>> mapOfArrayWrapperTypes;
  private VersioningContext versioningContext;

  /**
   * Links one class property to the entry for its type. storeTWType follows this link to save the
   * property's type first and then set the property's class reference.
   */
  private static class TWTypePropertyEntry
  {
    private TWClassProperty twClassProperty;
    private TWTypeEntry twTypeEntry;
    private String xscRef;


    public TWTypePropertyEntry()
    {
    }


    public TWTypeEntry getTWTypeEntry()
    {
      return twTypeEntry;
    }


    public void setTWTypeEntry(TWTypeEntry twTypeEntry)
    {
      this.twTypeEntry = twTypeEntry;
    }


    public TWClassProperty getTWClassProperty()
    {
      return twClassProperty;
    }


    public void setTWClassProperty(TWClassProperty twClassProperty)
    {
      this.twClassProperty = twClassProperty;
    }


    public String getXSCRef()
    {
      return xscRef;
    }


    public void setXSCRef(String xscRef)
    {
      this.xscRef = xscRef;
    }


    @Override
    public String toString()
    {
      StringBuffer b = new StringBuffer(500);

      b.append(this.getClass().getSimpleName());
      b.append("["); //$NON-NLS-1$

      // twClassProperty must be set before this is called, since its name is read without a null
      // check.
      b.append(twClassProperty.getName()).append(", "); //$NON-NLS-1$
      b.append(xscRef).append(", "); //$NON-NLS-1$

      b.append("]"); //$NON-NLS-1$

      return b.toString();
    }
  }

  /**
   * An entry to record a AlraNo type resolution.
   */
  private static class TWTypeEntry
  {
    private static final String CLASS_NAME = TWTypeEntry.class.getName();
    private static Logger logger = Logger.getLogger(CLASS_NAME);

    /**
     * Stays null for a CREATE entry until createTWType attaches a new class; getTWClassDef and
     * storeTWType require it to be set.
     */
    private TWClass twClass;

    /**
     * Keyed by the TWClassProperty object. storeTWType deletes any property of a complex class
     * that has no entry here, so every property the import keeps must be registered through
     * addTWTypePropertyEntry.
     */
    private Map<TWClassProperty, TWTypePropertyEntry> twTypePropertyEntries;

    /**
     * New entries default to CREATE; resolveTWType changes this when a matching class is found.
     */
    private Resolution resolution = Resolution.CREATE;

    private ProcessingState resolveState = ProcessingState.UNCOMPLETED;

    /**
     * Moves UNCOMPLETED to PENDING to COMPLETED through storeTWType and saveTWType; a PENDING
     * entry met again is saved without its property list.
     */
    private ProcessingState saveState = ProcessingState.UNCOMPLETED;
    private QName xsType;
    private boolean isElement;



    /**
     * A qualified XML schema component definition (XSCD).
     */
    private String xscRef;


    public TWTypeEntry()
    {
      twTypePropertyEntries = new HashMap<TWClassProperty, TWTypePropertyEntry>();
    }


    public Resolution getResolution()
    {
      return resolution;
    }


    public void setResolution(Resolution resolution)
    {
      this.resolution = resolution;
    }


    public TWClass getTWClass()
    {
      return twClass;
    }


    public void setTWClass(TWClass twClass)
    {
      this.twClass = twClass;
    }


    /**
     * Valid only once a class is attached; for a fresh CREATE entry that happens in createTWType.
     */
    public TWClassDefinitionData getTWClassDef()
    {
      return twClass.getDefinition();
    }


    public void addTWTypePropertyEntry(TWTypePropertyEntry entry)
    {
      twTypePropertyEntries.put(entry.getTWClassProperty(), entry);
    }


    public TWTypePropertyEntry getTWTypePropertyEntry(TWClassProperty property)
    {
      return twTypePropertyEntries.get(property);
    }


    /**
     * Only UNCOMPLETED needs work. A PENDING entry is already being built higher in the stack, so
     * processDecl hands back the partly built entry, which ends the recursion for self-referencing
     * types.
     */
    public boolean isResolvingRequired()
    {
      final String METHOD_NAME = "isResolvingRequired()"; //$NON-NLS-1$
      if (logger.isLoggable(Level.FINE))
        logger.entering(CLASS_NAME, "isResolvingRequired()"); //$NON-NLS-1$

      if (resolveState != ProcessingState.COMPLETED && resolveState != ProcessingState.PENDING)
      {
        if (logger.isLoggable(Level.FINE))
        {
          logger.log(Level.FINE, "returning true"); //$NON-NLS-1$
          logger.exiting(CLASS_NAME, "isResolvingRequired()"); //$NON-NLS-1$
        }
        return true;
      }

      if (logger.isLoggable(Level.FINE))
      {
        logger.log(Level.FINE, "returning false"); //$NON-NLS-1$
        logger.exiting(CLASS_NAME, "isResolvingRequired()"); //$NON-NLS-1$
      }
      return false;
    }


    public ProcessingState getResolveState()
    {
      final String METHOD_NAME = "getResolveState()"; //$NON-NLS-1$
      if (logger.isLoggable(Level.FINE))
        logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "resolveState = " + resolveState); //$NON-NLS-1$
      return resolveState;
    }


    public void setResolveState(ProcessingState resolveState)
    {
      final String METHOD_NAME = "setResolveState(ProcessingState)"; //$NON-NLS-1$
      if (logger.isLoggable(Level.FINE))
        logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "resolveState = " + resolveState); //$NON-NLS-1$
      this.resolveState = resolveState;
    }


    public ProcessingState getSaveState()
    {
      final String METHOD_NAME = "getSaveState()"; //$NON-NLS-1$
      if (logger.isLoggable(Level.FINE))
        logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "saveState = " + saveState); //$NON-NLS-1$
      return saveState;
    }


    public void setSaveState(ProcessingState saveState)
    {
      final String METHOD_NAME = "setSaveState(ProcessingState)"; //$NON-NLS-1$
      if (logger.isLoggable(Level.FINE))
        logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "saveState = " + saveState); //$NON-NLS-1$
      this.saveState = saveState;
    }


    public QName getXSType()
    {
      return xsType;
    }


    public void setXSType(QName xsType)
    {
      this.xsType = xsType;
    }


    public String getXSCRef()
    {
      return xscRef;
    }


    public void setXSCRef(String xscRef)
    {
      this.xscRef = xscRef;
    }


    public boolean isElement()
    {
      return isElement;
    }


    public void setElement(boolean isElement)
    {
      this.isElement = isElement;
    }


    @Override
    public String toString()
    {
      StringBuffer b = new StringBuffer(500);

      b.append(this.getClass().getSimpleName());
      b.append("["); //$NON-NLS-1$

      b.append(twClass != null ? twClass.getName() : "no class").append(", ");
      // Prints the number of property entries rather than the entries themselves, keeping the line
      // short.
      b.append(twTypePropertyEntries.size()).append(", "); //$NON-NLS-1$
      b.append(xscRef).append(", "); //$NON-NLS-1$

      b.append(resolution).append(", "); //$NON-NLS-1$

      b.append("resolveState=").append(resolveState).append(", "); //$NON-NLS-1$
      b.append("saveState=").append(saveState).append(", "); //$NON-NLS-1$

      b.append("]"); //$NON-NLS-1$

      return b.toString();
    }
  }


  /**
   * Carries state from one import into the next: the type entries, the name-to-declaration map,
   * the descriptor context and any complex type renames. The constructor copies both maps into the
   * new importer, initSchema reuses the context, and getResult returns a fresh copy whenever the
   * spec supplied one.
   */
  public static class ContextForRepeatedImports
  {
    Map<String, TWTypeEntry> twTypeMap;
    private Map<String, SchemaDecl> typeMap;
    XMLTypeDescriptorContext context = null;

    // map of new name to original name of renamed complex types
    Map<QName, QName> renamedComplexTypes = null;

    /**
     * The map is stored reversed, as new name to original name, so lookups made with the name
     * found in the current schema return the name known from earlier imports; it is created on
     * first use.
     */
    public void addComplexTypeRename(QName originalName, QName newName)
    {
      if (renamedComplexTypes == null)
        renamedComplexTypes = new HashMap<QName, QName>();

      renamedComplexTypes.put(newName, originalName);
    }
    
    /**
     * Takes the name as it appears now and returns the original when it was renamed. For example,
     * after addComplexTypeRename(A, B), a call with B returns A, and a call with A returns A
     * unchanged.
     */
    public QName getOriginalNameForComplexType(QName originalName)
    {
      QName result = originalName;
      if (renamedComplexTypes != null && renamedComplexTypes.containsKey(originalName))
        result = renamedComplexTypes.get(originalName);

      return result;
    }
  }


  /**
   * Same as the three-argument constructor with no author; initSchema then looks up the descriptor
   * context.
   */
  public XSImporter(XSModel xsModel, XSImportSpec importSpec)
  {
    this(xsModel, importSpec, null);
  }


  /**
   * A context passed here is kept, and initSchema then skips both the repeated-import context and
   * the lookup.
   */
  public XSImporter(XSModel xsModel, XSImportSpec importSpec, String author, XMLTypeDescriptorContext typeContext)
  {
    this(xsModel, importSpec, author);
    this.context = typeContext;
  }


  /**
   * @param xsModel
   * @param importSpec
   *          The import specification. This can be null.
   * @param author
   *          The name of the user performing the import. This can be null.
   */
  public XSImporter(XSModel xsModel, XSImportSpec importSpec, String author)
  {
    // A null spec is replaced with a default one, so later code can use importSpec without null
    // checks. The loop below reads the parameter, so in that case no type specs are registered.
    this.xsModel = xsModel;
    this.importSpec = importSpec != null ? importSpec : new XSImportSpec();
    this.author = author;

    elementImportSpecs = new HashMap<QName, XSTypeImportSpec>();
    typeImportSpecs = new HashMap<QName, XSTypeImportSpec>();
    typeMap = new HashMap<String, SchemaDecl>();
    twTypeMap = new HashMap<String, TWTypeEntry>();
    xscRefTypeMap = new HashMap<String, TWClass>();
    warnings = new ArrayList<XSImportWarning>();
    twClassesToBeSaved = new ArrayList<TWClass>();

    if (importSpec != null && importSpec.getTypeImportSpecs() != null)
    {
      for (XSTypeImportSpec typeImportSpec : importSpec.getTypeImportSpecs())
      {
        if (typeImportSpec.isElement())
          elementImportSpecs.put(typeImportSpec.getXSTypeName(), typeImportSpec);
        else
          typeImportSpecs.put(typeImportSpec.getXSTypeName(), typeImportSpec);
      }
    }

    // Both maps of the supplied context must be non-null, because HashMap.putAll throws on null.
    // getDefaultContextForRepeatedImports meets this with empty maps.
    if (this.importSpec.getContextForRepeatedImports() != null)
    {
      twTypeMap.putAll(this.importSpec.getContextForRepeatedImports().twTypeMap);
      typeMap.putAll(this.importSpec.getContextForRepeatedImports().typeMap);
    }

    // Project defaults supply the namespace that updateTypeAnnotation may leave out, and the IID
    // flag that deriveValues reads; without defaults both keep their initial values.
    ProjectDefaults projectDefaults =
            ProjectDefaultsFactory.getInstance().find(this.importSpec.getImportContext());

    if (projectDefaults != null)
    {
      projectSpecifiedNamespace = projectDefaults.getNamespace();
      isIIDOptimized = projectDefaults.getIsIidOptimized();
    }

    annotationParser = new XSAnnotationParser();
    
    mapOfArrayWrapperTypes = new HashMap<String, List<TWClass>>();
  }


  /**
   * The phases must run in this order: initSchema sets the context, prefix map, SCD paths and type
   * system that processSchema reads, and storeTWTypes saves only what processSchema registered.
   * The versioning context is kept for isReferencedTWType.
   */
  public XSImportResult importSchema(VersioningContext versioningContext) throws AlraNoException
  {
    final String METHOD_NAME = "importSchema(VersioningContext)"; //$NON-NLS-1$
    if (logger.isLoggable(Level.FINE))
      logger.entering(CLASS_NAME, "importSchema(VersioningContext)", versioningContext); //$NON-NLS-1$

    this.versioningContext = versioningContext;
    initSchema(versioningContext);
    processSchema();
    // In preview mode nothing is saved, but the result is still built from the resolved entries,
    // so callers can see what would be created or updated.
    if (!importSpec.isPreviewMode())
    {
      storeTWTypes();
    }
    XSImportResult importResult = getResult();

    if (logger.isLoggable(Level.FINE))
    {
      logger.log(Level.FINE, "importResult = " + importResult); //$NON-NLS-1$
      logger.exiting(CLASS_NAME, "importSchema(VersioningContext)"); //$NON-NLS-1$
    }

    return importResult;
  }


  /**
   * A convenience method for importing XSD files directly.
   * 
   * @param toImport
   * @param importAuthor
   * @param context
   * @return Import result.
   * @throws AlraNoException
   */
  public static XSImportResult importXSDFile(File toImport, String importAuthor, VersioningContext context)
          throws AlraNoException
  {
    // Builds the model from a single file and imports it with XSCRef turned on and the versioning
    // context used as the import context.
    final String METHOD_NAME = "importXSDFile(File, String, VersioningContext)"; //$NON-NLS-1$
    if (logger.isLoggable(Level.FINE))
      logger.entering(CLASS_NAME, "importXSDFile(File, String, VersioningContext)", new Object[] { toImport, importAuthor,
        context }); //$NON-NLS-1$

    List<XMLInputSource> schemaSources = CollectionsFactory.newArrayList();
    // The same URI is used as the system id, so relative schema locations in includes and imports
    // resolve against the file.
    XMLInputSource source = new XMLInputSource(null, toImport.toURI().toString(), null);
    source.setSystemId(toImport.toURI().toString());
    schemaSources.add(source);

    // The resolver is anchored at the file URI so referenced schemas are found next to it.
    XMLResourceResolver resolver = new XMLResourceResolver(toImport.toURI(), null, null);
    XSLoader xsLoader = new XSLoader();
    xsLoader.setEntityResolver(resolver);
    XSModel xsModel = xsLoader.load(schemaSources);
    XSImportSpec spec = new XSImportSpec();
    // Turning XSCRef on makes the result carry namespace bindings, the SCD-to-class map and an SCD
    // on each type result.
    spec.setXSCRefEnabled(true);
    spec.setImportContext(context);

    XSImporter importer = new XSImporter(xsModel, spec, importAuthor);
    XSImportResult result = importer.importSchema(context);

    // Warnings are only logged, never thrown; the caller still receives them in the result.
    for (XSImportWarning warning : result.getWarnings())
    {
      logger.log(Level.WARNING, "PROCESS_SERVER_SRC_CLNT_XSIMPORTFESULT_WARNING", new Object[] { warning.getMessage(),
        warning.getLocation() }); //$NON-NLS-1$
    }

    if (logger.isLoggable(Level.FINE))
    {
      logger.log(Level.FINE, "result = " + result); //$NON-NLS-1$
      logger.exiting(CLASS_NAME, "importXSDFile(File, String, VersioningContext)"); //$NON-NLS-1$
    }

    return result;
  }


  /**
   * A convenience method for getting plain vanilla context for repeated imports.
   * 
   * @return The context.
   */
  public static ContextForRepeatedImports getDefaultContextForRepeatedImports()
  {
    final String METHOD_NAME = "getDefaultContextForRepeatedImports()"; //$NON-NLS-1$
    if (logger.isLoggable(Level.FINE))
      logger.entering(CLASS_NAME, "getDefaultContextForRepeatedImports()"); //$NON-NLS-1$

    // Passing this context in an import spec makes the constructor copy nothing and makes
    // getResult return a fresh context filled with that import's state, which is how the first of
    // a series of imports starts.
    XSImporter.ContextForRepeatedImports result = new XSImporter.ContextForRepeatedImports();
    result.twTypeMap = Collections.emptyMap();
    result.typeMap = Collections.emptyMap();

    if (logger.isLoggable(Level.FINE))
    {
      logger.log(Level.FINE, "result = " + result); //$NON-NLS-1$
      logger.exiting(CLASS_NAME, "getDefaultContextForRepeatedImports()"); //$NON-NLS-1$
    }

    return result;
  }


  /**
   * Loads and builds the schema type system.
   */
  protected void initSchema(VersioningContext versioningContext) throws AlraNoException
  {
    final String METHOD_NAME = "initSchema(VersioningContext)"; //$NON-NLS-1$
    if (logger.isLoggable(Level.FINE))
      logger.entering(CLASS_NAME, "initSchema(VersioningContext)", versioningContext); //$NON-NLS-1$

    // A context set through the four-argument constructor wins. Otherwise one kept from a previous
    // import is reused, so type descriptors stay consistent across a series of imports, and only
    // failing that is it looked up for the versioning context.
    if (context == null)
    {
      // use the context from a previous import if there is one, else look it up
      if (importSpec.getContextForRepeatedImports() != null && importSpec.getContextForRepeatedImports().context != null)
      {
        context = importSpec.getContextForRepeatedImports().context;
      }
      else
      {
        context =
                XMLTypeDescriptorContextLookup.getInstance()
                        .lookup(versioningContext);
      }
    }

    // create prefix-to-namespace map
    nsCtx = new NamespaceContextImpl(null);

    // set empty mapping
    nsCtx.bind("", ""); //$NON-NLS-1$ //$NON-NLS-2$

    // set mappings from import spec

    Map<String, String> namespaceBindings = importSpec.getNamespaceContext();
    // Prefixes from the spec are bound before the schema's own namespaces, so the loop below gives
    // a generated prefix only to namespaces that still have none.
    if (namespaceBindings != null)
    {
      for (String prefix : namespaceBindings.keySet())
      {
        nsCtx.bind(prefix, namespaceBindings.get(prefix));
      }
    }

    // set mappings from XML Schema
    XSNamespaceItemList xsNamespaceItems = xsModel.getNamespaceItems();
    // Each target namespace of the model needs a prefix because SCD paths are written with
    // prefixes; a null namespace, meaning no target namespace, is skipped.
    for (int i = 0; i < xsNamespaceItems.getLength(); i++)
    {
      XSNamespaceItem xsNamespaceItem = xsNamespaceItems.item(i);
      String namespaceURI = xsNamespaceItem.getSchemaNamespace();
      if (namespaceURI != null && nsCtx.getPrefix(namespaceURI) == null)
      {
        String prefix = nsCtx.generatePrefix();
        nsCtx.bind(prefix, namespaceURI);
      }
    }

    // generate paths for components that will be imported
    xscdBuilder = new SCDBuilder(nsCtx, new SCDFilter());
    // Computes the SCD path of every component the filter accepts. resolveTWType keys entries by
    // these paths, processDecl asserts a path exists when XSCRef is on, and getPath and
    // registerArrayWrapperType read the same map.
    xscdBuilder.buildSCDMap(xsModel);

    // build schema type system
    SchemaTypeSystemBuilder builder = new SchemaTypeSystemBuilder(xsModel);
    // The SchemaTypeSystem wraps the Xerces model as SchemaType and SchemaField objects, which
    // processSchema walks.
    schemaTypeSystem = builder.buildTypeSystem();

    if (logger.isLoggable(Level.FINE))
      logger.exiting(CLASS_NAME, "initSchema(VersioningContext)"); //$NON-NLS-1$
  }


  /**
   * Gets the result of the import.
   * 
   * @return This returns the result.
   */
  private XSImportResult getResult()
  {
    final String METHOD_NAME = "getResult()"; //$NON-NLS-1$
    if (logger.isLoggable(Level.FINE))
      logger.entering(CLASS_NAME, "getResult()"); //$NON-NLS-1$

    XSImportResult importResult = new XSImportResult();
    // One type result per registered entry, in the map's iteration order, which is not the schema
    // order.
    List<XSTypeImportResult> typeImportResults = new ArrayList<XSTypeImportResult>(twTypeMap.size());
    for (String xscRef : twTypeMap.keySet())
    {
      TWTypeEntry entry = twTypeMap.get(xscRef);
      XSTypeImportResult typeImportResult = getTypeImportResult(entry);

      typeImportResults.add(typeImportResult);
    }

    importResult.setTypeImportResults(typeImportResults);

    List<XSImportWarning> importWarnings = new ArrayList<XSImportWarning>(warnings);
    importResult.setWarnings(importWarnings);

    // The namespace bindings returned are those used to write the SCD paths, so callers can
    // resolve the paths in the SCD map and in each type result.
    if (importSpec.isXSCRefEnabled())
    {
      Map<String, String> namespaceBindings = new HashMap<String, String>();
      for (String nsPrefix : nsCtx.getBoundPrefixes())
      {
        String nsURI = nsCtx.getNamespaceURI(nsPrefix);
        namespaceBindings.put(nsPrefix, nsURI);
      }
      importResult.setNamespaceContext(namespaceBindings);

      Map<String, TWClass> resultXSCRefTypeMap = new HashMap<String, TWClass>(xscRefTypeMap.size());
      resultXSCRefTypeMap.putAll(xscRefTypeMap);
      importResult.setXSCRefTypeMap(resultXSCRefTypeMap);
    }

    // The list itself is handed over, not a copy; when saving is not delayed it stays empty.
    importResult.setTWClassesToBeSaved(twClassesToBeSaved);

    // A new context is returned only when one was supplied. Its maps are copies, so later changes
    // to this importer do not leak into it, and renames are carried over from the supplied
    // context.
    if (importSpec.getContextForRepeatedImports() != null)
    {
      XSImporter.ContextForRepeatedImports ctx = new XSImporter.ContextForRepeatedImports();
      ctx.twTypeMap = new HashMap<String, TWTypeEntry>(twTypeMap.size());
      ctx.twTypeMap.putAll(twTypeMap);
      ctx.typeMap = new HashMap<String, SchemaDecl>(typeMap.size());
      ctx.typeMap.putAll(typeMap);
      ctx.context = context;
      
      if (importSpec.getContextForRepeatedImports().renamedComplexTypes != null)
      {
        ctx.renamedComplexTypes = new HashMap<QName, QName>();
        ctx.renamedComplexTypes.putAll(importSpec.getContextForRepeatedImports().renamedComplexTypes);
      }
      
      importResult.setContextForRepeatedImports(ctx);
    }
    
    // Handed over by reference; each key is an array-wrapper type's SCD path.
    importResult.setMapOfArrayWrapperTypes(mapOfArrayWrapperTypes);

    if (logger.isLoggable(Level.FINE))
    {
      logger.log(Level.FINE, "importResult = " + importResult); //$NON-NLS-1$
      logger.exiting(CLASS_NAME, "getResult()"); //$NON-NLS-1$
    }

    return importResult;
  }


  /**
   * Create an XSTypeImportResult for the given TWTypeEntry.
   * 
   * @param entry
   * @return This returns the type import result.
   */
  private XSTypeImportResult getTypeImportResult(TWTypeEntry entry)
  {
    final String METHOD_NAME = "getTypeImportResult(TWTypeEntry)"; //$NON-NLS-1$
    if (logger.isLoggable(Level.FINE))
      logger.entering(CLASS_NAME, "getTypeImportResult(TWTypeEntry)", entry); //$NON-NLS-1$

    XSTypeImportResult result = new XSTypeImportResult();

    result.setXSTypeName(entry.getXSType());

    result.setTWClass(entry.getTWClass());
    // The internal enum is mapped value by value onto the public one; the two stay separate types.
    if (entry.getResolution() == Resolution.CREATE)
      result.setResolution(XSTypeImportResult.Resolution.CREATE);
    else if (entry.getResolution() == Resolution.UPDATE)
      result.setResolution(XSTypeImportResult.Resolution.UPDATE);
    else if (entry.getResolution() == Resolution.EXCLUDE)
      result.setResolution(XSTypeImportResult.Resolution.EXCLUDE);
    else if (entry.getResolution() == Resolution.PROVIDED)
      result.setResolution(XSTypeImportResult.Resolution.PROVIDED);

    // The SCD path is published only with XSCRef on, matching the map filled in processDecl.
    if (importSpec.isXSCRefEnabled())
      result.setXSCRef(entry.getXSCRef());

    if (logger.isLoggable(Level.FINE))
    {
      logger.log(Level.FINE, "result = " + result); //$NON-NLS-1$
      logger.exiting(CLASS_NAME, "getTypeImportResult(TWTypeEntry)"); //$NON-NLS-1$
    }

    return result;
  }


  /**
   * Walk the schema and load types as needed.
   * 
   * @throws AlraNoException
   */
  private void processSchema() throws AlraNoException
  {
    final String METHOD_NAME = "processSchema()"; //$NON-NLS-1$
    if (logger.isLoggable(Level.FINE))
      logger.entering(CLASS_NAME, "processSchema()"); //$NON-NLS-1$

    // Global types go first, so when an element using a named type is processed next,
    // resolveTWType already finds the type's completed entry under the type's SCD path and reuses
    // it.
    for (SchemaType type : schemaTypeSystem.getTypes().values())
      processGlobalDecl(type);

    for (SchemaType element : schemaTypeSystem.getElements().values())
      processGlobalDecl(element);

    // A DECLARING_TYPE rule is applied only after everything is walked: members reached from the
    // type are still imported, but the entry itself becomes EXCLUDE, so storeTWType skips it.
    // COMPLETELY is handled earlier in processGlobalDecl and stops the walk altogether.
    for (TWTypeEntry entry : twTypeMap.values())
    {
      XSImportSpec.ExclusionRule exclusionRule = getTypeExclusionRule(entry);
      if (exclusionRule != null && exclusionRule == XSImportSpec.ExclusionRule.DECLARING_TYPE)
        entry.setResolution(Resolution.EXCLUDE);
    }

    if (logger.isLoggable(Level.FINE))
      logger.exiting(CLASS_NAME, "processSchema()"); //$NON-NLS-1$
  }


  /**
   * Store the AlraNo types.
   * 
   * @throws AlraNoException
   */
  private void storeTWTypes() throws AlraNoException
  {
    final String METHOD_NAME = "storeTWTypes()"; //$NON-NLS-1$
    if (logger.isLoggable(Level.FINE))
      logger.entering(CLASS_NAME, "storeTWTypes()"); //$NON-NLS-1$

    // Each entry goes through storeTWType, which also saves the types of its properties first, so
    // entries reached more than once are skipped via their COMPLETED save state.
    for (TWTypeEntry entry : twTypeMap.values())
      storeTWType(entry);

    if (logger.isLoggable(Level.FINE))
      logger.exiting(CLASS_NAME, "storeTWTypes()"); //$NON-NLS-1$
  }


  /**
   * Saves depth-first: property types are stored before the class that uses them, so their class
   * ids exist when references are set. For A with a B property and B with an A property: A goes
   * PENDING, B goes PENDING, A is met again and saved without properties, B gets its reference to
   * A and completes, then A completes with its full property list.
   */
  private void storeTWType(TWTypeEntry twTypeEntry) throws AlraNoException
  {
    final String METHOD_NAME = "storeTWType(TWTypeEntry)"; //$NON-NLS-1$

    if (logger.isLoggable(Level.FINE))
      logger.entering(CLASS_NAME, "storeTWType(TWTypeEntry)", twTypeEntry); //$NON-NLS-1$

    // Built-in, dependency and excluded types are never written.
    if (twTypeEntry.getResolution() == Resolution.PROVIDED || twTypeEntry.getResolution() == Resolution.EXCLUDE)
    {
      if (logger.isLoggable(Level.FINE))
      {
        logger.log(Level.FINE, "twTypeEntry.getResolution() = " + twTypeEntry.getResolution() + ", returning"); //$NON-NLS-1$ //$NON-NLS-2$
        logger.exiting(CLASS_NAME, "storeTWType(TWTypeEntry)"); //$NON-NLS-1$
      }

      return;
    }

    if (twTypeEntry.getSaveState() == ProcessingState.COMPLETED)
    {
      if (logger.isLoggable(Level.FINE))
      {
        logger.log(Level.FINE, "twTypeEntry.getSaveState() = " + twTypeEntry.getSaveState() + ", returning"); //$NON-NLS-1$ //$NON-NLS-2$
        logger.exiting(CLASS_NAME, "storeTWType(TWTypeEntry)"); //$NON-NLS-1$
      }

      return;
    }

    // Reached through a cycle: the class is saved without properties so it has an identity that
    // the type further down can reference, and it remains PENDING so the outer call still saves it
    // in full.
    if (twTypeEntry.getSaveState() == ProcessingState.PENDING)
    {
      // Already being stored higher up; save it without its property list.
      saveTWType(twTypeEntry, false);
      if (logger.isLoggable(Level.FINE))
      {
        logger.log(Level.FINE, "twTypeEntry.getSaveState() == ProcessingState.PENDING, returning"); //$NON-NLS-1$
        logger.exiting(CLASS_NAME, "storeTWType(TWTypeEntry)"); //$NON-NLS-1$
      }
      return;
    }
    twTypeEntry.setSaveState(ProcessingState.PENDING);

    TWClassDefinitionData twClassDef = twTypeEntry.getTWClass().getDefinition();

    // Only complex types carry properties; simple types go straight to the final save.
    if (twTypeEntry.getTWClass().isComplexType())
    {
      List<TWClassProperty> twPropertyList = twClassDef.getProperties();
      List<TWClassProperty> propertiesToDelete = new ArrayList<TWClassProperty>();

      for (TWClassProperty twProperty : twPropertyList)
      {
        TWTypePropertyEntry twPropertyEntry = twTypeEntry.getTWTypePropertyEntry(twProperty);
        // Properties left over from an earlier version of the class that this import did not
        // produce have no entry, so they are collected here for removal.
        if (twPropertyEntry == null)
        {
          // the property was not produced by this import; delete it.
          propertiesToDelete.add(twProperty);
          continue;
        }

        TWTypeEntry twPropertyTypeEntry = twPropertyEntry.getTWTypeEntry();

        // Storing the property's type first makes sure its class has been saved before the
        // reference search below looks for its id.
        storeTWType(twPropertyTypeEntry);

        // A property without a reference gets one found by breadth-first search from the import
        // context, which can land in a dependency; failing that, a local reference to the id is
        // used.
        if (twPropertyEntry.getTWClassProperty().getClassRef() == null)
        {
          ID<POType.TWClass> classId = twPropertyTypeEntry.getTWClass().getClassId();
          Reference<POType.TWClass> classRef =
                  ReferenceHelper.breadthFirstIdSearch(importSpec.getImportContext(), classId);

          if (classRef == null)
          {
            // the class for this property could not be found; use a local reference to its id
            classRef = Reference.getLocalReference(classId);
          }

          twPropertyEntry.getTWClassProperty().setClassRef(classRef);
        }
        else
        {
          // update the property's class reference if it differs from the resolved one
          ID<POType.TWClass> twTypePropertyClassId = twPropertyTypeEntry.getTWClass().getClassId();
          Reference<POType.TWClass> twTypePropertyClassRef =
                  ReferenceHelper.breadthFirstIdSearch(importSpec.getImportContext(), twTypePropertyClassId);
          Reference<POType.TWClass> twClassPropertyClassRef = twPropertyEntry.getTWClassProperty().getClassRef();

          // An existing reference is replaced only when the search finds a different one; a null
          // search result keeps the old reference.
          if (twTypePropertyClassRef != null && !twTypePropertyClassRef.equals(twClassPropertyClassRef))
          {
            twPropertyEntry.getTWClassProperty().setClassRef(twTypePropertyClassRef);
          }
        }
      }

      // Removal is deferred until the loop ends so the property list is not changed while it is
      // being iterated.
      for (TWClassProperty twProperty : propertiesToDelete)
      {
        twClassDef.removeProperty(twProperty);
      }
    }

    // Finishes with the full property list unless the entry has already reached COMPLETED.
    if (twTypeEntry.getSaveState() != ProcessingState.COMPLETED)
      saveTWType(twTypeEntry, true);

    if (logger.isLoggable(Level.FINE))
      logger.exiting(CLASS_NAME, "storeTWType(TWTypeEntry)"); //$NON-NLS-1$
  }


  /**
   * With savePropertyList false and a property list present, the properties are detached for the
   * save and put back afterwards, and the entry stays PENDING so a full save follows. Otherwise
   * the class is saved as it is and marked COMPLETED.
   */
  private void saveTWType(TWTypeEntry twTypeEntry, boolean savePropertyList) throws AlraNoException
  {
    final String METHOD_NAME = "saveTWType(TWTypeEntry, boolean)"; //$NON-NLS-1$
    if (logger.isLoggable(Level.FINE))
      logger.entering(CLASS_NAME, "saveTWType(TWTypeEntry, boolean)", new Object[] { twTypeEntry, savePropertyList }); //$NON-NLS-1$

    TWClassDefinitionData twClassDef = twTypeEntry.getTWClass().getDefinition();

    if (twClassDef.getProperties() != null && !savePropertyList)
    {
      List twPropertyList = twClassDef.getProperties();
      // The list is detached for the save only; restoring it right after keeps the in-memory class
      // complete for the later full save.
      twClassDef.setProperties(null);

      saveTWType(twTypeEntry.getTWClass());

      twClassDef.setProperties(twPropertyList);
      twTypeEntry.setSaveState(ProcessingState.PENDING);
    }
    else
    {
      saveTWType(twTypeEntry.getTWClass());
      twTypeEntry.setSaveState(ProcessingState.COMPLETED);
    }

    if (logger.isLoggable(Level.FINE))
      logger.exiting(CLASS_NAME, "saveTWType(TWTypeEntry, boolean)"); //$NON-NLS-1$
  }
  
  
  /**
   * With delayed saving the class is only queued, once, for the caller to save; otherwise it is
   * saved at once through TWClassFactory in the import context.
   */
  private void saveTWType(TWClass twClass) throws AlraNoException
  {
    final String METHOD_NAME = "saveTWType(TWClass)"; //$NON-NLS-1$
    if (logger.isLoggable(Level.FINE))
      logger.entering(CLASS_NAME, "saveTWType(TWClass)", twClass); //$NON-NLS-1$

    if (importSpec.isDelaySaving())
    {
      if (!twClassesToBeSaved.contains(twClass))
        twClassesToBeSaved.add(twClass);
    }
    else
    {
      TWClassFactory.getInstance().save(importSpec.getImportContext(), twClass);
    }

    if (logger.isLoggable(Level.FINE))
      logger.exiting(CLASS_NAME, "saveTWType(TWClass)"); //$NON-NLS-1$
  }
  
  /**
   * Processes the given global schema declaration.
   * 
   * @param decl
   * @throws AlraNoException
   */
  private void processGlobalDecl(SchemaDecl decl) throws AlraNoException
  {
    // Gatekeeper for top-level processing: local declarations, excluded namespaces, XML Schema
    // built-in or abstract type declarations and completely excluded declarations are skipped.
    // Declarations that pass go to processDecl, and types skipped here can still be reached later
    // through a field.
    final String METHOD_NAME = "processGlobalDecl(SchemaDecl)"; //$NON-NLS-1$

    if (logger.isLoggable(Level.FINE))
      logger.entering(CLASS_NAME, "processGlobalDecl(SchemaDecl)", decl); //$NON-NLS-1$

    if (!decl.isGlobal())
    {
      if (logger.isLoggable(Level.FINE))
      {
        logger.log(Level.FINE, "!decl.isGlobal() == true, returning"); //$NON-NLS-1$
        logger.exiting(CLASS_NAME, "processGlobalDecl(SchemaDecl)"); //$NON-NLS-1$
      }
      return;
    }

    if (importSpec.isExcludedNamespace(decl.getTargetNamespace()))
    {
      if (logger.isLoggable(Level.FINE))
      {
        logger.log(Level.FINE, "importSpec.isExcludedNamespace(decl.getTargetNamespace()) == true, returning"); //$NON-NLS-1$
        logger.exiting(CLASS_NAME, "processGlobalDecl(SchemaDecl)"); //$NON-NLS-1$
      }
      return;
    }

    // Only type declarations are filtered here; an element whose type is abstract is still
    // processed.
    if (decl.isTypeDecl() && (SchemaUtils.isXSDefinedType(decl.getTypeDecl()) || decl.isAbstract()))
    {
      if (logger.isLoggable(Level.FINE))
      {
        logger.log(Level.FINE, "decl.isTypeDecl() && (SchemaUtils.isXSDefinedType(decl.getTypeDecl()) || decl.isAbstract()) == true, returning"); //$NON-NLS-1$
        logger.exiting(CLASS_NAME, "processGlobalDecl(SchemaDecl)"); //$NON-NLS-1$
      }
      return;
    }

    // Map element to type
    SchemaType type = null;
    if (decl instanceof SchemaType)
      type = (SchemaType) decl;
    // A declaration with a reference type is processed as that referenced type.
    if (type != null && type.getRefType() != null)
      type = type.getRefType();

    // The rule is looked up on the declaration as given, before the reference type replaced it.
    XSImportSpec.ExclusionRule exclusionRule = getTypeExclusionRule(decl);
    if (exclusionRule != null && exclusionRule == XSImportSpec.ExclusionRule.COMPLETELY)
    {
      if (logger.isLoggable(Level.FINE))
      {
        logger.log(Level.FINE, "exclusionRule != null && (exclusionRule == XSImportSpec.ExclusionRule.COMPLETELY), returning"); //$NON-NLS-1$
        logger.exiting(CLASS_NAME, "processGlobalDecl(SchemaDecl)"); //$NON-NLS-1$
      }
      return;
    }

    processDecl(type);

    if (logger.isLoggable(Level.FINE))
      logger.exiting(CLASS_NAME, "processGlobalDecl(SchemaDecl)"); //$NON-NLS-1$
  }


  /**
   * Processes the given schema declaration.
   * 
   * @param decl
   * @return
   * @throws AlraNoException
   */
  private TWTypeEntry processDecl(SchemaDecl decl) throws AlraNoException
  {
    // The core recursive step, reached from the top level, from fields and from array items. It
    // returns the cached entry for a type already seen, or builds it through processComplexType or
    // processSimpleType, and with XSCRef on it records the declaration's class.
    final String METHOD_NAME = "processDecl(SchemaDecl)"; //$NON-NLS-1$

    if (logger.isLoggable(Level.FINE))
    {
      logger.entering(CLASS_NAME, METHOD_NAME, decl);
      logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "Processing type: " + getPath(decl.getComponent())); //$NON-NLS-1$
    }

    SchemaType type;
    if (decl instanceof SchemaProperty)
    {
      type = ((SchemaProperty) decl).getType();
    }
    else if (decl instanceof SchemaType)
    {
      type = (SchemaType) decl;
    }
    else
    { // What other kinds of SchemaDecls might we have?
      // Only properties and types are expected; any other declaration is a programming error
      // rather than bad schema input, hence the unchecked exception.
      throw new IllegalArgumentException(Messages.getMessage("xs.import.UnsupportedDeclarationType", //$NON-NLS-1$
              decl));
    }

    if (type.getRefType() != null)
      type = type.getRefType();

    if (logger.isLoggable(Level.FINE))
      logger.log(Level.FINE, "type = " + type + ", decl instanceof SchemaProperty = " + (decl instanceof SchemaProperty)); //$NON-NLS-1$ //$NON-NLS-2$

    // Gives the same entry for every declaration that shares a global type, so a type is resolved
    // once however many elements or fields use it.
    TWTypeEntry twTypeEntry = resolveTWType(decl);

    // Skipped for PROVIDED entries, which resolveTWType marks COMPLETED, and for entries PENDING
    // higher up the stack.
    if (twTypeEntry.isResolvingRequired())
    {
      if (type.isComplexType())
      {
        twTypeEntry = processComplexType(decl);
      }
      else if (type.isSimpleType())
      {
        twTypeEntry = processSimpleType(decl);
      }
      else
      { // What other kinds of AlraNo type definitions might we have?
        throw new XSImportException("xs.import.UnhandledTypeElement", new Object[] { getPath(type.getComponent()) }); //$NON-NLS-1$
      }

      // Don't set state until declaration has completely been processed.
      twTypeEntry.setResolveState(ProcessingState.COMPLETED);
    }

    // Keyed by the declaration's own SCD path, not the type's, so an element and its named type
    // map to the same class under two keys.
    if (importSpec.isXSCRefEnabled())
    {
      String xscd = xscdBuilder.getSCDMap().get(decl.getComponent());
      assert xscd != null : "XSCD is not null"; //$NON-NLS-1$
      xscRefTypeMap.put(xscd, twTypeEntry.getTWClass());
    }

    if (logger.isLoggable(Level.FINE))
    {
      logger.log(Level.FINE, "twTypeEntry = " + twTypeEntry); //$NON-NLS-1$
      logger.exiting(CLASS_NAME, METHOD_NAME); //$NON-NLS-1$
    }

    return twTypeEntry;
  }


  /**
   * Processes the given complex type.
   * 
   * @param decl
   * @return
   * @throws AlraNoException
   */
  private TWTypeEntry processComplexType(SchemaDecl decl) throws AlraNoException
  {
    // Builds or updates a complex class. The entry is marked PENDING before any field is
    // processed, so a field that leads back to this type gets the partly built entry instead of
    // recursing forever.
    final String METHOD_NAME = "processComplexType(SchemaDecl)"; //$NON-NLS-1$
    if (logger.isLoggable(Level.FINE))
      logger.entering(CLASS_NAME, "processComplexType(SchemaDecl)", decl); //$NON-NLS-1$

    TWTypeEntry twTypeEntry = resolveTWType(decl);

    SchemaType type = null;
    if (decl instanceof SchemaProperty)
    {
      type = ((SchemaProperty) decl).getType();
    }
    else if (decl instanceof SchemaType)
    {
      type = (SchemaType) decl;
    }
    if (type.getRefType() != null)
      type = type.getRefType();

    twTypeEntry.setResolveState(ProcessingState.PENDING);

    // For CREATE, createTWType resolves the same entry again and attaches a newly created class to
    // it; UPDATE keeps the class found during resolution.
    if (twTypeEntry.getResolution() == Resolution.CREATE)
    {
      twTypeEntry = createTWType(decl);
    }

    // The class is set to complex even when an existing class is being updated; its author and
    // description are refreshed from the schema.
    twTypeEntry.getTWClass().setType(TWClass.COMPLEX_TYPE);
    updateTWClass(twTypeEntry.getTWClass(), decl.getComponent(), type);

    TWClassDefinitionData def = twTypeEntry.getTWClassDef();
    XMLTypeAnnotation typeAnnotation = updateTypeAnnotation(twTypeEntry, decl);

    boolean isWrapper = false;
    // Mixed content, or a lone element wildcard, becomes a single value property of type
    // XMLElement unless the spec ignores mixed content.
    if (!importSpec.isMixedContentIgnored())
    {
      if (isAnyWrapper(type))
      {
        isWrapper = true;

        int contentTypeVariety = getContentTypeVariety(type.getTypeDecl());

        // Mixed content is marked SPECIAL_TYPE_MIXED; the single-wildcard case is marked
        // SPECIAL_TYPE_ANY.
        int specialTypeVariety =
                contentTypeVariety == XMLTypeAnnotation.CONTENT_TYPE_VARIETY_MIXED
                        ? XMLTypeAnnotation.SPECIAL_TYPE_MIXED : XMLTypeAnnotation.SPECIAL_TYPE_ANY;
        typeAnnotation.setSpecialType(specialTypeVariety);
      }
    }

    if (!isWrapper)
    {
      XMLTypeDescriptor typeDescriptor;
      // For a class that already exists, its stored descriptor lets processProperty reuse
      // properties mapped to the same XML names; a new class starts with an empty descriptor.
      if (twTypeEntry.getTWClass().getClassId() != null)
        typeDescriptor = context.findTypeDescriptorByVersion(twTypeEntry.getTWClass().getVersionId());
      else
        typeDescriptor = new XMLTypeDescriptor(twTypeEntry.getTWClass());

      // Attributes get order -1, which processProperty ignores for non-elements. Elements are
      // numbered from 1 in field order, so three element fields get orders 1, 2 and 3.
      if (type.getAttributeFieldCount() != 0)
      {
        for (SchemaField field : type.getAttributeFields())
          processField(twTypeEntry, field, typeDescriptor, -1);
      }

      if (type.getElementFieldCount() != 0)
      {
        int propIndex = 1;
        for (SchemaField field : type.getElementFields())
        {
          processField(twTypeEntry, field, typeDescriptor, propIndex);
          propIndex++;
        }
      }
    }
    else
    {
      twTypeEntry
              .getTWClass()
              .setDescription("This variable type maps to a mixed content/any complex type. Do not modify."); //$NON-NLS-1$

      // An existing value property is reused so an updated class keeps its identity.
      TWClassProperty property = def.getPropertyByName("value"); //$NON-NLS-1$

      if (property == null)
        property = def.addProperty("value"); //$NON-NLS-1$

      TWClass twClass = context.findTypeDescriptorByClassName("XMLElement").getTWClass(); //$NON-NLS-1$
      property.setClassRef(ReferenceHelper.breadthFirstIdSearch(importSpec.getImportContext(), twClass.getId()));

      TWTypePropertyEntry twPropertyEntry = new TWTypePropertyEntry();

      twPropertyEntry.setTWClassProperty(property);

      // The entry for XMLElement is marked PROVIDED and kept only on the property link, not in
      // twTypeMap, so storeTWType sets the reference but never saves the built-in class.
      TWTypeEntry twPropertyTypeEntry = new TWTypeEntry();
      twPropertyTypeEntry.setTWClass(twClass);
      twPropertyTypeEntry.setXSType(decl.getName());
      twPropertyTypeEntry.setResolution(Resolution.PROVIDED);
      twPropertyEntry.setTWTypeEntry(twPropertyTypeEntry);
      twTypeEntry.addTWTypePropertyEntry(twPropertyEntry);
    }

    if (logger.isLoggable(Level.FINE))
    {
      logger.log(Level.FINE, "twTypeEntry = " + twTypeEntry); //$NON-NLS-1$
      logger.exiting(CLASS_NAME, "processComplexType(SchemaDecl)"); //$NON-NLS-1$
    }

    return twTypeEntry;
  }


  /**
   * Processes the given simple type.
   * 
   * @param decl
   * @return
   * @throws AlraNoException
   */
  private TWTypeEntry processSimpleType(SchemaDecl decl) throws AlraNoException
  {
    // Builds or updates a simple class by borrowing the validator type of the XML Schema prototype
    // type's descriptor, then copying the restriction facets and the base and prototype names.
    // Union, list and other types with no prototype always end in an exception.
    final String METHOD_NAME = "processSimpleType(SchemaDecl)"; //$NON-NLS-1$
    if (logger.isLoggable(Level.FINE))
      logger.entering(CLASS_NAME, "processSimpleType(SchemaDecl)", decl); //$NON-NLS-1$

    TWTypeEntry twTypeEntry = resolveTWType(decl);

    SchemaType type = null;
    if (decl instanceof SchemaProperty)
    {
      type = ((SchemaProperty) decl).getType();
    }
    else if (decl instanceof SchemaType)
    {
      type = (SchemaType) decl;
    }
    if (type.getRefType() != null)
      type = type.getRefType();

    // Marked PENDING before createTWType for the same reason as in processComplexType.
    twTypeEntry.setResolveState(ProcessingState.PENDING);

    if (twTypeEntry.getResolution() == Resolution.CREATE)
    {
      twTypeEntry = createTWType(decl);
    }

    twTypeEntry.getTWClass().setType(TWClass.SIMPLE_TYPE);

    TWClassDefinitionData twClassDef = twTypeEntry.getTWClassDef();

    QName xsProtoTypeName;

    // SchemaUtils derives the prototype type from the type definition; when it has none, the
    // checks after this block decide which exception is thrown.
    XSTypeDefinition xsProtoType = SchemaUtils.getProtoType(type.getTypeDecl());
    if (xsProtoType != null)
    {
      xsProtoTypeName = new QName(xsProtoType.getNamespace(), xsProtoType.getName());

      XMLTypeDescriptor typeDesc = context.findTypeDescriptorByType(xsProtoTypeName);

      // With no descriptor for the prototype, a strict import fails, with a message chosen by
      // whether the component is an attribute, an element or a type. A tolerant import falls back
      // to anyType, adds a warning, and fails only if even anyType has no descriptor.
      if (typeDesc == null)
      {
        if (!importSpec.isTolerant())
        {
          if (decl.getComponent() instanceof XSAttributeDecl)
            throw new AlraNoException("xs.import.UnhandledSimpleTypeAttribute", new Object[] { //$NON-NLS-1$
              decl.getComponent().getName(), decl.getTypeDecl().getName() });
          else if (decl.getComponent() instanceof XSElementDecl)
            throw new AlraNoException("xs.import.UnhandledSimpleTypeElement", new Object[] { //$NON-NLS-1$
              decl.getComponent().getName(), decl.getTypeDecl().getName() });
          else
            throw new AlraNoException("xs.import.UnhandledSimpleType", new Object[] { //$NON-NLS-1$
              decl.getTypeDecl().getName()
            });
        }

        // Assume anyType
        xsProtoTypeName = new QName("http://www.w3.org/2001/XMLSchema", "anyType"); //$NON-NLS-1$ //$NON-NLS-2$
        typeDesc = context.findTypeDescriptorByType(xsProtoTypeName);

        addWarning(Messages.getMessage("xs.import.warning.UnhandledSimpleType", decl.getTypeDecl().getName()), null); //$NON-NLS-1$

        if (typeDesc == null)
        {
          throw new AlraNoException("xs.import.UnhandledSimpleType", new Object[] { //$NON-NLS-1$
            decl.getTypeDecl().getName()
          });
        }
      }

      TWClass twProtoClass = typeDesc.getTWClass();

      TWClassDefinitionData twProtoClassDef = twProtoClass.getDefinition();

      // Copies only the validator type from the prototype class; patterns and lengths come from
      // the schema in updateTWClassValidatorConfigData.
      twClassDef.getValidator().getConfigData().setType(twProtoClassDef.getValidator().getConfigData().getType());

      updateTWClass(twTypeEntry.getTWClass(), decl.getComponent(), type);
      if (logger.isLoggable(Level.FINE))
        logger.log(Level.FINE, "decl.getClass().getName() = " + decl.getClass().getName() + ", decl.getTypeDecl().getClass().getName() = " //$NON-NLS-1$ //$NON-NLS-2$
                + (decl.getTypeDecl() != null ? decl.getTypeDecl().getClass().getName() : "null")); //$NON-NLS-1$
      // Facets live on the simple type declaration, so for an element whose type is a simple type
      // the type declaration is used instead. Any other component, such as an attribute
      // declaration, is passed unchanged and gets no facets copied.
      XSObject component = decl.getComponent();
      if (!(component instanceof XSSimpleTypeDecl))
      {
        XSObject typeDecl = decl.getTypeDecl();
        if (component instanceof XSElementDecl && typeDecl instanceof XSSimpleTypeDecl)
          component = typeDecl;
      }
      updateTWClassValidatorConfigData(twTypeEntry.getTWClass(), component);

      XMLTypeAnnotation typeAnnotation = updateTypeAnnotation(twTypeEntry, decl);

      // Both names are stored as local parts only, without namespace.
      QName baseTypeName = type.getBaseTypeName();
      if (baseTypeName != null)
        typeAnnotation.setBaseTypeName(baseTypeName.getLocalPart());

      typeAnnotation.setProtoTypeName(xsProtoTypeName.getLocalPart());

      if (logger.isLoggable(Level.FINE))
      {
        logger.log(Level.FINE, "twTypeEntry = " + twTypeEntry); //$NON-NLS-1$
        logger.exiting(CLASS_NAME, "processSimpleType(SchemaDecl)"); //$NON-NLS-1$
      }

      return twTypeEntry;
    }

    // Throw an exception if it is some unnamed variety
    if (type.getTypeDecl() instanceof XSSimpleTypeDefinition
            && ((XSSimpleTypeDefinition) type.getTypeDecl()).getVariety() == XSSimpleTypeDefinition.VARIETY_UNION)
    {
      throw new AlraNoException("xs.import.UnhandledSimpleTypeUnion", new Object[] { //$NON-NLS-1$
        decl.getTypeDecl().getName()
      });
    }
    else if (type.getTypeDecl() instanceof XSSimpleTypeDefinition
            && ((XSSimpleTypeDefinition) type.getTypeDecl()).getVariety() == XSSimpleTypeDefinition.VARIETY_LIST)
    {

      throw new AlraNoException("xs.import.UnhandledSimpleTypeList", new Object[] { //$NON-NLS-1$
        decl.getTypeDecl().getName()
      });
    }

    throw new AlraNoException("xs.import.UnhandledSimpleType", new Object[] { //$NON-NLS-1$
      decl.getTypeDecl().getName()
    });
  }


  /**
   * Updates the TWClassDefinition ValidatorConfigData based on the restrictions that are imposed on the type.
   * 
   * @param twClass
   * @param component
   */
  private void updateTWClassValidatorConfigData(TWClass twClass, XSObject component)
  {
    // Only a Xerces simple type declaration is read; any other component leaves the config data
    // untouched. A pattern is copied only when this type adds patterns beyond its base, and
    // lengths are copied as a fixed length or a full min/max range.
    final String METHOD_NAME = "updateTWClassValidatorConfigData(TWClass, XSObject)"; //$NON-NLS-1$

    if (logger.isLoggable(Level.FINE))
    {
      logger.entering(CLASS_NAME, "updateTWClassValidatorConfigData(TWClass, XSObject)", new Object[] { twClass, component }); //$NON-NLS-1$
      logger.log(Level.FINE, "component.getClass().getName() = " + (component != null ? component.getClass().getName() : "null")); //$NON-NLS-1$ //$NON-NLS-2$
    }

    if (component instanceof XSSimpleTypeDecl)
    {
      XSSimpleTypeDecl simpleTypeDecl = (XSSimpleTypeDecl) component;

      ValidatorConfigData configData = twClass.getDefinition().getValidator().getConfigData();
      if (logger.isLoggable(Level.FINE))
        logger.log(Level.FINE, "configData = " + configData); //$NON-NLS-1$

      // Worked cases: no base type and one pattern copies it; a base with one pattern and a
      // derived type with one pattern copies nothing, as the pattern is only inherited; a base
      // with no patterns and a derived type with two also copies nothing, since each of the
      // conditions fails.
      StringList patterns = simpleTypeDecl.getLexicalPattern();
      if (logger.isLoggable(Level.FINE))
        logger.log(Level.FINE, "patterns = " + patterns + ", patterns.getLength() = " + (patterns != null ? patterns.getLength() : "null")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
      if (patterns != null && patterns.getLength() > 0)
      {
        XSTypeDefinition baseType = simpleTypeDecl.getBaseType();
        StringList basePatterns = null;
        if (baseType != null)
          basePatterns = ((XSSimpleTypeDefinition) baseType).getLexicalPattern();
        if (logger.isLoggable(Level.FINE))
          logger.log(Level.FINE, "baseType = " + baseType + ", basePatterns = " + basePatterns + ", basePatterns.getLength() = " //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
                  + (basePatterns != null ? basePatterns.getLength() : "null")); //$NON-NLS-1$
        if ((baseType == null && patterns.getLength() == 1) || (basePatterns == null && patterns.getLength() == 1)
          || (basePatterns != null && basePatterns.getLength() < patterns.getLength()))
        {
          // Only the first listed pattern is kept, even when the type lists several.
          String pattern = patterns.item(0);
          if (logger.isLoggable(Level.FINE))
            logger.log(Level.FINE, "pattern = " + pattern); //$NON-NLS-1$
          configData.setIsPattern(true);
          configData.setPattern(pattern);
        }
      }
      // An exact length wins and sets length type 1. Otherwise both minLength and maxLength must
      // be present for a range, type 2; a single bound sets nothing. Integer.parseInt throws
      // NumberFormatException for values that do not fit an int.
      final String fixedLength = simpleTypeDecl.getLexicalFacetValue(XSSimpleTypeDefinition.FACET_LENGTH);
      if (fixedLength != null)
      {
        // fixed length
        configData.setLengthType(1);
        configData.setFixedLength(Integer.parseInt(fixedLength));
      }
      else
      {
        final String maxLength = simpleTypeDecl.getLexicalFacetValue(XSSimpleTypeDefinition.FACET_MAXLENGTH);
        final String minLength = simpleTypeDecl.getLexicalFacetValue(XSSimpleTypeDefinition.FACET_MINLENGTH);
        if (maxLength != null && minLength != null)
        {
          // length range
          configData.setLengthType(2);
          configData.setMaxLength(Integer.parseInt(maxLength));
          configData.setMinLength(Integer.parseInt(minLength));
        }
      }
    }

    if (logger.isLoggable(Level.FINE))
      logger.exiting(CLASS_NAME, "updateTWClassValidatorConfigData(TWClass, XSObject)"); //$NON-NLS-1$
  }


  /**
   * Processes the given field.
   * 
   * @param twTypeEntry
   * @param field
   * @param typeDescriptor
   * @param order
   * @return
   * @throws AlraNoException
   */
  private TWTypePropertyEntry processField(TWTypeEntry twTypeEntry, SchemaField field, XMLTypeDescriptor typeDescriptor, int order)
          throws AlraNoException
  {
    // Dispatches on the field kind. Any other kind, like an attribute wildcard handled in
    // processWildcardProperty, yields null, and processComplexType ignores the return value.
    final String METHOD_NAME = "processField(TWTypeEntry, SchemaField, XMLTypeDescriptor, int)"; //$NON-NLS-1$

    if (logger.isLoggable(Level.FINE))
    {
      logger.entering(CLASS_NAME, METHOD_NAME, new Object[] { twTypeEntry, field, typeDescriptor, order });
      logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "Processing field: " + getPath(field.getComponent())); //$NON-NLS-1$
    }

    TWTypePropertyEntry twPropertyEntry = null;
    if (field instanceof SchemaProperty)
    {
      SchemaProperty property = (SchemaProperty) field;
      twPropertyEntry = processProperty(twTypeEntry, property, typeDescriptor, order);
    }
    else if (field instanceof SchemaWildcardProperty)
    {
      SchemaWildcardProperty property = (SchemaWildcardProperty) field;

      twPropertyEntry = processWildcardProperty(twTypeEntry, property, typeDescriptor, order);
    }

    if (logger.isLoggable(Level.FINE))
    {
      logger.log(Level.FINE, "twPropertyEntry = " + twPropertyEntry); //$NON-NLS-1$
      logger.exiting(CLASS_NAME, METHOD_NAME);
    }

    return twPropertyEntry;
  }


  /**
   * Processes the given property.
   * 
   * @param twTypeEntry
   * @param property
   * @param typeDescriptor
   * @param order
   * @return
   * @throws AlraNoException
   */
  private TWTypePropertyEntry processProperty(TWTypeEntry twTypeEntry, SchemaProperty property, XMLTypeDescriptor typeDescriptor,
          int order) throws AlraNoException
  {
    // Maps one element or attribute declaration onto a class property: finds or creates the
    // property, fills its XML annotation, resolves the property's type through processDecl or the
    // array, wrapper and foreign-type paths, then sets occurrence and array flags. The property is
    // registered on the owning entry before its type is resolved, so storeTWType keeps it.
    final String METHOD_NAME = "processProperty(TWTypeEntry, SchemaProperty, XMLTypeDescriptor, int)"; //$NON-NLS-1$
    if (logger.isLoggable(Level.FINE))
      logger.entering(CLASS_NAME, "processProperty(TWTypeEntry, SchemaProperty, XMLTypeDescriptor, int)", //$NON-NLS-1$
        new Object[] { twTypeEntry, property, typeDescriptor, order });

    SchemaType type = property.getType();

    if (logger.isLoggable(Level.FINE))
      logger.log(Level.FINE, "type = " + type); //$NON-NLS-1$

    if (type == null)
    {
      throw new XSImportException("xs.import.SchemaTypeNotFound", new Object[] { getPath(property.getComponent()) }); //$NON-NLS-1$
    }

    // With failOnAnyType the import stops when the property's own type is xs:anyType.
    if (importSpec.isFailOnAnyType())
    {
      XSTypeDefinition xsTypeDef = type.getTypeDecl();
      boolean isAnyType = SchemaUtils.isAnyType(xsTypeDef);
      if (logger.isLoggable(Level.FINE))
        logger.log(Level.FINE, "xsTypeDef.getName() = " + xsTypeDef.getName() + ", isAnyType = " + isAnyType); //$NON-NLS-1$ //$NON-NLS-2$

      if (isAnyType)
      {
        QName propertyName = property.getName();
        throw new XSImportException("xs.import.UnhandledAnyType", new Object[] { propertyName }); //$NON-NLS-1$
      }
    }

    List<SchemaField> elementFields = type.getElementFields();
    if (importSpec.isFailOnAnyType() && elementFields != null)
    {
      // Also checks the element field of the property's type that has the same local name and
      // namespace as the property; only the first such field is examined.
      for (SchemaField elementField : elementFields)
      {
        XSObject component = elementField.getComponent();
        QName propertyName = property.getName();
        if (component instanceof XSElementDeclaration && propertyName.getLocalPart().equals(
                ((XSElementDeclaration) component).getName())
          && propertyName.getNamespaceURI().equals(((XSElementDeclaration) component).getNamespace()))
        {
          XSTypeDefinition xsElementType = ((XSElementDeclaration) component).getTypeDefinition();
          boolean isAnyType = SchemaUtils.isAnyType(xsElementType);

          if (logger.isLoggable(Level.FINE))
            logger.log(Level.FINE, "propertyName = " + propertyName + ", name = " + xsElementType.getName() + ", isAnyType = " //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                    + isAnyType);

          if (isAnyType)
            throw new XSImportException("xs.import.UnhandledAnyType", new Object[] { propertyName }); //$NON-NLS-1$
          break;
        }
      }
    }

    TWClassDefinitionData twClassDef = twTypeEntry.getTWClassDef();

    TWTypePropertyEntry twPropertyEntry = new TWTypePropertyEntry();

    TWClassProperty twProperty = null;
    // An existing class's descriptor finds the property already mapped to this XML name, element
    // or attribute, which survives renames made in the tool.
    if (typeDescriptor != null)
    {
      XMLFieldDescriptor fieldDescriptor =
              property.isElementDecl() ? typeDescriptor.getFieldDescriptorByElementName(property.getLocalName())
                      : typeDescriptor.getFieldDescriptorByAttributeName(property.getLocalName());
      if (logger.isLoggable(Level.FINE))
        logger.log(Level.FINE, "fieldDescriptor = " + fieldDescriptor); //$NON-NLS-1$
      if (fieldDescriptor != null)
      {
        twProperty = fieldDescriptor.getProperty();
      }
    }

    String normalizedName = normalizeName(property.getLocalName(), property.getComponent());
    String propertyName = normalizedName;
    // Without a descriptor match, the normalized schema name is matched against existing
    // properties, trying suffixes 1, 2 and so on; a name with no property yet is created below
    // with a unique name.
    if (twProperty == null)
    {
      propertyName = findMatchingPropertyName(twClassDef, normalizedName, property.isElementDecl());
      twProperty = twClassDef.getPropertyByName(propertyName);
    }
    if (logger.isLoggable(Level.FINE))
      logger.log(Level.FINE, "twProperty = " + twProperty); //$NON-NLS-1$
    if (twProperty == null)
    {
      propertyName = createTWClassPropertyName(propertyName, property, twClassDef);
      twProperty = twClassDef.addProperty(propertyName);
    }
    twPropertyEntry.setTWClassProperty(twProperty);
    twTypeEntry.addTWTypePropertyEntry(twPropertyEntry);

    // The annotation is created when missing and explicitly marked as included.
    XMLFieldAnnotation fieldAnnotation = XMLFieldAnnotation.getXMLFieldAnnotation(twProperty, true);
    fieldAnnotation.setExclude(Boolean.FALSE);

    String name = property.getLocalName();

    // When values may be derived, the XML name is left out if it equals the property name. For
    // example, element amount mapped to property amount stores no name, while a property renamed
    // to amount1 keeps amount.
    if (deriveValues() && fieldAnnotation.getName() == null && name != null
      && name.equals(twPropertyEntry.getTWClassProperty().getName()))
    {
      name = null;
    }
    if (logger.isLoggable(Level.FINE))
      logger.log(Level.FINE, "name = " + name); //$NON-NLS-1$

    fieldAnnotation.setName(name);
    fieldAnnotation.setNamespace(property.getTargetNamespace());
    fieldAnnotation.setNodeType(property.isElementDecl() ? XMLFieldAnnotation.NODE_TYPE_ELEMENT
      : XMLFieldAnnotation.NODE_TYPE_ATTRIBUTE);
    fieldAnnotation.setParentModelGroupCompositor(property.getParentModelGroupCompositor());

    TWTypeEntry twPropertyTypeEntry = null;

    boolean isWrapper = false;
    boolean isArrayType = false;
    int arrayTypeVariety = -1;

    // A mixed or single-wildcard type is not tested for array patterns.
    if (!importSpec.isMixedContentIgnored())
    {
      if (isAnyWrapper(type))
        isWrapper = true;
    }

    if (!isWrapper)
    {
      // SOAP-encoded arrays take priority over the wrapper pattern.
      if (isSOAPArray(type))
      {
        isArrayType = true;
        arrayTypeVariety = ARRAY_TYPE_VARIETY_SOAP_ARRAY;
      }
      else if (isArrayWrapper(type))
      {
        // The spec decides whether this wrapper is flattened into an array property; when it is
        // not, the wrapper stays a class of its own but is still recorded as an array-wrapper
        // type.
        if (importSpec.recognizeArrayWrapperPattern(twTypeEntry.getXSType(), property))
        {
          isArrayType = true;
          arrayTypeVariety = ARRAY_TYPE_VARIETY_WRAPPER;
        }
        else
        {
          // not treated as array here; register it as an array wrapper type
          registerArrayWrapperType(type, twTypeEntry.getTWClass());
        }
      }
    }
    
    // A property typed as the XML Schema schema element is mapped to XMLElement and not walked,
    // and its entry is PROVIDED so it is never saved.
    if (isForeignType(property))
    {
      if (logger.isLoggable(Level.FINE))
        logger.log(Level.FINE, "processing as ForeignType, twClass is being set to XMLElement"); //$NON-NLS-1$

      TWClass twClass = context.findTypeDescriptorByClassName("XMLElement").getTWClass(); //$NON-NLS-1$
      twProperty.setClassRef(ReferenceHelper.breadthFirstIdSearch(importSpec.getImportContext(), twClass.getId()));
      twPropertyEntry.setTWClassProperty(twProperty);

      twPropertyTypeEntry = new TWTypeEntry();
      twPropertyTypeEntry.setTWClass(twClass);
      twPropertyTypeEntry.setXSType(property.getName());
      twPropertyTypeEntry.setResolution(Resolution.PROVIDED);
      twPropertyEntry.setTWTypeEntry(twPropertyTypeEntry);
      twTypeEntry.addTWTypePropertyEntry(twPropertyEntry);
    }
    else if (isArrayType)
    {
      if (arrayTypeVariety == ARRAY_TYPE_VARIETY_WRAPPER)
      {
        SchemaField arrayItemField = getArrayItem(type);

        // An element item is processed like any declaration and becomes the property's type, while
        // the item's local name is stored for serialisation. If the wrapper has no single item
        // field, no entry is produced and the check below throws.
        if (arrayItemField instanceof SchemaProperty)
        {
          registerArrayWrapperType(type, twTypeEntry.getTWClass());

          SchemaProperty arrayItem = (SchemaProperty) arrayItemField;
          twPropertyTypeEntry = processDecl(arrayItem);

          fieldAnnotation.setArrayItemName(arrayItem.getName().getLocalPart());
        }
        else if (arrayItemField instanceof SchemaWildcardProperty)
        {
          SchemaWildcardProperty arrayItem = (SchemaWildcardProperty) arrayItemField;

          TWClass twClass = context.findTypeDescriptorByClassName("XMLElement").getTWClass(); //$NON-NLS-1$
          twProperty.setClassRef(ReferenceHelper.breadthFirstIdSearch(importSpec.getImportContext(), twClass.getId()));
          twPropertyEntry.setTWClassProperty(twProperty);

          twPropertyTypeEntry = new TWTypeEntry();
          twPropertyTypeEntry.setTWClass(twClass);
          twPropertyTypeEntry.setXSType(property.getName());
          twPropertyTypeEntry.setResolution(Resolution.PROVIDED);
          twPropertyEntry.setTWTypeEntry(twPropertyTypeEntry);
          twTypeEntry.addTWTypePropertyEntry(twPropertyEntry);

          fieldAnnotation.setArrayItemWildcard(Boolean.TRUE);
          fieldAnnotation.setArrayItemName(null);
        }

        // A named wrapper type records its local name so it can be written back; an anonymous one
        // records only that fact.
        if (type.isGlobal())
        {
          fieldAnnotation.setArrayTypeAnonymous(Boolean.FALSE);
          fieldAnnotation.setArrayTypeName(type.getLocalName());
        }
        else
        {
          fieldAnnotation.setArrayTypeAnonymous(Boolean.TRUE);
          fieldAnnotation.setArrayTypeName(null);
        }
      }
      else if (arrayTypeVariety == ARRAY_TYPE_VARIETY_SOAP_ARRAY)
      {
        // The item type comes from the arrayType annotation on the SOAP array, looked up as a
        // global type and processed like a declaration.
        QName arrayItemTypeName = getSOAPArrayItemType(type);
        SchemaType arrayItemType = schemaTypeSystem.getType(arrayItemTypeName);
        twPropertyTypeEntry = processDecl(arrayItemType);

        TWClass twClass = twPropertyTypeEntry.getTWClass();
        twProperty.setClassRef(ReferenceHelper.breadthFirstIdSearch(importSpec.getImportContext(), twClass.getId()));
        twPropertyEntry.setTWClassProperty(twProperty);
        twPropertyEntry.setTWTypeEntry(twPropertyTypeEntry);
        twTypeEntry.addTWTypePropertyEntry(twPropertyEntry);

        fieldAnnotation.setArrayItemWildcard(Boolean.TRUE);
        fieldAnnotation.setArrayItemName(null);
      }
    }
    else
    {
      //property processing happens here..
      twPropertyTypeEntry = processDecl(property);
    }

    // No entry means the property's type could not be turned into a class, which is fatal for the
    // import.
    if (twPropertyTypeEntry == null)
      throw new XSImportException("xs.import.UnableToFindClass", new Object[] { type }); //$NON-NLS-1$

    twPropertyEntry.setTWTypeEntry(twPropertyTypeEntry);

    String typeNamespace = type.getTargetNamespace();
    XMLTypeAnnotation typeAnnotation = XMLTypeAnnotation.getXMLTypeAnnotation(twPropertyTypeEntry.getTWClassDef());

    // These five XML Schema built-ins map to system types, so like annotated types their namespace
    // and name can be derived and need not be stored.
    boolean isWLESystemType = type.getName().equals(XMLType.XSD_STRING) || type.getName().equals(XMLType.XSD_INT)
            || type.getName().equals(XMLType.XSD_DOUBLE) || type.getName().equals(XMLType.XSD_DATETIME)
            || type.getName().equals(XMLType.XSD_BOOLEAN);

    if (deriveValues() && fieldAnnotation.getTypeNamespace() == null && (typeAnnotation != null || isWLESystemType))
    {
      // the namespace can be derived for annotated or system types, so don't store it
      typeNamespace = null;
    }

    fieldAnnotation.setTypeNamespace(typeNamespace);

    // Anonymous types have no name to record; their type name in the annotation is left as it was.
    if (!type.getTypeDecl().getAnonymous())
    {
      String typeName = type.getLocalName();

      if (deriveValues() && fieldAnnotation.getTypeName() == null && (typeAnnotation != null || isWLESystemType))
      {
        typeName = null;
      }
      fieldAnnotation.setTypeName(typeName);
    }
    if (logger.isLoggable(Level.FINE))
      logger.log(Level.FINE, "typeNamespace = " + typeNamespace + ", isArrayType = " + isArrayType //$NON-NLS-1$ //$NON-NLS-2$
              + ", property.isElementDecl() = " + property.isElementDecl()); //$NON-NLS-1$

    boolean isArray = false;
    if (property.isElementDecl())
    {
      // A maxOccurs of -1 means unbounded and is stored as Integer.MAX_VALUE, and a minOccurs of
      // -1 is stored as 1. For example, maxOccurs 5 makes the property an array with max 5, while
      // maxOccurs 1 leaves it single.
      int minOccurs = property.getMinOccurs(); // min occurrence
      int maxOccurs = property.getMaxOccurs(); // max occurrence
      if (maxOccurs == -1 || maxOccurs > 1)
        isArray = true;

      fieldAnnotation.setMinOccurs(minOccurs != -1 ? new Integer(minOccurs) : 1);
      fieldAnnotation.setMaxOccurs(maxOccurs != -1 ? new Integer(maxOccurs) : Integer.MAX_VALUE);
      fieldAnnotation.setNillable(property.isNillable());
      fieldAnnotation.setOrder(order);
    }
    else
    {
      fieldAnnotation.setMinOccurs(null);
      fieldAnnotation.setMaxOccurs(null);
      fieldAnnotation.setNillable(null);
      fieldAnnotation.setOrder(null);
    }

    // wrapArray is true only for wrapper and SOAP arrays; an element that simply repeats is an
    // array property with wrapArray false.
    if (isArray || isArrayType)
    {
      twProperty.setArrayProperty(true);

      fieldAnnotation.setWrapArray(isArrayType);
    }
    else
    {
      twProperty.setArrayProperty(false);
      fieldAnnotation.setWrapArray(null);
    }

    twProperty.setDescription(getDocumentation(property));

    if (logger.isLoggable(Level.FINE))
    {
      logger.log(Level.FINE, "twPropertyEntry = " + twPropertyEntry); //$NON-NLS-1$
      logger.exiting(CLASS_NAME, "processProperty(TWTypeEntry, SchemaProperty, XMLTypeDescriptor, int)"); //$NON-NLS-1$
    }

    return twPropertyEntry;
  }


  /**
   * Maps an element wildcard to a property named from any and typed XMLElement, or fails when the
   * spec forbids XMLElement. Attribute wildcards are not mapped: they only add a warning and
   * return null.
   */
  private TWTypePropertyEntry processWildcardProperty(TWTypeEntry twTypeEntry, SchemaWildcardProperty property,
          XMLTypeDescriptor typeDescriptor, int order) throws AlraNoException
  {
    final String METHOD_NAME = "processWildcardProperty(TWTypeEntry, SchemaWildcardProperty, XMLTypeDescriptor, int)"; //$NON-NLS-1$

    if (logger.isLoggable(Level.FINE))
    {
      logger.entering(CLASS_NAME, "processWildcardProperty(TWTypeEntry, SchemaWildcardProperty, XMLTypeDescriptor, int)", new Object[] { //$NON-NLS-1$
        twTypeEntry, property, typeDescriptor, order });
    }

    if (property.isAttributeWildcard())
    {
      addWarning(Messages.getMessage("xs.import.warning.MappingNotSupported"), property //$NON-NLS-1$
              .getWildcardDecl());
      if (logger.isLoggable(Level.FINE))
      {
        logger.log(Level.FINE, "property.isAttributeWildcard() == true, returning null"); //$NON-NLS-1$
        logger.exiting(CLASS_NAME, "processWildcardProperty(TWTypeEntry, SchemaWildcardProperty, XMLTypeDescriptor, int)"); //$NON-NLS-1$
      }
      return null;
    }

    XSWildcard xsWildcard = property.getWildcardDecl();

    TWClassDefinitionData twClassDef = twTypeEntry.getTWClass().getDefinition();

    TWTypePropertyEntry twPropertyEntry = new TWTypePropertyEntry();

    String baseName;
    TWClassProperty twProperty = null;

    // Every wildcard starts from the base name any, so a second wildcard in the same class ends up
    // as any1 via the suffix search.
    baseName = "any"; //$NON-NLS-1$

    String normalizedName = normalizeName(baseName, property.getComponent());
    String propertyName = normalizedName;
    if (twProperty == null)
    {
      propertyName = findMatchingPropertyName(twClassDef, normalizedName, property.isElementWildcard());
      twProperty = twClassDef.getPropertyByName(propertyName);
    }
    if (twProperty == null)
    {
      // there is no matching property, create a new one
      propertyName = createTWClassPropertyName(propertyName, property, twClassDef);
      twProperty = twClassDef.addProperty(propertyName);
    }
    twPropertyEntry.setTWClassProperty(twProperty);
    twTypeEntry.addTWTypePropertyEntry(twPropertyEntry);

    XMLFieldAnnotation fieldAnnotation = XMLFieldAnnotation.getXMLFieldAnnotation(twProperty, true);

    fieldAnnotation.setExclude(Boolean.FALSE);
    fieldAnnotation.setName(null);
    fieldAnnotation.setNodeType(property.isElementWildcard() ? XMLFieldAnnotation.NODE_TYPE_ELEMENT
      : XMLFieldAnnotation.NODE_TYPE_ATTRIBUTE);
    fieldAnnotation.setWildcard(Boolean.TRUE);

    // The XML Schema namespace constraint is mapped onto the annotation's wildcard variety, and
    // the process-contents mode onto its wildcard mode.
    if (xsWildcard.getConstraintType() == XSWildcard.NSCONSTRAINT_ANY)
    {
      fieldAnnotation.setWildcardVariety(XMLFieldAnnotation.WILDCARD_VARIETY_ANY);
    }
    else if (xsWildcard.getConstraintType() == XSWildcard.NSCONSTRAINT_NOT)
    {
      fieldAnnotation.setWildcardVariety(XMLFieldAnnotation.WILDCARD_VARIETY_NOT);
    }
    else if (xsWildcard.getConstraintType() == XSWildcard.NSCONSTRAINT_LIST)
    {
      fieldAnnotation.setWildcardVariety(XMLFieldAnnotation.WILDCARD_VARIETY_ENUM);
    }

    if (xsWildcard.getProcessContents() == XSWildcard.PC_SKIP)
    {
      fieldAnnotation.setWildcardMode(XMLFieldAnnotation.WILDCARD_MODE_SKIP);
    }
    else if (xsWildcard.getProcessContents() == XSWildcard.PC_LAX)
    {
      fieldAnnotation.setWildcardMode(XMLFieldAnnotation.WILDCARD_MODE_LAX);
    }
    else if (xsWildcard.getProcessContents() == XSWildcard.PC_STRICT)
    {
      fieldAnnotation.setWildcardMode(XMLFieldAnnotation.WILDCARD_MODE_STRICT);
    }

    // For a namespace list the entries are joined with single spaces, so two entries become one
    // string with one space between them; an empty list sets nothing.
    if (xsWildcard.getConstraintType() == XSWildcard.NSCONSTRAINT_LIST)
    {
      StringList nsURIs = xsWildcard.getNsConstraintList();
      if (nsURIs.getLength() != 0)
      {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < nsURIs.getLength(); i++)
        {
          String nsURI = nsURIs.item(i);
          if (sb.length() != 0)
            sb.append(' ');
          sb.append(nsURI);
        }

        fieldAnnotation.setWildcardNamespace(sb.toString());
      }
    }

    fieldAnnotation.setParentModelGroupCompositor(property.getParentModelGroupCompositor());

    TWClass twClass;
    if (logger.isLoggable(Level.FINE))
      logger.log(Level.FINE, "property.isElementWildcard() = " + property.isElementWildcard()); //$NON-NLS-1$
    // Element wildcards become XMLElement, or fail under isFailOnXMLElement; any other wildcard
    // maps to String.
    if (property.isElementWildcard())
    {
      if (importSpec.isFailOnXMLElement())
      {
        throw new XSImportException("xs.import.UnhandledXMLElement", new Object[] { propertyName }); //$NON-NLS-1$
      }
      else
      {
        twClass = context.findTypeDescriptorByClassName("XMLElement").getTWClass(); //$NON-NLS-1$
      }
    }
    else
    {
      twClass = context.findTypeDescriptorByClassName("String").getTWClass(); //$NON-NLS-1$
    }

    twProperty.setClassRef(ReferenceHelper.breadthFirstIdSearch(importSpec.getImportContext(), twClass.getId()));
    twPropertyEntry.setTWClassProperty(twProperty);

    // The type entry is PROVIDED and has no XML Schema type, so it is never saved or reported on
    // its own.
    TWTypeEntry twPropertyTypeEntry = new TWTypeEntry();
    twPropertyTypeEntry.setTWClass(twClass);

    twPropertyTypeEntry.setXSType(null);
    twPropertyTypeEntry.setResolution(Resolution.PROVIDED);
    twPropertyEntry.setTWTypeEntry(twPropertyTypeEntry);
    twTypeEntry.addTWTypePropertyEntry(twPropertyEntry);

    twPropertyEntry.setTWTypeEntry(twPropertyTypeEntry);

    fieldAnnotation.setTypeNamespace(null);
    fieldAnnotation.setTypeName(null);

    // set min/max occurrences, nillable and order
    boolean isArray = false;

    if (property.isElementWildcard())
    {
      int minOccurs = property.getMinOccurs(); // min occurrence
      int maxOccurs = property.getMaxOccurs(); // max occurrence
      // Same occurrence rules as processProperty: -1 means unbounded and is stored as
      // Integer.MAX_VALUE.
      if (maxOccurs == -1 || maxOccurs > 1)
        isArray = true;

      fieldAnnotation.setMinOccurs(minOccurs != -1 ? new Integer(minOccurs) : 1);
      fieldAnnotation.setMaxOccurs(maxOccurs != -1 ? new Integer(maxOccurs) : Integer.MAX_VALUE);
      fieldAnnotation.setNillable(property.isNillable());

      fieldAnnotation.setOrder(order);
    }
    else
    {
      fieldAnnotation.setMinOccurs(null);
      fieldAnnotation.setMaxOccurs(null);
      fieldAnnotation.setNillable(null);
      fieldAnnotation.setOrder(null);
    }

    // The array flag is only ever set here, so a single-occurrence wildcard leaves any earlier
    // value of the flag as it was.
    if (isArray)
    {
      twProperty.setArrayProperty(true);
    }

    fieldAnnotation.setWrapArray(null);
    twProperty.setDescription(getDocumentation(property.getComponent()));

    if (logger.isLoggable(Level.FINE))
      logger.exiting(CLASS_NAME, "processWildcardProperty(TWTypeEntry, SchemaWildcardProperty, XMLTypeDescriptor, int)"); //$NON-NLS-1$

    return twPropertyEntry;
  }


  /**
   * @param decl
   * @return
   */
  private boolean isForeignType(SchemaProperty decl)
  {
    // True only when the property's type is the element named schema in the XML Schema namespace;
    // every other type is handled normally.
    final String METHOD_NAME = "isForeignType(SchemaProperty)"; //$NON-NLS-1$

    if (logger.isLoggable(Level.FINE))
    {
      logger.entering(CLASS_NAME, "isForeignType(SchemaProperty)", decl); //$NON-NLS-1$
    }
    SchemaType type = decl.getType();
    String localName = type.getLocalName();
    String namespace = type.getTargetNamespace();

    if (namespace != null && namespace.equals("http://www.w3.org/2001/XMLSchema")) //$NON-NLS-1$
    {
      if (localName != null && localName.equals("schema")) //$NON-NLS-1$
      {
        if (logger.isLoggable(Level.FINE))
        {
          logger.log(Level.FINE, "localName.equals(\"schema\") == true, returning true"); //$NON-NLS-1$
          logger.exiting(CLASS_NAME, "isForeignType(SchemaProperty)"); //$NON-NLS-1$
        }
        return true;
      }
    }

    if (logger.isLoggable(Level.FINE))
    {
      logger.log(Level.FINE, "returning false"); //$NON-NLS-1$
      logger.exiting(CLASS_NAME, "isForeignType(SchemaProperty)"); //$NON-NLS-1$
    }

    return false;
  }


  /**
   * @param baseName
   * @param field
   * @param def
   * @return
   */
  private String createTWClassPropertyName(String baseName, SchemaField field, TWClassDefinitionData def)
          throws AlraNoException
  {
    // Normalizes the name, then appends 1, 2 and so on until no property of the class has it,
    // warning whenever a suffix was needed. For example, with name and name1 taken the result is
    // name2.
    final String METHOD_NAME = "createTWClassPropertyName(String, SchemaField, TWClassDefinitionData)"; //$NON-NLS-1$
    if (logger.isLoggable(Level.FINE))
      logger.entering(CLASS_NAME, "createTWClassPropertyName(String, SchemaField, TWClassDefinitionData)", new Object[] { baseName, //$NON-NLS-1$
        field, def });
    String normalizedName = normalizeName(baseName, field.getComponent());
    String uniqueName = normalizedName;
    if (isCollidingTWClassPropertyName(def, normalizedName))
    {
      int i = 1;
      do
      {
        uniqueName = normalizedName + i++;
      }
      while (isCollidingTWClassPropertyName(def, uniqueName));
    }
    if (!uniqueName.equals(normalizedName))
      addWarning(Messages.getMessage("xs.import.warning.DuplicatePropertyName", normalizedName, uniqueName), field //$NON-NLS-1$
              .getComponent());
    if (logger.isLoggable(Level.FINE))
    {
      logger.log(Level.FINE, "uniqueName = " + uniqueName); //$NON-NLS-1$
      logger.exiting(CLASS_NAME, "createTWClassPropertyName(String, SchemaField, TWClassDefinitionData)"); //$NON-NLS-1$
    }
    return uniqueName;
  }


  /**
   * @param decl
   * @return
   * @throws AlraNoException
   */
  private TWTypeEntry resolveTWType(SchemaDecl decl) throws AlraNoException
  {
    // Finds or creates the entry for a declaration. The key is the declaration's SCD path,
    // replaced by the type's path for a global type, so all users of a named type share one entry
    // while an anonymous type is keyed by its declaring component. A new entry looks for an
    // existing class first by name through the descriptor context, then by XSCRef, and picks its
    // resolution from what it finds.
    final String METHOD_NAME = "resolveTWType(SchemaDecl)"; //$NON-NLS-1$
    if (logger.isLoggable(Level.FINE))
      logger.entering(CLASS_NAME, "resolveTWType(SchemaDecl)", decl); //$NON-NLS-1$

    SchemaType type = null;

    if (decl instanceof SchemaType)
    {
      type = (SchemaType) decl;
    }
    else if (decl instanceof SchemaProperty)
    {
      type = ((SchemaProperty) decl).getType();
    }
    if (type.getRefType() != null)
      type = type.getRefType();

    String xscd = xscdBuilder.getSCDMap().get(decl.getComponent());
    String typeXscd = xscd;
    if (type.isGlobal())
    {
      typeXscd = xscdBuilder.getSCDMap().get(type.getComponent());
    }

    // The early return is what makes processDecl and its callers idempotent for a type already
    // seen.
    TWTypeEntry entry = twTypeMap.get(typeXscd);
    if (entry != null)
    {
      if (logger.isLoggable(Level.FINE))
      {
        logger.log(Level.FINE, "entry !=null, entry = " + entry); //$NON-NLS-1$
        logger.exiting(CLASS_NAME, "resolveTWType(SchemaDecl)"); //$NON-NLS-1$
      }
      return entry;
    }

    XMLTypeDescriptor typeDesc = null;

    // When an earlier import renamed the complex type, the original name is what the descriptor
    // context knows, so the lookup uses it.
    QName typeQName = type.getName();
    
    // check if there is a new name for a complex type during re-import
    if (importSpec.getContextForRepeatedImports() != null)
      typeQName = importSpec.getContextForRepeatedImports().getOriginalNameForComplexType(typeQName);
    
    // Elements of a global type are found by type name, with the element name as fallback for
    // global elements. Global elements with an anonymous type use only the element name, while
    // attributes and types match only global types by type name.
    if (decl.isElementDecl())
    {
      if (type.isGlobal())
      {
        typeDesc = context.findTypeDescriptorByType(typeQName);

        if (logger.isLoggable(Level.FINE))
          logger.log(Level.FINE, "typeDesc = " + typeDesc); //$NON-NLS-1$
        if (typeDesc == null && decl.isGlobal())
          typeDesc = context.findTypeDescriptorByElement(decl.getName());

      }
      else if (decl.isGlobal())
      {
        typeDesc = context.findTypeDescriptorByElement(decl.getName());
      }
    }
    else if (decl.isAttributeDecl())
    {
      if (type.isGlobal())
      {
        typeDesc = context.findTypeDescriptorByType(typeQName);
      }
    }
    else if (decl.isTypeDecl())
    {
      if (type.isGlobal())
      {
        typeDesc = context.findTypeDescriptorByType(typeQName);
      }
    }
    if (logger.isLoggable(Level.FINE))
      logger.log(Level.FINE, "decl.isElementDecl() = " + decl.isElementDecl() + ", type.isGlobal() = " + type.isGlobal() //$NON-NLS-1$ //$NON-NLS-2$
              + ", decl.isGlobal() = " + decl.isGlobal() + ", decl.isAttributeDecl() = " + decl.isAttributeDecl() + ", typeDesc = " //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
              + typeDesc + ", typeQName = " + typeQName); //$NON-NLS-1$
    // If no name matches, a local descriptor whose stored XSCRef denotes the same component is
    // used, which still finds classes after they were renamed.
    if (typeDesc == null)
    {
      typeDesc = resolveTypeDescByXSCRef(xscd);
    }

    TWClass twClass = null;
    if (typeDesc != null)
      twClass = typeDesc.getTWClass();

    entry = new TWTypeEntry();
    // A local type has no name of its own, so the entry is named after its declaration.
    if (type.isLocal())
      entry.setXSType(decl.getName());
    else
      entry.setXSType(type.getName());
    entry.setElement(decl.isElementDecl());

    if (twClass != null)
    {
      // Built-in classes and classes from active dependencies are used as they are: PROVIDED and
      // already COMPLETED, so processDecl never walks them and storeTWType never saves them.
      if (isBuiltinTWType(twClass) || isReferencedTWType(twClass))
      {
        entry.setTWClass(twClass);
        entry.setResolution(Resolution.PROVIDED);
        entry.setResolveState(ProcessingState.COMPLETED);
      }
      else
      {
        // A found class is updated unless a type spec asks to create a new one; in that case the
        // found class is not attached and createTWType supplies a fresh one.
        Resolution resolution = Resolution.UPDATE;
        XSTypeImportSpec spec = getTypeImportSpec(type);

        if (spec != null && spec.getOperation() == XSTypeImportSpec.Operation.CREATE)
          resolution = Resolution.CREATE;

        if (resolution != Resolution.CREATE)
          entry.setTWClass(twClass);
        entry.setResolution(resolution);

        // The class is renamed after the schema type only when its XML annotation records neither
        // a type name nor an element name.
        if (resolution == Resolution.UPDATE)
        {
          // update the TWClass data based on schema only if no type name is
          // available from the annotations
          boolean setName = true;
          XMLTypeAnnotation typeAnnotation =
                  (XMLTypeAnnotation) twClass.getDefinition().getAnnotationByType(XMLTypeAnnotation.ANNOTATION_TYPE);
          if (typeAnnotation != null)
          {
            if (typeAnnotation.getName() != null && typeAnnotation.getName().length() != 0)
              setName = false;
            else if (typeAnnotation.getElementName() != null && typeAnnotation.getElementName().length() != 0)
              setName = false;
          }
          if (setName)
            twClass.setName(type.getName().getLocalPart());
        }
      }
    }
    else
    {
      entry.setResolution(Resolution.CREATE);
    }

    // Registering the entry is what lets later calls return this same object. Without an SCD path
    // nothing is registered, so each call builds a new entry.
    if (typeXscd != null)
    {
      entry.setXSCRef(typeXscd);

      if (entry.getResolution() != Resolution.EXCLUDE)
        twTypeMap.put(typeXscd, entry);
    }

    if (logger.isLoggable(Level.FINE))
    {
      logger.log(Level.FINE, "entry = " + entry); //$NON-NLS-1$
      logger.exiting(CLASS_NAME, "resolveTWType(SchemaDecl)"); //$NON-NLS-1$
    }

    return entry;
  }


  /**
   * Scans the local descriptors that carry an XSCRef, in list order, and returns the first one
   * denoting the same component as the given SCD path, or null when none does.
   */
  private XMLTypeDescriptor resolveTypeDescByXSCRef(String xscd) throws AlraNoException
  {
    final String METHOD_NAME = "resolveTypeDescByXSCRef(String)"; //$NON-NLS-1$
    if (logger.isLoggable(Level.FINE))
      logger.entering(CLASS_NAME, "resolveTypeDescByXSCRef(String)", xscd); //$NON-NLS-1$
    XMLTypeDescriptor typeDesc = null;

    List<XMLTypeDescriptor> typeDescList = context.getTypeDescriptors();
    for (XMLTypeDescriptor currTypeDesc : typeDescList)
    {

      if (!currTypeDesc.isLocal() || currTypeDesc.getXSCRef() == null)
        continue;

      String currTypeXSCRef = currTypeDesc.getXSCRef();

      if (checkXSCRefEquality(xscd, currTypeXSCRef))
      {
        typeDesc = currTypeDesc;
        break;
      }
    }
    if (logger.isLoggable(Level.FINE))
    {
      logger.log(Level.FINE, "typeDesc = " + typeDesc); //$NON-NLS-1$
      logger.exiting(CLASS_NAME, "resolveTypeDescByXSCRef(String)"); //$NON-NLS-1$
    }
    return typeDesc;
  }


  /**
   * @param decl
   * @return
   * @throws AlraNoException
   */
  private TWTypeEntry createTWType(SchemaDecl decl) throws AlraNoException
  {
    // Attaches a newly created class to the declaration's entry. The class name comes from the
    // type spec, normalized, or from the schema name made unique. A spec name that is already
    // taken fails outright instead of getting a suffix.
    final String METHOD_NAME = "createTWType(SchemaDecl)"; //$NON-NLS-1$
    if (logger.isLoggable(Level.FINE))
      logger.entering(CLASS_NAME, "createTWType(SchemaDecl)", decl); //$NON-NLS-1$

    TWTypeEntry twTypeEntry = resolveTWType(decl);

    QName typeName = null;

    // Set TW type name
    SchemaType type = null;
    if (decl instanceof SchemaType)
    {
      type = (SchemaType) decl;
      typeName = type.getName();
    }
    else if (decl instanceof SchemaProperty)
    {
      type = ((SchemaProperty) decl).getType();
      typeName = type.getName();
    }
    if (type.getRefType() != null)
    {
      type = type.getRefType();
      typeName = type.getName();
    }
    // Local types are named after their declaration, as in resolveTWType.
    if (type.isLocal())
    {
      typeName = decl.getName();
    }

    String twClassName;
    XSTypeImportSpec spec = getTypeImportSpec(decl);
    if (spec != null && spec.getTWTypeName() != null)
    {
      twClassName = normalizeName(spec.getTWTypeName(), decl.getComponent());
    }
    else
    {
      twClassName = createTWClassName(typeName.getLocalPart(), decl);
    }
    if (isCollidingTWClassName(twClassName))
      throw new XSImportException("xs.import.DuplicateTypeName", new Object[] { twClassName }); //$NON-NLS-1$

    TWClass twClass = createTWClass(twClassName);
    twTypeEntry.setTWClass(twClass);
    // Registering the lower-cased name makes later names that differ only in case collide with it.
    typeMap.put(twClass.getName().toLowerCase(), decl);

    if (logger.isLoggable(Level.FINE))
    {
      logger.log(Level.FINE, "twTypeEntry = " + twTypeEntry); //$NON-NLS-1$
      logger.exiting(CLASS_NAME, "createTWType(SchemaDecl)"); //$NON-NLS-1$
    }

    return twTypeEntry;
  }


  /**
   * Creates the class as a complex type with an empty description; processSimpleType switches the
   * type afterwards when needed.
   */
  private TWClass createTWClass(String typeName) throws AlraNoException
  {
    final String METHOD_NAME = "createTWClass(String)"; //$NON-NLS-1$
    if (logger.isLoggable(Level.FINE))
      logger.entering(CLASS_NAME, "createTWClass(String)", typeName); //$NON-NLS-1$

    TWClass twClass = TWClassFactory.getInstance().createTWClass();
    twClass.setName(typeName);
    twClass.setAuthor(author);
    twClass.setDescription(""); //$NON-NLS-1$
    twClass.setType(TWClass.COMPLEX_TYPE);

    if (importSpec.isGenerateAdvancedContentXSDs())
    {
      // With advanced-content XSD generation on, new classes are flagged so their backing
      // artifacts get rebuilt.
      twClass.setBackingArtifactsObsolete(true);
    }

    if (logger.isLoggable(Level.FINE))
    {
      logger.log(Level.FINE, "twClass = " + twClass); //$NON-NLS-1$
      logger.exiting(CLASS_NAME, "createTWClass(String)"); //$NON-NLS-1$
    }

    return twClass;
  }


  /**
   * @param twClass
   * @param decl
   * @param type
   * @throws AlraNoException 
   */
  private void updateTWClass(TWClass twClass, XSObject decl, SchemaType type) throws AlraNoException
  {
    // The description comes from the type's cached annotations when present, otherwise from the
    // annotations of the given component; either way it is rebuilt on every import.
    final String METHOD_NAME = "updateTWClass(TWClass, XSObject, SchemaType)"; //$NON-NLS-1$
    if (logger.isLoggable(Level.FINE))
      logger.entering(CLASS_NAME, "updateTWClass(TWClass, XSObject, SchemaType)", new Object[] { twClass, decl, type }); //$NON-NLS-1$

    twClass.setAuthor(author);

    if (type != null && type.getCachedAnnotations() != null)
      twClass.setDescription(getDocumentation(type.getCachedAnnotations()));
    else
      twClass.setDescription(getDocumentation(decl));
    if (logger.isLoggable(Level.FINE))
      logger.exiting(CLASS_NAME, "updateTWClass(TWClass, XSObject, SchemaType)"); //$NON-NLS-1$
  }


  /**
   * @param baseName
   * @param decl
   * @return
   * @throws AlraNoException
   */
  private String createTWClassName(String baseName, SchemaDecl decl) throws AlraNoException
  {
    // Normalizes the name and adds _1, _2 and so on until it collides with nothing. For example,
    // Order with Order already known becomes Order_1, and a warning records the rename.
    final String METHOD_NAME = "createTWClassName(String, SchemaDecl)"; //$NON-NLS-1$

    if (logger.isLoggable(Level.FINE))
      logger.entering(CLASS_NAME, "createTWClassName(String, SchemaDecl)", new Object[] { baseName, decl }); //$NON-NLS-1$

    String normalizedName = normalizeName(baseName, decl.getComponent());

    String uniqueName = normalizedName;
    if (isCollidingTWClassName(normalizedName))
    {
      int i = 1;
      do
      {
        uniqueName = normalizedName + "_" + i++; //$NON-NLS-1$
      }
      while (isCollidingTWClassName(uniqueName));
    }

    if (!uniqueName.equals(normalizedName))
      addWarning(Messages.getMessage("xs.import.warning.DuplicateTypeName", normalizedName, uniqueName), decl //$NON-NLS-1$
              .getComponent());

    if (logger.isLoggable(Level.FINE))
    {
      logger.log(Level.FINE, "uniqueName = " + uniqueName); //$NON-NLS-1$
      logger.exiting(CLASS_NAME, "createTWClassName(String, SchemaDecl)"); //$NON-NLS-1$
    }

    return uniqueName;
  }


  /**
   * @param name
   * @return
   */
  private boolean isCollidingTWClassName(String name)
  {
    // A name collides when this import already used it, case-insensitively, or when the descriptor
    // context already has a class with it.
    final String METHOD_NAME = "isCollidingTWClassName(String)"; //$NON-NLS-1$
    if (logger.isLoggable(Level.FINE))
      logger.entering(CLASS_NAME, "isCollidingTWClassName(String)", name); //$NON-NLS-1$

    if (typeMap.containsKey(name.toLowerCase()))
    {
      if (logger.isLoggable(Level.FINE))
      {
        logger.log(Level.FINE, "typeMap.containsKey(" + name.toLowerCase() + ") == true"); //$NON-NLS-1$ //$NON-NLS-2$
        logger.exiting(CLASS_NAME, "isCollidingTWClassName(String)"); //$NON-NLS-1$
      }
      return true;
    }

    if (context.findTypeDescriptorByClassName(name) != null)
    {
      if (logger.isLoggable(Level.FINE))
      {
        logger.log(Level.FINE, "context.findTypeDescriptorByClassName(" + name + ") != null"); //$NON-NLS-1$ //$NON-NLS-2$
        logger.exiting(CLASS_NAME, "isCollidingTWClassName(String)"); //$NON-NLS-1$
      }
      return true;
    }

    if (logger.isLoggable(Level.FINE))
    {
      logger.log(Level.FINE, "returning false"); //$NON-NLS-1$
      logger.exiting(CLASS_NAME, "isCollidingTWClassName(String)"); //$NON-NLS-1$
    }
    return false;
  }


  /**
   * @param def
   * @param name
   * @return
   */
  private boolean isCollidingTWClassPropertyName(TWClassDefinitionData def, String name)
  {
    // Property names collide only on an exact match through getPropertyByName.
    final String METHOD_NAME = "isCollidingTWClassPropertyName(TWClassDefinitionData, String)"; //$NON-NLS-1$
    if (logger.isLoggable(Level.FINE))
      logger.entering(CLASS_NAME, "isCollidingTWClassPropertyName(TWClassDefinitionData, String)", new Object[] { def, name }); //$NON-NLS-1$

    if (def.getPropertyByName(name) != null)
    {
      if (logger.isLoggable(Level.FINE))
      {
        logger.log(Level.FINE, "def.getPropertyByName(" + name + ") != null"); //$NON-NLS-1$ //$NON-NLS-2$
        logger.exiting(CLASS_NAME, "isCollidingTWClassPropertyName(TWClassDefinitionData, String)"); //$NON-NLS-1$
      }
      return true;
    }

    if (logger.isLoggable(Level.FINE))
    {
      logger.log(Level.FINE, "returning false"); //$NON-NLS-1$
      logger.exiting(CLASS_NAME, "isCollidingTWClassPropertyName(TWClassDefinitionData, String)"); //$NON-NLS-1$
    }
    return false;
  }


  /**
   * Parses the stored external form first, then compares the resulting SCDs.
   */
  private boolean checkXSCRefEquality(String xscd, String xscRef) throws AlraNoException
  {
    final String METHOD_NAME = "checkXSCRefEquality(String, String)"; //$NON-NLS-1$
    if (logger.isLoggable(Level.FINE))
      logger.entering(CLASS_NAME, "checkXSCRefEquality(String, String)", new Object[] { xscd, xscRef }); //$NON-NLS-1$

    boolean isXSCRefEquality = checkXSCRefEquality(xscd, XSCRef.parse(xscRef));
    if (logger.isLoggable(Level.FINE))
    {
      logger.log(Level.FINE, "isXSCRefEquality = " + isXSCRefEquality); //$NON-NLS-1$
      logger.exiting(CLASS_NAME, "checkXSCRefEquality(String, String)"); //$NON-NLS-1$
    }

    return isXSCRefEquality;
  }


  /**
   * @param xscd
   * @param xscRef
   * @return
   */
  private boolean checkXSCRefEquality(String xscd, XSCRef xscRef) throws AlraNoException
  {
    final String METHOD_NAME = "checkXSCRefEquality(String, XSCRef)"; //$NON-NLS-1$
    if (logger.isLoggable(Level.FINE))
      logger.entering(CLASS_NAME, "checkXSCRefEquality(String, XSCRef)", new Object[] { xscd, xscRef }); //$NON-NLS-1$

    // Each side is resolved with its own prefix bindings, so two paths using different prefixes
    // for the same namespace compare equal.
    SCD scd1 = resolveXSCRef(xscd);
    SCD scd2 = resolveXSCRef(xscRef);

    boolean isXSCRefEquality = scd1.equals(scd2);
    if (logger.isLoggable(Level.FINE))
    {
      logger.log(Level.FINE, "isXSCRefEquality = " + isXSCRefEquality); //$NON-NLS-1$
      logger.exiting(CLASS_NAME, "checkXSCRefEquality(String, XSCRef)"); //$NON-NLS-1$
    }

    return isXSCRefEquality;
  }


  /**
   * Builds a fresh namespace context holding the empty default binding plus the bindings stored in
   * the reference, then parses the path against it.
   */
  public static SCD resolveXSCRef(XSCRef xscRef) throws AlraNoException
  {
    final String METHOD_NAME = "resolveXSCRef(XSCRef)"; //$NON-NLS-1$
    if (logger.isLoggable(Level.FINE))
      logger.entering(CLASS_NAME, "resolveXSCRef(XSCRef)", xscRef); //$NON-NLS-1$

    NamespaceContextImpl nsCtx = new NamespaceContextImpl(null);

    nsCtx.bind("", ""); //$NON-NLS-1$ //$NON-NLS-2$
    nsCtx.bind(xscRef.getNamespaceContext());

    SCD scd = SCD.create(xscRef.getPath(), nsCtx);
    if (logger.isLoggable(Level.FINE))
    {
      logger.log(Level.FINE, "scd = " + scd); //$NON-NLS-1$
      logger.exiting(CLASS_NAME, "resolveXSCRef(XSCRef)"); //$NON-NLS-1$
    }

    return scd;
  }


  /**
   * Uses the importer's prefix map, so it is only valid after initSchema has run.
   */
  private SCD resolveXSCRef(String xscd) throws AlraNoException
  {
    final String METHOD_NAME = "resolveXSCRef(String)"; //$NON-NLS-1$
    if (logger.isLoggable(Level.FINE))
      logger.entering(CLASS_NAME, "resolveXSCRef(String)", xscd); //$NON-NLS-1$

    SCD scd = SCD.create(xscd, nsCtx);
    if (logger.isLoggable(Level.FINE))
    {
      logger.log(Level.FINE, "scd = " + scd); //$NON-NLS-1$
      logger.exiting(CLASS_NAME, "resolveXSCRef(String)"); //$NON-NLS-1$
    }

    return scd;
  }


  /**
   * @param twClass
   * @return
   */
  private boolean isBuiltinTWType(TWClass twClass)
  {
    // True for system classes, the base types boolean, string, integer, decimal, date and time,
    // and the ANY class; resolveTWType marks such classes PROVIDED.
    final String METHOD_NAME = "isBuiltinTWType(TWClass)"; //$NON-NLS-1$
    if (logger.isLoggable(Level.FINE))
      logger.entering(CLASS_NAME, "isBuiltinTWType(TWClass)", twClass); //$NON-NLS-1$

    if (twClass.isSystemClass() || twClass.isBaseTypeBoolean() || twClass.isBaseTypeString() || twClass.isBaseTypeInteger()
      || twClass.isBaseTypeDecimal() || twClass.isBaseTypeDate() || twClass.isBaseTypeTime() || twClass.isANY())
    {
      if (logger.isLoggable(Level.FINE))
      {
        logger.log(Level.FINE, "returning true"); //$NON-NLS-1$
        logger.exiting(CLASS_NAME, "isBuiltinTWType(TWClass)"); //$NON-NLS-1$
      }
      return true;
    }

    if (logger.isLoggable(Level.FINE))
    {
      logger.log(Level.FINE, "returning false"); //$NON-NLS-1$
      logger.exiting(CLASS_NAME, "isBuiltinTWType(TWClass)"); //$NON-NLS-1$
    }

    return false;
  }


  /**
   * @param twClass
   * @return
   * @throws AlraNoException
   */
  private boolean isReferencedTWType(TWClass twClass) throws AlraNoException
  {
    // True when the class comes from the same project as a snapshot-type dependency of the
    // versioning context. Each active dependency that passes the target check is resolved to a
    // versioning context, and both projects are compared by id.
    final String METHOD_NAME = "isReferencedTWType(TWClass)"; //$NON-NLS-1$
    if (logger.isLoggable(Level.FINE))
      logger.entering(CLASS_NAME, "isReferencedTWType(TWClass)", twClass); //$NON-NLS-1$

    List<ProjectDependency> depens = ProjectDependencyFactory.getInstance().findActive(versioningContext);
    for (ProjectDependency pd : depens)
    {
      if (!pd.isTargetSharePointToolkit())
      {
        VersioningContext toolkit_vc = ((ReferenceResolver) Registry.getInstance().getObject(RegistryConstants.REFERENCE_RESOLVER)).lookup(
          new Pair(versioningContext, pd.getProjectDependencyId()));
        if (toolkit_vc.getType().equals(VersioningContext.Type.Snapshot))
        {
          Project twClass_prj = ProjectFactory.getInstance().findBySnapshot(twClass.getVersioningContext().getSnapshotId());
          Project toolkit_prj = ProjectFactory.getInstance().findBySnapshot(toolkit_vc.getSnapshotId());
          if (twClass_prj.getId().equals(toolkit_prj.getId()))
          {
            if (logger.isLoggable(Level.FINE))
            {
              logger.log(Level.FINE, "returning true"); //$NON-NLS-1$
              logger.exiting(CLASS_NAME, "isReferencedTWType(TWClass)"); //$NON-NLS-1$
            }
            return true;
          }
        }
      }
    }

    if (logger.isLoggable(Level.FINE))
    {
      logger.log(Level.FINE, "returning false"); //$NON-NLS-1$
      logger.exiting(CLASS_NAME, "isReferencedTWType(TWClass)"); //$NON-NLS-1$
    }
    return false;
  }


  /**
   * Gets the type import spec based on the given schema declaration.
   * 
   * @param decl
   * @return
   */
  private XSTypeImportSpec getTypeImportSpec(SchemaDecl decl)
  {
    // Only element and type declarations can have a spec; attributes always get null.
    final String METHOD_NAME = "getTypeImportSpec(SchemaDecl)"; //$NON-NLS-1$
    if (logger.isLoggable(Level.FINE))
      logger.entering(CLASS_NAME, "getTypeImportSpec(SchemaDecl)", decl); //$NON-NLS-1$

    XSTypeImportSpec spec = null;
    if (decl.isElementDecl())
    {
      spec = elementImportSpecs.get(decl.getName());
    }
    else if (decl.isTypeDecl())
    {
      spec = typeImportSpecs.get(decl.getName());
    }

    if (logger.isLoggable(Level.FINE))
    {
      logger.log(Level.FINE, "spec = " + spec); //$NON-NLS-1$
      logger.exiting(CLASS_NAME, "getTypeImportSpec(SchemaDecl)"); //$NON-NLS-1$
    }

    return spec;
  }


  /**
   * Gets the type import spec for the given element or type name.
   * 
   * @param name
   * @return
   */
  private XSTypeImportSpec getTypeImportSpec(QName name)
  {
    // Looks up the element specs first, so when an element and a type share a name the element's
    // spec wins.
    final String METHOD_NAME = "getTypeImportSpec(QName)"; //$NON-NLS-1$
    if (logger.isLoggable(Level.FINE))
      logger.entering(CLASS_NAME, "getTypeImportSpec(QName)", name); //$NON-NLS-1$

    XSTypeImportSpec spec = elementImportSpecs.get(name);
    if (spec == null)
    {
      spec = typeImportSpecs.get(name);
    }

    if (logger.isLoggable(Level.FINE))
    {
      logger.log(Level.FINE, "spec = " + spec); //$NON-NLS-1$
      logger.exiting(CLASS_NAME, "getTypeImportSpec(QName)"); //$NON-NLS-1$
    }

    return spec;
  }


  /**
   * Gets the exclusion rule for the given schema declaration.
   * 
   * @param decl
   * @return
   */
  private XSImportSpec.ExclusionRule getTypeExclusionRule(SchemaDecl decl)
  {
    // An EXCLUDE operation without a rule means COMPLETELY; without such a spec the spec's
    // excludable element or type maps are consulted, and null means the declaration is not
    // excluded.
    final String METHOD_NAME = "getTypeExclusionRule(SchemaDecl)"; //$NON-NLS-1$
    if (logger.isLoggable(Level.FINE))
      logger.entering(CLASS_NAME, "getTypeExclusionRule(SchemaDecl)", decl); //$NON-NLS-1$

    XSImportSpec.ExclusionRule rule = null;

    XSTypeImportSpec spec = getTypeImportSpec(decl);
    if (spec != null && spec.getOperation() != null && spec.getOperation() == XSTypeImportSpec.Operation.EXCLUDE)
    {
      rule = spec.getExclusionRule();
      if (rule == null)
        rule = XSImportSpec.ExclusionRule.COMPLETELY;
    }

    if (rule == null)
    {
      if (decl.isElementDecl())
      {
        rule = importSpec.getExcludableElements().get(decl.getName());
      }
      else if (decl.isTypeDecl())
      {
        rule = importSpec.getExcludableTypes().get(decl.getName());
      }
    }

    if (logger.isLoggable(Level.FINE))
    {
      logger.log(Level.FINE, "rule = " + rule); //$NON-NLS-1$
      logger.exiting(CLASS_NAME, "getTypeExclusionRule(SchemaDecl)"); //$NON-NLS-1$
    }

    return rule;
  }


  /**
   * Gets the exclusion rule for the given type entry.
   * 
   * @param entry
   * @return
   */
  private XSImportSpec.ExclusionRule getTypeExclusionRule(TWTypeEntry entry)
  {
    // Same lookup as for a declaration, but by the entry's XML Schema name and its element flag.
    final String METHOD_NAME = "getTypeExclusionRule(TWTypeEntry)"; //$NON-NLS-1$
    if (logger.isLoggable(Level.FINE))
      logger.entering(CLASS_NAME, "getTypeExclusionRule(TWTypeEntry)", entry); //$NON-NLS-1$

    QName name = entry.getXSType();
    XSImportSpec.ExclusionRule rule = null;

    XSTypeImportSpec spec = getTypeImportSpec(name);
    if (spec != null && spec.getOperation() != null && spec.getOperation() == XSTypeImportSpec.Operation.EXCLUDE)
    {
      rule = spec.getExclusionRule();
      if (rule == null)
        rule = XSImportSpec.ExclusionRule.COMPLETELY;
    }

    if (rule == null)
    {
      if (entry.isElement())
      {
        rule = importSpec.getExcludableElements().get(name);
      }
      else
      {
        rule = importSpec.getExcludableTypes().get(name);
      }
    }

    if (logger.isLoggable(Level.FINE))
    {
      logger.log(Level.FINE, "rule = " + rule); //$NON-NLS-1$
      logger.exiting(CLASS_NAME, "getTypeExclusionRule(TWTypeEntry)"); //$NON-NLS-1$
    }

    return rule;
  }


  /**
   * @param twTypeEntry
   * @param decl
   */
  private XMLTypeAnnotation updateTypeAnnotation(TWTypeEntry twTypeEntry, SchemaDecl decl)
  {
    // Fills the class's XML type annotation: its XSCRef in external form, whether the type is
    // anonymous, its name and namespace, the element name and namespace for elements, and the
    // content variety. Under deriveValues a name equal to the class name and a namespace equal to
    // the project namespace are left out when none was stored before.
    final String METHOD_NAME = "updateTypeAnnotation(TWTypeEntry, SchemaDecl)"; //$NON-NLS-1$
    if (logger.isLoggable(Level.FINE))
      logger.entering(CLASS_NAME, "updateTypeAnnotation(TWTypeEntry, SchemaDecl)", new Object[] { twTypeEntry, decl }); //$NON-NLS-1$

    TWClassDefinitionData def = twTypeEntry.getTWClass().getDefinition();
    XMLTypeAnnotation typeAnnotation = XMLTypeAnnotation.getXMLTypeAnnotation(def, true);

    typeAnnotation.setExclude(Boolean.FALSE);

    // The XSCRef carries the importer's prefix bindings with the path, so it can be resolved later
    // without this importer.
    XSCRef xscRef = createXSCRef(twTypeEntry.getXSCRef());
    typeAnnotation.setXSCRef(xscRef.toExternalForm());

    SchemaType type = null;
    if (decl instanceof SchemaType)
    {
      type = (SchemaType) decl;
    }
    else if (decl instanceof SchemaProperty)
    {
      type = ((SchemaProperty) decl).getType();
    }

    // A named global type records its own name and namespace, and clears any element name.
    if (type.isTypeDecl() && type.isGlobal())
    {
      typeAnnotation.setAnonymous(Boolean.FALSE);

      String name = type.getComponent().getName();

      if (deriveValues() && typeAnnotation.getName() == null && name != null
        && name.equals(twTypeEntry.getTWClass().getName()))
      {
        name = null;
      }
      typeAnnotation.setName(name);

      String namespace = type.getComponent().getNamespace();

      if (deriveValues() && typeAnnotation.getNamespace() == null && namespace != null
        && namespace.equals(getProjectSpecifiedNamespace()))
      {
        namespace = null;
      }
      typeAnnotation.setNamespace(namespace);
      typeAnnotation.setElementName(null);
      typeAnnotation.setElementNamespace(null);
    }
    else if (type.isElementDecl() && type.isGlobal())
    {
      // A global element with an anonymous type records the element as the identity, because the
      // type has no name.
      if (type.getTypeDecl().getAnonymous())
      {
        typeAnnotation.setAnonymous(Boolean.TRUE);
        typeAnnotation.setName(null);
        //if the namespace is the same as the project specified namespace
        //then don't store it
        String namespace = type.getComponent().getNamespace();

        if (deriveValues() && typeAnnotation.getNamespace() == null && namespace != null
          && namespace.equals(getProjectSpecifiedNamespace()))
        {
          namespace = null;
        }
        typeAnnotation.setNamespace(namespace);
        typeAnnotation.setElementName(decl.getComponent().getName());
        typeAnnotation.setElementNamespace(decl.getComponent().getNamespace());
      }
      else
      {
        // A global element with a named type records both the type's name and the element's name.
        typeAnnotation.setAnonymous(Boolean.FALSE);

        String name = type.getComponent().getName();

        if (deriveValues() && typeAnnotation.getName() == null && name != null
          && name.equals(twTypeEntry.getTWClass().getName()))
        {
          name = null;
        }
        typeAnnotation.setName(name);

        String namespace = type.getComponent().getNamespace();

        if (deriveValues() && typeAnnotation.getNamespace() == null && namespace != null
          && namespace.equals(getProjectSpecifiedNamespace()))
        {
          namespace = null;
        }
        typeAnnotation.setNamespace(namespace);
        typeAnnotation.setElementName(type.getComponent().getName());
        typeAnnotation.setElementNamespace(type.getComponent().getNamespace());
      }
    }
    else
    {
      typeAnnotation.setAnonymous(Boolean.TRUE);
      typeAnnotation.setName(null);

      String namespace = type.getComponent().getNamespace();

      if (deriveValues() && typeAnnotation.getNamespace() == null && namespace != null
        && namespace.equals(getProjectSpecifiedNamespace()))
      {
        namespace = null;
      }
      typeAnnotation.setNamespace(namespace);
      typeAnnotation.setElementName(null);
      typeAnnotation.setElementNamespace(null);
    }

    int contentTypeVariety = getContentTypeVariety(type.getTypeDecl());
    typeAnnotation.setContentTypeVariety(contentTypeVariety);

    if (logger.isLoggable(Level.FINE))
    {
      logger.log(Level.FINE, "typeAnnotation = " + typeAnnotation); //$NON-NLS-1$
      logger.exiting(CLASS_NAME, "updateTypeAnnotation(TWTypeEntry, SchemaDecl)"); //$NON-NLS-1$
    }

    return typeAnnotation;
  }


  /**
   * Gets the content type variety of the given type.
   * 
   * @param xsType
   * @return
   */
  private int getContentTypeVariety(XSTypeDefinition xsType)
  {
    // Translates the Xerces content type into the annotation's constants; every simple type counts
    // as simple content, and -1 is returned for anything else, including null.
    final String METHOD_NAME = "getContentTypeVariety(XSTypeDefinition)"; //$NON-NLS-1$
    if (logger.isLoggable(Level.FINE))
      logger.entering(CLASS_NAME, "getContentTypeVariety(XSTypeDefinition)", xsType); //$NON-NLS-1$

    int variety = -1;
    if (xsType instanceof XSComplexTypeDefinition)
    {
      XSComplexTypeDefinition xsComplexType = (XSComplexTypeDefinition) xsType;
      if (xsComplexType.getContentType() == XSComplexTypeDefinition.CONTENTTYPE_MIXED)
      {
        variety = XMLTypeAnnotation.CONTENT_TYPE_VARIETY_MIXED;
      }
      else if (xsComplexType.getContentType() == XSComplexTypeDefinition.CONTENTTYPE_EMPTY)
      {
        variety = XMLTypeAnnotation.CONTENT_TYPE_VARIETY_EMPTY;
      }
      else if (xsComplexType.getContentType() == XSComplexTypeDefinition.CONTENTTYPE_SIMPLE)
      {
        variety = XMLTypeAnnotation.CONTENT_TYPE_VARIETY_SIMPLE;
      }
      else if (xsComplexType.getContentType() == XSComplexTypeDefinition.CONTENTTYPE_ELEMENT)
      {
        variety = XMLTypeAnnotation.CONTENT_TYPE_VARIETY_ELEMENT_ONLY;
      }
    }
    else if (xsType instanceof XSSimpleTypeDefinition)
    {
      variety = XMLTypeAnnotation.CONTENT_TYPE_VARIETY_SIMPLE;
    }

    if (logger.isLoggable(Level.FINE))
    {
      logger.log(Level.FINE, "variety = " + variety); //$NON-NLS-1$
      logger.exiting(CLASS_NAME, "getContentTypeVariety(XSTypeDefinition)"); //$NON-NLS-1$
    }

    return variety;
  }


  /**
   * @param type
   * @return
   */
  private boolean isArrayWrapper(SchemaType type)
  {
    // True for a complex, non-mixed type whose only field is one repeating element with no
    // attributes. For example, a sequence with a single item of maxOccurs -1, meaning unbounded,
    // is a wrapper, while maxOccurs 1 is not.
    final String METHOD_NAME = "isArrayWrapper(SchemaType)"; //$NON-NLS-1$
    if (logger.isLoggable(Level.FINE))
      logger.entering(CLASS_NAME, "isArrayWrapper(SchemaType)", type); //$NON-NLS-1$

    if (!type.isComplexType())
    {
      if (logger.isLoggable(Level.FINE))
      {
        logger.log(Level.FINE, "!type.isComplexType() == true,  returning false"); //$NON-NLS-1$
        logger.exiting(CLASS_NAME, "isArrayWrapper(SchemaType)"); //$NON-NLS-1$
      }
      return false;
    }

    XSTypeDefinition xsType = type.getTypeDecl();
    if (xsType instanceof XSComplexTypeDefinition)
    {
      short contentType = ((XSComplexTypeDefinition) xsType).getContentType();
      if (contentType == XSComplexTypeDefinition.CONTENTTYPE_MIXED)
      {
        if (logger.isLoggable(Level.FINE))
        {
          logger.log(Level.FINE, "contentType == XSComplexTypeDefinition.CONTENTTYPE_MIXED, returning false"); //$NON-NLS-1$
          logger.exiting(CLASS_NAME, "isArrayWrapper(SchemaType)"); //$NON-NLS-1$
        }
        return false;
      }
    }
    if (type.getElementFieldCount() == 1 && type.getAttributeFieldCount() == 0)
    {
      SchemaField field = type.getElementFields().get(0);
      if (field.getMaxOccurs() == -1 || field.getMaxOccurs() > 1)
      {
        if (logger.isLoggable(Level.FINE))
        {
          logger.log(Level.FINE, "field.getMaxOccurs() == -1 || field.getMaxOccurs() > 1, returning true"); //$NON-NLS-1$
          logger.exiting(CLASS_NAME, "isArrayWrapper(SchemaType)"); //$NON-NLS-1$
        }
        return true;
      }
    }

    if (logger.isLoggable(Level.FINE))
    {
      logger.log(Level.FINE, "returning false"); //$NON-NLS-1$
      logger.exiting(CLASS_NAME, "isArrayWrapper(SchemaType)"); //$NON-NLS-1$
    }

    return false;
  }


  /**
   * @param type
   * @return
   */
  private SchemaField getArrayItem(SchemaType type)
  {
    // Returns the only element field of a complex type, or null when there is not exactly one.
    final String METHOD_NAME = "getArrayItem(SchemaType)"; //$NON-NLS-1$
    if (logger.isLoggable(Level.FINE))
      logger.entering(CLASS_NAME, "getArrayItem(SchemaType)", type); //$NON-NLS-1$

    if (type.isComplexType() && type.getElementFieldCount() == 1)
    {
      SchemaField field = type.getElementFields().get(0);

      if (logger.isLoggable(Level.FINE))
      {
        logger.log(Level.FINE, "field = " + field); //$NON-NLS-1$
        logger.exiting(CLASS_NAME, "getArrayItem(SchemaType)"); //$NON-NLS-1$
      }
      return field;
    }

    if (logger.isLoggable(Level.FINE))
    {
      logger.log(Level.FINE, "returning null"); //$NON-NLS-1$
      logger.exiting(CLASS_NAME, "getArrayItem(SchemaType)"); //$NON-NLS-1$
    }

    return null;
  }


  /**
   * @param type
   * @return
   */
  private static boolean isSOAPArray(SchemaType type)
  {
    // True when the type's root base type, or the type itself when it has none, is named like the
    // SOAP encoding Array.
    final String METHOD_NAME = "isSOAPArray(SchemaType)"; //$NON-NLS-1$
    if (logger.isLoggable(Level.FINE))
      logger.entering(CLASS_NAME, "isSOAPArray(SchemaType)", type); //$NON-NLS-1$

    if (!type.isComplexType())
    {
      logger.log(Level.FINE, "!type.isComplexType() == true, returning false"); //$NON-NLS-1$
      logger.exiting(CLASS_NAME, "isSOAPArray(SchemaType)"); //$NON-NLS-1$
      return false;
    }

    XSTypeDefinition xsType = type.getTypeDecl();

    XSTypeDefinition xsBaseType = SchemaUtils.getRootBaseType(xsType);
    if (xsBaseType == null)
      xsBaseType = xsType;
    if (xsBaseType.getName() == null)
    {
      if (logger.isLoggable(Level.FINE))
      {
        logger.log(Level.FINE, "xsBaseType.getName() == null, returning false"); //$NON-NLS-1$
        logger.exiting(CLASS_NAME, "isSOAPArray(SchemaType)"); //$NON-NLS-1$
      }
      return false;
    }

    QName baseTypeName = new QName(xsBaseType.getNamespace(), xsBaseType.getName());
    if (SOAP_ENC_ARRAY.equals(baseTypeName))
    {
      if (logger.isLoggable(Level.FINE))
      {
        logger.log(Level.FINE, "SOAP_ENC_ARRAY.equals(baseTypeName) == true, returning true"); //$NON-NLS-1$
        logger.exiting(CLASS_NAME, "isSOAPArray(SchemaType)"); //$NON-NLS-1$
      }
      return true;
    }

    if (logger.isLoggable(Level.FINE))
    {
      logger.log(Level.FINE, "returning false"); //$NON-NLS-1$
      logger.exiting(CLASS_NAME, "isSOAPArray(SchemaType)"); //$NON-NLS-1$
    }

    return false;
  }


  /**
   * @param type
   * @return
   * @throws AlraNoException
   */
  private QName getSOAPArrayItemType(SchemaType type) throws AlraNoException
  {
    // Finds the SOAP arrayType attribute use on the array type, parses its annotations, and
    // resolves the first WSDL arrayType attribute found there with that annotation's namespace
    // bindings. Null is returned when any step finds nothing.
    final String METHOD_NAME = "getSOAPArrayItemType(SchemaType)"; //$NON-NLS-1$
    if (logger.isLoggable(Level.FINE))
      logger.entering(CLASS_NAME, "getSOAPArrayItemType(SchemaType)", type); //$NON-NLS-1$

    XSTypeDefinition xsType = type.getTypeDecl();

    XSTypeDefinition xsBaseType = SchemaUtils.getRootBaseType(xsType);
    if (xsBaseType == null)
      xsBaseType = xsType;
    if (xsBaseType.getName() == null)
    {
      if (logger.isLoggable(Level.FINE))
      {
        logger.log(Level.FINE, "returning null"); //$NON-NLS-1$
        logger.exiting(CLASS_NAME, "getSOAPArrayItemType(SchemaType)"); //$NON-NLS-1$
      }
      return null;
    }

    QName baseTypeName = new QName(xsBaseType.getNamespace(), xsBaseType.getName());
    if (SOAP_ENC_ARRAY.equals(baseTypeName))
    {
      // The cast assumes the root base check passed for a complex definition, which
      // processProperty ensures by calling isSOAPArray first.
      XSComplexTypeDefinition xsComplexType = (XSComplexTypeDefinition) xsType;
      XSAttributeUse arrayTypeAttr =
              getAttributeUse(xsComplexType, SOAP_ENC_ARRAY_TYPE.getNamespaceURI(), SOAP_ENC_ARRAY_TYPE.getLocalPart());
      if (arrayTypeAttr != null)
      {
        List<XSAnnotationData> annotations = annotationParser.parseAnnotations(arrayTypeAttr.getAnnotations());
        for (XSAnnotationData annotation : annotations)
        {
          Attr wsdlArrayTypeAttr =
                  annotation.getAnnotationElement().getAttributeNodeNS(WSDL_ARRAY_TYPE.getNamespaceURI(),
                    WSDL_ARRAY_TYPE.getLocalPart());
          if (wsdlArrayTypeAttr != null)
          {
            String wsdlArrayType = wsdlArrayTypeAttr.getValue();
            QName qname = resolveArrayTypeName(wsdlArrayType, annotation.getRootNamespaceContext());

            if (logger.isLoggable(Level.FINE))
            {
              logger.log(Level.FINE, "qname = " + qname); //$NON-NLS-1$
              logger.exiting(CLASS_NAME, "getSOAPArrayItemType(SchemaType)"); //$NON-NLS-1$
            }

            return qname;
          }
        }
      }
    }

    if (logger.isLoggable(Level.FINE))
    {
      logger.log(Level.FINE, "returning null"); //$NON-NLS-1$
      logger.exiting(CLASS_NAME, "getSOAPArrayItemType(SchemaType)"); //$NON-NLS-1$
    }

    return null;
  }


  /**
   * @param type
   * @return
   */
  private boolean isAnyWrapper(SchemaType type)
  {
    // True for a complex type with mixed content, or whose only field is an element wildcard with
    // no attributes; processComplexType then maps it to a single XMLElement value.
    final String METHOD_NAME = "isAnyWrapper(SchemaType)"; //$NON-NLS-1$
    if (logger.isLoggable(Level.FINE))
      logger.entering(CLASS_NAME, "isAnyWrapper(SchemaType)", type); //$NON-NLS-1$

    if (!type.isComplexType())
    {
      if (logger.isLoggable(Level.FINE))
      {
        logger.log(Level.FINE, "!type.isComplexType(), returning false"); //$NON-NLS-1$
        logger.exiting(CLASS_NAME, "isAnyWrapper(SchemaType)"); //$NON-NLS-1$
      }
      return false;
    }

    XSTypeDefinition xsType = type.getTypeDecl();
    if (xsType instanceof XSComplexTypeDefinition)
    {
      short contentType = ((XSComplexTypeDefinition) xsType).getContentType();
      if (contentType == XSComplexTypeDefinition.CONTENTTYPE_MIXED)
      {
        if (logger.isLoggable(Level.FINE))
        {
          logger.log(Level.FINE, "getContentType() == XSComplexTypeDefinition.CONTENTTYPE_MIXED, returning true"); //$NON-NLS-1$
          logger.exiting(CLASS_NAME, "isAnyWrapper(SchemaType)"); //$NON-NLS-1$
        }
        return true;
      }
    }
    if (type.getElementFieldCount() == 1 && type.getAttributeFieldCount() == 0)
    {
      SchemaField field = type.getElementFields().get(0);
      if (field instanceof SchemaWildcardProperty)
      {
        if (logger.isLoggable(Level.FINE))
        {
          logger.log(Level.FINE, "field instanceof SchemaWildcardProperty, returning true"); //$NON-NLS-1$
          logger.exiting(CLASS_NAME, "isAnyWrapper(SchemaType)"); //$NON-NLS-1$
        }
        return true;
      }
    }

    if (logger.isLoggable(Level.FINE))
    {
      logger.log(Level.FINE, "returning false"); //$NON-NLS-1$
      logger.exiting(CLASS_NAME, "isAnyWrapper(SchemaType)"); //$NON-NLS-1$
    }

    return false;
  }


  /**
   * @param def
   * @param name
   * @param isElement
   * @return
   */
  private String findMatchingPropertyName(TWClassDefinitionData def, String name, boolean isElement)
  {
    // Tries name, name1, name2 and so on. It returns the first property with no XML annotation, or
    // whose annotation name is null or equal and whose node type fits, or else the first unused
    // name. For example, importing element id where property id is an attribute skips it and
    // returns id1 if unused.
    final String METHOD_NAME = "findMatchingPropertyName(TWClassDefinitionData, String, boolean)"; //$NON-NLS-1$
    if (logger.isLoggable(Level.FINE))
      logger.entering(CLASS_NAME, "findMatchingPropertyName(TWClassDefinitionData, String, boolean)", //$NON-NLS-1$
        new Object[] { def, name, isElement });

    String propertyName = name;
    int i = 0;
    TWClassProperty property;

    while ((property = def.getPropertyByName(propertyName)) != null)
    {
      XMLFieldAnnotation fieldAnnotation = XMLFieldAnnotation.getXMLFieldAnnotation(property);
      if (fieldAnnotation == null)
      {
        if (logger.isLoggable(Level.FINE))
        {
          logger.log(Level.FINE, "fieldAnnotation == null, propertyName = " + propertyName); //$NON-NLS-1$
          logger.exiting(CLASS_NAME, "findMatchingPropertyName(TWClassDefinitionData, String, boolean)"); //$NON-NLS-1$
        }
        return propertyName;
      }

      if (fieldAnnotation.getName() == null || fieldAnnotation.getName().equals(name))
      {
        // Elements accept a null node type, while attributes need the attribute node type to be
        // set explicitly.
        if (isElement
          && (fieldAnnotation.getNodeType() == null || fieldAnnotation.getNodeType().equals(XMLFieldAnnotation.NODE_TYPE_ELEMENT)))
        {
          if (logger.isLoggable(Level.FINE))
          {
            logger.log(Level.FINE, "isElement == true, propertyName = " + propertyName); //$NON-NLS-1$
            logger.exiting(CLASS_NAME, "findMatchingPropertyName(TWClassDefinitionData, String, boolean)"); //$NON-NLS-1$
          }
          return propertyName;
        }
        else if (!isElement && fieldAnnotation.getNodeType() != null
          && fieldAnnotation.getNodeType().equals(XMLFieldAnnotation.NODE_TYPE_ATTRIBUTE))
        {
          if (logger.isLoggable(Level.FINE))
          {
            logger.log(Level.FINE, "!isElement, propertyName = " + propertyName); //$NON-NLS-1$
          }
          return propertyName;
        }
      }

      propertyName = name + ++i;
    }

    if (logger.isLoggable(Level.FINE))
    {
      logger.log(Level.FINE, "propertyName = " + propertyName); //$NON-NLS-1$
      logger.exiting(CLASS_NAME, "findMatchingPropertyName(TWClassDefinitionData, String, boolean)"); //$NON-NLS-1$
    }

    return propertyName;
  }


  /**
   * Names that pass validation are returned unchanged. Otherwise a normalized form is returned and
   * a warning records both names at the component's path.
   */
  private String normalizeName(String name, XSObject decl)
  {
    final String METHOD_NAME = "normalizeName(String, XSObject)"; //$NON-NLS-1$

    if (logger.isLoggable(Level.FINE))
      logger.entering(CLASS_NAME, "normalizeName(String, XSObject)", new Object[] { name, decl }); //$NON-NLS-1$

    List<String> errors = XSImportNameHelper.validateName(name);

    if (!errors.isEmpty())
    {
      String normalizedName = XSImportNameHelper.normalizeName(name);
      addWarning(Messages.getMessage("xs.import.warning.InvalidName", name, normalizedName), decl); //$NON-NLS-1$
      return normalizedName;
    }

    if (logger.isLoggable(Level.FINE))
    {
      logger.log(Level.FINE, "name = " + name); //$NON-NLS-1$
      logger.exiting(CLASS_NAME, "normalizeName(String, XSObject)"); //$NON-NLS-1$
    }

    return name;
  }


  /**
   * Gets the documentation associated with the given schema property.
   * 
   * @param property
   * @return
   * @throws AlraNoException
   */
  private String getDocumentation(SchemaProperty property) throws AlraNoException
  {
    // Cached annotations take priority over the component's own annotations.
    final String METHOD_NAME = "getDocumentation(SchemaProperty)"; //$NON-NLS-1$
    if (logger.isLoggable(Level.FINE))
      logger.entering(CLASS_NAME, "getDocumentation(SchemaProperty)", property); //$NON-NLS-1$

    if (property.getCachedAnnotations() != null)
    {
      String documentation = getDocumentation(property.getCachedAnnotations());
      if (logger.isLoggable(Level.FINE))
      {
        logger.log(Level.FINE, "property.getCachedAnnotations() != null, documentation = " + documentation); //$NON-NLS-1$
        logger.exiting(CLASS_NAME, "getDocumentation(SchemaProperty)"); //$NON-NLS-1$
      }
      return documentation;
    }

    String documentation = getDocumentation(property.getComponent());

    if (logger.isLoggable(Level.FINE))
    {
      logger.log(Level.FINE, "documentation = " + documentation); //$NON-NLS-1$
      logger.exiting(CLASS_NAME, "getDocumentation(SchemaProperty)"); //$NON-NLS-1$
    }

    return documentation;
  }


  private String getDocumentation(XSObject comp) throws AlraNoException
  {
    final String METHOD_NAME = "getDocumentation(XSObject)"; //$NON-NLS-1$
    if (logger.isLoggable(Level.FINE))
      logger.entering(CLASS_NAME, "getDocumentation(XSObject)", comp); //$NON-NLS-1$

    String documentation = getDocumentation(XSLoader.getAnnotations(comp));

    if (logger.isLoggable(Level.FINE))
    {
      logger.log(Level.FINE, "documentation = " + documentation); //$NON-NLS-1$
      logger.exiting(CLASS_NAME, "getDocumentation(XSObject)"); //$NON-NLS-1$
    }

    return documentation;
  }


  /**
   * Each documentation entry is followed by the platform line separator, so two entries give
   * first, separator, second, separator; no documentation gives an empty string.
   */
  private String getDocumentation(XSObjectList annotations) throws AlraNoException
  {
    final String METHOD_NAME = "getDocumentation(XSObjectList)"; //$NON-NLS-1$
    if (logger.isLoggable(Level.FINE))
      logger.entering(CLASS_NAME, "getDocumentation(XSObjectList)", annotations); //$NON-NLS-1$

    StringBuffer doc = new StringBuffer();

    List<XSAnnotationData> annotationDataList = annotationParser.parseAnnotations(annotations);
    if (annotationDataList != null && !annotationDataList.isEmpty())
    {
      for (XSAnnotationData annotationData : annotationDataList)
      {
        for (String documentation : annotationData.getDocumentations())
        {
          doc.append(documentation);
          doc.append(System.getProperty("line.separator")); //$NON-NLS-1$
        }
      }
    }

    String documentation = doc.toString();

    if (logger.isLoggable(Level.FINE))
    {
      logger.log(Level.FINE, "documentation = " + documentation); //$NON-NLS-1$
      logger.exiting(CLASS_NAME, "getDocumentation(XSObjectList)"); //$NON-NLS-1$
    }

    return documentation;
  }


  /**
   * @param message
   * @param comp
   */
  private void addWarning(String message, XSObject comp)
  {
    // The location is the component's SCD path, or its toString when it has none; a null component
    // leaves the location unset.
    final String METHOD_NAME = "addWarning(String, XSObject)"; //$NON-NLS-1$
    if (logger.isLoggable(Level.FINE))
      logger.entering(CLASS_NAME, "addWarning(String, XSObject)", new Object[] { message, comp }); //$NON-NLS-1$

    XSImportWarning warning = new XSImportWarning(message);
    if (comp != null)
      warning.setLocation(getPath(comp));
    warnings.add(warning);
    if (logger.isLoggable(Level.FINE))
      logger.exiting(CLASS_NAME, "addWarning(String, XSObject)"); //$NON-NLS-1$
  }


  /**
   * Copies every prefix binding except the empty default one and the xml namespace, which need not
   * be stored with the path.
   */
  private XSCRef createXSCRef(String xscd)
  {
    final String METHOD_NAME = "createXSCRef(String)"; //$NON-NLS-1$
    if (logger.isLoggable(Level.FINE))
      logger.entering(CLASS_NAME, "createXSCRef(String)", xscd); //$NON-NLS-1$

    XSCRef xscRef = new XSCRef();

    Map<String, String> nsMap = new HashMap<String, String>();
    for (String nsPrefix : nsCtx.getPrefixes())
    {
      String nsURI = nsCtx.getNamespaceURI(nsPrefix);
      if (!(nsPrefix.equals("") && nsURI.equals("")) //$NON-NLS-1$ //$NON-NLS-2$
        && !nsURI.equals("http://www.w3.org/XML/1998/namespace")) //$NON-NLS-1$
        nsMap.put(nsPrefix, nsURI);
    }
    xscRef.setNamespaceContext(nsMap);
    xscRef.setPath(xscd);

    if (logger.isLoggable(Level.FINE))
    {
      logger.log(Level.FINE, "xscRef = " + xscRef); //$NON-NLS-1$
      logger.exiting(CLASS_NAME, "createXSCRef(String)"); //$NON-NLS-1$
    }

    return xscRef;
  }


  /**
   * Prefers the SCD path so warnings and errors point to schema components the same way the result
   * does.
   */
  private String getPath(XSObject comp)
  {
    final String METHOD_NAME = "getPath(XSObject)"; //$NON-NLS-1$
    if (logger.isLoggable(Level.FINE))
      logger.entering(CLASS_NAME, "getPath(XSObject)", comp); //$NON-NLS-1$

    String scd = xscdBuilder.getSCDMap().get(comp);
    if (scd == null)
      scd = comp.toString();

    if (logger.isLoggable(Level.FINE))
    {
      logger.log(Level.FINE, "scd = " + scd); //$NON-NLS-1$
      logger.exiting(CLASS_NAME, "getPath(XSObject)"); //$NON-NLS-1$
    }

    return scd;
  }


  /**
   * Keeps scanning after a match, so the last matching attribute use is returned; null means the
   * type has no such attribute.
   */
  private XSAttributeUse getAttributeUse(XSComplexTypeDefinition type, String namespaceURI, String localPart)
  {
    final String METHOD_NAME = "getAttributeUse(XSComplexTypeDefinition, String, String)"; //$NON-NLS-1$
    if (logger.isLoggable(Level.FINE))
      logger.entering(CLASS_NAME, "getAttributeUse(XSComplexTypeDefinition, String, String)", //$NON-NLS-1$
        new Object[] { type, namespaceURI, localPart });

    XSAttributeUse attrUse = null;

    XSObjectList attrs = type.getAttributeUses();
    for (int i = 0; i < attrs.getLength(); i++)
    {
      XSAttributeUse currAttrUse = (XSAttributeUse) attrs.item(i);
      XSAttributeDeclaration attr = currAttrUse.getAttrDeclaration();
      if (namespaceURI.equals(attr.getNamespace()) && localPart.equals(attr.getName()))
        attrUse = currAttrUse;
    }

    if (logger.isLoggable(Level.FINE))
    {
      logger.log(Level.FINE, "attrUse = " + attrUse); //$NON-NLS-1$
      logger.exiting(CLASS_NAME, "getAttributeUse(XSComplexTypeDefinition, String, String)"); //$NON-NLS-1$
    }

    return attrUse;
  }


  /**
   * The prefix is resolved through the given context, with the empty prefix for the default
   * namespace; an unknown prefix throws.
   */
  private QName resolveQName(String source, NamespaceContext ctx) throws AlraNoException
  {
    final String METHOD_NAME = "resolveQName(String, NamespaceContext)"; //$NON-NLS-1$
    if (logger.isLoggable(Level.FINE))
      logger.entering(CLASS_NAME, "resolveQName(String, NamespaceContext)", new Object[] { source, ctx }); //$NON-NLS-1$

    QName uname = parseQName(source);

    String localPart = uname.getLocalPart();
    String namespaceURI = ctx.getNamespaceURI(uname.getPrefix() != null ? uname.getPrefix() : "");//$NON-NLS-1$
    if (namespaceURI == null)
      throw new AlraNoException("xs.import.UnresolvedArrayTypeName", new Object[] { source }); //$NON-NLS-1$

    QName qname = new QName(namespaceURI, localPart);

    if (logger.isLoggable(Level.FINE))
    {
      logger.log(Level.FINE, "qname = " + qname); //$NON-NLS-1$
      logger.exiting(CLASS_NAME, "resolveQName(String, NamespaceContext)"); //$NON-NLS-1$
    }

    return qname;
  }


  /**
   * Accepts only values with a dimension part and drops everything from the first bracket on. For
   * example, tns:Item[] gives local part Item in the namespace bound to tns, while a value without
   * a bracket gives null.
   */
  private QName resolveArrayTypeName(String source, NamespaceContext ctx) throws AlraNoException
  {
    final String METHOD_NAME = "resolveArrayTypeName(String, NamespaceContext)"; //$NON-NLS-1$
    if (logger.isLoggable(Level.FINE))
      logger.entering(CLASS_NAME, "resolveArrayTypeName(String, NamespaceContext)", new Object[] { source, ctx }); //$NON-NLS-1$

    QName uname = parseQName(source);

    String localPart = uname.getLocalPart();
    int index = localPart.indexOf('[');
    if (index != -1)
    {
      localPart = localPart.substring(0, index);
    }
    else
    {
      if (logger.isLoggable(Level.FINE))
      {
        logger.log(Level.FINE, "returning null"); //$NON-NLS-1$
        logger.exiting(CLASS_NAME, "resolveArrayTypeName(String, NamespaceContext)"); //$NON-NLS-1$
      }
      return null;
    }

    String namespaceURI = ctx.getNamespaceURI(uname.getPrefix() != null ? uname.getPrefix() : "");//$NON-NLS-1$
    if (namespaceURI == null)
      throw new AlraNoException("xs.import.UnresolvedArrayTypeName", new Object[] { source }); //$NON-NLS-1$

    QName qname = new QName(namespaceURI, localPart);

    if (logger.isLoggable(Level.FINE))
    {
      logger.log(Level.FINE, "qname = " + qname); //$NON-NLS-1$
      logger.exiting(CLASS_NAME, "resolveArrayTypeName(String, NamespaceContext)"); //$NON-NLS-1$
    }

    return qname;
  }


  /**
   * Splits at the first colon only, so a:b:c gives prefix a and local part b:c. The namespace is
   * left empty for the caller to resolve from the prefix.
   */
  private static QName parseQName(String source)
  {
    final String METHOD_NAME = "parseQName(String)"; //$NON-NLS-1$
    if (logger.isLoggable(Level.FINE))
      logger.entering(CLASS_NAME, "parseQName(String)", source); //$NON-NLS-1$

    String prefix = null;

    String localPart;
    int index = source.indexOf(':');
    if (index != -1)
    {
      prefix = source.substring(0, index);
      localPart = source.substring(index + 1);
    }
    else
    {
      localPart = source;
    }

    QName qname = new QName("", localPart, prefix); //$NON-NLS-1$
    if (logger.isLoggable(Level.FINE))
    {
      logger.log(Level.FINE, "qname = " + qname); //$NON-NLS-1$
      logger.exiting(CLASS_NAME, "parseQName(String)"); //$NON-NLS-1$
    }

    return qname;
  }


  private String getProjectSpecifiedNamespace()
  {
    return projectSpecifiedNamespace;
  }


  /**
   * True only when saving is delayed and the project is IID-optimized; callers then leave out
   * annotation values that can be derived.
   */
  private boolean deriveValues()
  {
    return importSpec.isDelaySaving() && isIIDOptimized;
  }


  /**
   * Null until importSchema has run initSchema.
   */
  public SchemaTypeSystem getSchemaTypeSystem()
  {
    return schemaTypeSystem;
  }
  
  /**
   * Adds the class to the wrapper's list once, using contains to avoid duplicates.
   */
  private void registerArrayWrapperType(SchemaType type, TWClass clazz)
  {
    List<TWClass> referencingClasses = registerArrayWrapperType(type);
    
    if (!referencingClasses.contains(clazz))
      referencingClasses.add(clazz);
  }

  /**
   * Gets or creates the list for the wrapper type, keyed by the type's SCD path.
   */
  private List<TWClass> registerArrayWrapperType(SchemaType type)
  {
    String xscd = xscdBuilder.getSCDMap().get(type.getComponent());
    List<TWClass> referencingClasses = mapOfArrayWrapperTypes.get(xscd);
    if (referencingClasses == null)
    {
      referencingClasses = new ArrayList<TWClass>();
      mapOfArrayWrapperTypes.put(xscd, referencingClasses);
    }
    return referencingClasses;
  }
}
