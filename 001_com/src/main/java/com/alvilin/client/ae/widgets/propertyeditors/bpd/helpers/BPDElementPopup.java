/*
 * A tree popup for picking one element, rooted at a single business process diagram, optionally
 * narrowed by a caller-supplied filter. The constructor stores the diagram and filter and then
 * builds the controls. createViewer wires in the content provider, whose only root is the diagram,
 * plus a decorated workbench label provider. openAndReturn runs its own event loop until the shell
 * is disposed. gotoSelectedElement stores the chosen element and disposes the popup, which ends
 * that loop, so the stored element becomes the return value.
 */
package com.alvilin.client.ae.widgets.propertyeditors.bpd.helpers;

import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.client.ae.forms.ViewerPopup;
import com.alvilin.client.ae.model.TWWorkbenchContentProvider;
import com.alvilin.client.ae.model.TWWorkbenchLabelProvider;

import org.eclipse.jface.viewers.DecoratingLabelProvider;
import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/**
 * This popup is used for selecting an element of a business process diagram, optionally
 * restricted by a viewer filter.
 * 
 */
public class BPDElementPopup extends ViewerPopup
{

   private TreeViewer viewer = null;
   
   /**
    * This stays null unless gotoSelectedElement finds a selection, so closing the popup any other
    * way returns null.
    */
   private Object selected = null;
   
   private int type;
   
   private BPDBusinessProcessDiagramImpl diagram;
   
   private ViewerFilter viewerFilter;
   
   public StructuredViewer createViewer(Composite parent, int style)
   {
      viewer = new TreeViewer(parent, style);
      viewer.setContentProvider(getContentProvider());
      viewer.setLabelProvider(getLabelProvider());
      // The filter is added before setInput, so the first fill of the tree is already filtered.
      if (viewerFilter != null)
         viewer.addFilter(viewerFilter);
      // The input is a placeholder object, because getElements ignores its argument and always
      // returns the diagram.
      viewer.setInput(new Object());
      viewer.setAutoExpandLevel(1);
      viewer.expandToLevel(2);
      return viewer;
   }
   
   public  Object openAndReturn(Control startFrom) 
   {
      // The popup is placed at the control's top-left corner in display coordinates and is given
      // the control's size.
      super.open(startFrom.toDisplay(new Point(0,0)), startFrom.getSize());
 
      // This loop blocks the caller while still dispatching UI events, and it ends only when the
      // shell is disposed.
      while(fShell != null && ! fShell.isDisposed() ) 
      {
         if (!fShell.getDisplay().readAndDispatch())
            fShell.getDisplay().sleep();
      }
      return selected;
   }


   
   public BPDElementPopup(Shell parent, ViewerFilter viewerFilter, BPDBusinessProcessDiagramImpl diagram)
   {
      // Both fields are set before createControls, so they are ready if the viewer and its
      // providers are built during that call.
      this.diagram = diagram;
      this.viewerFilter = viewerFilter;
      createControls(parent, SWT.NONE, SWT.NONE);
      setSizeConstraints(330, 420);
      setSize(330, 400);
      setLocation(fShell.getDisplay().getCursorLocation());
   }

    
   
   
   /**
    * When you hit enter/double-click in list
    */
   protected boolean gotoSelectedElement()
   {
      
      selected = getSelectedElement();
      if (selected != null)
      {
         dispose();
         return true;
      }
      
      // When nothing is selected the popup stays open and false is returned.
      return false;
      
   }

   protected Object getElementParent(Object element)
   {
      return null;
   }

   private IContentProvider getContentProvider()
   {
      return new TWWorkbenchContentProvider() 
      {

         public Object[] getElements(Object element)
         {
            return new Object[] {diagram};
         }
         
      };
   }
   
          
   protected ILabelProvider getLabelProvider()
   {
      return new DecoratingLabelProvider(new TWWorkbenchLabelProvider(), 
                                         PlatformUI.getWorkbench()
                                         .getDecoratorManager()
                                         .getLabelDecorator());
   }
   
}
