// Stand-in for the GMF diagram runtime: the roles of diagram edit policies; only the members this project calls.
package org.eclipse.gmf.runtime.diagram.ui.editpolicies;

public interface EditPolicyRoles {
    String SEMANTIC_ROLE = "SemanticPolicy";
    String CANONICAL_ROLE = "Canonical";
    String DRAG_DROP_ROLE = "DragDropPolicy";
}
