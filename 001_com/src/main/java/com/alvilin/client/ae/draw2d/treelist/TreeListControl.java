/*
 * Lays out item figures as one flat vertical list inside a single root figure, while a map from
 * each item to its info record holds the tree shape: parent, ordered children, expanded flag and
 * pixel indent. Children are inserted into the flat list right after their parent's existing
 * descendants, so the list order matches a depth-first walk of the tree. Collapsing or hiding an
 * item pushes an inherited-hidden flag down to all of its descendants, and layout skips invisible
 * figures. Selection is a set of item identifiers rather than figures, so figures sharing an
 * identifier are selected together.
 */
package com.alvilin.client.ae.draw2d.treelist;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.library.views.browser.popup.NameFilteredFigure;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ScrollBar;

import alrano.ae.product.util.ActivatableFigureCanvas;
import alrano.ae.product.util.IActivationListener;

/**
 * Canvas that displays its items as an indented tree list
 */
public class TreeListControl extends ActivatableFigureCanvas implements ItemState
{

  /**
   * The content figure; every displayed item is a direct child of it, in tree order.
   */
  private RootFigure figure;

  /**
   * Used to hold the root item from which all others connect. Not viewable by end user.
   */
  private ItemFigure rootItem = new AbstractItemFigure()
  {
  };

  /**
   * Stores each item's parent, child items, expanded state and indent
   */
  private Map<ItemFigure, ItemInfo> itemInfo = CollectionsFactory.newHashMap();


  /**
   * Identifiers of the selected items
   */
  private Set selection = CollectionsFactory.newHashSet();

  private static final int DEFAULT_INDENT = 16;
  /**
   * Pixels added per nesting level: children of the root get 0, their children 16, the next level
   * 32 with the default.
   */
  private int indent = DEFAULT_INDENT;

  /**
   * Space added above the first and below the last visible item; verticalSpacing goes only between
   * consecutive visible items.
   */
  private int marginHeight = 0;
  private int verticalSpacing = 0;

  public TreeListControl(Composite parent)
  {
    super(parent);

    // Created through the overridable factory so subclasses can supply their own layout figure.
    figure = createRootFigure();

    // Update the items whenever our activation state changes
    addActivationListener(new IActivationListener()
    {
      public void startActivation()
      {
        update();
      }

      public void endActivation()
      {
        update();
      }

      private void update()
      {
		  // Every registered item, including the undisplayed root item, is told so it can repaint
		  // for the new focus state.
		  for (ItemFigure figure : getItemFigures()) {
          figure.fireItemStateChanged(ItemState.STATE_ACTIVE);
        }
      }
    });

    // Registers the root with this control so that checkOwner accepts it when children are added
    // or cleared under it.
    rootItem.addCallback(this);

    setHorizontalScrollBarVisibility(NEVER);
    setVerticalScrollBarVisibility(AUTOMATIC);

    // The root has no parent and indent 0; it is never added to the content figure, so it is never
    // drawn.
    itemInfo.put(rootItem, new ItemInfo(null, 0));

    setContents(figure);
  }

  public boolean isItemExpanded(ItemFigure item)
  {
    checkOwner(item);

    return itemInfo.get(item).isExpanded();
  }

  public int getItemIndent(ItemFigure item)
  {
    checkOwner(item);

    return itemInfo.get(item).getIndent();
  }

  public Collection<ItemFigure> getItemChildren(ItemFigure item)
  {
    checkOwner(item);
    return itemInfo.get(item).getChildren();
  }

  public void expandItem(ItemFigure item, boolean expand)
  {
    checkOwner(item);
    // Passes the item's own visibility so that expanding an item that is itself hidden keeps its
    // descendants hidden.
    itemInfo.get(item).setExpanded(expand,item.isVisible());

    // Notify the item that its expanded state has changed
    item.fireItemStateChanged(ItemState.STATE_EXPANDED);
  }

