package com.alvilin.client.ae.draw2d.treelist;

/**
 * Used to provide a spacing item in a tree view
 */
public class TreeSpacer extends AbstractItemFigure
{
  /**
   * The spacer is a square of the given size with no identifier; it can still be hidden or hovered
   * like any item.
   */
  public TreeSpacer(int size)
  {
    setPreferredSize(size, size);
  }
}
