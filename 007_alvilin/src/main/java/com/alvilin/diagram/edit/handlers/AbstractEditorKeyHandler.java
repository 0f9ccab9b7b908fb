/*
 * Routes key presses in a GEF graphical viewer: Ctrl+arrow becomes a directional move and Delete
 * becomes a delete, both passed to the abstract move and delete hooks that subclasses implement.
 * Anything not consumed by move falls back to the standard viewer key handling.
 */
package com.alvilin.diagram.edit.handlers;

import org.eclipse.draw2d.PositionConstants;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.ui.parts.GraphicalViewerKeyHandler;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;

public abstract class AbstractEditorKeyHandler extends GraphicalViewerKeyHandler {

    public AbstractEditorKeyHandler(GraphicalViewer viewer) {
        super(viewer);
    }

    // Ctrl+arrow moves the selection; the Delete key triggers delete before default handling
    @Override
    public boolean keyPressed(KeyEvent event) {
        // The state mask must equal exactly SWT.CTRL, so Ctrl+Shift+arrow or Ctrl+Alt+arrow skips
        // this branch and reaches default handling.
        if (event.stateMask == SWT.CTRL) {
            switch (event.keyCode) {
                case SWT.ARROW_DOWN:
                    // A true result from move consumes the event; false breaks out so the
                    // superclass still sees the arrow key.
                    if (move(event, PositionConstants.SOUTH))
                        return true;
                    break;

                case SWT.ARROW_UP:
                    if (move(event, PositionConstants.NORTH))
                        return true;
                    break;

                case SWT.ARROW_LEFT:
                    if (move(event, PositionConstants.WEST))
                        return true;
                    break;

                case SWT.ARROW_RIGHT:
                    if (move(event, PositionConstants.EAST))
                        return true;
                    break;
            }
        }
        // SWT.DEL is the Delete key. delete runs first and its result is not checked, so
        // default handling always follows.
        if (event.keyCode == SWT.DEL) {
            delete(event);
        }
        return super.keyPressed(event);
    }

    /**
     * Receives one of the PositionConstants NORTH, SOUTH, EAST or WEST and returns true when it
     * handled the move.
     */
    protected abstract boolean move(KeyEvent event, int direction);

    /**
     * Its outcome has no effect on whether the superclass also handles the Delete key.
     */
    protected abstract void delete(KeyEvent event);

}
