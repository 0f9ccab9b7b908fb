// Stand-in for the GMF diagram runtime: model helpers; only the members this project calls.
package org.eclipse.gmf.runtime.emf.core.util;

import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.util.EcoreUtil;

public final class EMFCoreUtil {
    private EMFCoreUtil() {
    }

    /** The objects of the element's resource set (else its resource, else its tree) that refer to it through one of the references. */
    public static Collection getReferencers(EObject element, EReference[] references) {
        Notifier scope = EcoreUtil.getRootContainer(element);
        Resource resource = element.eResource();
        if (resource != null) {
            scope = resource.getResourceSet() != null ? resource.getResourceSet() : resource;
        }
        List<EReference> wanted = Arrays.asList(references);
        Set<EObject> result = new LinkedHashSet<EObject>();
        for (EStructuralFeature.Setting setting : EcoreUtil.UsageCrossReferencer.find(element, scope)) {
            if (wanted.contains(setting.getEStructuralFeature())) {
                result.add(setting.getEObject());
            }
        }
        return result;
    }
}
