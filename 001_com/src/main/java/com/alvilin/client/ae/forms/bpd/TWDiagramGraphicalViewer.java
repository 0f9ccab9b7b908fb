/*
 * Scrolling graphical viewer tied to a diagram editor that makes Ctrl with the mouse wheel zoom.
 * The constructor replaces the Ctrl wheel handler with one that first runs any handler that was
 * registered before. It then runs the editor's zoom-in action for positive wheel counts and
 * zoom-out otherwise.
 */
package com.alvilin.client.ae.forms.bpd;

import com.alvilin.client.ae.forms.editor.TWDiagramEditor;

import org.apache.log4j.Category;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.MouseWheelHandler;
import org.eclipse.gef.ui.actions.GEFActionConstants;
import org.eclipse.gef.ui.parts.ScrollingGraphicalViewer;
import org.eclipse.jface.action.IAction;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;

public class TWDiagramGraphicalViewer extends ScrollingGraphicalViewer {

  private final static Category logger = Category.getInstance( TWDiagramGraphicalViewer.class );
  private final TWDiagramEditor editor;

  public TWDiagramGraphicalViewer( TWDiagramEditor editor ) {
    this.editor = editor;
    enableWheelZoom();
  }

  /**
   * Changes the default behavior of the wheel, such that
   * wheel motion with the Ctrl key held also zooms in or out.
   */
  private void enableWheelZoom() {
    // Code our own handler for wheel motion
    final MouseWheelHandler oldHandler = (MouseWheelHandler) getProperty( MouseWheelHandler.KeyGenerator.getKey( SWT.CTRL ) );
    // GEF looks up wheel handlers by a property key built from the modifier mask, so this handler
    // fires only for wheel motion with Ctrl held.
    setProperty( MouseWheelHandler.KeyGenerator.getKey( SWT.CTRL ), new MouseWheelHandler() {
      @Override
      public void handleMouseWheel( Event event, EditPartViewer editPartViewer ) {
        if (oldHandler != null) {
          oldHandler.handleMouseWheel( event, editPartViewer );
        }
        IAction action;
        // A positive count, such as 3 for one notch forward, zooms in once; zero or negative zooms
        // out once. The editor must have both zoom actions registered.
        if (event.count > 0) {
          action = editor.getAction( GEFActionConstants.ZOOM_IN );
        } else {
          action = editor.getAction( GEFActionConstants.ZOOM_OUT );
        }
        action.run();
      }
    } );
  }

  public TWDiagramEditor getTWDiagramEditor() {
    return editor;
  }
}
