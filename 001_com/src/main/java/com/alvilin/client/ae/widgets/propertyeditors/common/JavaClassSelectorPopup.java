/*
 * Shows a popup tree of managed library assets and lets the user pick one Java class from inside
 * one of them. The constructor queries for managed assets through a single shared filter, and the
 * base popup builds the asset figures. Then populateLibraryItemFiguresChildren runs a background
 * server job that fetches a map from jar name to class names. When the job finishes, each jar
 * figure gets one label per class, sorted by simple name. Pressing or double-clicking a class
 * label selects it and closes the popup, and the selection provider reports the selected String
 * items to the caller.
 */
package com.alvilin.client.ae.widgets.propertyeditors.common;

import com.alvilin.client.ae.draw2d.treelist.ItemEventAdapter;
import com.alvilin.client.ae.draw2d.treelist.ItemFigure;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.library.model.qry.ILibraryFilter;
import com.alvilin.client.ae.library.model.qry.LibraryQuery;
import com.alvilin.client.ae.library.model.qry.filter.AssetTypeFilter;
import com.alvilin.client.ae.library.views.browser.popup.LibraryItemFigure;
import com.alvilin.client.ae.library.views.browser.popup.LibraryQueryPopup;
import com.alvilin.client.ae.library.views.common.LabelFigure;
import com.alvilin.client.ae.server.TWServerJob;
import com.alvilin.client.delegate.ReflectionServicesDelegateFactory;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.draw2d.MouseEvent;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.StructuredSelection;

public class JavaClassSelectorPopup extends LibraryQueryPopup {

    private static Logger logger = Logger.getLogger(JavaClassSelectorPopup.class);

    /**
     * Static, so every popup instance shares this one filter object and the argument set on it
     * below.
     */
    private static ILibraryFilter filter = new AssetTypeFilter();

    static {
        // Runs once at class load, so the filter is configured before any constructor hands it to
        // a query.
        filter.setArgument("J");
    }

    /**
     * Only getSelection does anything: it returns the tree's selected String items. Listener
     * registration is ignored, so callers must read the selection themselves (for example after
     * the popup closes), and setSelection always throws.
     */
    private ISelectionProvider selectionProvider = new ISelectionProvider() {
        public ISelection getSelection() {
            return new StructuredSelection(tree.getSelection(String.class).toArray());
        }

        public void addSelectionChangedListener(ISelectionChangedListener iSelectionChangedListener) {
        }

        public void removeSelectionChangedListener(ISelectionChangedListener iSelectionChangedListener) {
        }

        public void setSelection(ISelection iSelection) {
            throw new UnsupportedOperationException();
        }
    };

    public JavaClassSelectorPopup() {
        // The query is limited to POType.ManagedAsset and carries only the shared filter.
        super(new LibraryQuery(POType.ManagedAsset, Collections.singletonList(filter), null), true, true);
    }

    @SuppressWarnings({"unchecked"})
    @Override
    protected void populateLibraryItemFiguresChildren() {
        tree.getRootItem();
        // The server call runs in doServerOperation, and its returned map is passed to doUpdateUI,
        // which builds the figures.
        TWServerJob<Map<String, List<String>>> retrieveClassesJob = new TWServerJob<Map<String, List<String>>>("Retrieve classes") {

            protected Map<String, List<String>> doServerOperation(IProgressMonitor progressMonitor) throws Exception {
                VersioningContext context = AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext();
                return ReflectionServicesDelegateFactory.getInstance().newInstance().getJarsAndClasses(context);
            }

            protected void doUpdateUI(Map<String, List<String>> classMap) {
                // Walks exactly two levels: the root's children are grouping figures and their
                // children are jar figures, so figures nested deeper get no classes.
                Collection<ItemFigure> groupingFigures = tree.getItemChildren(tree.getRootItem());
                for (ItemFigure grouper : groupingFigures) {
                    Collection<ItemFigure> jarFigures = tree.getItemChildren(grouper);
                    for (ItemFigure jarFigure : jarFigures) {
                        tree.expandItem(jarFigure, false);
                        // Assumes every second-level figure is a LibraryItemFigure; any other
                        // figure type would throw ClassCastException here.
                        LibraryItemFigure managedAssetFigure = (LibraryItemFigure) jarFigure;
                        TWLibraryItem assetItem = managedAssetFigure.getIdentifier();
                        // Matches by asset name. A jar with no entry in the map gets no children
                        // and only an error log line.
                        List<String> classNamesList = classMap.get(assetItem.getName());
                        if (classNamesList != null) {
                            // Sorts the list from the map in place by simple name, then by full
                            // name. For example, "b.Alpha" comes before "a.Beta", and "a.Foo"
                            // comes before "x.Foo". A name with no dot gives lastIndexOf -1, so
                            // the whole string is used.
                            Collections.sort(classNamesList, new Comparator<String>() {
                                public int compare(String s, String s1) {
                                    String class1 = s.substring(s.lastIndexOf(".") + 1);
                                    String class2 = s1.substring(s1.lastIndexOf(".") + 1);
                                    int comp = class1.compareTo(class2);
                                    if (comp == 0) {
                                        comp = s.compareTo(s1);
                                    }
                                    return comp;
                                }
                            });
                            for (String className : classNamesList) {
                                int classNameStart = className.lastIndexOf(".");
                                // For example, "com.x.Util" becomes the label "Util (com.x.Util)".
                                String label = className.substring(classNameStart + 1) + " (" + className + ")";
                                ItemFigure<String> child = new LabelFigure<String>(label, label);
                                // Every class label shares the one adapter, so clicking any class
                                // closes the popup with that selection.
                                child.setEventAdapter(classItemEventAdapter);
                                tree.addChildItem(jarFigure, child);
                            }
                        } else {
                            logger.error("can't retrieve classes in jar " + assetItem.getName());
                        }
                    }
                }
            }
        };
        // Returns at once; class labels appear only after the job completes, so the tree is
        // briefly shown without them.
        retrieveClassesJob.schedule();
    }

    @Override
    protected ISelectionProvider getSelectionProvider() {
        return selectionProvider;
    }

    /**
     * A single press and a double click do the same thing: select the figure and close the popup
     * with it as the result.
     */
    private ItemEventAdapter<String> classItemEventAdapter = new ItemEventAdapter<String>() {
        public void mousePressed(ItemFigure<String> figure, MouseEvent event) {
            select(figure, true, false);
            closeWithSelection();
        }

        public void mouseDoubleClicked(ItemFigure<String> figure, MouseEvent event) {
            select(figure, true, false);
            closeWithSelection();
        }
    };

    protected boolean showExpander() {
        return true;
    }

    /**
     * Asset figures toggle their expansion when clicked instead of being chosen, so only class
     * labels can end the popup.
     */
    protected ItemEventAdapter getEventAdapterForLibraryFigure() {
        return ItemEventAdapter.TOGGLE_EXPANDED;
    }
}
