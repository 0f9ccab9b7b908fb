package com.ibm.scaservice.synchronization;

import com.ibm.wbit.bpm.map.objectdefinition.EMFRef;
import com.ibm.wbit.bpm.map.objectdefinition.ObjectDefinition;
import com.ibm.wbit.bpm.map.objectdefinition.SourceElement;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.namespace.QName;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;
import org.eclipse.wst.wsdl.Operation;
import org.eclipse.wst.wsdl.PortType;
import org.eclipse.xsd.XSDElementDeclaration;

/**
 * 
 * This is a variant of CMTSynchronizationContext. The domain model for this class is very similar to that class,
 * however the point of this class is to analyze the content of the previous CMT file, which is loaded under a
 * cmt2PREV filename extension.
 *
 */

public class PreviousCMTSynchronizationContext extends CMTSynchronizationContext
{
    /**
     * Reads the CMT file saved from the previous run, under the cmt2PREV extension, to recover the
     * operation UUIDs it held.
     */
    private static final Logger logger = Logger.getLogger(PreviousCMTSynchronizationContext.class.getName());

    public static final String ALTERNATE_CMT_FILE_TYPE = "cmt2PREV";
    /**
     * Matched against ObjectDefinition.getType() to spot operation definitions; it is the EMF type
     * URI of the WSDL Operation class.
     */
    private static final String OPERATION_VALUE = "http://www.eclipse.org/wsdl/2003/WSDL#" + Operation.class.getSimpleName();

    /**
     * Stream the previous CMT content is loaded from.
     */
    private InputStream inputStream;

    /**
     * Registers itself as the previous CMT context of the given synchronization context.
     */
    public PreviousCMTSynchronizationContext(SynchronizationContext scaSynchronizationContext, URI cmtFileURI, InputStream inputStream)
    {
        // The URI and parent context are set again here, and the context registers itself with its
        // parent during construction, before subclass setup is done.
        super(cmtFileURI);
        _scaSynchronizationContext = scaSynchronizationContext;
        this.inputStream = inputStream;
        _cmtFileURI = cmtFileURI;
        scaSynchronizationContext.setPreviousCMTSynchronizationContext(this);
    }

    /**
     * Delegates to the parent init() only if not yet initialized.
     */
    @Override
    protected void init()
    {
        // Guards against running the parent initialization twice.
        if (!_initialized)
        {
            super.init();
        }
    }

    @Override
    protected Resource getResource(ResourceSet resourceSet)
    {
        // Example: a file URI ending in "a.cmt" is loaded as "a.cmt2PREV". An already loaded
        // resource under that URI is reused, but it is still loaded again from the stream.
        URI mangledURI = convertURI(_cmtFileURI);
        Resource resource = resourceSet.getResource(mangledURI, false);
        if (resource == null)
        {
            resource = resourceSet.createResource(mangledURI);
        }
        try
        {
            // The stream can be read only once. A load failure is logged and the possibly empty
            // resource is still returned, so callers must cope with missing contents.
            resource.load(inputStream, new HashMap<Object, Object>());
        }
        catch (IOException exc)
        {
            logger.log(Level.SEVERE, "Unable to process previous version of " + mangledURI.toString(), exc);
        }
        return resource;
    }

