// Stand-in for the Eclipse WST WSDL model (an EMF model of WSDL documents): the types element; only the members this project calls.
package org.eclipse.wst.wsdl;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface Types extends EObject {
    EList<EObject> getEExtensibilityElements();
}
