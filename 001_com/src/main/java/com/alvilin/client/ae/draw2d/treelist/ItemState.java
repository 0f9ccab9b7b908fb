package com.alvilin.client.ae.draw2d.treelist;

public interface ItemState
{
  /**
   * Returns true if the item is expanded
   */
  boolean isItemExpanded(ItemFigure item);

  boolean isItemSelected(ItemFigure item);

  /**
   * Returns the indent level of an item in the TreeListControl
   */
  int getItemIndent(ItemFigure item);


  /**
   * Receives the item and one of the state name constants below.
   */
  interface ChangeListener
  {
    void stateChanged(ItemFigure item, String stateChange);
  }

  /**
   * State names are compared as plain strings, so values passed to fireItemStateChanged should
   * come from these constants.
   */
  public static final String STATE_EXPANDED = "expanded";
  public static final String STATE_SELECTED = "selected";
  public static final String STATE_ACTIVE = "active";
  public static final String STATE_INDENT = "indent";
  public static final String STATE_MOUSEOVER = "mouseover";
}
