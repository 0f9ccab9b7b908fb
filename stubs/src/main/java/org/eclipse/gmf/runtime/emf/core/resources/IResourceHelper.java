// Stand-in for the GMF diagram runtime: a resource adapter that makes the new model elements of its resource; only the members this project calls.
package org.eclipse.gmf.runtime.emf.core.resources;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

public interface IResourceHelper extends Adapter {
    EObject create(EClass eClass);
}
