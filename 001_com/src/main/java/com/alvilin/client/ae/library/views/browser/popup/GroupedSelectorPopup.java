/*
 * Builds a popup whose items of type T sit under group headers of type G in a type-ahead tree,
 * with a title bar canvas above the tree, or below it when the popup opens upward. The tree field
 * exists only once createContents has run, so setContents, the key handlers and typeAheadChanged
 * need that call first. After each fill and each filter change, GroupedTreeHelper hides the
 * non-matching items and the headers left empty. Choosing an item, by a left click or by Enter,
 * sets the returned selection, disposes the popup and then calls the listeners in the order they
 * were added.
 */
package com.alvilin.client.ae.library.views.browser.popup;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.draw2d.figures.NumberFigure;
import com.alvilin.client.ae.draw2d.figures.ToolbarFigure;
import com.alvilin.client.ae.draw2d.popup.ShellDragger;
import com.alvilin.client.ae.draw2d.popup.SimplePopup;
import com.alvilin.client.ae.draw2d.popup.TypeAheadChangeListener;
import com.alvilin.client.ae.draw2d.popup.TypeAheadControl;
import com.alvilin.client.ae.draw2d.treelist.ItemEventAdapter;
import com.alvilin.client.ae.draw2d.treelist.ItemFigure;
import com.alvilin.client.ae.library.views.common.GroupingFigure;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.eclipse.draw2d.BorderLayout;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.MouseEvent;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;

import alrano.ae.product.TWThemeResources;

/**
 * A popup that lists items of type T under group headers of type G, with a title bar and
 * type-ahead filtering. Subclasses fill it with setContents, usually from onOpen; clicking an
 * item, or Enter on the selected one, chooses it: the popup closes, returns the item as its
 * selection and tells its popup listeners.
 */
public abstract class GroupedSelectorPopup<G, T> extends SimplePopup implements TypeAheadChangeListener
{
    private final String title;
    /**
     * Passed to getSelection and findNextFigure so that the lookups return identifiers and figures
     * of the item type.
     */
    private final Class<T> itemClass;
    private final List<PopupListener<T>> popupListeners = CollectionsFactory.newArrayList();
    /**
     * Null until createContents runs; every method that uses it relies on that call having been
     * made.
     */
    protected TypeAheadControl tree;

    public GroupedSelectorPopup(String title, Class<T> itemClass)
    {
        this.title = title;
        this.itemClass = itemClass;
    }

    public void addPopupListener(PopupListener<T> listener)
    {
        popupListeners.add(listener);
    }

    @Override
    protected void createContents(Composite root, boolean up)
    {
        Composite titleBar = createTitleBar(root);
        titleBar.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
        tree = new TypeAheadControl(root);
        // The popup registers itself, so each change of the typed filter reaches typeAheadChanged
        // and refilters the tree.
        tree.addTypeAheadChangeListener(this);
        tree.setIndent(0);
        tree.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        // When the popup opens upward the title bar goes at the bottom, next to the anchor.
        if (up)
        {
            titleBar.moveBelow(tree);
        }
    }

    private Composite createTitleBar(Composite root)
    {
        FigureCanvas canvas = new FigureCanvas(root);
        ShellDragger.forNonMouseEventFigures(canvas, getShell()).activate();
        Figure toolbar = new ToolbarFigure();
        toolbar.setFont(TWThemeResources.defaultFont);
        toolbar.setLayoutManager(new BorderLayout());
        toolbar.setBorder(new MarginBorder(new Insets(4)));
        Label label = new Label(title);
        label.setForegroundColor(ColorConstants.white);
        label.setFont(TWThemeResources.defaultFontBold);
        toolbar.add(label, BorderLayout.CENTER);
        canvas.setContents(toolbar);
        return canvas;
    }

    @Override
    protected void onOpen()
    {
        super.onOpen();
        tree.enableTypeAhead();
    }

