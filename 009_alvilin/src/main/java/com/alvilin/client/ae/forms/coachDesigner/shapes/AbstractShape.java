/*
 * Shared base for the designer's draw2d figures. It holds a control state (normal, highlight,
 * moving, selected) that decides fill and outline colors, the XML model object the figure mirrors,
 * and an optional binding text. The binding text is painted as a badge when the figure is
 * highlighted or selected. Shapes find their RootFormFigure and their enclosing SectionShape by
 * walking up the parent chain. The root keeps the one selected, highlighted, dragged and added
 * control, and select, highlight and the drag listeners update it. addControlDropListener records
 * the movement of the root's drag control and then calls handleControlDrag, which subclasses
 * override.
 */
package com.alvilin.client.ae.forms.coachDesigner.shapes;

import com.alvilin.client.ae.forms.coachDesigner.CoachDesignCanvasView;

import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.apache.xmlbeans.XmlObject;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.FigureUtilities;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.MouseEvent;
import org.eclipse.draw2d.MouseListener;
import org.eclipse.draw2d.MouseMotionListener;
import org.eclipse.draw2d.Shape;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Color;

/**
 * Parent of all Shapes that handles common behavior
 */
public abstract class AbstractShape extends Shape {
  private static final Logger log = Logger.getLogger(AbstractShape.class);

  public static final int CONTROL_STATE_NORMAL = 0;
  public static final int CONTROL_STATE_HIGHLIGHT = 1;
  public static final int CONTROL_STATE_MOVING = 2;
  public static final int CONTROL_STATE_SELECTED = 3;

  protected int controlState = CONTROL_STATE_NORMAL;

  protected static final Dimension corner = new Dimension(4, 4);

  protected boolean canMove = false;
  protected boolean canHighlight = true;

  protected String binding = null;

  private int lastY = -1;
  private boolean movingUp = true;

  /**
   * Ends any drag when the mouse is released on this shape, by clearing the root's drag control.
   */
  protected final MouseListener mouseReleaseListener = new MouseListener() {
    public void mousePressed(MouseEvent me) {
    }

    public void mouseReleased(MouseEvent me) {
      getRoot().setDragControl(null);
    }

    public void mouseDoubleClicked(MouseEvent me) {
    }
  };

  AbstractShape() {
    setLineStyle(Graphics.LINE_DOT);
    addMouseListener(mouseReleaseListener);
  }

  protected CoachDesignCanvasView view;
  protected XmlObject model = null;

  public void syncModel(XmlObject model) {
    if (log.isDebugEnabled())
      log.debug("syncModel(hashCode=" + model.hashCode() + " model=" + model + ")");

    this.model = model;
  }

  /**
   * Replays syncModel(XmlObject) with the stored model, so an override that rebuilds the figure
   * runs again. It throws if no model has been stored yet.
   */
  public void syncModel() {
    if (model == null)
      throw new RuntimeException("has to set model first with syncModel(model)");

    syncModel(model);
  }

  public XmlObject getModel() {
    return model;
  }

  protected void handleControlDrag(MouseEvent me) {
  }

  public void handleControlAdd(Point p) {
  }

  /**
   * A lastY of -1 means there is no earlier sample, so the first call only stores y and movingUp
   * keeps its value (true at start). Example: lastY 50 and newY 40 give movingUp true; a following
   * newY of 60 gives false.
   */
  protected void recordMovement(int newY) {
    if (lastY != -1) {
      movingUp = lastY > newY;
    }

    lastY = newY;
  }

  protected boolean isMovingUp() {
    return movingUp;
  }

  /**
   * While the root has a drag control, each drag over this shape records the event's y on that
   * control and passes the event to handleControlDrag. The add control is only logged here.
   */
  protected void addControlDropListener() {
    addMouseMotionListener(new MouseMotionListener() {
      public void mouseDragged(MouseEvent me) {
        AbstractShape dragControl = getRoot().getDragControl();
        if (dragControl != null) {
          dragControl.recordMovement(me.getLocation().y);

          handleControlDrag(me);
        }

        AbstractShape addControl = getRoot().getAddControl();
        if (addControl != null && log.isDebugEnabled()) {
          log.debug("NOW IN " + AbstractShape.this);
        }
      }

      public void mouseEntered(MouseEvent me) {
      }

      public void mouseExited(MouseEvent me) {
      }

      public void mouseHover(MouseEvent me) {
      }

      public void mouseMoved(MouseEvent me) {
      }
    });
  }

  public void setView(CoachDesignCanvasView view) {
    this.view = view;
  }

  public CoachDesignCanvasView getView() {
    return view;
  }
  
  protected Color getOutlineColor() {
    if (isMoving())
      return CoachDesignerColorConstants.MOVING_OUTLINE_COLOR;

    switch (getControlState()) {
      case CONTROL_STATE_NORMAL:
      case CONTROL_STATE_HIGHLIGHT:
        return CoachDesignerColorConstants.NORMAL_OUTLINE_COLOR;
      case CONTROL_STATE_SELECTED:
        return CoachDesignerColorConstants.SELECTED_OUTLINE_COLOR;
    }
    return ColorConstants.black;
  }

  /**
   * True when child is the section itself or any descendant of it. The depth-first search only
   * goes down through AbstractShape children, so other figures and everything under them are
   * skipped.
   */
  public boolean partOfSection(SectionShape section, AbstractShape child) {
    if (section == child)
      return true;

    return rpartofsection(child, section.getChildren());
  }

