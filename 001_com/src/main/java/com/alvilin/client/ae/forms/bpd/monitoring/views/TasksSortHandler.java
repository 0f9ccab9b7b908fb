/*
 * Adds header-click sorting to a task table. install creates a handler that listens on column
 * headers 0 to 5 and applies the task ID sort at once. A click first updates sortColumn and that
 * column's remembered direction, then installs a new ViewerSorter for the column. Every sorter
 * multiplies its comparison by sortDirections[sortColumn], read at compare time, so one comparison
 * serves both directions. Sorters that read TaskSummary fields fall back to the default
 * ViewerSorter comparison when a pair are not both TaskSummary.
 */
package com.alvilin.client.ae.forms.bpd.monitoring.views;

import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.persistence.Priority;
import com.alvilin.data.TaskSummary;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.TableColumn;

public class TasksSortHandler {	
    /**
     * Multipliers applied to a comparison result: 1 keeps its order, -1 reverses it.
     */
    public static final int ASCENDING = 1;
    public static final int DESCENDING = -1;
    private TableViewer tableViewer;

    /**
     * Index of the column whose sorter is active; starts at 5, the task ID column, matching the
     * sort install applies.
     */
    private int sortColumn;
    /**
     * Direction per column, indexed by column number and remembered while another column is the
     * sort column.
     */
    private int[] sortDirections;

