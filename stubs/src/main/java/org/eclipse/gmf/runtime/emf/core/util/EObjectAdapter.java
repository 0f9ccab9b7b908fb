// Stand-in for the GMF diagram runtime: an adaptable that holds a model element; only the members this project calls.
package org.eclipse.gmf.runtime.emf.core.util;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.emf.ecore.EObject;

public class EObjectAdapter implements IAdaptable {
    private final EObject element;

    public EObjectAdapter(EObject element) {
        this.element = element;
    }

    public Object getRealObject() {
        return element;
    }

    public Object getAdapter(Class adapter) {
        return adapter.isInstance(element) ? element : null;
    }
}
