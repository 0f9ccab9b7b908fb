package com.alvilin.client.ae.forms.bpd.palette;

import com.alvilin.client.ae.gef.widgets.TWNoMarqueeSelectionFigure;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.tools.MarqueeSelectionTool;

/**
 * Marquee selection that leaves out the containers of a diagram: parts whose figure is a
 * TWNoMarqueeSelectionFigure (pools, lanes, milestones) are taken out of the selection a marquee
 * makes.
 */
public class TWMarqueeSelectionTool extends MarqueeSelectionTool {

  protected boolean handleButtonUp(int button) {
    // The viewer is read first, because finishing the tool may clear it.
    boolean marquee = isInState(STATE_DRAG_IN_PROGRESS);
    EditPartViewer viewer = getCurrentViewer();
    // The drag state is read before this call as well, since the call ends the drag. Only a
    // marquee drag has its selection trimmed, not a plain click.
    boolean result = super.handleButtonUp(button);
    if (marquee && viewer != null) {
      // A copy is walked, because deselect changes the viewer's selection.
      List selected = new ArrayList(viewer.getSelectedEditParts());
      for (Iterator i = selected.iterator(); i.hasNext();) {
        EditPart part = (EditPart) i.next();
        // Such parts are dropped even when the marquee fully encloses them.
        if (part instanceof GraphicalEditPart && ((GraphicalEditPart) part).getFigure() instanceof TWNoMarqueeSelectionFigure) {
          viewer.deselect(part);
        }
      }
    }
    return result;
  }
}
