/*
 * Reads a CMT2 object-definition model and records which WSDL operations and XSD element
 * declarations carry a "Modified" descriptor with the literal value "WLE", along with the UUIDs
 * that link them to source elements. The first call to a public accessor runs init, which loads
 * the parent's WSDL context and then the CMT2 resource through the parent's resource set. init
 * then walks the object-definition tree to build one OperationInformation per valid operation.
 * After that, it walks the source elements and attaches a ParameterInformation to an operation for
 * each matched element declaration. Results are kept in two maps: one keyed by a unique running
 * index, and one grouped by port type QName.
 */
package com.ibm.scaservice.synchronization;

import com.ibm.wbit.bpm.map.base.Descriptor;
import com.ibm.wbit.bpm.map.base.LiteralValue;
import com.ibm.wbit.bpm.map.objectdefinition.EMFRef;
import com.ibm.wbit.bpm.map.objectdefinition.ObjectDefinition;
import com.ibm.wbit.bpm.map.objectdefinition.ObjectDefinitionPackage;
import com.ibm.wbit.bpm.map.objectdefinition.ObjectDefinitions;
import com.ibm.wbit.bpm.map.objectdefinition.SourceElement;
import com.ibm.wbit.bpm.map.objectdefinition.util.ObjectDefinitionAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.namespace.QName;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;
import org.eclipse.wst.wsdl.Fault;
import org.eclipse.wst.wsdl.Input;
import org.eclipse.wst.wsdl.Message;
import org.eclipse.wst.wsdl.Operation;
import org.eclipse.wst.wsdl.Output;
import org.eclipse.wst.wsdl.Part;
import org.eclipse.wst.wsdl.PortType;
import org.eclipse.xsd.XSDElementDeclaration;

/**
 * Represents information gleaned from the CMT file.
 */
public class CMTSynchronizationContext
{

    private final static String CLS_NAME = CMTSynchronizationContext.class.getName();

    private final static Logger logger = Logger.getLogger( CLS_NAME );

    /**
     * Stripped from the front of a source element uid by getUUID, so "SE_abc" yields the UUID
     * "abc".
     */
    public static final String FULL_CM_SE_ID_PREFIX = "SE_";

    /**
     * Reference to the synchronization context that created this synchronization context.
     */
    protected SynchronizationContext _scaSynchronizationContext;

    /**
     * URI of the CMT2 file
     */
    protected URI _cmtFileURI;

    /**
     * Set only after both processing passes finish, so init runs the model walk at most once per
     * instance.
     */
    protected boolean _initialized = false;

    /**
     * Root of the loaded CMT2 model; it is assigned only when the resource's first content object
     * is an ObjectDefinitions.
     */
    protected ObjectDefinitions _objDefs = null;

    /**
     * Operations keyed by a running index that processOperation bumps past occupied keys, so two
     * port types that both have an operation at position 0 do not overwrite each other.
     */
    protected Map<Integer, OperationInformation> _operationInfo = new HashMap< Integer, OperationInformation >();

  
    /**
     * Grouped by port type QName in first-seen order; each inner TreeMap is sorted by the
     * operation index parsed from the adapter's object URI, and a repeated index replaces the
     * earlier entry.
     */
    protected Map<QName, TreeMap<Integer, OperationInformation>> portType2OpInfoMap = new LinkedHashMap< QName , TreeMap<Integer, OperationInformation>>();

    /**
     * Information about a WSDL operation within a PortType. 
     */
    public static class OperationInformation 
    {
        private QName _portType;

        private Operation _operation;

        /**
         * Set true by processOperation when the definition uid contains "_sync" or starts with
         * "OP_1.".
         */
        private boolean _isPrime;

        /**
         * UUID from the operation's first direct source link, with any "SE_" prefix removed.
         */
        private String _operationUUID;

        /**
         * Keyed by parameter UUID, so a second parameter with the same UUID replaces the first.
         */
        private Map<String, ParameterInformation> _parametersInfo = new HashMap<String, ParameterInformation>();

