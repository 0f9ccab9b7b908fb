/*
 * An Eclipse view that shows simulation-analysis reports and rebuilds them whenever the shared
 * OptimizationSingleton reports a change. The view registers a property listener on the singleton,
 * and each event name is routed to a rebuild, a selection refresh or a time-window highlight
 * refresh. createNewReportProcessorIfNecessary and createNewReportProcessor choose a
 * ReportProcessor from the selected items, the current editor item and the visualization mode;
 * that processor then fills rootControl. A workbench part listener sends editor activations and
 * closings back to the singleton. A toolbar action writes the processor's CSV export to a
 * temporary file and opens it with the program registered for xls files.
 */
package com.alvilin.client.ae.optimizer.views;

import com.gartaro.annotation.UIThread;
import com.alvilin.bpd.model.runtime.BPDBusinessProcessDiagram;
import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.bpd.controller.BPDSequenceFlowEditPart;
import com.alvilin.client.ae.optimizer.OptimizationSingleton;
import com.alvilin.client.ae.optimizer.reports.BpdReportProcessor;
import com.alvilin.client.ae.optimizer.reports.ParticipantReportProcessor;
import com.alvilin.client.ae.optimizer.reports.ReportProcessor;
import com.alvilin.client.ae.optimizer.reports.SequenceFlowReportProcessor;
import com.alvilin.client.ae.optimizer.util.ColorHelper;
import com.alvilin.client.ae.optimizer.util.SwtUtils;
import com.alvilin.client.ae.optimizer.visualization.VisualizationMode;
import com.alvilin.client.ae.widgets.TWEditor;
import com.alvilin.client.persistence.Participant;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IPartListener2;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.part.ViewPart;

import alrano.ae.product.Activator;

/**
 * View part
 */
public class LiveReportsView extends ViewPart
{
    // -----------------------------------------------------------------------------------------------------------------
    // Constants
    public static final String ID = "alrano.ae.analyzer.analysis.views.new.liveReports";
    private final static Color COLOR_BACKGROUND = ColorHelper.COLOR_WHITE;


    // -----------------------------------------------------------------------------------------------------------------
    // Data members
    private OptimizationSingleton os = OptimizationSingleton.getInstance();
    private boolean overallMode = true;
    private Composite parent;
    private ScrolledComposite scroller;
    private Composite rootControl;
    private ReportProcessor reportProcessor;
    private boolean isInited = false;
    private Action exportToExcelAction;

    // -----------------------------------------------------------------------------------------------------------------
    // Constructor
    public LiveReportsView()
    {
        // The changeListener field initializer runs before the constructor body, so the listener
        // is already assigned here even though it is declared later; events can arrive before
        // createPartControl, while parent, scroller and rootControl are still null.
        os.addPropertyChangeListener(changeListener);
        os.grabCurrentEditor();
    }


    // -----------------------------------------------------------------------------------------------------------------
    // Methods
    public void init(IViewSite site) throws PartInitException
    {
        // super.init must run first so that getViewSite and getSite are set up for
        // createPartControl and the listeners.
        super.init(site);
        isInited = true;
    }

    public void createPartControl(Composite parent)
    {
        this.parent = parent;
        // The layouts nest three levels: FillLayout on parent, then a scrolled composite, then a
        // one-column grid composite that becomes rootControl, which report processors fill with
        // their page contents.
        parent.setLayout(new FillLayout());        
        parent.setBackground(COLOR_BACKGROUND);

        TWToolkit toolkit = new TWToolkit(new FormToolkit(Activator.getDefault().getFormColors()), parent.getDisplay());
        scroller = toolkit.createScrolledComposite(parent);
        Composite scrolled = toolkit.createComposite(scroller);
        // The scroller shows only the composite given to setContent; updateDisplay later sets its
        // minimum size so that scrollbars appear.
        scroller.setContent(scrolled);
        scrolled.setLayout(new GridLayout(1, false));
        scrolled.setBackground(COLOR_BACKGROUND);
        rootControl = scrolled;
        // Added here and removed in dispose, so editor activations only reach the singleton while
        // the view's controls exist.
        getSite().getPage().addPartListener(currentEditorListener);
        makeActions();
        contributeToActionBars();
        // The initial build; the actions must already exist so that updateDisplay can set the
        // export action's enabled state.
        rescanDatasets();
    }