  private boolean rpartofsection(AbstractShape shape, List children) {
    Iterator iter = children.iterator();
    while (iter.hasNext()) {
      Object o = iter.next();

      if (o instanceof AbstractShape) {
        AbstractShape sh = (AbstractShape) o;
        if (sh == shape || rpartofsection(shape, sh.getChildren()))
          return true;
      }
    }

    return false;
  }

  public void setBinding(String binding) {
    this.binding = binding;
  }

  /**
   * Draws the text in a filled, outlined badge 3 pixels in from the top and right edges. Example:
   * bounds x 0 and width 200 with text 30 wide give area x 163 and width 34, so the right edge is
   * at 197.
   */
  protected void drawBinding(String binding, Graphics graphics) {
    if (binding == null || binding.equals("")) return;

    final int border = 2;

    Rectangle b = getBounds();

    graphics.setFont(CoachDesignerColorConstants.MARKER_FONT);

    Dimension dim = FigureUtilities.getTextExtents(binding, CoachDesignerColorConstants.MARKER_FONT);

    Rectangle area = new Rectangle(b.x - border * 2 + b.width - dim.width - 3,
        b.y + 3, dim.width + border * 2, dim.height + border * 2);

    graphics.setBackgroundColor(CoachDesignerColorConstants.BINDING_FILL_COLOR);
    graphics.fillRectangle(area);

    graphics.setForegroundColor(CoachDesignerColorConstants.BINDING_OUTLINE_COLOR);
    graphics.drawRectangle(area);

    graphics.drawText(binding, area.x + border, area.y + border);
  }

  protected void paintBorder(Graphics graphics) {
    super.paintBorder(graphics);

    if (getControlState() == CONTROL_STATE_HIGHLIGHT || getControlState() == CONTROL_STATE_SELECTED) {
      drawBinding(binding, graphics);
    }
  }

  public void stopDrag() {
    setControlState(CONTROL_STATE_NORMAL);
    repaint();
  }

  protected Color getFillColor() {
    if (isMoving()) return ColorConstants.lightGray;

    switch (getControlState()) {
      case CONTROL_STATE_HIGHLIGHT:
        return CoachDesignerColorConstants.HIGHLIGHT_FILL_COLOR;
      case CONTROL_STATE_SELECTED:
        return CoachDesignerColorConstants.SELECTED_FILL_COLOR;
    }
    return CoachDesignerColorConstants.NORMAL_FILL_COLOR;
  }

  /**
   * A shape also counts as moving while its section moves, so all parts of a dragged section paint
   * in moving colors. A top-level section stops the check at itself.
   */
  public boolean isMoving() {
    return getControlState() == AbstractShape.CONTROL_STATE_MOVING
        || (getSection() != this && getSection().isMoving());
  }

  public boolean isSelected() {
    return getControlState() == AbstractShape.CONTROL_STATE_SELECTED;
  }

  public boolean isHighlighted() {
    return getControlState() == AbstractShape.CONTROL_STATE_HIGHLIGHT
        || getSection().getControlState() == AbstractShape.CONTROL_STATE_HIGHLIGHT;
  }

  private RootFormFigure root = null;

  private RootFormFigure rgetRoot(Figure cur) {
    if (cur instanceof RootFormFigure)
      return (RootFormFigure) cur;

    return rgetRoot((Figure) cur.getParent());
  }

  /**
   * The root is found once by walking up to the first RootFormFigure and is then cached, so the
   * shape needs to be attached under a root before the first call.
   */
  public RootFormFigure getRoot() {
    if (root == null)
      root = rgetRoot((Figure) getParent());
    return root;
  }

  private SectionShape rgetSection(IFigure parent) {
    if (parent instanceof SectionShape)
      return (SectionShape) parent;

    return rgetSection(parent.getParent());
  }

  /**
   * A section placed directly on the root is its own section; any other shape, including a nested
   * section, gets the nearest SectionShape above it.
   */
  public SectionShape getSection() {
    if (this instanceof SectionShape && (getParent() instanceof RootFormFigure))
      return (SectionShape) this;

    return rgetSection(getParent());
  }

  public void select() {
    getRoot().setSelectedControl(this);

    setControlState(AbstractShape.CONTROL_STATE_SELECTED);

    repaint();
  }

  public void unselect() {
    setControlState(AbstractShape.CONTROL_STATE_NORMAL);

    // Clears the root's pointer only if it still names this shape, so another shape's selection is
    // not dropped.
    if (getRoot().getSelectedControl() == this)
      getRoot().setSelectedControl(null);

    repaint();
  }

  public void highlight() {
    // Only a normal shape can become highlighted, so a selected or moving shape keeps its state.
    if (controlState == CONTROL_STATE_NORMAL) {
      setControlState(AbstractShape.CONTROL_STATE_HIGHLIGHT);
      if (getRoot().getHighlightedControl() != this)
        getRoot().setHighlightedControl(this);

      repaint();
    }
  }

  public void unhighlight() {
    if (controlState == CONTROL_STATE_HIGHLIGHT) {
      setControlState(AbstractShape.CONTROL_STATE_NORMAL);
      if (getRoot().getHighlightedControl() == this)
        getRoot().setHighlightedControl(null);

      repaint();
    }
  }

  public void setControlState(int controlState) {
    this.controlState = controlState;
  }

  public int getControlState() {
    return controlState;
  }

  public boolean canBeSection() {
    return false;
  }
}
