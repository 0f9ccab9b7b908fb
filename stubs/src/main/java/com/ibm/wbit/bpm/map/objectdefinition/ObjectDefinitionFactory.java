// Stand-in for the maker's business object map model: the factory of object definition objects (also the EMF factory that XMI loading uses); only the members this project calls.
package com.ibm.wbit.bpm.map.objectdefinition;

import com.ibm.wbit.bpm.map.base.BaseElementImpl;
import com.ibm.wbit.bpm.map.objectdefinition.util.ObjectDefinitionAdapter;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.DynamicEObjectImpl;
import org.eclipse.emf.ecore.impl.EFactoryImpl;

public class ObjectDefinitionFactory extends EFactoryImpl {
    public static final ObjectDefinitionFactory eINSTANCE = new ObjectDefinitionFactory();

    private ObjectDefinitionFactory() {
    }

    public ObjectDefinitions createObjectDefinitions() {
        return new ObjectDefinitionsImpl();
    }

    public ObjectDefinition createObjectDefinition() {
        return new ObjectDefinitionImpl();
    }

    public SourceElement createSourceElement() {
        return new SourceElementImpl();
    }

    public EMFRef createEMFRef() {
        return new EMFRefImpl();
    }

    @Override
    public EObject create(EClass eClass) {
        if (eClass == ObjectDefinitionModel.OBJECT_DEFINITIONS) {
            return createObjectDefinitions();
        }
        if (eClass == ObjectDefinitionModel.OBJECT_DEFINITION) {
            return createObjectDefinition();
        }
        if (eClass == ObjectDefinitionModel.SOURCE_ELEMENT) {
            return createSourceElement();
        }
        if (eClass == ObjectDefinitionModel.EMF_REF) {
            return createEMFRef();
        }
        throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
    }

    static final class ObjectDefinitionsImpl extends BaseElementImpl implements ObjectDefinitions {
        ObjectDefinitionsImpl() {
            super(ObjectDefinitionModel.OBJECT_DEFINITIONS);
        }

        public EList getObjectDefinition() {
            return list("objectDefinition");
        }

        public EList getSourceElement() {
            return list("sourceElement");
        }

        public void setTimeStamp(String timeStamp) {
            set("timeStamp", timeStamp);
        }

        public void setVersion(String version) {
            set("version", version);
        }
    }

    static final class ObjectDefinitionImpl extends BaseElementImpl implements ObjectDefinition {
        ObjectDefinitionImpl() {
            super(ObjectDefinitionModel.OBJECT_DEFINITION);
        }

        public EList getObjectDefinition() {
            return list("objectDefinition");
        }

        public EObject getObjectReference() {
            return (EObject) get("objectReference");
        }

        public void setObjectReference(EObject objectReference) {
            set("objectReference", objectReference);
        }

        public String getType() {
            return (String) get("type");
        }

        public void setType(String type) {
            set("type", type);
        }

        public void setSource(boolean source) {
            set("source", source);
        }

        public EList getDirectSourceLink() {
            return list("directSourceLink");
        }
    }

    static final class SourceElementImpl extends BaseElementImpl implements SourceElement {
        SourceElementImpl() {
            super(ObjectDefinitionModel.SOURCE_ELEMENT);
        }

        public void setParentID(String parentID) {
            set("parentID", parentID);
        }

        public EList getTargetDefinition() {
            return list("targetDefinition");
        }
    }

    static final class EMFRefImpl extends DynamicEObjectImpl implements EMFRef {
        EMFRefImpl() {
            super(ObjectDefinitionModel.EMF_REF);
        }

        public EObject getEObject() {
            EObject raw = (EObject) eGet(ObjectDefinitionModel.EMF_REF_EOBJECT, false);
            if (raw == null || !raw.eIsProxy()) {
                return raw;
            }
            URI proxyURI = ((InternalEObject) raw).eProxyURI();
            EObject resolved = (EObject) eGet(ObjectDefinitionModel.EMF_REF_EOBJECT, true);
            if (resolved != raw && !resolved.eIsProxy() && proxyURI != null && proxyURI.hasFragment()) {
                for (Adapter adapter : resolved.eAdapters()) {
                    if (adapter instanceof ObjectDefinitionAdapter) {
                        return resolved;
                    }
                }
                resolved.eAdapters().add(0, new ObjectDefinitionAdapter(proxyURI.fragment()));
            }
            return resolved;
        }

        public void setEObject(EObject eObject) {
            eSet(ObjectDefinitionModel.EMF_REF_EOBJECT, eObject);
        }
    }
}
