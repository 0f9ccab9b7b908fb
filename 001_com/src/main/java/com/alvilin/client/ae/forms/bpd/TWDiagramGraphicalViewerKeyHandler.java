package com.alvilin.client.ae.forms.bpd;

import org.apache.log4j.Category;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.ui.parts.GraphicalViewerKeyHandler;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;

/**
 * Key handler for the diagram viewer: Ctrl+arrow moves the selection, and Delete removes it. Other
 * keys go to the GEF handler.
 */
public abstract class TWDiagramGraphicalViewerKeyHandler
  extends GraphicalViewerKeyHandler {
  private final static Category logger = Category.getInstance( TWDiagramGraphicalViewerKeyHandler.class );
  private TWDiagramGraphicalViewer viewer;
  
  /**
   * Constructor
   * @param viewer
   */
  public TWDiagramGraphicalViewerKeyHandler(GraphicalViewer viewer) {
    super(viewer);
    this.viewer = (TWDiagramGraphicalViewer)viewer;
  }

  /**
   * @see org.eclipse.gef.ui.parts.GraphicalViewerKeyHandler#keyPressed(org.eclipse.swt.events.KeyEvent)
   */
  @Override
  public boolean keyPressed(KeyEvent event) {
    if ( logger.isDebugEnabled() ) logger.debug( "BEGIN: keyPressed(), event: " + event + ", event.stateMask: " + event.stateMask );
    //Ctrl key
    if (event.stateMask == SWT.CTRL) {
      switch (event.keyCode) {
        case SWT.ARROW_UP :
          // When move returns false, the key falls through to the default GEF navigation.
          if (move(event, PositionConstants.NORTH))
            return true;
          break;
        case SWT.ARROW_DOWN :
          if (move(event, PositionConstants.SOUTH))
            return true;
          break;
        case SWT.ARROW_LEFT :
          if (move(event, PositionConstants.WEST))
            return true;
          break;
        case SWT.ARROW_RIGHT :
          if (move(event, PositionConstants.EAST))
            return true;
          break;
        default :
          break;
      }
    }
    //Free-floating keys
    if (event.keyCode == SWT.DEL) {
      // After delete runs, the event still goes on to the superclass handler.
      delete(event);
    }
    return super.keyPressed(event);
  }
  
  /**
   * Moves the selection in the given direction.
   * @param event
   * @param direction
   * @return true if the key was handled
   */
  protected abstract boolean move(KeyEvent event, int direction);

  /**
   * Gets the point from the figure
   * @param figure
   * @return the center of the figure's bounds
   */
  protected Point getPoint(IFigure figure) {
    Rectangle r = figure.getBounds();
    return r.getCenter();
  }
  
  /**
   * Deletes the selection.
   * @param event
   */
  protected abstract void delete(KeyEvent event);
  
}
