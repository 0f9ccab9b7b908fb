// Stand-in for the GMF diagram runtime: a diagram with the editing domain that holds it; only the members this project calls.
package org.eclipse.gmf.runtime.diagram.ui.resources.editor.document;

import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gmf.runtime.notation.Diagram;

public interface IDiagramDocument {
    Diagram getDiagram();

    TransactionalEditingDomain getEditingDomain();
}
