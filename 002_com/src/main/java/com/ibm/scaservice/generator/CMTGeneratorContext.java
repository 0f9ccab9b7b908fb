/*
 * Builds the data needed to write object-definition (cmt2) files: for each generated XSD schema or
 * WSDL definition it creates one ObjectDefinitions container and an ordered list of Entry records,
 * each pairing a source model object with an XSD or WSDL target and a fresh ObjectDefinition.
 * Entries are linked into trees through their parent field; every tree hangs from a top Entry that
 * holds the ObjectDefinitions itself and is kept out of the list. All builders share the entries
 * map (creation order kept), the ods2FileNames map and one lazily made ResourceSet. Callers
 * construct the context, then fill it through populateEntries, addXSDSchemaEntries or
 * addWSDLDefinitionEntries, and only then read getEntries, getObjectDefinitions or the file names.
 * toString serializes a finished container, optionally folding inline-schema containers into a
 * WSDL one.
 */
package com.ibm.scaservice.generator;

import com.ibm.scaservice.generator.util.EMFUtils;
import com.ibm.scaservice.generator.util.WSDLHelper;
import com.ibm.wbit.bpm.map.base.BaseElement;
import com.ibm.wbit.bpm.map.objectdefinition.ObjectDefinition;
import com.ibm.wbit.bpm.map.objectdefinition.ObjectDefinitionFactory;
import com.ibm.wbit.bpm.map.objectdefinition.ObjectDefinitions;
import com.ibm.wbit.bpm.map.objectdefinition.SourceElement;
import com.alvilin.bpd.model.bpmn.BpmnLocalVariable;
import com.alvilin.bpd.model.impl.BPDParameterImpl;
import com.alvilin.bpd.model.impl.BPDPoolImpl;
import com.alvilin.client.persistence.BPDTransferDataHelper;
import com.alvilin.client.persistence.BpdParameterPO;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessParameter;
import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.xml.XMLFieldAnnotation;
import com.alvilin.core.xml.XMLFieldDescriptor;
import com.alvilin.core.xml.XMLTypeDescriptor;
import com.alvilin.data.twclass.TWClassProperty;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.namespace.QName;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.wst.wsdl.Definition;
import org.eclipse.wst.wsdl.Fault;
import org.eclipse.wst.wsdl.Input;
import org.eclipse.wst.wsdl.Message;
import org.eclipse.wst.wsdl.Operation;
import org.eclipse.wst.wsdl.Output;
import org.eclipse.wst.wsdl.Part;
import org.eclipse.wst.wsdl.PortType;
import org.eclipse.xsd.XSDComplexTypeDefinition;
import org.eclipse.xsd.XSDComponent;
import org.eclipse.xsd.XSDElementDeclaration;
import org.eclipse.xsd.XSDNamedComponent;
import org.eclipse.xsd.XSDSchema;
import org.eclipse.xsd.XSDSchemaContent;
import org.eclipse.xsd.XSDSimpleTypeDefinition;
import org.eclipse.xsd.XSDTypeDefinition;
import org.jdom.Document;

/**
 * Holds the state for a CMT generation process.
 *
 */
public class CMTGeneratorContext {

    private static final String CLS_NAME = CMTGeneratorContext.class.getName();
    /**
     * Used only by populateElementsWithHierarchy, to report XSD content whose containing type has
     * no mapped class.
     */
    private static final Logger logger = Logger.getLogger(CLS_NAME);
	
    /**
     * Immutable node linking a source model object, its XSD or WSDL target and the
     * ObjectDefinition generated for it; the one mutable part, wrappedComplexTypes, is only
     * meaningful on the topmost node of a tree, where flagWrappedList writes it and getIDSuffix
     * reads it.
     */
    static class Entry {
        // Entry source
        public final TWModelObject source;

        // Entry target
        public final EObject target;

        // Target index (-1 for 1-1 mapping)
        public final int targetIndex;
        
        // Parent entry
        public final Entry parent;

        // CMT element (cannot be changed)
        public final BaseElement cmtElement;

        // Constants to differentiate entries that may have the same target but should have different 
        // objectdefinition types. For example: WSDL PortType - generates two objectdefs - one for for requests and one for replies. 
        
        // If operation is not associated with a PortType this value is used:
        public static final int ROLE_SYNC=0;
        /**
         * ROLE_SYNC and ROLE_ASYNC share the values 0 and 1 with ROLE_SYNC_REQ and ROLE_SYNC_RESP;
         * port type and operation entries take the first pair, while message and wrapper-element
         * entries take the request/response/fault set, so a value is read according to the target
         * kind.
         */
        public static final int ROLE_ASYNC=1;
        
        // These constants are used when the associated operation is associated with a WSDL PortType
        // so the role of the PortType within the operation is different than the role of the OP
        public static final int ROLE_SYNC_REQ=0;
        public static final int ROLE_SYNC_RESP=1;
        public static final int ROLE_ASYNC_REQ=2;
        public static final int ROLE_ASYNC_RESP=3;
        /**
         * Given to fault messages and fault wrapper elements whether or not the operation is
         * one-way.
         */
        public static final int ROLE_SYNC_FAULT=4;

        /**
         * Matches the last path segment, plus an optional fragment, at the very end of the string;
         * for a resource URI ending in "/gen/Order.xsd" the match is "Order.xsd".
         */
        private static final Pattern RELATIVE_URI_PATTERN = Pattern.compile("[^/]+(#.*)?\\z"); //$NON-NLS-1$

        /**
         * QNames of types used as wrapped arrays; stays null until flagWrappedList first records
         * one, and duplicates may be stored since only contains is used on it.
         */
        private ArrayList<QName> wrappedComplexTypes;

        /**
         * Creates the entries.
         */
        public Entry(TWModelObject source, EObject target, Entry parent, BaseElement cmtElement) {
            // The -1 index marks a one-to-one mapping with no position or role.
            this(source, target, parent, cmtElement, -1);
        }

        /**
         * The role argument is stored in targetIndex, so that field holds either a position among
         * siblings or one of the ROLE constants, depending on the caller.
         */
        public Entry(TWModelObject source, EObject target, Entry parent, BaseElement cmtElement, int role) {
            this.source = source;
            this.target = target;
            this.parent = parent;
            this.cmtElement = cmtElement;

            this.targetIndex = role;
        }
        
        /**
         * Returns the proxy URI for the target.
         * @return the proxy URI for the target.
         */
        public URI getTargetProxyURI() {
            // The result is the target's resource URI cut to its last segment plus the target's
            // fragment in that resource, e.g. "Order.xsd" and "//Order" give "Order.xsd#//Order";
            // a target not held in any resource gives null.
            Resource res = target.eResource();
            if (res != null) {
                URI resUri = res.getURI();
                resUri = getRelativeUri(resUri);
                String fragment = res.getURIFragment(target);
                
                return resUri.appendFragment(fragment);
            }
            return null;
        }
        
        /**
         * Returns the type for the target.
         * @return the type for the target.
         */
        public String getTargetType() {
            // Joins the target's EClass package namespace and class name with "#"; toString looks
            // for a WSDL Definition by comparing against a string of exactly this form.
            return target.eClass().getEPackage().getNsURI()
                    + "#" //$NON-NLS-1$
                    + target.eClass().getName();
        }

