/*
 * Starts drags from the service outline only when the selection holds DragableBinding elements.
 * dragStart sets the drag to refused by default, collects the matching selected elements into a
 * set, and allows the drag only if that set is not empty. In that case it stores the set on the
 * shared AlraNoVariableDNDTransfer singleton. The two other callbacks only set doit, so the
 * payload is passed through the singleton and not through event.data.
 */
package com.alvilin.client.ae.sm.forms.service.view;

import com.alvilin.client.ae.library.dnd.AlraNoVariableDNDTransfer;
import com.alvilin.client.ae.model.DragableBinding;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.DragSourceListener;

public class ServiceOutlineSourceListener implements DragSourceListener{


  TreeViewer viewer;

  public ServiceOutlineSourceListener (TreeViewer viewer)
  {
    this.viewer = viewer;
  }

  public void dragStart(DragSourceEvent event)
  {
    IStructuredSelection sel = (IStructuredSelection)viewer.getSelection();
    event.doit = false;
    if (sel.size() > 0) {
      // Elements that are not DragableBinding are skipped, so a mixed selection drags only the
      // matching part. For example, two bindings plus one folder drag just the two bindings.
      Set set = new HashSet();
      Iterator iter = sel.toList().iterator();
      while (iter.hasNext()) {
        Object o = iter.next();
        if (o instanceof DragableBinding) {
          DragableBinding db = (DragableBinding)o;
          set.add(db);
        }
      }
      if (!set.isEmpty()) {
        event.doit = true;
        AlraNoVariableDNDTransfer.getInstance().setNodes(set);
      }
    }
  }

  public void dragSetData(DragSourceEvent event)
  {
      event.doit = true;

  }

  public void dragFinished(DragSourceEvent event)
  {
    event.doit = true;


  }
}
