package com.alvilin.client.ae.draw2d.treelist;

import org.eclipse.draw2d.IFigure;

/**
 * Provides interfaces to the treelist object to work on data pertaining to the item
 */
public interface ItemFigure<T> extends IFigure {

  /**
   * Null until addCallback is called, and null again after removeCallback.
   */
  TreeListControl getTreeListControl();

  void addCallback(TreeListControl treeListControl);

  void removeCallback();

  /**
   * Used by the control to push state names from ItemState such as selected, expanded or active.
   */
  public void fireItemStateChanged(String state);

  void setEventAdapter(ItemEventAdapter<? super T> eventAdapter);

  ItemEventAdapter<? super T> getEventAdapter();

  /**
   * Returns true if the item is part of an active tree list
   */
  boolean isActive();

  /**
   * Returns true if the mouse is currently over this item
   */
  boolean isMouseOver();

  /**
   * Indicates if the item is hidden or not
   */
  public void setHidden(boolean hidden);

  public boolean isHidden();

  /**
   * Set by the owning control from the expanded state of ancestors, separately from the item's own
   * hidden flag.
   */
  public void setInherritedHidden(boolean hidden);

  public boolean isInherritedHidden();

  /**
   * Returns an identifier for this item. It must implement hashCode and equals correctly.
   */
  T getIdentifier();
  
}