        private static URI getRelativeUri( URI contributionURI ) {
            String contributionURIStr = contributionURI.toString();            
            Matcher relativeUriMatcher = RELATIVE_URI_PATTERN.matcher( contributionURIStr );
            // When the URI ends in "/" nothing matches and the full URI is kept unchanged.
            if( relativeUriMatcher.find() ) {
                return URI.createURI(relativeUriMatcher.group());
            }
            return contributionURI;
        }
        
        /**
         * Records the QName of this entry's type (the complex type itself, or the declared type of
         * an element) on the topmost entry, so every entry under the same ObjectDefinitions sees
         * it; other targets and elements without a type record nothing.
         */
        void flagWrappedList() {
            Entry typeEntry = null;
            XSDTypeDefinition typeDefinition = null;
            if (target instanceof XSDComplexTypeDefinition) {
                typeDefinition = (XSDComplexTypeDefinition) target;
                typeEntry = getParentEntry(this);
            } else if (target instanceof XSDElementDeclaration) {
                typeDefinition = ((XSDElementDeclaration) target).getType();
                if (typeDefinition != null) {
                    typeEntry = getParentEntry(this);
                }
            }

            // typeEntry is set only when typeDefinition is non-null, so the name check cannot meet
            // a null type; anonymous types have no name and are skipped.
            if (typeEntry != null)
                if(typeDefinition.getName()!=null) {
                    if (typeEntry.wrappedComplexTypes == null) {
                        typeEntry.wrappedComplexTypes = new ArrayList<QName>();
                    }
                    typeEntry.wrappedComplexTypes.add(new QName(typeDefinition.getTargetNamespace(), typeDefinition.getName()));
                }
        }

        /**
         * CMT produces up to twice the entries than needed.  If both an Object def and a
         * property map to the same type, eg: 
         *    Input:  <complexType name="stringArray">
         *              <element name="myString" type="string" minOccurs="0" maxOccurs="unbounded"/>
         *            </complexType>
         *    Output: <objectdef mmNamespace="http://www.eclipse.org/wsdl/2003/WSDL" ocNamespace="http://www.eclipse.org/wsdl/2003/WSDLSchema" oc="Element" id="sAa54ETsyC_UpNhoHZ0.stringArray">
         *               <objectdef mmNamespace="http://www.eclipse.org/wsdl/2003/WSDL" ocNamespace="http://www.eclipse.org/2001/XMLSchema.xsd" oc="Map" id="sAa54ETsyC_UpNhoHZ0.string">
         *               </objectdef>
         *               <propertymap property="" id="sAa3YZ6ByC_VEhO2Zal"/>
         *            </objectdef>
         *            <objectdef mmNamespace="http://www.eclipse.org/wsdl/2003/WSDL" ocNamespace="http://www.eclipse.org/2001/XMLSchema.xsd" oc="Map" id="sAa3eJ54yC_XZtv-_ZK.string">
         *            </objectdef>
         *            <propertymap property="stringArray" id="sAa3aR6ByC_VEhO2Zal">
         *               <targetdefinition keyref="../@objectdef.1/@objectdef.0" />
         *            </propertymap>   
         *
         *        The first objectdef and first two propertymaps are required.  The second objectdef and last property map is not.
         *        The logic to find out which ones are not needed is that we look at the type of propertymap is pointing
         *        at and if there is a objectdef that refers to the exact same type as the object def, then we use that 
         *        instead. In this example, we would use the 3rd and 4th elements and purge the 1st and 2nd elements.
         *        The 2nd element doesn't meet requirement #1 (not pointing at an object) and the 3rd element refers to a
         *        different type.
         *
         * @return the id suffix for an objectdefinition and the prop map that points to it --using this string as a suffix
         *         on the ID makes the ID unique and enables us to guarantee that in these edge-cases we create an object 
         *         and propertymap that refer to the same CMT element.
         */
        String getIDSuffix() {
            // For a type entry whose named type was flagged, e.g. "stringArray", this yields
            // ".stringArray"; any other entry yields null.
            if (isWrapperArray(this)) {
                return "." + ((XSDTypeDefinition) target).getName(); //$NON-NLS-1$
            }
            // no need to determine unique IDs, there is no redundant object def and property map
            return null;
        }

        /**
         * Only entries targeting a type definition can qualify; the lookup uses the namespace and
         * name of that type against the list kept on the topmost entry.
         */
        private static boolean isWrapperArray(Entry e) {
            if (e.target instanceof XSDTypeDefinition) {
                Entry parentEntry = getParentEntry(e);
                ArrayList<QName> qNames = parentEntry.wrappedComplexTypes;
                return (qNames != null && qNames.contains(new QName(((XSDTypeDefinition) e.target).getTargetNamespace(), ((XSDTypeDefinition) e.target).getName())));
            }
            return false;
        }

        /**
         * Never returns null: an entry with no parent is its own topmost entry.
         */
        private static Entry getParentEntry(Entry e) {
            Entry entry = e;
            while (entry.parent != null)
                entry = entry.parent;
            return entry;
        }
    }

    private XSDGeneratorContext xsdContext = null;
    private List<WSDLGeneratorContext> wsdlContexts = null;
    
    /**
     * Keyed by each ObjectDefinitions container; the LinkedHashMap keeps creation order, which
     * getObjectDefinitions and getEntries expose.
     */
    private Map<ObjectDefinitions, List<Entry>> entries = null;
    /**
     * Base file name (e.g. "Order.xsd") for each container; getFileName turns it into the cmt2
     * name.
     */
    private Map<ObjectDefinitions, String> ods2FileNames = null;
    
    private ResourceSet resourceSet = null;
    
    /**
     * Version written into every ObjectDefinitions this class creates.
     */
    private static final String CMT2_MODEL_LEVEL = "7.0"; //$NON-NLS-1$

    /**
     * @param xsdContext The XSD Generator Context.
     * @param wsdlContexts The WSDL Generator Contexts.
     * @throws AlraNoException 
     */
    public CMTGeneratorContext(XSDGeneratorContext xsdContext, List<WSDLGeneratorContext> wsdlContexts) throws AlraNoException {
         // Only stores the contexts; no entries exist until a populate or add method runs, and
         // either context may be null.
         this.xsdContext = xsdContext;
         this.wsdlContexts = wsdlContexts;
         
         this.entries = new LinkedHashMap<ObjectDefinitions, List<Entry>>();
         this.ods2FileNames = new HashMap<ObjectDefinitions, String>();
         
     }
    
    /**
     * Generates the id from a prefix and an object
     * @param prefix The id prefix. Must not be null.
     * @param src The id should be unique with respect to thia object. Must not be null.
     * @return A UID for CMT generation
     */
    public String generateODUID(String prefix, AbstractPO src) {
        // Joins the prefix and the external form of the object's id with an underscore.
        return prefix + "_" + ID.toExternalString(src.getId()); //$NON-NLS-1$
    }

    /**
     * @return The ResourceSet for the context
     */
    public ResourceSet getResourceSet() {
        // Created on first use so that every schema and WSDL document loaded by this context goes
        // into the same set.
        if( resourceSet == null )
            resourceSet = new ResourceSetImpl();
        return resourceSet;
    }
    
    /**
     * Populates the map.
     * @throws AlraNoException 
     */
    
    public void populateEntries() throws AlraNoException {
        
        // XSD containers are created before WSDL ones, which fixes their order in the entries map.
        if( xsdContext != null )
            addXSDEntries();
        
        if( wsdlContexts != null )
            addWSDLEntries();
    }
    
