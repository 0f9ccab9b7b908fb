// Stand-in for the GMF diagram runtime: model helpers; only the members this project calls.
package org.eclipse.gmf.runtime.emf.core.util;

import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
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
        Resource resource = element.eResource();
        Collection<EStructuralFeature.Setting> usages;
        if (resource == null) {
            usages = EcoreUtil.UsageCrossReferencer.find(element, EcoreUtil.getRootContainer(element));
        } else if (resource.getResourceSet() != null) {
            usages = EcoreUtil.UsageCrossReferencer.find(element, resource.getResourceSet());
        } else {
            usages = EcoreUtil.UsageCrossReferencer.find(element, resource);
        }
        List<EReference> wanted = Arrays.asList(references);
        Set<EObject> result = new LinkedHashSet<EObject>();
        for (EStructuralFeature.Setting setting : usages) {
            if (wanted.contains(setting.getEStructuralFeature())) {
                result.add(setting.getEObject());
            }
        }
        return result;
    }
}
