/*
 * Shows a popup tree that lists every layout link of every datasource in a report, each as a
 * top-level row labelled with its name and a filter icon. openAndReturn opens the popup under a
 * control and runs its own event loop until the shell is disposed. gotoSelectedElement stores the
 * chosen row and disposes the shell, which ends that loop and makes the stored row the return
 * value. The list is built on the first getElements call and kept from then on.
 */
package com.alvilin.client.ae.forms.coachDesigner.propertyeditors;

import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.forms.ViewerPopup;
import com.alvilin.client.ae.model.TWWorkbenchContentProvider;
import com.alvilin.client.persistence.Report;
import com.alvilin.client.persistence.ReportDatasource;
import com.alvilin.client.persistence.ReportDatasourceLayoutLink;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class ReportFiltersPopup extends ViewerPopup {
    private Report report;
    private TreeViewer variableViewer = null;
    private Object selected = null;

    /**
     * The popup can grow up to 350 by 460 but opens at 350 by 260, placed at the current mouse
     * pointer.
     */
    public ReportFiltersPopup(Report report, Shell parent) {
        this.report = report;
        createControls(parent, 0, 0);
        setSizeConstraints(350, 460);
        setSize(350, 260);
        setLocation(fShell.getDisplay().getCursorLocation());
    }

    public StructuredViewer createViewer(Composite parent, int style) {
        variableViewer = new TreeViewer(parent, style);
        variableViewer.setContentProvider(getContentProvider());
        variableViewer.setLabelProvider(getLabelProvider());
        // getElements reads the report held by this popup, not the viewer input, so any non-null
        // object is enough to start the listing.
        variableViewer.setInput(new Object());
        variableViewer.setAutoExpandLevel(1);
        return variableViewer;
    }

    public Object openAndReturn(Control startFrom) {
        // toDisplay turns the control's top-left corner into screen coordinates, so the popup is
        // placed relative to the control.
        super.open(startFrom.toDisplay(new Point(0, 0)), startFrom.getSize());
        // block and pump events until the popup shell is disposed
        while (fShell != null && !fShell.isDisposed()) {
            if (!fShell.getDisplay().readAndDispatch()) {
                fShell.getDisplay().sleep();
            }
        }
        // Stays null when the shell is closed without a row being chosen, because only
        // gotoSelectedElement assigns it.
        return selected;
    }

    /**
     * When nothing is selected, returns false and leaves the popup open.
     */
    protected boolean gotoSelectedElement() {
        selected = getSelectedElement();
        if (selected != null) {
            dispose();
            return true;
        }
        return false;
    }

    /**
     * Every row is top-level, so no element reports a parent.
     */
    protected Object getElementParent(Object element) {
        return null;
    }

    private class GroupComparator implements Comparator {
        /**
         * Orders links by name with String.compareTo, which is case-sensitive; a non-link argument
         * fails the cast.
         */
        public int compare(Object o1, Object o2) {
            ReportDatasourceLayoutLink s1 = (ReportDatasourceLayoutLink) o1;
            ReportDatasourceLayoutLink s2 = (ReportDatasourceLayoutLink) o2;
            return s1.getName().compareTo(s2.getName());
        }
    }

    private IContentProvider getContentProvider() {
        return new TWWorkbenchContentProvider() {
            private List filters;

            // Flattens the links in datasource order, then link order. For example, datasources
            // holding 3 and 1 links give 4 rows, the first datasource's three coming first. A null
            // report yields an empty list.
            private List buildFiltersList(Report report) {
                if (report == null) {
                    return Collections.EMPTY_LIST;
                }
                List filters = new ArrayList(10);
                List reportDatasources = report.getReportDatasources();
                for (int i = 0; i < reportDatasources.size(); i++) {
                    ReportDatasource ds = (ReportDatasource) reportDatasources.get(i);
                    List reportDatasourceLayoutLinks = ds.getReportDatasourceLayoutLinks();
                    for (int j = 0; j < reportDatasourceLayoutLinks.size(); j++) {
                        ReportDatasourceLayoutLink reportDatasourceLayoutLink = (ReportDatasourceLayoutLink) reportDatasourceLayoutLinks.get(j);
                        filters.add(reportDatasourceLayoutLink);
                    }
                }
                return filters;
            }

            public Object[] getElements(Object element) {
                // Built once and cached, and inputChanged does nothing, so links added to the
                // report later do not appear in this popup.
                if (filters == null) {
                    filters = buildFiltersList(ReportFiltersPopup.this.report);
                }
                return filters.toArray();
            }

            public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {

            }

            public Object[] getChildren(Object element) {
                return null;
            }
        };
    }


    private LabelProvider getLabelProvider() {
        return new LabelProvider() {
            public String getText(Object element) {
                ReportDatasourceLayoutLink el = (ReportDatasourceLayoutLink) element;
                return el.getName();
            }

            // Every row gets the same filter icon, whatever the element.
            public Image getImage(Object object) {
                return AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_COMMON_FILTER_16x16);
            }
        };
    }
}