  /**
   * The item must already be registered here, and all its children must be NameFilteredFigure,
   * because the child loop casts them. A leaf applies the filter to itself; a parent is hidden
   * when no child stays shown after recursive filtering, otherwise shown and expanded.
   */
  public void filterItem(NameFilteredFigure item, String filterString)
  {
    List<ItemFigure> children = itemInfo.get(item).children;
    if ((children.size() == 0)) {
      item.setNameFilter(filterString);
    }
    else {
      int numberOfShownChildren = itemInfo.get(item).setNameFilter(filterString);

      if (numberOfShownChildren == 0) {
        item.setHidden(true);
      }
      else {
        item.setHidden(false);
        expandItem(item, true);
      }
    }
  }


  /**
   * Returns the live key set, which includes the root item.
   */
  public Collection<ItemFigure> getItemFigures()
  {
    return itemInfo.keySet();
  }

  public void clearSelection()
  {
    // The new set is swapped in first so that isItemSelected already reports false when each
    // listener is notified.
    Set oldSelection = selection;
    selection = CollectionsFactory.newHashSet();

    for (ItemFigure figure : getItemFigures()) {
      if (oldSelection.contains(figure.getIdentifier())) {
        figure.fireItemStateChanged(ItemState.STATE_SELECTED);
      }
    }
  }

  public boolean isItemSelected(ItemFigure item)
  {
    return isSelected(item.getIdentifier());
  }

  public boolean isSelected(Object identifier)
  {
    if (identifier instanceof ItemFigure) {
      throw new IllegalArgumentException("Use isItemSelected to determine if an item is selected");
    }
    return selection.contains(identifier);
  }

  public void select(Object identifier, boolean select)
  {
    select(Collections.singletonList(identifier), select);
  }

  public void select(Collection identifiers, boolean select)
  {
    // Identifiers that match no registered figure are ignored and never enter the selection; every
    // matching figure is notified even if its state did not change.
    if (identifiers.contains(null)) throw new IllegalArgumentException("May not select null");

    for (ItemFigure figure : getItemFigures()) {
      if (identifiers.contains(figure.getIdentifier())) {
        if (select) {
          selection.add(figure.getIdentifier());
        }
        else {
          selection.remove(figure.getIdentifier());
        }
        figure.fireItemStateChanged(ItemState.STATE_SELECTED);
      }
    }
  }

  public Collection getSelection()
  {
    // The live set; callers see later changes.
    return selection;
  }

  public <T> Collection<T> getSelection(Class<T> clazz)
  {
	// Filters by runtime class; for example a selection of "a" and 3 asked for String.class yields
	// just "a".
	Collection selection = getSelection();
    if (selection.isEmpty()) return Collections.emptyList();

	Collection<T> rc = CollectionsFactory.newArrayList();
    for (Object identifier : selection) {
      if (clazz.isAssignableFrom(identifier.getClass())) {
        rc.add((T) identifier);
      }
    }
    return rc;
  }

  public ItemFigure getRootItem()
  {
    return rootItem;
  }

  /**
   * Adds the child item to the internal state and to the displayed figures
   */
  public void addChildItem(ItemFigure parent, ItemFigure item)
  {
    // An item can belong to only one control at a time; removeChildItem clears the link. The
    // parent must already be registered here.
    if (item.getTreeListControl() != null)
      throw new IllegalArgumentException("item already added");

    ItemInfo parentInfo = itemInfo.get(parent);
    // For example, a child of the root gets indent 0 and a child of that item gets 0 + 16 = 16.
    itemInfo.put(item, new ItemInfo(parent, parent == rootItem ? 0 : parentInfo.getIndent() + indent));

    // The index is computed before the item joins its parent's child list, so the search does not
    // see the new item.
    int index = getInsertionIndex(parent);
    figure.add(item, index);
    parentInfo.getChildren().add(item);
    item.addCallback(this);
    // A child added under a collapsed or hidden parent starts hidden, so it agrees with the
    // parent's expanded state and visibility.
    item.setInherritedHidden(!isItemExpanded(parent) || (parent != rootItem && !parent.isVisible()));
    // Lets the new item render with the control's current activation state.
    item.fireItemStateChanged(ItemState.STATE_ACTIVE);
  }

