package com.alvilin.client.ae.sm.forms.service;

import com.alvilin.client.ae.forms.ViewerPopup;
import com.alvilin.client.ae.forms.bpd.model.adapters.AbstractBPDWorkbenchAdapter;
import com.alvilin.client.ae.model.DragableBinding;
import com.alvilin.client.ae.model.TWWorkbenchContentProvider;
import com.alvilin.client.ae.model.TWWorkbenchLabelProvider;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.DecoratingLabelProvider;
import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.internal.misc.StringMatcher;
import org.eclipse.ui.model.IWorkbenchAdapter;

public class ServiceVariableViewerPopup extends ViewerPopup
{
  private static final Logger logger = Logger.getLogger(ServiceVariableViewerPopup.class);


  /*
   * (non-Javadoc)
   * 
   * @see com.alvilin.client.ae.forms.ViewerPopup#createViewer(org.eclipse.swt.widgets.Composite,
   *      int) Create the model Tree of the Variable.
   */
  @Override
  public StructuredViewer createViewer(Composite parent, int style)
  {
    // The viewer is assigned to the field before it is configured so later calls on this popup see
    // the same tree.
    variableViewer = new TreeViewer(parent, style);

    variableViewer.setContentProvider(getContentProvider());
    variableViewer.setLabelProvider(getLabelProvider());
    variableViewer.addFilter(new ServiceLibraryFilter());

    // Set the Input to a new Class Type, so that it can get the properties from the model.
    variableViewer.setInput(new Object());
    // Auto-expansion to two levels applies to elements added later, while expanding to level three
    // opens what the placeholder input yields now.
    variableViewer.setAutoExpandLevel(2);
    variableViewer.expandToLevel(3);

    // Return the new viewer
    return variableViewer;
  }

  /*
   * Opens the popup below the given control and blocks until it closes, returning the
   * selected binding or null.
   */
  public DragableBinding openAndReturn(Control startFrom)
  {
    super.open(startFrom.toDisplay(new Point(0, 0)), startFrom.getSize());

    //
    // Blocking wait for this dialog to close...
    //
    while (fShell != null && !fShell.isDisposed())
    {
      // This nested event loop keeps the UI responsive while the caller blocks; it ends only once
      // gotoSelectedElement disposes the shell or the shell is closed otherwise.
      if (!fShell.getDisplay().readAndDispatch())
      {
        fShell.getDisplay().sleep();
      }
    }
    
    // Selected is set only by gotoSelectedElement, so it is null when the popup was closed without
    // an accepted binding.
    if (selected != null)
    {
      return (DragableBinding)selected;
    }
    else
    {
      return null;
    }
  }

  /*
   * Constructor for this class. Creates the controls and sizes and places the popup at the cursor.
   * <p>
   * @param parent @param shellStyle @param controlStyle
   */
  public ServiceVariableViewerPopup(Shell parent, int shellStyle, int controlStyle, MPServiceEditor serviceEditor, String varFilter)
  {
    if (logger.isDebugEnabled()){
      logger.debug("ServiceVariableViewerPopup(...) varFilter = " + varFilter);
    }
    this.serviceEditor = serviceEditor;
    // A null filter leaves varFilter unset, and then every binding is accepted.
    if (varFilter != null){
      this.varFilter = new StringMatcher(varFilter, false, false);
    }
    // Controls must exist before sizing, because setLocation reads fShell's display.
    createControls(parent, shellStyle, controlStyle);
    setSizeConstraints(330, 420);
    setSize(330, 400);
    setLocation(fShell.getDisplay().getCursorLocation());
  }

  /**
   * Keeps the selected binding if it passes the variable filter and closes the popup.
   */
  @Override
  protected boolean gotoSelectedElement()
  {
    selected = getSelectedElement();
    if (selected instanceof DragableBinding)
    {
      // A binding rejected by the variable filter keeps the popup open and clears the selection,
      // so openAndReturn keeps waiting.
      if (varFilter != null && !varFilter.match(((DragableBinding)selected).getBinding())) {
        selected = null;
        return false;
      }
      dispose();
      return true;
    }

    // Non-binding elements such as folders are never returned as a selection.
    selected = null;

    return false;
  }

  @Override
  protected Object getElementParent(Object element)
  {
    if (element instanceof IWorkbenchAdapter)
    {
      return ((IWorkbenchAdapter)element).getParent(element);
    }
    else
    {
      return null;
    }
  }

  /**
   * This method creates the content provider.
   * 
   * @return IContentProvider
   */
  private IContentProvider getContentProvider()
  {
    return new TWWorkbenchContentProvider()
        {
          /*
           * (non-Javadoc)
           * 
           * @see org.eclipse.jface.viewers.IStructuredContentProvider#getElements(java.lang.Object)
           */
          @Override
          public Object[] getElements(Object element)
          {
            // The input element is ignored, so the tree roots always come from the editor's
            // current variable root.
            return serviceEditor.getVariableRoot(false).getChildren(null);
          }

        };
  }

  /**
   * This method creates the label provider.
   * 
   * @return DecoratingLabelProvider
   */
  private DecoratingLabelProvider getLabelProvider()
  {
    return new DecoratingLabelProvider(new TWWorkbenchLabelProvider(), null);
  }

  private TreeViewer variableViewer = null;
  private Object selected = null;
  private MPServiceEditor serviceEditor;
  private StringMatcher varFilter;

  /**
   * Shows a branch if any descendant passes, recursively, so folders holding only rejected
   * bindings are hidden.
   */
  protected class ServiceLibraryFilter extends ViewerFilter
  {
    public ServiceLibraryFilter()
    {
    }

    private boolean selectableBinding(DragableBinding element, StringMatcher matcher){
      // The variable filter is checked first, so a binding it rejects is hidden whatever the text
      // matcher says.
      if (varFilter != null && !varFilter.match(element.getBinding())) {
        return false;
      }
      if (matcher == null) {
        return true;
      }
      // With an active matcher, a binding without a name never matches.
      return (element.getName() != null && matcher.match(element.getName()));
    }
    @Override
    public boolean select(Viewer viewer, Object parentElement, Object element)
    {
      StringMatcher matcher = getMatcher();

      if (viewer instanceof TreeViewer) {
        if (!(element instanceof AbstractBPDWorkbenchAdapter)) {
          return true;
        }

        AbstractBPDWorkbenchAdapter adapt = (AbstractBPDWorkbenchAdapter)element;
        Object[] ch = adapt.getChildren(element);
        // Leaves are decided here, and only bindings are tested; other empty adapters stay
        // visible.
        if (ch.length <= 0){
          if (element instanceof DragableBinding) {
            return selectableBinding((DragableBinding)element,matcher);
          }else {
            return true;
          }
        }
        for (int i = 0; i < ch.length; i++)
        {
          if(select(viewer, adapt, ch[i]))
            return true;//there is a child
        }
        //none of the children is shown
      }
      // Reached when no child passes or the viewer is not a tree; the element stays visible either
      // way.
      return true;
    }

  }
}
