/*
 * Builds EMF adapters for tagging-model objects: createAdapter routes each target through a type
 * switch to one create method per model class, and every create method here returns null, so a
 * subclass must override them to get real adapters.
 */
package com.ibm.model.tagging.util;

import com.ibm.model.tagging.DocumentRoot;
import com.ibm.model.tagging.TagType;
import com.ibm.model.tagging.TaggingPackage;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.notify.impl.AdapterFactoryImpl;
import org.eclipse.emf.ecore.EObject;

public class TaggingAdapterFactory extends AdapterFactoryImpl {
    protected static TaggingPackage modelPackage;

    public TaggingAdapterFactory() {
        // The package sits in a static field shared by all instances, so only the first
        // construction assigns it.
        if (modelPackage == null) {
            modelPackage = TaggingPackage.eINSTANCE;
        }
    }

    public boolean isFactoryForType(Object object) {
        if (object == modelPackage) {
            return true;
        }
        if (object instanceof EObject) {
            // An EObject whose class comes from another package is rejected.
            return ((EObject) object).eClass().getEPackage() == modelPackage;
        }
        return false;
    }

    protected TaggingSwitch<Adapter> modelSwitch = new TaggingSwitch<Adapter>() {
        public Adapter caseDocumentRoot(DocumentRoot object) {
            return createDocumentRootAdapter();
        }
        public Adapter caseTagType(TagType object) {
            return createTagTypeAdapter();
        }
        public Adapter defaultCase(EObject object) {
            return createEObjectAdapter();
        }
    };

    public Adapter createAdapter(Notifier target) {
        // The cast assumes an EObject target; any other Notifier throws ClassCastException here.
        return modelSwitch.doSwitch((EObject) target);
    }

    public Adapter createDocumentRootAdapter() {
        return null;
    }

    public Adapter createTagTypeAdapter() {
        return null;
    }

    public Adapter createEObjectAdapter() {
        return null;
    }

}
