package com.alvilin.client.ae.draw2d.treelist;

import com.gartaro.langutil.collections.CollectionsFactory;

import java.util.Collection;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.MouseEvent;
import org.eclipse.draw2d.MouseListener;
import org.eclipse.draw2d.MouseMotionListener;

/**
 * Should be derived from for all items in a TreeListControl
 */
public abstract class AbstractItemFigure<T> extends Figure implements ItemFigure<T> {

  /** Is the mouse over this item */
  private boolean mouseOver;

  private ItemEventAdapter eventAdapter;
  private TreeListControl treeListControl;
  private Collection<ItemState.ChangeListener> stateChangeListeners;

  /**
   * Derived classes should set the identifier as soon as it is known, as it is used in several methods
   */
  private T identifier;
  private boolean hidden;
  private boolean inherritedHidden;

  /**
   * Mouse events are forwarded to the event adapter only when one is set, so a figure with no
   * adapter still tracks hover state and repaints.
   */
  protected AbstractItemFigure() {
    addMouseListener(new MouseListener() {
      public void mousePressed(MouseEvent mouseEvent) {
        if (eventAdapter != null) {
          eventAdapter.mousePressed(AbstractItemFigure.this, mouseEvent);
        }
      }

      public void mouseReleased(MouseEvent mouseEvent) {
        if (eventAdapter != null) {
          eventAdapter.mouseReleased(AbstractItemFigure.this, mouseEvent);
        }
      }

      public void mouseDoubleClicked(MouseEvent mouseEvent) {
        if (eventAdapter != null) {
          eventAdapter.mouseDoubleClicked(AbstractItemFigure.this, mouseEvent);
        }
      }
    });
    addMouseMotionListener(new MouseMotionListener() {
      public void mouseDragged(MouseEvent mouseEvent) {
        if (eventAdapter != null) {
          eventAdapter.mouseDragged(AbstractItemFigure.this, mouseEvent);
        }
      }

      // The hover flag is set before listeners are notified, so a listener calling isMouseOver
      // during the notification already sees the new value.
      public void mouseEntered(MouseEvent mouseEvent) {
        mouseOver = true;
        fireItemStateChanged(ItemState.STATE_MOUSEOVER);

        if (eventAdapter != null) {
          eventAdapter.mouseEntered(AbstractItemFigure.this, mouseEvent);
        }
      }

      // Cleared before firing for the same reason as on entry, so listeners and the repaint check
      // see the item as no longer under the mouse.
      public void mouseExited(MouseEvent mouseEvent) {
        mouseOver = false;
        fireItemStateChanged(ItemState.STATE_MOUSEOVER);

        if (eventAdapter != null) {
          eventAdapter.mouseExited(AbstractItemFigure.this, mouseEvent);
        }
      }

      public void mouseHover(MouseEvent mouseEvent) {
        if (eventAdapter != null) {
          eventAdapter.mouseHover(AbstractItemFigure.this, mouseEvent);
        }
      }

      public void mouseMoved(MouseEvent mouseEvent) {
        if (eventAdapter != null) {
          eventAdapter.mouseMoved(AbstractItemFigure.this, mouseEvent);
        }
      }
    });
  }

  public boolean isMouseOver() {
    return mouseOver;
  }

  public ItemEventAdapter<? super T> getEventAdapter() {
    return eventAdapter;
  }

  public void setEventAdapter(ItemEventAdapter<? super T> eventAdapter) {
    this.eventAdapter = eventAdapter;
  }

  public TreeListControl getTreeListControl() {
    return treeListControl;
  }

  /**
   * This method is very similar to setParent, except that you are in fact registering with a TreeListControl
   */
  public void addCallback(TreeListControl treeListControl) {
    this.treeListControl = treeListControl;
  }

  /**
   * Disconnects us from the TreeListControl
   */
  public void removeCallback() {
    treeListControl = null;
  }

  /**
   * The listener list is created lazily on the first add, so items that never get a listener carry
   * no list; duplicates are kept and notified once per add.
   */
  public void addStateChangeListener(ItemState.ChangeListener listener) {
    if (stateChangeListeners == null) {
      stateChangeListeners = CollectionsFactory.newArrayList();
    }
    stateChangeListeners.add(listener);
  }

  public void removeStateChangeListener(ItemState.ChangeListener listener) {
    if (stateChangeListeners != null) {
      stateChangeListeners.remove(listener);
    }
  }

  /**
   * External listeners are notified before the item's own repaint hook, and the listener list is
   * iterated directly, so adding or removing listeners from inside a callback can fail the
   * iteration.
   */
  public void fireItemStateChanged(String state) {
    if (stateChangeListeners != null) {
      for (ItemState.ChangeListener listener : stateChangeListeners) {
        listener.stateChanged(this, state);
      }
    }
    itemStateChanged(state);
  }

  public void itemStateChanged(String state) {
    if (isVisibleChange(state)) {
      repaint();
    }
  }

  /**
   * Returns true if a change of state may cause a visual change
   */
  protected boolean isVisibleChange(String state) {
    return true;
  }

  /**
   * Returns true if we are part of the focused tree view
   */
  public boolean isActive() {
    return treeListControl != null && treeListControl.isActive();
  }

  public T getIdentifier() {
    return identifier;
  }

  public void setIdentifier(T identifier) {
    this.identifier = identifier;
  }


  public boolean isHidden() {
    return hidden;
  }

  /**
   * Hide or show the item. It is only shown if it is also not hidden through its parent.
   */
  public void setHidden(boolean hidden) {
    if (this.hidden != hidden) {
      this.hidden = hidden;
      setVisible(!hidden && !inherritedHidden);
      if (isVisible()) {
        repaint();
      }
      revalidate();
    }
  }


  public boolean isInherritedHidden() {
    return inherritedHidden;
  }

  /**
   * Set by the control when an ancestor collapses or expands; it combines with the item's own
   * hidden flag exactly as setHidden does.
   */
  public void setInherritedHidden(boolean inherritedHidden) {
    if (this.inherritedHidden != inherritedHidden) {
      this.inherritedHidden = inherritedHidden;
      setVisible(!hidden && !inherritedHidden);
      if (isVisible()) {
        repaint();
      }
      revalidate();
    }
  }

}
