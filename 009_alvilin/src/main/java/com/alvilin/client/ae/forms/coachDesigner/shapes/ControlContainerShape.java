/*
 * Vertical container that stacks controls 5 pixels apart, stretches them to its width, and takes
 * in controls that are dragged or added onto it. Drags come in through AbstractShape's drop
 * listener to handleControlDrag, which moves the root's drag control here at a position chosen by
 * its y. handleControlAdd puts the root's add control first or last. Painting also gives the
 * labels of its ControlShape children a shared width.
 */
package com.alvilin.client.ae.forms.coachDesigner.shapes;

import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.MouseEvent;
import org.eclipse.draw2d.ToolbarLayout;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * Container for Control units
 */
public class ControlContainerShape extends AbstractSectionPartShape {
  private static final Logger log = Logger.getLogger(ControlContainerShape.class);

  private ToolbarLayout rootLayout;

  public ControlContainerShape() {
    setSize(100, 10);
    setBorder(new MarginBorder(5));
    setLayoutManager(rootLayout = new ToolbarLayout(false));
    rootLayout.setStretchMinorAxis(true);
    rootLayout.setMinorAlignment(0);
    rootLayout.setSpacing(5);
    rootLayout.setVertical(true);

    addControlDropListener();
  }

  protected void handleControlDrag(MouseEvent me) {
    AbstractShape dragControl = getRoot().getDragControl();

    int dragControlY = dragControl.getBounds().y;
    IFigure dragControlParent = dragControl.getParent();

    // If dragging a section inside itself, ignore it
    if (dragControl instanceof SectionShape && partOfSection((SectionShape) dragControl, this)) {
      if (log.isDebugEnabled()) {
        log.debug("(Drag) cannot drag within itself. Ignoring .. ");
      }
      return;
    }

    // If we're moving control between the container
    if (dragControlParent != this) {
      // remove from old container control
      dragControlParent.remove(dragControl);

      // find new index in my children, in the container
      List children = getChildren();

      // find where to position
      int index = -1;
      // Index -1 appends when no child lies below the control. Example: children at y 10, 40 and
      // 70 with the control at y 50 give index 2, just before the child at 70.
      for (int i = 0; i < children.size(); i++) {
        Figure figure = (Figure) children.get(i);
        if (dragControlY < figure.getBounds().y) {
          // Insert just before the first child below the control.
          index = i;
          break;
        }
      }

      // Add to i position
      add(dragControl, index);
    }
  }

  public void handleControlAdd(Point p) {
    if (log.isDebugEnabled()) {
      log.debug("(Add Container Drag) " + this + " , " + getRoot().getAddControl());
    }

    AbstractShape addControl = getRoot().getAddControl();
    IFigure parent = addControl.getParent();

    // If dragging a section inside itself, ignore it
    if (addControl instanceof SectionShape && partOfSection((SectionShape) addControl, this)) {
      if (log.isDebugEnabled()) {
        log.debug("(Add) cannot drag within itself. Ignoring .. ");
      }
      return;
    }

    if (addControl.getParent() != this) {
      if (parent != null)
        parent.remove(addControl);

      // A point within 6 pixels of the top edge puts the control first; anywhere else appends it.
      // Example: with the top at 100, a point at 104 inserts at 0, while a point at 130 appends.
      if (p.y - getBounds().y < 6) {
        add(addControl, 0);
      }
      else
        add(addControl);

      if (log.isDebugEnabled()) {
        log.debug("(Add Container Drag) " + this + " , " + parent);
      }
    }
  }

  protected void fillShape(Graphics graphics) {
    // Fill section
    graphics.setBackgroundColor(getFillColor());
    graphics.fillRoundRectangle(getBounds(), 4, 4);

    // determine width to make label so it looks nices
    int labelWidth = -1;
    List children = getChildren();
    for (Object next : children) {
      if (next instanceof ControlShape) {
        ControlShape cs = (ControlShape) next;
        int p = cs.getLabelProposedWidth();
        if (p > labelWidth)
          labelWidth = p;
      }
    }

    // pad
    labelWidth = Math.max(labelWidth + 30, 100);

    for (Object next : children) {
      if (next instanceof ControlShape) {
        ControlShape cs = (ControlShape) next;

        // Label lengths are set during painting, so the shared width follows whichever children
        // are present at each paint.
        cs.setLabelLength(labelWidth);
      }
    }
  }

  protected void outlineShape(Graphics graphics) {
    // Reuses the shared scratch rectangle, inset by half the line width so the dotted outline
    // stays inside the bounds.
    Rectangle f = Rectangle.SINGLETON;
    Rectangle r = getBounds();

    f.x = r.x + (lineWidth / 2);
    f.y = r.y + (lineWidth / 2);
    f.width = r.width - lineWidth;
    f.height = r.height - lineWidth;

    graphics.setLineStyle(Graphics.LINE_DOT);
    graphics.setForegroundColor(getOutlineColor());
    graphics.drawRoundRectangle(f, 4, 4);
  }
}
