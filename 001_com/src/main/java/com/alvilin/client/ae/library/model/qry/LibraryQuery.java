/*
 * Keeps a live set of library items that pass a list of filters, drawn from one type, from one
 * scope, or from every item on the repository server node. Callers pair activateLiveQuery with
 * deactivateLiveQuery. While a query is active, it listens to the server node for library, user
 * status and editor status events, and updates its match set either item by item or with a full
 * refresh. Every update replaces the match set with a new unmodifiable set, and
 * QueryChangeListeners are notified asynchronously on the SWT display thread.
 */
package com.alvilin.client.ae.library.model.qry;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.library.model.qry.filter.SmartFolderLibraryFilter;
import com.alvilin.client.ae.server.LocalStatusListener;
import com.alvilin.client.ae.server.AlraNoLibraryListener;
import com.alvilin.client.ae.server.UserStatusListener;
import com.alvilin.client.persistence.common.DependencyPath;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.server.ejb.userstatus.BranchActivitySummary;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.swt.widgets.Display;

public class LibraryQuery
  implements AlraNoLibraryListener, UserStatusListener, LocalStatusListener
{
  /**
   * Each constructor sets only one of scope and type. refresh checks type first and then scope,
   * and a null scope with no type means all items.
   */
  private final DependencyPath scope;
  private final POType type;
  private final Collection<ILibraryFilter> filters;
  private final String name;
  private final Set<QueryChangeListener> listeners = new HashSet();
  /**
   * After a refresh or an item update, this holds an unmodifiable set that is swapped for a new
   * one on each change. A set returned earlier by getMatches therefore does not change under its
   * holder.
   */
  private Set<TWLibraryItem> matches = CollectionsFactory.newHashSet();
  /**
   * Counts activations not yet matched by a deactivation; listeners stay registered only while it
   * is above zero.
   */
  private int activeCount;

  public LibraryQuery(DependencyPath scope, Collection<ILibraryFilter> filters, String name)
  {
    this.type = null;
    this.scope = scope;
    this.filters = filters;
    this.name = name;
  }

  public LibraryQuery(DependencyPath scope, Collection<ILibraryFilter> filters) {
    this(scope, filters, null);
  }

  public LibraryQuery(POType type, Collection<ILibraryFilter> filters, String name) {
    this.type = type;
    this.scope = null;
    this.filters = filters;
    this.name = name;
  }

  public String getName()
  {
    return this.name;
  }

  public void addChangeListener(QueryChangeListener l)
  {
    this.listeners.add(l);
  }

  public void removeChangeListener(QueryChangeListener l) {
    this.listeners.remove(l);
  }

  public void activateLiveQuery() {
    // Only the call that raises the count from 0 to 1 registers listeners and loads matches. For
    // example, two activations followed by one deactivation leave the query live.
    if (0 == this.activeCount++) {
      AlraNoLibraryModel.getRepositoryServerNode().addLibraryListener(this);
      // User status and editor status events are subscribed to only when some smart folder filter
      // depends on them.
      if (requireCollaborationUpdates()) {
        AlraNoLibraryModel.getRepositoryServerNode().addUserStatusListener(this);
      }
      if (requireEditorUpdates()) {
        AlraNoLibraryModel.getRepositoryServerNode().addLocalStatusListener(this);
      }

      refresh();
    }
  }

  public void deactivateLiveQuery() {
    // Only the deactivation that brings the count back to 0 unregisters. The same filter checks
    // decide which extra listeners are removed.
    if (0 == --this.activeCount) {
      AlraNoLibraryModel.getRepositoryServerNode().removeLibraryListener(this);
      if (requireCollaborationUpdates()) {
        AlraNoLibraryModel.getRepositoryServerNode().removeUserStatusListener(this);
      }

      if (requireEditorUpdates())
        AlraNoLibraryModel.getRepositoryServerNode().removeLocalStatusListener(this);
    }
  }

  /**
   * True if any SmartFolderLibraryFilter in the list has a matcher on CURRENTLY_CHANGED_BY_OTHER;
   * other filter kinds are skipped.
   */
  private boolean requireCollaborationUpdates()
  {
    for (ILibraryFilter filter : this.filters) {
      if ((filter instanceof SmartFolderLibraryFilter)) {
        SmartFolderLibraryFilter smartFilter = (SmartFolderLibraryFilter)filter;
        if (smartFilter.requiresCollaborationUpdates())
          return true;
      }
    }
    return false;
  }

  /**
   * True if any SmartFolderLibraryFilter in the list has a matcher on CURRENTLY_OPEN or
   * CURRENTLY_CHANGED.
   */
  private boolean requireEditorUpdates() {
    for (ILibraryFilter filter : this.filters) {
      if ((filter instanceof SmartFolderLibraryFilter)) {
        SmartFolderLibraryFilter smartFilter = (SmartFolderLibraryFilter)filter;
        if (smartFilter.requiresEditorUpdates())
          return true;
      }
    }
    return false;
  }

  /**
   * Rebuilds the match set synchronously from the server node and notifies no one; modelChanged
   * pairs it with fireChange.
   */
  public void refresh()
  {
    Set matches = new HashSet();
    Collection<? extends TWLibraryItem> items;
    if (null != this.type)
      items = AlraNoLibraryModel.getRepositoryServerNode().getLibraryItemsByType(this.type);
    else if (null == this.scope)
      items = AlraNoLibraryModel.getRepositoryServerNode().getAllLibraryItems();
    else {
      items = AlraNoLibraryModel.getRepositoryServerNode().getLibraryItems(this.scope);
    }
    for (TWLibraryItem item : items)
      if (passFilter(item)) {
        matches.add(item);
      }
    this.matches = Collections.unmodifiableSet(matches);
  }

  public boolean passFilter(TWLibraryItem item)
  {
    // When the query was built for a type, items of any other type are rejected before the filters
    // run.
    if ((null != this.type) && (!this.type.equals(item.getType())))
      return false;
    // Items whose reference from the root has a dependency path longer than 1 are never matched,
    // whatever the filters say.
    if (item.getReferenceFromRoot().getDependencyPath().length() > 1) {
      return false;
    }

    // Filters are combined with OR. An empty filter list passes every item that got this far;
    // otherwise one matching filter is enough.
    boolean pass = this.filters.isEmpty();

    for (ILibraryFilter filter : this.filters) {
      if (filter.match(item)) {
        pass = true;
        break;
      }
    }
    return pass;
  }

  private void fireChange(final boolean itemChangeOnly)
  {
    // Listeners run later on the SWT UI thread through asyncExec, so fireChange returns before any
    // listener sees the change.
    Display.getDefault().asyncExec(new Runnable()
    {
      public void run() {
        for (QueryChangeListener l : LibraryQuery.this.listeners)
          l.onChange(LibraryQuery.this, itemChangeOnly);
      }
    });
  }

  public Set<TWLibraryItem> getMatches()
  {
    return this.matches;
  }

  public int getMatchCount() {
    return this.matches.size();
  }

  protected void itemAdded(TWLibraryItem item)
  {
    // An item already in the set is skipped, so a repeated add fires no change.
    if (!this.matches.contains(item))
      if (passFilter(item)) {
        // Copies the set, adds the item, then wraps the copy as unmodifiable, leaving the earlier
        // set untouched for callers that hold it.
        this.matches = CollectionsFactory.newHashSet(this.matches);
        this.matches.add(item);
        this.matches = Collections.unmodifiableSet(this.matches);
        fireChange(false);
      }
  }

  protected void itemChanged(TWLibraryItem item)
  {
    boolean oldMatch = this.matches.contains(item);
    boolean newMatch = passFilter(item);

    // For example, an item that matched before but now fails is removed and fires false. One that
    // matches both before and after fires true as a content-only change. One that matches neither
    // time fires nothing.
    if (newMatch != oldMatch) {
      this.matches = CollectionsFactory.newHashSet(this.matches);
      if (newMatch)
        this.matches.add(item);
      else
        this.matches.remove(item);
      this.matches = Collections.unmodifiableSet(this.matches);
      fireChange(false);
    } else if (newMatch) {
      fireChange(true);
    }
  }

  private void modelChanged()
  {
    // Refresh and notification run in one asyncExec task on the UI thread, so listeners see the
    // rebuilt set.
    Display.getDefault().asyncExec(new Runnable() {
      public void run() {
        LibraryQuery.this.refresh();
        LibraryQuery.this.fireChange(false);
      }
    });
  }

  public void libraryChanged(int change, TWLibraryItem item)
  {
    // Added and changed items are handled per item, a connect or a removal rebuilds the whole
    // set; refreshing and disconnecting are ignored.
    switch (change) {
    case LIBRARY_ADD_ITEM:
      itemAdded(item);
      break;
    case LIBRARY_CHANGE_ITEM:
      itemChanged(item);
      break;
    case LIBRARY_CONNECTED:
    case LIBRARY_REMOVE_ITEM:
      modelChanged();
      break;
    case LIBRARY_REFRESHING:
    case LIBRARY_DISCONNECTED:
    }
  }

  public DependencyPath getScope()
  {
    return this.scope;
  }

  /**
   * Any user status change rebuilds the whole set, because matches may depend on
   * CURRENTLY_CHANGED_BY_OTHER.
   */
  public void userStatusChanged(BranchActivitySummary summary) {
    modelChanged();
  }

  /**
   * Any editor status change rebuilds the whole set, because matches may depend on open or dirty
   * editors.
   */
  public void editingStatusChanged()
  {
    modelChanged();
  }
}