  /**
   * Returns the index at which a new child of the given parent should be inserted, which is after all of the
   * parent's existing descendants
   */
  private int getInsertionIndex(ItemFigure parent)
  {
    if (parent == rootItem)
      return figure.getChildren().size();

    // Example: root children A and B, A has child A1; adding under A1 finds no sibling after A1,
    // recurses to A, finds B and inserts at B's index. Reaching the root gives the end of the
    // list.
    ItemFigure grandParent = itemInfo.get(parent).getParent();
    boolean seenParent = false;
    for (ItemFigure item : itemInfo.get(grandParent).getChildren()) {
      if (item == parent) seenParent = true;
      else if (seenParent) {
        // The parent's next sibling follows all of the parent's descendants
        return figure.getChildren().indexOf(item);
      }
    }

    return getInsertionIndex(grandParent);
  }

  public void removeChildItem(ItemFigure parent, ItemFigure item)
  {
    checkOwner(item);

    // Unhook all children
    clearChildItems(item);
    // Descendants are removed first, depth-first, so their figures and info records go before the
    // item's own.
    figure.remove(item);
    item.removeCallback();
    itemInfo.get(parent).getChildren().remove(item);
    itemInfo.remove(item);

    // Determine if the item is no longer selected
    Object identifier = item.getIdentifier();
    // The identifier stays selected while another remaining figure still carries it.
    if ((identifier != null) && selection.contains(item.getIdentifier())) {
      boolean found = false;
      for (ItemFigure figure : getItemFigures()) {
        if (identifier.equals(figure.getIdentifier())) {
          found = true;
          break;
        }
      }
      if (!found) {
        selection.remove(identifier);
      }
    }
  }

  protected void checkOwner(ItemFigure item)
  {
    if (item.getTreeListControl() != this) {
      throw new IllegalArgumentException("item not in this tree");
    }
  }


  public void clearChildItems(ItemFigure parent)
  {
    checkOwner(parent);

    ItemInfo info = itemInfo.get(parent);
    // Re-reads the first child each pass because removeChildItem shrinks this list.
    while (!info.getChildren().isEmpty()) {
      removeChildItem(parent, info.getChildren().get(0));
    }
  }

  @Override
  public void dispose()
  {
    // Removing all items clears their control link before the canvas is disposed.
    clearChildItems(rootItem);
    super.dispose();
  }

  protected RootFigure createRootFigure()
  {
    return new RootFigure();
  }

  protected class RootFigure extends Figure
  {
    @Override
    public Dimension getPreferredSize(int widthHint, int heightHint)
    {
      // Height is twice the margin plus visible heights plus spacing between them; three visible
      // 20-pixel items with margin 2 and spacing 4 give 4 + 60 + 8 = 72.
      int width = widthHint;

      int height = 2 * marginHeight;
      int count = 0;
      for (ItemFigure child : (Collection<ItemFigure>) getChildren()) {
        if (child.isVisible()) {
          height += child.getPreferredSize().height;
          count++;
        }
      }

      if (count > 0) {
        height += (count - 1) * verticalSpacing;
      }

      return new Dimension(width, height);
    }

    @Override
    public void layout()
    {
      // Each visible item gets the full width and its preferred height, stacked from the top
      // margin down; hidden items keep their old bounds.
      int width = getBounds().width;

      int y = marginHeight;
      int count = 0;
      for (ItemFigure child : (Collection<ItemFigure>) getChildren()) {
        // We only need to layout figures that we know are visible
        if (child.isVisible()) {
          Dimension size = child.getPreferredSize();
          child.setBounds(new Rectangle(0, y, width, size.height));
          y += size.height + verticalSpacing;
          count++;
        }
      }
      y += marginHeight;
      if (count > 0) {
        y -= verticalSpacing;
      }
    }
  }

  private class ItemInfo
  {
    private ItemFigure parent;
    private List<ItemFigure> children = CollectionsFactory.newArrayList();
    /**
     * New items start expanded, so children added under them start visible unless an ancestor is
     * collapsed or hidden.
     */
    private boolean expanded = true;
    private int indent;

    public ItemInfo(ItemFigure parent, int indent)
    {
      this.parent = parent;
      this.indent = indent;
    }

    public ItemFigure getParent()
    {
      return parent;
    }

    public boolean isExpanded()
    {
      return expanded;
    }