    /**
     * For each generated schema document: loads it into the shared resource set under its file
     * name, registers a new container with that file name, and builds its entry tree from the
     * schema contents.
     */
    protected void addXSDEntries() throws AlraNoException {
        AbstractGeneratorContext context = xsdContext;

        for (Document targetDoc : context.getDocuments()) {
            AbstractLibraryPO source = context.getPO(targetDoc);
            String fileName = context.getFileName(source);
            XSDSchema target = EMFUtils.loadSchema(targetDoc, URI.createURI(fileName), getResourceSet());
            ObjectDefinitions objDefs = getNewObjectDefinitions();
            List<Entry> subEntries = new ArrayList<Entry>();
            entries.put(objDefs, subEntries);
            ods2FileNames.put(objDefs,fileName);
           
            // The top entry carries the ObjectDefinitions and is never put in subEntries; it only
            // anchors the tree and holds the wrapped-type list.
            Entry parent = new Entry(source, target, null, objDefs);
            Entry rootEntry = new Entry(source, target, parent, newMapDefinition());
            subEntries.add(rootEntry);
            parent = rootEntry;

            // Selects the schema overload, which adds type entries first and global element
            // entries after them.
            addEntries(source, subEntries, context, target, parent);
        }
    }

    /**
     * Adds XSD Schema entry
     * 
     * @param cmtFileName
     * @param classForXsdNamedComponent
     * @param classForEObject 
     * @param hiddenArrayAndTheirHostingTypes 
     * @throws AlraNoException
     */
    public void addXSDSchemaEntries(String cmtFileName, Map<EObject, TWClass> classForXsdNamedComponent, Map<EObject, TWClass> classForEObject, Map<EObject, EObject> hiddenArrayAndTheirHostingTypes) throws AlraNoException 
    {
        // Builds one container holding entries for the named components of a single schema: the
        // first XSDNamedComponent key fixes the schema and the top and root entries, and keys from
        // any other schema are skipped. Which key comes first depends on the iteration order of
        // the map passed in.
        XSDSchema schema = null;
        Entry parent = null;
        Entry rootEntry = null;
        ObjectDefinitions objDefs = getNewObjectDefinitions();
        List<Entry> subEntries = new ArrayList<Entry>();
        entries.put(objDefs, subEntries);
        ods2FileNames.put(objDefs,cmtFileName);        
        
        for (Iterator iterator = classForXsdNamedComponent.keySet().iterator(); iterator.hasNext();)
        {
            EObject key = (EObject) iterator.next();
            if(key instanceof XSDNamedComponent) {
                XSDNamedComponent xsdNamedComponent = (XSDNamedComponent)key;
                TWClass twClass = classForXsdNamedComponent.get(xsdNamedComponent);
                if(schema==null)
                {
                    schema = xsdNamedComponent.getSchema();
                    parent = new Entry(twClass, schema, null, objDefs);
                    rootEntry = new Entry(twClass, schema, parent, newMapDefinition());
                }
                else if(schema !=xsdNamedComponent.getSchema())
                {
                    continue;
                }                    
            
                subEntries.add(rootEntry);
                parent = rootEntry;
    
                // Non-type components such as element declarations produce no entries there; false
                // means the type's element content is expanded.
                addXSDTypesEntries(subEntries, twClass, xsdNamedComponent, schema, parent, classForEObject, false);
            }
        }

        // add the hidden array and their containing types.
        for (Iterator iterator = hiddenArrayAndTheirHostingTypes.keySet().iterator(); iterator
                .hasNext();) {
            // Each key is a wrapper array type mapped to the type that hosts it; the TWClass is
            // looked up by the host type.
            EObject wrapperType = (EObject) iterator.next();
            if (!(wrapperType instanceof XSDNamedComponent)) {
                continue;
            }
            XSDNamedComponent xsdNamedComponent = (XSDNamedComponent) wrapperType;
            String name = xsdNamedComponent.getName();
            EObject hostType = hiddenArrayAndTheirHostingTypes
                    .get(wrapperType);
            TWClass twClass = classForXsdNamedComponent.get(hostType);
            if (twClass == null) {
                continue;
            }
            // schema only stays null when the first loop found no named component, in which case
            // there is no root entry to attach to and no wrapper is added.
            if (schema == null) {
                break;
            }
            subEntries.add(rootEntry);
            parent = rootEntry;

            // true marks the type as a wrapped list on the topmost entry and suppresses its
            // element children.
            addXSDTypesEntries(subEntries, twClass, xsdNamedComponent, schema, parent, classForEObject, true);
        }
    }
    
    private void addXSDTypesEntries(List<Entry> subEntries, TWClass twClass, XSDNamedComponent xsdNamedComponent, XSDSchema schema, Entry parent, Map<EObject, TWClass> classForEObject, boolean isWrappedList) 
        throws AlraNoException
    {
        if(xsdNamedComponent instanceof XSDTypeDefinition)
        {
            XSDTypeDefinition type = (XSDTypeDefinition)xsdNamedComponent;
            addXSDTypeEntries(twClass, subEntries, type, parent, classForEObject, isWrappedList);
        }
    }
    
    private String getNameForElement(XSDElementDeclaration element)
    {
        // Element references carry no name of their own, so the referenced declaration's name is
        // used.
        return (element.getName()!=null)?element.getName():element.getResolvedElementDeclaration().getName();
    }

    private void addXSDTypeEntries(TWClass twClass, List<Entry> subEntries, XSDTypeDefinition type, Entry parent, Map<EObject, TWClass> classForEObject, boolean isWrappedList)
        throws AlraNoException
    {
        // Types in the XML Schema namespace itself (the built-in types) get no entry.
        if((type.getTargetNamespace().equals(GeneratorConstants.XML_SCHEMA_NAMESPACE.getURI())))
        {
            return;
        }
        List<Entry> elementEntries = new ArrayList<Entry>();
        
        Entry typeEntry = new Entry(twClass, type, parent, newMapDefinition());
        
        // Flagging happens before any ID is taken, so getIDSuffix on this entry later returns "."
        // plus the type name.
        if (isWrappedList) {
            typeEntry.flagWrappedList();
        }
        
        subEntries.add(typeEntry);
        
        // Element entries are appended right after their type entry, keeping a type and its
        // elements together in list order.
        if (!isWrappedList && type instanceof XSDComplexTypeDefinition) {
            // not the wrapped array since it only has one element and
            // don't add for simple types
            populateElementsWithHierarchy(elementEntries, typeEntry, type, twClass, classForEObject);
            subEntries.addAll(elementEntries);
        }
    }
    
    public String toString(Object model)
    {
        // An empty list means no inline schemas are merged.
        return toString(model, Collections.EMPTY_LIST);
    }

