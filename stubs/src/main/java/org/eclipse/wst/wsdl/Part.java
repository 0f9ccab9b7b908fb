// Stand-in for the Eclipse WST WSDL model (an EMF model of WSDL documents): a message part; only the members this project calls.
package org.eclipse.wst.wsdl;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.xsd.XSDElementDeclaration;

public interface Part extends EObject {
    XSDElementDeclaration getElementDeclaration();

    void setElementDeclaration(XSDElementDeclaration elementDeclaration);
}
