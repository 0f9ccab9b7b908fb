/*
 * Gives the instances table clickable column headers that sort its rows, with one comparison per
 * column and each reversible. The handler keeps the current sort column and a direction for each
 * column. A header click first updates that state, then installs a new ViewerSorter. Every
 * comparator multiplies its result by the current column's direction, so -1 reverses the order.
 * install is the entry point: it builds the handler, which registers the header listeners, and
 * applies the name sort once.
 */
package com.alvilin.client.ae.forms.bpd.monitoring.views;

import com.alvilin.bpd.runtime.monitor.BPDInstanceSearchResult;

import java.util.Calendar;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.TableColumn;

/**
 * A InstancesSortHandler can be used with a table view to add standard sorting.  The installed sort handler is an 
 * extension of <code>ViewerSorter</code> class. It extends compare method by inserting the sort direction 
 * ({@link #sortDirections}) into the return value.
 */
public class InstancesSortHandler {

    public final static int ASCENDING = 1;
    public final static int DESCENDING = -1;

    private TableViewer tableViewer;
    private int sortColumn;
    private int[] sortDirections;

    /**
     * The table must have at least six columns, since listeners are attached to indices 0 through
     * 5. The snapshot and instance ID columns start descending, and the others start ascending.
     */
    private InstancesSortHandler(TableViewer tableViewer) {
        this.tableViewer = tableViewer;
        // sortColumn starts at 5 when install applies the name sort, so the first name ordering
        // uses column 5's DESCENDING direction. Names stay in reverse order until a header is
        // clicked.
        sortColumn = 5;
        sortDirections = new int[] { ASCENDING, DESCENDING, ASCENDING, ASCENDING, ASCENDING, DESCENDING };

        TableColumn[] columns = tableViewer.getTable().getColumns();

        columns[0].addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                // State is updated before the sorter is set because setSorter refreshes the viewer
                // at once. The comparator reads sortColumn and sortDirections on every comparison.
                updateSortColumnAndDirection(0);
                sortByInstanceName();
            }
        });
        columns[1].addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                updateSortColumnAndDirection(1);
                sortBySnapshot();
            }
        });
        columns[2].addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                updateSortColumnAndDirection(2);
                sortByProcess();
            }
        });
        columns[3].addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                updateSortColumnAndDirection(3);
                sortByStatus();
            }
        });

        columns[4].addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                updateSortColumnAndDirection(4);
                sortByDueDate();
            }
        });

        columns[5].addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                updateSortColumnAndDirection(5);
                sortByInstanceId();
            }
        });
    }

    public static void install(TableViewer tableViewer) {
        new InstancesSortHandler(tableViewer).sortByInstanceName();
    }

    private void updateSortColumnAndDirection(int currentColumn) {
        // Clicking the current column again flips its direction. Clicking another column only
        // switches to it and keeps that column's last direction. For example, with column 5
        // current, a click on column 3 sorts it ascending, and a second click makes it descending.
        if (sortColumn == currentColumn) {
            sortDirections[sortColumn] = sortDirections[sortColumn] == ASCENDING ? DESCENDING : ASCENDING;
        } else {
            sortColumn = currentColumn;
        }
    }

    private void sortByInstanceName() {
        tableViewer.setSorter(new ViewerSorter() {
            public int compare(Viewer viewer, Object e1, Object e2) {
                int result;
                if (e1 instanceof BPDInstanceSearchResult && e2 instanceof BPDInstanceSearchResult) {
                    final BPDInstanceSearchResult left = (BPDInstanceSearchResult) e1;
                    final BPDInstanceSearchResult right = (BPDInstanceSearchResult) e2;
                    String leftInstanceName = left.getInstanceName();
                    // Missing names are treated as empty, so null names group together at one end.
                    // The comparison ignores case.
                    if (leftInstanceName == null) {
                        leftInstanceName = "";
                    }
                    String rightInstanceName = right.getInstanceName();
                    if (rightInstanceName == null) {
                        rightInstanceName = "";
                    }
                    result = leftInstanceName.compareToIgnoreCase(rightInstanceName);
                } else {
                    // Rows of other types fall back to the inherited comparison.
                    result = super.compare(viewer, e1, e2);
                }
                return result * sortDirections[sortColumn];
            }
        });
    }

    private void sortBySnapshot() {
        tableViewer.setSorter(new ViewerSorter() {
            public int compare(Viewer viewer, Object e1, Object e2) {
                int result;
                if (e1 instanceof BPDInstanceSearchResult && e2 instanceof BPDInstanceSearchResult) {
                    final BPDInstanceSearchResult left = (BPDInstanceSearchResult) e1;
                    final BPDInstanceSearchResult right = (BPDInstanceSearchResult) e2;
                    // A tip instance compares as the empty string instead of its snapshot name, so
                    // all tip rows tie with each other.
                    final String s1 = left.isTip() ? "" : left.getSnapshotName();
                    final String s2 = right.isTip() ? "" : right.getSnapshotName();
                    result = super.compare(viewer, s1, s2);
                } else {
                    result = super.compare(viewer, e1, e2);
                }
                return result * sortDirections[sortColumn];
            }
        });
    }

    private void sortByProcess() {
        tableViewer.setSorter(new ViewerSorter() {
            public int compare(Viewer viewer, Object e1, Object e2) {
                // Sorts by the text shown in column 2, taken from the viewer's label provider,
                // which must be an ITableLabelProvider. Unlike the other comparators, this one
                // handles rows of any type.
                ITableLabelProvider p = (ITableLabelProvider) tableViewer.getLabelProvider();
                int result =
                    super.compare(viewer, p.getColumnText(e1, 2), p.getColumnText(e2,
                            2));
                return result * sortDirections[sortColumn];
            }
        });
    }

    private void sortByStatus() {
        tableViewer.setSorter(new ViewerSorter() {
            public int compare(Viewer viewer, Object e1, Object e2) {
                int result;
                if (e1 instanceof BPDInstanceSearchResult && e2 instanceof BPDInstanceSearchResult) {
                    final BPDInstanceSearchResult left = (BPDInstanceSearchResult) e1;
                    final BPDInstanceSearchResult right = (BPDInstanceSearchResult) e2;
                    // Compares the numeric execution status codes, so the order follows their
                    // values, not any displayed text.
                    result =
                        Integer.valueOf(left.getExecutionStatus()).compareTo(
                                Integer.valueOf(right.getExecutionStatus()));
                } else {
                    result = super.compare(viewer, e1, e2);
                }
                return result * sortDirections[sortColumn];
            }
        });
    }

    private void sortByDueDate() {
        tableViewer.setSorter(new ViewerSorter() {
            public int compare(Viewer viewer, Object e1, Object e2) {
                int result;
                if (e1 instanceof BPDInstanceSearchResult && e2 instanceof BPDInstanceSearchResult) {
                    final Calendar c1 = ((BPDInstanceSearchResult) e1).getDueDate();
                    final Calendar c2 = ((BPDInstanceSearchResult) e2).getDueDate();
                    // A missing due date counts as greater than any date. When ascending, such
                    // rows go last; when descending, the sign flips and puts them first.
                    if(c1 != null && c2 != null) {
                        result = c1.compareTo(c2);
                    } else if(c1 == null && c2 == null) {
                        result = 0;
                    } else if(c1 == null) {
                        result = 1;
                    } else {
                        result = -1;
                    }
                } else {
                    result = super.compare(viewer, e1, e2);
                }
                return result * sortDirections[sortColumn];
            }
        });
    }

    private void sortByInstanceId() {
        tableViewer.setSorter(new ViewerSorter() {
            public int compare(Viewer viewer, Object e1, Object e2) {
                int result;
                if (e1 instanceof BPDInstanceSearchResult && e2 instanceof BPDInstanceSearchResult) {
                    final BPDInstanceSearchResult left = (BPDInstanceSearchResult) e1;
                    final BPDInstanceSearchResult right = (BPDInstanceSearchResult) e2;
                    // Compares the data inside the two instance IDs using that data's own
                    // compareTo. The IDs are not checked for null.
                    result = left.getInstanceId().getData().compareTo(right.getInstanceId().getData());
                } else {
                    result = super.compare(viewer, e1, e2);
                }
                return result * sortDirections[sortColumn];
            }
        });
    }

    private void sortByErrorMessage() {
        tableViewer.setSorter(new ViewerSorter() {
            public int compare(Viewer viewer, Object e1, Object e2) {
                int result;
                result = super.compare(viewer, e1, e2);
                return result * sortDirections[sortColumn];
            }
        });
    }

}
