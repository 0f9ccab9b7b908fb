/*
 * Tree filter that keeps an element only if it, or something below it, is a flow object whose
 * component is an event with event type 1. select delegates to a depth-first search that checks
 * the element itself and then walks children obtained from the workbench adapter for the element's
 * class.
 */
package com.alvilin.client.ae.widgets.propertyeditors.bpd.helpers;

import com.alvilin.bpd.component.flowcomponent.event.model.BPDEventImpl;
import com.alvilin.bpd.model.impl.BPDFlowObjectImpl;
import com.alvilin.client.ae.AEWorkbenchAdapterFactory;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.ui.model.IWorkbenchAdapter;

public class StartEventFilter extends ViewerFilter 
{

   public boolean select(Viewer viewer, Object parentElement, Object element) 
   {
      return hasStartEventDescendents(element);
   }
   
   private boolean isStartEvent(Object element)
   {
      boolean rc = false;
      if (element instanceof BPDFlowObjectImpl)
      {
         BPDFlowObjectImpl flowObject = (BPDFlowObjectImpl)element;
         if (flowObject.getComponent() instanceof BPDEventImpl)
         {
            BPDEventImpl event = (BPDEventImpl)flowObject.getComponent(); 
            // This is a plain integer comparison against the value 1.
            rc = 1 == event.getEventType().intValue();
         }
      }
      return rc;
   }
   
   private boolean hasStartEventDescendents(Object element)
   {
      if ( isStartEvent(element) )
         return true;
      
      // Needs a non-null element. A class with no adapter is treated as a leaf.
      IWorkbenchAdapter adapter = AEWorkbenchAdapterFactory.getInstance().getWorkbenchAdapter(element.getClass());
      if (adapter != null) 
      {
         Object[] children = adapter.getChildren(element);
         for (int i = 0; i < children.length; i++) 
         {
            // The search stops at the first matching descendant, but a miss walks the whole
            // subtree, once for each element the viewer filters.
            if ( hasStartEventDescendents(children[i]) )
               return true;
         }
      }
      
      return false;
   }

}
