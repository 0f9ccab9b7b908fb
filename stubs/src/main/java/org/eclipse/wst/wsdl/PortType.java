// Stand-in for the Eclipse WST WSDL model (an EMF model of WSDL documents): a port type; only the members this project calls.
package org.eclipse.wst.wsdl;

import java.util.List;

import javax.xml.namespace.QName;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface PortType extends EObject {
    QName getQName();

    void setQName(QName qName);

    EList<Operation> getEOperations();

    List<Operation> getOperations();

    void addOperation(Operation operation);
}
