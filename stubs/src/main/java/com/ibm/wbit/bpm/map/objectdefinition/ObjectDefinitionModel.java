// Stand-in for the maker's business object map model, object definition part: its EMF package built at run time (so XMI save and load work).
package com.ibm.wbit.bpm.map.objectdefinition;

import com.ibm.wbit.bpm.map.base.BaseModel;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.impl.EPackageImpl;

final class ObjectDefinitionModel {
    static final String NS_URI = "http:///objectdefinition.ecore";
    static final PackageImpl PACKAGE;
    static final EClass OBJECT_DEFINITIONS, OBJECT_DEFINITION, SOURCE_ELEMENT, EMF_REF;
    static final EReference EMF_REF_EOBJECT;

    /** The package object; it is the EPackage of the model. */
    static final class PackageImpl extends EPackageImpl implements ObjectDefinitionPackage {
    }

    static {
        PACKAGE = new PackageImpl();
        PACKAGE.setName("objectdefinition");
        PACKAGE.setNsPrefix("objectdefinition");
        PACKAGE.setNsURI(NS_URI);
        OBJECT_DEFINITIONS = BaseModel.eClass(PACKAGE, "ObjectDefinitions", false);
        OBJECT_DEFINITION = BaseModel.eClass(PACKAGE, "ObjectDefinition", false);
        SOURCE_ELEMENT = BaseModel.eClass(PACKAGE, "SourceElement", false);
        EMF_REF = BaseModel.eClass(PACKAGE, "EMFRef", false);
        OBJECT_DEFINITIONS.getESuperTypes().add(BaseModel.BASE_ELEMENT);
        OBJECT_DEFINITION.getESuperTypes().add(BaseModel.BASE_ELEMENT);
        SOURCE_ELEMENT.getESuperTypes().add(BaseModel.BASE_ELEMENT);

        BaseModel.attribute(OBJECT_DEFINITIONS, "version", EcorePackage.Literals.ESTRING);
        BaseModel.attribute(OBJECT_DEFINITIONS, "timeStamp", EcorePackage.Literals.ESTRING);
        BaseModel.reference(OBJECT_DEFINITIONS, "objectDefinition", OBJECT_DEFINITION, true, true);
        BaseModel.reference(OBJECT_DEFINITIONS, "sourceElement", SOURCE_ELEMENT, true, true);

        BaseModel.attribute(OBJECT_DEFINITION, "type", EcorePackage.Literals.ESTRING);
        BaseModel.attribute(OBJECT_DEFINITION, "source", EcorePackage.Literals.EBOOLEAN);
        BaseModel.reference(OBJECT_DEFINITION, "objectDefinition", OBJECT_DEFINITION, true, true);
        BaseModel.reference(OBJECT_DEFINITION, "objectReference", EcorePackage.Literals.EOBJECT, true, false);
        EReference directSourceLink = BaseModel.reference(OBJECT_DEFINITION, "directSourceLink", SOURCE_ELEMENT, false, true);

        BaseModel.attribute(SOURCE_ELEMENT, "parentID", EcorePackage.Literals.ESTRING);
        EReference targetDefinition = BaseModel.reference(SOURCE_ELEMENT, "targetDefinition", OBJECT_DEFINITION, false, true);
        directSourceLink.setEOpposite(targetDefinition);
        targetDefinition.setEOpposite(directSourceLink);

        EMF_REF_EOBJECT = BaseModel.reference(EMF_REF, "eObject", EcorePackage.Literals.EOBJECT, false, false);

        PACKAGE.setEFactoryInstance(ObjectDefinitionFactory.eINSTANCE);
        EPackage.Registry.INSTANCE.put(NS_URI, PACKAGE);
    }

    private ObjectDefinitionModel() {
    }
}