    /**
     * Add menu/toolbar items to the view
     */
    private void contributeToActionBars()
    {
        IActionBars bars = getViewSite().getActionBars();
        fillLocalToolBar(bars.getToolBarManager());
    }


    /**
     * Add toolbar items
     *
     * @param manager the toolbar manager
     */
    private void fillLocalToolBar(IToolBarManager manager)
    {
        // The export action is the only toolbar item.
        manager.add(exportToExcelAction);
        
    }

    /**
     * Allocates the actions associated with the ActionBars menu's and toolbars.
     */
    private void makeActions()
    {
        exportToExcelAction = new Action() {
            public void run() {
                try {
                    // Returns without writing anything when there is no processor or it cannot
                    // export; updateDisplay normally keeps the action disabled in these cases
                    // anyway.
                    if (reportProcessor == null || !reportProcessor.canExportToExcel()) {
                        return;
                    }

                    // createTempFile adds a unique part between the prefix and the ".csv" suffix,
                    // so repeated exports never overwrite one another.
                    File fle = File.createTempFile("simanalysis", ".csv");
                    BufferedWriter out = new BufferedWriter(new FileWriter(fle));
                    try {
                        reportProcessor.exportToExcel(out);
                    } finally {
                        // Closing in finally flushes and releases the file even when exportToExcel
                        // throws; the IOException then reaches the catch below.
                        out.close();
                    }

                    //Opens an Excel file
                    Program p = Program.findProgram("xls");
                    System.out.println("Opening xls files with " + p);
                    // Program.findProgram returns null when the OS has no association for the
                    // extension, so the CSV is only written and not opened.
                    if (p != null) {
                        p.execute(fle.toString());
                    }
                } catch (IOException e) {
                    AEPlugin.getAEPlugin().handleException(e);
                }
            }
        };
        exportToExcelAction.setText("Export To Excel");
        exportToExcelAction.setToolTipText("This opens Excel with the current simulation analysis.");
        exportToExcelAction.setImageDescriptor(AEPlugin.getAEPlugin().getImageDescriptor(AEConstants.IMAGE_BPD_TOOLS_EXPORT_TO_EXCEL_16x16));
        // The same image is used for the enabled and disabled states.
        exportToExcelAction.setDisabledImageDescriptor(AEPlugin.getAEPlugin().getImageDescriptor(AEConstants.IMAGE_BPD_TOOLS_EXPORT_TO_EXCEL_16x16));
    }


    public void dispose()
    {
        // Both listeners are removed so that the singleton and the workbench page stop calling
        // into this disposed view.
        super.dispose();
        os.removePropertyChangeListener(changeListener);
        getSite().getPage().removePartListener(currentEditorListener);
    }

    public void setFocus()
    {
        // nothing
    }

    private void updateSelectedItems()
    {
        // A newly created processor has no page yet, so it goes through the full clear, process
        // and build pipeline; an existing one only refreshes its selection.
        // createNewReportProcessor has already disposed the old child controls.
        boolean haveNewProcessor = createNewReportProcessorIfNecessary();
        if (reportProcessor != null)
        {
            if (haveNewProcessor)
            {
                reportProcessor.clearOldState();
                reportProcessor.processDatasets();
                reportProcessor.createPageContents(rootControl);
            }
            else
            {
                reportProcessor.updateSelectedItems();
            }
        }
        updateDisplay();
    }



