package com.alvilin.client.ae.library.views.browser.popup;

import com.alvilin.client.ae.draw2d.popup.TypeAheadControl;
import com.alvilin.client.ae.draw2d.treelist.ItemFigure;
import com.alvilin.client.ae.library.views.common.GroupingFigure;

/**
 * Applies the type-ahead filter of a tree of group headers (the root's children) and their items.
 */
public class GroupedTreeHelper
{
    private GroupedTreeHelper()
    {
    }

    /**
     * Hides the items whose names do not contain the filter, and the headers left without a shown
     * item (unless a header asks to be shown when empty and no filter is set). After a change of
     * the filter, a selection that is no longer shown moves to the first shown item.
     */
    public static void updateHiddenItems(TypeAheadControl tree, boolean typeAheadChange)
    {
        String filter = tree.getFilterString();
        // A null filter and an empty filter both mean no filtering.
        boolean filtering = filter != null && filter.length() > 0;
        for (ItemFigure header : tree.getItemChildren(tree.getRootItem()))
        {
            int shown = 0;
            for (ItemFigure child : tree.getItemChildren(header))
            {
                // Only NameFilteredFigure rows are filtered. Other rows keep their hidden state
                // and count as shown.
                if (child instanceof NameFilteredFigure)
                {
                    ((NameFilteredFigure) child).setNameFilter(filter);
                }
                if (!child.isHidden())
                {
                    shown++;
                }
            }
            // A header that asks to be shown when empty is still hidden while a filter leaves it
            // no items.
            boolean showWhenEmpty = !filtering && header instanceof GroupingFigure && ((GroupingFigure) header).isShowWhenEmpty();
            header.setHidden(shown == 0 && !showWhenEmpty);
        }
        // Only typing a non-empty filter moves the selection; clearing the filter leaves it alone.
        if (typeAheadChange && filtering)
        {
            for (Object selected : tree.getSelection())
            {
                // If any selected item is still found, the whole selection is kept.
                if (tree.findNextFigure(null, true, null, selected, true) != null)
                {
                    return;
                }
            }
            // When nothing is shown, the loop finds no row and the selection is left unchanged.
            for (ItemFigure header : tree.getItemChildren(tree.getRootItem()))
            {
                for (ItemFigure child : tree.getItemChildren(header))
                {
                    if (child.isVisible() && child.getIdentifier() != null)
                    {
                        tree.clearSelection();
                        tree.select(child.getIdentifier(), true);
                        tree.ensureItemVisible(child);
                        return;
                    }
                }
            }
        }
    }
}
