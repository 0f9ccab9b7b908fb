package com.ibm.scaservice.generator;

import com.ibm.scaservice.generator.util.FileNameUtils;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.Artifact;
import com.alvilin.client.persistence.ArtifactFactory;
import com.alvilin.client.persistence.Contribution;
import com.alvilin.client.persistence.ContributionFactory;
import com.alvilin.client.persistence.ContributionProperty;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.VersionDetailsLookup;
import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersionDetails;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.xml.XMLTypeDescriptor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.namespace.QName;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Namespace;

/**
 * An abstract base class implementing the artifact generation context.
 */
public abstract class AbstractGeneratorContext {
    
    /**
     * Name of the property used to identify the default library contribution
     */
    public static final String DEFAULT_LIBRARY = "IS_DEFAULT_LIBRARY";
    
    /**
     * Logger for this class
     */
    private static final Logger logger = Logger.getLogger(
            WSDLGeneratorContext.class.getName());

    /**
     * List of class names from TWSYS that are mapped to anyType in schema
     */
    private static List<String> unBoundClasses;

    /**
     * Map project to documents
     */
    protected Map<String, List<Document>> project2documents;
    
    /**
     * Map UID to project name
     */
    protected Map<String, String> uid2ProjectNames;

    /**
     * Base versioning context
     */
    protected VersioningContext baseVC;

    /**
     * A map of poId --> poFilename. This is used to provide caching for getFileName()
     */
    protected Map<ID, String> poId2filenameCache = CollectionsFactory.newHashMap();

    /**
     * A set of IDs that have been renamed and consequently require a unique filename.
     */
    protected Set<ID> renamedPoId = CollectionsFactory.newHashSet();
    
    /**
     * Constructor.
     *  @param vc the versioning context to be used during the artifact generation
     */
    protected AbstractGeneratorContext(final VersioningContext vc) {
        // Insertion order is kept, so getDocuments() lists documents project by project in
        // creation order.
        project2documents = new LinkedHashMap<String, List<Document>>();
        baseVC = vc;
    }

    /**
     * Sets all POs that have been renamed for this generation.
     * @param renamedPOs   Set<AbstractLibraryPO>
     */
    public void setRenamedPOs(final Set<? extends AbstractLibraryPO> renamedPOs) {
        // Adds to the set without clearing it, so earlier entries remain until generateNewFileName
        // consumes them.
        for (AbstractLibraryPO abstractLibraryPO : renamedPOs) {
            renamedPoId.add(abstractLibraryPO.getId());
        }
    }

    /**
     * Returns the project name to which a PO belongs to.
     * @param po AbstractLibraryPO
     * @return a String
     * @throws AlraNoException on TW error.
     */
    public String getProjectName(final AbstractLibraryPO po)
            throws AlraNoException {
        // On the first call the map is created and the lookup is skipped.
        if (uid2ProjectNames == null) {
            uid2ProjectNames = new LinkedHashMap<String, String>(5);
        } else {
            String projectName = uid2ProjectNames.get(ID.toExternalString(po.getId()));
            if (projectName != null) {
                return projectName;
            } // else continue
        }
        // A PO without its own versioning context falls back to the base context.
        VersioningContext vc = po.getVersioningContext() != null
                ? po.getVersioningContext()
                : baseVC;
        String projectName = versionDetailsLookup.lookup(vc).getShortName();
        uid2ProjectNames.put(ID.toExternalString(po.getId()), projectName);
        return projectName;
    }

    /**
     * Creates a new XML document within a project and returns it.
     * @param projectName a String
     * @return the newly created document. 
     */
    protected Document newDocument(final String projectName) {
        Document doc = new Document();
        // The document is registered under its project before any root is set, so it stays listed
        // even if building the root fails afterwards.
        List<Document> d = project2documents.get(projectName);
        if (d == null) {
            d = new ArrayList<Document>();
            project2documents.put(projectName, d);
        }
        d.add(doc);
        return doc;
    }

