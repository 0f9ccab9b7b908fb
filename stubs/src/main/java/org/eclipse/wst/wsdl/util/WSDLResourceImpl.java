// Stand-in for the Eclipse WST WSDL model (an EMF model of WSDL documents): the resource that holds a WSDL definition; only the members this project calls.
package org.eclipse.wst.wsdl.util;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.impl.ResourceImpl;

public class WSDLResourceImpl extends ResourceImpl {
    public WSDLResourceImpl(URI uri) {
        super(uri);
    }
}