        public OperationInformation( QName portType, Operation operation )
        {
            super();
            _portType = portType;
            _operation = operation;
            _isPrime = false;
        }

        public boolean isPrime()
        {
            return _isPrime;
        }

        public void setPrime( boolean prime )
        {
            _isPrime = prime;
        }

        public QName getPortType()
        {
            return _portType;
        }

        /**
         * Returns the WSDL Operation typed as Object, so callers such as
         * matchXSDElementsToOperation must cast it back.
         */
        public Object getOperation()
        {
            return _operation;
        }

        public String getOperationName()
        {
            return _operation.getName();
        }

        public String getOperationUUID()
        {
            return _operationUUID;
        }

        public void addParameterInformation( ParameterInformation parmInfo )
        {
            _parametersInfo.put( parmInfo.getParameterUUID(), parmInfo );
        }

        public ParameterInformation getParameterInformation( String parameterUUID )
        {
            return _parametersInfo.get( parameterUUID );
        }

        public Map<String, ParameterInformation> getParameterInformations()
        {
            // Hands out a shallow copy, so callers can change the returned map without touching
            // this operation's own map.
            Map<String, ParameterInformation> result = new HashMap<String, ParameterInformation>();
            result.putAll( _parametersInfo );
            return result;
        }

        public boolean isValid()
        {
            // Only operations with a non-null, non-empty UUID count as valid, and processOperation
            // stores only valid ones.
            return _operationUUID != null && _operationUUID.length() > 0;
        }

        /**
         * Package-private, so only code in this package can assign the UUID after construction.
         */
        void setOperationUUID( String typeUUID )
        {
            _operationUUID = typeUUID;
        }
    }

    /**
     * Parameter information for a WSDL operation.
     */
    public static class ParameterInformation
    {
        private OperationInformation _operationInformation;

        private String _parameterUUID;

        private XSDElementDeclaration _xsdElementDeclaration;
        
        private Fault _wsdlFault;

        public ParameterInformation( OperationInformation operationInformation, String parameterUUID,
            XSDElementDeclaration xsdElementDeclaration, Fault fault )
        {
            super();
            _operationInformation = operationInformation;
            _parameterUUID = parameterUUID;
            _xsdElementDeclaration = xsdElementDeclaration;
            // Registers itself with the owning operation under its UUID; this relies only on
            // _parameterUUID, which is already set at this point.
            _operationInformation.addParameterInformation( this );
            _wsdlFault = fault;            
        }

        public OperationInformation getOperationInformation()
        {
            return _operationInformation;
        }

        public String getParameterUUID()
        {
            return _parameterUUID;
        }

        public String getParameterName()
        {
            // For a fault parameter the name comes from the WSDL fault, not the element; for
            // example, a fault named "InvalidInput" is reported even when its element has a
            // different name.
            if (_wsdlFault != null)
            {
                return _wsdlFault.getName();
            }
            else
            {
                return _xsdElementDeclaration.getName();
            }
        }
    }

    /**
     * Constructor called by SynchronizationContext object.
     * 
     * @param scaSynchronizationContext
     * @param cmtFileURI
     */
    public CMTSynchronizationContext(SynchronizationContext scaSynchronizationContext, URI cmtFileURI)
    {
        _scaSynchronizationContext = scaSynchronizationContext;
        _cmtFileURI = cmtFileURI;
        // Register this object with the parent context.
        scaSynchronizationContext.setCMTSynchronizationContext(this);
    }

    /**
     * Constructor without a parent synchronization context.
     * 
     * @param cmtFileURI
     */
    protected CMTSynchronizationContext(URI cmtFileURI)
    {        
        // Leaves the parent context null, so a subclass using this constructor has to supply its
        // own resource set and WSDL context handling.
        _cmtFileURI = cmtFileURI;        
    }

    /**
     * Get the operation information stored at the given index.
     * 
     * @param index
     * @return the operation information, or null if there is none
     */
    public OperationInformation getOperationInformation(int index)
    {
        // Loading is lazy: the first accessor call triggers the full CMT2 parse.
        init();
        return _operationInfo.get( index );
    }
    public Map<Integer, OperationInformation> getOperationInformations()
    {
        init();
        // Returns the live internal map, not a copy.
        return _operationInfo;
    }
    
