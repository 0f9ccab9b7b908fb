package com.ibm.scaservice.synchronization;

import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.xsd.XSDPackage;
import org.eclipse.xsd.util.XSDResourceFactoryImpl;

/**
 * The XSD files of a library in a synchronization run.
 */
public class XSDSynchronizationContext {

    /**
     * Makes the resource set read ".xsd" files as XML schemas, unless it already has a factory for
     * them, and know the schema model.
     */
    public static void setupResourceSetForXSD(ResourceSet resourceSet) {
        if (!resourceSet.getResourceFactoryRegistry().getExtensionToFactoryMap().containsKey("xsd")) {
            resourceSet.getResourceFactoryRegistry().getExtensionToFactoryMap().put("xsd", new XSDResourceFactoryImpl());
        }
        // Registering the XSD package lets the set create schema objects by namespace; an existing
        // registration is kept, so repeated calls change nothing.
        if (!resourceSet.getPackageRegistry().containsKey(XSDPackage.eNS_URI)) {
            resourceSet.getPackageRegistry().put(XSDPackage.eNS_URI, XSDPackage.eINSTANCE);
        }
    }
}