    /**
     * Returns the list of documents for a given project. If the
     * specified project doesn't have any document, an empty list is returned.
     * @param projectName a String
     * @return a list of documents.
     */
    public List<Document> getDocuments(final String projectName) {
        if (!project2documents.containsKey(projectName)) {
            return Collections.emptyList();
        }
        // Returns the stored list itself, so changes made by the caller alter the context's
        // contents.
        return project2documents.get(projectName);
    }

    /**
     * Returns a list of all JDOM XML documents that have been created
     * before.
     * @return a List of documents.
     */
    public List<Document> getDocuments() {
        // The combined list is built fresh on each call.
        if (project2documents.isEmpty()) {
            return Collections.emptyList();
        }
        List<Document> docs = new ArrayList<Document>();
        for (List<Document> l : project2documents.values()) {
            docs.addAll(l);
        }
        return docs;
    }
    
    /**
     * Keeps only documents whose root has at least one child element, so a schema holding just its
     * root element is dropped.
     */
    public List<Document> getNonEmptyDocuments() {
        List<Document> allDocs = getDocuments();
        List<Document> nonEmptyDocuments = new ArrayList<Document>(allDocs.size());
        
        for(Document doc: allDocs) {
            Element rootElement = doc.getRootElement();
            if(rootElement != null && rootElement.getChildren().size() > 0) {
                nonEmptyDocuments.add(doc);
            }
        }
        
        return nonEmptyDocuments;
    }

    /**
     * Creates a new document, initializes the root element with the supplied
     * qualified element name and target namespace of the schema.
     * @param projectName the name of the project
     * @param targetNS the target namespace
     * @param elementName a String
     * @param namespace Namespace
     * @param additionalNS a list of namespaces
     * @return the root element of the generated schema
     */
    protected Element createRootElement(final String projectName,
            final Namespace targetNS, final String elementName,
            final Namespace namespace, final Namespace[] additionalNS) {

        Element root = createRootElement(projectName, targetNS, elementName, namespace);
        // additionalNS must not be null; iterating over it would throw NullPointerException.
        for (Namespace ns : additionalNS) {
            root.addNamespaceDeclaration(ns);
        }
        return root;
    }

    /**
     * Creates a new document, initializes the root element with the supplied
     * qualified element name and target namespace of the schema.
     * @param projectName the name of the project
     * @param targetNS the target namespace
     * @param elementName a String
     * @param namespace Namespace
     * @return the root element of the generated schema
     */
    protected Element createRootElement(final String projectName,
            final Namespace targetNS, final String elementName,
            final Namespace namespace) {
        Document document = newDocument(projectName);
        Element root = new Element(elementName, namespace);
        root.setAttribute("targetNamespace", targetNS.getURI());
        root.addNamespaceDeclaration(targetNS);
        document.setRootElement(root);
        return root;
    }

    /**
     * Creates a new document, initializes the root element with the supplied
     * qualified element name and target namespace of the schema.
     * @param projectName the name of the project
     * @param targetNS the target namespace
     * @param elementName a String
     * @param namespace Namespace
     * @param attrValuePairs an array of two element String arrays; [0] is the
     * attribute name while [1] is its value. If empty, no 
     * attribute will be set for the root element. 
     * @return the root element 
     */
    protected Element createRootElement(final String projectName,
            final Namespace targetNS, final String elementName,
            final Namespace namespace, final String[][] attrValuePairs) {
        Document document = newDocument(projectName);
        Element root = new Element(elementName, namespace);
        root.setAttribute("targetNamespace", targetNS.getURI());
        // Each pair needs at least two entries. Pairs are applied after targetNamespace, so a pair
        // with that name overrides it, and a later pair with the same name overrides an earlier
        // one.
        for (String[] pair : attrValuePairs) {
            root.setAttribute(pair[0], pair[1]);
        }
        root.addNamespaceDeclaration(targetNS);
        document.setRootElement(root);
        return root;
    }

    /**
     * Returns the file path of the artifact being generated for the given PO.
     * @param po AbstractLibraryPO
     * @return a String
     */
    public abstract String getFileName(final AbstractLibraryPO po);

