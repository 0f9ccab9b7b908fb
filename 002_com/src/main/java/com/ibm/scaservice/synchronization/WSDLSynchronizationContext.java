package com.ibm.scaservice.synchronization;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceFactoryImpl;
import org.eclipse.wst.wsdl.util.WSDLResourceImpl;

/**
 * The WSDL file of a library in a synchronization run. It registers itself with the
 * synchronization context that created it; loading it puts its definition into the shared
 * resource set, so that the references of the CMT file can resolve to its objects.
 */
public class WSDLSynchronizationContext {

    private static final Logger logger = Logger.getLogger(WSDLSynchronizationContext.class.getName());

    protected SynchronizationContext scaSynchronizationContext;
    protected URI wsdlFileURI;
    protected Resource resource;

    public WSDLSynchronizationContext(SynchronizationContext scaSynchronizationContext, URI wsdlFileURI) {
        this.scaSynchronizationContext = scaSynchronizationContext;
        this.wsdlFileURI = wsdlFileURI;
        // Replaces any WSDL context the synchronization context held before; the object is handed
        // out before its constructor has finished.
        scaSynchronizationContext.setWsdlContext(this);
    }

    /**
     * Loads the WSDL file once; a file that cannot be loaded is logged and leaves no resource.
     */
    public void load() {
        // Once a resource is loaded, later calls do nothing; after a failure the resource stays
        // null, so a later call tries again.
        if (resource != null) {
            return;
        }
        try {
            // With true, EMF loads on demand and reports a missing or unreadable file as a
            // RuntimeException; the failed resource may stay in the shared set.
            resource = scaSynchronizationContext.getResourceSet().getResource(wsdlFileURI, true);
        } catch (RuntimeException e) {
            logger.log(Level.WARNING, "Cannot load the WSDL file " + wsdlFileURI, e);
        }
    }

    public Resource getResource() {
        return resource;
    }

    /**
     * Makes the resource set read ".wsdl" files as WSDL resources, unless it already has a
     * factory for them.
     */
    public static void setupResourceSetForWSDL(ResourceSet resourceSet) {
        // An existing factory for "wsdl" is kept, so calling this for a set that is already set up
        // changes nothing.
        if (!resourceSet.getResourceFactoryRegistry().getExtensionToFactoryMap().containsKey("wsdl")) {
            resourceSet.getResourceFactoryRegistry().getExtensionToFactoryMap().put("wsdl", new ResourceFactoryImpl() {
                @Override
                public Resource createResource(URI uri) {
                    return new WSDLResourceImpl(uri);
                }
            });
        }
    }
}
