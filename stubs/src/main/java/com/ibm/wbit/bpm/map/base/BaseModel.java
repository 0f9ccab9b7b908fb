// Stand-in for the maker's business object map model, base part: its EMF package built at run time (so XMI save and load work); not part of the outside API.
package com.ibm.wbit.bpm.map.base;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;

public final class BaseModel {
    public static final String NS_URI = "http:///base.ecore";
    public static final EPackage PACKAGE;
    public static final EClass BASE_ELEMENT, DESCRIPTOR, LITERAL_VALUE;

    static {
        PACKAGE = EcoreFactory.eINSTANCE.createEPackage();
        PACKAGE.setName("base");
        PACKAGE.setNsPrefix("base");
        PACKAGE.setNsURI(NS_URI);
        BASE_ELEMENT = eClass(PACKAGE, "BaseElement", true);
        DESCRIPTOR = eClass(PACKAGE, "Descriptor", false);
        LITERAL_VALUE = eClass(PACKAGE, "LiteralValue", false);
        attribute(BASE_ELEMENT, "uid", EcorePackage.Literals.ESTRING);
        reference(BASE_ELEMENT, "descriptor", DESCRIPTOR, true, true);
        attribute(DESCRIPTOR, "name", EcorePackage.Literals.ESTRING);
        reference(DESCRIPTOR, "value", EcorePackage.Literals.EOBJECT, true, false);
        attribute(LITERAL_VALUE, "value", EcorePackage.Literals.ESTRING);
        PACKAGE.setEFactoryInstance(BaseFactory.eINSTANCE);
        EPackage.Registry.INSTANCE.put(NS_URI, PACKAGE);
    }

    private BaseModel() {
    }

    public static EClass eClass(EPackage ePackage, String name, boolean isAbstract) {
        EClass c = EcoreFactory.eINSTANCE.createEClass();
        c.setName(name);
        c.setAbstract(isAbstract);
        ePackage.getEClassifiers().add(c);
        return c;
    }

    public static EAttribute attribute(EClass owner, String name, EClassifier type) {
        EAttribute a = EcoreFactory.eINSTANCE.createEAttribute();
        a.setName(name);
        a.setEType(type);
        owner.getEStructuralFeatures().add(a);
        return a;
    }

    public static EReference reference(EClass owner, String name, EClass type, boolean containment, boolean many) {
        EReference r = EcoreFactory.eINSTANCE.createEReference();
        r.setName(name);
        r.setEType(type);
        r.setContainment(containment);
        r.setResolveProxies(!containment);
        r.setUpperBound(many ? -1 : 1);
        owner.getEStructuralFeatures().add(r);
        return r;
    }
}