    /**
     * Expects an ObjectDefinitions container; with inline-schema containers given, moves each
     * one's schema-level children into the container's WSDL Definition object definition and its
     * source elements into the container's root, then serializes the result. If no Definition
     * object definition exists, the inline containers are ignored.
     */
    public String toString(Object model, List<Object> objectDefinitionsForInlineSchemas)
    {
    	ObjectDefinitions globalObjectDefinitions = (ObjectDefinitions)model;
    	
        if (objectDefinitionsForInlineSchemas!=null && objectDefinitionsForInlineSchemas.size()>0)
        {
        	ObjectDefinition wsdlDefinitionObjectDefiniton = null;
        	for (int i=0; i<globalObjectDefinitions.getObjectDefinition().size(); i++)
        	{
        		ObjectDefinition objDef = (ObjectDefinition)globalObjectDefinitions.getObjectDefinition().get(i);
        		// Only a top-level object definition whose type string names the WSDL Definition
        		// class is used; the first such one wins.
        		if ("http://www.eclipse.org/wsdl/2003/WSDL#Definition".equals( objDef.getType() )) //$NON-NLS-1$
        		{
        			wsdlDefinitionObjectDefiniton = objDef;
        			break;
        		}
        	}
        	
        	if (wsdlDefinitionObjectDefiniton!=null)
        	{
        		for (Object objectDefinitionsForInlineSchema: objectDefinitionsForInlineSchemas)
        		{
		        	ObjectDefinitions nestedObjDefs = (ObjectDefinitions)objectDefinitionsForInlineSchema;
	        		// The first object definition of each inline container is taken to be the one
	        		// for its schema.
	        		ObjectDefinition schemaObjectDef = (ObjectDefinition)nestedObjDefs.getObjectDefinition().get(0);
	        		
		        	// Walks from the end so that, should adding a child detach it from the list it
		        	// came from, the indices still to be visited do not shift; children therefore
		        	// arrive in last-first order.
		        	for (int i=schemaObjectDef.getObjectDefinition().size()-1; i>=0; i--)
		        	{
		        		wsdlDefinitionObjectDefiniton.getObjectDefinition().add( schemaObjectDef.getObjectDefinition().get(i) );
		        	}
		        	
		        	for (int i=nestedObjDefs.getSourceElement().size()-1; i>=0; i--)
		        	{
		        		SourceElement srcElement = (SourceElement)nestedObjDefs.getSourceElement().get(i);
		        		// The schema object definition is not carried over, so a source element's
		        		// link to it is dropped before the element moves to the global container.
		        		removeReferencesToSchema( srcElement, schemaObjectDef );
		        		globalObjectDefinitions.getSourceElement().add( srcElement );
		        	}
        		}
        	}
        }

        return EMFUtils.serializeModelToString(globalObjectDefinitions);
    }
    
    
    /**
     * Removes only the first target definition that is the very same object as schema; later
     * identical links stay.
     */
    private void removeReferencesToSchema(SourceElement srcElement, ObjectDefinition schema)
    {
    	for (int i=0; i<srcElement.getTargetDefinition().size(); i++)
    	{
    		if (srcElement.getTargetDefinition().get(i)==schema)
    		{
    			srcElement.getTargetDefinition().remove(i);
    			break;
    		}
    	}
    }
    
    /**
     * Builds one container for a WSDL definition from the operations each model uses.
     * poToOperationMap must not be empty and its first list must hold an Operation, since the
     * first operation's port type and definition anchor the tree; otherwise next() or get(0)
     * throws.
     */
    public void addWSDLDefinitionEntries(Map<AbstractLibraryPO, List<Object>> poToOperationMap, Map<BPDTransferDataHelper, BPDPoolImpl> model2BpdPool, String cmtFileName) throws AlraNoException {

        // process into easier to parse data structures
        Map<AbstractLibraryPO, List<Operation>> model2Operations = new LinkedHashMap<AbstractLibraryPO, List<Operation>>();
        Map<Operation, Boolean> operation2isAsync = new HashMap<Operation, Boolean>();
        Iterator<AbstractLibraryPO> modelIterator = poToOperationMap.keySet().iterator();
        while (modelIterator.hasNext()) {
            AbstractLibraryPO po = modelIterator.next();
            List<Operation> ops = new ArrayList<Operation>();
            model2Operations.put(po, ops);
            List<Object> opObjects = poToOperationMap.get(po);
            Iterator<Object> opIterator = opObjects.iterator();
            while (opIterator.hasNext()) {
                Object opObj = opIterator.next();
                // Every element of each list must be an Operation, or the cast fails.
                Operation op = (Operation) opObj;
                ops.add(op);
                // An operation with no output is treated as one-way (asynchronous).
                operation2isAsync.put(op, (null == op.getEOutput()));
            }
        }

        // Push data into the entry structure
        // Doesn't matter which process/bpd uses this operation, just want one
        // contribution to hold these
        AbstractLibraryPO firstAisOrBpd = model2Operations.keySet().iterator().next();
        Operation firstOp = model2Operations.get(firstAisOrBpd).get(0);
        // Assumes the operation sits in a PortType that sits in a Definition; the casts fail
        // otherwise.
        PortType firstPortType = (PortType) firstOp.eContainer();
        Definition definition = (Definition) firstPortType.eContainer();

        ObjectDefinitions objDefs = getNewObjectDefinitions();
        ods2FileNames.put(objDefs, cmtFileName);
        List<Entry> subEntries = new ArrayList<Entry>();
        entries.put(objDefs, subEntries);
        
        Entry parent = new Entry(firstAisOrBpd, definition, null, objDefs);
        Entry rootEntry = new Entry(firstAisOrBpd, definition, parent, newMapDefinition());
        subEntries.add(rootEntry);
        parent = rootEntry;

        // Add the definition entry.
        subEntries.add(parent);

        // Message, port type, operation, wrapper and fault entries are all added beneath the
        // definition's root entry.
        addWsdlOperationEntries(subEntries, parent, model2Operations, model2BpdPool, operation2isAsync);
    }

