/*
 * Builds the BPMN base metamodel in code. init runs once: it creates the package, builds four
 * classes with their features, freezes the package and registers it under the namespace URI. Later
 * calls return the registered package. newClass, attribute and reference append to the package and
 * to the owning class in call order, so the order of the calls in build fixes the classifier order
 * and the feature ids.
 */
package com.ibm.bpmn.model.bpmn20.impl;

import com.ibm.bpmn.model.bpmn20.BPMNPackage;
import com.ibm.bpmn.model.bpmn20.TBaseElement;
import com.ibm.bpmn.model.bpmn20.TLane;
import com.ibm.bpmn.model.bpmn20.TLaneSet;
import com.ibm.bpmn.model.bpmn20.TRootElement;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.impl.EPackageImpl;
import org.eclipse.emf.ecore.util.ExtendedMetaData;
import org.eclipse.emf.ecore.xml.type.XMLTypePackage;

/**
 * Builds and registers the BPMN 2.0 classes the extension models extend. The base element's
 * features come first and in a fixed order (documentation, extensionElements, id, anyAttribute),
 * as the feature ids in {@link BPMNPackage} and the implementation classes expect.
 */
public class BPMNPackageImpl extends EPackageImpl implements BPMNPackage {
    /**
     * Set before building. From then on, init looks the package up in the global registry instead
     * of building it again.
     */
    private static boolean isInited = false;

    private EClass tBaseElementEClass;
    private EClass tRootElementEClass;
    private EClass tLaneEClass;
    private EClass tLaneSetEClass;

    /**
     * Private, so instances come only from init. The package gets its own empty subclass of
     * EFactoryImpl as its factory.
     */
    private BPMNPackageImpl() {
        super(eNS_URI, new EFactoryImpl() { });
    }

    public static BPMNPackage init() {
        if (isInited)
            return (BPMNPackage) EPackage.Registry.INSTANCE.getEPackage(eNS_URI);
        BPMNPackageImpl thePackage = new BPMNPackageImpl();
        isInited = true;
        // Loads the XML type package before build uses its ID, string and QName data types.
        XMLTypePackage.eINSTANCE.eClass();
        thePackage.build();
        // The package is frozen before it is registered, so it is complete once other code can
        // find it.
        thePackage.freeze();
        EPackage.Registry.INSTANCE.put(eNS_URI, thePackage);
        return thePackage;
    }

    public EClass getTBaseElement() { return tBaseElementEClass; }
    public EClass getTRootElement() { return tRootElementEClass; }
    public EClass getTLane() { return tLaneEClass; }
    public EClass getTLaneSet() { return tLaneSetEClass; }

    private EClass newClass(String name, Class<?> instanceClass, boolean isAbstract, EClass superType) {
        EClass c = EcoreFactory.eINSTANCE.createEClass();
        c.setName(name);
        c.setInstanceClass(instanceClass);
        c.setAbstract(isAbstract);
        if (superType != null) c.getESuperTypes().add(superType);
        getEClassifiers().add(c);
        return c;
    }

    /**
     * An upper bound of -1 means unbounded, giving a many-valued feature.
     */
    private EAttribute attribute(EClass owner, String name, EClassifier type, int upper) {
        EAttribute a = EcoreFactory.eINSTANCE.createEAttribute();
        a.setName(name);
        a.setEType(type);
        a.setUpperBound(upper);
        owner.getEStructuralFeatures().add(a);
        return a;
    }

    private EReference reference(EClass owner, String name, EClassifier type, int upper, boolean containment) {
        EReference r = EcoreFactory.eINSTANCE.createEReference();
        r.setName(name);
        r.setEType(type);
        r.setUpperBound(upper);
        // With containment true the referenced objects are owned by the owner. With false the
        // feature only points to objects held elsewhere.
        r.setContainment(containment);
        owner.getEStructuralFeatures().add(r);
        return r;
    }

    private void build() {
        setName(eNAME);
        setNsPrefix(eNS_PREFIX);
        EClass eObject = EcorePackage.Literals.EOBJECT;
        XMLTypePackage xml = XMLTypePackage.eINSTANCE;

        tBaseElementEClass = newClass("tBaseElement", TBaseElement.class, true, null);
        // These four calls give ids 0 to 3, which match the TBASE_ELEMENT__ constants in
        // BPMNPackage. Reordering them would break those ids.
        reference(tBaseElementEClass, "documentation", eObject, -1, true);
        reference(tBaseElementEClass, "extensionElements", eObject, 1, true);
        EAttribute id = attribute(tBaseElementEClass, "id", xml.getID(), 1);
        // Marks id as the class's ID attribute, so objects can be resolved by their id.
        id.setID(true);
        EAttribute anyAttribute = attribute(tBaseElementEClass, "anyAttribute", EcorePackage.Literals.EFEATURE_MAP_ENTRY, -1);
        // Makes anyAttribute a wildcard for attributes from other namespaces, kept under lax
        // processing.
        ExtendedMetaData.INSTANCE.setFeatureKind(anyAttribute, ExtendedMetaData.ATTRIBUTE_WILDCARD_FEATURE);
        ExtendedMetaData.INSTANCE.setWildcards(anyAttribute, java.util.Collections.singletonList("##other"));
        ExtendedMetaData.INSTANCE.setProcessingKind(anyAttribute, ExtendedMetaData.LAX_PROCESSING);

        // Adds no features, so it has the base's 4, which matches TROOT_ELEMENT_FEATURE_COUNT.
        tRootElementEClass = newClass("tRootElement", TRootElement.class, true, tBaseElementEClass);

        // The lane set class is created before the lane class so that childLaneSet can refer to
        // it. Its own features come last because its lane reference needs the lane class.
        tLaneSetEClass = newClass("tLaneSet", TLaneSet.class, false, tBaseElementEClass);
        tLaneEClass = newClass("tLane", TLane.class, false, tBaseElementEClass);
        // Lane feature ids follow the 4 inherited ones: partitionElement 4, flowNodeRef 5,
        // childLaneSet 6, name 7, partitionElementRef 8.
        reference(tLaneEClass, "partitionElement", eObject, 1, true);
        // Not containment: a lane only points to flow nodes held elsewhere.
        reference(tLaneEClass, "flowNodeRef", eObject, -1, false);
        reference(tLaneEClass, "childLaneSet", tLaneSetEClass, 1, true);
        attribute(tLaneEClass, "name", xml.getString(), 1);
        attribute(tLaneEClass, "partitionElementRef", xml.getQName(), 1);
        // Lane set feature ids are lane 4 and name 5.
        reference(tLaneSetEClass, "lane", tLaneEClass, -1, true);
        attribute(tLaneSetEClass, "name", xml.getString(), 1);
    }
}
