/*
 * Viewer filter that admits library items of one object type and, for other elements, defers to
 * extra filters supplied by the caller. A library item must satisfy the type, every extra filter,
 * and the popup's current name matcher. A non-library element passes when at least one extra
 * filter accepts it, and never passes when no extra filters were given.
 */
package com.alvilin.client.ae.library.globalactions;

import com.alvilin.client.ae.forms.ViewerPopup;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.persistence.common.POType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.ui.internal.misc.StringMatcher;

public class LibraryViewerFilter extends ViewerFilter
{
  private POType elementFilter;
  private List additionalFilters;
  ViewerPopup popup;

  public LibraryViewerFilter(ViewerPopup popup, POType elementFilter)
  {
    this.elementFilter = elementFilter;
    this.popup = popup;
  }

  public LibraryViewerFilter(ViewerPopup popup, POType elementFilter, List additionalFilters)
  {
    this(popup, elementFilter);
    // Copies the list so later changes to the caller's list do not alter this filter.
    this.additionalFilters = additionalFilters == null ? null : new ArrayList(additionalFilters);
  }

  private boolean selectableLibraryItem(TWLibraryItem litem, StringMatcher matcher, Viewer viewer, Object parentElement)
  {
    if (elementFilter != null) {
      if (!litem.getType().equals(elementFilter)) return false;
    }
    if (additionalFilters != null && !additionalFilters.isEmpty()) {
      for (Iterator it = additionalFilters.iterator(); it.hasNext();) {
        ViewerFilter filter = (ViewerFilter) it.next();
        if (!filter.select(viewer, parentElement, litem)) {
          return false;
        }
      }
    }

    // With no popup or no matcher, the type and the extra filters decide alone; with a matcher, an
    // item without a name is rejected.
    if (matcher == null) return true;

    return (litem.getName() != null && matcher.match(litem.getName()));
  }


  public boolean select(Viewer viewer, Object parentElement, Object element)
  {
    StringMatcher matcher = (popup == null) ? null : popup.getMatcher();

    if (element instanceof TWLibraryItem) {
      TWLibraryItem litem = (TWLibraryItem) element;
      return selectableLibraryItem(litem, matcher, viewer, parentElement);
    }

    if (additionalFilters == null) return false;

    for (Iterator it = additionalFilters.iterator(); it.hasNext();) {
      ViewerFilter filter = (ViewerFilter) it.next();
      if (filter.select(viewer, parentElement, element)) {
        return true;
      }
    }
    return false;

  }

}
