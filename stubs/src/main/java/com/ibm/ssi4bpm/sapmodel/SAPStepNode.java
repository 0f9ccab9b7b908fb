// Stand-in for the ERP solution-manager integration: a process step of the solution model; only the members this project calls.
package com.ibm.ssi4bpm.sapmodel;

import org.eclipse.emf.ecore.EObject;

public interface SAPStepNode extends EObject {
    String getUID();

    String getSapID();

    String getDescription();

    String getLogicalComponent();
}