    /**
     * Runs in three passes over the operations: first adds message entries and records each
     * operation's input and output wrapper elements and its fault wrappers; then adds each port
     * type with its operations as children; then adds the wrapper elements with their parameter
     * children, followed by the fault wrappers. The resulting list order is messages, port types
     * and operations, wrappers, faults.
     */
    private void addWsdlOperationEntries(List<Entry> subEntries, Entry parent, Map<AbstractLibraryPO, List<Operation>> model2Operations, Map<BPDTransferDataHelper, BPDPoolImpl> bpdPools, Map<Operation, Boolean> operation2isAsync)
            throws AlraNoException {
        
        // Gather data and temporary data structures to sort out the data into
        // the right order/structure for CMT objectdefinitions
        Map<XSDElementDeclaration[], AbstractLibraryPO> operationsWrappers2aisOrBpd = new LinkedHashMap<XSDElementDeclaration[], AbstractLibraryPO>();
        Map<XSDElementDeclaration[], Boolean> operationsWrappers2isAsync = new HashMap<XSDElementDeclaration[], Boolean>();
        Map<PortType, List<Operation>> portType2Operations = new LinkedHashMap<PortType, List<Operation>>();
        Map<Operation, AbstractLibraryPO> operation2aisOrBpd = new HashMap<Operation, AbstractLibraryPO>();
        // A fault element shared by several faults keeps only the last parameter recorded, and
        // HashMap gives no defined order for the fault entries added later.
        Map<XSDElementDeclaration, TWModelObject> faultWrapperMap = new HashMap<XSDElementDeclaration, TWModelObject>();
        
        // walk through the tree and cache relevant data for faster processing
        Iterator<AbstractLibraryPO> modelIterator = model2Operations.keySet().iterator();
        while (modelIterator.hasNext()) {
            AbstractLibraryPO aisOrBpd = modelIterator.next();
            List<Operation> ops = model2Operations.get(aisOrBpd);
            Iterator<Operation> opIterator = ops.iterator();
            while (opIterator.hasNext()) {
                Operation op = opIterator.next();
                operation2aisOrBpd.put(op, aisOrBpd);
                boolean isAsync = operation2isAsync.get(op).booleanValue();
                // Grab the messages and parts out of each of the operations
                // WSDL is the only one with a PortType caches found PortTypes
                XSDElementDeclaration inWrapperElememnt = null;
                Input in = op.getEInput();
                if (in != null) {
                    Message m = in.getEMessage();
                    if (m != null) {

                        // Example: an operation with no output is async, so its input message gets
                        // ROLE_ASYNC_REQ (2); a sync one gets ROLE_SYNC_REQ (0).
                        int messageRole = isAsync ? Entry.ROLE_ASYNC_REQ : Entry.ROLE_SYNC_REQ;
                        // msg
                        addWSDLMessageEntries(subEntries, m, parent, messageRole, aisOrBpd);
                        List<Part> parts = m.getEParts();
                        if (parts.size() > 0) {
                            // Only the first part's element declaration is taken as the
                            // operation's wrapper.
                            Part part = parts.get(0);
                            inWrapperElememnt = part.getElementDeclaration();
                        }

                    }
                }

                XSDElementDeclaration outWrapperElememnt = null;
                Output out = op.getEOutput();
                if (out != null) {
                    Message m = out.getEMessage();
                    if (m != null) {
                        int messageRole = isAsync ? Entry.ROLE_ASYNC_RESP : Entry.ROLE_SYNC_RESP;
                        // msg
                        addWSDLMessageEntries(subEntries, m, parent, messageRole, aisOrBpd);
                        List<Part> parts = m.getEParts();
                        if (parts.size() > 0) {
                            Part part = parts.get(0);
                            outWrapperElememnt = part.getElementDeclaration();
                        }

                    }
                }

                EList<Fault> faults = op.getEFaults();
                Iterator<Fault> faultIter = faults.iterator();
                while (faultIter.hasNext()) {
                    Fault fault = faultIter.next();
                    Message m = fault.getEMessage();
                    if (m != null) {
                        int messageRole = Entry.ROLE_SYNC_FAULT; 
                        // Fault messages take their source from the process parameter whose name
                        // matches the fault. Only TWProcess sources have fault parameters, and
                        // faults with no matching fault parameter are skipped.
                        TWModelObject parameter = (aisOrBpd instanceof TWProcess) ? getFaultProcessParameter((TWProcess)aisOrBpd, fault.getName()) : null;
                        if (parameter == null) {
                            continue;
                        }

                        Entry msgEntry = new Entry(parameter, m, parent, newMapDefinition(), messageRole);
                        subEntries.add(msgEntry);
                        List<Part> parts = m.getEParts();
                        if (parts.size() > 0) {
                            Part part = parts.get(0);
                            faultWrapperMap.put(part.getElementDeclaration(), parameter);
                        }
                    }
                }

                // Create a tuple for both in and out wrapper elements in a single operation
                XSDElementDeclaration[] operationWrappers = {inWrapperElememnt, outWrapperElememnt};
                operationsWrappers2aisOrBpd.put(operationWrappers, aisOrBpd);
                operationsWrappers2isAsync.put(operationWrappers, isAsync);

                // now caches the WSDL's port types and operations
                PortType pt = (PortType) op.eContainer();
                // Port types are grouped in first-seen order, each with its operations in the
                // order met.
                List<Operation> ptOperations = portType2Operations.get(pt);
                if (ptOperations == null) {
                    ptOperations = new ArrayList<Operation>();
                    portType2Operations.put(pt, ptOperations);

                }
                ptOperations.add(op);
            }
        }

        // Populate PortTypes and Operations
        Iterator<PortType> portTypeIterator = portType2Operations.keySet().iterator();
        while (portTypeIterator.hasNext()) {
            PortType portType = portTypeIterator.next();
            List<Operation> operations = portType2Operations.get(portType);
            if (operations.size() <= 0) {
                break;
            }
            // Note: there is always at least one operation for a given PortType
            // Pull off first one just to get the async/sync value for the oepration and the Map/BPDPool
            Operation first = operations.get(0);
            // The port type takes its sync or async role from its first operation only, even if
            // later operations differ.
            int portTypeRole = operation2isAsync.get(first).booleanValue() ? Entry.ROLE_ASYNC : Entry.ROLE_SYNC;
            AbstractLibraryPO portTypeAisOrBpd = operation2aisOrBpd.get(first);
            
            // The port type entry hangs from the definition root and becomes the parent of its
            // operation entries.
            Entry ptEntry = new Entry(portTypeAisOrBpd, portType, parent, newMapDefinition(), portTypeRole);
            subEntries.add(ptEntry);

            Iterator<Operation> opIterator = operations.iterator();
            while (opIterator.hasNext()) {
                Operation op = opIterator.next();
                int operationRole = operation2isAsync.get(op).booleanValue() ? Entry.ROLE_ASYNC : Entry.ROLE_SYNC;
                AbstractLibraryPO aisOrBpd = operation2aisOrBpd.get(op);
                Entry entry = new Entry(aisOrBpd, op, ptEntry, newMapDefinition(), operationRole);
                subEntries.add(entry);
            }
        }

        // Populate wrappers
        // goes through which instance of the wrappers have sets of params
        // populate parameters for each operation that is in the processes that use the WSDL
        Iterator<XSDElementDeclaration[]> operationsWrapperIterator = operationsWrappers2aisOrBpd.keySet().iterator();
        while (operationsWrapperIterator.hasNext()) {
            XSDElementDeclaration[] oneOperationWrappers = operationsWrapperIterator.next();
            AbstractLibraryPO aisOrBpd = operationsWrappers2aisOrBpd.get(oneOperationWrappers);
            boolean isAsync = operationsWrappers2isAsync.get(oneOperationWrappers).booleanValue();
            BPDPoolImpl bpdPool = null;
            // Only BPD transfer helpers have a pool; for processes the pool stays null and
            // parameters are read from the process itself.
            if (aisOrBpd instanceof BPDTransferDataHelper)
                bpdPool = bpdPools.get(aisOrBpd);

            addWSDLWrapperEntries(subEntries, oneOperationWrappers[0], oneOperationWrappers[1], parent, aisOrBpd, bpdPool, isAsync);
        }
        // Populate faults
        addWSDLWrapperFaultEntries(subEntries, faultWrapperMap, parent);
    }

    private void addWSDLMessageEntries(List<Entry> subEntries, Message message, Entry parent, int messageRole, AbstractLibraryPO aisOrBpd) {

        // One entry per message, sourced from the model that uses the operation.
        Entry msgEntry = new Entry(aisOrBpd, message, parent, newMapDefinition(), messageRole);
        subEntries.add(msgEntry);
    }

    private void addWSDLWrapperFaultEntries(List<Entry> subEntries, Map<XSDElementDeclaration, TWModelObject> faultWrapperMap, Entry parent)
            throws AlraNoException {
        
        // Each distinct fault wrapper element yields one fault-role entry whose source is the
        // matching fault parameter.
        Iterator<XSDElementDeclaration> rootIt = faultWrapperMap.keySet().iterator();
        while (rootIt.hasNext()) {
            XSDElementDeclaration element = rootIt.next();
            TWModelObject parameter = faultWrapperMap.get(element);
            
            // The WSDL fault wrapper is "the" Entry for the top level (contains the processparameter or BPDParameter)
            Entry subEntry = new Entry(parameter, element, parent, newMapDefinition(), Entry.ROLE_SYNC_FAULT);
            subEntries.add(subEntry);  
        }

    }
    