    public void setExpanded(boolean expanded, boolean visible)
    {
      // The cascade runs only on an actual change, so repeating the same state leaves descendants
      // untouched.
      if (this.expanded != expanded) {
        this.expanded = expanded;
        updateChildVisibility(expanded,visible);
      }
    }

    protected int setNameFilter(String filter)
    {
      // Counts children not hidden by their own flag after filtering; the inherited flag is not
      // consulted.
      int counter = 0;
      for (ItemFigure figure : children) {
        filterItem((NameFilteredFigure) figure, filter);
        counter += figure.isHidden()? 0 : 1;
      }
      return counter;
    }

    protected void updateChildVisibility(boolean parentExpanded,boolean visible)
    {
      // Make sure all decendents are consistant
      for (ItemFigure figure : children) {
        // A child is hidden when any ancestor down to here is collapsed or the item being expanded
        // is invisible; the combined flag passed down hides the whole subtree under a collapsed
        // ancestor.
        figure.setInherritedHidden(!parentExpanded || !expanded || !visible);
        itemInfo.get(figure).updateChildVisibility(parentExpanded && expanded,visible);
      }
    }

    public List<ItemFigure> getChildren()
    {
      return children;
    }

    public int getIndent()
    {
      return indent;
    }

    public void setIndent(int indent)
    {
      this.indent = indent;
    }
  }

  protected Figure getFigure()
  {
    return figure;
  }

  public void setIndent(int indent)
  {
    // Affects only items added afterwards; existing indents are not recomputed.
    this.indent = indent;
  }

  public void setMarginHeight(int marginHeight)
  {
    if (this.marginHeight != marginHeight) {
      this.marginHeight = marginHeight;
      // Invalidating the root figure makes it recompute its preferred size and layout with the new
      // value.
      if (figure != null) {
        figure.invalidate();
      }
    }
  }

  public void setVerticalSpacing(int verticalSpacing)
  {
    if (this.verticalSpacing != verticalSpacing) {
      this.verticalSpacing = verticalSpacing;
      if (figure != null) {
        figure.invalidate();
      }
    }
  }

  public int indexOf(ItemFigure figure)
  {
    return this.figure.getChildren().indexOf(figure);
  }

  public ItemFigure getFigureAt(int index)
  {
    return (ItemFigure)figure.getChildren().get(index);
  }

  /**
   * Searches the flat list cyclically, starting next to 'from' and visiting every other figure at
   * most once; null filters match anything. With five figures and 'from' at index 4 going
   * forwards, it checks 0, 1, 2, 3 and then returns null.
   */
  public ItemFigure findNextFigure(ItemFigure from, boolean forwards, Class identifierClass, Object identifier, boolean mustBeVisible)
  {
    List children = figure.getChildren();
    int count = children.size();
    int index = children.indexOf(from);
    if (index >= 0) {
      // 'from' itself is excluded from the search; when it is not in the list, every figure is
      // checked, starting at the first or last.
      count--;
    }
    else {
      index = forwards ? -1 : count;
    }
    while (count > 0) {
      if (forwards) {
         index = (index+1)%children.size();
      } else {
        // Adding the size before the modulo keeps the index non-negative when stepping back from
        // 0.
        index = (index+children.size()-1)%children.size();
      }
      ItemFigure figure = (ItemFigure)children.get(index);
      if (!mustBeVisible || figure.isVisible()) {
        if ((identifierClass == null) || ((figure.getIdentifier() != null) && identifierClass.isAssignableFrom(figure.getIdentifier().getClass()))) {
          if ((identifier == null)  || identifier.equals(figure.getIdentifier())) {
            return figure;
          }
        }
      }
      count--;
    }
    return null;
  }

  public void ensureItemVisible(ItemFigure figure)
  {
    checkOwner(figure);

    ScrollBar vb = getVerticalBar();
    Rectangle b = figure.getBounds();
    org.eclipse.swt.graphics.Rectangle ca = getClientArea();
    // Scrolls only when needed: an item whose bottom is below the viewport is aligned to the
    // bottom edge, one whose top is above it is aligned to the top.
    if (vb.getSelection()+ca.height < (b.y+b.height)) {
      scrollToY(b.y+b.height-ca.height);
    } else if (b.y < vb.getSelection()) {
      scrollToY(b.y);
    }
  }
}
