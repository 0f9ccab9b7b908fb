package com.alvilin.client.ae.draw2d.treelist;

import org.eclipse.draw2d.MouseEvent;

/**
 * Adapter to handle mouse events within the tree view
 */
public class ItemEventAdapter<T> {

  /**
   * Every handler is a no-op, so subclasses override only the events they need.
   */
  public void mousePressed(ItemFigure<T> item, MouseEvent mouseEvent) {
  }

  public void mouseReleased(ItemFigure<T> item, MouseEvent mouseEvent) {
  }

  public void mouseDoubleClicked(ItemFigure<T> item, MouseEvent mouseEvent) {
  }

  public void mouseDragged(ItemFigure<T> item, MouseEvent mouseEvent) {
  }

  public void mouseEntered(ItemFigure<T> item, MouseEvent mouseEvent) {
  }

  public void mouseExited(ItemFigure<T> item, MouseEvent mouseEvent) {
  }

  public void mouseHover(ItemFigure<T> item, MouseEvent mouseEvent) {
  }

  public void mouseMoved(ItemFigure<T> item, MouseEvent mouseEvent) {
  }

  /**
   * Toggles the expanded state of an item when it is pressed with the first mouse button.
   */
  public static final ItemEventAdapter<Object> TOGGLE_EXPANDED = new ItemEventAdapter<Object>() {
    // Button 1 is the first mouse button. The item must already belong to a control, since its
    // tree list control is used without a null check.
    @Override
    public void mousePressed(ItemFigure item, MouseEvent mouseEvent) {
      if (mouseEvent.button == 1) {
        item.getTreeListControl().expandItem(item, !item.getTreeListControl().isItemExpanded(item));
      }
    }
  };
}