    /**
     * Handles the input wrapper on pass 0 and the output wrapper on pass 1. Roles come out as 0
     * for sync input, 1 for sync output, 2 for async input and 3 for async output.
     */
    private void addWSDLWrapperEntries(List<Entry> subEntries, XSDElementDeclaration inWrapper, XSDElementDeclaration outWrapper, Entry parent, AbstractLibraryPO aisOrBpd,
            BPDPoolImpl bpdPool, boolean asyncOp) throws AlraNoException {

        // iterate through the the set of wrappers (one for input one for output)
        for (int i = 0; i < 2; i++) {
            XSDElementDeclaration element = (i == 0) ? inWrapper : outWrapper;
            if (element == null)
                continue;
            Entry subEntry = null;
            // With no model there is no wrapper entry, and inner elements attach straight to the
            // given parent.
            if (aisOrBpd != null) {
                int wrapperRole = Entry.ROLE_SYNC_REQ; // default val
                if (!asyncOp) {
                    if (element == outWrapper)
                        wrapperRole = Entry.ROLE_SYNC_RESP;
                } else {
                    wrapperRole = Entry.ROLE_ASYNC_REQ;
                    if (element == outWrapper) {
                        wrapperRole = Entry.ROLE_ASYNC_RESP;
                    }
                }
                
                // The WSDL wrapper is "the" Entry for the top level (contains the processparameter or BPDParameter)
                subEntry = new Entry(aisOrBpd, element, parent, newMapDefinition(), wrapperRole);
                subEntries.add(subEntry);
            }
            // go through children and map them against BPD variables
            if (element.getAnonymousTypeDefinition() != null) {
                List<XSDElementDeclaration> innerElements = new ArrayList();
                populateElements(innerElements, element.getTypeDefinition());

                boolean isInput = (element == inWrapper);
                for (int j = 0; j < innerElements.size(); j++) {

                    TWModelObject parameter = null;
                    if (aisOrBpd instanceof TWProcess) {
                        // A name with no matching parameter leaves parameter null, yet the entry
                        // is still created with a null source.
                        parameter = getProcessParameter((TWProcess) aisOrBpd, innerElements.get(j).getName(), isInput);
                    } else {
                        parameter = getBPDParameter(bpdPool, innerElements.get(j).getName(), isInput);
                    }

                    // The position j among the gathered inner elements becomes the entry's index;
                    // the wrapper entry is the parent when one was made.
                    Entry sub2Entry = new Entry(parameter, innerElements.get(j), (subEntry != null) ? subEntry : parent, newMapDefinition(), j);
                    subEntries.add(sub2Entry);
                }
            }
        }

    }
    
    /**
     * Returns the first parameter that is flagged as a fault and whose name equals key exactly, or
     * null.
     */
    private TWProcessParameter getFaultProcessParameter(TWProcess process, String key) throws AlraNoException {
        Iterator<TWProcessParameter> params = process.getProcessParameters().iterator();
        while (params.hasNext()) {
            TWProcessParameter param = params.next();
            if(param.isFaultParameter() && param.getName().equals(key))
                return param;
        }
        return null;
    }
    
    /**
     * Returns the first parameter matching the name in the requested direction; a parameter
     * flagged both input and output can be found either way, and null means no match.
     */
    private TWProcessParameter getProcessParameter(TWProcess process, String key, boolean isInput) throws AlraNoException {
        Iterator<TWProcessParameter> params = process.getProcessParameters().iterator();
        while (params.hasNext()) {
            TWProcessParameter param = params.next();
            if(param.isInputParameter() && isInput && param.getName().equals(key))
                return param;
            if(param.isOutputParameter() && !isInput && param.getName().equals(key))
                return param;
        }
        return null;
    }
    
    /**
     * Searches the pool's input or output list by name; a null pool, an entry without a parameter
     * PO or no match all lead to null. Each list item must be a BPDParameterImpl or the cast
     * fails.
     */
    private BpdParameterPO getBPDParameter(BPDPoolImpl bpdPool, String key, boolean isInput) throws AlraNoException {
        if( bpdPool != null) {
            List<BpmnLocalVariable> inputParams = null;
            if (isInput) {
                inputParams = bpdPool.getInputParameters();
            }
            else {
                inputParams = bpdPool.getOutputParameters();
            }
            Iterator<BpmnLocalVariable> loopIter = inputParams.iterator();
            while (loopIter.hasNext()) {
                BpmnLocalVariable bpdParam = loopIter.next();
                BpdParameterPO param = ((BPDParameterImpl)bpdParam).getParameterPO();
                if(param != null && param.getName().equals(key))
                    return param;
            }
            return null;
        }
        else
            return null;
    }
        
    /**
     * For every WSDL document of every WSDL context: loads it into the shared resource set,
     * registers a new container under its file name, and adds the definition root, then messages,
     * then port types with their operations, then the embedded schema's types and global elements.
     */
    protected void addWSDLEntries() throws AlraNoException {
      
        for( WSDLGeneratorContext context: wsdlContexts ) {
            for (Document targetDoc : context.getDocuments()) {
                AbstractLibraryPO source = context.getPO(targetDoc);
                String fileName = context.getFileName(source);
                WSDLHelper helper = WSDLHelper.loadWSDL(targetDoc,fileName, getResourceSet());
                Definition target = helper.getDefinition();
                ObjectDefinitions objDefs = getNewObjectDefinitions();
                ods2FileNames.put(objDefs,fileName);
                List<Entry> subEntries = new ArrayList<Entry>();
                entries.put(objDefs, subEntries);
               
                Entry parent = new Entry(source, target, null, objDefs);
                Entry rootEntry = new Entry(source, target, parent, newMapDefinition());
                subEntries.add(rootEntry);
                parent = rootEntry;

                // Add the definition entry.
                subEntries.add(parent);

                int i = 0;
                for (Iterator iterator = helper.getMessages().iterator(); iterator.hasNext();) {
                    Object msgObj = iterator.next();
                    // The running message index matters: addEntries treats indexes from 2 on (3 on
                    // for BPDs) as fault messages.
                    addEntries(subEntries, context, (Message) msgObj, parent, i++);
                }

                i = 0;
                for (Iterator iterator = helper.getPortTypes().iterator(); iterator.hasNext();) {
                    Object portTypeObj = iterator.next();
                    addEntries(subEntries, context, (PortType) portTypeObj, parent, i++);
                }

                addEntries(source, subEntries, context, helper.getSchema(), parent);
            }
        }
    }