    public TreeMap< Integer, OperationInformation> getOperationInfosByPortType(QName portType) {
    	// Does not call init, so it only returns data once another accessor or load has run; it
    	// gives null for a port type that has no stored operations.
    	return portType2OpInfoMap.get(portType);
    }
    
    /**
     * Registers an XMI factory for the "cmt2" extension and the object-definition package under
     * its namespace URI. Each is added only when missing, so existing registrations are kept. Call
     * this on a resource set before loading a CMT2 file.
     */
    public static void setUpResourceSet( ResourceSet resourceSet )
    {
        if (! resourceSet.getResourceFactoryRegistry().getExtensionToFactoryMap().containsKey( "cmt2" ))
        {
            resourceSet.getResourceFactoryRegistry()
                .getExtensionToFactoryMap()
                .put( "cmt2", new XMIResourceFactoryImpl() );
        }
            
        if (! resourceSet.getPackageRegistry().containsKey( "http:///objectdefinition.ecore" ))
        {
             resourceSet.getPackageRegistry().put( "http:///objectdefinition.ecore",
                ObjectDefinitionPackage.eINSTANCE );
        }
    }
    public void load()
    {
        
        // Public entry point that forces the lazy parse to run now.
        init();
    }

    /**
     * Load the cmt2 file and process it.
     */
    protected void init()
    {
        // Repeated calls return immediately once a previous call has finished both processing
        // passes.
        if (_initialized) return;
        
        // The WSDL model is loaded first, so the port types and operations that EMFRefs in the
        // CMT2 file point at are available when the tree is walked.
        if (_scaSynchronizationContext.getWsdlContext() != null)
        {
            _scaSynchronizationContext.getWsdlContext().load();
        }

        // The resource set comes from the parent context unless a subclass overrides
        // getResourceSet or getResource.
        ResourceSet resourceSet = getResourceSet();
        Resource resource = getResource( resourceSet );

        // Only accepts a resource whose first root object is an ObjectDefinitions; other roots
        // leave _objDefs unchanged.
        if (resource != null && !resource.getContents().isEmpty()
            && resource.getContents().get( 0 ) instanceof ObjectDefinitions)
        {

            _objDefs = (ObjectDefinitions) resource.getContents().get( 0 );

        }

        // Process the information in the model
        processObjectDefinitions( _objDefs.getObjectDefinition() );
        // Must run after processObjectDefinitions, because matching element declarations iterates
        // the operations that pass collected.
        processSourceElements( _objDefs.getSourceElement() );
        _initialized = true;
    }

    protected Resource getResource(ResourceSet resourceSet)
    {
        // The second argument makes EMF load the resource on demand if it is not already in the
        // set.
        return resourceSet.getResource( _cmtFileURI, true );

    }
    /**
     * Every CMT ObjectDefinition automatically has a child because the containment is reversed in the cmt model.
     * This method recursively traverses the tree and processes each ObjectDefinition element that carries
     * the WLE descriptor and references an EMF object.
     * 
     * Operation information is stored in a map where the key is the operation index, and per port type
     * in a map keyed by the operation index taken from the object URI.
     * 
     * @param objDefs
     */
    protected void processObjectDefinitions( List objDefs )
    {

        // A null child list is treated like an empty one and ends that branch of the recursion.
        for (int i = 0; objDefs != null && i < objDefs.size(); i++)
        {
            ObjectDefinition objDefinition = (ObjectDefinition) objDefs.get( i );

            // Definitions without the WLE marker are skipped here, but their children are still
            // visited by the recursive call below.
            if (isWLEDescriptor(objDefinition))
            {

                // Only definitions that point at a model object through an EMFRef are processed;
                // other reference kinds are ignored.
                if (objDefinition.getObjectReference() instanceof EMFRef)
                {
                    EObject object = ((EMFRef) objDefinition.getObjectReference())
                        .getEObject();

                    

                    if (object instanceof Operation)
                    {
                        Operation operation = (Operation) object;
                        PortType portType = (PortType) operation.eContainer();
                        int operationIndex;
                        // Finds the operation's position by identity in its port type's operation
                        // list; this relies on the operation being present in its container's
                        // list.
                        for (operationIndex = 0; portType.getOperations()
                            .get( operationIndex ) != operation; operationIndex++)
                            ;
                        // It's an operation so process it.
                        processOperation( portType, operation, operationIndex, objDefinition );
                    }

                   // Called for every WLE-marked EMFRef definition, operation or not, so
                   // subclasses can handle other target types.
                   processTargetObjectDefinition( objDefinition, (EMFRef) objDefinition.getObjectReference() );
                }

            }
            // Recurse to process children
            processObjectDefinitions( objDefinition.getObjectDefinition() );
        }
    }
    
