// Stand-in for the Eclipse WST WSDL model (an EMF model of WSDL documents): a message; only the members this project calls.
package org.eclipse.wst.wsdl;

import javax.xml.namespace.QName;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface Message extends EObject {
    QName getQName();

    void setQName(QName qName);

    EList<Part> getEParts();
}
