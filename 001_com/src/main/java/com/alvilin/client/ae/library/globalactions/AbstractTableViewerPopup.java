package com.alvilin.client.ae.library.globalactions;

import com.alvilin.client.ae.forms.ViewerPopup;
import com.alvilin.utility.collections.CollectionBuilder;

import java.util.List;

import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;

/**
 * Table-based popup. Subclasses supply content, labels and sorting; the chosen elements are kept
 * when the popup closes.
 */
public abstract class AbstractTableViewerPopup extends ViewerPopup
{
  protected IStructuredSelection selection;

  public StructuredViewer createViewer(Composite parent, int style)
  {
    // The style argument is ignored; the table is always created with scrollbars only.
    TableViewer viewer = new TableViewer(parent, SWT.V_SCROLL | SWT.H_SCROLL);
    viewer.setContentProvider(getContentProvider());
    viewer.setLabelProvider(getLabelProvider());
    //need a dummy input, it doesn't matter what it is.
    viewer.setInput(new Object());
    viewer.setSorter(getSorter());
    return viewer;
  }

  /**
   * Opens the popup dialog in the location of the cursor and returns the selected objects, or null
   * if the user selected nothing or the dialog has been cancelled.
   *
   * @return Selected objects or null
   */
  public List openAndReturn()
  {
    open(fShell.getDisplay().getCursorLocation(), new Point(0, 0));

    // This runs a local event loop, so the call blocks until the shell is disposed, by a choice or
    // by cancelling.
    while (fShell != null && !fShell.isDisposed()) {
      if (!fShell.getDisplay().readAndDispatch()) {
        fShell.getDisplay().sleep();
      }
    }

    // no selection made?
    if (selection == null) return null;

    // return it
    return CollectionBuilder.buildList(selection.iterator());
  }

  /**
   * A flat table has no hierarchy, so no element has a parent.
   */
  protected Object getElementParent(Object element)
  {
    return null;
  }

  protected abstract IContentProvider getContentProvider();
  protected abstract ILabelProvider getLabelProvider();
  protected abstract ViewerSorter getSorter();

  protected boolean gotoSelectedElement()
  {
    // Stored before disposing so that openAndReturn can read it after the loop ends.
    selection = getSelectedElements();

    // An empty selection keeps the popup open.
    if (selection.isEmpty()) return false;

    dispose();
    return true;
  }



}