    /**
     * Does nothing here; this is an extension point for subclasses.
     */
    protected void processTargetObjectDefinition(ObjectDefinition objectDefinition, EMFRef emfRef)
    {
    	
    }
    
    /**
     * True when any descriptor is named "Modified" and has a LiteralValue of "WLE"; for example,
     * descriptors [("Created","WLE"), ("Modified","WLE")] give true, and [("Modified","X")] gives
     * false.
     */
    protected static boolean isWLEDescriptor(ObjectDefinition objDefinition)
    {
        boolean result = false;
        for (int i = 0; i < objDefinition.getDescriptor().size(); i++)
        {

            Descriptor desc = (Descriptor) objDefinition
                .getDescriptor().get( i );
            if ("Modified".equals( desc.getName() ) && desc.getValue() instanceof LiteralValue && "WLE".equals( ((LiteralValue)desc.getValue()).getValue()) )
            {
                result = true;
                break;
            }
        }
        return result;
    }
    /**
     * Gets or creates the port type's TreeMap and puts the operation at the given index. Putting
     * an existing key back into the LinkedHashMap keeps its original insertion order.
     */
    private void addToP2OMap( QName portType, OperationInformation opIn, int opIndex) {
    	TreeMap< Integer, OperationInformation> opMap = null;
    	if ( this.portType2OpInfoMap.containsKey( portType)) {
    		opMap = this.portType2OpInfoMap.get(portType);
    	} else {
    		opMap = new TreeMap< Integer, OperationInformation>();
    	}
    	opMap.put( opIndex,opIn);
    	this.portType2OpInfoMap.put( portType, opMap);
    }

    /**
     * Collect information about the operation.
     * 
     * @param portType
     * @param operation
     * @param operationIndex
     * @param objDefinition
     */
    protected void processOperation(PortType portType, Operation operation, int operationIndex, ObjectDefinition objDefinition)
    {
    	
    	// Falls back to the operation's position in its port type when the object URI does not
    	// match the pattern below.
    	int opIndexInCMT = operationIndex;
        OperationInformation ptInfo = new OperationInformation( portType.getQName(), operation );

        // If the object definition is associated with a DirectSourceLink
        // there is a UUID that can be used to find the same ObjectDefinition
        // in the WLE node.
        if (objDefinition.getDirectSourceLink().size() > 0)
        {
            // Only the first direct source link is used, even if there are several.
            SourceElement srcElement = (SourceElement) objDefinition
                .getDirectSourceLink().get( 0 );
            ptInfo.setOperationUUID( getUUID(srcElement) );

            // Prime status is decided only for operations that have a source link; for example,
            // uid "OP_1.submit" or "order_sync" marks the operation as prime.
            if (    objDefinition.getUid() != null 
                 && (    objDefinition.getUid().contains( "_sync" )
                      || objDefinition.getUid().startsWith( "OP_1." )
                    ))
            {
                ptInfo.setPrime( true );
            }
        }
        // Use the operation index from the object URI of the operation's first adapter
        // as the key in the port type map.
       	ObjectDefinitionAdapter odA = (ObjectDefinitionAdapter) operation.eAdapters().get(0);
        // Assumes the operation's first adapter is an ObjectDefinitionAdapter; its object URI
        // encodes the port type and operation positions.
        String objectURI = odA.getObjectURI();
    
        // The pattern expects "@ePortTypes" and "@eOperations", each followed by one arbitrary
        // character, a literal dot and digits; group 2 holds the operation digits.
        Pattern p = Pattern.compile(
        		"^//@ePortTypes.\\.([0-9]+)/@eOperations.\\.([0-9]+)$");
        Matcher m = p.matcher(objectURI);
        if ( m.find() ) {
        	// For example, when the operation segment ends with ".5", the port type map stores
        	// this operation under key 5.
        	opIndexInCMT = Integer.parseInt(m.group(2));
        }
        
        // Avoid overwriting an operation already stored at this index
        while (_operationInfo.get( operationIndex ) != null) {
        	// Probes upward to the first free key; for example, if keys 0 and 1 are taken, an
        	// operation at position 0 is stored under 2.
        	operationIndex++;
        }
        
        
        // An operation without a UUID goes into neither map.
        if (ptInfo.isValid())
        {
            _operationInfo.put( operationIndex, ptInfo );
            addToP2OMap( portType.getQName(), ptInfo, opIndexInCMT);
        }
    }

