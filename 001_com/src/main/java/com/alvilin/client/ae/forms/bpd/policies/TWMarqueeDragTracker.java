package com.alvilin.client.ae.forms.bpd.policies;

import com.alvilin.client.ae.forms.bpd.palette.TWMarqueeSelectionTool;

import java.util.List;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.DragTracker;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.swt.SWT;

/**
 * A DragTracker that can be placed on an editpart and can be initiated by the editpart for a marquee selection. This is
 * as opposed to the MarqueeSelectionTool which drags from the background and has to clear the selection. When tracking
 * from a selected part, the tool should not clear the selection, leaving the parts selected. When tracking from
 * unselected parts, the parts are selected.
 * 
 */
public class TWMarqueeDragTracker extends TWMarqueeSelectionTool implements DragTracker {

  private EditPart owner;

  /**
   * Constructor.
   * @param owner EditPart that this tracker is to be place
   */
  public TWMarqueeDragTracker(EditPart owner) {
    this.owner = owner;
  }

  protected EditPart getSourceEditPart() {
    return owner;
  }

  /**
   * A keyboard-committed drag completes the marquee as a button release would.
   */
  public void commitDrag() {
    handleButtonUp(1);
  }

  protected boolean handleButtonDown(int button) {
    // A right-click in the initial state only selects the owner if it is unselected, and then ends
    // the tool without starting a marquee.
    if (button == 3 && isInState(STATE_INITIAL)) {
      performConditionalSelection();

      setState(STATE_INVALID);
      if (button == 3) {
        setState(STATE_TERMINAL);
      }
      handleInvalidInput();
      return true;
    }
    return super.handleButtonDown(button);
  }

  protected boolean isSmallDrag() {
    Point current = getLocation();
    Point start = getStartLocation();
    int SMALL = 2;
    return Math.abs(current.x - start.x) <= SMALL && Math.abs(current.y - start.y) <= SMALL;
  }

  protected boolean handleButtonUp(int button) {
    // A release within 2 pixels of the press counts as a click. It selects the owner instead of
    // completing a marquee.
    if (isSmallDrag() && stateTransition(STATE_DRAG_IN_PROGRESS, STATE_TERMINAL)) {
      handleInvalidInput();
      performSelection();
      handleFinished();
      return true;
    }
    return super.handleButtonUp(button);
  }

  /**
   * Selects the owner if it is not already selected.
   */
  protected void performConditionalSelection() {
    if (getSourceEditPart().getSelected() == EditPart.SELECTED_NONE)
      performSelection();
  }

  /**
   * Handles the mouse and keyboard gestures for selecting the owner in the viewer.
   */
  protected void performSelection() {
    EditPartViewer viewer = getCurrentViewer();
    List selectedObjects = viewer.getSelectedEditParts();
    // MOD1 toggles the owner in the selection, Shift adds it, and a plain click replaces the
    // selection with it.
    if (getCurrentInput().isModKeyDown(SWT.MOD1)) {
      if (selectedObjects.contains(getSourceEditPart()))
        viewer.deselect(getSourceEditPart());
      else
        viewer.appendSelection(getSourceEditPart());
    }
    else if (getCurrentInput().isShiftKeyDown())
      viewer.appendSelection(getSourceEditPart());
    else
      viewer.select(getSourceEditPart());
  }
}
