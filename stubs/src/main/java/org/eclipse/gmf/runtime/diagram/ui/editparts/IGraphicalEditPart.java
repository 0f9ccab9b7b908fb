// Stand-in for the GMF diagram runtime: a diagram edit part over a notation view; only the members this project calls.
package org.eclipse.gmf.runtime.diagram.ui.editparts;

import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gmf.runtime.diagram.core.preferences.PreferencesHint;
import org.eclipse.gmf.runtime.draw2d.ui.mapmode.IMapMode;

public interface IGraphicalEditPart extends org.eclipse.gef.GraphicalEditPart {
    TransactionalEditingDomain getEditingDomain();

    PreferencesHint getDiagramPreferencesHint();

    IMapMode getMapMode();
}
