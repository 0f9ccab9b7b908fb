/*
 * Shows selection and focus by setting flags on the host's figure, which must implement
 * SelectableWidget, instead of drawing handles.
 */
package com.alvilin.client.ae.gef.policies;

import com.alvilin.client.ae.gef.widgets.SelectableWidget;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.gef.editparts.AbstractGraphicalEditPart;

public class TWDefaultSelectionEditPolicy extends TWNonResizableEditPolicy {

    /**
     * The cast is done on each call, so a host whose figure is not a SelectableWidget fails at the
     * first selection change.
     */
    private SelectableWidget getTWWidget() {
        AbstractGraphicalEditPart part = (AbstractGraphicalEditPart) getHost();
        return (SelectableWidget) part.getFigure();
    }

    protected void hideFocus() {
        getTWWidget().setFocus(false);
    }

    protected void hideSelection() {
        getTWWidget().setSelected(false);
        getTWWidget().setFocus(false);
    }

    protected void showFocus() {
        getTWWidget().setFocus(true);
        removeSelectionHandles();
    }

    protected void showPrimarySelection() {
        getTWWidget().setSelected(true);
        getTWWidget().setFocus(true);
        removeSelectionHandles();
    }

    protected void showSelection() {
        getTWWidget().setSelected(true);
        getTWWidget().setFocus(false);

        removeSelectionHandles();
    }

    /**
     * An empty list means no handles are created; each show method also calls
     * removeSelectionHandles to clear any handles already present.
     */
    protected List createSelectionHandles() {
        return new ArrayList<Object>();
    }
}
