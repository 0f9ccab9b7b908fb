/*
 * Shows process instances from the server in one table and, for a single selected instance, that
 * instance's tasks in a second table beside it. A filter bar with a name text box and a status
 * combo feeds a BPDUIFilterSettings object. Each RefreshInstanceListJob turns those settings and
 * the current page number into a server query, and its callback replaces the table input and
 * restores the earlier selection. Selecting exactly one instance opens its process in an editor,
 * moves the repository library to the instance's snapshot or tip, and schedules a
 * RefreshTaskListJob that fills the task table. Toolbar actions call the public methods to change
 * instance state, page, refresh, or run and debug a task, while InstancesActionManager and
 * TasksActionManager listen to both tables' selections. The view reloads when the repository
 * reports a connection or the debug server changes, and it keeps table layouts and filter state in
 * the workbench memento.
 */
package com.alvilin.client.ae.forms.bpd.monitoring.views;

import com.gartaro.annotation.UIThread;
import com.alvilin.bpd.runtime.BPDInstanceId;
import com.alvilin.bpd.runtime.monitor.BPDInstanceSearchResult;
import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.command.RunBPDTaskCommand;
import com.alvilin.client.ae.forms.bpd.monitoring.BPDUIFilterSettings;
import com.alvilin.client.ae.forms.bpd.monitoring.jobs.GetRoleMembersJob;
import com.alvilin.client.ae.forms.bpd.monitoring.jobs.MultiDeleteInstanceJob;
import com.alvilin.client.ae.forms.bpd.monitoring.jobs.MultiResumeInstanceJob;
import com.alvilin.client.ae.forms.bpd.monitoring.jobs.MultiSuspendInstanceJob;
import com.alvilin.client.ae.forms.bpd.monitoring.jobs.MultiTerminateInstanceJob;
import com.alvilin.client.ae.forms.bpd.monitoring.jobs.RefreshInstanceListJob;
import com.alvilin.client.ae.forms.bpd.monitoring.jobs.RefreshTaskListJob;
import com.alvilin.client.ae.forms.bpd.monitoring.views.actions.DebugTaskAction;
import com.alvilin.client.ae.forms.bpd.monitoring.views.actions.DeleteInstancesAction;
import com.alvilin.client.ae.forms.bpd.monitoring.views.actions.NextInstancesPageAction;
import com.alvilin.client.ae.forms.bpd.monitoring.views.actions.PreviousInstancesPageAction;
import com.alvilin.client.ae.forms.bpd.monitoring.views.actions.RefreshInstancesAction;
import com.alvilin.client.ae.forms.bpd.monitoring.views.actions.ResumeInstancesAction;
import com.alvilin.client.ae.forms.bpd.monitoring.views.actions.RunTaskAction;
import com.alvilin.client.ae.forms.bpd.monitoring.views.actions.SuspendInstancesAction;
import com.alvilin.client.ae.forms.bpd.monitoring.views.actions.TerminateInstancesAction;
import com.alvilin.client.ae.forms.editor.TWEditorsRegistry;
import com.alvilin.client.ae.forms.inspector.IExecutionStatePage;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.server.DebugServerChangeListener;
import com.alvilin.client.ae.server.RepositoryServerNode;
import com.alvilin.client.ae.server.ServerNode;
import com.alvilin.client.ae.server.AlraNoLibraryListener;
import com.alvilin.client.ae.util.memento.MementoHelperFactory;
import com.alvilin.client.ae.widgets.dialogs.ComboDialog;
import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.persistence.Priority;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.config.common.TaskStatusConfig;
import com.alvilin.data.TaskSummary;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IColorProvider;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.ViewPart;

/**
 * Registered as a library listener and a debug-server listener at the end of createPartControl,
 * and removed from both in dispose.
 */
public class BPDInstanceList extends ViewPart implements AlraNoLibraryListener, DebugServerChangeListener {

    /**
     * Public identifier of this view part; code that opens or finds the view by id depends on this
     * exact string.
     */
    public static final String VIEW_ID = "com.alvilin.client.ae.monitoring.views.BPDInstanceList";
    private static final Logger logger = Logger.getLogger(BPDInstanceList.class);
    private static final I18nMessages messages = I18nMessages.getI18nMessages("com.alvilin.client.ae.forms.bpd.monitoring.views.messages");

    /**
     * Column indices of the instance table. Each value is the position of the header in
     * bpdInstancesViewerColumns and of the width in bpdInstancesViewerColumnWidth, and the label
     * provider switches on it, so all three must keep the same order. For example, index 3 is the
     * status header, is 75 pixels wide and is rendered through getStatus.
     */
    public static final int BPD_INSTANCES_COLUMN_INSTANCE_NAME = 0;
    public static final int BPD_INSTANCES_COLUMN_SNAPSHOT = 1;
    public static final int BPD_INSTANCES_COLUMN_PROCESS = 2;
    public static final int BPD_INSTANCES_COLUMN_STATUS = 3;
    public static final int BPD_INSTANCES_COLUMN_DUE_DATE = 4;
    public static final int BPD_INSTANCES_COLUMN_INSTANCE_ID = 5;

    /**
     * Localized labels shared by the status combo and the status column, resolved once when the
     * class loads.
     */
    private static final String instanceStatusAll = messages.getString("BPDInstanceList_instanceViewer_status_all");
    private static final String instanceStatusActive = messages.getString("BPDInstanceList_instanceViewer_status_active");
    private static final String instanceStatusCompleted = messages.getString("BPDInstanceList_instanceViewer_status_completed");
    private static final String instanceStatusFailed = messages.getString("BPDInstanceList_instanceViewer_status_failed");
    private static final String instanceStatusTerminated = messages.getString("BPDInstanceList_instanceViewer_status_terminated");
    private static final String instanceStatusSuspended = messages.getString("BPDInstanceList_instanceViewer_status_suspended");
    private static final String instanceStatusDidNotStart = messages.getString("BPDInstanceList_instanceViewer_status_didnotstart");

