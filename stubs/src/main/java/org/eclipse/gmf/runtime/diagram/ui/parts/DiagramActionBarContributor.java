// Stand-in for the GMF diagram runtime: the action bar contributor of diagram editors; only the members this project calls.
package org.eclipse.gmf.runtime.diagram.ui.parts;

import org.eclipse.ui.part.EditorActionBarContributor;

public abstract class DiagramActionBarContributor extends EditorActionBarContributor {
    protected abstract Class getEditorClass();

    protected abstract String getEditorId();
}