    /**
     * Returns the PO, from which the artifact has been generated.
     * @param doc the generated artifact
     * @return the PO.
     */
    public abstract AbstractLibraryPO getPO(final Document doc);
    
    /**
     * Returns the PO associated to the project name and po name
     * 
     * @param projectName
     * @param poName
     * @return the PO
     * @throws AlraNoException
     *             TW problem
     */
    public abstract AbstractPO getPO(final String projectName,
            final String poName) throws AlraNoException;

    /**
     * Returns the target namespace URI in which the type is defined.
     * @param type the type descriptor
     * @return the namespace URI
     * @throws AlraNoException on Team Works error
     */
    public String getNamespaceURIForType(final XMLTypeDescriptor type)
            throws AlraNoException {
        TWClass clazz = type.getTWClass();
        // some System types are mapped to anyType as they are not handled well
        if (isUnboundType(clazz)) {
            return "http://TWSYS";
        }
        // need to consult the schema directly, and not through TWClass since
        // the TWClass may not have the proper namespace URI.
        return type.getType().getNamespaceURI();
    }

    /**
     * Returns a list of JDOM namespaces with an attribute called
     * "schemaLocation" and a value of the fully qualified Team Works schema
     * file path that is implemented by the given schema element.
     * @param schema the JDOM schema element
     * @return a List of JDOM namespaces; an empty list could be returned.
     */
    public abstract List<Namespace> getImportedSchemaNS(Element schema);

    /**
     * Default of no includes; subclasses override it to supply locations.
     */
    public List<String> getSchemaIncludeLocation(final Element schema) {
        return Collections.emptyList();
    }

    /**
     * Returns the qualified name for the type derived from the prefix binding
     * and qualified type name to be defined in the generated schema. The
     * generated qualified name is of the format prefix:name where prefix is the
     * prefix bound to the namespace that the type is defined and name is the
     * unqualified name.
     * @param parent the parent Element
     * @param type the type descriptor
     * @param qname the qualified type name
     * @return String containing the qualified name for the type
     * @throws AlraNoException on Team Works error
     */
    public String getQualifiedName(final Element parent,
            final XMLTypeDescriptor type, final QName qname)
            throws AlraNoException {
        // always default to the targetNamespace defined in the generated schema
        String prefix = "tns";
        if (!GeneratorConstants.XML_SCHEMA_NAMESPACE.getURI().equals(
                qname.getNamespaceURI())) { 
            // type is not a predefined type; search the prefix to use for the
            // schema URI
            String uri = getNamespaceURIForType(type);

            // find the prefix in the schema that is bound to a 
            // namespace URI that is the same as the URI of the type
            Element schema = getSchemaElement(parent);

            // determine the namespace that should be set to the
            // generated element. It is the namespace of the imported schema
            // with same target namespace as that of the type
            List<Namespace> ns = schema.getAdditionalNamespaces();
            // The first namespace whose URI matches wins.
            for (int i = 0; ns != null && i < ns.size(); i++) {
                Namespace namespace = ns.get(i);
                if (uri.equals(namespace.getURI())) {
                    prefix = namespace.getPrefix();
                    break;
                }
            }
        } else {
            // W3C XML Schema namespace; use its predefined prefix
            prefix = GeneratorConstants.XML_SCHEMA_NAMESPACE.getPrefix();
        }
        return prefix + ":" + qname.getLocalPart();
    }

    /**
     * Returns a parent schema element of the given parent descriptor. This
     * method handles WSDL where the schema element could be an ancestor of the
     * given element descriptor.
     * @param parent the parent element
     * @return Element containing the parent descriptor
     */
    protected Element getSchemaElement(final Element parent) {
        if (parent != null) {
            // parent must be attached to a document; getDocument() is dereferenced directly.
            String elementName = parent.getDocument().getRootElement().getName();
            if ("schema".equals(elementName)) {
                return parent.getDocument().getRootElement();
            } else {
                // may be a WSDL
                if ("definitions".equals(elementName)) {
                    elementName = parent.getName();
                }

                Element schema = parent;

                // If the root is not "definitions", elementName still holds the root's name, so
                // the walk starts above parent even when parent is itself a schema. Reaching the
                // root element without a match returns null, because the root's parent is the
                // Document. A detached element with no parent is returned as is.
                while (!"schema".equals(elementName)
                        // exit the loop for a top level parent that is not an element
                        && schema.getParent() != null) {
                    if (schema.getParent() instanceof Element) {
                        schema = (Element) schema.getParent();
                        elementName = schema.getName();
                    } else {
                        schema = null;
                        // found top level parent
                        break;
                    }
                }
                return schema;
            }
        }
        return null;
    }
    
