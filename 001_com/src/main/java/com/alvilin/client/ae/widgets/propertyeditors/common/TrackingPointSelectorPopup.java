/*
 * Shows a popup library tree restricted to processes that have tracking points, and lists each
 * process's tracking points beneath it as name-sorted leaf items. The map passed in decides both
 * which library items the query admits and which leaves are added under each process. Clicking or
 * double-clicking a leaf selects it, closes the popup and passes the selected descriptors to
 * onAddTrackingPoints, which subclasses override to act on the choice.
 */
package com.alvilin.client.ae.widgets.propertyeditors.common;

import com.alvilin.client.ae.draw2d.treelist.ItemEventAdapter;
import com.alvilin.client.ae.draw2d.treelist.ItemFigure;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.qry.LibraryQuery;
import com.alvilin.client.ae.library.model.qry.filter.TypeFilter;
import com.alvilin.client.ae.library.views.browser.popup.LibraryItemFigure;
import com.alvilin.client.ae.library.views.browser.popup.LibraryQueryPopup;
import com.alvilin.client.ae.library.views.common.LabelFigure;
import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.delegate.common.TWTreeProcessElement;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.ResolvedID;
import com.alvilin.server.ejb.clientservices.TrackingPointDescriptor;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.draw2d.MouseEvent;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.StructuredSelection;

public class TrackingPointSelectorPopup extends LibraryQueryPopup {
  // Debugging
  private static Logger logger = Logger.getLogger(TrackingPointSelectorPopup.class);
  // Selection
  private ISelectionProvider selectionProvider = new ISelectionProvider() {
    public ISelection getSelection() {
      return new StructuredSelection(tree.getSelection(TrackingPointDescriptor.class).toArray());
    }

    public void addSelectionChangedListener(ISelectionChangedListener iSelectionChangedListener) {
    }

    public void removeSelectionChangedListener(ISelectionChangedListener iSelectionChangedListener) {
    }

    public void setSelection(ISelection iSelection) {
      throw new UnsupportedOperationException();
    }
  };

  /**
   * Keyed by process resolved ID; its lists are sorted in place when the tree is populated, so the
   * caller's map sees the new order.
   */
  private Map<ResolvedID, List<TrackingPointDescriptor>> trackingPointList;

  public TrackingPointSelectorPopup(Map<ResolvedID, List<TrackingPointDescriptor>> trackingPointList) {
    super(new LibraryQuery((POType) null, Collections.singletonList(new TypeFilter("bpd") {
      public boolean match(TWLibraryItem item) {
        // This refers to the constructor parameter, because the field is assigned only after super
        // returns. An item passes when it matches the base type filter or is a process element
        // with a process type, and in either case its resolved ID must be a key of the map.
        return (super.match(item) || matchTWProcess(item)) && trackingPointList.keySet().contains(item.getResolvedId());
      }

      private boolean matchTWProcess(TWLibraryItem item) {
        TWTreeElement treeElement = item.getElement();
        if (treeElement != null && treeElement instanceof TWTreeProcessElement) {
          TWTreeProcessElement processElement = (TWTreeProcessElement) treeElement;
          return processElement.getProcessType() != null;
        }
        return false;
      }
    }), null), true, true);
    this.trackingPointList = trackingPointList;
  }

  // Item Figure Event Handling

  private ItemEventAdapter<TrackingPointDescriptor> bpdTrackingEventItemEventAdapter =
    new ItemEventAdapter<TrackingPointDescriptor>() {
      public void mousePressed(ItemFigure<TrackingPointDescriptor> itemFigure, MouseEvent event) {
        processEvent(itemFigure);
      }

      public void mouseDoubleClicked(ItemFigure<TrackingPointDescriptor> figure, MouseEvent event) {
        processEvent(figure);
      }

      // The selection is set before closing and read afterwards, so the hook receives the clicked
      // descriptor; a null selection skips the hook.
      private void processEvent(ItemFigure<TrackingPointDescriptor> itemFigure) {
        select(itemFigure, true, false);
        closeWithSelection();
        StructuredSelection ss = (StructuredSelection) getSelectionProvider().getSelection();
        if (ss != null) {
          onAddTrackingPoints(ss.toList());
        }
      }
    };

  /**
   * Walks root, then grouping figures, then process figures, expanding each process and adding one
   * label child per tracking point; a process with no map entry gets no children and an error is
   * logged.
   */
  protected void populateLibraryItemFiguresChildren() {
    tree.getRootItem();
    Collection<ItemFigure> groupingFigures = tree.getItemChildren(tree.getRootItem());
    for (ItemFigure grouper : groupingFigures) {
      Collection<ItemFigure> processFigures = tree.getItemChildren(grouper);
      for (ItemFigure processFigure : processFigures) {
        tree.expandItem(processFigure, false);
        LibraryItemFigure processItemFigure = (LibraryItemFigure) processFigure;
        TWLibraryItem libraryItem = processItemFigure.getIdentifier();
        List<TrackingPointDescriptor> trackingPoints = trackingPointList.get(libraryItem.getResolvedId());
        if (trackingPoints != null) {
          // Case-insensitive by name, so "alpha" sorts before "Beta".
          Collections.sort(trackingPoints, new Comparator<TrackingPointDescriptor>() {
            public int compare(TrackingPointDescriptor o1, TrackingPointDescriptor o2) {
              return o1.getTrackingPointName().compareToIgnoreCase(o2.getTrackingPointName());
            }
          });
          for (TrackingPointDescriptor trackingPoint : trackingPoints) {
            ItemFigure<TrackingPointDescriptor> child =
              new LabelFigure<TrackingPointDescriptor>(trackingPoint.getTrackingPointName(), null, trackingPoint);
            child.setEventAdapter(bpdTrackingEventItemEventAdapter);
            tree.addChildItem(processFigure, child);
          }
        } else {
          logger.error("Can't retrieve tracking points for " + libraryItem.getName());
        }
      }
    }
  }

  /**
   * Empty hook called with the chosen descriptors after the popup closes; subclasses override it.
   */
  protected void onAddTrackingPoints(List<TrackingPointDescriptor> trackingPoints) {
  }


  protected ISelectionProvider getSelectionProvider() {
    return selectionProvider;
  }

  protected boolean showExpander() {
    return true;
  }


  /**
   * Process items get the shared TOGGLE_EXPANDED adapter, while only tracking-point leaves get the
   * adapter that selects and closes.
   */
  protected ItemEventAdapter getEventAdapterForLibraryFigure() {
    return ItemEventAdapter.TOGGLE_EXPANDED;
  }


}