    protected static String getUUID(SourceElement srcElement)
    {
        String result = null;
       
            result = srcElement.getUid();
            // The prefix is removed only when present, so "SE_abc" becomes "abc", "xyz" is
            // returned unchanged, and null stays null.
            if (result != null && result.startsWith( FULL_CM_SE_ID_PREFIX ))
            {
                result = result.substring( FULL_CM_SE_ID_PREFIX.length() );
            }
        
        return result;
    }
    
    protected void processSourceElements(List srcElements)
    {
        // Find the XSDElementDeclarations and create map of XSDElementDeclaration to UUID.  
        Map<XSDElementDeclaration, String> xsdElementDeclarationToUUIDMap = new HashMap<XSDElementDeclaration, String>();
        
        // First pass: maps each WLE-marked element declaration to its source element's UUID; a
        // later source element that targets the same declaration overwrites the earlier UUID.
        for (int i = 0; i < srcElements.size(); i++)
        {
        
            SourceElement srcElement = (SourceElement) srcElements.get( i );
            // Only XSD element declarations are returned, so the instanceof check below always
            // passes for these targets.
            List<EObject> targets = getInterestingTarget( srcElement );
           
            for (EObject target : targets)
            {
                if (target instanceof XSDElementDeclaration)
                {
                    String uuid = getUUID( srcElement);
                    if (uuid != null)
                    {
                        // Declarations whose source element has no uid are left out and can never
                        // become parameters.
                        xsdElementDeclarationToUUIDMap.put( (XSDElementDeclaration) target, uuid );
                        
                    }
                }
            }
            
        }
        
        // Now match the map of XSDElementDeclaration information to the operations
        for (Integer operationIndex : _operationInfo.keySet())
        {
            OperationInformation operationInformation = _operationInfo.get( operationIndex );          
            // Second pass: each stored operation checks every collected declaration against its
            // input, output and fault messages.
            matchXSDElementsToOperation( operationInformation, xsdElementDeclarationToUUIDMap );
        }
        
        
    }

    /**
     * @param srcElement
     * @return the WLE-marked XSD element declarations targeted by the source element
     */
    protected List<EObject> getInterestingTarget( SourceElement srcElement )
    {

        // Keeps only targets that are EMFRefs to an XSDElementDeclaration and whose target
        // definition carries the WLE marker.
        List<EObject> result = new ArrayList<EObject>();
        for (Object object : srcElement.getTargetDefinition())
        {
            ObjectDefinition targetDefinition = (ObjectDefinition) object; 
            if (targetDefinition.getObjectReference() instanceof EMFRef)
            {
                EObject eObject = ((EMFRef) targetDefinition.getObjectReference()).getEObject();
                if (eObject instanceof XSDElementDeclaration  && isWLEDescriptor( targetDefinition))
                {
                    result.add( eObject );
                }
            }
        }      
        return result;
    }

    

