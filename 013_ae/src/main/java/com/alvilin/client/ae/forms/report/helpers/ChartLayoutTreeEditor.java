package com.alvilin.client.ae.forms.report.helpers;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.library.LibraryViewerSorter;
import com.alvilin.client.ae.library.globalactions.LibraryViewerFilter;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.widgets.complex.TWTree;
import com.alvilin.client.ae.widgets.propertyeditors.common.TreeEditor;
import com.alvilin.client.persistence.ReportChart;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.TWModelObject;

import java.util.Collections;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TreeItem;

/**
 * A tree editor of chart layouts. Filters the library tree to only show chart
 * layouts, and only enables the tree if the data is a report chart.
 */
public class ChartLayoutTreeEditor extends TreeEditor
{
    private static final Logger logger = Logger.getLogger(ChartLayoutTreeEditor.class);

    /**
     * One filter instance is shared by all editors, which works as long as it holds no state.
     */
    private static final ChartLayoutViewerFilter chartLayoutViewerFilter = new ChartLayoutViewerFilter();

    /**
     * This filter rejects everything. While it is installed the tree is empty; setData removes it
     * once a chart is set.
     */
    private static final ViewerFilter falseFilter = new ViewerFilter()
    {
        public boolean select(Viewer viewer, Object o, Object o1)
        {
            return false;
        }
    };

    private static final TreeItem[] EMPTY_TREEITEM_ARRAY = new TreeItem[0];

    @Override
    public void createControl(Composite parent, TWToolkit toolkit, Map settings)
    {
        super.createControl(parent, toolkit, settings);
        TreeViewer treeViewer = getTWTree().getTreeViewer();
        treeViewer.addFilter(getViewerFilter());
        // The tree starts empty until setData receives a chart.
        treeViewer.addFilter(falseFilter);
        treeViewer.setSorter(new LibraryViewerSorter());
    }

    private LibraryViewerFilter getViewerFilter()
    {
        // The library is restricted to Layout items, with the chart layout filter applied inside
        // that.
        return new LibraryViewerFilter(null, POType.Layout, Collections.singletonList((ViewerFilter)chartLayoutViewerFilter));
    }

    @Override
    public void setData(TWModelObject data)
    {
        super.setData(data);

        // This cast throws if data is anything other than a ReportChart or null.
        ReportChart chart = (ReportChart)data;

        TWTree twTree = getTWTree();
        TreeViewer treeViewer = twTree.getTreeViewer();

        if (chart == null)
        {
            twTree.setEnabled(false);
            // Add the false filter so that the viewer list is empty.
            treeViewer.removeFilter(falseFilter);
            treeViewer.addFilter(falseFilter);
        }
        else
        {
            // This follows the editor's own enabled state instead of forcing the tree on.
            twTree.setEnabled(isEnabled());
            // Remove the false filter so that the viewer list is no longer empty.
            treeViewer.removeFilter(falseFilter);
            Reference<POType.Layout> lauoutRef = chart.getLayoutRef();

            // collapse every node in the library tree.
            treeViewer.collapseAll();
            if (lauoutRef == null)
            {
                // clear the selection in the library tree.
                treeViewer.getTree().setSelection(EMPTY_TREEITEM_ARRAY);

                // show some elements in the tree but not too many.
                treeViewer.expandToLevel(2);
            }
            else
            {
                TWLibraryItem item = AlraNoLibraryModel.getRepositoryServerNode()
                        .findLibraryItem(chart.getVersioningContext(), lauoutRef);
                // If the layout is not found in the library, the item is null and the selection is
                // cleared.
                StructuredSelection selection = item == null ? StructuredSelection.EMPTY : new StructuredSelection(item);
                treeViewer.setSelection(selection, true);
            }
        }
    }
}