    /**
     * Adds a type entry and, for complex types, an entry per nested element that maps to a
     * property of the source class; unmatched elements are skipped without using up an index.
     * Built-in XML Schema types and a null source give no entries.
     */
    protected void addEntries(TWModelObject source, AbstractGeneratorContext context, List<Entry> subEntries, XSDTypeDefinition type, Entry parent)
            throws AlraNoException {
        if((type.getTargetNamespace().equals(GeneratorConstants.XML_SCHEMA_NAMESPACE.getURI())))
        {
            return;
        }
        
        List<XSDElementDeclaration> elements = new ArrayList<XSDElementDeclaration>();

        
        if (source != null) {
            Entry typeEntry = new Entry(source, type, parent, newMapDefinition());
            subEntries.add(typeEntry);

            if (type instanceof XSDComplexTypeDefinition) {
                populateElements(elements, type);
                int i=0;
                for (XSDElementDeclaration element : elements) {
                    TWClassProperty source2 = findProperty(source, element.getName());
                    if (source2 != null) {
                        Entry elementEntry = new Entry(source2, element, typeEntry, newMapDefinition(), i++);
                        subEntries.add(elementEntry);
                        // An array property whose XML annotation sets wrapArray to TRUE records
                        // the element's type as a wrapped list on the topmost entry, so its type
                        // entry later gets an ID suffix.
                        if (source2.isArrayProperty()
                                && source2
                                        .getAnnotationByType(XMLFieldAnnotation.ANNOTATION_TYPE) != null
                                && Boolean
                                        .TRUE
                                        .equals(source2
                                                .getAnnotationByType(
                                                        XMLFieldAnnotation.ANNOTATION_TYPE)
                                                .getPropertyValue("wrapArray"))) { //$NON-NLS-1$
                            elementEntry.flagWrappedList(); 
                        }
                    }
                }
            }
        }
    }

    /**
     * Only TWClass models have properties; the XSD context's type descriptor maps the element name
     * to a field, and any other model or unknown name gives null.
     */
    protected TWClassProperty findProperty(TWModelObject model, String elementName) {
        if (model instanceof TWClass) {
            XMLTypeDescriptor descriptor = xsdContext.getTypeDescriptor((TWClass)model);
            XMLFieldDescriptor fieldDescriptor = descriptor.getFieldDescriptorByElementName(elementName);
            if (fieldDescriptor != null) {
                return fieldDescriptor.getProperty();
            }
        }
        return null;
    }

    /**
     * Adds one message entry. The index is the role unless, in a WSDL context, it reaches the
     * first fault position (2, or 3 for a BPD); such messages get the fault role and the fault
     * parameter found at the same offset in the fault key order.
     */
    protected void addEntries(List<Entry> subEntries, AbstractGeneratorContext context, Message message, Entry parent, int index)
            throws AlraNoException {
        int role = index;
        int faultIndex = 2;
        
        TWModelObject source = parent.source;
        if (context instanceof WSDLGeneratorContext) {
            WSDLGeneratorContext wsdlContext = (WSDLGeneratorContext)context;
            String msgName = message.toString();

            if (wsdlContext.isBPD())
                faultIndex++;
            
            if(index>=faultIndex) {
                Map<String, XMLTypeDescriptor> faults = wsdlContext.getFaults();
                Iterator<String> iter = faults.keySet().iterator();
                role = Entry.ROLE_SYNC_FAULT;
                while (iter.hasNext()) {
                    String parameterName = iter.next();
                    // Example for a non-BPD process with index 3: the first fault key leaves
                    // faultIndex at 2, which differs, so it becomes 3; the second key matches and
                    // supplies the source. With too few fault keys the role is still fault but the
                    // source stays the parent's.
                    if(faultIndex == index) {
                        source = wsdlContext.getFaultProcessParameter(parameterName);
                        break;
                    }
                    faultIndex++;
                }
            }
        }

        Entry msgEntry = new Entry(source, message, parent, newMapDefinition(), role);
        subEntries.add(msgEntry);
        return;
    }

    protected void addEntries(List<Entry> subEntries, AbstractGeneratorContext context, PortType portType, Entry parent, int index) {
        // The port type keeps its position among the document's port types as its index, and its
        // operations are numbered from 0 in order, all sharing the root's source.
        Entry ptEntry = new Entry(parent.source, portType, parent, newMapDefinition(), index);
        subEntries.add(ptEntry);

        int i = 0;
        for (Object opObj : portType.getEOperations()) {
            Entry entry = new Entry(parent.source, (EObject) opObj, ptEntry, newMapDefinition(), i++);
            subEntries.add(entry);
        }
    }

    /**
     * Adds all type definitions first, then the global element declarations, each numbered by its
     * position among elements only. In WSDL contexts elements from the fault position on are
     * sourced from fault parameters, and anonymous-typed elements get child entries for their
     * nested elements.
     */
    protected void addEntries(AbstractPO source, List<Entry> subEntries, AbstractGeneratorContext context, XSDSchema schema, Entry parent)
        throws AlraNoException
    {
        EList<XSDSchemaContent> contents = schema.getContents();

        for (XSDSchemaContent xsdSchemaContent : contents) {
            if (!(xsdSchemaContent instanceof XSDTypeDefinition)) {
                continue;
            }

            XSDTypeDefinition type = (XSDTypeDefinition) xsdSchemaContent;
            addEntries(source, context, subEntries, type, parent);
        }

        int i=-1;
        // Add entries for elements
        for (Iterator iterator = contents.iterator(); iterator.hasNext();) {
            XSDSchemaContent xsdSchemaContent = (XSDSchemaContent) iterator.next();
            if (!(xsdSchemaContent instanceof XSDElementDeclaration))
                continue;
            i++;
            XSDElementDeclaration element = (XSDElementDeclaration) xsdSchemaContent;
            
            // Create a new Entry for this element
            Entry subEntry = null;
            if (source != null) {
                int role = i;
                if (context instanceof WSDLGeneratorContext) {
                    // Same fault numbering as for messages: positions 0 and 1 (also 2 for a BPD)
                    // are ordinary, later ones map in order onto the fault keys.
                    int faultIndex = 2;
                    WSDLGeneratorContext wsdlContext = (WSDLGeneratorContext)context;
                    if (wsdlContext.isBPD())
                        faultIndex++;
                    if(i>=faultIndex) {
                        Map<String, XMLTypeDescriptor> faults = wsdlContext.getFaults();
                        Iterator<String> iter = faults.keySet().iterator();
                        role = Entry.ROLE_SYNC_FAULT;
                        while (iter.hasNext()) {
                            String parameterName = iter.next();
                            if(faultIndex == i) {
                                source = wsdlContext.getFaultProcessParameter(parameterName);
                                break;
                            }
                            faultIndex++;
                        }
                    }
                }
                subEntry = new Entry(source, element, parent, newMapDefinition(), role);
                subEntries.add(subEntry);
            }
            // Nested element entries are built only for WSDL contexts and only for elements with
            // an anonymous type.
            if (element.getAnonymousTypeDefinition() != null && context instanceof WSDLGeneratorContext) {
                List<XSDElementDeclaration> innerElements = new ArrayList();
                WSDLGeneratorContext wsdlContext = (WSDLGeneratorContext)context;
                populateElements(innerElements, element.getTypeDefinition());
                // hard coded to end with "Response" for out parameters!!
                boolean isInput = (!element.getName().endsWith("Response")) ? true : false; //$NON-NLS-1$

                for (int j = 0; j < innerElements.size(); j++) {
                    TWModelObject parameter = null;
                    // The context's own PO decides whether parameters come from a process or from
                    // a BPD.
                    if (wsdlContext.getPO(null, null) instanceof TWProcess) {
                        parameter = wsdlContext.getProcessParameter(innerElements.get(j).getName(), isInput);
                    } else {

                        parameter = wsdlContext.getBPDParameter(innerElements.get(j).getName(), isInput);
                    }

                    Entry sub2Entry = new Entry(parameter, innerElements.get(j), (subEntry != null) ? subEntry : parent, newMapDefinition(), j);
                    subEntries.add(sub2Entry);
                }
            }
        }
    }
    