    /**
     * Shows the groups, in the map's order, each with its items in the order given, and selects
     * the initial selection when it is among them.
     */
    protected void setContents(Map<G, ? extends Collection<T>> contents, T initialSelection)
    {
        // Clearing first means a second call replaces the groups instead of appending after the
        // old ones.
        tree.clearChildItems(tree.getRootItem());
        for (Map.Entry<G, ? extends Collection<T>> entry : contents.entrySet())
        {
            // Copies each group's collection into a list, so the header factory gets a List and
            // the count is taken once; a group of 3 items gets a header showing 3.
            List<T> items = CollectionsFactory.newArrayList(entry.getValue());
            GroupingFigure header = getGroupingFigure(entry.getKey(), items);
            // An empty group gets no number but is still added; the hiding pass below removes it
            // from view unless its header is shown when empty and no filter is set.
            if (!items.isEmpty())
            {
                header.setRightFigure(new NumberFigure(items.size()), false);
            }
            tree.addChildItem(tree.getRootItem(), header);
            for (T item : items)
            {
                NameFilteredFigure<T> figure = new NameFilteredFigure<T>(getItemText(item), getItemIcon(item));
                // The item itself is the identifier, so select, getSelection and choose all work
                // with the items.
                figure.setIdentifier(item);
                figure.setEventAdapter(itemEventAdapter);
                tree.addChildItem(header, figure);
            }
        }
        if (initialSelection != null)
        {
            // Selection is by identifier and happens even when no figure carries it; the scroll
            // below then finds nothing and is skipped.
            tree.select(initialSelection, true);
            ItemFigure figure = tree.findNextFigure(null, true, null, initialSelection, true);
            if (figure != null)
            {
                tree.ensureItemVisible(figure);
            }
        }
        // False because a fresh fill only hides items and must not move the selection.
        GroupedTreeHelper.updateHiddenItems(tree, false);
    }

    /**
     * The header figure of a group.
     */
    protected GroupingFigure getGroupingFigure(G group, List<T> items)
    {
        return new GroupingFigure(String.valueOf(group));
    }

    protected String getItemText(T item)
    {
        return String.valueOf(item);
    }

    protected Image getItemIcon(T item)
    {
        return null;
    }

    public void typeAheadChanged(String filter)
    {
        // True so that a selection the new filter hides moves to the first item still shown.
        GroupedTreeHelper.updateHiddenItems(tree, true);
    }

    private final ItemEventAdapter<T> itemEventAdapter = new ItemEventAdapter<T>()
    {
        @Override
        public void mousePressed(ItemFigure<T> itemFigure, MouseEvent event)
        {
            // Only button 1 chooses; presses of other buttons are ignored.
            if (event.button == 1)
            {
                choose(itemFigure.getIdentifier());
            }
        }
    };

    @Override
    protected void handleEnterKey()
    {
        Collection<T> selection = tree.getSelection(itemClass);
        if (!selection.isEmpty())
        {
            // With several items selected, only the first one the iterator returns is chosen.
            choose(selection.iterator().next());
        }
    }

    @Override
    protected void handleUpKey(int stateMask)
    {
        moveSelection(false);
    }

    @Override
    protected void handleDownKey(int stateMask)
    {
        moveSelection(true);
    }

    private void moveSelection(boolean down)
    {
        Collection<T> selection = tree.getSelection(itemClass);
        // With nothing selected, the search starts from no figure, as findNextFigure's from is
        // then null.
        ItemFigure from = selection.isEmpty() ? null : tree.findNextFigure(null, true, itemClass, selection.iterator().next(), true);
        ItemFigure next = tree.findNextFigure(from, down, itemClass, null, true);
        // When no item figure lies in that direction, the selection stays as it was.
        if (next != null)
        {
            tree.clearSelection();
            tree.select(next.getIdentifier(), true);
            tree.ensureItemVisible(next);
        }
    }

    private void choose(T item)
    {
        // The selection is stored before dispose, and the listeners run only after the popup has
        // closed.
        setReturnedSelection(new StructuredSelection(item));
        dispose();
        for (PopupListener<T> listener : popupListeners)
        {
            listener.popupItemSelected(item);
        }
    }
}
