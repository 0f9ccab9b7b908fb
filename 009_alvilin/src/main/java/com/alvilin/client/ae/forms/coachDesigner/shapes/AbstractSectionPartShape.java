/*
 * Base for figures inside a section. Each one registers itself as its own mouse and motion
 * listener and hands press, release, drag and enter events to the enclosing section, so the
 * section handles clicks and drags for all its parts. The select, highlight and outline overrides
 * only change the local state field. They skip the root registration and repaint that
 * AbstractShape performs.
 */
package com.alvilin.client.ae.forms.coachDesigner.shapes;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.MouseEvent;
import org.eclipse.draw2d.MouseListener;
import org.eclipse.draw2d.MouseMotionListener;
import org.eclipse.swt.graphics.Color;

/**
 * All things that are in a section are AbstractSectionPartShapes
 */

public abstract class AbstractSectionPartShape extends AbstractShape implements MouseListener, MouseMotionListener {
  public AbstractSectionPartShape() {
    addMouseListener(this);
    addMouseMotionListener(this);
  }

  public void select() {
    controlState = CONTROL_STATE_SELECTED;
  }

  public void unselect() {
    controlState = CONTROL_STATE_NORMAL;
  }

  public void highlight() {
    // Only a normal part can become highlighted, so a selected part keeps its selection.
    if (controlState == CONTROL_STATE_NORMAL)
      controlState = CONTROL_STATE_HIGHLIGHT;
  }

  public void unhighlight() {
    if (controlState == CONTROL_STATE_HIGHLIGHT)
      controlState = CONTROL_STATE_NORMAL;
  }

  protected Color getOutlineColor() {
    if (isMoving())
      return CoachDesignerColorConstants.MOVING_OUTLINE_COLOR;

    // Highlight and selection both keep the normal outline here; only movement changes the outline
    // color.
    switch (controlState) {
      case CONTROL_STATE_NORMAL:
      case CONTROL_STATE_HIGHLIGHT:
        return CoachDesignerColorConstants.NORMAL_OUTLINE_COLOR;
      case CONTROL_STATE_SELECTED:
        return CoachDesignerColorConstants.NORMAL_OUTLINE_COLOR;
    }
    return ColorConstants.black;
  }

  public void mousePressed(MouseEvent me) {
    getSection().mousePressed(me);
  }

  public void mouseReleased(MouseEvent me) {
    getSection().mouseReleased(me);
  }

  public void mouseDoubleClicked(MouseEvent me) {
  }

  public void mouseHover(MouseEvent me) {
  }

  public void mouseMoved(MouseEvent me) {
  }

  public void mouseDragged(MouseEvent me) {
    getSection().mouseDragged(me);
  }

  public void mouseEntered(MouseEvent me) {
    getSection().mouseEntered(me);
  }

  public void mouseExited(MouseEvent me) {
    getSection().mouseReleased(me);
  }

}
