// Stand-in for the GMF diagram runtime: the graphical viewer of a diagram; only the members this project calls.
package org.eclipse.gmf.runtime.diagram.ui.parts;

import org.eclipse.gef.GraphicalViewer;

public interface IDiagramGraphicalViewer extends GraphicalViewer {
}