    @Override
    protected void processTargetObjectDefinition(ObjectDefinition objectDefinition, EMFRef emfRef)
    {
        super.processTargetObjectDefinition(objectDefinition, emfRef);

        int operationIndex = -1;

        // for an operation, determine its index within the owning port type
        if (OPERATION_VALUE.equals(objectDefinition.getType()))
        {
            // An unresolved proxy gives the operation's position only through its URI fragment.
            // Example: a fragment ending in "/@eOperations.2" gives index 2. If the text after the
            // marker is not a number, the index stays -1 and the definition is skipped.
            if (emfRef.getEObject().eIsProxy())
            {
                URI proxyURI = ((EObjectImpl) emfRef.getEObject()).eProxyURI();
                String fragment = proxyURI.fragment();
                int idx = fragment.indexOf("/@eOperations.");
                if (idx != -1)
                {
                    String operationStringIdx = fragment.substring(idx + "/@eOperations.".length());
                    try
                    {
                        operationIndex = Integer.parseInt(operationStringIdx);
                    }
                    catch (NumberFormatException exc)
                    {
                        // do nothing
                    }
                }
            }
            else if (emfRef.getEObject() instanceof Operation)
            {
                Operation operation = (Operation) emfRef.getEObject();
                // Assumes a resolved operation is contained directly in a PortType. The position
                // is found by identity, not by equals.
                PortType portType = (PortType) operation.eContainer();
                for (int i = 0; i < portType.getOperations().size(); i++)
                {
                    if (operation == portType.getOperations().get(i))
                    {
                        operationIndex = i;
                        break;
                    }
                }
            }
        }
        if (operationIndex != -1)
        {
            processOperation(operationIndex, objectDefinition);
        }

    }

    /**
     * Records the operation's UUID at the given index, marking it prime for sync uids, unless that UUID is already recorded.
     */
    protected void processOperation(int operationIndex, ObjectDefinition objDefinition)
    {
        // Gets a blank name and no operation. Without a source link no UUID is set, and the
        // isValid check below then decides whether it is recorded.
        OperationInformation ptInfo = new OperationInformation(new QName("", ""), null);
        if (objDefinition.getDirectSourceLink().size() > 0)
        {
            SourceElement srcElement = (SourceElement) objDefinition.getDirectSourceLink().get(0);
            ptInfo.setOperationUUID(getUUID(srcElement));
            // Uids containing "_sync" or starting with "OP_1." mark the operation as prime.
            if (objDefinition.getUid() != null && (objDefinition.getUid().contains("_sync") || objDefinition.getUid().startsWith("OP_1.")))
            {
                ptInfo.setPrime(true);
            }
        }

        boolean found = false;
        // Keeps the first index seen for each UUID, so a later duplicate never overwrites it. A
        // different UUID at an already used index moves on to the next free index.
        for (OperationInformation existingOpInfo : _operationInfo.values())
        {
            if (existingOpInfo.getOperationUUID().equals(ptInfo.getOperationUUID()))
            {
                found = true;
                break;
            }
        }
        if (!found && ptInfo.isValid())
        {
            while (_operationInfo.get(operationIndex) != null)
            {
                operationIndex++;
            }
            _operationInfo.put(operationIndex, ptInfo);
        }
    }

    @Override
    protected void matchXSDElementsToOperation(OperationInformation operationInformation, Map<XSDElementDeclaration, String> xsdElementDeclarationToUUIDMap)
    {
        // Entries built from the previous file may have no Operation attached. Those are skipped,
        // not passed to the parent.
        if (operationInformation.getOperation() == null)
        {
            return;
        }

        super.matchXSDElementsToOperation(operationInformation, xsdElementDeclarationToUUIDMap);
    }

    /**
     * Replaces the file extension of a CMT URI with the cmt2PREV extension.
     */
    protected static URI convertURI(URI startingURI)
    {
        URI baseURI = startingURI.trimFileExtension();
        return baseURI.appendFileExtension(PreviousCMTSynchronizationContext.ALTERNATE_CMT_FILE_TYPE);
    }

    /**
     * Registers an XMI factory for cmt2PREV only when none exists, so an existing registration is
     * kept.
     */
    public static void setUpResourceSet(ResourceSet resourceSet)
    {
        if (!resourceSet.getResourceFactoryRegistry().getExtensionToFactoryMap().containsKey(ALTERNATE_CMT_FILE_TYPE))
        {
            resourceSet.getResourceFactoryRegistry().getExtensionToFactoryMap().put(ALTERNATE_CMT_FILE_TYPE, new XMIResourceFactoryImpl());
        }
    }

}
