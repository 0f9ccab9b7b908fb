// Stand-in for the Eclipse WST WSDL model (an EMF model of WSDL documents): a fault of an operation; only the members this project calls.
package org.eclipse.wst.wsdl;

import org.eclipse.emf.ecore.EObject;

public interface Fault extends EObject {
    String getName();

    void setName(String name);

    Message getEMessage();

    void setEMessage(Message message);
}
