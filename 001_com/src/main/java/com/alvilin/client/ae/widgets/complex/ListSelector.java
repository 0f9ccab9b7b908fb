/*
 * Shows a vertically scrolling single-column list of clickable canvas buttons, one per element
 * from the content provider, labelled by the label provider. refresh rebuilds the rows: it reuses
 * existing buttons by position, creates extra ones and disposes surplus ones. A mouse press on a
 * button notifies the registered selection listeners with that button's object. setSelection and
 * setObject change which button is marked selected without notifying anyone, so a click changes
 * the highlight only when a listener passes the object back. Both providers must be set before
 * refresh is called.
 */
package com.alvilin.client.ae.widgets.complex;

import com.alvilin.client.ae.TWToolkit;

import java.util.HashSet;
import java.util.Iterator;

import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class ListSelector extends ScrolledComposite implements ISelectionProvider {
    private Composite root;
    private IStructuredContentProvider contentProvider;
    private ILabelProvider labelProvider;
    /**
     * -1 equals SWT.DEFAULT, so rows get no height hint until setHeightHint is called. A new value
     * takes effect at the next refresh.
     */
    private int heightHint = -1;

    /**
     * As a set, it stores a listener once even if it is added twice. Notification order is not
     * defined.
     */
    private HashSet selectionChangeListeners = new HashSet();

    private Object selected;

    /**
     * Static colours created without a device, shared by every instance.
     */
    private static final Color SELECTED_COLOR = new Color(null, 250, 250, 250);
    private static final Color UNSELECTED_COLOR = new Color(null, 200, 200, 255);

    public void addSelectionChangedListener(ISelectionChangedListener listener) {
        selectionChangeListeners.add(listener);
    }

    public ISelection getSelection() {
        if (selected != null) {
            return new StructuredSelection(selected);
        }
        return StructuredSelection.EMPTY;
    }

    public void removeSelectionChangedListener(ISelectionChangedListener listener) {
        selectionChangeListeners.remove(listener);
    }

    /**
     * Uses the first element of a structured selection. Any other selection is stored as the
     * selected object itself, and it will match a button only if that button holds the same
     * object.
     */
    public void setSelection(ISelection selection) {
        if (selection instanceof IStructuredSelection) {
            selected = ((IStructuredSelection) selection).getFirstElement();
        } else {
            selected = selection;
        }
        updateSelected();
    }

    /**
     * A null object produces an empty selection in the event. Listeners are called synchronously,
     * one after another.
     */
    private void fireSelectionChanged(Object object) {
        StructuredSelection sel = StructuredSelection.EMPTY;
        if (object != null) {
            sel = new StructuredSelection(object);
        }
        SelectionChangedEvent event = new SelectionChangedEvent(this, sel);
        for (Iterator iter = selectionChangeListeners.iterator(); iter.hasNext();) {
            ISelectionChangedListener l = (ISelectionChangedListener)iter.next();
            l.selectionChanged(event);
        }
    }


    public ListSelector(Composite parent, TWToolkit toolkit) {
        super(parent, SWT.V_SCROLL);
        // Stretches the content to the viewport width, so only vertical scrolling is needed.
        this.setExpandHorizontal(true);

        toolkit.getFormToolkit().adapt(this);

        root = toolkit.createComposite(this, SWT.NONE);
        root.setLayout(new GridLayout(1, false));
        
        // root holds every row button; updateSelected and refresh treat each child of root as a
        // ListSelectorButton.
        setContent(root);
    }

    protected void setSelectedObject(Object data) {
        fireSelectionChanged(data);
    }

    /**
     * Sets the current object to be edited
     *
     * @param data
     */
    public void setObject(Object data) {
        selected = data;
        updateSelected();
    }

    /**
     * Compares by identity (==), not equals, so an equal but distinct object marks no button.
     * Every button is refreshed, not only the ones whose state changed.
     */
    private void updateSelected() {
        if (root.isDisposed()) return;
        for (int i = 0; i < root.getChildren().length; i++) {
            ListSelectorButton btn = (ListSelectorButton) root.getChildren()[i];
            if (btn.data == selected) {
                btn.setSelected(true);
            } else {
                btn.setSelected(false);
            }
            btn.refresh();
        }
    }


    public void setHeightHint(int heightHint) {
        this.heightHint = heightHint;
    }


    public void refresh() {
        if (root.isDisposed()) return;
        // Passes null as input, so the content provider must supply elements without relying on an
        // input object.
        Object [] objs = contentProvider.getElements(null);
        Object [] ctrls = root.getChildren();
        ListSelectorButton lsb;

        for (int i = 0; i < objs.length; i++) {
            Object object = objs[i];
            lsb = null;
            // Rows are reused by position. For example, 3 existing buttons and 5 elements reuse
            // the 3 and create 2 more; 5 buttons and 2 elements reuse 2 and dispose the other 3
            // below.
            if (i < ctrls.length) {
                lsb = (ListSelectorButton)ctrls[i];
            } else {
                lsb = new ListSelectorButton(root);
            }

            lsb.setObjectData(object);
            GridData gd = createStandardGridData();
            gd.heightHint = heightHint;
            lsb.setLayoutData(gd);

            lsb.refresh();
        }

        // remove controls that are not being used
        if (ctrls.length > objs.length) {
            for (int i = objs.length; i < ctrls.length; i++) {
                Control ctrl = (Control) ctrls[i];
                ctrl.dispose();
            }
        }

        // Sizes root to its preferred size, which the ScrolledComposite uses to set the scroll
        // range.
        root.setSize(root.computeSize(SWT.DEFAULT, SWT.DEFAULT));
        root.layout();
    }

    public void setContentProvider(IStructuredContentProvider provider) {
        contentProvider = provider;
    }

    public void setLabelProvider(ILabelProvider provider) {
        labelProvider = provider;
    }

    private GridData createStandardGridData() {
        return new GridData(GridData.FILL, GridData.CENTER, true, false);
    }

    /**
     * One row of the list: a canvas without scroll bars showing a draw2d label with an icon and
     * the text centred beneath it.
     */
    private class ListSelectorButton extends FigureCanvas {
        private Object data;
        private Label label;
        private boolean selected;

        public ListSelectorButton(Composite parent) {
            super(parent);
            setVerticalScrollBarVisibility(FigureCanvas.NEVER);
            setHorizontalScrollBarVisibility(FigureCanvas.NEVER);

            label = new Label() {
            };
            // This is only an initial size; the GridData set in refresh governs the final layout.
            this.setSize(500, 100);
            label.setTextPlacement(PositionConstants.SOUTH);
            label.setTextAlignment(PositionConstants.CENTER);
            getLightweightSystem().setContents(label);

            addMouseListener(new MouseListener() {
                public void mouseDoubleClick(MouseEvent e) {
                }

                public void mouseDown(MouseEvent e) {
                    // Reports this row's object through the outer list's selection event.
                    setSelectedObject(data);
                }

                public void mouseUp(MouseEvent e) {
                }
            });
        }

        public void setObjectData(Object data) {
            this.data = data;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        /**
         * Reads the text and image from the outer label provider, reuses the text as a tooltip,
         * then repaints the root figure so the new colours and label show.
         */
        public void refresh() {
            String text = labelProvider.getText(data);
            label.setText(text);
            label.setIcon(labelProvider.getImage(data));
            label.setToolTip(new Label(text));
            label.invalidate();
            if (!selected) {
                setBackground(SELECTED_COLOR);
            } else {
                setBackground(UNSELECTED_COLOR);
            }
            getLightweightSystem().getRootFigure().repaint();
        }
    }
}
