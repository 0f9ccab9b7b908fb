// Stand-in for the GMF diagram runtime: the root of a diagram outline tree; only the members this project calls.
package org.eclipse.gmf.runtime.diagram.ui.internal.editparts;

import org.eclipse.gef.editparts.RootTreeEditPart;

public class DiagramRootTreeEditPart extends RootTreeEditPart {
}