    /**
     * Returns true only when a new processor was assigned, possibly null. Example: the first
     * selected item is a sequence-flow edit part and the processor is already a
     * SequenceFlowReportProcessor, so it is kept and false is returned. A non-empty selection on a
     * diagram editor item always recreates. A non-empty selection with a non-diagram item changes
     * nothing.
     */
    private boolean createNewReportProcessorIfNecessary()
    {
        List selectedItems = os.getSelectedItems();
        Object currentItem = os.getCurrentEditorItem();
        boolean haveNewProcessor = false;
        if (selectedItems != null && !selectedItems.isEmpty())
        {
            Object firstItem = selectedItems.get(0);
            if (firstItem instanceof BPDSequenceFlowEditPart)
            {
                if (!(reportProcessor instanceof SequenceFlowReportProcessor))
                {
                    // The actual type is chosen in createNewReportProcessor from the exploded
                    // selected ids, which may differ from this check on getSelectedItems.
                    createNewReportProcessor();
                    haveNewProcessor = true;
                }
            }
            else if (currentItem instanceof BPDBusinessProcessDiagram)
            {
                createNewReportProcessor();
                haveNewProcessor = true;
            }
        }
        else if (currentItem instanceof BPDBusinessProcessDiagram)
        {
            if (!(reportProcessor instanceof BpdReportProcessor))
            {
                createNewReportProcessor();
                haveNewProcessor = true;
            }
        }
        else if (currentItem instanceof Participant)
        {
            if (!(reportProcessor instanceof ParticipantReportProcessor))
            {
                createNewReportProcessor();
                haveNewProcessor = true;
            }
        }
        else
        {
            // With no matching editor item, an existing processor is recreated so that
            // createNewReportProcessor can replace it, for example with null.
            if (reportProcessor != null)
            {
                createNewReportProcessor();
                haveNewProcessor = true;
            }
        }
        return haveNewProcessor;
    }

    /**
     * Triggered by start or end date changes; only the highlights are refreshed, and the datasets
     * are not processed again.
     */
    private void updateTimeWindowHighlights()
    {
        if (reportProcessor != null)
        {
            reportProcessor.updateTimeWindowHighlights();
        }
        updateDisplay();
    }

    private void newMode()
    {
        // rescanDatasets then calls createNewReportProcessorIfNecessary again, which usually
        // returns false after this call, but it still reprocesses the datasets and rebuilds the
        // page. A mode change therefore always rebuilds the contents when a processor exists.
        updateSelectedItems();
        rescanDatasets();
    }

    private void createNewReportProcessor()
    {
        // Old controls are disposed before any new processor is assigned, so the page never mixes
        // the previous processor's widgets with the next one's.
        destroyOldContents();

        VisualizationMode mode = os.getVisualizationMode();
        Set selectedItemIds = os.getExplodedSelectedItemIds();
        // With nothing selected, the processor type follows the editor item: a diagram or a
        // participant, and otherwise none. With a selection, a sequence-flow edit part as the
        // first item wins; otherwise the visualization mode supplies the processor, or null when
        // no mode is set.
        if (selectedItemIds.isEmpty())
        {
            Object currentItem = os.getCurrentEditorItem();
            if (currentItem instanceof BPDBusinessProcessDiagram)
            {
                reportProcessor = new BpdReportProcessor();
            }
            else if (currentItem instanceof Participant)
            {
                reportProcessor = new ParticipantReportProcessor();
            }
            else
            {
                reportProcessor = null;
            }
        }
        else
        {
			if (os.getSelectedItems().size()>=1 && os.getSelectedItems().get(0) instanceof BPDSequenceFlowEditPart) {
                reportProcessor = new SequenceFlowReportProcessor();
            } else {
                reportProcessor = mode==null ? null : mode.getReportProcessor();

            }
        }
    }

    private void destroyOldContents()
    {
        // Null and disposed checks allow calls from the listener before createPartControl or after
        // the controls are gone.
        if (rootControl != null && !rootControl.isDisposed())
        {
            SwtUtils.disposeControls(rootControl.getChildren());
        }
        if (parent != null)
        {
            parent.layout(true, true);
        }
    }

