// Stand-in for the ERP solution-manager integration: reads a solution model from its stored text; only the members this project calls. The solution model itself is not available here, so no text yields a model.
package com.ibm.ssi4bpm.solmanager.operation.utils;

import org.eclipse.emf.ecore.EObject;

public final class SAPBuilderUtil {
    private SAPBuilderUtil() {
    }

    /** The model stored in the text: none, as the solution model is not available here. */
    public static EObject getEmfFromModelString(String modelText) {
        return null;
    }
}