    /**
     * Climbs containers until a type definition is reached, so an element inside a model group
     * resolves to its enclosing complex type; with no enclosing type it returns the topmost
     * container.
     */
    protected XSDComponent findContainingType(XSDComponent xsdComponent) {
        XSDComponent temp = xsdComponent;
        while(temp.eContainer()!=null && !(temp instanceof XSDTypeDefinition))
            temp = (XSDComponent) temp.eContainer();
        return temp;
    }

    /**
     * Walks the content tree of startFrom depth-first, adding an entry for each element
     * declaration with the class property of the same name as source (null when absent). Indexes
     * count only element declarations among the direct contents of startFrom. Elements nested
     * under an element become children of that element's entry.
     */
    protected void populateElementsWithHierarchy(List<Entry> elementEntries, Entry parentEntry, XSDComponent startFrom, TWClass twClass, Map<EObject, TWClass> classForEObject) {
        if(startFrom instanceof XSDSimpleTypeDefinition)
            return;
        EList<EObject> eObjects = startFrom.eContents();
        int i=0;
        int targetIdx = 0;
        while(eObjects!=null && i<eObjects.size())
        {
            EObject next = eObjects.get(i++);
            Entry elementEntry = null;
            if(next instanceof XSDElementDeclaration) {
                XSDElementDeclaration element = (XSDElementDeclaration) next;
                String elementName = getNameForElement(element);
                TWClassProperty source2 = twClass.getDefinition().getPropertyByName(elementName);
                elementEntry = new Entry(source2, element, parentEntry, newMapDefinition(), targetIdx++);
                elementEntries.add(elementEntry);
            }
            if (next instanceof XSDComponent)
            {
                // The class used below a child is the one mapped to its enclosing type, letting
                // nested content switch to the class of another named type.
                XSDComponent type = findContainingType((XSDComponent) next);
                TWClass nextClass = classForEObject.get(type);
                if(nextClass==null) {
                    // Anonymous complex types have no mapping of their own and keep using the
                    // current class; any other unmapped type is logged and its subtree skipped.
                    if (type instanceof XSDComplexTypeDefinition && ((XSDComplexTypeDefinition) type).getName()==null)
                        nextClass = twClass;
                    else {
                        logger.log(Level.SEVERE, "Errors processing type {0} from schema in {1}", new String[] {twClass.getName(), type.eResource().getURI().toString()});
                        continue;
                    }
                }
                // Recursion passes the new element entry as parent when this child was an element,
                // otherwise the current parent.
                populateElementsWithHierarchy(elementEntries, (elementEntry!=null)?elementEntry:parentEntry, (XSDComponent) next, nextClass, classForEObject);
            }
        }
    }

    /**
     * Collects every element declaration beneath startFrom in depth-first, pre-order sequence,
     * including those inside the anonymous types of nested elements; simple types end the descent.
     */
    protected void populateElements(List<XSDElementDeclaration> elements, XSDComponent startFrom) {

        if(startFrom instanceof XSDSimpleTypeDefinition)
            return;
        EList<EObject> eObjects = startFrom.eContents();
        int i=0;
        while(eObjects!=null && i<eObjects.size())
        {
            EObject next = eObjects.get(i++);
            if(next instanceof XSDElementDeclaration) {
                XSDElementDeclaration element = (XSDElementDeclaration) next;
                elements.add(element);
            }
            if (next instanceof XSDComponent)
                populateElements(elements, (XSDComponent) next);
        }
    }
        
    public Map<ObjectDefinitions, List<Entry>> getEntries() {
        // Returns the live map, so changes made through it affect this context.
        return entries;
    }

    public String getFileName(Object object) {
        // The object must be a container registered here; an unknown key gives a null base name,
        // which the StringBuffer constructor rejects with an exception.
        return getFileName(ods2FileNames.get(object));
    }

    public String getBaseFileName(Object object) {
        return ods2FileNames.get(object);
    }
    
    protected ObjectDefinition newMapDefinition() {
        // Each entry gets its own newly created object definition.
        return ObjectDefinitionFactory.eINSTANCE.createObjectDefinition();
    }

    /**
     * Replaces the last "." with "_" and appends "_objDef.cmt2", so "Order.xsd" becomes
     * "Order_xsd_objDef.cmt2". A name with no "." makes the replace call throw.
     */
    public static String getFileName(String baseFileName) {
        StringBuffer buffer = new StringBuffer(baseFileName);
        int index = buffer.lastIndexOf("."); //$NON-NLS-1$
        buffer.replace(index, index + 1, "_"); //$NON-NLS-1$
        
        return buffer.append("_objDef.cmt2").toString(); //$NON-NLS-1$
    }
    
    /**
     * Reverses getFileName for xsd and wsdl names: "Order_xsd_objDef.cmt2" loses ".cmt2", then
     * "_objDef", then "xsd" leaving "Order_", whose trailing "_" confirms the type, giving
     * "Order.xsd". Any name not of this exact shape returns null.
     */
    public static String getBaseFileName(String cmtFileName) {
        String result = null;
        int index = cmtFileName.lastIndexOf("."); //$NON-NLS-1$
        // The dot must be the one right before a "cmt2" extension, and not the first character.
        if (index > 0 && index == cmtFileName.length() - ("cmt2".length()) - 1 && cmtFileName.endsWith("cmt2") ) { //$NON-NLS-1$ //$NON-NLS-2$
        	String baseName = cmtFileName.substring(0, index);
        	String fileType = null;
        	if( baseName.endsWith("_objDef") && baseName.length() > "_objDef".length() + 1 ) { //$NON-NLS-1$ //$NON-NLS-2$
        		baseName = baseName.substring(0, baseName.length()-"_objDef".length()); //$NON-NLS-1$
        		if( baseName.endsWith("xsd") ) { //$NON-NLS-1$
        			baseName = baseName.substring(0, baseName.length()-"xsd".length()); //$NON-NLS-1$
        			if( baseName.endsWith("_") ) //$NON-NLS-1$
        				fileType = "xsd"; //$NON-NLS-1$
        		} else if( baseName.endsWith("wsdl") ) { //$NON-NLS-1$
        			baseName = baseName.substring(0, baseName.length()-"wsdl".length()); //$NON-NLS-1$
        			if( baseName.endsWith("_") ) //$NON-NLS-1$
        				fileType = "wsdl"; //$NON-NLS-1$
        		}
        		// At least one character must remain before the "_" separator for a base name to
        		// be rebuilt.
        		if( fileType != null && baseName.length() > 1 )
        			result = baseName.substring(0, baseName.length()-1) + "." + fileType; //$NON-NLS-1$
        	}
        }
        
        return result;
    }
    
    public List getObjectDefinitions() {
        // A copy in creation order, so callers may change it without touching the map.
        return new ArrayList<ObjectDefinitions>(entries.keySet());
    }
    

    /**
     * Every container this class creates starts with the CMT2_MODEL_LEVEL version set.
     */
    private ObjectDefinitions getNewObjectDefinitions() {
        ObjectDefinitions result = ObjectDefinitionFactory.eINSTANCE.createObjectDefinitions();
        result.setVersion(CMT2_MODEL_LEVEL);
        return result;

    }   
}
