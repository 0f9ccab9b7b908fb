// Stand-in for the Eclipse WST WSDL model (an EMF model of WSDL documents): an operation of a port type; only the members this project calls.
package org.eclipse.wst.wsdl;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface Operation extends EObject {
    String getName();

    void setName(String name);

    Input getEInput();

    void setEInput(Input input);

    Output getEOutput();

    void setEOutput(Output output);

    EList<Fault> getEFaults();
}