    /**
     * @param operationInformation
     * @param xsdElementDeclarationToUUIDMap 
     */
    protected void matchXSDElementsToOperation( OperationInformation operationInformation, Map<XSDElementDeclaration, String> xsdElementDeclarationToUUIDMap )
    {
        
        // The input is checked first, then the output, then each fault. A declaration matched more
        // than once under the same UUID ends up with the last match, so a fault match replaces an
        // input match.
        Operation operation = (Operation)operationInformation.getOperation();
        Input input = operation.getEInput();
        if (input != null)
        {
            Message msg = input.getEMessage();           
            matchXSDElementsToOperation( operationInformation, msg, xsdElementDeclarationToUUIDMap, null);
        }
        Output output = operation.getEOutput();
        if (output != null)
        {
            Message msg = output.getEMessage();
            matchXSDElementsToOperation( operationInformation, msg, xsdElementDeclarationToUUIDMap, null);           
        }
        // Each fault is passed along so that the parameters it creates report the fault's name.
        EList<Fault> faults = operation.getEFaults();
        for (Fault fault : faults)
        {
            Message msg = fault.getEMessage();
            matchXSDElementsToOperation( operationInformation, msg, xsdElementDeclarationToUUIDMap, fault);
        }
        
    }

    /**
     * @param operationInformation
     * @param msg
     * @param xsdElementDeclarationToUUIDMap
     * @param fault
     */
    protected void matchXSDElementsToOperation( OperationInformation operationInformation, Message msg,
        Map<XSDElementDeclaration, String> xsdElementDeclarationToUUIDMap, Fault fault )
    {
        if (msg != null)
        {
            
            List parts = msg.getEParts();
            
            if (parts.size() > 0)
            {
                // Only the first part's element declaration is used as the wrapper; a message with
                // no parts adds nothing.
                Part part = (Part)parts.get( 0 );
                XSDElementDeclaration wrapperElementDeclaration = part.getElementDeclaration();
                // Every collected declaration is tested against this wrapper, so one declaration
                // can become a parameter of several operations.
                for (XSDElementDeclaration xsdElementDeclaration: xsdElementDeclarationToUUIDMap.keySet())
                {
                    // A declaration matches when it is the wrapper itself or is nested anywhere
                    // beneath it.
                    if (    isChildElement( xsdElementDeclaration, wrapperElementDeclaration )
                         || (xsdElementDeclaration == wrapperElementDeclaration) 
                         )
                    {
                        // The constructor registers itself with the operation information.
                        new ParameterInformation( operationInformation,
                            xsdElementDeclarationToUUIDMap.get( xsdElementDeclaration ), xsdElementDeclaration, fault );
                        
                    }
                }
            }
        }        
    }

    /**
     * A child element is located in a tree of XSDElementDeclaration elements.
     * You have to traverse the hierarchy to determine if one element declaration
     * is a child of another in the tree.
     * 
     * @param xsdElementDeclaration
     * @param wrapperElementDeclaration
     * @return true if the wrapper element declaration is a container of the element declaration
     */
    protected boolean isChildElement( XSDElementDeclaration xsdElementDeclaration,
        XSDElementDeclaration wrapperElementDeclaration )
    {
        boolean result = false;
        // Walks up the EMF containment chain from the element's parent, so an element is never
        // counted as its own child; reaching the root without meeting the wrapper gives false.
        EObject container = xsdElementDeclaration.eContainer();
        while(container != null)
        {
            if (container == wrapperElementDeclaration)
            {
                result = true;
                break;
            }
            container = container.eContainer();
        }
        
        return result;
    }

    /**
     * Subclasses can override this to load the CMT2 file without a parent context.
     */
    protected ResourceSet getResourceSet()
    {
        return _scaSynchronizationContext.getResourceSet();
    }

    public EObject getEObject( SynchObject object )
    {
        EObject result = null;

        return result;
    }
    public URI getFileURI()
    {
        return _cmtFileURI;
    }
}