    /**
     * Returns the default library contribution specified by the
     * versioning context.  
     * @return the default library Contribution.
     * @throws AlraNoException when getting the default library contribution.
     */
    protected Contribution getDefaultLibraryContribution() 
            throws AlraNoException {
        Contribution contribution = null;
        
        List<Contribution> contributions = 
                ContributionFactory.getInstance().findAll(baseVC);
        
        for (Contribution contribution_ : contributions) {
            List<ContributionProperty> contributionProperties = contribution_.getProps();
            for (ContributionProperty property : contributionProperties) {
                // parseBoolean is true only for "true", ignoring case; any other value or a null
                // value counts as false.
                if (DEFAULT_LIBRARY.equals(property.getName()) && 
                        Boolean.parseBoolean(property.getPropValue())) {
                    contribution = contribution_;
                    // This break only leaves the property loop; the check below stops the outer
                    // loop at the first matching contribution.
                    break;
                }
            }
            if (contribution != null) {
                break;
            }
        }

        // null when no contribution carries the property.
        return contribution;
    }

    /**
     * Returns a set of artifact paths that are taken in a versioning context.
     * @param vc the versioning context
     * @param contributionId the contribution Id
     * @return a set of paths.
     * @throws AlraNoException on Create or Read of the artifact
     */
    protected Set<String> getArtifactPaths(final VersioningContext vc,
            ID<POType.Contribution> contributionId) throws AlraNoException {
        final Set<String> takenPaths = new HashSet<String>();
        // if contribution id is null, use the default library contribution
        if (contributionId == null) {
            Contribution contribution = getDefaultLibraryContribution();
            if (contribution != null) {
                contributionId = contribution.getId();
            }
        }
        // if we still do not have a contribution id, return empty
        if (contributionId != null) {
            // get all artifact names in the contribution
            List<Artifact> allArtifacts = ArtifactFactory.getInstance().findAllInContribution(vc, contributionId);
            for (Artifact artifact : allArtifacts) {
                String fileName = artifact.getFullPath();
                // Artifacts without a full path are skipped.
                if (fileName != null) {
                    // Leading "/" is stripped so stored paths compare equal to bare names such as
                    // "Order.xsd" built by generateNewFileName.
                    if (fileName.startsWith("/")) {
                        fileName = fileName.substring(1);
                    }
                    takenPaths.add(fileName);
                }
            }
        }
        
        return takenPaths;
    }

    /**
     * Ensures that if the po has been renamed, its related XSD/WSDL is still
     * uniquely named.
     * @param po the po
     * @param extension the filename extension
     * @return a unique file name
     */
    protected String generateNewFileName(AbstractLibraryPO po, String extension) {
        final String poName = po.getName();
        final String baseName = FileNameUtils.getFilename(poName);
        String newName = baseName + "." + extension;
        
        if (baseVC != null) {
            try {
                ID<POType.Contribution> contributionId = null;
                // only do this if this po has been renamed by the user
                if (renamedPoId.remove(po.getId())) {
                    contributionId = getContributionId(po);
                }
                final Set<String> fileNames = getArtifactPaths(baseVC, contributionId);

                int counter = 1;
                // Appends a counter until the name is free. For example, if "Order.xsd" and
                // "Order_1.xsd" are taken, the result is "Order_2.xsd".
                while (fileNames.contains(newName)) {
                    newName = baseName + "_" + counter + "." + extension;
                    counter++;
                }
            } catch (AlraNoException te) {
                logger.log(Level.SEVERE, "Cannot find artifact paths for contribution.", te);
            }
        }
        
        return newName;
    }

