// Stand-in for the ERP solution-manager integration: a process of the solution model; only the members this project calls.
package com.ibm.ssi4bpm.sapmodel;

import java.util.List;

import org.eclipse.emf.ecore.EObject;

public interface SAPProcessNode extends EObject {
    String getSapID();

    String getDescription();

    List<SAPStepNode> getStepNodes();
}
