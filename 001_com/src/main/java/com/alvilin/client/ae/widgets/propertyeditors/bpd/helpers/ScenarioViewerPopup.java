/*
 * Popup tree for choosing one entry from a diagram's simulation scenarios, historical data filters
 * or in-flight data filters; the constructor's type argument picks which. The content provider
 * returns a flat list from the diagram and reports no children. A name filter tests only UserGroup
 * elements against the popup's matcher. openAndReturn blocks in its own event loop until
 * gotoSelectedElement records a selection and disposes the shell, then returns that selection, or
 * null if the popup was closed without one.
 */
package com.alvilin.client.ae.widgets.propertyeditors.bpd.helpers;

import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.client.ae.forms.ViewerPopup;
import com.alvilin.client.ae.model.TWWorkbenchContentProvider;
import com.alvilin.client.ae.model.TWWorkbenchLabelProvider;
import com.alvilin.client.persistence.UserGroup;

import org.eclipse.jface.viewers.DecoratingLabelProvider;
import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.misc.StringMatcher;

/**
 * This popup is used for selecting simulation scenarios or data filters of a diagram.
 * 
 */
public class ScenarioViewerPopup extends ViewerPopup
{
   
   protected class AlraNoProcessLibraryFilter extends ViewerFilter
   {
      public boolean select(Viewer viewer, Object parentElement, Object element)
      {
         // There is no filtering when no matcher is available or the viewer is not a tree.
         StringMatcher matcher = getMatcher();
         if (matcher == null || !(viewer instanceof TreeViewer))
         {
            return true;
         }
         else if (element instanceof UserGroup)
         {
            UserGroup ug = (UserGroup) element;            
            // A UserGroup with a null name is hidden whenever a matcher is present.
            return ug.getName()!=null && matcher.match(ug.getName());
         }
         else
         {            
            // Every other element type always passes, so typed text narrows only user groups.
            return true;
         }
      }

   }   
   

   private TreeViewer variableViewer = null;
   
   private Object selected = null;
   
   /**
    * Read by getElements on every refresh: 1, 2 and 3 pick the list, and any other value gives an
    * empty tree.
    */
   private int type;
   
   private BPDBusinessProcessDiagramImpl diagram;
   
   public StructuredViewer createViewer(Composite parent, int style)
   {
      variableViewer = new TreeViewer(parent, style);
      variableViewer.setContentProvider(getContentProvider());
      variableViewer.setLabelProvider(getLabelProvider());
      variableViewer.addFilter(new AlraNoProcessLibraryFilter());
      // The placeholder input is ignored, because getElements reads from the diagram and the type
      // field.
      variableViewer.setInput(new Object());
      variableViewer.setAutoExpandLevel(1);
      variableViewer.expandToLevel(2);
      return variableViewer;
   }
   
   public  Object openAndReturn(Control startFrom) 
   {
      // The popup opens at the control's on-screen origin with the control's size, replacing the
      // cursor position set by the constructor.
      super.open(startFrom.toDisplay(new Point(0,0)), startFrom.getSize());
 
      // This dispatches events until the shell is disposed, which gotoSelectedElement does after a
      // selection.
      while(fShell != null && ! fShell.isDisposed() ) 
      {
         if (!fShell.getDisplay().readAndDispatch())
            fShell.getDisplay().sleep();
      }
      return selected;
   }


   
   /**
    * @param parent
    * @param type - 1 for simulation scenarios, 2 for historical data filters, 3 for in flight data filters
    */
   public ScenarioViewerPopup(Shell parent, BPDBusinessProcessDiagramImpl diagram, int type)
   {
      // Both are set before createControls, so the content provider can use them if the viewer is
      // built during that call.
      this.type = type;
      this.diagram = diagram;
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
      
      // With no selection the popup stays open and false is returned.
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
         Object root = null;
         public Object[] getElements(Object element)
         {
            switch(type)
            {
               case 1: 
                  // For type 1 this calls the with-default accessor, so the scenario list includes
                  // its default entry.
                  return diagram.getSimulationScenariosWithDefault().toArray();
               case 2: 
                  return diagram.getHistoricalDataFilters().toArray();
               case 3: 
                  return diagram.getInFlightDataFilters().toArray();
               default:
                  return new Object [0];
            }                         
         }
         
         public void inputChanged(Viewer viewer, Object oldInput, Object newInput) 
         {
            root = null;
         }
         
         public Object[] getChildren(Object element)
         {
            // Returning null for children keeps the list flat, so the expand calls in createViewer
            // find nothing below the top level.
            return null;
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
