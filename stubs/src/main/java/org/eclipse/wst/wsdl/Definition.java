// Stand-in for the Eclipse WST WSDL model (an EMF model of WSDL documents): the definitions element; only the members this project calls.
package org.eclipse.wst.wsdl;

import org.eclipse.emf.ecore.EObject;

public interface Definition extends EObject {
    String getTargetNamespace();

    void setTargetNamespace(String targetNamespace);

    void addPortType(PortType portType);

    void addMessage(Message message);

    Types getETypes();

    void setETypes(Types types);
}
