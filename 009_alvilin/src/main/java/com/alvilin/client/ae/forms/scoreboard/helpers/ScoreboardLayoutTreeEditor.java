/*
 * Shows a tree of library layouts narrowed to scoreboard layouts, kept empty and disabled until a
 * model object is bound. createControl adds a library filter, a filter that rejects everything,
 * and a sorter. setData detaches the reject-all filter only when data is present. It then either
 * selects the layout referenced by the edited property, or clears the selection and expands the
 * top levels. The reject-all filter is the switch between the empty and populated states, so
 * createControl must run before setData.
 */
package com.alvilin.client.ae.forms.scoreboard.helpers;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.library.LibraryViewerSorter;
import com.alvilin.client.ae.library.globalactions.LibraryViewerFilter;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.widgets.complex.TWTree;
import com.alvilin.client.ae.widgets.propertyeditors.common.TreeEditor;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.versioning.VersioningContext;

import java.util.Collections;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TreeItem;

public class ScoreboardLayoutTreeEditor extends TreeEditor
{
    private static final Logger logger = Logger.getLogger(ScoreboardLayoutTreeEditor.class);

    /**
     * One static instance is shared by every editor; its only state is a fixed string.
     */
    private static final ScoreboardLayoutViewerFilter scoreboardLayoutViewerFilter = new ScoreboardLayoutViewerFilter();

    /**
     * While attached, this filter hides every element, because JFace shows an element only when
     * all of a viewer's filters accept it.
     */
    private static final ViewerFilter falseFilter = new ViewerFilter()
    {
        public boolean select(Viewer viewer, Object parentElement, Object element)
        {
            return false;
        }
    };
    private static final TreeItem[] EMPTY_TREEITEM_ARRAY = new TreeItem[0];

    public void createControl(Composite parent, TWToolkit toolkit, Map settings)
    {
        super.createControl(parent, toolkit, settings);
        TreeViewer treeViewer = getTWTree().getTreeViewer();
        treeViewer.addFilter(getViewerFilter());
        // Added last so the tree starts empty; setData detaches it once there is data to show.
        treeViewer.addFilter(falseFilter);
        treeViewer.setSorter(new LibraryViewerSorter());
    }

    private LibraryViewerFilter getViewerFilter()
    {
        // Limits the tree to Layout library items and passes the scoreboard filter as an extra
        // condition, so both must accept an item.
        return new LibraryViewerFilter(null, POType.Layout, Collections.singletonList(scoreboardLayoutViewerFilter));
    }

    public void setData(TWModelObject data)
    {
        super.setData(data);
        TWTree twTree = getTWTree();
        TreeViewer treeViewer = twTree.getTreeViewer();
        if (null == data)
        {
            twTree.setEnabled(false);
            // Removing before adding keeps a single copy of the filter attached, however many
            // times setData(null) runs.
            treeViewer.removeFilter(falseFilter);
            treeViewer.addFilter(falseFilter);
        }
        else
        {
            twTree.setEnabled(isEnabled());
            // Detaching the reject-all filter lets the layouts that pass the library filter show.
            treeViewer.removeFilter(falseFilter);
            // The edited property must hold a layout Reference or null; any other value fails in
            // the cast.
            Reference<POType.Layout> layoutRef = POType.Layout.cast((Reference<?>)data.getPropertyValue(getPropertyName()));
            // Collapsing first clears expansion left over from earlier data before the tree is
            // expanded or revealed again.
            treeViewer.collapseAll();
            if (null == layoutRef)
            {
                // No layout selected, so clear the selection and expand the top levels
                treeViewer.getTree().setSelection(EMPTY_TREEITEM_ARRAY);
                // Level 2 shows the top-level items and their direct children.
                treeViewer.expandToLevel(2);
            }
            else
            {
                VersioningContext context = AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext();
                // The reference is resolved in the library's versioning context to find the tree
                // item to select.
                TWLibraryItem item = AlraNoLibraryModel.getRepositoryServerNode().findLibraryItem(context, layoutRef);
                StructuredSelection selection = new StructuredSelection(item);
                // Passing true reveals the selected item, expanding its ancestors and scrolling it
                // into view.
                treeViewer.setSelection(selection, true);
            }
        }
    }
}
