// Stand-in for the maker's business object map model: the factory of its base objects (also the EMF factory that XMI loading uses); only the members this project calls.
package com.ibm.wbit.bpm.map.base;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.impl.DynamicEObjectImpl;
import org.eclipse.emf.ecore.impl.EFactoryImpl;

public class BaseFactory extends EFactoryImpl {
    public static final BaseFactory eINSTANCE = new BaseFactory();

    private BaseFactory() {
    }

    public Descriptor createDescriptor() {
        return new DescriptorImpl();
    }

    public LiteralValue createLiteralValue() {
        return new LiteralValueImpl();
    }

    @Override
    public EObject create(EClass eClass) {
        if (eClass == BaseModel.DESCRIPTOR) {
            return createDescriptor();
        }
        if (eClass == BaseModel.LITERAL_VALUE) {
            return createLiteralValue();
        }
        throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
    }

    static final class DescriptorImpl extends DynamicEObjectImpl implements Descriptor {
        DescriptorImpl() {
            super(BaseModel.DESCRIPTOR);
        }

        public String getName() {
            return (String) eGet(eClass().getEStructuralFeature("name"));
        }

        public void setName(String name) {
            eSet(eClass().getEStructuralFeature("name"), name);
        }

        public EObject getValue() {
            return (EObject) eGet(eClass().getEStructuralFeature("value"));
        }

        public void setValue(EObject value) {
            eSet(eClass().getEStructuralFeature("value"), value);
        }
    }

    static final class LiteralValueImpl extends DynamicEObjectImpl implements LiteralValue {
        LiteralValueImpl() {
            super(BaseModel.LITERAL_VALUE);
        }

        public String getValue() {
            return (String) eGet(eClass().getEStructuralFeature("value"));
        }

        public void setValue(String value) {
            eSet(eClass().getEStructuralFeature("value"), value);
        }
    }
}