    /**
     * Returns the path of the Artifact, assuming 1-1 relationship between
     * Artifact and a PO (true for the PO types that this class deals with).
     * @param po PO for which Artifact need to be determined
     * @return path of the artifact; <code>null</code> is returned if the artifact
     * is not found.
     */
    protected String getArtifactPath(AbstractLibraryPO po) {
        Artifact artifact = getMainArtifact(po);
        if (artifact != null) {
            String fileName = artifact.getFullPath();
            // The full path is dereferenced directly here, unlike in getArtifactPaths, which
            // checks for null.
            if (fileName.startsWith("/")) {
                fileName = fileName.substring(1);
            }
            return fileName;
        } else {
            return null;
        }
    }
    
    /**
     * Returns the main artifact that represents the given  PO.
     * @param po the PO for which the Artifact need to be determined
     * @return the main artifact (e.g. xsd for a process data type).
     */
    protected abstract Artifact getMainArtifact(final AbstractLibraryPO po);

    /**
     * Returns the contribution id that contains the main artifact representing
     * the given PO.
     * @param po the given PO
     * @return the contribution id
     */
    protected ID<POType.Contribution> getContributionId(final AbstractLibraryPO po) {
        Artifact artifact = getMainArtifact(po);
        // null when the PO has no main artifact, which makes getArtifactPaths fall back to the
        // default library.
        if (artifact != null) {
            return artifact.getContributionId();
        }
        
        return null;
    }
    
    /**
     * Returns true if the specified class is one of the classes from TWSYS that
     * is mapped to anyType in schema.
     * @param clazz class to check
     * @return true if the class is mapped to anyType
     */
    public static boolean isUnboundType(TWClass clazz) {
        boolean result = false;
        if (isFromSystemToolkit(clazz)) {
            // The list is built lazily on the first call that reaches this point and is shared by
            // all instances.
            if (unBoundClasses == null) {
                // this list should be maintained manually
                unBoundClasses = new ArrayList<String>();
                unBoundClasses.add("ConditionalActivity");
                unBoundClasses.add("IndexedMap");
                unBoundClasses.add("Map");
                unBoundClasses.add("NameValuePair");
                unBoundClasses.add("Record");
                unBoundClasses.add("SLAViolationRecord");
                unBoundClasses.add("SQLDatabaseType");
                unBoundClasses.add("SQLParameter");
                unBoundClasses.add("SQLResult");
                unBoundClasses.add("SQLResultSetColumn");
                unBoundClasses.add("SQLResultSetRow");
                unBoundClasses.add("SQLStatement");
                unBoundClasses.add("TWHolidaySchedule");
                unBoundClasses.add("TWTimePeriod");
                unBoundClasses.add("TWTimeSchedule");
                unBoundClasses.add("TWWorkSchedule");
                unBoundClasses.add("TaskListData");
                unBoundClasses.add("TaskListItem");
                unBoundClasses.add("TaskListProperties");
                unBoundClasses.add("TaskListFilterProperties");
                unBoundClasses.add("TaskListSortBySelectionType");
                unBoundClasses.add("XMLDocument");
                unBoundClasses.add("XMLElement");
                unBoundClasses.add("XMLNodeList");
            }
            // Matching is by simple class name, and only for system-toolkit classes, so a user
            // class named "Map" is not treated as unbound.
            if (unBoundClasses.contains(clazz.getName())) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Static lookup shared by every context instance and by the static helpers.
     */
    private static VersionDetailsLookup versionDetailsLookup
            = new VersionDetailsLookup(50);

    /**
     * Determines whether the given class comes from system toolkit.
     * @param clazz TWClass to check
     * @return true if the class comes from system toolkit.
     */
    public static boolean isFromSystemToolkit(TWClass clazz) {
        boolean result = false;
        VersioningContext vc = clazz.getVersioningContext();
        // A class without a versioning context never counts as coming from the system toolkit.
        if (vc != null) {
            result = "TWSYS".equals(versionDetailsLookup.lookup(vc).getShortName());
        }
        return result;
    }
}