    /** 
     * Creates a TasksSortHandler object with task ID as the default sort column and
     * registers a sort listener on each column header.
     */
    private TasksSortHandler(TableViewer tableViewer) {
        this.tableViewer = tableViewer;
        this.sortColumn = 5;
        this.sortDirections = new int[] { TasksSortHandler.ASCENDING, TasksSortHandler.ASCENDING, TasksSortHandler.ASCENDING, TasksSortHandler.ASCENDING, TasksSortHandler.ASCENDING, TasksSortHandler.ASCENDING, TasksSortHandler.DESCENDING };

        // The table must already have at least six columns, since the listeners below index
        // columns 0 to 5.
        TableColumn[] columns = tableViewer.getTable().getColumns();

        SelectionAdapter statusAdapter = new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                updateSortColumnAndDirection(0);
                sortByStatus();
            }
        };
        columns[0].addSelectionListener(statusAdapter);

        SelectionAdapter ownerAdapter = new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                updateSortColumnAndDirection(1);
                sortByOwner();
            }
        };
        columns[1].addSelectionListener(ownerAdapter);

        SelectionAdapter subjectAdapter = new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                updateSortColumnAndDirection(2);
                sortBySubject();
            }
        };
        columns[2].addSelectionListener(subjectAdapter);

        SelectionAdapter priorityAdapter = new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                updateSortColumnAndDirection(3);
                sortByPriority();
            }
        };
        columns[3].addSelectionListener(priorityAdapter);

        SelectionAdapter dueDateAdapter = new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                updateSortColumnAndDirection(4);
                sortByDueDate();
            }
        };
        columns[4].addSelectionListener(dueDateAdapter);

        SelectionAdapter taskIDAdapter = new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                updateSortColumnAndDirection(5);
                sortByTaskId();
            }
        };
        columns[5].addSelectionListener(taskIDAdapter);
    }
    
    public static void install(TableViewer tableViewer) {
        final TasksSortHandler sortHandler = new TasksSortHandler(tableViewer);
        // No field holds the handler; it stays reachable only through the header listeners and the
        // sorters that reference it.
        sortHandler.sortByTaskId();
    }

    /**
     * Toggles the sort direction if the clicked column is already the sort column,
     * otherwise makes the clicked column the sort column.
     * @param index index of the clicked column
     */
    private void updateSortColumnAndDirection(int index) {
        // Example: with sortColumn 5 at direction 1, clicking column 5 flips it to -1, descending;
        // clicking column 2 instead makes 2 the sort column and keeps column 2's stored direction,
        // 1 unless flipped earlier.
        if (sortColumn == index) {
            sortDirections[sortColumn] = (sortDirections[sortColumn] == TasksSortHandler.ASCENDING) 
                ? TasksSortHandler.DESCENDING : TasksSortHandler.ASCENDING;
        } else {
            sortColumn = index;
        }
    }

    /** 
     * Sorts the contents of the table by status using a lexicographical comparison.
     */    
    private void sortByStatus() {
        tableViewer.setSorter(new ViewerSorter() {
            public int compare(Viewer viewer, Object e1, Object e2) {
                ITableLabelProvider p = (ITableLabelProvider)tableViewer.getLabelProvider();
                // Compares the label provider's column 0 texts through the default ViewerSorter
                // comparison, so order follows the displayed status text; the cast requires an
                // ITableLabelProvider.
                int returnCode = super.compare(viewer, p.getColumnText(e1, 0), p.getColumnText(e2, 0));
                return returnCode * sortDirections[sortColumn]; 
            }
        });
    }
    
    /** 
     * Sorts the contents of the table by task owner using a lexicographical comparison.
     */    
    private void sortByOwner() {
        tableViewer.setSorter(new ViewerSorter() {
            public int compare(Viewer viewer, Object e1, Object e2) {
                ITableLabelProvider p = (ITableLabelProvider)tableViewer.getLabelProvider();
                // Same approach as the status sort, using the column 1 text.
                int returnCode = super.compare(viewer, p.getColumnText(e1, 1), p.getColumnText(e2, 1));
                return returnCode * sortDirections[sortColumn];
            }
        });
    }
    
    /** 
     * Sorts the contents of the table by task subject using its compareTo method.
     */    
    private void sortBySubject() {
        tableViewer.setSorter(new ViewerSorter() {
            public int compare(Viewer viewer, Object e1, Object e2) {
                int returnCode;
                if ((e1 instanceof TaskSummary) && (e2 instanceof TaskSummary)) {
                    TaskSummary ts1 = (TaskSummary)e1;
                    TaskSummary ts2 = (TaskSummary)e2;
                    // Compares subjects with their own compareTo rather than the displayed text.
                    returnCode = ts1.getSubject().compareTo(ts2.getSubject());
                } else {
                    returnCode = super.compare(viewer, e1, e2);
                }
                return returnCode * sortDirections[sortColumn]; 
            }
        });
    }
    
    /** 
     * Sorts the contents of the table by priority where priorities are ranked
     * based on the Priority class.
     */
    private void sortByPriority() {
        tableViewer.setSorter(new ViewerSorter() {
            public int compare(Viewer viewer, Object e1, Object e2) {
                // -2 marks that no priority comparison was made; it stays -2 when either element
                // is not a TaskSummary, and the default comparison is used instead.
                int returnCode = -2;
                if ((e1 instanceof TaskSummary) && (e2 instanceof TaskSummary)) {
                    TaskSummary ts1 = (TaskSummary)e1;
                    TaskSummary ts2 = (TaskSummary)e2;
                
                    // Each comparison looks up both priorities by ID on the repository server node
                    // and orders by their Priority ranking, not by the raw ID.
                    Priority p1 = AlraNoLibraryModel.getRepositoryServerNode().getPriorityById(ts1.getPriority());
                    Priority p2 = AlraNoLibraryModel.getRepositoryServerNode().getPriorityById(ts2.getPriority());
                    
                    returnCode = p1.getRanking().compareTo(p2.getRanking());
                }
                if (returnCode == -2) {
                    returnCode = super.compare(viewer, e1, e2);
                }
                return returnCode * sortDirections[sortColumn];
            }
        });        
        
    }
    
    /** 
     * Sorts the contents of the table by due date.
     */    
    private void sortByDueDate() {
        tableViewer.setSorter(new ViewerSorter() {
            public int compare(Viewer viewer, Object e1, Object e2) {
                int returnCode;
                if ((e1 instanceof TaskSummary) && (e2 instanceof TaskSummary)) {
                    TaskSummary ts1 = (TaskSummary)e1;
                    TaskSummary ts2 = (TaskSummary)e2;
                    // Compares the getTime() values of the two due dates with compareTo.
                    returnCode = ts1.getDateDue().getTime().compareTo(ts2.getDateDue().getTime());
                } else {
                    returnCode = super.compare(viewer, e1, e2);
                }
                return returnCode * sortDirections[sortColumn]; 
            }
        });
    }
    
     /** 
      * Sorts the contents of the table by task id.
      */   
    private void sortByTaskId() {
        tableViewer.setSorter(new ViewerSorter() {
            public int compare(Viewer viewer, Object e1, Object e2) {
                int returnCode;
                if ((e1 instanceof TaskSummary) && (e2 instanceof TaskSummary)) {
                    TaskSummary ts1 = (TaskSummary)e1;
                    TaskSummary ts2 = (TaskSummary)e2;
                    // Task IDs are compared with their own compareTo; this is the sort install
                    // applies first, in ascending order.
                    returnCode = ts1.getId().compareTo(ts2.getId());
                } else {
                    returnCode = super.compare(viewer, e1, e2);
                }
                // The multiplier is read on every comparison, so a direction flip takes effect the
                // next time the viewer sorts.
                return returnCode * sortDirections[sortColumn]; 
            }
        });
    }
}
