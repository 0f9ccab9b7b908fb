/*
 * Tree popup for choosing one activity. The roots are the BPDs in the repository library, and each
 * BPD's children are the ActivityDescriptors looked up in the map passed in. createViewer builds
 * the tree together with the filter and sorter that the type-ahead search later relies on.
 * openAndReturn spins the display's event loop until the shell is disposed, and
 * gotoSelectedElement disposes it only for an ActivityDescriptor, which ends the loop and returns
 * the choice.
 */
package com.alvilin.client.ae.library.globalactions;

import com.alvilin.client.ae.forms.ViewerPopup;
import com.alvilin.client.ae.library.LibraryViewerSorter;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.model.TWWorkbenchContentProvider;
import com.alvilin.client.ae.model.TWWorkbenchLabelProvider;
import com.alvilin.client.ae.server.ServerNode;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.DecoratingLabelProvider;
import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

public class ActivityViewerPopup extends ViewerPopup
{
  private static final Logger logger = Logger.getLogger(ActivityViewerPopup.class);
  private TreeViewer viewer = null;
  private Object selected = null;
  private ViewerFilter additionalFilter = null;
  /**
   * Keyed by the reference that getReferenceFromRoot returns for a BPD library item; a BPD with no
   * entry shows no children.
   */
  private Map<Reference<POType.BPD>, List<ActivityDescriptor>> bpdIdToActivityDescriptorListMap;
  private LibraryViewerSorter libraryViewerSorter;
  private LibraryViewerFilter libraryViewerFilter;

  public ActivityViewerPopup(Shell parent, ViewerFilter activityViewerFilter,
                             Map<Reference<POType.BPD>, List<ActivityDescriptor>> bpdIdToActivityDescriptorListMap)
  {
    additionalFilter = activityViewerFilter;
    this.bpdIdToActivityDescriptorListMap = bpdIdToActivityDescriptorListMap;
    createControls(parent, 0, 0);

    setSizeConstraints(350, 460);
    setSize(350, 460);
    setLocation(fShell.getDisplay().getCursorLocation());
  }


  public StructuredViewer createViewer(Composite parent, int style)
  {
    viewer = new TreeViewer(parent, SWT.MULTI | SWT.V_SCROLL | SWT.H_SCROLL);
    viewer.setContentProvider(getContentProvider());
    viewer.setLabelProvider(getLabelProvider());
    //need a dummy input, it doesn't matter what it is.
    viewer.setInput(new Object());
    // Library items must be BPDs and must also pass the caller's filter; descriptors, which are
    // not library items, show only when the caller's filter accepts them.
    libraryViewerFilter = new LibraryViewerFilter(this, POType.BPD,
                                                  Collections.singletonList(
                                                    additionalFilter));
    viewer.addFilter(libraryViewerFilter);
    libraryViewerSorter = new LibraryViewerSorter();
    viewer.setSorter(libraryViewerSorter);
    viewer.expandToLevel(3);
    return viewer;
  }

  /**
   * Opens the popup dialog in the location of the cursor and returns the selected object, or null
   * if the user selected nothing or the dialog has been cancelled.
   *
   * @return Selected object or null
   */
  public ActivityDescriptor openAndReturn()
  {
    return openAndReturn(fShell.getDisplay().getCursorLocation(), new Point(0, 0));
  }

  /**
   * Blocks the caller by dispatching events until the shell is gone, however it was closed; the
   * result is whatever gotoSelectedElement last stored in selected.
   */
  public ActivityDescriptor openAndReturn(Point location, Point area)
  {
    super.open(location, area);
    while (fShell != null && !fShell.isDisposed()) {
      if (!fShell.getDisplay().readAndDispatch()) {
        fShell.getDisplay().sleep();
      }
    }

    if (logger.isDebugEnabled()) {
      logger.debug("selected = " + selected);
    }
    if (selected == null) return null;
    return (ActivityDescriptor) selected;
  }

  protected boolean gotoSelectedElement()
  {
    selected = getSelectedElement();
    if (logger.isDebugEnabled()) {
      logger.debug("ActivityViewerPopup.gotoSelectedElement selected = " + selected);
    }
    // Picking a BPD row returns false and keeps the popup open, so only an activity can end the
    // selection.
    if (!(selected instanceof ActivityDescriptor)) return false;
    dispose();
    return true;
  }

  protected Object getElementParent(Object element)
  {
    // Activities get no parent here, and a library item whose parent is the server node is treated
    // as a root.
    if (!(element instanceof TWLibraryItem)) return null;
    Object o = ((TWLibraryItem) element).getParent(element);
    if (o instanceof ServerNode) {
      return null;
    }
    else {
      return o;
    }
  }

  protected ILabelProvider getLabelProvider()
  {
    return new DecoratingLabelProvider(new TWWorkbenchLabelProvider(), PlatformUI.getWorkbench().getDecoratorManager().getLabelDecorator());
  }

  protected IContentProvider getContentProvider()
  {
    // getElements ignores the dummy viewer input and always lists the repository's BPD items.
    return new TWWorkbenchContentProvider()
    {
      public Object[] getChildren(Object element)
      {
        if (logger.isDebugEnabled()) {
          logger.debug("TrackingPointViewerPopup.getChildren element = " + element);
        }
        if (element instanceof TWLibraryItem) {
          TWLibraryItem item = (TWLibraryItem) element;
          // Only BPD items swap their library children for activities; every other element falls
          // through to the default provider.
          if (item.getType().equals(POType.BPD)) {
            List<ActivityDescriptor> activities = bpdIdToActivityDescriptorListMap.get(item.getReferenceFromRoot());
            if (activities == null) return new Object[0];
            return activities.toArray();
          }
        }
        return super.getChildren(element);
      }

      public Object[] getElements(Object element)
      {
        if (logger.isDebugEnabled()) {
          logger.debug("TrackingPointViewerPopup.getElements element = " + element);
        }
        return AlraNoLibraryModel.getRepositoryServerNode().getLibraryItemsByType(POType.BPD).toArray();
      }
    };
  }

  /**
   * recursive method for finding the proper tree node.
   */
  protected Object findTreeElement(ITreeContentProvider provider, ILabelProvider labelProvider, Object[] curList)
  {
    // viewer, libraryViewerSorter and libraryViewerFilter are set only in createViewer, so it must
    // have run first; sorting curList in place makes the search return the first match in display
    // order.
    libraryViewerSorter.sort(viewer, curList);
    //now find the element that matches the search string.
    for (int i = 0; i < curList.length; i++) {
      Object cur = curList[i];

      // A hidden element is never returned, but its children are still searched depth first, so a
      // matching activity under a filtered-out BPD is found.
      if (libraryViewerFilter.select(viewer, null, cur)) {
        String label = getItemName(labelProvider, cur);

        if (fStringMatcher.match(label)) {
          return cur;
        }
      }

      if (provider.hasChildren(cur)) {
        Object ret = findTreeElement(provider, labelProvider, provider.getChildren(cur));
        if (ret != null) {
          return ret;
        }
      }
    }

    return null;
  }


}
