// Stand-in for the GMF diagram runtime: a model element type; only the members this project calls.
package org.eclipse.gmf.runtime.emf.type.core;

import org.eclipse.emf.ecore.EClass;

public interface IElementType {
    String getId();

    String getDisplayName();

    EClass getEClass();
}
