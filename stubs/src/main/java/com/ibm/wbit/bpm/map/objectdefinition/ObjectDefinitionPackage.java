// Stand-in for the maker's business object map model: the EMF package of object definitions; only the members this project calls.
package com.ibm.wbit.bpm.map.objectdefinition;

import org.eclipse.emf.ecore.EPackage;

public interface ObjectDefinitionPackage extends EPackage {
    ObjectDefinitionPackage eINSTANCE = ObjectDefinitionModel.PACKAGE;
}