    /**
     * Unlike updateSelectedItems, this always reprocesses the datasets and rebuilds the page when
     * a processor exists, whether or not it was just created.
     */
    private void rescanDatasets()
    {
        createNewReportProcessorIfNecessary();
        if (reportProcessor != null)
        {
            reportProcessor.clearOldState();
            reportProcessor.processDatasets();

            if (rootControl != null && !rootControl.isDisposed())
            {
                // The existing children are disposed first so that createPageContents does not
                // stack a second copy of the page under rootControl.
                SwtUtils.disposeControls(rootControl.getChildren());
                reportProcessor.createPageContents(rootControl);
            }
        }
        updateDisplay();
    }

    private void updateDisplay()
    {
        if ( exportToExcelAction != null ) {
          // The action is enabled only when a processor exists and reports that it can export,
          // matching the guard inside the action's run.
          exportToExcelAction.setEnabled(reportProcessor!=null && reportProcessor.canExportToExcel());
        }

        if (rootControl != null && !rootControl.isDisposed() && scroller != null && !scroller.isDisposed())
        {
            // -1 is SWT.DEFAULT, so the content's preferred size becomes the scroll minimum, and
            // scrollbars appear once the view is smaller than the report.
            scroller.setMinSize(rootControl.computeSize(-1, -1));
        }
        if (parent != null)
        {
            parent.layout(true, true);
        }
    }


    // -----------------------------------------------------------------------------------------------------------------
    // Property change listener
    private PropertyChangeListener changeListener = new PropertyChangeListener()
    {
        public void propertyChange(PropertyChangeEvent evt)
        {
            // Property names that match none of the branches below are ignored.
            String propertyName = evt.getPropertyName();
            if ("visualizationMode".equals(propertyName))
            {
                newMode();
            }
            else if ("currentEditor".equals(propertyName) || "datasets".equals(propertyName))
            {
                rescanDatasets();
                if ("datasets".equals(propertyName))
                {
                    // If we have new datasets, then bring the view up to make the new data available
                    Display.getDefault().asyncExec(new Runnable()
                    {
                        @UIThread
                        public void run()
                        {
                            try
                            {
                                getViewSite().getPage().bringToTop(LiveReportsView.this);
                            }
                            catch (Exception e)
                            {
                                AEPlugin.getAEPlugin().handleException(e);
                            }
                        }
                    });
                }
            }
            else if ("startDate".equals(propertyName) || "endDate".equals(propertyName))
            {
                updateTimeWindowHighlights();
            }
            else if ("selectedItems".equals(propertyName))
            {
                updateSelectedItems();
            }
        }
    };

    private IPartListener2 currentEditorListener = new IPartListener2()
    {
        public void partActivated(IWorkbenchPartReference partRef)
        {
            IWorkbenchPart editor = partRef.getPart(false);
            // Only TWEditor activations change the current editor, so activating this view or any
            // other part leaves it as it was.
            if(editor instanceof TWEditor)
                os.setCurrentEditor(editor);
        }

        public void partBroughtToTop(IWorkbenchPartReference partRef)
        {
            // nothing
        }

        public void partClosed(IWorkbenchPartReference partRef)
        {
            // Every closed part is passed on, whatever its type, along with the possibly null part
            // instance.
            os.unsetCurrentEditor(partRef.getPart(false));
        }

        public void partDeactivated(IWorkbenchPartReference partRef)
        {
            // nothing
        }

        public void partOpened(IWorkbenchPartReference partRef)
        {
            // nothing
        }

        public void partHidden(IWorkbenchPartReference partRef)
        {
        }

        public void partVisible(IWorkbenchPartReference partRef)
        {
        }

        public void partInputChanged(IWorkbenchPartReference partRef)
        {
        }
    };

}
