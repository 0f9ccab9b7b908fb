// Stand-in for the Eclipse WST WSDL model (an EMF model of WSDL documents): the output of an operation; only the members this project calls.
package org.eclipse.wst.wsdl;

import org.eclipse.emf.ecore.EObject;

public interface Output extends EObject {
    Message getEMessage();

    void setEMessage(Message message);
}
