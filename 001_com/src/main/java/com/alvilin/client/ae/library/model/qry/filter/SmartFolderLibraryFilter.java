/*
 * Turns a list of SmartFolderFilter definitions into one library filter, wrapping each definition
 * in a DefaultSmartFolderFilterMatcher. resolveValue turns each filter's By criterion into a value
 * read from the item, the open editors, the current user or the category queries, and the matcher
 * tests that value. LibraryQuery calls requiresEditorUpdates and requiresCollaborationUpdates to
 * decide which status events it must listen to while live.
 */
package com.alvilin.client.ae.library.model.qry.filter;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.forms.editor.TWEditorsRegistry;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.library.model.qry.ILibraryFilter;
import com.alvilin.client.ae.library.model.qry.LibraryQuery;
import com.alvilin.client.ae.library.views.browser.BrowserCanvas;
import com.alvilin.client.ae.widgets.TWEditor;
import com.alvilin.client.delegate.common.TWTreeBPDElement;
import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.delegate.common.TWTreeProcessElement;
import com.alvilin.client.persistence.SmartFolderFilter;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.smartfolder.DefaultSmartFolderFilterMatcher;
import com.alvilin.client.smartfolder.SmartFolderFilterMatcher;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class SmartFolderLibraryFilter
  implements ILibraryFilter
{
  private static final Logger logger = Logger.getLogger(SmartFolderLibraryFilter.class);

  /**
   * Built in the constructor with one matcher per filter, in the order of the given list.
   */
  private List<SmartFolderFilterMatcher> matchers = CollectionsFactory.newArrayList();

  public SmartFolderLibraryFilter(List<SmartFolderFilter> filters) {
    for (SmartFolderFilter filter : filters)
      this.matchers.add(new DefaultSmartFolderFilterMatcher(filter));
  }

  /**
   * Matchers are combined with AND: the first one whose resolved value fails ends the loop with
   * false. A null resolved value skips that matcher without rejecting, and an empty matcher list
   * matches every item.
   */
  public boolean match(TWLibraryItem item)
  {
    for (SmartFolderFilterMatcher matcher : this.matchers) {
      Object resolvedValue = resolveValue(matcher.getFilter(), item);
      // verifyVal is called with the resolved value before the null check, so it also receives
      // null values.
      matcher.getFilter().verifyVal(resolvedValue);

      if ((resolvedValue != null) && 
        (!matcher.match(resolvedValue))) return false;
    }

    return true;
  }

  public void setArgument(String arg)
  {
    // Arguments come only through the constructor.
    throw new UnsupportedOperationException();
  }

  protected Object resolveValue(SmartFolderFilter filter, TWLibraryItem item) {
    SmartFolderFilter.By filterBy = filter.getFilterBy();

    switch (filterBy) {
    case CATEGORY:
      // Collects the key of the first category query, other than the all-items category, that
      // passes the item. The loop stops there, so the list holds at most one key, or no keys when
      // nothing passes.
      List l = new ArrayList();
      Map queries = BrowserCanvas.getInstance().getCategoryQueries();

      Iterator i = queries.entrySet().iterator();
      while (i.hasNext()) {
        Map.Entry entry = (Map.Entry)i.next();
        LibraryQuery lq = (LibraryQuery)entry.getValue();
        if (!((String)entry.getKey()).equals("alrano.ae.library.category.all"))
        {
          if (lq.passFilter(item)) {
            l.add(entry.getKey());
            break;
          }

        }

      }

      return l;
    case TYPE:
      List li = new ArrayList();
      // Returned as a one-element list, the same list shape as CATEGORY.
      li.add(item.getType());
      return li;
    case CURRENTLY_OPEN:
      // True when the editors registry has an open editor for this item.
      return TWEditorsRegistry.getInstance().getOpenAlraNoItemEditor(item) != null ? Boolean.TRUE : Boolean.FALSE;
    case CURRENTLY_CHANGED:
      TWEditor editor = TWEditorsRegistry.getInstance().getOpenAlraNoItemEditor(item);

      // True only when an editor is open for the item and reports unsaved changes.
      return (editor != null) && (editor.isDirty()) ? Boolean.TRUE : Boolean.FALSE;
    case CURRENTLY_CHANGED_BY_OTHER:
      return Boolean.valueOf(item.isEditedElsewhere());
    case EXPOSED:
      // BPD elements count as exposed when they have an exposed participant reference, and process
      // elements when their exposed type is above 0. Every other element gives false.
      TWTreeElement el = item.getElement();
      if ((el instanceof TWTreeBPDElement)) {
        return ((TWTreeBPDElement)el).getExposedParticipantRef() != null ? Boolean.TRUE : Boolean.FALSE;
      }

      if ((el instanceof TWTreeProcessElement)) {
        return ((TWTreeProcessElement)el).getExposedType() > 0 ? Boolean.TRUE : Boolean.FALSE;
      }
      return Boolean.FALSE;
    case LAST_MODIFIED_BY_ME:
      // Compares the current user id from the server node with the item's last-modified-by value
      // using equals.
      return ((Object) AlraNoLibraryModel.getRepositoryServerNode().getCurrentUserId()).equals(item.getTreeElement().getLastModifiedBy()) ? Boolean.TRUE : Boolean.FALSE;
    case LAST_MODIFIED_BY:
      return item.getTreeElement().getLastModifiedBy();
    case LAST_MODIFIED_DATE:
      return item.getTreeElement().getLastModified();
    case NAME:
      return item.getName();
    case TAG:
      return item.getTags();
    case FAVORITE:
      return item.isFavorite() ? Boolean.TRUE : Boolean.FALSE;
    case VALIDATION_ERROR:
      // True as soon as one validation error is standard or fatal; warnings alone give false.
      for (ValidationError error : ((TWLibraryItem<?>) item).getElement().getValidationErrors()) {
        if ((error.isStandardError()) || (error.isFatalError())) {
          return Boolean.TRUE;
        }
      }
      return Boolean.FALSE;
    case VALIDATION_WARNING:
      // True if any validation error is a warning.
      for (ValidationError error : ((TWLibraryItem<?>) item).getElement().getValidationErrors()) {
        if (error.isWarning()) {
          return Boolean.TRUE;
        }
      }
      return Boolean.FALSE;
    }

    // Reached for a By value with no case above. It logs and returns null, which makes match skip
    // that matcher.
    logger.error("Unknown fliter by " + filterBy);

    return null;
  }

  /**
   * True when a matcher uses CURRENTLY_OPEN or CURRENTLY_CHANGED, whose results change with open
   * editors, so LibraryQuery listens for editor status events.
   */
  public boolean requiresEditorUpdates()
  {
    for (SmartFolderFilterMatcher matcher : this.matchers) {
      SmartFolderFilter filter = matcher.getFilter();
      if ((filter.getFilterBy() != SmartFolderFilter.By.CURRENTLY_OPEN) && 
        (filter.getFilterBy() != SmartFolderFilter.By.CURRENTLY_CHANGED)) continue;
      return true;
    }

    return false;
  }

  /**
   * True when a matcher uses CURRENTLY_CHANGED_BY_OTHER, so LibraryQuery listens for user status
   * events.
   */
  public boolean requiresCollaborationUpdates() {
    for (SmartFolderFilterMatcher matcher : this.matchers) {
      SmartFolderFilter filter = matcher.getFilter();
      if (filter.getFilterBy() == SmartFolderFilter.By.CURRENTLY_CHANGED_BY_OTHER)
        return true;
    }
    return false;
  }
}