    /**
     * Debounce timing for the name filter: the worker thread wakes every THREAD_SLEEP_DELAY
     * milliseconds and commits once more than COMMIT_DELAY milliseconds have passed since the last
     * keystroke.
     */
    private static final long COMMIT_DELAY = 600;
    private static final long THREAD_SLEEP_DELAY = 200;

    /**
     * Memento keys. The filter state lives in a child node with this name and the instance table
     * layout is saved under the table key; saveState and init must use the same strings, as they
     * also do for the task table's literal key.
     */
    private static final String MEMENTO_FILTER_ID = "filterState";
    private static final String MEMENTO_TABLE_ID = "bpdinstancelist.table";

    private static final Image INSTANCE_IMAGE = AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_BPD_MONITOR_BPD_INSTANCE_16x16);

    private TableViewer bpdInstancesViewer;
    private String bpdInstancesViewerColumns[] = {
            messages.getString("BPDInstanceList_instanceViewer_instanceName"),
            messages.getString("BPDInstanceList_instanceViewer_snapshot"),
            messages.getString("BPDInstanceList_instanceViewer_process"),
            messages.getString("BPDInstanceList_instanceViewer_status"),
            messages.getString("BPDInstanceList_instanceViewer_dueDate"),
            messages.getString("BPDInstanceList_instanceViewer_instanceId")
    };
    private int bpdInstancesViewerColumnWidth[] = {
            161,
            62,
            123,
            75,
            75,
            70

    };
    /**
     * Current filter, read by createFilterBar to prefill the widgets and by every refresh to build
     * the server filter. forceRefreshAndSelection and debugServerChanged replace this object, so
     * no code should keep a reference to an older one.
     */
    private BPDUIFilterSettings filterSettings = new BPDUIFilterSettings();
    private TableViewer bpdTasksViewer;
    /**
     * Task table column indices, tied to the order of bpdTasksViewerColumns and
     * bpdTasksViewerColumnWidths in the same way as the instance columns.
     */
    private static final int BPD_TASKS_COLUMN_STATUS = 0;
    private static final int BPD_TASKS_COLUMN_OWNER = 1;
    private static final int BPD_TASKS_COLUMN_SUBJECT = 2;
    private static final int BPD_TASKS_COLUMN_PRIORITY = 3;
    private static final int BPD_TASKS_COLUMN_DUE_DATE = 4;
    private static final int BPD_TASKS_COLUMN_TASK_ID = 5;

    private String bpdTasksViewerColumns[] = {
            messages.getString("BPDInstanceList_taskViewer_status"),
            messages.getString("BPDInstanceList_taskViewer_owner"),
            messages.getString("BPDInstanceList_taskViewer_subject"),
            messages.getString("BPDInstanceList_taskViewer_priority"),
            messages.getString("BPDInstanceList_taskViewer_dueDate"),
            messages.getString("BPDInstanceList_taskViewer_taskId")
    };
    private int bpdTasksViewerColumnWidths[] = {
            70,
            70,
            200,
            75,
            100,
            50    };
    /**
     * Memento handed over by init. createPartControl replays init with it once the tables exist,
     * because the workbench's own init call runs before any widget is created.
     */
    private IMemento memento = null;
    /**
     * Created lazily by getAdapter; the task table listeners pass the selected task's flow object
     * to it.
     */
    private BPDExecutionStatusPage statusPage;

    /**
     * Zero-based page number sent with each instance query; only the next and previous page
     * methods change it. hasMoreInstancesPages is set from the job after each load.
     */
    int currentPage = 0;
    boolean hasMoreInstancesPages = false;
    /**
     * Kept as a field so the debounce callback can read its text and refreshInstances can save and
     * restore its text selection.
     */
    private Text instanceNameBox;

    /**
     * Builds a one-column grid with the filter bar on top and a horizontal sash below it, holding
     * the instance table on the left and the task table on the right. The instance table must be
     * created first, because building the task table calls refreshTaskList, which reads the
     * instance table's selection.
     */
    public void createPartControl(Composite parent) {
        Composite rootComposite = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout(1, true);
        layout.verticalSpacing = 0;
        layout.horizontalSpacing = 0;
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        rootComposite.setLayout(layout);

        createFilterBar(rootComposite);

        SashForm tableSash = new SashForm(rootComposite, SWT.HORIZONTAL);
        GridData sashData = new GridData(GridData.FILL, GridData.FILL, true, true);
        tableSash.setLayoutData(sashData);

        createBPDInstancesViewer(tableSash);
        createBPDTasksViewer(tableSash);

        // Second pass of init. The workbench's first call found both viewers null and so restored
        // only the filter; now the saved table layouts can be applied.
        if (memento != null) {
            try {
                init(getViewSite(), memento);
            } catch (PartInitException pe) {
                AEPlugin.getAEPlugin().handleException(pe);
            }
        }
        // Both managers start with every action disabled; they are also registered as selection
        // listeners of the two tables.
        InstancesActionManager.getInstance().disableAll();
        TasksActionManager.getInstance().disableAll();
        // Publishes the instance table's selection to the workbench, so other parts can see the
        // selected instances.
        getViewSite().setSelectionProvider(bpdInstancesViewer);
        // The list is only loaded at startup when the repository is connected. Otherwise a later
        // library change event with LIBRARY_CONNECTED triggers the first load.
        if ( AlraNoLibraryModel.getRepositoryServerNode().getRepositoryStatus() == RepositoryServerNode.STATUS_CONNECTED) {
            refreshInstances(false);
        }

        // Both listener registrations are undone in dispose; without that, the repository node
        // would keep calling a disposed view.
        AlraNoLibraryModel.getRepositoryServerNode().addLibraryListener(this);

        AlraNoLibraryModel.addDebugServerChangeListener(this);


    }

    /**
     * Lays out the name box and the read-only status combo in one row of fixed 30 pixel height.
     * Both widgets are prefilled from filterSettings, which already holds whatever the workbench's
     * init call restored.
     */
    private void createFilterBar(Composite parent) {
        Composite filterBar = new Composite(parent, SWT.NONE);
        GridData gridData = new GridData(GridData.FILL, SWT.TOP, true, false);
        gridData.heightHint = 30;
        filterBar.setLayoutData(gridData);
        filterBar.setLayout(new GridLayout(5, false));

        Label instanceNameLabel = new Label(filterBar, SWT.NONE);
        instanceNameLabel.setText("Instance Name: ");
        instanceNameLabel.setLayoutData(new GridData(SWT.LEFT, GridData.CENTER, false, false));

        instanceNameBox = new Text(filterBar, SWT.BORDER);
        GridData nameBoxData = new GridData(SWT.LEFT, GridData.CENTER, false, false);
        nameBoxData.widthHint = 100;
        instanceNameBox.setLayoutData(nameBoxData);
        if (filterSettings.isNameFilterActive()) {
            instanceNameBox.setText(filterSettings.getNameFilter());
        }
        // Debounces typing. Each keystroke only updates lastEdited, and one worker thread is
        // started if none is running. Example: keys at 0 ms and 300 ms, with the worker started at
        // 0 ms, give checks at 200, 400, 600, 800 and 1000 ms. At 1000 ms the gap is 700 ms, above
        // 600, so the filter is committed once for both keys.
        instanceNameBox.addModifyListener(new ModifyListener() {
            private Thread updateThread = null;
            private long lastEdited;

            public void modifyText(ModifyEvent e) {
                lastEdited = System.currentTimeMillis();
                if (updateThread == null) {
                    updateThread = new Thread() {
                        public void run() {
                            boolean ended = false;
                            while (!ended) {
                                try {
                                    Thread.sleep(THREAD_SLEEP_DELAY);

                                    if (logger.isDebugEnabled()) {
                                        logger.debug("Should commit textfield ? " + (System.currentTimeMillis() - lastEdited) + " " + this);
                                    }
                                    // Clearing updateThread before posting means the next
                                    // keystroke starts a fresh worker, since this one exits after
                                    // the current pass.
                                    if ((System.currentTimeMillis() - lastEdited) > COMMIT_DELAY) {
                                        ended = true;
                                        updateThread = null;
                                        if (logger.isDebugEnabled()) {
                                            logger.debug("autocommiting .. " + this);
                                        }
                                        // Widget access and the refresh must run on the display
                                        // thread, so the commit is posted with asyncExec instead
                                        // of running on the worker.
                                        getSite().getShell().getDisplay().asyncExec(new Runnable() {
                                            @UIThread
                                            public void run() {
                                                String s = instanceNameBox.getText();
                                                // An empty box turns the name filter off instead of
                                                // filtering on an empty string; the stored name
                                                // value is left as it was.
                                                if ((s != null) && (!"".equals(s))) {
                                                    filterSettings.setNameFilterActive(true);
                                                    filterSettings.setNameFilter(s);
                                                } else {
                                                    filterSettings.setNameFilterActive(false);
                                                }
                                                // focusOnSearch is true here, so the name box's
                                                // caret range is put back after the table reloads.
                                                refreshInstances(true, true);
                                            }
                                        });
                                    }
                                } catch (Throwable t) {
                                    logger.error(t);
                                    t.printStackTrace();
                                }
                            }
                        }
                    };
                    updateThread.start();
                }
            }
        });

        Label statusLabel = new Label(filterBar, SWT.NONE);
        statusLabel.setLayoutData(new GridData(SWT.LEFT, GridData.CENTER, false, false));
        statusLabel.setText("Status: ");

        final Combo statusCombo = new Combo(filterBar, SWT.DROP_DOWN | SWT.READ_ONLY);
        statusCombo.setLayoutData(new GridData(SWT.LEFT, GridData.CENTER, false, false));
        // Item order matters. A combo index above 0 is stored directly as the execution status
        // filter, and it lines up with the codes in getStatus: index 3 is Failed, code 3, and
        // index 5 is Did Not Start, code 5. Index 0, All, turns status filtering off.
        statusCombo.setItems(new String[]{instanceStatusAll,
                instanceStatusActive,
                instanceStatusCompleted,
                instanceStatusFailed,
                instanceStatusTerminated,
                instanceStatusDidNotStart,
                instanceStatusSuspended
        });
        statusCombo.addSelectionListener(new SelectionListener() {
            public void widgetSelected(SelectionEvent e) {
                int selection = statusCombo.getSelectionIndex();
                if (selection == 0) filterSettings.setStatusFilterActive(false);
                else {
                    filterSettings.setStatusFilterActive(true);
                    filterSettings.setExecutionStatusFilter(selection);
                }
                // Keeps the selection, so rows still present after filtering stay selected.
                refreshInstances(true);
            }

            public void widgetDefaultSelected(SelectionEvent e) {
                filterSettings.setStatusFilterActive(false);
                refreshInstances(true);
            }
        });

        // A stored filter of -1 selects All. Any other value is used directly as the combo index,
        // relying on the same index-to-code match.
        int defaultSetting = filterSettings.getExecutionStatusFilter();
        if (defaultSetting == -1) {
            statusCombo.select(0);
        } else {
            statusCombo.select(defaultSetting);
        }
    }

    /**
     * Contribute actions to the popup menu.
     */
    private MenuManager createPopupMenuManager( TableViewer viewer )
    {
        MenuManager menuManager = new MenuManager();
        Menu menu = menuManager.createContextMenu( viewer.getTable() );
        menuManager.add( new Separator( "additions" ) );
        getSite().registerContextMenu(menuManager, viewer);
        viewer.getTable().setMenu( menu );
        return menuManager;
    }

    /**
     * Multi-selection instance table. Every selection change and every double click reloads the
     * task list, and InstancesActionManager is added as a further selection listener. The input
     * starts as an empty list, so the content provider has elements before the first server
     * result.
     */
    private void createBPDInstancesViewer(Composite parent) {
        bpdInstancesViewer = new TableViewer(parent, SWT.FULL_SELECTION | SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
        bpdInstancesViewer.setContentProvider(new BPDInstancesViewContentProvider());
        bpdInstancesViewer.setLabelProvider(new BPDInstancesViewLabelProvider());
        createPopupMenuManager(bpdInstancesViewer);
        Table table = bpdInstancesViewer.getTable();
        for (int i = 0; i < bpdInstancesViewerColumns.length; ++i) {
            String columnTxt = bpdInstancesViewerColumns[i];
            TableColumn column = new TableColumn(table, SWT.LEFT);
            column.setText(columnTxt);
            column.setWidth(bpdInstancesViewerColumnWidth[i]);
        }

        InstancesSortHandler.install(bpdInstancesViewer);

        table.setHeaderVisible(true);
        // Toolbar actions are contributed here, once, while the instance table is built.
        contributeToActionBars();

        bpdInstancesViewer.setInput(new ArrayList());
        bpdInstancesViewer.addDoubleClickListener(new IDoubleClickListener() {
            public void doubleClick(DoubleClickEvent event) {
                refreshTaskList();
            }
        });
        bpdInstancesViewer.addSelectionChangedListener(new ISelectionChangedListener() {
            public void selectionChanged(SelectionChangedEvent event) {
                refreshTaskList();
            }
        });
        bpdInstancesViewer.addSelectionChangedListener(InstancesActionManager.getInstance());
    }

    /**
     * Single-selection task table. A double click opens the process that created the task and
     * highlights the task's flow object in the status page; a plain selection only does the
     * highlighting.
     */
    private void createBPDTasksViewer(Composite parent) {
        bpdTasksViewer = new TableViewer(parent, SWT.H_SCROLL | SWT.FULL_SELECTION | SWT.V_SCROLL | SWT.SINGLE);
        bpdTasksViewer.setContentProvider(new BPDTaskViewerContentProvider());
        bpdTasksViewer.setLabelProvider(new BPDTaskViewerViewLabelProvider());
        bpdTasksViewer.addDoubleClickListener(new IDoubleClickListener() {

            public void doubleClick(DoubleClickEvent event) {
                IStructuredSelection selection = (IStructuredSelection) event.getSelection();
                if (selection != null) {
                    if (selection.getFirstElement() != null) {
                        TaskSummary taskSummary = (TaskSummary) selection.getFirstElement();
                        VersioningContext context = taskSummary.getRootVersioningContext();
                        // A tip context is resolved to the latest snapshot on its branch before
                        // the library is searched for the process.
                        if (context.isTip()) {
                            context = VersioningContext.forLatestSnapshot(context.getBranchId(), true);
                        }
                        TWLibraryItem item = AlraNoLibraryModel.getRepositoryServerNode().findLibraryItem(context, taskSummary.getCreatedByBpdRef());
                        if (item != null) {
                            TWEditorsRegistry.getInstance().openAlraNoItem(item);
                        } else {
                            MessageDialog.openInformation(null, messages.getString("BPDInstanceList_cannotFindProcess_title"),
                                    messages.getString("BPDInstanceList_cannotFindProcess_message"));
                        }
                        statusPage.setSelectedFlowObject(taskSummary.getCreatedByBpdFlowObjectId());
                    }
                }
            }
        });
        bpdTasksViewer.addSelectionChangedListener(new ISelectionChangedListener() {
            public void selectionChanged(SelectionChangedEvent event) {
                IStructuredSelection selection = (IStructuredSelection) event.getSelection();
                if (selection != null) {
                    if (selection.getFirstElement() != null) {
                        TaskSummary taskSummary = (TaskSummary) selection.getFirstElement();
                        statusPage.setSelectedFlowObject(taskSummary.getCreatedByBpdFlowObjectId());
                    }
                }
            }

        });
        bpdTasksViewer.addSelectionChangedListener(TasksActionManager.getInstance());
        Table table = bpdTasksViewer.getTable();
        for (int i = 0; i < bpdTasksViewerColumns.length; ++i) {
            String columnTxt = bpdTasksViewerColumns[i];
            TableColumn column = new TableColumn(table, SWT.LEFT);
            column.setText(columnTxt);
            column.setWidth(bpdTasksViewerColumnWidths[i]);
        }
        TasksSortHandler.install(bpdTasksViewer);

        table.setHeaderVisible(true);
        // At this point the instance table has no selection, so this only sets the
        // select-an-instance description and an empty task list.
        refreshTaskList();
    }

    /**
     * Runs on every instance selection change and double click. With zero or several instances
     * selected it clears the task table. With exactly one, it opens the instance's process in an
     * editor, aligns the library's versioning context with the instance and then loads the tasks.
     */
    public void refreshTaskList() {
        BPDInstanceSearchResult[] instances = getInstances();
        if (instances.length != 1) {
            setContentDescription(messages.getString("BPDInstanceList_selectInstanceForTasks_desc"));
            bpdTasksViewer.setInput(Collections.EMPTY_LIST);
            return;
        }

        BPDInstanceSearchResult instance = instances[0];

        //if you are TIP, you switch to latest; else you switch to the instance snapshot
        ID<POType.Snapshot> instanceSnapshotId = instance.getSnapshotId();

        // The current library context supplies the branch for tip instances; snapshot instances
        // carry their own snapshot id.
        VersioningContext currentContext = AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext();

        VersioningContext itemRootContext;
        if (instance.isTip()) {
            itemRootContext = VersioningContext.forLatestSnapshot(currentContext.getBranchId(), true);
        } else {
            itemRootContext = VersioningContext.forSnapshot(instanceSnapshotId, false);
        }
        TWLibraryItem item = AlraNoLibraryModel.getRepositoryServerNode().findLibraryItem(itemRootContext, instance.getBpdRef());
        // Ghost items are not opened, and a missing or ghost item does not stop the task list from
        // loading.
        if ((item != null) && (!item.isGhost())) {
            TWEditorsRegistry.getInstance().openAlraNoItem(item);
        }

        // The library context is switched only when it differs. A tip instance moves a
        // snapshot-bound library to the latest snapshot of the current branch. A snapshot instance
        // moves a library that is on the tip, or on another snapshot, to the instance's snapshot.
        // When both already agree, nothing is switched.
        if (instance.isTip() && !currentContext.isTip()) {
            VersioningContext currentTip = VersioningContext.forLatestSnapshot(currentContext.getBranchId());
            AlraNoLibraryModel.getRepositoryServerNode().setLibraryVersioningContext(currentTip);
        } else if (!instance.isTip() && (currentContext.isTip() || !currentContext.getSnapshotId().equals(instanceSnapshotId))) {
            VersioningContext instanceContext = VersioningContext.forSnapshot(instanceSnapshotId);
            AlraNoLibraryModel.getRepositoryServerNode().setLibraryVersioningContext(instanceContext);
        }
        doRefreshTasks(instance);

    }


    /**
     * Clears the task table and shows a loading description before scheduling the job, so tasks of
     * the previously selected instance are not shown under the new one. The callback fills the
     * table and names the instance by id; on failure the table is set empty after the job's own
     * handling.
     */
    private void doRefreshTasks(final BPDInstanceSearchResult instance) {
        String instanceName = instance.getInstanceName();
        if (instanceName == null) {
            instanceName = messages.getString("BPDInstanceList_instanceViewer_instanceName_none");
        }
        setContentDescription(messages.getString("BPDInstanceList_refreshTaskList_desc") + instanceName);
        bpdTasksViewer.setInput(new ArrayList());
        RefreshTaskListJob rtlj = new RefreshTaskListJob(instance.getInstanceId().getData()) {
            @Override
            protected void doUpdateUI(Object serverOperationObject) {
                bpdTasksViewer.setInput(serverOperationObject);
                setContentDescription(messages.getString("BPDInstanceList_showTaskList_desc") + instance.getInstanceId().getData());
            }

            @Override
            protected void handleException(Throwable throwable) {
                super.handleException(throwable);
                bpdTasksViewer.setInput(Collections.emptyList());
            }
        };
        rtlj.schedule();
    }

    /**
     * Writes the instance table layout, the filter settings in their own child node and the task
     * table layout; init reads them back with the same keys.
     */
    public void saveState(IMemento memento) {
        MementoHelperFactory.saveObjectState(memento, bpdInstancesViewer, MEMENTO_TABLE_ID);
        filterSettings.saveState(memento.createChild(MEMENTO_FILTER_ID));
        MementoHelperFactory.saveObjectState(memento, bpdTasksViewer, "bpdtasklist.table");
    }

    /**
     * Called by the workbench before createPartControl, while both viewers are still null, and
     * called again from createPartControl. The first call stores the memento and restores only the
     * filter settings; the second also restores the table layouts. The memento is null when no
     * saved state exists. The filter restore checks for that, and each table restore is wrapped so
     * that a failure is printed without stopping the view.
     */
    public void init(IViewSite site, IMemento memento) throws PartInitException {
        super.init(site, memento);
        this.memento = memento;

        try {
            if (bpdInstancesViewer != null) {
                MementoHelperFactory.restoreObjectState(memento, bpdInstancesViewer, MEMENTO_TABLE_ID);
            }
        }catch(Exception e) {
            e.printStackTrace();
        }

        if (memento != null) {
            filterSettings.restoreState(memento.getChild(MEMENTO_FILTER_ID));
        }

        try {
            if (bpdTasksViewer != null) {
                MementoHelperFactory.restoreObjectState(memento, bpdTasksViewer, "bpdtasklist.table");
            }
        }catch(Exception e) {
            e.printStackTrace();
        }
    }

    private void contributeToActionBars() {
        IActionBars bars = getViewSite().getActionBars();
        fillLocalToolBar(bars.getToolBarManager());
    }

    /**
     * Toolbar in three groups separated by separators: instance state changes, then refresh and
     * paging, then running or debugging the selected task.
     */
    private void fillLocalToolBar(IToolBarManager manager) {
        manager.add(new SuspendInstancesAction(this));
        manager.add(new ResumeInstancesAction(this));
        manager.add(new TerminateInstancesAction(this));
        manager.add(new DeleteInstancesAction(this));
        manager.add(new Separator());
        manager.add(new RefreshInstancesAction(this));
        manager.add(new PreviousInstancesPageAction(this));
        manager.add(new NextInstancesPageAction(this));
        manager.add(new Separator());
        manager.add(new RunTaskAction(this));
        manager.add(new DebugTaskAction(this));
        
    }

    /**
     * Chooses the user to run the task as. A task assigned to a user runs as that user. A task
     * assigned only to a role fetches the role's members in a job and lets the user pick one; this
     * path returns at once and runs the task later from the job callback. It runs nothing if the
     * role has no members or the dialog is cancelled. With neither user nor role set, the service
     * locator's default user is used.
     */
    private void getUserNameAndRunTask(TaskSummary summary, boolean debug) {
        // In debug mode the service debug view is opened first; if opening it fails, the error is
        // only logged and the task still runs.
        if (debug) {
            try {
                AEPlugin.getAEPlugin().getActiveWorkbenchWindow().getActivePage().showView("com.alvilin.client.ae.sm.forms.service.monitoring.view.DebugServiceInstancesListView");
            } catch (PartInitException e) {
                logger.error("Exception: " + e, e);
            }
        }
        String userName = summary.getUserTo();
        if (userName == null) {
            if (summary.getRoleTo() != null) {
                GetRoleMembersJob grmj = new GetRoleMembersJob(summary.getRoleId()) {
                    String selected;

                    @Override
                    protected void doUpdateUI(List<String> users) {
                        if ((users == null) || (users.size() == 0)) {
                            Exception e = new AlraNoException("The role " + summary.getRoleTo() + " has no members. You must add members to the role in order to execute the task");
                            AEPlugin.getAEPlugin().handleException(e);
                            return;
                        }
                        ComboDialog diag = new ComboDialog(bpdTasksViewer.getTable().getShell(),
                                messages.getString("BPDInstanceList_pickUser_title"),
                                messages.getString("BPDInstanceList_pickUser_message"),
                                "",
                                users.toArray(new String[users.size()]));
                        // On cancel the task is not run.
                        if (diag.open() == Window.CANCEL) {
                            return;
                        }
                        selected = diag.getSelected();
                        runTask(summary, debug, selected);
                    }
                };
                grmj.schedule();
                return;
            }
            userName = ServiceLocator.getDefaultUser();
        }
        runTask(summary, debug, userName);
    }


    /**
     * Builds and executes the run command; every path of getUserNameAndRunTask that runs a task
     * ends here.
     */
    protected void runTask(TaskSummary summary, boolean debug, String userName) {
        RunBPDTaskCommand command = new RunBPDTaskCommand(summary, debug, userName);
        command.execute();
    }


    /**
     * This and the three methods below act on the instances selected at the moment of the call.
     * Once the job reports back, each reloads the list with the selection kept, so rows that still
     * exist stay selected.
     */
    public void deleteInstances() {
        new MultiDeleteInstanceJob(getInstances()) {
            @Override
            protected void doUpdateUI(Object serverOperationObject) {
                refreshInstances(true);
            }
        }.schedule();
    }

    public void terminateInstances() {
        new MultiTerminateInstanceJob(getInstances()) {
            @Override
            protected void doUpdateUI(Object serverOperationObject) {
                refreshInstances(true);
            }
        }.schedule();
    }

    public void resumeInstances() {
        new MultiResumeInstanceJob(getInstances()) {
            @Override
            protected void doUpdateUI(Object serverOperationObject) {
                refreshInstances(true);
            }
        }.schedule();
    }

    public void suspendInstances() {
        new MultiSuspendInstanceJob(getInstances()) {
            @Override
            protected void doUpdateUI(Object serverOperationObject) {
                refreshInstances(true);
            }
        }.schedule();
    }

    /**
     * A previous page exists whenever the page index is above zero; a next page exists only if the
     * last query reported more results.
     */
    public boolean hasPreviousInstancesPage() {
        return currentPage > 0;
    }

    public boolean hasNextInstancesPage() {
        return hasMoreInstancesPages;
    }

    /**
     * The page index changes before the reload so the job asks for the new page; only rows that
     * also appear on that page stay selected.
     */
    public void nextBPDInstancePage() {
        currentPage++;
        refreshInstances(true);
    }

    public void previousBPDInstancePage() {
        currentPage--;
        refreshInstances(true);
    }

    public void refreshInstances(boolean maintainSelection) {
        refreshInstances(maintainSelection, false);
    }

    /**
     * Disables the refresh action until the job answers in either doUpdateUI or handleException.
     * The selected instance ids are captured now, before the table changes, and reapplied to the
     * new rows by id. With maintainSelection false the selection is cleared, which in turn clears
     * the task list through the selection listener.
     */
    public void refreshInstances(final boolean maintainSelection, final boolean focusOnSearch) {
        InstancesActionManager.getInstance().disable("refreshInstances");
        final List<BPDInstanceId> instanceIds = Arrays.asList(getInstanceIds());

        new RefreshInstanceListJob(filterSettings.createInstanceListFilter(), currentPage) {
            @Override
            protected void doUpdateUI(List<BPDInstanceSearchResult> serverOperationObject) {
                // With focusOnSearch, the name box's selection range is read before the input and
                // selection change and set back afterwards, so the cursor position in the search
                // field survives the refresh.
                Point selection = null;
                if (focusOnSearch) selection = instanceNameBox.getSelection();
                InstancesActionManager.getInstance().enable("refreshInstances");
                bpdInstancesViewer.setInput(serverOperationObject);

                if (maintainSelection) {
                    updateSelection(instanceIds, false);
                } else {
                    updateSelection(new ArrayList<BPDInstanceId>(), false);
                }
                // Paging state is read from the job after each load and passed on to the paging
                // actions.
                hasMoreInstancesPages = getHasMorePages();
                updatePagingActions();
                if (focusOnSearch) {
                    instanceNameBox.setSelection(selection);
                }
            }

            @Override
            protected void handleException(Throwable throwable) {
                super.handleException(throwable);
                InstancesActionManager.getInstance().enable("refreshInstances");
            }
        }.schedule();
    }

    /**
     * Reloads with a fresh settings object that carries over only the status and name values. It
     * then selects and reveals the given instance if it is on the current page; otherwise the
     * selection becomes empty.
     */
    public void forceRefreshAndSelection(final BPDInstanceId  instanceId) {
        BPDUIFilterSettings oldSettings = filterSettings;
        filterSettings = new BPDUIFilterSettings();
        transferFilterSettings(oldSettings);
        InstancesActionManager.getInstance().disable("refreshInstances");
        new RefreshInstanceListJob(filterSettings.createInstanceListFilter(), currentPage) {
            @Override
            protected void doUpdateUI(List<BPDInstanceSearchResult> serverOperationObject) {
                InstancesActionManager.getInstance().enable("refreshInstances");
                bpdInstancesViewer.setInput(serverOperationObject);
                updateSelection(Arrays.asList(instanceId), true); 
                hasMoreInstancesPages = getHasMorePages();
                updatePagingActions();
            }

            @Override
            protected void handleException(Throwable throwable) {
                super.handleException(throwable);
                InstancesActionManager.getInstance().enable("refreshInstances");
            }
        }.schedule();
    }

    /**
     * Copies the status and name values from the old settings; a null old object leaves the new
     * settings at their defaults.
     */
    private void transferFilterSettings(BPDUIFilterSettings oldSettings) {
        if(oldSettings != null) {
            filterSettings.setStatusFilterActive(oldSettings.isStatusFilterActive());
            filterSettings.setExecutionStatusFilter(oldSettings.getExecutionStatusFilter());
            filterSettings.setNameFilterActive(oldSettings.isNameFilterActive());
            filterSettings.setNameFilter(oldSettings.getNameFilter());
        }
    }

    /**
     * Listeners get both paging flags in one notification, so the next and previous actions are
     * updated together.
     */
    private void updatePagingActions() {
        Map<String,Object> newValue = new HashMap<String,Object>();
        newValue.put("selectNextInstances", hasNextInstancesPage());
        newValue.put("selectPrevInstances", hasPreviousInstancesPage());
        InstancesActionManager.getInstance().notifyListeners(newValue);
    }

    /**
     * Selects the rows of the current input whose instance id is in idsToSelect, compared with
     * equals, and drops ids that no longer appear. Example: ids {A, C} against rows A and B select
     * A alone. The call fires the table's selection listeners, which reload the task list.
     */
    private void updateSelection(List<BPDInstanceId> idsToSelect,
                                 boolean reveal) {
        List<BPDInstanceSearchResult> instancesToSelect = new ArrayList<BPDInstanceSearchResult>();
        List<BPDInstanceSearchResult> instancesInList = (List<BPDInstanceSearchResult>) bpdInstancesViewer.getInput();
        if (instancesInList != null) {
            for (BPDInstanceSearchResult instance : instancesInList) {
                if (idsToSelect.contains(instance.getInstanceId())) {
                    instancesToSelect.add(instance);
                }
            }
        }
        if (instancesToSelect.isEmpty()) {
            bpdInstancesViewer.setSelection(StructuredSelection.EMPTY, reveal);
        } else {
            bpdInstancesViewer.setSelection(new StructuredSelection(instancesToSelect), reveal);
        }
    }

    /**
     * Copies the selected rows into a typed array. An empty selection gives a zero-length array,
     * which refreshTaskList treats as no instance selected.
     */
    private BPDInstanceSearchResult[] getInstances() {
        IStructuredSelection selection = (IStructuredSelection) bpdInstancesViewer.getSelection();
        Object[] instances = selection.toArray();
        BPDInstanceSearchResult[] instanceResults = new BPDInstanceSearchResult[instances.length];
        System.arraycopy(instances, 0, instanceResults, 0, instances.length);
        return instanceResults;
    }

    /**
     * Each refresh replaces the rows with new search results, so the selection is carried across
     * by id rather than by row object.
     */
    private BPDInstanceId[] getInstanceIds() {
        IStructuredSelection selection = (IStructuredSelection) bpdInstancesViewer.getSelection();
        Object[] instances = selection.toArray();
        BPDInstanceId[] instanceIds = new BPDInstanceId[instances.length];
        for (int i = 0; i < instances.length; i++) {
            instanceIds[i] = ((BPDInstanceSearchResult) instances[i]).getInstanceId();
        }
        return instanceIds;
    }

    public void runTask() {
        getUserNameAndRunTask(getTask(), false);
    }

    public void debugTask() {
        getUserNameAndRunTask(getTask(), true);
    }
    
    /**
     * Returns the first selected task, or null when no task is selected.
     */
    private TaskSummary getTask() {
        IStructuredSelection selection = (IStructuredSelection) bpdTasksViewer.getSelection();
        return (TaskSummary) selection.getFirstElement();
    }    

    public void setFocus() {
        bpdInstancesViewer.getControl().setFocus();
    }

    /**
     * Undoes both listener registrations made in createPartControl before the part is disposed.
     */
    public void dispose() {
        AlraNoLibraryModel.getRepositoryServerNode().removeLibraryListener(this);
        AlraNoLibraryModel.removeDebugServerChangeListener(this);
        super.dispose();
    }

    public void libraryChanged(int change, TWLibraryItem item) {
        // Only LIBRARY_CONNECTED triggers a reload. When the library is on the tip, the selection is
        // dropped. Otherwise it is kept.
        if (change == LIBRARY_CONNECTED) {
            VersioningContext libVC = AlraNoLibraryModel.getRepositoryServerNode().
                    getLibraryVersioningContext();
            if (libVC.isTip()) {
                refreshInstances(false);
            } else {
                refreshInstances(true);
            }
        }
    }

    /**
     * A new debug server gets a fresh settings object with the status and name filters carried
     * over, and the list is reloaded without keeping the selection.
     */
    public void debugServerChanged(ServerNode newServer) {
        BPDUIFilterSettings oldSettings = filterSettings;
        filterSettings = new BPDUIFilterSettings();
        transferFilterSettings(oldSettings);
        refreshInstances(false);
    }

    /**
     * Returns the list last passed to setInput and ignores the element argument; the initial empty
     * list covers any call made before the first input.
     */
    class BPDInstancesViewContentProvider implements IStructuredContentProvider {
        List contentInstances = new ArrayList();

        public Object[] getElements(Object inputElement) {
            return contentInstances.toArray();
        }

        public void dispose() {
        }

        public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
            contentInstances = (List) newInput;
        }
    }

    /**
     * Light red background for failed instance rows.
     */
    private static final Color INSTANCE_FAILED_COLOR = new Color(null, 0xFF, 0x9E, 0x9E);

    /**
     * Renders instance rows; only the name column gets an icon.
     */
    class BPDInstancesViewLabelProvider extends LabelProvider implements ITableLabelProvider, IColorProvider {

        public Image getColumnImage(Object element, int columnIndex) {
            if (columnIndex == BPD_INSTANCES_COLUMN_INSTANCE_NAME) {
                return INSTANCE_IMAGE;
            }
            return null;
        }

        /**
         * A missing instance name shows the localized none text, tip instances show the tip label
         * instead of a snapshot name, and a missing due date gives an empty cell.
         */
        public String getColumnText(Object element, int columnIndex) {
            BPDInstanceSearchResult instance = (BPDInstanceSearchResult) element;
            switch (columnIndex) {
                case BPD_INSTANCES_COLUMN_INSTANCE_NAME:
                    String name = instance.getInstanceName();
                    return (name == null) ? messages.getString("BPDInstanceList_instanceViewer_instanceName_none") : name;
                case BPD_INSTANCES_COLUMN_SNAPSHOT:
                    return instance.isTip() ? messages.getString("BPDInstanceList_instanceViewer_snapshotTip") : instance.getSnapshotName();
                case BPD_INSTANCES_COLUMN_PROCESS:
                    return instance.getBpdName();
                case BPD_INSTANCES_COLUMN_STATUS:
                    return getStatus(instance.getExecutionStatus());
                case BPD_INSTANCES_COLUMN_DUE_DATE:
                    if (instance.getDueDate() != null) {
                        return SimpleDateFormat.getDateTimeInstance().format(instance.getDueDate().getTime());
                    }
                    return "";
                case BPD_INSTANCES_COLUMN_INSTANCE_ID:
                    return instance.getInstanceId().getData().toString();
                default:
                    return messages.getString("BPDInstanceList_instanceViewer_unknown");
            }
        }

        /**
         * Maps codes 1 to 6 to the same localized labels as the status combo. Any other code shows
         * the unknown text followed by the code and a closing parenthesis; for code 9, the text
         * ends with "9)".
         */
        private String getStatus(int executionStatus) {
            switch (executionStatus) {
                case 1:
                    return instanceStatusActive;
                case 2:
                    return instanceStatusCompleted;
                case 3:
                    return instanceStatusFailed;
                case 4:
                    return instanceStatusTerminated;
                case 5:
                    return instanceStatusDidNotStart;
                case 6:
                    return instanceStatusSuspended;
                default:
                    return messages.getString("BPDInstanceList_instanceViewer_status_unknown") + executionStatus + ")";
            }
        }

        public Color getForeground(Object element) {
            return null;
        }

        public Color getBackground(Object element) {
            BPDInstanceSearchResult instance = (BPDInstanceSearchResult) element;
            // 3 is the failed execution status
            if (instance.getExecutionStatus() == 3) {
                return INSTANCE_FAILED_COLOR;
            }
            return null;

        }
    }


    /**
     * The execution state page is created on the first request and then reused, so every caller
     * and the task table listeners share one instance.
     */
    public Object getAdapter(Class type) {
        if (type == IExecutionStatePage.class) {
            if (statusPage == null) {
                statusPage = new BPDExecutionStatusPage();
            }
            return statusPage;
        }
        return super.getAdapter(type);
    }

    /**
     * Holds the list last passed to setInput; refreshTaskList sets the first one while the task
     * table is being created.
     */
    class BPDTaskViewerContentProvider implements IStructuredContentProvider {
        List tasks;


        public Object[] getElements(Object inputElement) {
            return tasks.toArray();
        }

        public void dispose() {
        }

        public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
            tasks = (List) newInput;
        }
    }

    /**
     * Grey foreground for closed task rows.
     */
    private static final Color closedTaskColor = new Color(null, 100, 100, 100);

    class BPDTaskViewerViewLabelProvider extends LabelProvider implements ITableLabelProvider, IColorProvider {

        public Image getColumnImage(Object element, int columnIndex) {
            return null;
        }

        public String getColumnText(Object element, int columnIndex) {
            TaskSummary task = (TaskSummary) element;
            switch (columnIndex) {
                // Execution status 8 overrides the task status and shows the suspended label.
                case BPD_TASKS_COLUMN_STATUS:
                    if (task.getExecutionStatus() != null && task.getExecutionStatus().intValue() == 8) {
                        return messages.getString("BPDInstanceList_instanceViewer_status_suspended");
                    } else {
                        return getStatus(task.getStatus());
                    }
                // The owner cell shows the user, or the role prefix followed by the role name when
                // no user is set.
                case BPD_TASKS_COLUMN_OWNER:
                    return ""+
                            ((task.getUserTo() != null) ?
                                    task.getUserTo() :
                                    messages.getString("BPDInstanceList_taskViewer_role") + task.getRoleTo());

                case BPD_TASKS_COLUMN_SUBJECT:
                    return task.getSubject();

                // Priority ids are resolved through the repository node; an unknown id gives an
                // empty cell.
                case BPD_TASKS_COLUMN_PRIORITY:
                    Priority p = AlraNoLibraryModel.getRepositoryServerNode().getPriorityById(task.getPriority());
                    if (p == null) {
                        return "";
                    }
                    return p.getName();

                case BPD_TASKS_COLUMN_DUE_DATE:
                    return SimpleDateFormat.getDateTimeInstance().format(task.getDateDue().getTime());

                case BPD_TASKS_COLUMN_TASK_ID:
                    return "" + task.getId();

                default:
                    return messages.getString("BPDInstanceList_taskViewer_unknown") + columnIndex + ")";
            }
        }

        /**
         * Looks the status id up among the configured task statuses and returns its name; an id
         * that is not configured shows as "#" plus the id, for example "#12".
         */
        private String getStatus(String status) {
            TaskStatusConfig[] statuses = TWConfiguration.getInstance().getCommon().getTaskStatuses().getTaskStatus();
            for (TaskStatusConfig statusConfig : statuses) {
                if (statusConfig.getId().equals(status)) {
                    return statusConfig.getName();
                }
            }
            return "#" + status;
        }

        /**
         * Tasks whose status string is 32 or 91 are drawn in the grey closed-task colour; all
         * others use the default foreground.
         */
        public Color getForeground(Object element) {
            TaskSummary instance = (TaskSummary) element;
            if (instance.getStatus().equals("32") || instance.getStatus().equals("91")) {
                return closedTaskColor;
            } else {
                return null;
            }
        }

        public Color getBackground(Object element) {
            return null;
        }
    }
}
