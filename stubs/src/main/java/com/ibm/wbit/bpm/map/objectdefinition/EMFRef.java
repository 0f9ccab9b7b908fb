// Stand-in for the maker's business object map model: a reference to an EMF object of another model; only the members this project calls.
package com.ibm.wbit.bpm.map.objectdefinition;

import org.eclipse.emf.ecore.EObject;

public interface EMFRef extends EObject {
    /**
     * The referenced object, resolved when its resource can be loaded; the proxy otherwise. An
     * object resolved here carries an ObjectDefinitionAdapter with the reference's URI fragment.
     */
    EObject getEObject();

    void setEObject(EObject eObject);
}
